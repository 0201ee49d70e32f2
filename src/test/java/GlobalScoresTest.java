/*
 * Tests score submission and the global scorecard over HTTP. Before each test the phone is started
 * and the menu shown; the score server runs as a child JVM on a free port, started only when none
 * is running, and the http.proxy properties point at it so the game's absolute URLs reach it.
 * ask() queries that server directly through the same proxy settings. text() and awaitText() read
 * a form's string items, polling because the forms are filled from a background thread. The second
 * test also stops the server to reach the error path, then answers the game from a raw socket.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

/** Submitting a score and the global scorecard, against stubs/ScoreServer.java. */
public class GlobalScoresTest
{
	/**
	 * Static so one process serves every test in the class; it is destroyed in stopServer after
	 * the last test.
	 */
	private static Process server;
	private MenuCanvas menu;

	@Before
	public void startServer() throws Exception
	{
		Phone.start();
		menu = Phone.game.menuCanvas;
		Phone.show(menu);
		if(server != null && server.isAlive())
			return;
		// Binding port 0 picks a free port, which is closed again at once so the child process can
		// bind it.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScoreServer.java", "" + port)
				.inheritIO().start();
		// Polls up to 300 times, 100 ms apart (about 30 s), until the child accepts a connection;
		// if it never does, the loop simply ends and the tests fail later.
		for(int i = 0; i < 300; i++)
		{
			try
			{
				new Socket("127.0.0.1", port).close();
				break;
			}
			catch(IOException notYet)
			{
				Thread.sleep(100);
			}
		}
		// Set only after the server answers, so both the game's requests and ask() go to it as a
		// proxy.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	@AfterClass
	public static void stopServer()
	{
		server.destroy();
	}

	/** Asks the stand-in directly, through the same proxy setting as the game. */
	private static String ask(String request) throws Exception
	{
		InputStream in = new URL("http://www.larkspur.example/backend/" + request).openStream();
		StringBuilder text = new StringBuilder();
		for(int ch; (ch = in.read()) != -1; )
			text.append((char) ch);
		in.close();
		return text.toString();
	}

	private static String text(Form form)
	{
		StringBuilder text = new StringBuilder();
		// Casts every item to StringItem, so a form holding any other kind of item throws
		// ClassCastException.
		for(int i = 0; i < form.size(); i++)
			text.append(((StringItem) form.get(i)).getText());
		return text.toString();
	}

	private static String awaitText(Form form, String part) throws Exception
	{
		// Waits up to 500 × 10 ms (about 5 s) for part to appear, and returns the text either way
		// so a failed assertion shows what the form held.
		for(int i = 0; i < 500 && text(form).indexOf(part) < 0; i++)
			Thread.sleep(10);
		return text(form);
	}

	@Test
	public void aSubmittedScoreReachesTheServerAndBackLeadsToTheScorecard() throws Exception
	{
		// Slot 5 is what ScoreSubmitForm.run sends; the space in the name goes out as %20, and the
		// server decodes it back before storing.
		ScoreBoard.names[5] = "Ann B";
		ScoreBoard.scores[5] = 4321;
		menu.state = "wannacompete";
		Phone.press(menu, 42);
		ScoreSubmitForm form = Phone.game.submitForm;
		Phone.await(form);
		assertTrue(awaitText(form, "submitted").indexOf("submitted") >= 0);
		assertTrue(ask("globalhighscore.asp?game=Wheelette&series=M2&top=10").indexOf("Ann B~~4321") >= 0);
		// Back after a successful submission sets the menu state to "HOF".
		form.commandAction((Command) Phone.get(form, "backCommand"), form);
		Phone.await(menu);
		assertEquals("HOF", menu.state);
	}

	@Test
	public void theScorecardListsTheTopTenAndShowsAnErrorWithoutTheServer() throws Exception
	{
		// Eleven submissions with scores from 10100 down in steps of 10; top=10 drops the last
		// one. The names "null" and "" do not appear in the expected text, yet ranks 2 and 4 are
		// still counted.
		String[] names = {"Ann", "null", "Cy", "", "Eve", "Flo", "Gus", "Hal", "Ivy", "Jo", "Kai"};
		for(int i = 0; i < names.length; i++)
			ask("submitscore.asp?game=Wheelette&series=M2&name=" + names[i] + "&score=" + (10100 - 10 * i));
		menu.state = "HOF";
		Phone.press(menu, 42);
		ScorecardForm form = Phone.game.scorecardForm;
		Phone.await(form);
		assertEquals("Top 10 scores\n1. Ann - 10100\n3. Cy - 10080\n5. Eve - 10060\n6. Flo - 10050\n"
				+ "7. Gus - 10040\n8. Hal - 10030\n9. Ivy - 10020\n10. Jo - 10010\n", awaitText(form, "10. "));

		// With the server gone nothing listens on the proxy port, so the form shows the Back
		// prompt and the menu state is put back to "menu".
		server.destroy();
		server.waitFor();
		Phone.show(menu);
		menu.state = "HOF";
		Phone.press(menu, 42);
		form = Phone.game.scorecardForm;
		assertEquals("Press \"Back\" to go back to the Main Menu.", awaitText(form, "Back"));
		assertEquals("menu", menu.state);

		// An answer of known length that arrives in two pieces is read whole.
		ServerSocket proxy = new ServerSocket(0);
		// accept() waits at most 5 s for the game's connection.
		proxy.setSoTimeout(5000);
		System.setProperty("http.proxyPort", "" + proxy.getLocalPort());
		Phone.show(menu);
		menu.state = "HOF";
		Phone.press(menu, 42);
		form = Phone.game.scorecardForm;
		Socket client = proxy.accept();
		BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
		// Skips the request line and headers, up to the blank line that ends them.
		while(request.readLine().length() > 0)
			;
		OutputStream out = client.getOutputStream();
		// Content-Length 15 is the 6 bytes "Ann~~1" plus the 9 bytes "0~~Bob~~9". The body comes
		// in two writes 300 ms apart, so the expected "Ann - 10" shows that the reader kept
		// reading up to the full length.
		out.write("HTTP/1.1 200 OK\r\nContent-Length: 15\r\n\r\nAnn~~1".getBytes("US-ASCII"));
		out.flush();
		Thread.sleep(300);
		out.write("0~~Bob~~9".getBytes("US-ASCII"));
		out.close();
		proxy.close();
		assertEquals("Top 10 scores\n1. Ann - 10\n2. Bob - 9\n", awaitText(form, "Bob"));
	}
}
