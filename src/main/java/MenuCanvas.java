/*
 * Draws every non-game screen on one canvas: the loading bar, intro picture, main menu, in-game
 * submenu, scrolling instructions, top scores, about text and two online-score notices. Each paint
 * picks what to draw from the string field state. RepaintThread requests a repaint about every 60
 * ms, so per-paint counters such as loadProgress, frameCount and scrollOffset advance once per
 * frame. keyPressed and keyReleased change state, selectedIndex and scrollDirection, or hand the
 * display to the game canvas or a form. Images load lazily, some in showNotify and some in the
 * paint branch that needs them, and hideNotify drops most of them.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas implements Runnable
{
	/**
	 * Set to 176 by 204 in the constructor, not read from getWidth or getHeight, so every fixed
	 * coordinate below assumes that size.
	 */
	private int screenWidth, screenHeight;
	
	/**
	 * Picks the screen paint draws and how keys act. It is compared with equals against nine
	 * strings, and a value matching none draws nothing. NameEntryForm and ScorecardForm also set
	 * it directly.
	 */
	String state = "loading";
	private Wheelette_M2 game;

	/**
	 * Highlighted row, shared by the menu and the submenu. Code that switches between them,
	 * including the forms, resets it to 0 so it stays inside the shorter list.
	 */
	int selectedIndex = 0;
	/**
	 * In the loading state it grows by 5 per paint and doubles as the red bar's width in pixels.
	 * The intro state then reuses it as a 0 to 10 counter.
	 */
	private int loadProgress = 0;
	/**
	 * Vertical shift of the instruction text. It is 0 at the top and negative when scrolled, and
	 * moves in steps of 5 down to -275 for the current 25 lines.
	 */
	private int scrollOffset;

	// 0 = not scrolling, 1 = scrolling up, 2 = scrolling down
	private int scrollDirection = 0;
	/**
	 * Counts every paint in every state; only the scroll-arrow blink reads it.
	 */
	private int frameCount = 0;

	/**
	 * paint releases logoImage and introImage once their screens are passed. hideNotify releases
	 * the button, design and screen images. The two arrows stay loaded once created.
	 */
	private Image arrowUpImage, arrowDownImage, buttonOverImage, buttonImage, designImage1, designImage2, screenImage, logoImage, introImage;

	/**
	 * keyPressed gives the indices their meaning: 0 start, 1 instructions, 2 scores, 3 about, 4
	 * exit. paint relabels entry 0 to Continue or Play Again, and nothing here sets it back to
	 * Start Game.
	 */
	private String[] menuItems = {"Start Game","Instructions","Top Score","About Zentrova","Exit"};
	/**
	 * keyPressed maps indices 0 to 3 to resume, new game, back to the main menu, and save and
	 * exit.
	 */
	private String[] submenuItems = {"Continue", "New Game", "Menu", "Exit"};
	private String[] aboutLines = 
	{
		"", 
		"Get the latest craze", 
		"of Mobile Gaming.", 
		"@ www.zentrova.example.", 
		"Creation Beyond", 
		"Expectations."
	};
	
	/**
	 * 25 lines at 15 px each. paint derives the scroll limits from the array length, so adding
	 * lines extends the scroll range with no other change.
	 */
	private String[] instructionLines =
	{
	"Betting Options:",
	"Click on the number",
	"you want to bet on.",
	"You can choose",
	"multiple numbers too.",
	"You can also choose",
	"a colour bet if you",
	"click on either the",
	"red/black/blue/green",
	"option.", 
	"You can also choose", 
	"an odds/even bet if", 
	"you wish to bet on", 
	"an odd number or an ", 
	"even number.", 
	"To begin the game", 
	"you need to enter", 
	"a unit stake.", 
	"You have a choice of", 
	"1, 5, 10, 25, 50.", 
	"Once you complete", 
	"your bet, Press Spin", 
	"to watch whether the", 
	"Ferris Wheel brings", 
	"you Fortune. "	
	};

	MenuCanvas(Wheelette_M2 game)
	{
		this.game = game;
		
		screenWidth = 176;
		screenHeight = 204;

	}


	/**
	 * Started from the first loading paint. It loads nothing and only prints, so the progress bar
	 * depends on the paint count alone.
	 */
	public final void run()
	{
		try
		{
		
			System.out.println("images loaded");
		}
		catch (Exception exception)
		{
			System.out.println("Exception caught " + exception);

		}
	}




	/**
	 * The platform calls this before the canvas is shown. It reloads any of the button, design and
	 * arrow images that are null, restoring those hideNotify dropped. If one image fails, the
	 * remaining loads in the block are skipped and stay null.
	 */
	public final void showNotify()
	{
		try
		{
			if (buttonOverImage == null)
        		buttonOverImage  = Image.createImage("/menu_btn_over.png");
			if (buttonImage == null)
				buttonImage  = Image.createImage("/menu_btn.png");
			if (designImage1 == null)
				designImage1  = Image.createImage("/menudesign1.png");
			if (designImage2 == null)
				designImage2  = Image.createImage("/menudesign2.png");
			if(arrowUpImage==null)
			arrowUpImage=Image.createImage("/arrup.png");
			if(arrowDownImage==null)
			arrowDownImage=Image.createImage("/arrdown.png");
		}
		catch(Exception e)
		{}


	}	
	/**
	 * Drops image references while the canvas is hidden. screenImage comes back in paint and the
	 * others in showNotify, which runs before the canvas is shown again.
	 */
	public final void hideNotify()
	{
		buttonOverImage = null;
		buttonImage = null;
		designImage1 = null;
		designImage2 = null;
		screenImage = null;
	}


	public final void paint(Graphics _g)
	{
		frameCount++;
		if (state.equals("loading"))
		{
			// loadProgress is 0 only on the first loading paint, because it then rises by 5 until
			// the state leaves loading, so run starts once.
			if (loadProgress == 0)
			{
				new Thread(this).start();
			}
			try
			{
				if (logoImage == null)
				{
					logoImage = Image.createImage("/logo.png");
				}
			}
			catch (Exception exception)
			{
				System.out.println("larkspurlogo exception" + exception);

			}
			_g.drawImage(logoImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
			_g.setColor(0, 0, 0);
			// The black track is 100 px wide at x 39, so a red bar of width loadProgress fills it
			// exactly at 100.
			_g.fillRect(39 , 192, 100, 8);
			_g.setColor(0xff0000);
			_g.fillRect(39, 192, loadProgress, 8);
			loadProgress += 5;
			// Paints draw widths 0, 5, ..., 100, which is 21 frames. The step to 105 switches to
			// intro, so the full bar shows on the last loading frame.
			if (loadProgress >= 105)
			{
				state = "intro";

			}

		}
		else if (state.equals("intro"))
		{
			try
			{
				if (introImage == null)
				{
					introImage = Image.createImage("/intro.png");
				}
			}
			catch (Exception exception)
			{

			}
			// Only the loading screen uses the logo, so the reference is released on every intro
			// paint.
			logoImage = null;


			// Start is requested on every intro paint while sound is enabled; the menu branch
			// stops it.
			if(game.gameCanvas.soundEnabled)
			{
				try
				{
					game.introSound.start();

				}
				catch (Exception exception)
				{
					System.out.println("exception caught");

				}

			}
			
			// Cycles 0 to 10 and is not read elsewhere in this state. Nothing times the intro out,
			// so only the fire key or # leaves it.
			loadProgress++;
			_g.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			_g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			if (loadProgress > 10)
			{
				loadProgress = 0;

			}
		}
		else if(state.equals("submenu"))
		{
			try
			{
				if (screenImage == null)
					screenImage  = Image.createImage("/menuscreen.png");
			}
			catch(Exception e)
			{

			}

			_g.drawImage(screenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			_g.drawImage(designImage1,48 ,51 ,Graphics.TOP |Graphics.LEFT);
			_g.drawImage(designImage2,48 ,143 ,Graphics.TOP |Graphics.LEFT);

			// The selected row gets buttonImage and the others buttonOverImage. Button i sits at y
			// 66+20i and its label at 70+20i; for example Exit (i = 3) is at 126 and 130.
			for(int i=0;i<submenuItems.length;i++)
			{
				if(i==selectedIndex)
				{
					_g.setColor(0xffff00);
					_g.drawImage(buttonImage,screenWidth/2,67+(i)*20-1,Graphics.TOP |Graphics.HCENTER);

				}
				else
				{
					_g.setColor(0xff0000);
					_g.drawImage(buttonOverImage,screenWidth/2,67+(i)*20-1,Graphics.TOP |Graphics.HCENTER);
				}
			}
			// Labels go in a second loop so they are painted over every button image.
			for(int i =0;i< submenuItems.length;i++)
			{
				TextDraw.drawText(_g,submenuItems[i],screenWidth/2,64+i*20+6 ,Graphics.TOP | Graphics.LEFT,0,TextDraw.menuFont);

			}


			_g.setClip(0,0,screenWidth ,screenHeight);

		}

		else if (state.equals("menu"))
		{
			// Runs on every menu paint: the intro image is released and the intro sound is stopped
			// each frame.
			introImage = null;
			try
			{
				game.introSound.stop();
			}
			catch (Exception exception)
			{
				System.out.println("Exception in Playing Intro Sound " + exception);
			}
			try
			{
				if (screenImage == null)
					screenImage  = Image.createImage("/menuscreen.png");
			}
			catch(Exception e)
			{

			}

			_g.drawImage(screenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			_g.drawImage(designImage1,48 ,23 ,Graphics.TOP |Graphics.LEFT);
			_g.drawImage(designImage2,48 ,175 ,Graphics.TOP |Graphics.LEFT);

			// Once a game has started, entry 0 reads Continue while it runs and Play Again after
			// it ends. The fire key resets the game only in the Play Again case.
			if (game.gameCanvas.gameStarted == 1 && game.gameCanvas.gameOver == 0)
				menuItems[0] = "Continue";
			else if (game.gameCanvas.gameStarted ==1 && game.gameCanvas.gameOver == 1)
				menuItems[0] = "Play Again";

			// Buttons sit at y 59+20i and labels at 63+20i; for example Exit (i = 4) is at 139 and
			// 143.
			for(int i=0;i<menuItems.length;i++)
			{
				if(i==selectedIndex)
				{
					_g.setColor(0xffff00);
					_g.drawImage(buttonImage,screenWidth/2,50+(i)*20-1+10,Graphics.TOP |Graphics.HCENTER);

				}
				else
				{
					_g.setColor(0xff0000);
					_g.drawImage(buttonOverImage,screenWidth/2,50+(i)*20-1+10,Graphics.TOP |Graphics.HCENTER);
				}
			}
			for(int i =0;i< menuItems.length;i++)
			{
				TextDraw.drawText(_g,menuItems[i],screenWidth/2,47+i*20+6+10 ,Graphics.TOP | Graphics.LEFT,0,TextDraw.menuFont);

			}


			_g.setClip(0,0,screenWidth ,screenHeight);

		}
		else if (state.equals("instruction"))
		{
			try
			{
				if (screenImage == null)
					screenImage  = Image.createImage("/menuscreen.png");
			}
			catch(Exception e)
			{

			}

			_g.drawImage(screenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			_g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			_g.setColor(0x0000ff);
			TextDraw.drawText(_g,"Instructions",screenWidth/2,18,Graphics.TOP | Graphics.LEFT,0,TextDraw.textFont);

			// only lines inside the visible text area are drawn
			for(int i =0;i< instructionLines.length;i++)
			{
				if((50+i*15+scrollOffset)<175 && (50+i*15+scrollOffset)>40 )
					TextDraw.drawText(_g,instructionLines[i],screenWidth/2,50+i*15+scrollOffset ,Graphics.TOP | Graphics.LEFT,0,TextDraw.textFont);

			}
			_g.setClip(0,0,screenWidth ,screenHeight);
			// Scrolling applies only when the text bottom, 50+15n, passes screenHeight-50 = 154.
			// For 25 lines the bottom is 425.
			if ((50+instructionLines.length*15) > (screenHeight - 50))
			{

				// One 5 px step per paint while a key is held. Up stops at offset 0. Down stops
				// once the bottom is at or above 154: from 425 that happens at -275, where 150 is
				// no longer greater than 154.
				if (scrollDirection == 1)
				{
					if (scrollOffset < 0)
					{
						scrollOffset += 5;
					}

				}
				else if (scrollDirection == 2)
				{
					if ((50 + instructionLines.length * 15 + scrollOffset) > (screenHeight - 50))
					{
						scrollOffset -= 5;
					}

				}
			}
			if ((50+instructionLines.length*15) >(screenHeight- 50))
			{
			// Each arrow shows only when more text lies that way, and is skipped on one paint in
			// eight, which makes it blink.
			if (scrollOffset < 0 && frameCount % 8 != 0 )
				_g.drawImage(arrowUpImage, screenWidth/2,32, Graphics.TOP | Graphics.HCENTER);

			if ((50+instructionLines.length*15 + scrollOffset) > (screenHeight-50) && frameCount %8!= 0)
				_g.drawImage(arrowDownImage, screenWidth/2, screenHeight - 15, Graphics.BOTTOM | Graphics.HCENTER);
			}
			_g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			TextDraw.drawText(_g,"Back",screenWidth-30,screenHeight-22,Graphics.TOP | Graphics.LEFT,0,TextDraw.textFont);
			_g.setClip(0,0,screenWidth ,screenHeight);
		}

		else if (state.equals("topscore"))
		{
			try
			{
				if (screenImage == null)
					screenImage  = Image.createImage("/menuscreen.png");
			}
			catch(Exception e)
			{

			}


			_g.drawImage(screenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			_g.setColor(255, 83, 0);
			_g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

			TextDraw.drawText(_g,"Top Score",screenWidth/2,20,Graphics.TOP | Graphics.LEFT,0,TextDraw.textFont);

			_g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			// Sorted on every paint before drawing. Rows show all slots but the last, at y 55+20i,
			// between grid lines drawn every 20 px from y 47.
			ScoreBoard.sortScores(ScoreBoard.names,ScoreBoard.scores);
			for(int i =0;i< ScoreBoard.scores.length -1;i++)
			{
				TextDraw.drawText(_g,""+ScoreBoard.names[i],50,52+20*(i)+3,Graphics.TOP | Graphics.LEFT ,0,TextDraw.textFont);

				TextDraw.drawText(_g,""+ScoreBoard.scores[i],115,52+20*(i)+3,Graphics.TOP | Graphics.LEFT ,0,TextDraw.textFont);

			}


			_g.setClip(0,0,screenWidth ,screenHeight);
			_g.setColor(0xff0096);
			for(int i =0;i< ScoreBoard.scores.length;i++)
			{
				_g.drawLine(18 ,47+i*20, screenWidth -18,47+i*20);

			}
			// The vertical rules run from 47 to 147, spanning five 20 px rows.
			_g.drawLine(18,47,18,147);
			_g.drawLine(screenWidth/2,47,screenWidth/2,147);
			_g.drawLine(screenWidth-18 ,47 , screenWidth-18 ,147);
			_g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			TextDraw.drawText(_g,"Back",screenWidth-30,screenHeight-22,Graphics.TOP | Graphics.LEFT,0,TextDraw.textFont);
			_g.setClip(0,0,screenWidth ,screenHeight);

		}
		else if(state.equals("wannacompete"))
		{
			_g.setColor(96,155,243);
			_g.fillRect(0,0,screenWidth,screenHeight);
			_g.setColor(0,0,128);
			try
			{
				if (screenImage == null)
					screenImage  = Image.createImage("/menuscreen.png");
			}
			catch(Exception e)
			{

			}

			_g.drawImage(screenImage, 0, 0, Graphics.TOP | Graphics.LEFT);

			_g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			_g.setColor(0,0,255);
			// keyPressed handles only * here to open the score-submit form; # returns to the menu
			// from any state.
			_g.drawString("Yes(*)",18,screenHeight - 28,Graphics.TOP | Graphics.LEFT);
			_g.setColor(0,0,255);
			_g.drawString("No(#)",screenWidth-18,screenHeight - 28,Graphics.TOP | Graphics.RIGHT);
			TextDraw.drawText(_g,"Submit your score to",screenWidth/2,35,Graphics.TOP | Graphics.LEFT,0,TextDraw.textFont);
			TextDraw.drawText(_g,"compete with gamers",screenWidth/2,50,Graphics.TOP | Graphics.LEFT,0,TextDraw.textFont);
			TextDraw.drawText(_g,"all round the globe.",screenWidth/2,65,Graphics.TOP | Graphics.LEFT,0,TextDraw.textFont);
			TextDraw.drawText(_g,"( This feature will",screenWidth/2,80,Graphics.TOP | Graphics.LEFT,0,TextDraw.textFont);
			TextDraw.drawText(_g,"depend on carrier ",screenWidth/2,95,Graphics.TOP | Graphics.LEFT,0,TextDraw.textFont);
			TextDraw.drawText(_g,"networks and handset",screenWidth/2,110,Graphics.TOP | Graphics.LEFT,0,TextDraw.textFont);
			TextDraw.drawText(_g,"compatibility. )",screenWidth/2,125,Graphics.TOP | Graphics.LEFT,0,TextDraw.textFont);
						

			
			_g.setClip(0,0,screenWidth ,screenHeight);





		}


		else if (state.equals("about"))
		{
			try
			{
				if (screenImage == null)
					screenImage  = Image.createImage("/menuscreen.png");
			}
			catch(Exception e)
			{

			}


			_g.setColor(255, 83, 0);
			_g.drawImage(screenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			_g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			TextDraw.drawText(_g,"About Zentrova",screenWidth/2,18,Graphics.TOP | Graphics.LEFT,0,TextDraw.textFont);

			_g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

			for(int i=0;i<aboutLines.length ;i++)
				TextDraw.drawText(_g,aboutLines[i],screenWidth/2,29+i*15+6 ,Graphics.TOP | Graphics.LEFT,0,TextDraw.textFont);

			_g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			TextDraw.drawText(_g,"Back",screenWidth-30,screenHeight-22,Graphics.TOP | Graphics.LEFT,0,TextDraw.textFont);
			_g.setClip(0,0,screenWidth ,screenHeight);

		}
		else if (state.equals("HOF"))
		{
			try
			{
				if (screenImage == null)
					screenImage  = Image.createImage("/menuscreen.png");
			}
			catch(Exception e)
			{

			}


			_g.drawImage(screenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			TextDraw.drawText(_g,"Global Scorecard",screenWidth/2,25,Graphics.TOP | Graphics.LEFT,0,TextDraw.textFont);
			TextDraw.drawText(_g,"Retrieval of  ",screenWidth/2,50,Graphics.TOP | Graphics.LEFT,0,TextDraw.textFont);
			TextDraw.drawText(_g,"Global Scorecard",screenWidth/2,65,Graphics.TOP | Graphics.LEFT,0,TextDraw.textFont);
			TextDraw.drawText(_g,"will depend on ",screenWidth/2,80,Graphics.TOP | Graphics.LEFT,0,TextDraw.textFont);
			TextDraw.drawText(_g,"carrier networks ",screenWidth/2,95,Graphics.TOP | Graphics.LEFT,0,TextDraw.textFont);
			TextDraw.drawText(_g,"and handset ",screenWidth/2,110,Graphics.TOP | Graphics.LEFT,0,TextDraw.textFont);
			TextDraw.drawText(_g,"compatibility.",screenWidth/2,125,Graphics.TOP | Graphics.LEFT,0,TextDraw.textFont);
			TextDraw.drawText(_g,"Back",screenWidth-30,screenHeight-22,Graphics.TOP | Graphics.LEFT,0,TextDraw.textFont);
			// On this screen * or keys 21 and -21 open the online scorecard form, and # or 22 and
			// -22 return to the menu.
			TextDraw.drawText(_g,"Continue",40,screenHeight-22,Graphics.TOP | Graphics.LEFT,0,TextDraw.textFont);

			_g.setClip(0,0,screenWidth ,screenHeight);

		}

	}

	/**
	 * Each key only changes fields or the current display; the repaint thread shows the result on
	 * the next paint.
	 */
	public final void keyPressed(int _key)
	{
		// Each action accepts a negative game code, a small positive code and a keypad key: 2 up,
		// 8 down, 5 fire.
		switch(_key)
		{
		// up
		case -1:
		case 1:
		case KEY_NUM2:

			if(state.equals("submenu"))
			{
				// Moving up from row 0 wraps to the last row: 3 in the submenu, 4 in the menu.
				selectedIndex--;
				if(selectedIndex<0)
				{
					selectedIndex = submenuItems.length-1;

				}
			}
			if(state.equals("menu"))
			{
				selectedIndex--;
				if(selectedIndex<0)
				{
					selectedIndex = menuItems.length-1;

				}
			}
			else if (state.equals("instruction"))
			{
				// Held-key scrolling: paint moves the text while this is set, and keyReleased
				// clears it.
				scrollDirection = 1;
			}
			break;
		// down
		case -6:
		case 6:
		case KEY_NUM8:
			if(state.equals("submenu"))
			{
				selectedIndex++;
				if(selectedIndex>submenuItems.length-1)
				{
					selectedIndex = 0;

				}
			}
			if(state.equals("menu"))
			{
				selectedIndex++;
				if(selectedIndex>menuItems.length-1)
				{
					selectedIndex = 0;

				}
			}
			else if (state.equals("instruction"))
			{
				scrollDirection = 2;
			}
			break;

		// fire
		case -20:
		case 20:
		case KEY_NUM5:
			// Fire is one of two ways out of the intro; # also leaves it.
			if(state.equals("intro"))
			{
				state = "menu";

			}
			else if(state.equals("submenu"))
			{
				if(selectedIndex==0)
				{

					// Resumes without touching game state.
					game.display.setCurrent(game.gameCanvas);
				}
				else if(selectedIndex == 1)
				{
					// startBalance is set before resetGame runs.
					ScoreBoard.startBalance = 1000;
					

					game.gameCanvas.resetGame();
					game.gameCanvas.gameOver = 0;

					

					
					game.display.setCurrent(game.gameCanvas);
				}
				else if(selectedIndex == 2)
				{
					state = "menu";
					selectedIndex = 0;


				}
				else if(selectedIndex == 3)
				{	
					saveAndExit();
				}




			}

			else if(state.equals("menu"))
			{
				if(selectedIndex==0)
				{

					// Marks the game as started so entry 0 relabels. The game is reset only after
					// a finished game, so Continue resumes the current one.
					game.gameCanvas.gameStarted = 1;
					if (game.gameCanvas.gameOver == 1)
					{
						game.gameCanvas.resetGame();
						game.gameCanvas.gameOver = 0;

					}
					
					game.display.setCurrent(game.gameCanvas);
				}
				else if(selectedIndex == 1)
				{
					// The instructions always reopen at the top.
					scrollOffset = 0;
					state = "instruction";
				}
				else if(selectedIndex == 2)
				{

					state = "topscore";
				}
				else if(selectedIndex == 3)
				{
					state = "about";
				}
				else if(selectedIndex == 4)
				{
					saveAndExit();
				}
			}
			break;

		// '*'
		case KEY_STAR:

			if(state.equals("HOF"))
			{
				// A new form is built on each press, and its constructor starts the network fetch
				// at once.
				game.scorecardForm = new ScorecardForm(game);
				game.display.setCurrent( game.scorecardForm);
			}
			if(state.equals("wannacompete"))
			{
				game.submitForm = new ScoreSubmitForm(game);
				game.display.setCurrent(game.submitForm);
			}

			break;

		case -21:
		case 21:
			if(state.equals("HOF"))
			{
				game.scorecardForm = new ScorecardForm(game);
				game.display.setCurrent( game.scorecardForm);
			}

			break;

		// '#'
		case KEY_POUND:
			// # returns to the menu from any state, even loading or intro; selectedIndex keeps its
			// value.
			state = "menu";
			break;
		case -22:
		case 22:
			state = "menu";
			break;



		}

	}//end of keyPressed
	/**
	 * Releasing an up or down key stops instruction scrolling; releases on other screens are
	 * ignored.
	 */
	public final void keyReleased(int _key)
	{
		switch(_key)
		{
		case -1:
		case 1:
		case KEY_NUM2:
			if (state.equals("instruction"))
			{
				scrollDirection = 0;
			}
			break;

		case -6:
		case 6:
		case KEY_NUM8:
			if (state.equals("instruction"))
			{
				scrollDirection = 0;
			}
			break;
		}

	}
	/**
	 * The balance is kept as the next start balance and saved before the application exits.
	 */
	private void saveAndExit()
	{
		ScoreBoard.startBalance =  game.gameCanvas.balance;
		System.out.println("RMS.varlevel********** "+ ScoreBoard.startBalance );
		// startBalance must hold the live balance before it is saved, and exitGame runs only after
		// the save.
		ScoreBoard.saveStartBalance();
		WRAPPER.exitGame(game);
	}
}
