import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit ends the MIDlet, so it has a JVM of its own. */
public class ExitTest
{
	@Test
	public void exitSavesTheBalanceAndTheNextStartBeginsFromIt() throws Exception
	{
		Phone.start();
		RouletteCanvas c = Phone.newGame();
		Phone.press(c, 53);
		Phone.stake(c, 3);
		assertEquals(975, c.balance);
		Phone.press(c, 42);
		MenuCanvas menu = Phone.game.menuCanvas;
		Phone.shown(menu);
		Phone.press(menu, 56, 56, 56, 53);    // Exit from the in-game menu
		for(int i = 0; i < 200 && MIDletBridge.getCurrentMIDlet() == Phone.game; i++)
			Thread.sleep(10);
		assertNotSame(Phone.game, MIDletBridge.getCurrentMIDlet());

		// The next start reads the record store and begins its first round from it.
		ScoreBoard.startBalance = 0;
		ScoreBoard.load();
		RouletteCanvas next = new RouletteCanvas(Phone.game);
		next.showNotify();
		next.paint(Phone.g);
		assertEquals(975, next.balance);
	}
}
