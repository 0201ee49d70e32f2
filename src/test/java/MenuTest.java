/*
 * Drives MenuCanvas directly: the phone starts once per class, and before each test Phone.show
 * hands the menu canvas to the test, which paints it on the offscreen graphics itself. Keys are
 * MIDP key codes, with 50, 53, 56 and 35 for 2, 5, 8 and #. open() selects a main-menu item and
 * presses 5.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Loading, the intro and the main menu with its screens. */
public class MenuTest
{
	private MenuCanvas menu;

	@BeforeClass
	public static void startPhone() throws Exception
	{
		Phone.start();
	}

	@Before
	public void showMenu() throws Exception
	{
		menu = Phone.game.menuCanvas;
		Phone.show(menu);
	}

	private void open(int item)
	{
		menu.state = "menu";
		menu.selectedIndex = item;
		Phone.press(menu, 53);
	}

	@Test
	public void startLoadsThenShowsTheIntroAndFiveOpensTheMenu() throws Exception
	{
		// With loadProgress reset to 0, twenty paints still leave the state at "loading", and the
		// twenty-first switches it to "intro". The intro then waits for the 5 key however many
		// frames pass.
		menu.state = "loading";
		Phone.set(menu, "loadProgress", Integer.valueOf(0));
		for(int i = 0; i < 20; i++)
			menu.paint(Phone.g);
		assertEquals("loading", menu.state);
		menu.paint(Phone.g);
		assertEquals("intro", menu.state);
		for(int i = 0; i < 30; i++)
			menu.paint(Phone.g);
		assertEquals("intro", menu.state);
		Phone.press(menu, 53);
		assertEquals("menu", menu.state);
	}

	@Test
	public void upAndDownMoveTheSelectionAndWrap()
	{
		menu.state = "menu";
		menu.selectedIndex = 0;
		// From item 0, one press of 2 wraps to 4, so the menu has five items; two presses of 8
		// then go 4 → 0 → 1.
		Phone.press(menu, 50);
		assertEquals(4, menu.selectedIndex);
		Phone.press(menu, 56, 56);
		assertEquals(1, menu.selectedIndex);
		Phone.press(menu, 53);
		assertEquals("instruction", menu.state);
	}

	@Test
	public void instructionsScrollBetweenTheTopAndTheEnd() throws Exception
	{
		open(1);
		// Holding 2 at the top leaves scrollOffset at 0. A hundred frames with 8 held stop at
		// -275. Ten frames of 2, plus one paint after release, bring it back to -225.
		menu.keyPressed(50);
		for(int i = 0; i < 10; i++)
			menu.paint(Phone.g);
		menu.keyReleased(50);
		assertEquals(0, Phone.num(menu, "scrollOffset"));

		menu.keyPressed(56);
		for(int i = 0; i < 100; i++)
			menu.paint(Phone.g);
		menu.keyReleased(56);
		assertEquals(-275, Phone.num(menu, "scrollOffset"));

		menu.keyPressed(50);
		for(int i = 0; i < 10; i++)
			menu.paint(Phone.g);
		menu.keyReleased(50);
		menu.paint(Phone.g);
		assertEquals(-225, Phone.num(menu, "scrollOffset"));

		Phone.press(menu, 35);
		assertEquals("menu", menu.state);
	}

	@Test
	public void topScoreListsTheFiveBestInOrder()
	{
		String[] names = {"Eve", "Al", "Cy", "Flo", "Bo", "Di"};
		int[] scores = {50, 600, 400, 10, 500, 300};
		for(int i = 0; i < 6; i++)
		{
			ScoreBoard.names[i] = names[i];
			ScoreBoard.scores[i] = scores[i];
		}
		open(2);
		assertEquals("topscore", menu.state);
		// One paint of the topscore screen sorts ScoreBoard's arrays in place, highest first,
		// keeping each name with its score.
		menu.paint(Phone.g);
		assertArrayEquals(new String[] {"Al", "Bo", "Cy", "Di", "Eve", "Flo"}, ScoreBoard.names);
		assertArrayEquals(new int[] {600, 500, 400, 300, 50, 10}, ScoreBoard.scores);
	}

	@Test
	public void sortScoresKeepsEachNameWithItsScore()
	{
		String[] names = {"a", "b", "c", "d", "e", "f"};
		// The ties check stability: b and c (70) and d and f (5) keep their order, because
		// sortScores shifts only strictly smaller scores.
		int[] scores = {0, 70, 70, 5, 90, 5};
		ScoreBoard.sortScores(names, scores);
		assertArrayEquals(new String[] {"e", "b", "c", "d", "f", "a"}, names);
		assertArrayEquals(new int[] {90, 70, 70, 5, 5, 0}, scores);
	}

	@Test
	public void aboutGoesBackWithHash()
	{
		open(3);
		assertEquals("about", menu.state);
		menu.paint(Phone.g);
		Phone.press(menu, 35);
		assertEquals("menu", menu.state);
	}
}
