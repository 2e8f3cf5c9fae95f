/*
 * Runs the title screen and the main menu of a game whose screen, input and save data live in
 * GameScreen. enterScene prepares a stage in two calls, step 0 for assets and step 1 for state.
 * updateFrame is called once per frame to draw the current stage; in stage 3 it first lets
 * updateScene consume at most one key press, which can move between sub-screens numbered by
 * sceneId. Sub-screens are built from helpers that draw row lists, titled panels, highlight bars
 * and buttons from sprite sheets held by game.surface. The helpers pass geometry through fields
 * such as menuY and panelX, and loop counters such as loopIndex are fields shared by several
 * methods. Leaving the menu is requested by setting game.requestedScene, which updateFrame
 * forwards to the host.
 */
import javax.microedition.lcdui.Image;

public class MenuScene
{
	int retryCount = 0;
    /**
     * Host screen. The menu reads its key, screen size and save-slot data from it and writes scene
     * requests back to it.
     */
    GameScreen game;
    /**
     * Eight cursors created by the constructor, for drawItem to position and animate.
     */
    AnimCursor[] cursors;
    /**
     * Created with game in the constructor; drawItem advances cursors through it.
     */
    Animator animator;
    int newIndex;
    /**
     * Left edge, top and width of the last row list. drawRowList and updateCursor set them, and
     * drawMenuItems reads menuY to place its labels and titles. In stage 2, enterScene uses menuX
     * and menuY to carry a value chosen by screen width from step 0 to step 1, and the banner in
     * updateFrame later overwrites them.
     */
    int menuX;
    int menuY;
    int menuWidth;
    /**
     * Vertical offset for rows. drawRowList sets 1 for the highlighted row and 0 otherwise, and
     * stage 2 bounces it between 0 and 6. Scene 11 adds it to its arrow rows, and drawMenuItems
     * types 2 to 5 and 8 add whatever value is left.
     */
    int rowOffset;
    /**
     * Horizontal wobble of the selection arrows, 0, 1 or 2 px, taken from a frame counter modulo
     * 3.
     */
    int arrowPhase;
    String text;
    String label;
    int selectionCount;
    /**
     * Per-scene flag with different uses. Scenes 10 and 23 treat it as a first-frame marker and
     * clear it, while the save-slot screen redraws its panel only while it is set.
     */
    boolean needsRefresh;
    int index;
    int spacing;
    int pendingY;
    int screenWidth;
    int screenHeight;
    int centerX;
    int centerY;
    int[] cursorHistory;
    int[] scoreBuffer;
    int[] levelTable;
    int[] stepCounts;
    byte[] saveBuffer;
    byte[] keyBuffer;
    byte[] textBuffer;
    byte[] dataBuffer;
    /**
     * Frames spent in scene 23. Past 20 the scene dismisses itself through resetPending.
     */
    int tickCount;
    /**
     * When set, the next stage-3 frame injects KEY_FIRE before updateScene runs, so a screen can
     * close as if the player pressed fire.
     */
    boolean resetPending;
    int lastInput;
    byte sceneKind;
    /**
     * Wobble of the arrows beside the selected save slot, tickFrame modulo 3.
     */
    int iconPhase;
    int frameSkip;
    /**
     * Number of rows the cursor wraps over, and the row count the reveal in scenes 0 and 1 counts
     * up to.
     */
    int itemCount;
    /**
     * Frame counter for the current list. It is reset to 0 when a list is entered so its rows
     * appear one per frame, and the title stage counts it for blinking and the banner width.
     */
    int frame;
    /**
     * Incremented at the end of each updateFrame call that does not return early. Nothing in this
     * class resets it, and it drives the arrow wobble in scene 11 and on the save-slot screen.
     */
    int tickFrame;
    /**
     * Cursor row of the current scene. Most scene changes set it, often to the row the player came
     * from.
     */
    int selectedIndex;
    /**
     * Row to restore when a dialog or detail screen returns to the list that opened it.
     */
    int savedSelection;
    /**
     * Loop counters kept as fields. A helper that uses one must not be called from inside a loop
     * that runs on the same field.
     */
    int loopIndex;
    int rowIndex;
    /**
     * Current sub-screen of stage 3. updateScene changes it on input, and updateFrame picks the
     * drawing for it.
     */
    int sceneId;
    int tileIndex;
    /**
     * Raw key of the current press, kept before number keys are remapped to directions. Some
     * scenes rewrite it to KEY_NUM1 or KEY_NUM2 to encode a choice.
     */
    int currentKey;
    /**
     * Set to -1 whenever a root menu row is picked. Scene 22 pages through text only while it is
     * 0.
     */
    int mode;
    /**
     * When true, the next drawRowList call draws the selected row 1 px lower and queues its
     * rectangle. updateFrame clears it after each list draw, and cursor keys set it again. In
     * stage 2 it instead records which way rowOffset is moving.
     */
    boolean highlighted;
    /**
     * Geometry of the current framed panel, set by drawScenePanel or directly by scenes 22, 23 and
     * the save-slot screen. drawButton and the scene drawing read it after the panel is drawn.
     */
    int panelX;
    int panelY;
    int panelWidth;
    int panelHeight;
    /**
     * Title artwork, loaded on first use in stage 2 and then kept.
     */
    Image titleImage;
    /**
     * Number of lit progress cells on the ranking wait screen. It counts 0 to 10 and wraps.
     */
    int rankStep;
    /**
     * Set when a ranking request starts, so scene 21 reloads slot data once.
     */
    boolean rankPending;
    /**
     * Client created for each ranking request. Scene 21 closes its streams and reads its state and
     * result tables.
     */
    RankNetworkClient rankClient;
    /**
     * Start time in milliseconds of the ranking request, for the 10 s limit.
     */
    long rankStart;
    /**
     * Page of the credits screen. The arrow keys keep it between 0 and 2.
     */
    int menuPage;

    /**
     * Copies the screen size and center from game once, as plain ints, so a later change to game's
     * values is not seen here.
     */
    public MenuScene(GameScreen game)
    {
        this.cursors = new AnimCursor[8];
        this.text = "";
        this.titleImage = null;
        this.menuPage = 0;
        this.game = game;
        this.loopIndex = 0;
        // The shared loopIndex field is the counter, so any value it held is overwritten.
        while (this.loopIndex < 8)
        {
            this.cursors[this.loopIndex] = new AnimCursor();
            ++(this.loopIndex);
        }
        this.animator = new Animator(this.game);
        this.screenWidth = this.game.screenWidth;
        this.screenHeight = this.game.screenHeight;
        this.centerX = this.game.centerX;
        this.centerY = this.game.centerY;
    }

    /**
     * Called twice for a stage change: step 0 loads assets and step 1 commits the state. The stage
     * only becomes current on step 1, so a caller that skips step 1 leaves game.stageIndex and
     * requestedScene unchanged.
     */
    public void enterScene(int stage, int step)
    {
    	// Each call, for either step and any stage, clears a fixed 240 by 320 area and centers the
    	// loading message at x 120, whatever the real screen size.
    	GameScreen.screenGraphics.setColor(0);
        GameScreen.screenGraphics.fillRect(0, 0, 240, 320);
        GameScreen.screenGraphics.setColor(16777215);
        GameScreen.screenGraphics.drawString("载入中...", 120 - GameScreen.screenGraphics.getFont().stringWidth("载入中...") / 2, 140, 0);
        switch (stage)
        {
            default:
                break;
            case 2:
                if (step == 0)
                {
                    this.game.surface.loadImage("anykey.png", 19);
                    // Screens at least 320 wide get the first pair of values and narrower ones the
                    // second. Step 1 passes menuX to drawMapOnObject, so step 1 relies on step 0
                    // having run on this object.
                    if (this.screenWidth >= 320)
                    {
                        this.menuX = 2401;
                        this.menuY = 2402;
                    }
                    else
                    {
                        this.menuX = 3201;
                        this.menuY = 3202;
                    }
                    // Restarting frame restarts the prompt blink and the banner width count in
                    // updateFrame.
                    this.frame = 0;
                    break;
                }
                if (step == 1)
                {
                    // Stops running sounds and draws the title map, then starts sound 0 only when
                    // a sound object exists and the volume is above 0.
                    this.game.stopSounds();
                    this.game.drawMapOnObject("main.brm", 33, 3, true, this.menuX);
                    if (this.game.sound != null && this.game.soundVolume > 0)
                    {
                        this.game.sound.play(0, true);
                    }
                }
                break;
            case 3:
                if (step == 0)
                {
                    // Prepares the root menu with six rows revealed from frame 0. selectedIndex is
                    // left as it is, so the root menu opens on the row last selected.
                    this.frame = 0;
                    this.itemCount = 6;
                    // Loads two data blocks, each followed by the creation of images under id 22
                    // and id 20. drawRowList draws from id 22.
                    this.game.surface.loadData("1017");
                    this.game.surface.createImagesFromData(22);
                    this.game.surface.loadData("1018");
                    this.game.surface.createImagesFromData(20);
                    // Slot summaries are read here so the save-slot screens have data when they
                    // are first drawn.
                    this.game.loadSlotSummaries();
                    break;
                }
                if (step == 1)
                {
                    // Step 1 resets to the root menu, scene 0, with no row highlighted, and clears
                    // game's buffer and queue.
                    this.highlighted = false;
                    this.sceneId = 0;
                    this.needsRefresh = true;
                    this.game.flushBuffer();
                    this.game.flushQueue();
                    // The start year and month are set on every entry to stage 3, replacing any
                    // earlier values.
                    this.game.startYear = 2007;
                    this.game.startMonth = 1;
                }
                break;
        }
        // pressedKey is cleared so that a key press made during loading is not taken by the new
        // stage.
        this.game.setScreenClip(0, 0, this.screenWidth, this.screenHeight);
        this.game.pressedKey = DocomoUtil.KEY_INVALID;
        // A step value of 0 leaves requestedScene, sceneId and stageIndex untouched.
        if (step == 1)
        {
            // Clears any pending scene request and sets the host's own sceneId to 1, which is
            // separate from this object's sceneId.
            this.game.requestedScene = -1;
            this.game.sceneId = 1;
            this.game.stageIndex = stage;
        }
    }

    /**
     * Draws a framed box from sheet 23: four corners, top and bottom edges tiled in 13-px steps
     * inside a clip, and side edges tiled in 10-px steps, then a filled interior and a filled
     * strip along the bottom. For width 118 the top clip runs from destX+15 for 88 px and tiles
     * start at offsets 15, 28 up to 93, so the last one is cut at destX+103. active chooses the
     * interior color and insets it by 7 px instead of 6.
     */
    public void drawPanel(int destX, int destY, int width, int height, boolean active)
    {
        this.game.surface.drawSprite(23, destX, destY, 0, 0, 17, 17, 20);
        this.game.surface.drawSprite(23, destX + width, destY, 31, 0, 17, 17, 24);
        this.game.surface.drawSprite(23, destX, destY + height + 10, 0, 28, 17, 20, 36);
        this.game.surface.drawSprite(23, destX + width, destY + height + 10, 31, 28, 17, 20, 40);
        this.game.surface.setClipRegion(destX + 15, destY, width - 30, height + 10);
        this.loopIndex = destX + 15;
        while (this.loopIndex < destX + width - 15)
        {
            this.game.surface.drawImageClipped(23, this.loopIndex, destY, 17, 0, 13, 15);
            this.game.surface.drawSprite(23, this.loopIndex, destY + height + 10, 17, 28, 13, 20, 36);
            this.loopIndex += 13;
        }
        this.loopIndex = destX + 15;
        // A second row of bottom-edge tiles, 12 px tall, sits higher at destY+height-6, still
        // inside the horizontal clip set above.
        while (this.loopIndex < destX + width - 15)
        {
            this.game.surface.drawSprite(23, this.loopIndex, destY + height - 6, 17, 28, 13, 12, 36);
            this.loopIndex += 13;
        }
        // The side clip starts 17 px below the top and is height-27 tall. For height 128, side
        // tiles start at offsets 17, 27 up to 117 and the last one is cut at 118.
        this.game.surface.setClipRegion(destX, destY + 17, width, height - 37 + 10);
        this.loopIndex = destY + 17;
        while (this.loopIndex < destY + height - 20 + 10)
        {
            this.game.surface.drawImageClipped(23, destX, this.loopIndex, 0, 10, 20, 20);
            this.game.surface.drawSprite(23, destX + width, this.loopIndex, 28, 10, 20, 20, 24);
            this.loopIndex += 10;
        }
        // Restores the full-screen clip so the fills below and later drawing are not cut to the
        // side strip.
        this.game.surface.setClipRegion(0, 0, this.screenWidth, this.screenHeight);
        if (active)
        {
            this.game.surface.fillRectIfEnabled(destX + 7, destY + 7, width - 14, height - 25, 2168832);
        }
        else
        {
            this.game.surface.fillRectIfEnabled(destX + 6, destY + 6, width - 12, height - 23, 13542746);
        }
        // The bottom strip is always filled with the inactive color, 18 px tall and starting 19 px
        // above the bottom edge.
        this.game.surface.fillRectIfEnabled(destX + 5, destY + height - 19, width - 10, 18, 13542746);
    }

    /**
     * Resets the list geometry to the root menu layout, 120 px wide with its top 68 px above
     * center, and queues the 24-px rectangle of the selected row, starting 1 px above it. For
     * centerY 160 and selectedIndex 2 the rectangle starts at y 92 + 48 - 1 = 139. This matches
     * the geometry that scenes 0 and 1 pass to drawRowList.
     */
    public void updateCursor()
    {
        this.menuX = this.centerX - 60;
        this.menuY = this.centerY - 68;
        this.menuWidth = 120;
        this.game.queueSprite(this.menuX, this.menuY + this.selectedIndex * 24 - 1, this.menuWidth, 24);
    }

    /**
     * Draws rowCount rows 24 px apart from sheet 22. Each row is a 6-px left cap, a middle tiled
     * in 12-px steps inside a clip, and a right cap ending at destX+width. The highlighted row is
     * drawn 1 px lower and its rectangle queued, but only while the highlighted field is true. The
     * given position is kept in menuX, menuY and menuWidth for drawMenuItems to use next.
     */
    public void drawRowList(int rowCount, int highlightIndex, int destX, int destY, int width)
    {
        this.menuX = destX;
        this.menuY = destY;
        this.menuWidth = width;
        // Two small pieces above the first row, 15 px in from each side.
        this.game.surface.drawSprite(22, this.menuX + 15, this.menuY + 1, 23, 0, 7, 5, 33);
        this.game.surface.drawSprite(22, this.menuX + this.menuWidth - 15, this.menuY + 1, 23, 0, 7, 5, 33);
        this.rowIndex = 0;
        while (this.rowIndex < rowCount)
        {
            if (highlightIndex == this.rowIndex && this.highlighted)
            {
                this.rowOffset = 1;
                this.game.queueSprite(this.menuX, this.menuY + this.rowIndex * 24 - 1, this.menuWidth, 24);
            }
            else
            {
                this.rowOffset = 0;
            }
            // Separator pieces go under each row at 22 px, the bottom of its 22-px tile.
            this.game.surface.drawSprite(22, this.menuX + 15, this.menuY + this.rowIndex * 24 + 22, 23, 5, 7, 5, 17);
            this.game.surface.drawSprite(22, this.menuX + this.menuWidth - 15, this.menuY + this.rowIndex * 24 + 22, 23, 5, 7, 5, 17);
            // The clip stops the last 12-px tile from running past the middle. For width 120,
            // tiles start at offsets 6, 18 up to 114 and the clip ends at 115.
            this.game.setScreenClip(this.menuX + 6, this.menuY + this.rowOffset + this.rowIndex * 24, this.menuWidth - 11, 22);
            this.loopIndex = this.menuX + 6;
            while (this.loopIndex < this.menuX + 6 + this.menuWidth - 11)
            {
                this.game.surface.drawSprite(22, this.loopIndex, this.menuY + this.rowIndex * 24 + this.rowOffset, 6, 0, 12, 22, 20);
                this.loopIndex += 12;
            }
            // The clip is restored before the caps, which lie outside it.
            this.game.setScreenClip(0, 0, this.screenWidth, this.screenHeight);
            this.game.surface.drawSprite(22, this.menuX, this.menuY + this.rowIndex * 24 + this.rowOffset, 0, 0, 6, 22, 20);
            this.game.surface.drawSprite(22, this.menuX + this.menuWidth, this.menuY + this.rowIndex * 24 + this.rowOffset, 18, 0, 5, 22, 24);
            ++(this.rowIndex);
        }
    }

    /**
     * Draws the labels for a row list, or a single title for a panel, centered at centerX and
     * placed from menuY, so drawRowList must set menuY first. Types 0 and 1 draw one label per row
     * from sheets 24 and 25, using the left strip for the selected row and the strip 61 or 63 px
     * to its right for the others. Types 2 to 5 and 8 draw one title from sheet 24 at source y
     * 15*(type-1), for example 60 for type 5. Types 6 and 7 take fixed strips of sheet 25.
     */
    public void drawMenuItems(int type, int rowCount, int highlightIndex)
    {
        switch (type)
        {
            case 0:
                System.out.println("............." + rowCount);
                this.rowIndex = 0;
                // Labels come from sheet 24 in 15-px strips. Row 0 uses y 0, row 1 uses y 30 and
                // row 2 uses y 120, and rows from 3 on use 15 per row, for example 45 for row 3.
                while (this.rowIndex < rowCount)
                {
                    this.rowOffset = 0;
                    // the label strip is not laid out in row order for the first rows
                    if (this.rowIndex > 0)
                    {
                        if (this.rowIndex > 1)
                        {
                            if (this.rowIndex == 2)
                            {
                                this.game.surface.drawSprite(24, this.centerX, this.menuY + this.rowIndex * 24 + 2 + this.rowOffset, (this.selectedIndex == this.rowIndex) ? (0) : (61), 120, 61, 15, 17);
                            }
                            else
                            {
                                this.game.surface.drawSprite(24, this.centerX, this.menuY + this.rowIndex * 24 + 2 + this.rowOffset, (this.selectedIndex == this.rowIndex) ? (0) : (61), 15 * this.rowIndex, 61, 15, 17);
                            }
                        }
                        else
                        {
                            this.game.surface.drawSprite(24, this.centerX, this.menuY + this.rowIndex * 24 + 2 + this.rowOffset, (this.selectedIndex == this.rowIndex) ? (0) : (61), 15 * this.rowIndex + 15, 61, 15, 17);
                        }
                    }
                    else
                    {
                        this.game.surface.drawSprite(24, this.centerX, this.menuY + this.rowIndex * 24 + 2 + this.rowOffset, (this.selectedIndex == this.rowIndex) ? (0) : (61), 15 * this.rowIndex, 61, 15, 17);
                    }
                    // The selected row gets a pair of arrows 35 px either side of center, each
                    // moved frame%3 px toward the center.
                    if (this.selectedIndex == this.rowIndex)
                    {
                        this.arrowPhase = this.frame % 3;
                        this.game.surface.drawSprite(26, this.centerX - 35 + this.arrowPhase, this.menuY + this.rowIndex * 24 + 4 + this.rowOffset, 0, 0, 8, 10, 24);
                        this.game.surface.drawSprite(26, this.centerX + 35 - this.arrowPhase, this.menuY + this.rowIndex * 24 + 4 + this.rowOffset, 8, 0, 8, 10, 20);
                    }
                    ++(this.rowIndex);
                }
                break;
            case 1:
                // Same as type 0 but with 63-px labels from sheet 25 in plain row order, 15 px per
                // row.
                this.rowIndex = 0;
                while (this.rowIndex < rowCount)
                {
                    this.rowOffset = 0;
                    this.game.surface.drawSprite(25, this.centerX, this.menuY + this.rowIndex * 24 + 2 + this.rowOffset, (this.selectedIndex == this.rowIndex) ? (0) : (63), 15 * this.rowIndex, 63, 15, 17);
                    if (this.selectedIndex == this.rowIndex)
                    {
                        this.arrowPhase = this.frame % 3;
                        this.game.surface.drawSprite(26, this.centerX - 35 + this.arrowPhase, this.menuY + this.rowIndex * 24 + 4 + this.rowOffset, 0, 0, 8, 10, 24);
                        this.game.surface.drawSprite(26, this.centerX + 35 - this.arrowPhase, this.menuY + this.rowIndex * 24 + 4 + this.rowOffset, 8, 0, 8, 10, 20);
                    }
                    ++(this.rowIndex);
                }
                break;
            case 2:
                // Title types add rowOffset as last left, by drawRowList or another scene, to the
                // title height.
                this.game.surface.drawSprite(24, this.centerX, this.menuY + 2 + this.rowOffset, 0, 15 * (type - 1), 61, 15, 17);
                break;
            case 3:
            case 4:
            case 5:
                this.game.surface.drawSprite(24, this.centerX, this.menuY + 2 + this.rowOffset, 0, 15 * (type - 1), 61, 15, 17);
                break;
            case 6:
                this.game.surface.drawSprite(25, this.centerX, this.menuY + 2, 0, 15, 63, 15, 17);
                break;
            case 7:
                this.game.surface.drawSprite(25, this.centerX, this.menuY + 2, 0, 0, 63, 15, 17);
                break;
            case 8:
                this.game.surface.drawSprite(24, this.centerX, this.menuY + 2 + this.rowOffset, 0, 15 * (type - 1), 61, 15, 17);
                break;
        }
    }

    /**
     * Called once per frame to draw the current stage; in stage 3 it first handles input through
     * updateScene. It flags a repaint on every call and counts tickFrame at the end unless a
     * branch returns early to change stage or scene.
     */
    public void updateFrame()
    {
        this.game.needsRepaint = true;
        switch (this.game.stageIndex)
        {
            default:
                break;
            case 1:
            {
            	System.out.println("..........哦了" + game.pressedKey);
               
                // Stage 1 clears the fixed 240 by 320 area and hands the current key and the
                // drawing to the splash screen. This branch does not clear pressedKey itself.
                GameScreen.screenGraphics.setColor(0);
                GameScreen.screenGraphics.fillRect(0, 0, 240, 320);
                this.game.splash.onKey(game.pressedKey);
            this.game.splash.render(GameScreen.screenGraphics);
            }
            break;
            case 2:
                // Fire skips the title only when no banner is running. It enters stage 3 through
                // both steps of enterScene in the same frame, and the return leaves tickFrame
                // uncounted.
                if (this.game.pressedKey == DocomoUtil.KEY_FIRE && this.game.bannerFrame == -1)
                {
                    this.game.stageIndex = 3;
                    this.enterScene(this.game.stageIndex, 0);
                    this.enterScene(this.game.stageIndex, 1);
                    return;
                }
                // Any other key pressed on the title is dropped.
                this.game.pressedKey = DocomoUtil.KEY_INVALID;
                this.game.drawBufferedTile(0, 0, 240, this.screenHeight);
                this.game.flushQueue();
                ++(this.frame);
                // While bannerFrame counts up to bannerLength, the bonus sound plays once per
                // frame and the banner width grows with frame, by 8 px per frame on screens taller
                // than 240 and 5 px otherwise.
                if (this.game.bannerFrame != -1)
                {
                    // Each banner frame calls vibrate(5). The banner ends by setting bannerFrame
                    // back to -1 once it reaches bannerLength. At frame 10 the width is 80 on a
                    // screen taller than 240 and 50 otherwise.
                    this.game.vibrate(5);
                    ++(this.game.bannerFrame);
                    if (this.game.bannerLength <= this.game.bannerFrame)
                    {
                        this.game.bannerFrame = -1;
                    }
                    this.menuX = 66;
                    this.menuY = 4;
                    this.menuWidth = this.frame * ((this.screenHeight > 240) ? (8) : (5));
                    this.rowOffset = 0;
                    this.highlighted = false;
                }
                else if (!this.highlighted)
                {
                    // Without a banner, rowOffset rises to 7, is set to 5 and turns back, then
                    // falls to -1, is set to 1 and turns back, so it stays between 0 and 6.
                    ++(this.rowOffset);
                    if (this.rowOffset > 6)
                    {
                        this.rowOffset = 5;
                        this.highlighted = true;
                    }
                }
                else
                {
                    --(this.rowOffset);
                    if (this.rowOffset < 0)
                    {
                        this.rowOffset = 1;
                        this.highlighted = false;
                    }
                }
                // The title artwork is loaded on first use and drawn centered at 120, 120 until
                // the intro is done.
                if (!this.game.introDone)
                {
                    if (this.titleImage == null)
                    {
                        this.titleImage = DocomoUtil.createImage("/title.png");
                    }
                    DocomoUtil.drawImage(GameScreen.screenGraphics, this.titleImage, 120, 120, 33);
                }
                // The prompt image is skipped on frames where frame%4 is 1, so it blinks, shown
                // three frames out of four.
                if (this.frame % 4 != 1 && !this.game.introDone)
                {
                    this.game.surface.drawLoadedImage(19, this.centerX, this.screenHeight - 55, 17);
                }
                // Once the intro is done and no banner runs, the menu opens by itself as if fire
                // had been pressed. introDone is cleared so a later visit to the title waits
                // again.
                if (this.game.introDone && this.game.bannerFrame == -1)
                {
                    this.game.stageIndex = 3;
                    this.enterScene(this.game.stageIndex, 0);
                    this.enterScene(this.game.stageIndex, 1);
                    this.game.introDone = false;
                    return;
                }
                break;
            case 3:
                // resetPending is turned into a fire press before updateScene reads the key, so
                // the self-closing scene 23 leaves through the same path as a real press.
                if (this.resetPending)
                {
                    this.game.pressedKey = DocomoUtil.KEY_FIRE;
                    this.resetPending = false;
                }
                // The background is repainted each frame before any scene draws over it.
                this.game.drawBufferedTile(0, 0, 240, this.screenHeight);
                updateScene();
                // Any scene request made during updateScene sends the host to scene 11, and the
                // requested id is kept in loadTarget.
                if (this.game.requestedScene != -1)
                {
                    this.game.loadTarget = this.game.requestedScene;
                    this.game.requestedScene = 11;
                    this.game.setScene(this.game.requestedScene);
                    return;
                }
                this.game.flushQueue();
                System.out.println("-->MENU_MENU..." + this.sceneId);
                switch (this.sceneId)
                {
                	// Save-slot screen, shared by both ids. There are two slots stacked 55 px
                	// apart, and slotSummaries[i][0] == 0 marks an empty slot.
                	case 1001:
                	case 1000:
                		// Panel geometry is stored in the fields, so the arrow code below, which
                		// runs every frame, can place its marks whether or not this block runs.
                		if(this.needsRefresh)
                		{
                			panelX = this.centerX - 59;
                			panelY = this.centerY - 47;
                			panelWidth = 118;
                			panelHeight = 128;
                			drawRowList(1, 0, panelX, panelY - 23, panelWidth);
                			if (this.sceneId == 1100)
                			{
                				drawMenuItems(8, 0, 0);
                			}
                			else
                			{
                				// The title is type 6 in scene 1001 and type 7 otherwise.
                				drawMenuItems((this.sceneId == 1001) ? (6) : (7), 0, 0);
                			}
                			drawPanel(panelX, panelY, panelWidth, panelHeight, false);
                			// Each slot box is filled twice, shifted by 1 px, which gives stepped
                			// corners. The boxes are 55 px apart: the first at panelY+6 and the
                			// second at panelY+61.
                			this.game.surface.fillRectIfEnabled(panelX + 6, panelY + 7, panelWidth - 12, 48, 7555592);
                			this.game.surface.fillRectIfEnabled(panelX + 7, panelY + 6, panelWidth - 14, 50, 7555592);
                			this.game.surface.fillRectIfEnabled(panelX + 6, panelY + 7 + 55, panelWidth - 12, 48, 7555592);
                			this.game.surface.fillRectIfEnabled(panelX + 7, panelY + 6 + 55, panelWidth - 14, 50, 7555592);
                			this.loopIndex = 0;
                			while (this.loopIndex < 2)
                			{
                				// The selected slot is filled again in the highlight color over
                				// its box.
                				if (this.selectedIndex == this.loopIndex)
                				{
                					this.game.surface.fillRectIfEnabled(panelX + 6, panelY + 7 + this.loopIndex * 55, panelWidth - 12, 48, 2168832);
                					this.game.surface.fillRectIfEnabled(panelX + 7, panelY + 6 + this.loopIndex * 55, panelWidth - 14, 50, 2168832);
                				}
                				if (this.game.slotSummaries[this.loopIndex][0] == 0)
                				{
                					this.game.drawHangul(DocomoUtil.getInsideText(736), this.centerX, panelY + 16 + 10 + this.loopIndex * 55, 17);
                				}
                				else
                				{
                					// A used slot shows one of two first lines. It is fixed text
                					// when slot field 6 is 1; otherwise it is slot field 0 plus 4,
                					// then fixed text, then field 1, so a field 0 of 3 shows as 7.
                					// The second line joins fields 2 to 5 with fixed separators.
                					if (this.game.slotSummaries[this.loopIndex][6] == 1)
                					{
                						this.game.drawHangul(DocomoUtil.getInsideText(737), this.centerX, panelY + 16 + this.loopIndex * 55, 17);
                					}
                					else
                					{
                						this.game.drawHangul(new StringBuffer().append(this.game.slotSummaries[this.loopIndex][0] + 4).append(DocomoUtil.getInsideText(738)).append(this.game.slotSummaries[this.loopIndex][1]).append(DocomoUtil.getInsideText(79)).toString(), this.centerX, panelY + 16 + this.loopIndex * 55, 17);
                					}
                					this.game.drawHangul(new StringBuffer().append(this.game.slotSummaries[this.loopIndex][2]).append(DocomoUtil.getInsideText(318)).append(this.game.slotSummaries[this.loopIndex][3]).append(DocomoUtil.getInsideText(741)).append(this.game.slotSummaries[this.loopIndex][4]).append(DocomoUtil.getInsideText(742)).append(this.game.slotSummaries[this.loopIndex][5]).append(DocomoUtil.getInsideText(743)).toString(), this.centerX, panelY + 20 + 15 + this.loopIndex * 55, 17);
                				}
                				++(this.loopIndex);
                			}
                		}
                    // Arrows beside the selected slot are drawn every frame, but only for a used
                    // slot. A highlight-colored square is painted at each arrow position first,
                    // and the arrows wobble by tickFrame%3 px.
                    if (this.game.slotSummaries[this.selectedIndex][0] != 0)
                    {
                        this.game.surface.fillRectIfEnabled(this.centerX - 34 - 8, panelY + 16 + this.selectedIndex * 55, 10, 10, 2168832);
                        this.game.surface.fillRectIfEnabled(this.centerX + 34 - 2, panelY + 16 + this.selectedIndex * 55, 10, 10, 2168832);
                        this.iconPhase = this.tickFrame % 3;
                        this.game.surface.drawSprite(26, this.centerX - 34 + this.iconPhase, panelY + 16 + this.selectedIndex * 55, 0, 0, 8, 10, 24);
                        this.game.surface.drawSprite(26, this.centerX + 34 - this.iconPhase, panelY + 16 + this.selectedIndex * 55, 8, 0, 8, 10, 20);
                    }
                    break;
                    case 0:
                        // The list reveals itself one row per frame. On frame n, for n up to
                        // itemCount, n rows are drawn with the newest one highlighted. With
                        // itemCount 6 the full list appears on frame 6, and from frame 7 the
                        // normal list with the real selection is drawn.
                        ++(this.frame);
                        if (this.frame <= this.itemCount)
                        {
                            this.highlighted = true;
                            drawRowList(this.frame, this.frame - 1, this.centerX - 60, this.centerY - 68, 120);
                            drawMenuItems(0, this.frame, this.frame - 1);
                            this.highlighted = false;
                        }
                        else
                        {
                            // In the steady list a row is highlighted only in the frame after a
                            // cursor key, because updateScene sets highlighted before this draw
                            // and it is cleared right after.
                            drawRowList(this.itemCount, this.selectedIndex, this.centerX - 60, this.centerY - 68, 120);
                            drawMenuItems(0, this.itemCount, this.selectedIndex);
                            this.highlighted = false;
                        }
                        break;
                    // Scene 1 uses the same reveal with type 1 labels.
                    case 1:
                        ++(this.frame);
                        if (this.frame <= this.itemCount)
                        {
                            this.highlighted = true;
                            drawRowList(this.frame, this.frame - 1, this.centerX - 60, this.centerY - 68, 120);
                            drawMenuItems(1, this.frame, this.frame - 1);
                            this.highlighted = false;
                        }
                        else
                        {
                            drawRowList(this.itemCount, this.selectedIndex, this.centerX - 60, this.centerY - 68, 120);
                            drawMenuItems(1, this.itemCount, this.selectedIndex);
                            this.highlighted = false;
                        }
                        break;
                    case 5:
                        // Three choices at 15-px pitch. The highlight bar is drawn before the text
                        // so the text stays on top.
                        drawScenePanel(5);
                        drawBar(this.panelX + 21, this.panelY + 12 + this.selectedIndex * 15, 74);
                        this.game.drawHangul(DocomoUtil.getInsideText(746), this.panelX + 30, this.panelY + 14, 20);
                        this.game.drawHangul(DocomoUtil.getInsideText(747), this.panelX + 30, this.panelY + 14 + 15, 20);
                        this.game.drawHangul(DocomoUtil.getInsideText(748), this.panelX + 30, this.panelY + 14 + 30, 20);
                        break;
                    case 10:
                        // The cursor is captured only on the first frame after entry, so later
                        // changes to textIndex do not move pageStart.
                        if (this.needsRefresh)
                        {
                            this.game.pageStart = this.game.textIndex;
                            this.needsRefresh = false;
                        }
                        drawScenePanel(3);
                        // In mode 1 the buttons depend on the cursor. At pageStart 0 only the
                        // button for type 11 is shown. When textEnd equals stringLen only the
                        // button for type 10 is shown. Otherwise both are shown.
                        if (this.game.menuItemCount == 1)
                        {
                            // Mode 1 draws with drawMenu in a box 16 px narrower and 30 px shorter
                            // than the panel, which leaves room for the page buttons.
                            this.game.drawMenu(this.panelX + 10, this.panelY + 15, this.panelWidth - 16, this.panelHeight - 10 - 20, 1);
                            if (this.game.pageStart == 0)
                            {
                                drawButton(11, this.panelY + this.panelHeight - 14);
                            }
                            else if (this.game.textEnd == this.game.stringLen)
                            {
                                drawButton(10, this.panelY + this.panelHeight - 14);
                            }
                            else
                            {
                                drawButton(8, this.panelY + this.panelHeight - 14);
                            }
                        }
                        else
                        {
                            // Otherwise the selected line gets a 102-px bar at the game's
                            // lineHeight pitch, and a single centered button is drawn.
                            drawBar(this.panelX + 21 - 13, this.panelY + 12 + this.selectedIndex * this.game.lineHeight, 102);
                            this.game.drawMenu(this.panelX + 30, this.panelY + 14, 0, 0, 0);
                            drawButton(7, this.panelY + this.panelHeight - 14);
                        }
                        break;
                    case 11:
                        drawScenePanel(4);
                        // drawOptions renders the option rows. The selected row, at 44-px pitch,
                        // gets two squares and two arrows placed around panelX+panelWidth-32 (25
                        // px to its left and 23 px to its right), moving by tickFrame%3.
                        this.game.drawOptions(this.panelX, this.panelY, this.panelWidth, this.panelHeight, this.selectedIndex);
                        this.game.surface.fillRectIfEnabled(this.panelX + this.panelWidth - 32 + 23 - 7, this.panelY + 30 + this.selectedIndex * 44 + 1 + this.rowOffset, 7, 7, 2168832);
                        this.game.surface.fillRectIfEnabled(this.panelX + this.panelWidth - 32 - 25, this.panelY + 30 + this.selectedIndex * 44 + 1 + this.rowOffset, 7, 7, 2168832);
                        this.arrowPhase = this.tickFrame % 3;
                        this.game.surface.drawSprite(21, this.panelX + this.panelWidth - 32 + 23 - this.arrowPhase, this.panelY + 30 + this.selectedIndex * 44 + 1 + this.rowOffset, 41, 1, 5, 10, 24);
                        this.game.surface.drawSprite(21, this.panelX + this.panelWidth - 32 - 25 + this.arrowPhase, this.panelY + 30 + this.selectedIndex * 44 + 1 + this.rowOffset, 41, 10, 5, 10, 20);
                        break;
                    case 12:
                        drawScenePanel(5);
                        // The credits text is drawn at fixed screen positions, x 71 and y from 127
                        // in 18-px steps, not relative to the panel. Page 0 gets button 11, page 1
                        // both labels and page 2 button 10.
                        this.game.surface.graphics.setColor(16777215);
                        if (this.menuPage == 0)
                        {
                            TextRenderer.instance.drawString("游戏名称：", 71, 127, 0);
                            TextRenderer.instance.drawString("奶牛大亨", 71, 145, 0);
                            TextRenderer.instance.drawString("版权提供：", 71, 163, 0);
                            TextRenderer.instance.drawString("示例游戏工作室", 71, 181, 0);
                            TextRenderer.instance.drawString("(示例城)分部", 71, 199, 0);
                            drawButton(11, this.panelY + this.panelHeight - 14);
                        }
                        else if (this.menuPage == 1)
                        {
                            TextRenderer.instance.drawString("国内授权：", 71, 127, 0);
                            TextRenderer.instance.drawString("样例授权代理", 71, 145, 0);
                            TextRenderer.instance.drawString("示例代理机构", 71, 163, 0);
                            TextRenderer.instance.drawString("客服电话：", 71, 181, 0);
                            TextRenderer.instance.drawString("000-000-0000", 71, 199, 0);
                            drawButton(8, this.panelY + this.panelHeight - 14);
                        }
                        else if (this.menuPage == 2)
                        {
                            TextRenderer.instance.drawString("邮箱：", 71, 127, 0);
                            TextRenderer.instance.drawString("support@publisher.example", 71, 145, 0);
                            TextRenderer.instance.drawString("中国大陆地区由", 71, 163, 0);
                            TextRenderer.instance.drawString("示例发行商", 71, 181, 0);
                            TextRenderer.instance.drawString("(EXAMPLE)发行", 71, 199, 0);
                            drawButton(10, this.panelY + this.panelHeight - 14);
                        }
                        else if (this.menuPage == 3)
                        {
                            TextRenderer.instance.drawString("", 71, 127, 0);
                            TextRenderer.instance.drawString("", 71, 145, 0);
                            TextRenderer.instance.drawString("", 71, 163, 0);
                            TextRenderer.instance.drawString("", 71, 181, 0);
                            TextRenderer.instance.drawString("", 71, 199, 0);
                            drawButton(10, this.panelY + this.panelHeight - 14);
                        }
                        break;
                    case 13:
                        // Scenes 13 and 14 both let the splash screen draw its exit dialog, whose
                        // page is chosen when the scene is entered.
                        this.game.splash.drawExitDialog(this.game.surface.graphics);
                        break;
                    case 14:
                        this.game.splash.drawExitDialog(this.game.surface.graphics);
                        break;
                    case 20:
                        drawScenePanel(2);
                        // Prompt text, with the two-choice bar along the bottom of the panel.
                        this.game.drawHangulWrapped(DocomoUtil.getInsideText(750), this.panelX + 15, this.panelY + 14, this.panelWidth - 30, this.panelHeight, 20);
                        drawBottomBar(this.panelY + this.panelHeight - 36);
                        break;
                    case 21:
                        // Scores are refreshed once per visit, on the second frame, since rankStep
                        // starts at 0 and is already 1 there. bestScore is the larger of the two
                        // entries.
                        if (this.rankPending && this.rankStep == 1)
                        {
                            this.game.loadSlotSummaries();
                            this.game.bestScore = (this.game.slotSummaries[1][7] > this.game.slotSummaries[0][7]) ? (this.game.slotSummaries[1][7]) : (this.game.slotSummaries[0][7]);
                            System.out.println(this.game.slotSummaries[1][7] + " : " + this.game.slotSummaries[0][7]);
                            System.out.println("RANKPOINT !!!! ? " + this.game.bestScore);
                            this.rankPending = false;
                        }
                        // A row of 11 cells at 5-px pitch is drawn every frame with the first
                        // rankStep cells lit. Because rankStep wraps from 10 to 0, the row fills
                        // and empties while waiting.
                        drawScenePanel(2);
                        this.game.drawHangul(DocomoUtil.getInsideText(751), this.centerX, this.centerY - 45 + 20, 17);
                        this.loopIndex = 0;
                        while (this.loopIndex < 11)
                        {
                            this.game.surface.fillRectIfEnabled(this.centerX - 25 + this.loopIndex * 5, this.centerY - 45 + 50, 4, 9, 16777215);
                            if (this.rankStep > this.loopIndex)
                            {
                                this.game.surface.fillRectIfEnabled(this.centerX - 25 + this.loopIndex * 5, this.centerY - 45 + 50, 4, 9, 4367632);
                                this.game.surface.fillRectIfEnabled(this.centerX - 25 + this.loopIndex * 5, this.centerY - 45 + 50, 3, 8, 5948961);
                            }
                            ++(this.loopIndex);
                        }
                        ++(this.rankStep);
                        if (this.rankStep >= 11)
                        {
                            this.rankStep = 0;
                        }
                        // The client ends with networkDone, in state 2 once the ranking came in;
                        // no answer within 10 s counts as a failure.
                        if (this.game.networkDone || System.currentTimeMillis() - this.rankStart > 10000L)
                        {
                            // Whichever way the wait ended, the streams are closed and the cursor
                            // reset. sceneId then leaves 21, so this block runs once per request.
                            this.rankClient.closeStreams();
                            this.sceneId = (this.rankClient.state == 2) ? (22) : (25);
                            this.selectedIndex = 0;
                            this.game.flushBuffer();
                        }
                        break;
                    case 22:
                    {
                        // The panel is enlarged by extra. With extra 50 it is 168 wide and 163
                        // tall, starting 84 px left of center and 64 px above it, since (50 - 15)
                        // >> 1 is 17.
                        final int extra = 50;
                        this.panelX = this.centerX - (59 + (extra >> 1));
                        this.panelY = this.centerY - (47 + (extra - 15 >> 1));
                        this.panelWidth = 118 + extra;
                        this.panelHeight = 128 + extra - 15;
                        drawRowList(1, 0, this.panelX, this.panelY - 23, this.panelWidth);
                        drawPanel(this.panelX, this.panelY, this.panelWidth, this.panelHeight, true);
                        // Six lines: places 1 to 5 at 20-px pitch, then the label on the sixth
                        // line at panelY+110.
                        for (int i = 0; i < 6; ++i)
                        {
                            if (i < 5)
                            {
                                this.game.surface.drawText(new StringBuffer().append(i + 1).append("").toString(), this.panelX + 8, this.panelY + 10 + i * 20, 20, 16777215);
                            }
                            else
                            {
                                this.game.surface.drawText("<My Ranking>", this.panelX + (this.panelWidth >> 1), this.panelY + 10 + i * 20, 17, 16776960);
                            }
                            // Group 0 of the ranking received: places 1-5, then the player's own
                            // place under the label. Empty places have no name.
                            final int y = this.panelY + 10 + ((i < 5) ? (i) : (6)) * 20;
                            // Places 1 to 5 take their number from i+1. The player's own entry
                            // takes its number from groupRanks and is drawn one line lower, at
                            // panelY+130.
                            if (this.rankClient.groupNames[0][i].length() > 0)
                            {
                                if (i == 5)
                                {
                                    this.game.surface.drawText(String.valueOf(this.rankClient.groupRanks[0][5]), this.panelX + 8, y, 20, 16777215);
                                }
                                this.game.surface.drawText(this.rankClient.groupNames[0][i], this.panelX + 24, y, 20, 16777215);
                                this.game.surface.drawText(String.valueOf(this.rankClient.groupScores[0][i]), this.panelX + this.panelWidth - 8, y, 24, 16777215);
                            }
                        }
                        // Two lines at panelY+108 and panelY+126 frame the label line.
                        this.game.surface.drawLineIfEnabled(this.panelX + 10, this.panelY + 15 + 93, this.panelX + 10 + this.panelWidth - 20, this.panelY + 15 + 93, 9922856);
                        this.game.surface.drawLineIfEnabled(this.panelX + 10, this.panelY + 33 + 93, this.panelX + 10 + this.panelWidth - 20, this.panelY + 33 + 93, 9922856);
                        break;
                    }
                    case 23:
                        // Scene 23 sets its panel directly and draws a 50-px title strip from
                        // sheet 25, at source y 30, above it.
                        this.panelX = this.centerX - 59;
                        this.panelY = this.centerY - 47;
                        this.panelWidth = 118;
                        this.panelHeight = 128;
                        drawRowList(1, 0, this.panelX, this.panelY - 23, this.panelWidth);
                        this.game.surface.drawSprite(25, this.centerX, this.menuY + 2, 0, 30, 50, 15, 17);
                        drawPanel(this.panelX, this.panelY, this.panelWidth, this.panelHeight, true);
                        if (this.needsRefresh)
                        {
                            this.game.pageStart = this.game.textIndex;
                            this.needsRefresh = false;
                            this.resetPending = false;
                            this.tickCount = 0;
                        }
                        // textIndex and textEnd return to pageStart every frame, so the wrapped
                        // text is laid out from the same point each time.
                        this.game.textEnd = (this.game.textIndex = this.game.pageStart);
                        this.game.drawHangulWrapped(DocomoUtil.getInsideText(752), this.panelX + 10, this.panelY + 15, this.panelWidth - 16, this.panelHeight - 10 - 20, 20);
                        drawButton(7, this.panelY + this.panelHeight - 14);
                        // After 21 frames resetPending is set. The next frame turns it into fire,
                        // which updateScene uses to leave for scene 1.
                        ++(this.tickCount);
                        if (this.tickCount > 20)
                        {
                            this.resetPending = true;
                        }
                        break;
                    case 25:
                        drawScenePanel(2);
                        this.game.drawHangulWrapped(DocomoUtil.getInsideText(760), this.panelX + 15, this.panelY + 14, this.panelWidth - 30, this.panelHeight, 20);
                        break;
                    case 50:
                        drawScenePanel(5);
                        // A fixed line of text centered in the panel.
                        this.game.drawHangulWrapped("VER 1.1.4", this.centerX, this.panelY + 26, this.panelWidth - 30, this.panelHeight, 17);
                        break;
                    case 51:
                    case 52:
                        drawScenePanel(5);
                        // Scenes 51 and 52 share the layout and differ only in their first text.
                        if (this.sceneId == 51)
                        {
                            this.game.drawHangulWrapped(DocomoUtil.getInsideText(761), this.panelX + 15, this.panelY + 20, this.panelWidth - 30, this.panelHeight, 20);
                        }
                        else if (this.sceneId == 52)
                        {
                            this.game.drawHangulWrapped(DocomoUtil.getInsideText(762), this.panelX + 15, this.panelY + 20, this.panelWidth - 30, this.panelHeight, 20);
                        }
                        this.game.drawHangulWrapped(DocomoUtil.getInsideText(763), this.panelX + 15, this.panelY + 20 + 30, this.panelWidth - 30, this.panelHeight, 20);
                        drawBottomBar(this.panelY + this.panelHeight - 36);
                        break;
                    case 1002:
                    case 1003:
                        // Dialogs 1002 and 1003 use different titles and texts but the same
                        // two-choice bar, 35 px above the panel bottom.
                        if (this.sceneId == 1002)
                        {
                            drawScenePanel(7);
                            this.game.drawHangulWrapped(DocomoUtil.getInsideText(744), this.panelX + 15, this.panelY + 14, this.panelWidth - 30, this.panelHeight, 20);
                        }
                        else if (this.sceneId == 1003)
                        {
                            drawScenePanel(6);
                            this.game.drawHangulWrapped(DocomoUtil.getInsideText(745), this.panelX + 15, this.panelY + 14, this.panelWidth - 30, this.panelHeight, 20);
                        }
                        drawBottomBar(this.panelY + this.panelHeight - 15 - 20);
                        break;
                }
                break;
        }
        ++(this.tickFrame);
    }

    /**
     * Draws the standard titled panel: 118 by 128 px, placed 59 px left of and 47 px above the
     * center, with a one-row list 23 px above it as the title bar, the title chosen by type, and
     * the frame. For a center of 120, 160 the panel starts at 61, 113 and the title bar at y 90.
     * The panel fields stay set for the scene's own drawing.
     */
    public void drawScenePanel(int type)
    {
        this.panelX = this.centerX - 59;
        this.panelY = this.centerY - 47;
        this.panelWidth = 118;
        this.panelHeight = 128;
        drawRowList(1, 0, this.panelX, this.panelY - 23, this.panelWidth);
        drawMenuItems(type, 0, 0);
        drawPanel(this.panelX, this.panelY, this.panelWidth, this.panelHeight, true);
    }

    /**
     * Draws soft-key labels at destY from sheet 28. Type 7 is a single centered label on a
     * highlight backing, type 10 the left label 10 px inside the panel's left edge, type 11 the
     * right label 10 px inside its right edge, and type 8 both. Other types draw nothing. It reads
     * panelWidth, so the panel geometry must be set first.
     */
    public void drawButton(int type, int destY)
    {
        switch (type)
        {
            default:
                break;
            case 7:
                this.game.surface.fillRectIfEnabled(this.centerX - 20, destY + 1 - 2, 40, 15, 2168832);
                this.game.surface.fillRectIfEnabled(this.centerX - 19, destY - 2, 38, 17, 2168832);
                this.game.surface.drawSprite(28, this.centerX, destY + 1, 73, 0, 32, 11, 17);
                break;
            case 8:
                this.game.surface.drawSprite(28, this.centerX - this.panelWidth / 2 + 10, destY, 0, 0, 37, 12, 20);
                this.game.surface.drawSprite(28, this.centerX + this.panelWidth / 2 - 10, destY, 38, 0, 39, 12, 24);
                break;
            case 10:
                this.game.surface.drawSprite(28, this.centerX - this.panelWidth / 2 + 10, destY, 0, 0, 37, 12, 20);
                break;
            case 11:
                this.game.surface.drawSprite(28, this.centerX + this.panelWidth / 2 - 10, destY, 38, 0, 39, 12, 24);
                break;
        }
    }

    /**
     * Finds the map tile one row below the given screen point: column (x + camX) / 16 plus (row +
     * 1) times the map width. With the camera at 0, the point 40, 40 and map width 30, that is 2 +
     * 3 * 30 = 92. It then has the map's upper layer drawn around that tile and restores the
     * full-screen clip.
     */
    public void drawTile(int destX, int destY)
    {
        this.tileIndex = (destX + this.game.camX) / 16 + ((destY + this.game.camY) / 16 + 1) * this.game.mapRenderer.width;
        this.game.mapRenderer.drawUpperLayerAround(this.game.surface.graphics, this.tileIndex, this.game.camX, this.game.camY);
        this.game.setScreenClip(0, 0, this.screenWidth, this.screenHeight);
    }

    /**
     * Draws a 16-px high bar from sheet 27: 9-px middle tiles inside a clip from destX+1 to
     * destX+width-1, then a 12-px left cap at destX and a 12-px right cap ending at destX+width.
     * For width 74 the tiles start at offsets 1, 10 up to 64 and the clip ends at 73.
     */
    public void drawBar(int destX, int destY, int width)
    {
        this.game.surface.setClipRegion(destX + 1, destY, width - 2, 16);
        this.loopIndex = destX + 1;
        while (this.loopIndex < destX + width - 1)
        {
            this.game.surface.drawImageClipped(27, this.loopIndex, destY, 3, 0, 9, 16);
            this.loopIndex += 9;
        }
        this.game.surface.setClipRegion(0, 0, this.screenWidth, this.screenHeight);
        this.game.surface.drawImageClipped(27, destX, destY, 0, 0, 12, 16);
        this.game.surface.drawSprite(27, destX + width, destY, 4, 0, 12, 16, 24);
    }

    /**
     * Moves selectedIndex with wraparound over itemCount, for example from row 5 down to row 0
     * when itemCount is 6. On fire it relies on the number key codes being consecutive, so row 2
     * becomes KEY_NUM3.
     */
    public void handleCursorKey()
    {
        // Fire is turned into the number key for the current row, KEY_NUM1 + index, so later code
        // can treat the pick like a digit press.
        switch (this.game.pressedKey)
        {
            case DocomoUtil.KEY_FIRE:
                this.game.pressedKey = DocomoUtil.KEY_NUM1 + selectedIndex;
                break;
            case DocomoUtil.KEY_DOWN:
                ++(this.selectedIndex);
                if (this.selectedIndex >= this.itemCount)
                {
                    this.selectedIndex = 0;
                }
                break;
            case DocomoUtil.KEY_UP:
                --(this.selectedIndex);
                if (this.selectedIndex < 0)
                {
                    this.selectedIndex = this.itemCount - 1;
                }
                break;
        }
    }

    /**
     * Handles one key press for the current sceneId. It maps keypad 2, 4, 5, 6 and 8 to directions
     * and fire, then lets the scene's case move the cursor, change sceneId or set a request on
     * game. Checks after a rewrite see the rewritten value, while the raw code stays in
     * currentKey.
     */
    public void updateScene()
    {
        // KEY_INVALID means no key this frame. Every path below ends by resetting pressedKey to it,
        // so each press is handled once.
        if (this.game.pressedKey == DocomoUtil.KEY_INVALID)
        {
            return;
        }
        // currentKey keeps the raw code before remapping. Scenes that accept digits read it
        // instead of pressedKey.
        this.currentKey = this.game.pressedKey;
        // After this mapping, pressedKey holds a direction for keypad 2, 4, 6 and 8 and fire for
        // keypad 5, while currentKey still holds the keypad code.
        switch (this.game.pressedKey)
        {
            case DocomoUtil.KEY_NUM2:
                this.game.pressedKey = DocomoUtil.KEY_UP;
                break;
            case DocomoUtil.KEY_NUM4:
                this.game.pressedKey = DocomoUtil.KEY_LEFT;
                break;
            case DocomoUtil.KEY_NUM5:
                this.game.pressedKey = DocomoUtil.KEY_FIRE;
                break;
            case DocomoUtil.KEY_NUM6:
                this.game.pressedKey = DocomoUtil.KEY_RIGHT;
                break;
            case DocomoUtil.KEY_NUM8:
                this.game.pressedKey = DocomoUtil.KEY_DOWN;
                break;
        }
        System.out.println("------------- smScene " + this.sceneId);
        switch (this.sceneId)
        {
            // Root menu of six rows. Cursor keys wrap and set highlighted so the next draw marks
            // the row. Fire sets needsRefresh, resets mode and opens the screen for the chosen
            // row.
            case 0:
                switch (this.game.pressedKey)
                {
                    default:
                        break;
                    case DocomoUtil.KEY_DOWN:
                        ++(this.selectedIndex);
                        if (this.selectedIndex >= this.itemCount)
                        {
                            this.selectedIndex = 0;
                        }
                        this.highlighted = true;
                        updateCursor();
                        break;
                    case DocomoUtil.KEY_UP:
                        --(this.selectedIndex);
                        if (this.selectedIndex < 0)
                        {
                            this.selectedIndex = this.itemCount - 1;
                        }
                        this.highlighted = true;
                        updateCursor();
                        break;
                    case DocomoUtil.KEY_FIRE:
                        this.needsRefresh = true;
                        this.mode = -1;
                        switch (this.selectedIndex)
                        {
                            // Row 0 opens the three-row slot menu, scene 1, and restarts its
                            // reveal. The cursor starts on row 1 when either slot is used and on
                            // row 0 when both are empty.
                            case 0:
                                this.sceneId = 1;
                                this.game.flushBuffer();
                                this.frame = 0;
                                this.game.loadSlotSummaries();
                                if (this.game.slotSummaries[0][0] == 0 && this.game.slotSummaries[1][0] == 0)
                                {
                                    this.selectedIndex = 0;
                                }
                                else
                                {
                                    this.selectedIndex = 1;
                                }
                                this.itemCount = 3;
                                break;
                            // Row 1 opens scene 10 after passing the row, 1, to game.openMenu.
                            case 1:
                                this.sceneId = 10;
                                this.game.openMenu(this.selectedIndex);
                                this.selectedIndex = 0;
                                this.game.flushBuffer();
                                break;
                            // Row 2 opens the exit dialog on the more-games page as scene 13. Row
                            // 5 opens it as scene 14 without setting the page here.
                            case 2:
                                this.sceneId = 13;
                                this.selectedIndex = 0;
                                this.game.splash.exitPage = SplashScreen.PAGE_MORE_GAMES;
                                this.game.splash.loadExitDialog();
                                break;
                            // Row 3 opens the options scene 11, and row 4 opens the credits scene
                            // 12 at its first page.
                            case 3:
                                this.sceneId = 11;
                                this.selectedIndex = 0;
                                this.game.flushBuffer();
                                break;
                            case 4:
                                this.sceneId = 12;
                                this.selectedIndex = 0;
                                this.menuPage = 0;
                                this.game.flushBuffer();
                                break;
                            case 5:
                                this.game.splash.loadExitDialog();
                                this.sceneId = 14;
                                this.selectedIndex = 0;
                                break;
                            case 6:
                                game.host.destroyApp(true);
                                break;
                        }
                }
                break;
            case 1:
            	 switch (this.game.pressedKey)
                 {
                     // Back from scene 1 restarts the root menu reveal with the cursor on row 0.
                     case DocomoUtil.KEY_SOFT_RIGHT:
                         this.frame = 0;
                         this.itemCount = 6;
                         this.sceneId = 0;
                         this.selectedIndex = 0;
                         break;
                     default:
                         break;
                     case DocomoUtil.KEY_DOWN:
                         ++(this.selectedIndex);
                         if (this.selectedIndex >= this.itemCount)
                         {
                             this.selectedIndex = 0;
                         }
                         this.highlighted = true;
                         updateCursor();
                         break;
                     case DocomoUtil.KEY_UP:
                         --(this.selectedIndex);
                         if (this.selectedIndex < 0)
                         {
                             this.selectedIndex = this.itemCount - 1;
                         }
                         this.highlighted = true;
                         updateCursor();
                         break;
                     // Fire opens scene 1000 for row 0, 1001 for row 1 and 20 for row 2, and the
                     // cursor is reset to 0 in each case.
                     case DocomoUtil.KEY_FIRE:
                         switch (this.selectedIndex)
                         {
                             case 0:
                                 this.sceneId = 1000;
                                 break;
                             case 1:
                                 this.sceneId = 1001;
                                 break;
                             case 2:
                                 this.sceneId = 20;
                                 break;
                         }
                         this.selectedIndex = 0;
                         this.game.flushBuffer();
                         break;
                 }
                 break;
            case 1000:
            case 1001:
                switch (this.game.pressedKey)
                {
                    // Back returns to scene 1 with the cursor on the row that opened this screen:
                    // 0 for 1000 and 1 for 1001.
                    case DocomoUtil.KEY_SOFT_RIGHT:
                        this.frame = 0;
                        this.itemCount = 3;
                        switch (this.sceneId)
                        {
                            case 1000:
                                this.selectedIndex = 0;
                                break;
                            case 1001:
                                this.selectedIndex = 1;
                                break;
                        }
                        this.sceneId = 1;
                        this.game.flushBuffer();
                        break;
                    default:
                        break;
                    // With two slots, down and up select slot 1 or slot 0 directly instead of
                    // wrapping.
                    case DocomoUtil.KEY_DOWN:
                        this.selectedIndex = 1;
                        break;
                    case DocomoUtil.KEY_UP:
                        this.selectedIndex = 0;
                        break;
                    case DocomoUtil.KEY_FIRE:
                        // In scene 1001 a used slot is loaded. Host scene 14 is requested when
                        // slot field 6 is 1 and host scene 4 otherwise; newGame is cleared, the
                        // slot index is stored, and updateFrame then forwards the request. An
                        // empty slot opens confirm dialog 1003 instead and remembers the slot.
                        if (this.sceneId == 1001 || this.sceneId == 1100)
                        {
                            if (this.game.slotSummaries[this.selectedIndex][0] != 0)
                            {
                                if (this.sceneId == 1001)
                                {
                                    if (this.game.slotSummaries[this.selectedIndex][6] == 1)
                                    {
                                        this.game.requestedScene = 14;
                                    }
                                    else
                                    {
                                        this.game.requestedScene = 4;
                                    }
                                }
                                this.game.newGame = false;
                                this.game.slotIndex = this.selectedIndex;
                                break;
                            }
                            this.sceneId = 1003;
                            savedSelection = this.game.slotIndex = this.selectedIndex;
                            this.selectedIndex = 0;
                            break;
                        }
                        // In scene 1000 any slot, used or empty, opens dialog 1002 with the cursor
                        // on the second choice, so fire without moving picks back.
                        this.savedSelection = this.selectedIndex;
                        this.selectedIndex = 1;
                        this.sceneId = 1002;
                        break;
                }
                break;
            case 1002:
            case 1003:
                // mapSoftKeys turns fire into KEY_NUM1 plus the cursor row and back into KEY_NUM2.
                // In dialog 1003 the cursor starts on 0, so fire there picks the first choice.
                mapSoftKeys();
                if (this.sceneId == 1003 || this.sceneId == 1002)
                {
                    // KEY_NUM1 is the first choice, fire on row 0 or keypad 5. It commits the saved
                    // slot with newGame set and requests host scene 13.
                    if (this.game.pressedKey == DocomoUtil.KEY_NUM1)
                    {
                        this.game.slotIndex = this.savedSelection;
                        this.game.newGame = true;
                        this.game.requestedScene = 13;
                        break;
                    }
                    // KEY_NUM2 is the second choice, or back. It returns to the slot list that opened
                    // this dialog, with the same slot selected.
                    if (this.game.pressedKey == DocomoUtil.KEY_NUM2)
                    {
                        this.game.flushBuffer();
                        this.selectedIndex = this.savedSelection;
                        this.sceneId = ((this.sceneId == 1003) ? (1001) : (1000));
                        break;
                    }
                }
                break;
            case 5:
                // Keypad 1 to 3 pick a row directly and act as fire. For example, KEY_NUM2 selects
                // row 1. This list always wraps at three rows, whatever itemCount says.
                if (this.currentKey >= DocomoUtil.KEY_NUM1 && this.currentKey <= DocomoUtil.KEY_NUM3)
                {
                    this.selectedIndex = this.currentKey - DocomoUtil.KEY_NUM1;
                    this.currentKey = DocomoUtil.KEY_FIRE;
                }
                switch (this.currentKey)
                {
                    // Fire opens detail scene 50, 51 or 52 for rows 0 to 2, and keeps the row for
                    // the way back. itemCount 2 suits the two choices of scenes 51 and 52.
                    case DocomoUtil.KEY_FIRE:
                        this.sceneId = 50 + this.selectedIndex;
                        this.savedSelection = this.selectedIndex;
                        this.selectedIndex = 0;
                        this.itemCount = 2;
                        break;
                    case DocomoUtil.KEY_DOWN:
                        ++(this.selectedIndex);
                        if (this.selectedIndex > 2)
                        {
                            this.selectedIndex = 0;
                        }
                        break;
                    case DocomoUtil.KEY_UP:
                        --(this.selectedIndex);
                        if (this.selectedIndex < 0)
                        {
                            this.selectedIndex = 2;
                        }
                        break;
                    default:
                        break;
                    // Back returns to the root menu, restarts its reveal and puts the cursor on
                    // row 4.
                    case DocomoUtil.KEY_SOFT_RIGHT:
                        this.selectedIndex = 4;
                        this.sceneId = 0;
                        this.frame = 0;
                        this.itemCount = 6;
                        this.game.flushBuffer();
                        break;
                }
                break;
            case 50:
                switch (this.game.pressedKey)
                {
                    default:
                        break;
                    // Back from scene 50 returns to the list on the row it came from. Other keys
                    // are ignored.
                    case DocomoUtil.KEY_SOFT_RIGHT:
                        this.sceneId = 5;
                        this.selectedIndex = this.savedSelection;
                        break;
                }
                break;
            case 51:
            case 52:
                // Left and right pick between the two answers. Fire becomes KEY_NUM1 or KEY_NUM2 for
                // the chosen one.
                switch (this.currentKey)
                {
                    default:
                        break;
                    case DocomoUtil.KEY_FIRE:
                        this.currentKey = DocomoUtil.KEY_NUM1 + this.selectedIndex;
                        break;
                    case DocomoUtil.KEY_RIGHT:
                        this.selectedIndex = 1;
                        break;
                    case DocomoUtil.KEY_LEFT:
                        this.selectedIndex = 0;
                        break;
                }
                this.needsRefresh = true;
                // Only KEY_NUM2 or back leaves for scene 5. KEY_NUM1 keeps the scene open.
                if (this.currentKey != DocomoUtil.KEY_NUM1)
                {
                    if (this.currentKey == DocomoUtil.KEY_SOFT_RIGHT || this.currentKey == DocomoUtil.KEY_NUM2)
                    {
                        this.sceneId = 5;
                        this.selectedIndex = this.savedSelection;
                    }
                }
                break;
            case 10:
                // In mode 1, handleMenuKey runs only for back, left and right. selectedIndex is
                // first reset to parentRow on back.
                if (this.game.menuItemCount == 1)
                {
                    // needsRefresh works as a local flag here: it is cleared, then set only for
                    // back, left and right.
                    this.needsRefresh = false;
                    switch (this.game.pressedKey)
                    {
                        case DocomoUtil.KEY_SOFT_RIGHT:
                            this.selectedIndex = this.game.parentRow;
                            this.needsRefresh = true;
                            break;
                        case DocomoUtil.KEY_RIGHT:
                        case DocomoUtil.KEY_LEFT:
                            this.needsRefresh = true;
                            break;
                    }
                    if (this.needsRefresh)
                    {
                        this.game.handleMenuKey(this.game.pressedKey, this.selectedIndex, this.currentKey);
                    }
                }
                else
                {
                    switch (this.game.pressedKey)
                    {
                        case DocomoUtil.KEY_SOFT_RIGHT:
                            this.needsRefresh = true;
                            // In mode 4 the index from handleMenuKey is one too high and is reduced.
                            // Negative results are clamped to 0.
                            if (this.game.menuItemCount == 4)
                            {
                                this.selectedIndex = this.game.handleMenuKey(this.game.pressedKey, this.selectedIndex, this.currentKey) - 1;
                            }
                            else
                            {
                                this.selectedIndex = this.game.handleMenuKey(this.game.pressedKey, this.selectedIndex, this.currentKey);
                            }
                            if (this.selectedIndex < 0)
                            {
                                this.selectedIndex = 0;
                            }
                            // A filterKey of -1 after back means leave to the root menu. Any other
                            // value is confirmed instead.
                            if (this.game.filterKey == -1)
                            {
                                this.sceneId = 0;
                                this.frame = 0;
                                this.itemCount = 6;
                                this.game.flushBuffer();
                                break;
                            }
                            this.game.loadMenuItems();
                            break;
                        default:
                            // In the other modes any other key goes to handleMenuKey, whose return
                            // value becomes the new cursor row.
                            this.needsRefresh = true;
                            this.selectedIndex = this.game.handleMenuKey(this.game.pressedKey, this.selectedIndex, this.currentKey);
                            break;
                    }
                }
                break;
            case 11:
                this.needsRefresh = true;
                // The cursor advances through handleOptionsKey on every key, even back, before back
                // is checked.
                this.selectedIndex = this.game.handleOptionsKey(this.selectedIndex);
                switch (this.game.pressedKey)
                {
                    default:
                        break;
                    case DocomoUtil.KEY_SOFT_RIGHT:
                        // Back returns to the root menu on row 3, recomputes frameDelay from
                        // gameSpeed and saves the settings.
                        this.sceneId = 0;
                        this.frame = 0;
                        this.itemCount = 6;
                        this.selectedIndex = 3;
                        // The frame delay is 5 ms lower per speed step. For example, speed 4 gives
                        // 80.
                        this.game.frameDelay = 100 - this.game.gameSpeed * 5;
                        this.game.flushBuffer();
                        this.game.saveSettings();
                        break;
                }
                break;
            case 12:
                // Credits: the arrow keys move between pages 0 to 2 and stop at the ends. Back
                // returns to the root on row 4 and also recomputes frameDelay, but does not save
                // the settings.
                this.needsRefresh = true;
                switch (this.game.pressedKey)
                {
                    default:
                        break;
                    case DocomoUtil.KEY_SOFT_RIGHT:
                        this.sceneId = 0;
                        this.frame = 0;
                        this.itemCount = 6;
                        this.selectedIndex = 4;
                        this.game.frameDelay = 100 - this.game.gameSpeed * 5;
                        this.game.flushBuffer();
                        break;
                    case DocomoUtil.KEY_RIGHT:
                        ++(this.menuPage);
                        if (this.menuPage > 2)
                        {
                            this.menuPage = 2;
                        }
                        break;
                    case DocomoUtil.KEY_LEFT:
                        --(this.menuPage);
                        if (this.menuPage < 0)
                        {
                            this.menuPage = 0;
                        }
                        break;
                }
                break;
            case 13:
                // Exit dialogs pass every key to the splash screen, and this class does not change
                // sceneId for them.
                this.game.splash.handleExitKey(this.game.pressedKey);
                break;
            case 14:
                this.game.splash.handleExitKey(this.game.pressedKey);
                break;
            case 20:
                switch (this.currentKey)
                {
                    default:
                        break;
                    case DocomoUtil.KEY_FIRE:
                        this.currentKey = DocomoUtil.KEY_NUM1 + this.selectedIndex;
                        break;
                    case DocomoUtil.KEY_RIGHT:
                        this.selectedIndex = 1;
                        break;
                    case DocomoUtil.KEY_LEFT:
                        this.selectedIndex = 0;
                        break;
                }
                // The second switch sees the value the first switch may have just written, so fire
                // becomes KEY_NUM1 or KEY_NUM2 here.
                switch (this.currentKey)
                {
                    default:
                        break;
                    // KEY_NUM1, from keypad 1 or from fire on the left choice, starts a ranking
                    // request. The wait screen's cells, the network flag and the 10 s timer are
                    // reset, and a new client is created.
                    case DocomoUtil.KEY_NUM1:
                        this.sceneId = 21;
                        this.rankPending = true;
                        this.rankStep = 0;
                        this.game.networkDone = false;
                        this.rankStart = System.currentTimeMillis();
                        this.rankClient = new RankNetworkClient(this.game, 0x30);
                        break;
                    // The second choice or back returns to the root menu on row 1.
                    case DocomoUtil.KEY_NUM2:
                    case DocomoUtil.KEY_SOFT_RIGHT:
                        this.sceneId = 0;
                        this.selectedIndex = 1;
                        this.frame = 0;
                        this.itemCount = 6;
                        this.game.flushBuffer();
                        break;
                }
                break;
            case 22:
                // Ranking results: left and right only reset the cursor. Up and down page through
                // the text history in mode 0 and set the cursor otherwise. Back returns to the
                // root menu on row 1.
                switch (this.game.pressedKey)
                {
                    default:
                        break;
                    case DocomoUtil.KEY_RIGHT:
                        this.selectedIndex = 0;
                        break;
                    case DocomoUtil.KEY_LEFT:
                        this.selectedIndex = 0;
                        break;
                    case DocomoUtil.KEY_UP:
                        if (this.mode == 0)
                        {
                            this.needsRefresh = true;
                            // Paging up steps back one history entry, stopping at entry 0, and
                            // restores both text indexes from it.
                            --(this.game.historyPos);
                            if (this.game.historyPos < 0)
                            {
                                this.game.historyPos = 0;
                            }
                            this.game.textEnd = (this.game.textIndex = this.game.pageHistory[this.game.historyPos]);
                        }
                        else
                        {
                            this.selectedIndex = 0;
                        }
                        break;
                    case DocomoUtil.KEY_DOWN:
                        if (this.mode == 0)
                        {
                            // History only advances while stringLen stays more than 1 above
                            // textEnd. The index stays in range, so at the end the last entry is
                            // overwritten.
                            if (this.game.stringLen - 1 > this.game.textEnd)
                            {
                                this.needsRefresh = true;
                                ++(this.game.historyPos);
                                if (this.game.historyPos >= this.game.pageHistory.length)
                                {
                                    --(this.game.historyPos);
                                }
                                this.game.pageHistory[this.game.historyPos] = this.game.textIndex;
                            }
                            else
                            {
                                // On the last page, paging down only returns textIndex to
                                // pageStart.
                                this.game.textIndex = this.game.pageStart;
                            }
                        }
                        else
                        {
                            this.selectedIndex = 1;
                        }
                        break;
                    case DocomoUtil.KEY_SOFT_RIGHT:
                        this.sceneId = 0;
                        this.game.flushBuffer();
                        this.frame = 0;
                        this.selectedIndex = 1;
                        this.itemCount = 6;
                        break;
                }
                break;
            // Any key leaves scene 23 for the slot menu, scene 1, and restarts its three-row
            // reveal on row 0.
            case 23:
                this.game.flushBuffer();
                this.selectedIndex = 0;
                this.sceneId = 1;
                this.itemCount = 3;
                this.frame = 0;
                break;
            // Any key leaves the failure message for the ranking prompt, scene 20.
            case 25:
                this.sceneId = 20;
                this.selectedIndex = 0;
                break;
        }
        this.game.pressedKey = DocomoUtil.KEY_INVALID;
    }

    /**
     * Draws the two-choice bar at destY. A 30-px highlight bar at centerX-45 goes behind the left
     * label when selectedIndex is 0; otherwise a 45-px bar goes at centerX+3. Both labels are then
     * drawn 2 px right of their bar positions. The drawing is the same as drawBottomBar's.
     */
    public void drawBottomButton(int destY)
    {
        if (this.selectedIndex == 0)
        {
            drawBar(this.centerX - 45, destY - 2, 30);
        }
        else
        {
            drawBar(this.centerX + 3, destY - 2, 45);
        }
        this.game.drawTwoLines(DocomoUtil.getInsideText(734), DocomoUtil.getInsideText(735), this.centerX - 43, this.centerX + 5, destY, 20, 20);
    }

    /**
     * Used by the prompt and dialog scenes for their two choices. The bar sits 2 px above destY
     * and follows selectedIndex, which the left and right keys and mapSoftKeys set to 0 or 1.
     */
    public void drawBottomBar(int destY)
    {
        if (this.selectedIndex == 0)
        {
            drawBar(this.centerX - 45, destY - 2, 30);
        }
        else
        {
            drawBar(this.centerX + 3, destY - 2, 45);
        }
        this.game.drawTwoLines(DocomoUtil.getInsideText(734), DocomoUtil.getInsideText(735), this.centerX - 43, this.centerX + 5, destY, 20, 20);
    }

    // maps soft keys and number keys onto the two-choice dialog (KEY_NUM1 = first choice,
    // KEY_NUM2 = second)
    public void mapSoftKeys()
    {
        // Left and right only move the cursor. Fire, keypad 5 and back rewrite the key, so a
        // dialog acts on KEY_NUM1 or KEY_NUM2 and does nothing on plain cursor moves. With the
        // cursor on row 1, fire becomes KEY_NUM2.
        switch (this.game.pressedKey)
        {
            default:
                break;
            case DocomoUtil.KEY_SOFT_RIGHT:
                this.game.pressedKey = DocomoUtil.KEY_NUM2;
                break;
            case DocomoUtil.KEY_FIRE:
            case DocomoUtil.KEY_NUM5:
                this.game.pressedKey = DocomoUtil.KEY_NUM1 + this.selectedIndex;
                break;
            case DocomoUtil.KEY_RIGHT:
            case DocomoUtil.KEY_NUM6:
                this.selectedIndex = 1;
                break;
            case DocomoUtil.KEY_LEFT:
            case DocomoUtil.KEY_NUM4:
                this.selectedIndex = 0;
                break;
        }
    }

    /**
     * Places the cursor at x, y, then draws and advances animation anim of sheet there. The return
     * value is true once when its animation ends, because the finished flag is cleared here.
     */
    public boolean drawItem(AnimCursor animCursor, int sheet, int anim, int x, int y, boolean loop)
    {
        // The position is set before the update, so this frame draws at it.
        animCursor.x = x;
        animCursor.y = y;
        animator.update(animCursor, sheet, anim, loop);
        if (animCursor.finished)
        {
            // Clearing the flag makes the next call return false unless the animation ends again.
            animCursor.finished = false;
            return true;
        }
        return false;
    }
}
