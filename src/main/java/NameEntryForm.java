/*
 * Asks for a player name after a game. OK with a non-empty name stores the saved balance and name
 * in score slot 5, saves the score arrays and moves the menu canvas to the submit-score prompt. OK
 * with an empty field shows an error alert, and Cancel returns to the main menu without saving.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class NameEntryForm extends Form implements CommandListener
{
	private Wheelette_M2 game;
	private TextField nameField;
	private Command okCommand, cancelCommand;
	private Alert errorAlert;

	NameEntryForm(Wheelette_M2 game)
	{
			super("Top Score");
		this.game = game;
		
		errorAlert = new Alert("Top Score");
		errorAlert.setString("Please enter your name." );
        errorAlert.setType(AlertType.ERROR);
        errorAlert.setTimeout(1000);
		
		// The field accepts at most 8 characters.
		nameField = new TextField("Enter your name", "", 8, TextField.ANY );
		okCommand = new Command("OK" , Command.OK, 1 );
		cancelCommand = new Command("Cancel", Command.CANCEL , 1);
		append(nameField);
		addCommand(okCommand);
		addCommand(cancelCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		if( command == okCommand )
		{
			// Only the exact empty string is refused, so a name of spaces is accepted.
			if(!nameField.getString().equals(""))
			{
			// The top-score screen sorts the arrays before drawing, so the new entry lands in its
			// ranked place there.
			ScoreBoard.scores[5] = game.gameCanvas.savedBalance;
			ScoreBoard.names[5] = nameField.getString();
			ScoreBoard.saveScores(ScoreBoard.names,ScoreBoard.scores);
			
			nameField = null; okCommand = null;
			game.display.setCurrent(game.menuCanvas);
			game.menuCanvas.state = "wannacompete";
			game.menuCanvas.selectedIndex = 0;
			}
			else
			{
				// The alert shows for 1000 ms, then this form returns with its text intact.
				game.display.setCurrent(errorAlert , this);
			}
		}
		else if ( command == cancelCommand )
		{
			okCommand = null;
			cancelCommand = null;
			nameField = null;
			// Cancel discards the score and resets the menu highlight to row 0.
			game.menuCanvas.state = "menu";
			game.menuCanvas.selectedIndex = 0;
			game.display.setCurrent( game.menuCanvas );
		}
	}
}
