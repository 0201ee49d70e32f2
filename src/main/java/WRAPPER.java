final class WRAPPER
{
	/**
	 * Ends the MIDlet, as the phone would, once the balance has been saved.
	 */
	static void exitGame(Wheelette_M2 game)
	{
		game.destroyApp(true);
		game.notifyDestroyed();
	}
}
