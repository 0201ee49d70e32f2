import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The fonts of both canvases, and the one way they write text: centred on x, with its top on y.
 */
final class TextDraw
{
	static Font menuFont, textFont, largeFont, smallFont;

	static void init()
	{
		menuFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		textFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}

	/**
	 * Callers pass TOP|LEFT, so the string is moved left by half its width to centre it on x.
	 */
	static void drawText(Graphics g, String text, int x, int y, int anchor, int color, Font font)
	{
		g.setFont(font);
		g.setColor(color);
		g.drawString(text, x - font.stringWidth(text) / 2, y, anchor);
	}

	static void draw(Graphics g, String text, int x, int y, int anchor, int color, Font font)
	{
		drawText(g, text, x, y, anchor, color, font);
	}
}
