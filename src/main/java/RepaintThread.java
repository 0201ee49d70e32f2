/**
 * Requests a repaint of whichever of the menu or game canvas is current, sleeps 60 ms and repeats
 * forever; exceptions are printed and the loop continues.
 */
final class RepaintThread extends Thread
{
	private Wheelette_M2 game;

	RepaintThread(Wheelette_M2 game)
	{
		this.game = game;
	}

	public final void run()
	{
		while(true)
		{
			try
			{

				if(game.display.getCurrent() == game.menuCanvas )
				{
					game.menuCanvas.repaint();
				}
				else if( game.display.getCurrent() == game.gameCanvas)
				{
					game.gameCanvas.repaint(); 
				}

				Thread.sleep(60);

				
			} 
			catch ( Exception e)
			{
				System.out.println("Exception caught " + e);
			}

		}
	}
}
