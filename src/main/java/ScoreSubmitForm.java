import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Sends the top score just entered (slot 5 of ScoreBoard) to the global scorecard, on a thread
 * started by the constructor so the UI is not blocked.
 */
final class ScoreSubmitForm extends Form implements Runnable, CommandListener
{
	private Wheelette_M2 game;
	private Command cancelCommand, backCommand;
	private Alert errorAlert;
	private HttpConnection connection;
	private boolean submitted;

	ScoreSubmitForm(Wheelette_M2 game)
	{
		super("Submit Score");
		this.game = game;
		cancelCommand = new Command("Cancel", Command.CANCEL, 2);
		backCommand = new Command("Back", Command.BACK, 2);
		append("Submitting your score ... ");
		addCommand(cancelCommand);
		setCommandListener(this);

		errorAlert = new Alert("Connection Error");
		errorAlert.setString("Couldn't send the score to the server.");
		errorAlert.setType(AlertType.ERROR);
		errorAlert.setTimeout(1000);

		new Thread(this).start();
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		// Back after a submission leads on to the global scorecard. Cancel, and Back after an
		// error, return to the main menu.
		if(command == backCommand && submitted)
			game.menuCanvas.state = "HOF";
		else
			game.menuCanvas.state = "menu";
		game.menuCanvas.selectedIndex = 0;
		game.display.setCurrent(game.menuCanvas);
	}

	public final void run()
	{
		InputStream in = null;
		try
		{
			connection = (HttpConnection) Connector.open("http://www.larkspur.example/backend/submitscore.asp?game=Wheelette&series=M2&name="
					+ encode(ScoreBoard.names[5]) + "&score=" + ScoreBoard.scores[5]);
			in = connection.openInputStream();
			if(connection.getResponseCode() != HttpConnection.HTTP_OK)
			{
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			while(in.read() != -1)
			{
			}
			submitted = true;
			while(size() > 0)
			{
				delete(size() - 1);
			}
			append("Your score has been submitted.");
			removeCommand(cancelCommand);
			addCommand(backCommand);
		}
		catch(Exception e)
		{
			game.display.setCurrent(errorAlert, this);
			while(size() > 0)
			{
				delete(size() - 1);
			}
			removeCommand(cancelCommand);
			addCommand(backCommand);
			append("Press \"Back\" to go back to the Main Menu.");
		}
		finally
		{
			if(in != null)
			{
				try { in.close(); } catch(Exception closeerror) {}
			}
			if(connection != null)
			{
				try { connection.close(); } catch(Exception closeerror) {}
			}
		}
	}

	/**
	 * CLDC has no URLEncoder: each byte of the name's UTF-8 form that is not a letter or a digit
	 * is sent as %XX.
	 */
	private static String encode(String text) throws Exception
	{
		byte[] bytes = text.getBytes("UTF-8");
		StringBuffer out = new StringBuffer();
		for(int i = 0; i < bytes.length; i++)
		{
			int b = bytes[i] & 0xff;
			if((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9'))
			{
				out.append((char) b);
			}
			else
			{
				out.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
			}
		}
		return out.toString();
	}
}
