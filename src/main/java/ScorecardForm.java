/*
 * Fetches a global top-10 list over HTTP on a thread started by the constructor, then shows it as
 * text lines. run reads the whole body as single-byte characters, and parseScores splits it on
 * "~~" into name and score pairs. The placeholder is replaced by numbered lines, and Cancel is
 * swapped for Back. On any failure an alert is shown and the form is reduced to a hint to go back.
 * Cancel or Back nulls the commands and the alert; run treats those nulls as a sign the player has
 * left.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class ScorecardForm extends Form implements Runnable, CommandListener
{
	private Wheelette_M2 game;
	private Command cancelCommand, backCommand;
	private Thread fetchThread;
	private String[][] scores;
	private String responseText;
	private Alert errorAlert;
	private HttpConnection connection;
	
	ScorecardForm(Wheelette_M2 game)
	{
		super("Global Scorecard");
		this.game=game;
		cancelCommand = new Command("Cancel", Command.CANCEL, 2);
		backCommand = new Command("Back", Command.BACK, 2);
		append("Retrieving top 10 scores ... ");
		addCommand(cancelCommand);
		setCommandListener(this);

		errorAlert = new Alert("Connection Error");
        errorAlert.setString("Couldn't retrieve data from the server.");
        errorAlert.setType(AlertType.ERROR);
        errorAlert.setTimeout(1000);

		// Fetching starts as soon as the form is built, before it is shown.
		fetchThread = new Thread(this);
		fetchThread.start();
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		// Nulling the commands and the alert is what lets run detect that the player already left.
		if(command == cancelCommand || command == backCommand)
		{
			cancelCommand = null;
			errorAlert = null;
			backCommand = null;
			game.menuCanvas.state = "menu";
			game.menuCanvas.selectedIndex = 0;
			game.display.setCurrent( game.menuCanvas );
		}
	}

	public final void run()
	{
		DataInputStream in = null;
		try
		{
			// Eleven rows leave room for the index to move one past the ten shown entries.
			scores = new String[11][2];
			responseText = "";
			connection = (HttpConnection) Connector.open("http://www.larkspur.example/backend/globalhighscore.asp?game=Wheelette&series=M2&top=10");
			System.out.println("Connection established " + connection);

			in = connection.openDataInputStream();
			System.out.println("line executed ");
			// getLength returns -1 when the server sends no length, which selects the byte-by-byte
			// loop below.
			int length = (int)connection.getLength();
			int responseCode = connection.getResponseCode();
			if(responseCode != HttpConnection.HTTP_OK)
			{
				throw new IOException("HTTP " + responseCode);
			}
			if(length > 0)
			{
				byte[] data = new byte[length];
				in.readFully(data);
				for(int i = 0; i < data.length; i++)
				{
					// Masking with 0xff maps each byte to a char from 0 to 255 instead of a
					// negative value.
					responseText += (char)(data[i] & 0xff);
				}
			}
			else
			{
				int ch;
				// read already returns 0 to 255, or -1 at the end of the body.
				while((ch = in.read()) != -1)
				{
					responseText += (char)ch;
				}
			}

			parseScores();
			// Cancel has already gone back to the menu and cleared the commands.
			if(backCommand == null)
			{
				return;
			}
			removeCommand(cancelCommand);
			addCommand(backCommand);
			
		} 
		catch(Exception e)
		{
			// Likewise after Cancel: the menu stays as the player left it.
			if(errorAlert == null)
			{
				return;
			}
			game.menuCanvas.state = "menu";
			game.display.setCurrent( errorAlert , this );
			// Clears every item so only the back hint remains.
			while(size()>0)
			{
				delete(size()-1);
			}
			removeCommand(cancelCommand);
			addCommand(backCommand);
			append("Press \"Back\" to go back to the Main Menu.");

		}
		finally 
		{
			if (in != null)
			{
				try { in.close(); } catch (Exception closeerror) {}
			}
			if (connection != null) 
			{
				try { connection.close(); } catch (Exception closeerror) {}
			}
		}
	}
	
	/**
	 * Splits responseText into name and score pairs. For "Ann~~120~~Bob~~95", the first "~~" moves
	 * index to 1, the second moves to row 1, and so on, giving {Ann,120} and {Bob,95}. An
	 * exception during parsing is only printed.
	 */
	private void parseScores()
	{
		try
		{
			delete(0);
			int index = 0;
			int listindex = 0;
			scores[0][0] = "";
			// fields are separated by "~~", alternating name and score
			for(int i = 0; i < responseText.length(); i++)
			{
				// A lone '~' is kept as text; only a pair separates fields.
				if(responseText.charAt(i) == '~' && responseText.charAt(i + 1) == '~')
				{
					if(index == 1)
					{
						listindex++;
						index = 0;
					} 
					else 
					{
						index++;
					}
					// Each new field starts as an empty string so the += below does not prepend
					// "null".
					scores[listindex][index] = "";

					i++;
					continue;
				} 
				else 
				{
					scores[listindex][index] += responseText.charAt(i);
				}
			}

			try
			{
				while(size() > 0)
				{
					delete(size()-1);
				}
			}
			catch(Exception e){}

			append("Top 10 scores\n");
			for(int i = 0; i < 10; i++)
			{
				// Rows whose name is null, empty or the text "null" are skipped, so fewer than ten
				// lines can appear while numbering keeps its gaps.
				if(scores[i][0] != null && scores[i][0].length() != 0 && !scores[i][0].equals("null"))
				{
					append((i + 1) + ". " + scores[i][0] + " - " + scores[i][1] + "\n");
				} 
			}
		} 
		catch(Exception e)
		{
			System.out.println("cud not format");
		}
	}
}
