/*
 * Runs a betting game with a wheel of 32 numbered cabins on a fixed 176 by 204 canvas, using one
 * paint method for the betting screen (screen 0) and the spin screen (screen 1). keyPressed only
 * changes state. It walks the player through an intro popup, the number, odd/even and color areas,
 * a stake popup and a summary, and each confirmed stake goes through placeBet into the bets table,
 * which takes the stake from balance. Once the spin starts, each paint turns the wheel, slows it
 * in stages and then stops it, derives winNumber from the stop offset, and calls settleBet once
 * per paint until every pending row is paid. After the result animation a results sheet lets keys
 * either keep the balance for another round through reset or hand it to ScoreBoard and the
 * midlet's menu or name entry. Images are loaded lazily for the screen in use and released in
 * hideNotify.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All game state lives in fields shared by paint and keyPressed. Every timer and animation step
 * counts paints rather than time, so the game runs at whatever rate paint is called.
 */
public final class RouletteCanvas extends Canvas {
    /**
     * The owning midlet, used only in keyPressed to switch the display to its menu canvas or to a
     * new name entry form.
     */
    private Wheelette_M2 midlet;
    /**
     * Layout size fixed in the constructor at 176 by 204 rather than read from the canvas; every
     * full-screen clip and fill uses these two values.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Toggled by the pound-group key during a spin. While true, paint skips the spin branch, so
     * spinCount, frame and cabinOffset hold still and the spin resumes where it stopped.
     */
    private boolean paused = false;
    boolean soundEnabled = true;
    /**
     * Copy of balance taken when the player saves from the results sheet; compared against the
     * five ScoreBoard scores.
     */
    int savedBalance = 0;
    int pendingScreen = 0;
    /**
     * Set to 1 when the player saves from the results sheet.
     */
    int gameOver = 0; 
    int gameStarted = 0;

    private int pointerX;
    private int pointerY;
    
    private int standX;
    private int standY;
    
    private int ticketX;
    private int ticketY;

    /**
     * Top-left corner of the two alternating wheel images; blackX and blackY place the black and
     * white segment overlays drawn over the cabins.
     */
    private int wheelX;
    private int wheelY;
    private int blackX;
    private int blackY;
    
    /**
     * Top-left of the magnifier images in the result animation; the winning number and its circle
     * are drawn at fixed points that fit each magnifier frame.
     */
    private int magnifyX;
    private int magnifyY;

    /**
     * 0 while the wheel turns, 1 once spinCount reaches targetSpin + 300. In phase 1 paint derives
     * winNumber, settles bets, runs the magnifier animation and outlines bet cabins in steady
     * blue.
     */
    private int phase;

    /**
     * Counts phase-1 paints starting at 1. Values below 40 pick the magnifier frame, and 50 opens
     * the results sheet.
     */
    private int resultTick;
    /**
     * Either 0 or 1; picks which of the two ticket and wheel image pairs is drawn, and flips on
     * the same stepped slowdown as the cabins.
     */
    private int ticketFrame;
    /**
     * Drawn once per spin in the range 100 to 199. The wheel slows at targetSpin + 50, +100, +150,
     * +200 and +250 and stops at +300, so a spin lasts 400 to 499 paints.
     */
    private int targetSpin;
    
    /**
     * One row per bet: column 0 holds the code (1-32 a number, 33 odd, 34 even, 35-38 green, red,
     * blue, black) and column 1 holds the stake. The other columns stay 0, so settleBet's column
     * loops add nothing for them.
     */
    private int[][] bets = new int[30][30];
    /**
     * Rows still to settle. placeBet sets it to betIndex + 1, and each settleBet call lowers it by
     * one and pays that row, so rows are settled from the highest down to 0.
     */
    private int pendingBets;
    /**
     * Index of the next free row; it advances only when a stake is accepted, so rows 0 to betIndex
     * - 1 hold the round's bets and row betIndex is empty.
     */
    private int betIndex;

    /**
     * Winning cabin number, 1 to 32, recomputed on every phase-1 paint from the stopped
     * cabinOffset.
     */
    private int winNumber;
    /**
     * Survives reset. placeBet subtracts stakes and settleBet adds payouts, and on the first paint
     * after a new game it is loaded from ScoreBoard.startBalance.
     */
    int balance;
    
    /**
     * Per-round payout totals by bet kind. Their sum is shown as the return on the results sheet,
     * and reset clears them.
     */
    private int numberWin, oddWin, colorWin;

    /**
     * 0 for the betting screen, 1 for the spin screen; only the fire key in mode 4 sets 1, and
     * reset sets 0.
     */
    private int screen;
    /**
     * Position of the left arrow in the stake popup; the right arrow is always drawn at x 131.
     */
    private int arrowX;
    private int arrowY;
    /**
     * Right edge and top of the bet button, since it is drawn with anchor 24 (TOP plus RIGHT).
     */
    private int betButtonX;
    private int betButtonY;
    /**
     * Shared origin of the stacked betting-screen layers: wheel, texts, color images and selection
     * overlays are all drawn at this one point.
     */
    private int wheelBetX;
    private int wheelBetY;

    /**
     * Selection inside the current area: 1 to 32 in mode 1, where it rotates the number labels, 1
     * to 2 in mode 2 and 1 to 4 in mode 3. A mode-1 placeBet overwrites it with the chosen number.
     */
    private int cursor;
    /**
     * chipIndex (0 to 4) is the highlighted chip in the stake popup; paint turns it into chipValue
     * 1, 5, 10, 25 or 50, which placeBet charges.
     */
    private int chipIndex;
    private int chipValue;

    /**
     * 1 while the stake popup is open; it hides the navigation arrows and makes left and right
     * keys move chipIndex instead of cursor.
     */
    private byte chipPopup;
    /**
     * Raised when a stake is confirmed; the end of the next betting paint sets cursor back to 1.
     */
    private byte resetCursor;
    /**
     * Betting stage: 0 intro popup, 1 numbers, 2 odd/even, 3 colors, 4 summary before the spin.
     */
    private byte mode;
    /**
     * Raised by placeBet when the stake would take balance below 0; the warning popup then shows
     * for 31 paints using popupTimer.
     */
    private byte insufficientFunds;
    /**
     * 1 after a stake is confirmed. The popup then shows returnAmount, and the next fire press
     * closes it instead of placing another bet.
     */
    private byte betConfirmed;
    /**
     * Raised when the pound key tries to finish betting with no first bet and a balance of at
     * least 1.
     */
    private byte noSelection;

    /**
     * 1 once the results sheet has been drawn; from then on the star and pound keys act on the
     * results.
     */
    private int finished;
    /**
     * Paint count for whichever warning popup is showing; both popups share it and reset it to 0
     * when they close.
     */
    private int popupTimer;
    /**
     * Cycles 0 to 5, one step per paint. Values 0-2 draw the bobbing arrows and indicator in their
     * base place and 3-5 shift them by 3 or 5 pixels.
     */
    private int blinkTick;
    /**
     * flashActive allows the single-area flash overlay after an area change; flashTick counts its
     * steps and those of the intro sweep.
     */
    private byte flashActive;
    private int flashTick;
    /**
     * Potential payout of the last confirmed stake, shown in the popup: 5 on a number shows 140,
     * and 10 on blue shows 100.
     */
    private int returnAmount;
    /**
     * Sum of every bet's potential payout this round.
     */
    private int totalBetAmount;
    
    /**
     * Total of this round's stakes, summed once in the summary (guarded by totalsDone) and shown
     * on the results sheet.
     */
    private int betSum;
    private int totalsDone;

    /**
     * Position of the balance sheet image on the summary screen.
     */
    private int balSheetX;
    private int balSheetY;

    /**
     * Origin of the summary text; each line sits 15 pixels below the previous one.
     */
    private int textX;
    private int textY;
    
    /**
     * 0 makes the next tick-1 paint load ScoreBoard.startBalance; 1, set by bet again, keeps the
     * current balance.
     */
    private byte restart = 0;
    
    /**
     * 1 right after leaving the intro; mode 1 then sweeps the number, odd/even and color overlays
     * once before normal drawing.
     */
    private byte flashing;

    // cabin positions around the wheel, the 64-step lap stored twice
    private int[] cabinXs = {37, 29, 28, 22, 18, 14, 12, 8, 8, 6, 8, 7, 9, 11, 11, 14, 20, 24, 27, 32, 39, 45, 50, 56, 64,
        71, 77, 84, 93, 100, 105, 112, 118, 124, 129, 133, 139, 142, 144, 146, 148, 148, 149, 148, 149, 146, 143,
        139, 137, 131, 129, 122, 117, 109, 106, 98, 91, 82, 78, 69, 62, 54, 50, 42, 37, 29, 28, 22, 18, 14, 12, 8,
        8, 6, 8, 7, 9, 11, 11, 14, 20, 24, 27, 32, 39, 45, 50, 56, 64, 71, 77, 84, 93, 100, 105, 112, 118, 124, 129,
        133, 139, 142, 144, 146, 148, 148, 149, 148, 149, 146, 143, 139, 137, 131, 129, 122, 117, 109, 106, 98, 91,
        82, 78, 69, 62, 54, 50, 42};
    
    /**
     * Each entry pairs with cabinXs at the same index, and both tables hold 128 entries, so i +
     * cabinOffset, at most 62 + 63 = 125, stays inside both.
     */
    private int[] cabinYs = {17+4, 21+4, 28+4, 33+4, 38+4, 44+4, 49+4, 56+4, 65+4, 72+4, 78+4,
        85+4, 93+4, 100+4, 105+4, 112+4, 118+4, 123+4, 127+4, 131+4, 136+4, 139+4, 142+4,
        144+4, 147+4, 147+4, 147+4, 145+4, 146+4, 143+4, 141+4, 137+4, 133+4, 128+4, 127+4, 120+4, 
        113+4,105+4, 105+4, 96+4, 88+4, 79+4, 77+4, 68+4, 60+4, 52+4, 48+4, 40+4, 34+4, 27+4, 26+4,
        19+4, 15+4, 10+4, 11+4, 7+4, 7+4, 5+4, 5+4, 5+4, 6+4, 8+4, 9+4, 12+4,17+4, 21+4, 28+4, 33+4,
        38+4, 44+4, 49+4, 56+4, 65+4, 72+4, 78+4,85+4, 93+4, 100+4, 105+4, 112+4, 118+4, 123+4, 127+4,
        131+4, 136+4, 139+4, 142+4, 144+4, 147+4,147+4, 147+4, 145+4, 146+4, 143+4, 141+4, 137+4, 133+4,
        128+4, 127+4, 120+4,113+4,105+4, 105+4, 96+4, 88+4, 79+4, 77+4, 68+4, 60+4, 52+4, 48+4, 40+4,
        34+4, 27+4, 26+4, 19+4, 15+4, 10+4, 11+4, 7+4, 7+4, 5+4, 5+4, 5+4, 6+4, 8+4, 9+4, 12+4};
    
    /**
     * Sixteen label slots around the betting wheel, of which slots 2 to 15 are drawn. Slot 8 (x
     * 87) sits at the centre next to the indicator at x 88 and shows the number a mode-1 bet
     * takes.
     */
    private int[] labelXs = { 4+4, 1+4, 16+4, 22+4, 31+4, 42+4, 54+4, 68+4, 83+4, 98+4, 110+4, 123+4,
                              134+4, 143+4, 151+4, 153+4 };
    
    private int[] labelYs = { 24, 35, 53, 65, 78, 87, 93, 97, 97, 96, 91, 85,
                              76, 65, 51, 36 };
    
    private Image background;
    private Image stand;
    private Image ticketOne;
    private Image ticketTwo;
    private Image blackSegment;
    private Image whiteSegment;
    private Image wheelOne;
    private Image wheelTwo;
    /**
     * Entries 1 to 5 are loaded in showNotify and entry 0 is never used; paint picks entries 1 to
     * 4 through cabinFrame.
     */
    private Image[] redCabins = new Image[6];
    private Image[] blueCabins = new Image[6];
    private Image[] greenCabins = new Image[6];
    private Image[] blackCabins = new Image[6];

    /**
     * chipImages[k + 1] is drawn at the slot that chipIndex k highlights, so chip images 1 to 5
     * stand for stakes 1, 5, 10, 25 and 50.
     */
    private Image[] chipImages = new Image[6];
  
    /**
     * These three arrays use entries 1 and 2 only; betWheels alternates with cursor parity, and
     * betTexts and arrowSelects follow the odd/even choice and the arrow direction.
     */
    private Image[] betWheels = new Image[3];
    private Image[] betTexts = new Image[3];
    private Image[] arrowSelects = new Image[3];
    /**
     * Entries 1 to 4, indexed directly by cursor in mode 3.
     */
    private Image[] colorImages = new Image[5];
    /**
     * Entries 1 to 4, loaded on the spin screen for the result animation.
     */
    private Image[] magnifiers = new Image[5]; 

    private Image wheelCenter;
    private Image betButton;
    private Image bettingScreen;
    private Image bettingLabel;

    private Image arrowRightImage;
    private Image arrowLeftImage;
    private Image navLeft;
    private Image navRight;
    private Image indicator;
    private Image noSelectImage;
    private Image oddSelectImage;
    private Image colorSelectImage;
    private Image balanceSheet;
    private Image saveButton;
    private Image betAgainButton;
    private Image popup;
    private Image joyImage;

    /**
     * Paints since the spin started (0 after reset); it drives the slowdown stages, the stop and
     * the red/blue blink of bet outlines.
     */
    private int spinCount;
    /**
     * Spin-screen paint counter tested for divisibility by 2, 3, 5, 6, 8 and 10 to pace the wheel.
     */
    private int frame;
    /**
     * Rotation step 0 to 63; it is added to each cabin's lap index to place that cabin.
     */
    private int cabinOffset;
    /**
     * Cabin image frame 1 to 4, chosen from cabinOffset so each cabin's image matches its place on
     * the wheel.
     */
    private int cabinFrame;
    /**
     * Paints since construction or reset. Tick 1 sets the starting balance, and tick parity or
     * multiples of 3 time the blinking.
     */
    private int tick;
    private Random random;

    /**
     * Sets the fixed layout positions and starting counters; this class loads no images here. A
     * failure in TextDraw.init is printed and construction goes on.
     */
    RouletteCanvas(Wheelette_M2 midlet) {
        this.midlet = midlet;
        this.screenWidth = 176;
        this.screenHeight = 204;
        this.random = new Random();
        this.pointerX = 0;
        this.pointerY = 0;

        this.standX = 49;
        this.standY = 75;

        this.ticketX = 49;
        this.ticketY = 174;

        this.wheelX = 15;
        this.wheelY = 17;
        this.blackX = 10;
        this.blackY = 13;
    
        this.magnifyX = 24;
        this.magnifyY = 62+5;

        this.spinCount = 0;
        this.frame = 0;
        this.cabinFrame = 1;
        this.cabinOffset = 0;

        this.tick = 0;

        this.screen = 0;
        this.arrowX = 22+4;
        this.arrowY = 114+4;

        this.betButtonX = this.screenWidth - 10;
        this.betButtonY = this.screenHeight - 25;

        this.wheelBetX = 14;
        this.wheelBetY = 29;

        this.balSheetX = -3;
        this.balSheetY = 83;

        this.textX = 8+4;
        this.textY = 112+4;

        this.finished = 0;
        this.cursor = 1;
        this.chipValue = 1;
        this.returnAmount = 0;
        this.blinkTick = 0;
        this.flashActive = 1;
        this.flashTick = 0;

        try {
            TextDraw.init();
        } catch (Exception e) {
            System.out.println("Image Not Found" + e);
        }
    }

    public final void showNotify() {
        // Loads the cabin, chip and color images, the balance sheet and the joy image, none of
        // which paint loads itself, so this must have run since the last hideNotify before those
        // images are drawn. The null checks skip images already present, and because one catch
        // covers the whole block, a failed load leaves the rest of the batch unloaded until the
        // next call.
        try {
            for (int i = 1; i < 6; i++) {
                if (redCabins[i] == null)
                    redCabins[i] = Image.createImage("/red" + i + ".png");
                if (blueCabins[i] == null)
                    blueCabins[i] = Image.createImage("/blu" + i + ".png");
                if (greenCabins[i] == null)
                    greenCabins[i] = Image.createImage("/green" + i + ".png");
                if (blackCabins[i] == null)
                    blackCabins[i] = Image.createImage("/blak" + i + ".png");
                if (chipImages[i] == null)
                    chipImages[i] = Image.createImage("/bet/chip" + i + ".png");
            }
            for (int i =1; i < 5; i++) {
                if (colorImages[i] == null)
                    colorImages[i] = Image.createImage("/bet/color" + i + ".png");
            }
            if (balanceSheet == null)
                balanceSheet = Image.createImage("/bet/bal_sheet.png");
            if (joyImage == null)
                joyImage = Image.createImage("/joy.png");
            
        } catch (Exception e) {
        }
    }

    public final void hideNotify() {
        // Drops every image reference while the canvas is hidden so the memory can be reclaimed;
        // showNotify and paint reload them through their null checks. The loops start at 1 because
        // slot 0 of each array is never filled.
        background = null;
        stand = null;
        ticketOne = null;
        ticketTwo = null;
        wheelOne = null;
        wheelTwo = null;
        blackSegment = null;
        whiteSegment = null;
        
        for (int i = 1; i < 6; i++) {
            redCabins[i] = null;
            blueCabins[i] = null;
            greenCabins[i] = null;
            blackCabins[i] = null;
            chipImages[i] = null;
        }
        for (int i = 1; i < 3; i++) {
            betWheels[i] = null;
            betTexts[i] = null;
            arrowSelects[i] = null;
        }
        for (int i = 1; i < 5; i++) {
            colorImages[i] = null;
        }
        for (int i = 1; i < 5; i++) {
            magnifiers[i] = null;
        }
        wheelCenter = null;
        bettingScreen = null;
        bettingLabel = null;
        betButton = null;
        balanceSheet = null;
        arrowRightImage = null;
        arrowLeftImage = null;
        navLeft = null;
        navRight = null;
        noSelectImage = null;
        oddSelectImage = null;
        colorSelectImage = null;
        indicator = null;
        joyImage = null;
        saveButton = null;
        betAgainButton = null;
        popup = null;
    }

    /**
     * Draws one frame and also advances the game: the spin branch moves the wheel, settles bets
     * and shows results, the betting branch draws the current mode and its popups, and the last
     * branch draws the pause box.
     */
    public final void paint(Graphics graphics) {

        // On tick 1 after construction or reset, the balance is taken from ScoreBoard.startBalance
        // unless bet again set restart. A balance of 0 or less becomes 1000, so a round that ends
        // at 0 starts the next one at 1000.
        ++this.tick;
        if (this.tick == 1) {
            if (restart == 0)
                this.balance = ScoreBoard.startBalance;
            if (this.balance <= 0) {
                this.balance = 1000;
            }
        }
        // When paused on screen 1 this test fails and so does the screen-0 test below, so the
        // pause box is drawn and no spin state moves.
        if ((!paused) && (this.screen == 1)) {
            // Betting-screen images are released while spinning so that only one screen's images
            // are held at a time.
            arrowRightImage = null;
            arrowLeftImage = null;
            navLeft = null;
            navRight = null;
            noSelectImage = null;
            oddSelectImage = null;
            colorSelectImage = null;
            indicator = null;
            bettingScreen = null;
            bettingLabel = null;
            betButton = null;
            
            for (int i = 1; i < 3; i++) {
                betWheels[i] = null;
                betTexts[i] = null;
                arrowSelects[i] = null;
            }

            // targetSpin is drawn only on the first spin paint. nextInt() % 100 lies in -99 to 99,
            // its absolute value in 0 to 99, so targetSpin ends up between 100 and 199.
            this.spinCount += 1;
            if (this.spinCount < 2) {
                this.targetSpin = (Math.abs(this.random.nextInt() % 100) + 100);
                System.out.println("rnd_num " + this.targetSpin);
            }

            try {
                // Spin images are loaded only when missing, so only the first spin paint after a
                // release pays the load cost; a failed load is ignored and retried next paint.
                for (int i = 1; i < 5; i++) {
                    if (magnifiers[i] == null)
                        magnifiers[i] = Image.createImage("/magnify" + i + ".png");
                }
                if (background == null)
                    background = Image.createImage("/bg.png");

                if (wheelOne == null)
                    wheelOne = Image.createImage("/wheel1.png");
                if (wheelTwo == null)
                    wheelTwo = Image.createImage("/wheel2.png");
                if (blackSegment == null)
                    blackSegment = Image.createImage("/wheelblak.png");
                if (whiteSegment == null)
                    whiteSegment = Image.createImage("/wheelwhite.png");

                if (wheelCenter == null)
                    wheelCenter = Image.createImage("/whee1.png");
                if (stand == null)
                    stand = Image.createImage("/stand1.png");
                if (ticketOne == null)
                    ticketOne = Image.createImage("/ticket1.png");
                if (ticketTwo == null)
                    ticketTwo = Image.createImage("/ticket2.png");
            } catch (Exception e) {
            }
            // Anchor 20 is TOP plus LEFT. The four fills below draw a 2-pixel brown frame around
            // the 176 by 204 area.
            graphics.drawImage(background, 0, 0, 20);
            graphics.setColor(89, 45, 0);
            graphics.fillRect(0, 0, 2, 204); 
            graphics.fillRect(174, 0, 2, 204);
            graphics.fillRect(0, 0, 176, 2); 
            graphics.fillRect(0, 202, 176, 2); 
            graphics.drawImage(stand, this.standX, this.standY, 20);
                      
            // Flips ticketFrame with the same stepped slowdown as cabinOffset below, but tests
            // frame before it is advanced, so the ticket and wheel images and the cabins change on
            // different paints.
            if ((this.frame % 2 == 0) && (this.spinCount < this.targetSpin + 50)) {
                if (this.ticketFrame == 0) {
                    this.ticketFrame = 1;
                }
                else if (this.ticketFrame == 1) {
                    this.ticketFrame = 0;
                }
               
            } else if ((this.frame % 3 == 0) && (this.spinCount < this.targetSpin + 100)) {
                if (this.ticketFrame == 0) {
                    this.ticketFrame = 1;
                }
                else if (this.ticketFrame == 1) {
                    this.ticketFrame = 0;
                }
                
            } else if ((this.frame % 5 == 0) && (this.spinCount < this.targetSpin + 150)) {
                if (this.ticketFrame == 0) {
                    this.ticketFrame = 1;
                }
                else if (this.ticketFrame == 1) {
                    this.ticketFrame = 0;
                }
                
            } else if ((this.frame % 6 == 0) && (this.spinCount < this.targetSpin + 200)) {
                if (this.ticketFrame == 0) {
                    this.ticketFrame = 1;
                }
                else if (this.ticketFrame == 1) {
                    this.ticketFrame = 0;
                }
            }
             else if ((this.frame % 8 == 0) && (this.spinCount < this.targetSpin + 250)) {
                if (this.ticketFrame == 0) {
                    this.ticketFrame = 1;
                }
                else if (this.ticketFrame == 1) {
                    this.ticketFrame = 0;
                }
               
            } else if ((this.frame % 10 == 0) && (this.spinCount < this.targetSpin + 300)) {
                if (this.ticketFrame == 0) {
                    this.ticketFrame = 1;
                }
                else if (this.ticketFrame == 1) {
                    this.ticketFrame = 0;
                }
            }

            // The wheel centre is drawn at a fixed 46,45 over whichever wheel image is showing.
            if (this.ticketFrame == 0) {
                graphics.drawImage(ticketOne, this.ticketX, this.ticketY, 20);
                graphics.drawImage(wheelOne, this.wheelX, this.wheelY, 20);
                graphics.drawImage(wheelCenter, 46, 45, 20);
            } else if (this.ticketFrame == 1) {
                graphics.drawImage(ticketTwo, this.ticketX, this.ticketY, 20);
                graphics.drawImage(wheelTwo, this.wheelX, this.wheelY, 20);
                graphics.drawImage(wheelCenter, 46, 45, 20);
            }
            // Wraps the lap before drawing. The increment further down can leave 64 in place until
            // this test on the next paint.
            if (this.cabinOffset >= 64) {
                this.cabinOffset = 0;
            }
            try {
                int i, number = 1;
                
                // i steps by 2, so 32 cabins sit on the 64-step lap, and number is each cabin's
                // number. Green holds 1-5 (i 0-8), red 6-15 (i 10-28), blue 16-18 (i 30-34) and
                // black 19-32 (i 36-62). These bands match the colour codes in settleBet.
                for (i = 0; i < 10; i = i + 2, number++) {
                    // Outlines every cabin named by a bet row from 0 to betIndex. While spinning
                    // (phase 0) the outline alternates blue and red each paint; once stopped it
                    // stays blue. Codes 33-38 never equal number, so only number bets get outlined.
                    for (int rep = 0; rep < this.betIndex + 1; rep++) {
                        if (number == this.bets[rep][0]) {
                            if (this.phase == 0) {
                                if (this.spinCount % 2 == 0)
                                    graphics.setColor(0, 0, 255);
                                else {
                                    graphics.setColor(255, 0, 0);
                                }
                                graphics.drawRect(this.cabinXs[(i + this.cabinOffset)] + 1, this.cabinYs[(i + this.cabinOffset)] + 1, 15, 15);
                            } else if (this.phase == 1) {
                                graphics.setColor(0, 0, 255);
                                graphics.drawRect(this.cabinXs[(i + this.cabinOffset)] + 1, this.cabinYs[(i + this.cabinOffset)] + 1, 15, 15);
                            }
                        }
                    }
                   
                    // Drawn after its outline, so the cabin image lies on top of the rectangle.
                    graphics.drawImage(greenCabins[this.cabinFrame], this.cabinXs[(i + this.cabinOffset)], this.cabinYs[(i + this.cabinOffset)], 20);
                }
                
                // Red band: same outline rule as the green loop, for numbers 6 to 15 at lap
                // indices 10 to 28.
                for (i = 10,number=6; i  <  30  ; i = i + 2, number++) {
                    for (int rep = 0; rep < this.betIndex + 1; rep++) {
                        if (number == this.bets[rep][0])
                            if (this.phase == 0) {
                                if (this.spinCount % 2 == 0)
                                    graphics.setColor(0, 0, 255);
                                else {
                                    graphics.setColor(255, 0, 0);
                                }
                                graphics.drawRect(this.cabinXs[(i + this.cabinOffset)] + 1, this.cabinYs[(i + this.cabinOffset)] + 1, 15, 15);
                            } else if (this.phase == 1) {
                                graphics.setColor(0, 0, 255);
                                graphics.drawRect(this.cabinXs[(i + this.cabinOffset)] + 1, this.cabinYs[(i + this.cabinOffset)] + 1, 15, 15);
                            }
                    }
                    
                    graphics.drawImage(redCabins[this.cabinFrame], this.cabinXs[(i + this.cabinOffset)], this.cabinYs[(i + this.cabinOffset)], 20);
                }
               
                
                // Blue band: numbers 16 to 18 at lap indices 30 to 34.
                for (i = 30,number=16  ; i  <  36 ; i = i + 2, number++) {
                    for (int rep = 0; rep < this.betIndex + 1; rep++) {
                        if (number == this.bets[rep][0])
                            if (this.phase == 0) {
                                if (this.spinCount % 2 == 0)
                                    graphics.setColor(0, 0, 255);
                                else {
                                    graphics.setColor(255, 0, 0);
                                }
                                graphics.drawRect(this.cabinXs[(i + this.cabinOffset)] + 1, this.cabinYs[(i + this.cabinOffset)] + 1, 15, 15);
                            } else if (this.phase == 1) {
                                graphics.setColor(0, 0, 255);
                                graphics.drawRect(this.cabinXs[(i + this.cabinOffset)] + 1, this.cabinYs[(i + this.cabinOffset)] + 1, 15, 15);
                            }
                    }
                   
                    graphics.drawImage(blueCabins[this.cabinFrame], this.cabinXs[(i + this.cabinOffset)], this.cabinYs[(i + this.cabinOffset)], 20);
                }
               
                
                // Black band: numbers 19 to 32 at lap indices 36 to 62, which completes the 32
                // cabins.
                for (i = 36,number=19; i  <  64; i = i + 2, number++) {
                    for (int rep = 0; rep < this.betIndex + 1; rep++) {
                        if (number == this.bets[rep][0])
                            if (this.phase == 0) {
                                if (this.spinCount % 2 == 0)
                                    graphics.setColor(0, 0, 255);
                                else {
                                    graphics.setColor(255, 0, 0);
                                }
                                graphics.drawRect(this.cabinXs[(i + this.cabinOffset)] + 1, this.cabinYs[(i + this.cabinOffset)] + 1, 15, 15);
                            } else if (this.phase == 1) {
                                graphics.setColor(0, 0, 255);
                                graphics.drawRect(this.cabinXs[(i + this.cabinOffset)] + 1, this.cabinYs[(i + this.cabinOffset)] + 1, 15, 15);
                            }
                    }
                   
                    graphics.drawImage(blackCabins[this.cabinFrame], this.cabinXs[(i + this.cabinOffset)], this.cabinYs[(i + this.cabinOffset)], 20);
                }
               
            } catch (Exception e) {
                // A failure here stops the remaining cabins for this paint only; the next paint
                // draws them all again.
                System.out.println("cabin " + e);
            }

            this.frame += 1;

            // the wheel turns more rarely the longer it has been spinning
            if ((this.frame % 2 == 0) && (this.spinCount < this.targetSpin + 50)) {
                // A branch fires when its divisor divides frame and spinCount is below its limit,
                // and earlier stages that have expired simply let later ones fire. With spinCount
                // between targetSpin + 100 and +150, steps come on frames divisible by 5, 6, 8 or
                // 10, and from targetSpin + 300 no branch fires.
                ++this.cabinOffset;
                
            } else if ((this.frame % 3 == 0) && (this.spinCount < this.targetSpin + 100)) {
                ++this.cabinOffset;
               
            } else if ((this.frame % 5 == 0) && (this.spinCount < this.targetSpin + 150)) {
                ++this.cabinOffset;
               
            } else if ((this.frame % 6 == 0) && (this.spinCount < this.targetSpin + 200)) {
                ++this.cabinOffset;
               
            }
             else if ((this.frame % 8 == 0) && (this.spinCount < this.targetSpin + 250)) {
                ++this.cabinOffset;
            } else if ((this.frame % 10 == 0) && (this.spinCount < this.targetSpin + 300)) {
                ++this.cabinOffset;
            }
            
            
            
            // Picks the cabin frame by offset band: 8-12 and 23-29 give 1, 2-7 and 13-22 give 2,
            // 0-1, 30-39 and 47-63 give 3, and 40-46 give 4. An offset of 64 matches no band and
            // keeps the previous frame.
            if (((this.cabinOffset < 8) || (this.cabinOffset > 12)) && ((this.cabinOffset < 23) || (this.cabinOffset > 29))) {
                if (((this.cabinOffset >= 2) && (this.cabinOffset <= 7)) || ((this.cabinOffset >= 13) && (this.cabinOffset <= 22))) {
                    this.cabinFrame = 2;
                }
                else if (((this.cabinOffset >= 30) && (this.cabinOffset <= 39)) || ((this.cabinOffset >= 47) && (this.cabinOffset <= 63)) || ((this.cabinOffset >= 0) && (this.cabinOffset <= 1))) {
                    this.cabinFrame = 3;
                }
                else if ((this.cabinOffset >= 40) && (this.cabinOffset <= 46)) {
                    this.cabinFrame = 4;
                }
            }
            else {
                this.cabinFrame = 1;
            }

            // The segment overlays are drawn after the cabins so they cover them.
            graphics.drawImage(blackSegment, this.blackX, this.blackY, 20);
            graphics.drawImage(whiteSegment, this.blackX + 5, this.blackY, 20);

            // Uses the same limit as the last slowdown stage, so cabinOffset has stopped by the
            // time phase becomes 1. resultTick reaches 1 on this same paint.
            if (this.spinCount >= this.targetSpin + 300) {
                this.phase = 1;

                this.resultTick += 1;
            }

            // cabinOffset no longer changes here, so every phase-1 paint derives the same
            // winNumber. Offset 64 gives (64 + 28 - 64) / 2 = 14, the same as offset 0 after the
            // wrap.
            if (this.phase == 1) {


                // Maps the stop offset to a cabin number two lap steps per cabin. Offset 20 gives
                // (28-20)/2 = 4, offset 21 rounds down to 3, offset 40 gives (64+28-40)/2 = 26,
                // and offset 0 gives 14. Offsets 27 and 28 are set to 32 directly, since the
                // formula's 0 stands for cabin 32.
                if ((this.cabinOffset == 28) || (this.cabinOffset == 27)) this.winNumber = 32;
                else if (this.cabinOffset < 28)
                    this.winNumber = (28 - this.cabinOffset) / 2;
                else if (this.cabinOffset > 28) {
                    this.winNumber = (64 + (28 - this.cabinOffset)) / 2;
                }
            }

            // Large bold font for the winning number drawn inside the magnifier.
            graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
            if (this.phase == 1) {
                // Timeline by resultTick: 1-2 magnifier 1 alone, 3-5 frame 2 with the number, 6-8
                // frame 3, 9-29 frame 4, then 30-32 frame 3, 33-35 frame 2, 36-39 frame 1, and
                // nothing from 40 until the sheet at 50.
                graphics.setColor(160, 70, 0);
                if (this.resultTick < 3) {
                    graphics.drawImage(magnifiers[1], this.magnifyX, this.magnifyY, 20);
                    
                } else if (this.resultTick < 6) {
                    graphics.drawImage(magnifiers[2], this.magnifyX, this.magnifyY, 20);
                    graphics.drawString("" + this.winNumber, 73, 114 , 20);
                    graphics.drawArc(65, 106, 30, 30, 0, 360);
                } else if (this.resultTick < 9) { 
                 graphics.drawImage(magnifiers[3], this.magnifyX, this.magnifyY, 20);
                 graphics.drawString("" + this.winNumber, 72,92 , 20);
                 graphics.drawArc(63, 84, 30, 30, 0, 360);
                
                } else if (this.resultTick < 12) {
                    graphics.drawImage(magnifiers[4], this.magnifyX, this.magnifyY, 20);
                    graphics.drawString("" + this.winNumber, 75,90, 20);
                    graphics.drawArc(67, 82, 30, 30, 0, 360);
                } else if (this.resultTick < 30) {
                    graphics.drawImage(magnifiers[4], this.magnifyX, this.magnifyY, 20);
                    graphics.drawString("" + this.winNumber, 75,90, 20); 
                    graphics.drawArc(67, 82, 30, 30, 0, 360);
                } else if (this.resultTick < 33) {
                 graphics.drawImage(magnifiers[3], this.magnifyX, this.magnifyY, 20);
                 graphics.drawString("" + this.winNumber, 72,92 , 20);
                 graphics.drawArc(63, 84, 30, 30, 0, 360);
                
                } else if (this.resultTick < 36) {
                    graphics.drawImage(magnifiers[2], this.magnifyX, this.magnifyY, 20);
                    graphics.drawString("" + this.winNumber, 73,114 , 20);
                    graphics.drawArc(65, 106, 30, 30, 0, 360);
                } else if (this.resultTick < 40) {
                    graphics.drawImage(magnifiers[1], this.magnifyX, this.magnifyY, 20);
                }
            }

            
            // One row is paid per paint, starting on the paint the wheel stops. There are at most
            // 29 rows, so every row is paid before resultTick reaches 50. settleBet changes
            // balance itself and returns it, so this assignment keeps the same value.
            if ((this.phase == 1) && (this.pendingBets > 0)) {
                this.balance = settleBet(this.winNumber, this.bets);
            }

            if ((this.phase == 1) && (this.resultTick >= 50)) {
                try {
                    // The results buttons load only when the sheet first appears; screen 0
                    // releases them again.
                    if (saveButton == null)
                    {
                        saveButton = Image.createImage("/bet/save.png");
                    }

                    if (betAgainButton == null)
                    {
                        betAgainButton = Image.createImage("/bet/betagain.png");
                    }
                } catch (Exception e) {
                }
                // finished makes the star key save and the pound key bet again.
                this.finished = 1;
                graphics.setColor(160, 70, 0);
                graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                graphics.drawImage(balanceSheet, 5, 36, 20);

                // The return is the sum of the three payout totals, which include the stakes back,
                // so a 10 winning on red shows 30.
                TextDraw.draw(graphics, "Your Bet Amt $" + betSum, 88, 70, 20, 0, TextDraw.largeFont);
                TextDraw.draw(graphics, "Your Return $" + (this.numberWin + this.oddWin + this.colorWin), 88, 85, 20, 0, TextDraw.largeFont);
                TextDraw.draw(graphics, "Balance $" + this.balance, 88, 110, 20, 0, TextDraw.largeFont);

                // Restores the full-screen clip before drawing the buttons, so a clip set during
                // the text drawing does not cut them.
                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                // Save sits bottom-left and bet again bottom-right; in keyPressed the star-group
                // key saves and the pound-group key bets again.
                graphics.drawImage(saveButton, 0, this.screenHeight - 20, 20);
                graphics.drawImage(betAgainButton, this.screenWidth - 65, this.screenHeight - 20, 20);
                
                return;
            }
        }
        else if (this.screen == 0){
        	// Spin-screen images are released while betting, mirroring the release in the spin
        	// branch.
        	background = null;
            wheelOne = null;
            wheelTwo = null;
            blackSegment = null;
            whiteSegment = null;
            saveButton = null;
            betAgainButton = null;

            wheelCenter = null;
            stand = null;
            ticketOne = null;
            ticketTwo = null;

            for (int i = 1; i < 5; i++) {
                magnifiers[i] = null;
            }
            
            try {
                // Betting images are loaded only when missing; failures are ignored and retried on
                // the next paint.
                for (int i = 1; i < 3; i++) {
                    if (betWheels[i] == null)
                        betWheels[i] = Image.createImage("/bet/wheel" + i + ".png");
                    if (betTexts[i] == null)
                        betTexts[i] = Image.createImage("/bet/text" + i + ".png");
                    if (arrowSelects[i] == null)
                        arrowSelects[i] = Image.createImage("/bet/aroselect" + i + ".png");
                }
                if (bettingScreen == null)
                    bettingScreen = Image.createImage("/bet/bettingscreen.png");

                if (bettingLabel == null)
                    bettingLabel = Image.createImage("/bet/betting.png");
                if (betButton == null)
                    betButton = Image.createImage("/bet/bet.png");

                if (arrowRightImage == null)
                    arrowRightImage = Image.createImage("/aro_r.png");
                if (arrowLeftImage == null)
                    arrowLeftImage = Image.createImage("/aro_l.png");
                if (navLeft == null)
                    navLeft = Image.createImage("/arrow_left.png");
                if (navRight == null)
                    navRight = Image.createImage("/arrow_right.png");

                if (noSelectImage == null)
                    noSelectImage = Image.createImage("/nosel.png");
                if (oddSelectImage == null)
                    oddSelectImage = Image.createImage("/oddsel.png");
                if (colorSelectImage == null)
                    colorSelectImage = Image.createImage("/colorsel.png");
                if (indicator == null)
                    indicator = Image.createImage("/indicator.png");
            } catch (Exception e) {
            }
            graphics.drawImage(bettingScreen, 0, 0, 20);

            
            // Summary before the spin: the stake popup and the mode 1-3 screens are not drawn in
            // this mode.
            if (mode == 4) {
                drawBetHeader(graphics);
                graphics.drawImage(balanceSheet, balSheetX , balSheetY, 20);
                // totalsDone makes the stakes count once per round; without it every summary paint
                // would add them to betSum again. Row betIndex is empty and adds 0.
                if (this.totalsDone == 0) {
                    for (int rep = 0; rep <this.betIndex + 1; rep++) {
                      this.betSum += this.bets[rep][1];
                    }
                    this.totalsDone = 1;
                 }
                // The fixed headings and divider lines are redrawn on each pass, and each pass
                // adds one row's entry. A number goes 15 pixels further right per row index, while
                // odd/even and each color have a fixed place of their own.
                for (int rep = 0; rep <this.betIndex + 1; rep++) {
                 
                  TextDraw.draw(graphics, "Total Amt Bet $" + this.betSum, this.textX + 75 - 5, this.textY, 20, 0, TextDraw.largeFont);
                  TextDraw.draw(graphics, "Number   " , this.textX + 38, this.textY + 15, 20, 0, TextDraw.largeFont);
                  TextDraw.draw(graphics, "Odd/Even  " , this.textX + 40, this.textY + 30, 20, 0, TextDraw.largeFont);
                  TextDraw.draw(graphics, "Color  " , this.textX + 30, this.textY + 45, 20, 0, TextDraw.largeFont);
                  graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                  graphics.setColor(0, 0, 0);
                  graphics.drawLine(14, 126, 147, 126);
                  graphics.drawLine(78, 127, 78, 179);
        
                    // Row betIndex, or a row cleared after a refused stake, holds code 0 and
                    // matches none of these branches.
                    if ((this.bets[rep][0] > 0) && (this.bets[rep][0] <= 32)) {
                      TextDraw.draw(graphics, " " + this.bets[rep][0], this.screenWidth / 2 + rep * 15, this.textY + 15, 20, 0, TextDraw.largeFont);
                    }
                    else if (this.bets[rep][0] == 33) {
                      TextDraw.draw(graphics, "Odd", this.screenWidth / 2 + 5, this.textY + 30, 20, 0, TextDraw.largeFont);
                    }
                    else if (this.bets[rep][0] == 34) {
                      TextDraw.draw(graphics, "Even", this.screenWidth / 2 + 35, this.textY + 30, 20, 0, TextDraw.largeFont);
                    }
                    else if (this.bets[rep][0] == 35) {
                      graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                      graphics.setColor(0, 255, 0);
                      graphics.fillRect(this.screenWidth / 2 - 4, this.textY + 45, 8, 8);
                      TextDraw.draw(graphics, "G", this.screenWidth / 2, this.textY + 45, 20, 0, TextDraw.largeFont);
                    }
                    else if (this.bets[rep][0] == 36) {
                      graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                      graphics.setColor(255, 0, 0);
                      graphics.fillRect(this.screenWidth / 2 - 4 + 12, this.textY + 45, 8, 8);
                      TextDraw.draw(graphics, "R", this.screenWidth / 2 + 12, this.textY + 45, 20, 0, TextDraw.smallFont);
                    }
                    else if (this.bets[rep][0] == 37) {
                      graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                      graphics.setColor(0, 0, 255);
                      graphics.fillRect(this.screenWidth / 2 - 4 + 24, this.textY + 45, 8, 8);
                      TextDraw.draw(graphics, "B", this.screenWidth / 2 + 24, this.textY + 45, 20, 0, TextDraw.smallFont);
                    }
                    else if (this.bets[rep][0] == 38) {
                      graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                      graphics.setColor(0, 0, 0);
                      graphics.fillRect(this.screenWidth / 2 - 4 + 36, this.textY + 45, 8, 8);
                      // Blue (37) and black (38) both show the letter B and are told apart only by
                      // the square's fill color.
                      TextDraw.draw(graphics, "B", this.screenWidth / 2 + 36, this.textY + 45, 20, 0, TextDraw.smallFont);
                    }
                    
                }
                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            }
            else if (this.chipPopup == 1) {

                // chipValue follows chipIndex only when this branch paints, so placeBet charges
                // the stake shown on the last painted popup.
                if (this.chipIndex == 0)
                    chipValue = 1;
                else if (this.chipIndex == 1)
                    chipValue = 5;
                else if (this.chipIndex == 2)
                    chipValue = 10;
                else if (this.chipIndex == 3)
                    chipValue = 25;
                else if (this.chipIndex == 4)
                    chipValue = 50;
                
                drawBetHeader(graphics);
                
                try {
                    if (popup == null) {
                        popup = Image.createImage("/popup1.png");
                    }
                } catch (Exception e) {
                }
                // Anchor 17 is TOP plus HCENTER, so the popup is centred on x 88.
                graphics.drawImage(popup, this.screenWidth / 2, 70, 17);

                graphics.drawImage(chipImages[1], 18, 85, 20);

                graphics.drawImage(chipImages[2], 45, 97, 20);

                graphics.drawImage(chipImages[3], 74, 101, 20);

                graphics.drawImage(chipImages[4], 103, 95, 20);

                graphics.drawImage(chipImages[5], 130, 85, 20);

                // The yellow frame around the chosen chip is drawn on even ticks only, so it
                // blinks.
                graphics.setColor(255, 255, 0);
                if (this.chipIndex == 0) {
                    if (this.tick % 2 == 0) {
                        graphics.drawRect(18, 85, 26, 26);
                    }
                } else if (this.chipIndex == 1) {
                    if (this.tick % 2 == 0) {
                        graphics.drawRect(45, 97, 26, 26);
                    }
                } else if (this.chipIndex == 2) {
                    if (this.tick % 2 == 0) {
                        graphics.drawRect(74, 101, 26, 26);
                    }
                } else if (this.chipIndex == 3) {
                    if (this.tick % 2 == 0) {
                        graphics.drawRect(103, 95, 26, 26);
                    }
                } else if ((this.chipIndex == 4) && 
                  (this.tick % 2 == 0)) {
                    graphics.drawRect(130, 85, 26, 26);
                }

                // At either end of the chip row the outer arrow is drawn plain and only the arrow
                // pointing inward bobs. The middle chips bob both arrows outward by 5 pixels
                // during blinkTick 3-5.
                if (this.chipIndex == 0) {
                    graphics.drawImage(arrowLeftImage, this.arrowX, this.arrowY, 20);
                    if (this.blinkTick <= 2)
                        graphics.drawImage(arrowSelects[1], this.arrowX + (131 - this.arrowX), this.arrowY, 20);
                    else if (this.blinkTick <= 5) {
                        graphics.drawImage(arrowSelects[1], this.arrowX + (131 - this.arrowX) + 5, this.arrowY, 20);
                    }
                } else if ((this.chipIndex == 1) || (this.chipIndex == 2) || (this.chipIndex == 3)) {
                    if (this.blinkTick <= 2) {
                        graphics.drawImage(arrowSelects[2], this.arrowX, this.arrowY, 20);

                        graphics.drawImage(arrowSelects[1], this.arrowX + (131 - this.arrowX), this.arrowY, 20);
                    }
                    else if (this.blinkTick <= 5) {
                        graphics.drawImage(arrowSelects[2], this.arrowX - 5, this.arrowY, 20);

                        graphics.drawImage(arrowSelects[1], this.arrowX + (131 - this.arrowX) + 5, this.arrowY, 20);
                    }

                }
                else if (this.chipIndex == 4) {
                    graphics.drawImage(arrowRightImage, this.arrowX + (131 - this.arrowX), this.arrowY, 20);
                    if (this.blinkTick <= 2)
                        graphics.drawImage(arrowSelects[2], this.arrowX, this.arrowY, 20);
                    else if (this.blinkTick <= 5) {
                        graphics.drawImage(arrowSelects[2], this.arrowX - 5, this.arrowY, 20);
                    }
                }
                // Wraps after 5, giving a six-paint bob cycle shared with the indicator in the
                // mode 1-3 drawing below.
                this.blinkTick++;
                if (this.blinkTick > 5) {
                    this.blinkTick = 0;
                    
                }

                 // Shown only after confirmation; fire then closes the popup through the
                 // betConfirmed branch in keyPressed.
                 if (betConfirmed == 1) { 
                    TextDraw.draw(graphics, "Your Return is $" + this.returnAmount , this.screenWidth / 2, this.screenHeight - 66, 20, 0, TextDraw.smallFont);
                    graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                    
                 }
                // Anchor 24 is TOP plus RIGHT, so the button's right edge is at betButtonX, 10
                // pixels from the screen edge.
                graphics.drawImage(betButton, this.betButtonX, this.betButtonY, 24);

                graphics.drawImage(joyImage, this.screenWidth / 2, this.screenHeight - 49, 17);
            }
            else if (mode == 1) {
                int i = 0;

                // The entry sweep highlights the number area for flashTick 0-4, odd/even for 5-9
                // and color for 10-14. flashTick advances only on ticks divisible by 3, and the
                // overlay appears only on those ticks, so each area blinks for about 15 paints and
                // the sweep takes about 45.
                if (this.flashing == 1) {
                    if (this.flashTick < 5) {
                        graphics.drawImage(betWheels[1], this.wheelBetX, this.wheelBetY, 20);
                        if (this.tick % 3 == 0) {
                            this.flashTick += 1;
                            graphics.drawImage(noSelectImage, this.wheelBetX, this.wheelBetY, 20);
                        }
                        graphics.drawImage(betTexts[1], this.wheelBetX, this.wheelBetY, 20);
                        graphics.drawImage(colorImages[1], this.wheelBetX, this.wheelBetY, 20);
                    } else if (this.flashTick < 10) {
                        graphics.drawImage(betWheels[1], this.wheelBetX, this.wheelBetY, 20);
                        graphics.drawImage(betTexts[1], this.wheelBetX, this.wheelBetY, 20);
                        if (this.tick % 3 == 0) {
                            this.flashTick += 1;
                            graphics.drawImage(oddSelectImage, this.wheelBetX, this.wheelBetY, 20);
                        }
                        graphics.drawImage(colorImages[1], this.wheelBetX, this.wheelBetY, 20);
                    }
                    else if (this.flashTick < 15) {
                        graphics.drawImage(betWheels[1], this.wheelBetX, this.wheelBetY, 20);
                        graphics.drawImage(betTexts[1], this.wheelBetX, this.wheelBetY, 20);
                        graphics.drawImage(colorImages[1], this.wheelBetX, this.wheelBetY, 20);
                        if (this.tick % 3 == 0) {
                            this.flashTick += 1;
                            graphics.drawImage(colorSelectImage, this.wheelBetX, this.wheelBetY, 20);
                        }
                    }
                    else if (this.flashTick >= 15) {
                        this.flashTick = 0;
                        this.flashing = 0;
                    }

                } else if (this.flashing == 0) {
                    // The two wheel images alternate with cursor parity, so each left or right
                    // step looks like the wheel turning one notch.
                    if (this.cursor % 2 == 0)
                        graphics.drawImage(betWheels[1], this.wheelBetX, this.wheelBetY, 20);
                    else {
                        graphics.drawImage(betWheels[2], this.wheelBetX, this.wheelBetY, 20);
                    }
                    // After an area change, noSelectImage blinks on every third tick while
                    // flashTick is below 5; a flashTick above 5 clears the counter and
                    // flashActive.
                    if ((this.flashActive == 1) && (this.flashTick < 5)) {
                        if (this.tick % 3 == 0) {
                            this.flashTick += 1;
                            graphics.drawImage(noSelectImage, this.wheelBetX, this.wheelBetY, 20);
                        }
                    }
                    else if (this.flashTick > 5) {
                        this.flashTick = 0;
                        this.flashActive = 0;
                    }

                    graphics.drawImage(betTexts[1], this.wheelBetX, this.wheelBetY, 20);
                    graphics.drawImage(colorImages[1], this.wheelBetX, this.wheelBetY, 20);

                    graphics.setColor(255, 255, 255);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                }

                // Slot i shows cursor + i, wrapped past 32. With cursor 30, slot 2 shows 32 and
                // slot 8 shows 38 - 32 = 6, which is the number a bet would take.
                for (i = 2; i < 16; i++) {
                    if (this.cursor + i > 32) {
                        TextDraw.draw(graphics, "" + (this.cursor + i - 32), this.labelXs[i], this.labelYs[i], 20, 0, TextDraw.smallFont);
                    }
                    else {
                        TextDraw.draw(graphics, "" + (this.cursor + i), this.labelXs[i], this.labelYs[i], 20, 0, TextDraw.smallFont);
                    }

                }

                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            }
            else if (mode == 2) {
                // betTexts[1] or [2] marks the odd/even choice: cursor 1 stakes on even (34) and
                // cursor 2 on odd (33).
                graphics.drawImage(betWheels[1], this.wheelBetX, this.wheelBetY, 20);
                if (this.cursor == 1)
                    graphics.drawImage(betTexts[1], this.wheelBetX, this.wheelBetY, 20);
                else if (this.cursor == 2) {
                    graphics.drawImage(betTexts[2], this.wheelBetX, this.wheelBetY, 20);
                }
                // Same blink rule as in mode 1, with the odd/even overlay.
                if ((this.flashActive == 1) && (this.flashTick < 5)) {
                    if (this.tick % 3 == 0) {
                        this.flashTick += 1;
                        graphics.drawImage(oddSelectImage, this.wheelBetX, this.wheelBetY, 20);
                    }
                }
                else if (this.flashTick > 5) {
                    this.flashTick = 0;
                    this.flashActive = 0;
                }

                graphics.drawImage(colorImages[1], this.wheelBetX, this.wheelBetY, 20);
            }
            else if (mode == 3) {
                // colorImages[cursor] marks the chosen color: cursors 1 to 4 stake on codes 35 to
                // 38, green, red, blue and black.
                graphics.drawImage(betWheels[1], this.wheelBetX, this.wheelBetY, 20);
                graphics.drawImage(betTexts[1], this.wheelBetX, this.wheelBetY, 20);
                if (this.cursor == 1)
                    graphics.drawImage(colorImages[1], this.wheelBetX, this.wheelBetY, 20);
                else if (this.cursor == 2)
                    graphics.drawImage(colorImages[2], this.wheelBetX, this.wheelBetY, 20);
                else if (this.cursor == 3)
                    graphics.drawImage(colorImages[3], this.wheelBetX, this.wheelBetY, 20);
                else if (this.cursor == 4) {
                    graphics.drawImage(colorImages[4], this.wheelBetX, this.wheelBetY, 20);
                }
                if ((this.flashActive == 1) && (this.flashTick < 5)) {
                    if (this.tick % 3 == 0) {
                        this.flashTick += 1;
                        graphics.drawImage(colorSelectImage, this.wheelBetX, this.wheelBetY, 20);
                    }
                }
                else if (this.flashTick > 5) {
                    this.flashTick = 0;
                    this.flashActive = 0;
                }

            }

            // The intro screen is the mode-0 popup; the fire key leaves it for mode 1 and the
            // entry sweep.
            if (mode == 0) {
                drawBetHeader(graphics);

                try {
                    if (popup == null) {
                        popup = Image.createImage("/popup1.png");
                    }
                } catch (Exception e) {
                }
                graphics.drawImage(popup, this.screenWidth / 2, 70, 17);
                TextDraw.draw(graphics, "Place your bet on ", this.screenWidth / 2 + 5, 79, 20, 0, TextDraw.smallFont);

                TextDraw.draw(graphics, "numbers, Odd/Even ", this.screenWidth / 2 + 5, 93, 20, 0, TextDraw.smallFont);
                TextDraw.draw(graphics, "and colors. ", this.screenWidth / 2 + 5, 107, 20, 0, TextDraw.smallFont);
                TextDraw.draw(graphics, "Use keys UP/DOWN ", this.screenWidth / 2 + 5, 121, 20, 0, TextDraw.smallFont);
                TextDraw.draw(graphics, "to go to the Number, ", this.screenWidth / 2 + 5, 135, 20, 0, TextDraw.smallFont);

                TextDraw.draw(graphics, "Odd/Even or Color ", this.screenWidth / 2 + 5, 149, 20, 0, TextDraw.smallFont);
                TextDraw.draw(graphics, "selection area. ", this.screenWidth / 2 + 5, 163, 20, 0, TextDraw.smallFont);

                TextDraw.draw(graphics, "Balance   $"+ this.balance, this.screenWidth / 2 + 5, 185, 20, 0, TextDraw.largeFont);

                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            }
            else if (((mode == 1) || (mode == 2) || (mode == 3)) && (this.chipPopup == 0)) {
                // Navigation arrows, the bobbing indicator, the bet button and the balance are
                // drawn only while the stake popup is closed.
                int i = 0;
                graphics.drawImage(navLeft, 14, 107, 20);

                graphics.drawImage(navRight, 104, 108, 20);
                if (this.blinkTick <= 2)
                    graphics.drawImage(indicator, this.screenWidth / 2, 113, 17);
                else if (this.blinkTick <= 5) {
                    graphics.drawImage(indicator, this.screenWidth / 2, 116, 17);
                }
                this.blinkTick += 1;
                if (this.blinkTick > 5) {
                    this.blinkTick = 0;
                }
                
                // Modes 2 and 3 show the labels 2 to 15 unrotated, because mode 1 already drew its
                // rotated labels above.
                if (mode != 1) {
	                for (i = 2; i < 16; i++) {
	                    TextDraw.draw(graphics, "" + i, this.labelXs[i], this.labelYs[i], 20, 0, TextDraw.smallFont);
	                }
                }

                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                graphics.drawImage(bettingLabel, 10, 0, 20);
                graphics.drawImage(betButton, this.betButtonX, this.betButtonY, 24);
                TextDraw.draw(graphics, "Balance   $"+ this.balance, this.screenWidth / 2 + 5, 165, 20, 0, TextDraw.largeFont);
                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                // The warning shows while popupTimer is 0 to 30 and closes when it reaches 31, so
                // it lasts 31 paints. Being tested first, it takes precedence over the
                // insufficient-funds warning.
                if (this.noSelection == 1) {
                    if (this.popupTimer <= 30) {
                        try {
                            if (popup == null) {
                                popup = Image.createImage("/popup1.png");
                            }
                        } catch (Exception e) {
                        }
                        graphics.drawImage(popup, this.screenWidth / 2, 70, 17);
                        TextDraw.draw(graphics, "You have not ", this.screenWidth / 2 + 5, 95, 20, 0, TextDraw.smallFont);
                        TextDraw.draw(graphics, "made a ", this.screenWidth / 2 + 5, 110, 20, 0, TextDraw.smallFont);
                        TextDraw.draw(graphics, "selection to ", this.screenWidth / 2 + 5, 125, 20, 0, TextDraw.smallFont);
                        TextDraw.draw(graphics, "Bet yet ", this.screenWidth / 2 + 5, 140, 20, 0, TextDraw.smallFont);

                        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);

                        this.popupTimer += 1;
                    }
                    if (this.popupTimer > 30) {
                        this.popupTimer = 0;
                        this.noSelection = 0;
                    }

                } else if (this.insufficientFunds == 1) {
                    // Same 31-paint timing as the no-selection warning.
                    if (this.popupTimer <= 30) {
                        try {
                            if (popup == null) {
                                popup = Image.createImage("/popup1.png");
                            }
                        } catch (Exception e) {
                        }
                        graphics.drawImage(popup, this.screenWidth / 2, 70, 17);

                        TextDraw.draw(graphics, "Insufficient ", this.screenWidth / 2 + 5, 95, 20, 0, TextDraw.smallFont);
                        TextDraw.draw(graphics, "Amount For ", this.screenWidth / 2 + 5, 110, 20, 0, TextDraw.smallFont);
                        TextDraw.draw(graphics, "Betting ", this.screenWidth / 2 + 5, 125, 20, 0, TextDraw.smallFont);
                        
                        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                        
                        this.popupTimer += 1;
                    }
                    if (this.popupTimer > 30) {
                        this.popupTimer = 0;
                        this.insufficientFunds = 0;
                       
                    }
                }
            }

            // Applied after the mode has been drawn, so a mode-1 bet, which overwrote cursor with
            // its number, leaves the next selection starting at cursor 1.
            if (this.resetCursor == 1) {
                cursor = 1;
                resetCursor = 0;
            }

            return;
        } else {
            // Pause box. Anchor 17 centres the title, and anchor 40 (BOTTOM plus RIGHT) pins
            // "Continue" to the bottom-right corner.
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            graphics.setColor(255, 255, 255);
            graphics.fillRoundRect(5, this.screenHeight / 2 - 10, this.screenWidth - 10, 22, 10, 10);
            graphics.setColor(0, 0, 0);
            graphics.drawString("PAUSED", this.screenWidth / 2, this.screenHeight / 2 - 8, 17);
            graphics.drawString("Continue", this.screenWidth, this.screenHeight, 40);
        }
    }

    // settles one pending bet per call: 1-32 numbers, 33/34 odd/even, 35-38 colors
    private int settleBet(int winNumber, int[][] bets) {
        // parityCode and colorCode turn winNumber into the codes an odd/even or color bet stores,
        // so one equality test per kind decides a win.
        int parityCode = 0, colorCode = 0;
        int multiplier = 0;
        
        // The decrement comes first so the field indexes the row being paid: with pendingBets 2,
        // this call pays row 1.
        this.pendingBets -= 1;
        
         
        // winNumber is 1 to 32, so parityCode always becomes 33 or 34.
        if ((winNumber % 2) == 0) {
            parityCode = 34;
        } else if (winNumber % 2 != 0) {
            parityCode = 33;
        }
        // Same bands as the cabin colors in paint: for example 17 falls in 16-18 and gives 37,
        // blue.
        if ((winNumber >= 1) && (winNumber <= 5)) 
            colorCode = 35;
        else  if ((winNumber >= 6) && (winNumber <= 15))
            colorCode = 36;
        else  if ((winNumber >= 16) && (winNumber <= 18))
            colorCode = 37;
        else if ((winNumber >= 19) && (winNumber <= 32))
            colorCode = 38;
        
        // A row holds one code, so at most one of the three checks pays it. A cleared row with
        // code 0 matches none.
        if (winNumber == bets[this.pendingBets][0])
        {
         // Loops over every column from 1; only column 1 holds a stake, so the payout is 28 times
         // that stake.
         for (int rep = 1; rep < bets[this.pendingBets].length; rep++) {
            // The stake was already taken in placeBet, so 5 on a winning 12 adds 140, a net gain
            // of 135.
            this.balance += bets[this.pendingBets][rep] * 28;
             // numberWin sums the round's number payouts for the results sheet; reset() clears it.
             this.numberWin += bets[this.pendingBets][rep] * 28;
             System.out.println("won1 " + this.numberWin);
          }
        
        }
        else if (parityCode == bets[this.pendingBets][0])
        {
         for (int rep = 1; rep < bets[this.pendingBets].length; rep++) {
            // Shifting left by one doubles the stake: 10 on even wins 20, a net gain of 10.
            this.balance += (bets[this.pendingBets][rep] << 1);
            this.oddWin += (bets[this.pendingBets][rep] << 1);
            System.out.println("won2 " + this.oddWin);
          }
        
        }
        else if (colorCode == bets[this.pendingBets][0]) {
        // The multiplier follows the band size: green 6 for 5 numbers, red 3 for 10, blue 10 for 3
        // and black 2 for 14.
        if (colorCode == 35) {
            multiplier = 6;
        } else if (colorCode == 36) {
            multiplier = 3;
        } else if (colorCode == 37) {
            multiplier = 10;
        } else if (colorCode == 38) {
            multiplier = 2;
        }
        for (int rep = 1; rep < bets[this.pendingBets].length; rep++) {
            this.balance += (bets[this.pendingBets][rep] * multiplier);
            this.colorWin += (bets[this.pendingBets][rep] * multiplier);
            System.out.println("won3 " + this.colorWin);
        }
        }

        // Returns the field it has already updated; paint assigns the value back to balance.
        return this.balance;
    }

    /**
     * Fills row betIndex from the current mode and cursor, takes chipValue from balance and sets
     * returnAmount. keyPressed clears insufficientFunds just before this call, then either
     * advances betIndex or clears the row depending on the flag.
     */
    private void placeBet() {
        if (mode == 1) {
            // The bet goes on the number at the centre slot 8, which is cursor + 8 wrapped past
            // 32: cursor 1 gives 9, and cursor 27 gives 35 - 32 = 3.
            if ((this.cursor + 8) > 32) 
              this.cursor = ((this.cursor + 8) - 32);
            else {
             this.cursor += 8;
            }
            // Runs exactly once, for rep = betIndex.
            for (int rep = this.betIndex; rep < this.betIndex + 1; rep++) {
                bets[rep][0] = this.cursor;
                bets[rep][1] = this.chipValue;
                // The stake is taken when the bet is placed. If the balance would go negative it
                // is restored and insufficientFunds is raised. The caller then clears the row and
                // does not advance betIndex, so the refused bet is not played.
                this.balance -= this.chipValue;
                System.out.println("bank " + this.balance);
                if (this.balance < 0)
                {
                  this.balance += this.chipValue;
                  insufficientFunds = 1;
                  System.out.println("Insufficient Amt1");
                  System.out.println("stk1 " + this.chipValue);
                  
                }
            }
            
            // A number pays 28 times the stake, so a 25 chip shows a return of 700.
            this.returnAmount = (bets[this.betIndex][1] * 28);
            this.totalBetAmount += returnAmount;
            
            
        }
        else if (mode == 2) {
            // Cursor 1 stores 34 (even) and cursor 2 stores 33 (odd), matching the parityCode
            // values in settleBet.
            for (int rep = this.betIndex; rep < this.betIndex + 1; rep++) {
                if (this.cursor == 1) {
                    bets[rep][0] = 34;
                }
                else if (this.cursor == 2) {
                    bets[rep][0] = 33;
                }
                bets[rep][1] = this.chipValue;
                this.balance -= this.chipValue;
                System.out.println("bank " + this.balance);
                if (this.balance < 0)
                {
                  this.balance += this.chipValue;
                  insufficientFunds = 1;
                  System.out.println("Insufficient Amt2");
                  System.out.println("stk2 " + this.chipValue);
                }
            }
            this.returnAmount = (bets[this.betIndex][1] << 1);
            this.totalBetAmount += returnAmount;
            System.out.println("bet_amt " + this.totalBetAmount);
            System.out.println("return_no " + this.returnAmount);
        }
        else if (mode == 3) {
            // The stored code and returnAmount use the same multipliers as settleBet, so the
            // return shown in the popup equals what a win pays.
            for (int rep = this.betIndex; rep < this.betIndex + 1; rep++) {
                bets[rep][1] = this.chipValue;
                if (this.cursor == 1)
                {
                  bets[rep][0] = 35;
                  this.returnAmount = (bets[this.betIndex][1] * 6);
                }
                else if (this.cursor == 2) {
                  bets[rep][0] = 36;
                  this.returnAmount = (bets[this.betIndex][1] * 3);
                }
                else if (this.cursor == 3) {
                  bets[rep][0] = 37;
                  this.returnAmount = (bets[this.betIndex][1] * 10);
                }
                else if (this.cursor == 4) {
                  bets[rep][0] = 38;
                  this.returnAmount = (bets[this.betIndex][1] << 1);
                }
                this.balance -= this.chipValue;
                System.out.println("bank " + this.balance);
                if (this.balance < 0)
                {
                  this.balance += this.chipValue;
                  insufficientFunds = 1;
                  System.out.println("Insufficient Amt3");
                  System.out.println("stk3 " + this.chipValue);
                 
                }
            }
            this.totalBetAmount += returnAmount;
            System.out.println("bet_amt " + this.totalBetAmount);
           
        }
        
        // Counts every row up to this one, including a refused row that the caller then zeros;
        // settleBet pays nothing for that row.
        this.pendingBets = (this.betIndex + 1);
    }

    /**
     * Draws the shared betting backdrop: base wheel, texts, color image, the fixed labels 2 to 15
     * and the betting label. The intro, the summary and the stake popup all use it.
     */
    private void drawBetHeader(Graphics graphics) {
        int i = 0;
        graphics.drawImage(betWheels[1], this.wheelBetX, this.wheelBetY, 20);
        graphics.drawImage(betTexts[1], this.wheelBetX, this.wheelBetY, 20);
        graphics.drawImage(colorImages[1], this.wheelBetX, this.wheelBetY, 20);
        
        for (i = 2; i < 16; i++) {
            TextDraw.draw(graphics, "" + i, this.labelXs[i], this.labelYs[i], 20, 0, TextDraw.smallFont);
        }

        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.drawImage(this.bettingLabel, 10, 0, 20);
    }
    
    /**
     * Starts a new game: with restart cleared, the next paint loads ScoreBoard.startBalance.
     */
    final void resetGame() {
        this.restart = 0;
        reset();
    }

    /**
     * Clears all round state and empties columns 0 and 1 of every bets row. balance, restart,
     * paused and the warning flags and timers are left as they are. Setting tick to 0 makes the
     * next paint repeat the tick-1 balance step.
     */
    public final void reset() {
    	this.phase = 0;
        this.resultTick = 0;
        this.ticketFrame = 0;
        this.spinCount = 0;
        this.tick = 0;
        this.frame = 0;
        this.cabinFrame = 1;
        this.cabinOffset = 0;
        this.pendingBets = 0;
        this.betIndex = 0;
        this.screen = 0;
        this.cursor = 1;
        this.chipIndex = 0;
        this.chipValue = 1;
        chipPopup = 0;
        this.betConfirmed = 0;
        this.resetCursor = 0;
        this.mode = 0;
        this.targetSpin = 0;
        this.numberWin = 0;
        this.oddWin = 0;
        this.colorWin = 0;
        this.finished = 0;
        this.flashActive = 1;
        this.flashTick = 0;
        this.returnAmount = 0;
        this.totalBetAmount = 0;
        this.totalsDone = 0;
        this.betSum = 0;
      for (int rep = 0; rep < this.bets.length; rep++)
      {
         this.bets[rep][0] = 0;
         this.bets[rep][1] = 0;
      }
    }

    public final void keyReleased(int keyCode) {
    }

    /**
     * Only changes state; the result is drawn on the next paint. Each case group takes a negative
     * code, its positive twin and a standard key constant, and treats all three alike.
     */
    public final void keyPressed(int keyCode) {
        switch (keyCode) {
        
      // Pound group: bet again from the results sheet, finish selecting in modes 1 to 3, or toggle
      // pause during the spin.
      case -22: 
      case 22: 
      case KEY_POUND: 
      // Bet again: restart = 1 keeps the current balance when reset makes the next paint repeat
      // tick 1.
      if ((this.phase == 1) && (this.finished == 1)) {
        this.restart = 1;
        reset();
        
      } else if ((this.mode == 1) || (this.mode == 2) || (this.mode == 3)) {
        // Finishing is allowed only with the stake popup closed. With a first bet in row 0 the
        // summary opens; with no bet and a balance of at least 1 the warning shows instead. A
        // balance below 1 opens the summary even with no bet.
        if ((this.chipPopup == 0) && (this.betConfirmed == 0))
        {
          if ((this.balance >= 1) && (this.bets[0][0] <= 0)) {
            this.noSelection = 1;
          } else if ((this.balance < 1) || (this.bets[0][0] > 0)) {
            this.mode = 4;
          }
        }
      }
        // Pause is toggled only on the spin screen before the results. The return keeps the test
        // below from pausing again at once.
        if ((this.screen == 1) && (this.finished != 1)) {
          if (this.paused) { 
            this.paused = false;
            return;
          }
          if (!this.paused) {
            this.paused = true;
          }
        
      }
      break;

      // Star group: save from the results sheet, otherwise leave for the midlet's submenu.
      case -21: 
      case 21: 
      case KEY_STAR: 
      if (this.finished == 1) {
        this.savedBalance = this.balance;
        this.gameOver = 1;
        // Each of the five scores is compared, so name entry opens whenever savedBalance exceeds
        // at least one of them.
        ScoreBoard.sortScores(ScoreBoard.names, ScoreBoard.scores);
        // no new high score: back to the menu, otherwise ask for an entry
        if ((this.savedBalance <= ScoreBoard.scores[0]) && (this.savedBalance <= ScoreBoard.scores[1])
                && (this.savedBalance <= ScoreBoard.scores[2]) && (this.savedBalance <= ScoreBoard.scores[3])
                && (this.savedBalance <= ScoreBoard.scores[4])) {
          midlet.menuCanvas.state = "menu";
          midlet.display.setCurrent(midlet.menuCanvas);
          return;
        }
        midlet.highScoreEntry = new NameEntryForm(midlet);
        midlet.display.setCurrent(midlet.highScoreEntry);
        return;
      }
      if ((this.screen != 1) && (this.screen != 0)) break;
      // Outside the results sheet, the star key opens the menu canvas in its submenu state with
      // the first item selected.
      midlet.menuCanvas.selectedIndex = 0;
      midlet.menuCanvas.state = "submenu";
      midlet.display.setCurrent(midlet.menuCanvas);
      return;

      // Fire group. The branches are tested in order, so one press does only one of these: leave
      // the intro, start the spin, confirm a stake, open the popup or close it.
      case -20: 
      case 20: 
      case KEY_NUM5: 
      if (this.mode == 0) {
          // flashing starts the one-time sweep over the three selection areas that mode 1 draws.
          this.mode = 1;
          this.flashing = 1;
          System.out.println("flash **************" + this.flashing);
          
        }
        else if (this.mode == 4) {
          // Starts the spin. The next paint takes the spin branch, drawing targetSpin and
          // releasing the betting images.
          this.screen = 1;
        }
        else if ((this.chipPopup == 1) && (this.betConfirmed == 0))
        {
          // Confirming raises resetCursor, so the end of the next betting paint sets cursor back
          // to 1 after a mode-1 bet has overwritten it.
          this.betConfirmed = 1;
          this.resetCursor = 1; 
          // A warning left over from an earlier refused bet must not refuse this one.
          this.insufficientFunds = 0;
          this.popupTimer = 0;
          placeBet();
          // An accepted stake keeps its row and moves betIndex to the next free row.
          if (insufficientFunds == 0)
          { 
             this.betIndex += 1;
          }
          else
          {
             // A refused stake leaves betIndex where it is, and zeroing the row means it is
             // neither shown nor paid.
             this.bets[this.betIndex][0] = 0;
             this.bets[this.betIndex][1] = 0;
          }
            
        }
        // The stakes open only while a row is free after this bet; the summary reads row betIndex.
        else if ((this.screen == 0) && (this.chipPopup == 0) && (this.noSelection == 0) && (this.betIndex < this.bets.length - 1)) {
            // The popup opens only while betIndex is below 29, so at most 29 bets fit and row 29
            // stays empty for the loops that read row betIndex.
            this.chipPopup = 1;
          } else if (this.betConfirmed == 1) {
            // The second press after a confirmation closes the popup and clears betConfirmed for
            // the next bet.
            this.chipPopup = 0;
            this.betConfirmed = 0;
          }
        
        break;

      // Previous-area group: in modes 1 to 3 the area steps back, wrapping from 1 to 3, and cursor
      // and the area flash restart.
      case -6: 
      case 6: 
      case KEY_NUM8: 
      if ((this.screen == 0) && (this.mode > 0) && (this.mode != 4))
      {
        this.mode -= 1;
        if (this.mode < 1) {
          this.mode = 3;
        }
        this.cursor = 1;
        this.flashActive = 1;
        this.flashTick = 0;
      }
      // In the summary the vertical keys do nothing.
      if (this.mode == 4) {
        return;
      }
      break;
      
    // Next-item group: moves cursor forward in the current area, wrapping at 32, 2 or 4, or moves
    // the highlighted chip right while the popup awaits confirmation.
    case -5: 
    case 5: 
    case KEY_NUM6: 
      if ((this.mode == 1) && (this.chipPopup == 0)) {
        this.cursor += 1;
        if (this.cursor > 32) {
          this.cursor = 1;
        }
      } else if ((this.mode == 2) && (this.chipPopup == 0)) {
        this.cursor += 1;
        if (this.cursor > 2) {
          this.cursor = 1;
        }
      } else if ((this.mode == 3) && (this.chipPopup == 0)) {
        this.cursor += 1;
        if (this.cursor > 4) {
          this.cursor = 1;
        }
      }
      if ((this.chipPopup != 1) || (this.betConfirmed != 0)) break;
      // chipIndex stops at 4, the 50 chip; pressing again leaves it there.
      if (this.chipIndex >= 4) {
        this.chipIndex = 4;
        return;
      }
      this.chipIndex += 1;
      break;
      // Previous-item group: mirrors the next-item group, wrapping cursor down to 32, 2 or 4 and
      // stopping chipIndex at 0.
      case -2: 
      case 2: 
      case KEY_NUM4: 
        if ((this.mode == 1) && (this.chipPopup == 0)) {
          this.cursor -= 1;
          if (this.cursor < 1) {
            this.cursor = 32;
          }
        } else if ((this.mode == 2) && (this.chipPopup == 0)) {
          this.cursor -= 1;
          if (this.cursor < 1) {
            this.cursor = 2;
          }
        } else if ((this.mode == 3) && (this.chipPopup == 0)) {
          this.cursor -= 1;
          if (this.cursor < 1) {
            this.cursor = 4;
          }
        }
        
        if ((this.chipPopup != 1) || (this.betConfirmed != 0)) break;
        // chipIndex stops at 0, the 1 chip.
        if (this.chipIndex <= 0) {
          this.chipIndex = 0;
          return;
        }
        this.chipIndex -= 1;

        break;
        
        // Next-area group: steps modes 1 to 3 forward, wrapping from 3 to 1, with the same cursor
        // and flash restart as the previous-area group.
        case -1: 
        case 1: 
        case KEY_NUM2:  
        if ((this.screen == 0) && (this.mode > 0) && (this.mode != 4)) {
          this.mode += 1;
          if (this.mode > 3) {
            this.mode = 1;
          }
          this.cursor = 1;
          this.flashActive = 1;
          this.flashTick = 0;
        }
        if (this.mode == 4) {
          return;
        }
        break;

        // Other keys change nothing.
        default:
        break;
        }
    }
}
