import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts Wheelette_M2 in MicroEmulator's headless phone, once per JVM, and drives its screens.
 * A canvas under test is painted here, on an offscreen image, while the display shows a parking
 * form, so that the MIDlet's own repaint thread leaves it alone.
 */
final class Phone
{
	static Wheelette_M2 game;
	static Graphics g;
	private static Form parking;

	static synchronized Wheelette_M2 start() throws Exception
	{
		if(game == null)
		{
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Wheelette_M2"});
			game = (Wheelette_M2) MIDletBridge.getCurrentMIDlet();
			g = Image.createImage(176, 204).getGraphics();
			parking = new Form("parking");
		}
		return game;
	}

	/** Waits until the display shows d. */
	static void await(Displayable d) throws Exception
	{
		for(int i = 0; i < 500 && game.display.getCurrent() != d; i++)
			Thread.sleep(10);
		if(game.display.getCurrent() != d)
			throw new AssertionError("not shown: " + d + ", but " + game.display.getCurrent());
	}

	/** Waits until the display shows canvas c, then parks the display and shows c to the test. */
	static void shown(Canvas c) throws Exception
	{
		await(c);
		game.display.setCurrent(parking);
		await(parking);
		final Object done = new Object();
		synchronized(done)
		{
			game.display.callSerially(new Runnable()
			{
				public void run()
				{
					synchronized(done) { done.notify(); }
				}
			});
			done.wait(5000);
		}
		if(c instanceof MenuCanvas)
			((MenuCanvas) c).showNotify();
		else
			((RouletteCanvas) c).showNotify();
	}

	static void show(Canvas c) throws Exception
	{
		game.display.setCurrent(c);
		shown(c);
	}

	/** Each key is pressed and released, and one frame follows, as on the phone. */
	static void press(Canvas c, int... keys)
	{
		for(int i = 0; i < keys.length; i++)
		{
			if(c instanceof MenuCanvas)
			{
				((MenuCanvas) c).keyPressed(keys[i]);
				((MenuCanvas) c).keyReleased(keys[i]);
				((MenuCanvas) c).paint(g);
			}
			else
			{
				((RouletteCanvas) c).keyPressed(keys[i]);
				((RouletteCanvas) c).keyReleased(keys[i]);
				((RouletteCanvas) c).paint(g);
			}
		}
	}

	static Object get(Object o, String name) throws Exception
	{
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static int num(Object o, String name) throws Exception
	{
		return ((Number) get(o, name)).intValue();
	}

	static void set(Object o, String name, Object value) throws Exception
	{
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	static Object call(Object o, String name, Class[] types, Object... args) throws Exception
	{
		Method m = o.getClass().getDeclaredMethod(name, types);
		m.setAccessible(true);
		return m.invoke(o, args);
	}

	/** Start Game from the main menu, then New Game from the in-game menu: a fresh $1000 round. */
	static RouletteCanvas newGame() throws Exception
	{
		MenuCanvas menu = game.menuCanvas;
		show(menu);
		menu.state = "menu";
		menu.selectedIndex = 0;
		press(menu, 53);
		shown(game.gameCanvas);
		menu.state = "submenu";
		menu.selectedIndex = 1;
		menu.keyPressed(53);
		shown(game.gameCanvas);
		game.gameCanvas.paint(g);
		return game.gameCanvas;
	}

	/** Places a bet in the current area with stake 1, 5, 10, 25 or 50 (chip 0-4). */
	static void stake(RouletteCanvas c, int chip)
	{
		press(c, 53, 52, 52, 52, 52);
		for(int i = 0; i < chip; i++)
			press(c, 54);
		press(c, 53, 53);
	}

	/** Opens the summary, spins, and paints until the results sheet shows. */
	static void spin(RouletteCanvas c) throws Exception
	{
		press(c, 35, 53);
		for(int i = 0; i < 1000 && num(c, "finished") == 0; i++)
			c.paint(g);
	}
}
