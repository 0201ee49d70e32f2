import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: builds the screens once, plays the intro sound from the menu and keeps the current
 * canvas repainted.
 */
public final class Wheelette_M2 extends MIDlet
{
	Display display;
	MenuCanvas menuCanvas;
	RouletteCanvas gameCanvas;
	Player introSound;
	ScorecardForm scorecardForm;
	ScoreSubmitForm submitForm;
	NameEntryForm highScoreEntry;

	public final void startApp()
	{
		// startApp runs again after a pause, so the screens are made the first time only.
		if(display == null)
		{
			display = Display.getDisplay(this);
			menuCanvas = new MenuCanvas(this);
			gameCanvas = new RouletteCanvas(this);
			try
			{
				introSound = Manager.createPlayer(getClass().getResourceAsStream("/intro.mid"), "audio/midi");
			}
			catch(Exception e)
			{
				System.out.println("Exception caught " + e);
			}
			display.setCurrent(menuCanvas);
			new RepaintThread(this).start();
		}
	}

	public final void pauseApp()
	{
	}

	public final void destroyApp(boolean unconditional)
	{
	}
}
