/*
 * Plays rounds on RouletteCanvas through Phone: newGame gives a fresh round at 1000, stake places
 * one chip, and spin paints until the results show. Private fields are read and written by
 * reflection, and settleBet is called directly to check payouts. Keys are MIDP codes: 53, 50, 56,
 * 52 and 54 are 5, 2, 8, 4 and 6, while 35 is # and 42 is *. All tests share one phone and the
 * static ScoreBoard arrays, so tests that depend on the high scores set them first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** Betting, the spin, the results, the top-score entry and the in-game menu. */
public class RoundTest
{
	@BeforeClass
	public static void startPhone() throws Exception
	{
		Phone.start();
	}

	private static int[][] bets(RouletteCanvas c) throws Exception
	{
		// Row i holds bet i as {code, stake}: codes 1–32 are numbers, 33 and 34 are odd and even,
		// and 35–38 are the colours in the payout table.
		return (int[][]) Phone.get(c, "bets");
	}

	@Test
	public void betsWithTheirStakesReachTheSummaryAndAreCharged() throws Exception
	{
		RouletteCanvas c = Phone.newGame();
		assertEquals(1000, c.balance);
		Phone.press(c, 53, 54, 54);           // numbers: the cursor at 3 bets on 11
		Phone.stake(c, 1);                    // 5
		Phone.press(c, 50, 54);               // odd/even: odd
		Phone.stake(c, 3);                    // 25
		Phone.press(c, 50, 54);               // colours: red
		Phone.stake(c, 4);                    // 50
		Phone.press(c, 35);
		assertEquals(4, Phone.num(c, "mode"));
		// The three stakes 5 + 25 + 50 = 80 are already taken from 1000 when the summary opens
		// (mode 4), leaving 920.
		assertEquals(80, Phone.num(c, "betSum"));
		assertEquals(920, c.balance);
		int[][] bets = bets(c);
		assertEquals(11, bets[0][0]);
		assertEquals(5, bets[0][1]);
		assertEquals(33, bets[1][0]);
		assertEquals(25, bets[1][1]);
		assertEquals(36, bets[2][0]);
		assertEquals(50, bets[2][1]);
	}

	@Test
	public void theSpinStopsAndSettlesEveryBet() throws Exception
	{
		RouletteCanvas c = Phone.newGame();
		Phone.press(c, 53, 50);
		Phone.stake(c, 2);                    // 10 on even
		Phone.press(c, 54);
		Phone.stake(c, 2);                    // 10 on odd
		Phone.spin(c);
		assertEquals(1, Phone.num(c, "finished"));
		assertEquals(0, Phone.num(c, "pendingBets"));
		int win = Phone.num(c, "winNumber");
		assertTrue(win >= 1 && win <= 32);
		// One of the two wins twice its stake, whatever the number.
		assertEquals(1000, c.balance);
		assertEquals(20, Phone.num(c, "oddWin"));
	}

	@Test
	public void betAgainKeepsTheBalance() throws Exception
	{
		RouletteCanvas c = Phone.newGame();
		Phone.press(c, 53);
		Phone.stake(c, 4);
		Phone.spin(c);
		int balance = c.balance;
		// A startBalance of 1 would show up if bet again took its balance from ScoreBoard; the
		// last assertion checks that it does not.
		ScoreBoard.startBalance = 1;
		Phone.press(c, 35);
		assertEquals(0, Phone.num(c, "screen"));
		assertEquals(0, Phone.num(c, "mode"));
		assertEquals(0, bets(c)[0][0]);
		assertEquals(balance, c.balance);
	}

	@Test
	public void aTopFiveBalanceIsEnteredAndSaved() throws Exception
	{
		// Zeroing the table lets any balance after a one-chip round rank in the top five.
		for(int i = 0; i < 6; i++)
		{
			ScoreBoard.names[i] = "";
			ScoreBoard.scores[i] = 0;
		}
		RouletteCanvas c = Phone.newGame();
		Phone.press(c, 53);
		Phone.stake(c, 0);
		Phone.spin(c);
		int balance = c.balance;

		// Cancel discards the entry.
		Phone.press(c, 42);
		NameEntryForm form = Phone.game.highScoreEntry;
		Phone.await(form);
		// Cancel returns to the main menu without writing slot 5.
		form.commandAction((Command) Phone.get(form, "cancelCommand"), form);
		Phone.await(Phone.game.menuCanvas);
		assertEquals("menu", Phone.game.menuCanvas.state);
		assertEquals(0, ScoreBoard.scores[5]);

		// An empty name is refused; a name saves the entry to the record store.
		Phone.show(c);
		Phone.press(c, 42);
		form = Phone.game.highScoreEntry;
		Phone.await(form);
		Command ok = (Command) Phone.get(form, "okCommand");
		// OK with the name field empty brings up an Alert and leaves names[5] empty; the loop
		// waits up to 2 s for the Alert.
		form.commandAction(ok, form);
		for(int i = 0; i < 200 && !(Phone.game.display.getCurrent() instanceof Alert); i++)
			Thread.sleep(10);
		assertTrue(Phone.game.display.getCurrent() instanceof Alert);
		assertEquals("", ScoreBoard.names[5]);
		Phone.await(form);
		((TextField) Phone.get(form, "nameField")).setString("Ann");
		form.commandAction(ok, form);
		Phone.await(Phone.game.menuCanvas);
		assertEquals("wannacompete", Phone.game.menuCanvas.state);
		// Clearing slot 5 before load() shows that the name and balance come back from the record
		// store, not from the arrays.
		ScoreBoard.names[5] = "";
		ScoreBoard.scores[5] = 0;
		ScoreBoard.load();
		assertEquals("Ann", ScoreBoard.names[5]);
		assertEquals(balance, ScoreBoard.scores[5]);
	}

	@Test
	public void aLowBalanceGoesBackToTheMenuWhichOffersPlayAgain() throws Exception
	{
		for(int i = 0; i < 6; i++)
			ScoreBoard.scores[i] = 5000;
		RouletteCanvas c = Phone.newGame();
		Phone.press(c, 53);
		Phone.stake(c, 0);
		Phone.spin(c);
		Phone.press(c, 42);
		MenuCanvas menu = Phone.game.menuCanvas;
		Phone.shown(menu);
		assertEquals("menu", menu.state);
		menu.paint(Phone.g);
		assertEquals("Play Again", ((String[]) Phone.get(menu, "menuItems"))[0]);
	}

	@Test
	public void theInGameMenuContinuesStartsANewGameOrGoesToTheMenu() throws Exception
	{
		RouletteCanvas c = Phone.newGame();
		MenuCanvas menu = Phone.game.menuCanvas;
		Phone.press(c, 53);
		Phone.stake(c, 4);
		Phone.spin(c);
		// # then 5 on the results sheet bets again, keeping the balance.
		Phone.press(c, 35, 53);               // bet again
		Phone.stake(c, 4);
		int balance = c.balance;

		Phone.press(c, 42);
		Phone.shown(menu);
		assertEquals("submenu", menu.state);
		// In the in-game menu, 5 on item 0 continues, 8 then 5 starts a new game, and 8, 8, 5 goes
		// to the main menu with item 0 selected.
		Phone.press(menu, 53);                // Continue
		Phone.shown(c);
		c.paint(Phone.g);
		assertEquals(balance, c.balance);
		assertEquals(1, Phone.num(c, "mode"));

		Phone.press(c, 42);
		Phone.shown(menu);
		Phone.press(menu, 56, 53);            // New Game
		Phone.shown(c);
		c.paint(Phone.g);
		assertEquals(1000, c.balance);
		assertEquals(0, Phone.num(c, "mode"));

		Phone.press(c, 42);
		Phone.shown(menu);
		Phone.press(menu, 56, 56, 53);        // Menu
		assertEquals("menu", menu.state);
		assertEquals(0, menu.selectedIndex);
	}

	@Test
	public void payoutsFollowTheBetCode() throws Exception
	{
		RouletteCanvas c = Phone.newGame();
		// winning number, bet code, stake, expected win
		int[][] cases = {
			{7, 7, 5, 140}, {7, 8, 5, 0},          // number 28x
			{7, 33, 10, 20}, {8, 34, 10, 20}, {7, 34, 10, 0}, // odd/even 2x
			{5, 35, 10, 60}, {6, 35, 10, 0},       // green 1-5, 6x
			{15, 36, 10, 30},                      // red 6-15, 3x
			{16, 37, 10, 100}, {18, 37, 10, 100},  // blue 16-18, 10x
			{32, 38, 10, 20}, {19, 38, 10, 20}, {18, 38, 10, 0}, // black 19-32, 2x
		};
		for(int i = 0; i < cases.length; i++)
		{
			// The bet table is 30 × 30 like the canvas's own, and pendingBets is set to 1 so that
			// settleBet settles this single bet. Each case starts from 100, so for example 5 on
			// number 7 when 7 wins pays 28 × 5 = 140 and returns 240.
			int[][] bets = new int[30][30];
			bets[0][0] = cases[i][1];
			bets[0][1] = cases[i][2];
			c.balance = 100;
			Phone.set(c, "pendingBets", Integer.valueOf(1));
			int balance = ((Integer) Phone.call(c, "settleBet", new Class[] {int.class, int[][].class},
					Integer.valueOf(cases[i][0]), bets)).intValue();
			assertEquals("case " + i, 100 + cases[i][3], balance);
		}
	}

	@Test
	public void eachNumberComesFromTwoStopOffsets() throws Exception
	{
		RouletteCanvas c = Phone.newGame();
		int[] count = new int[33];
		// Each of the 64 stop offsets is tried with spinCount set high, after which one paint sets
		// winNumber. Every number from 1 to 32 must come up exactly twice, and 0 never.
		for(int offset = 0; offset < 64; offset++)
		{
			Phone.set(c, "screen", Integer.valueOf(1));
			Phone.set(c, "spinCount", Integer.valueOf(1000));
			Phone.set(c, "cabinOffset", Integer.valueOf(offset));
			c.paint(Phone.g);
			count[Phone.num(c, "winNumber")]++;
		}
		assertEquals(0, count[0]);
		for(int n = 1; n <= 32; n++)
			assertEquals("number " + n, 2, count[n]);
	}

	@Test
	public void aStakeOverTheBalanceIsRefusedAndNotPlayed() throws Exception
	{
		RouletteCanvas c = Phone.newGame();
		Phone.press(c, 53);
		// A balance of 3 refuses the stake of 10: the balance, betIndex and bet row stay unchanged
		// and insufficientFunds is set. The 40 paints that follow let the warning run, and # with
		// no bet sets noSelection instead of opening the summary.
		c.balance = 3;
		Phone.stake(c, 2);
		assertEquals(3, c.balance);
		assertEquals(1, Phone.num(c, "insufficientFunds"));
		assertEquals(0, Phone.num(c, "betIndex"));
		assertEquals(0, bets(c)[0][0]);
		assertEquals(0, bets(c)[0][1]);
		for(int i = 0; i < 40; i++)
			c.paint(Phone.g);
		Phone.press(c, 35);
		assertEquals(1, Phone.num(c, "noSelection"));
		assertNotEquals(4, Phone.num(c, "mode"));
		for(int i = 0; i < 40; i++)
			c.paint(Phone.g);

		// A stake that fits, placed while the warning of a refused one still shows, is played.
		Phone.stake(c, 2);
		// The stake of 10 is refused again, but the stake of 1 is placed: the balance drops to 2
		// and betIndex to 1.
		Phone.stake(c, 0);
		assertEquals(2, c.balance);
		assertEquals(1, Phone.num(c, "betIndex"));
		assertEquals(1, bets(c)[0][1]);
	}

	@Test
	public void theStakesStayClosedOnceTheBetTableIsFull() throws Exception
	{
		RouletteCanvas c = Phone.newGame();
		Phone.press(c, 53);
		// Thirty-one stakes of 1 are tried, but betIndex stops at 29 and only 29 are charged; the
		// round still spins and finishes.
		for(int i = 0; i < 31; i++)
			Phone.stake(c, 0);
		assertEquals(29, Phone.num(c, "betIndex"));
		assertEquals(1000 - 29, c.balance);
		Phone.spin(c);
		assertEquals(1, Phone.num(c, "finished"));
	}

	@Test
	public void aNumberBetWrapsPast32() throws Exception
	{
		RouletteCanvas c = Phone.newGame();
		// Three presses of 4 step the cursor past 1 to 32, 31 and 30, and the bet placed there is
		// recorded with code 6.
		Phone.press(c, 53, 52, 52, 52);       // the cursor goes 1, 32, 31, 30
		Phone.stake(c, 0);
		assertEquals(6, bets(c)[0][0]);
	}
}
