/*
 * Drives a MIDP game canvas: the busy run loop keeps requesting repaints, and paint sets up
 * graphics on first use, skips calls until frameDelay milliseconds have passed, then runs
 * updateFrame. updateFrame hands each frame to the menu in scene 1, the game state in scene 4 or
 * the step-by-step loader in scene 11, and then repaints the clipRect region. Most drawing goes to
 * a screen-sized back buffer: beginBackBuffer points the image surface and Hangul renderer at it,
 * endBackBuffer points them back, and flushBuffer copies it to the screen. Scene changes pass
 * through requestLoad and runLoader, which free the old scene and load the next over several
 * frames behind a loading dialog. Settings and save slots go through SaveCodec, and the text
 * methods share the cursor fields workText, stringLen, textIndex and textEnd.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends GameCanvas implements Runnable {
   int pendingFlag = 0;
   int dirtyCount = 0;
   int savedIndex = 0;
   int debugLevel = 99;
   int introState;
   public static final int SCENE_TITLE = 1;
   public static final int SCENE_GAME = 2;
   public static final int SCENE_MENU = 3;
   public static final int SCENE_SPECIAL = 8;
   public static final int SCENE_SUB = 4;
   public static final int SCENE_EXTRA = 6;
   public static final int SCENE_LAST = 10;
   int[] speedSteps = new int[]{10, 9, 8, 7, 6, 5, 4};
   /**
    * Display strings for score settings; rows 1 and 3 hold as text the same values that scoreTable
    * holds as numbers in its rows 0 and 1.
    */
   String[][] labelTable = new String[][]{{"100", "95", "90", "80", "70", "60", "50"}, {"15000", "12000", "9000", "7000", "5000", "3000", "2000"}, {"10", "20", "30", "40", "50"}, {"10000", "19000", "27000", "33000", "40000"}};
   int[][] scoreTable = new int[][]{{15000, 12000, 9000, 7000, 5000, 3000, 2000}, {10000, 19000, 27000, 33000, 40000}};
   boolean flagP = false;
   long lastPaintTime = System.currentTimeMillis();
   long frameStart = 0L;
   long frameMillis = 0L;
   /**
    * Milliseconds paint waits between frames, set from gameSpeed as 100 minus 5 per step, so it
    * runs from 100 at speed 0 down to 75 at speed 5.
    */
   int frameDelay = 90;
   int baseDelay = 90;
   GameMidlet host;
   ImageSurface surface;
   SoundPlayer sound;
   AnimationPlayer animPlayer;
   TutorialScreen tutorial;
   SpriteData[] sprites;
   MenuScene menu;
   SplashScreen splash;
   GameState state;
   HangulRenderer hangul;
   Font font;
   TileMap mapRenderer;
   /**
    * Text put in place of '@' by prepareText, and the default first text of both save slots;
    * dollarText and ampText do the same for '$' and '&', and for the third and second slot texts.
    */
   String atText = "\u6b23\u6b23";
   String dollarText = "\u5609\u61ff";
   String ampText = DocomoUtil.getInsideText(4);
   String cachedText;
   long timeA;
   long timeB;
   int keyCount = 0;
   int tickIndex = 0;
   String[] keyNames = new String[]{"ㄱ", "A", "a", "1", "*"};
   /**
    * Ten moments recorded by markTime and compared pairwise by drawTimings, so valid indexes run
    * from 0 to 9.
    */
   public long[] timestamps = new long[10];
   public int unusedAp;
   public int[] rowSpans = new int[3];
   /**
    * Row step for text, set in initGraphics to the font height plus 5.
    */
   public int lineHeight;
   /**
    * Margin taken off the width by the line-breaking methods: with a width of 100, a line breaks
    * once it measures more than 85.
    */
   public int gridSize;
   public int startCol;
   public int startRow;
   public int hintCount;
   public int menuOffset;
   public int menuCount;
   public byte kindA;
   public byte kindB;
   public byte kindC;
   public byte kindD;
   public byte kindE;
   public boolean hidden = false;
   public boolean needsRepaint;
   public boolean paused = false;
   /**
    * Graphics of the latest paint call; initGraphics builds the surface and renderers on it, and
    * paint replaces it on every later call.
    */
   public static Graphics screenGraphics;
   Image tempImage;
   /**
    * Graphics of backBuffer, the drawing target between beginBackBuffer and endBackBuffer.
    */
   public static Graphics backBufferGraphics;
   /**
    * Null until ensureOverlay runs; scrollMap draws through it, so the overlay must exist before
    * any scroll.
    */
   public static Graphics overlayGraphics;
   public Image backBuffer;
   public Image overlayImage;
   public Image offImage;
   public Graphics offGraphics;
   /**
    * Scene that updateFrame runs: 1 is the menu, 4 the game state and 11 the loader; other values
    * get no per-frame update.
    */
   public int sceneId;
   public int requestedScene;
   public int prevScene;
   public int pressedKey;
   public int lastSoftKey;
   int textStart;
   public int stageIndex;
   public boolean introDone;
   public String label;
   public byte tempByte;
   /**
    * Rectangle (x, y, width, height) that updateFrame repaints after each frame; needsRepaint
    * widens it to the whole screen once.
    */
   public int[] clipRect = new int[4];
   /**
    * Loop counters shared by many methods; a loop on one of them must not call a method that loops
    * on the same counter, or the outer loop loses its place.
    */
   public int loopI;
   public int loopJ;
   boolean busy;
   int mapIndex;
   int tmpA;
   int tmpB;
   int tmpC;
   int tmpD;
   int tmpE;
   int tmpF;
   public int cursorX;
   public int cursorY;
   public int menuX;
   public int zIndex;
   int[] rectBuf = new int[4];
   byte modeByte = 0;
   byte levelByte;
   int segmentCount;
   byte flagByteF;
   byte vibration;
   byte soundVolume;
   byte gameSpeed;
   boolean tutorialOn;
   int listLen;
   String[] sceneTexts;
   String[] menuTexts;
   String[] itemTexts;
   byte[] rawBytes;
   int[] pixelOffsets;
   int[] xs;
   int[] ys;
   int[] widths;
   boolean skipAll = false;
   boolean initDone;
   boolean lockInput = false;
   int wordCount;
   boolean ready;
   int stageStep = 0;
   boolean textDirty = false;
   int screenWidth;
   int screenHeight;
   int centerY;
   int centerX;
   int[][] slotSummaries = new int[2][9];
   long[] slotTimes = new long[2];
   String[][] slotTexts = new String[2][3];
   boolean[] buttonPressed = new boolean[2];
   int textPos;
   int charIndex;
   boolean newGame;
   /**
    * Camera position in pixels: alignCamera sets it as a tile index times 16, handleDpad divides
    * it by 16 to compare with tile counts, and scrollMap moves it 8 pixels at a time.
    */
   int camX;
   int camY;
   public boolean renderPending;
   /**
    * Counts drawBlinkIcon calls; its parity picks which blink frame shows.
    */
   int frameCounter;
   String currentTextLine;
   boolean inDialog;
   boolean finishedFlag;
   /**
    * Scene runLoader prepares: 1 the menu, 4 the game, 14 the game with the tutorial, and 9 and 13
    * two further game-state setups.
    */
   int loadTarget;
   int keyState;
   /**
    * Step of runLoader; each call runs this step and adds one, and setScene puts it back to 0.
    */
   int subStage = 0;
   int animStep;
   int slotIndex;
   String statusLine;
   int hintStep;
   /**
    * Hint panel widths in pixels per hintStep; drawHint grows the panel through the first three
    * and settles on the fourth.
    */
   int[] panelWidths = new int[]{26, 86, 132, 128};
   int stateIndex;
   int lastKeyCode;
   byte[] storyLevels = new byte[5];
   byte[] storyCodes = new byte[5];
   int storyIndex;
   int startYear;
   int startMonth;
   int scoreCount;
   int lastX;
   int ptCount;
   int slotNo;
   int indexB;
   boolean settingFlag;
   boolean flagG;
   /**
    * Frames left in which updateFrame rebuilds the scene through renderFrame(true); hidden is
    * cleared when it reaches 0.
    */
   public int fadeTicks;
   long nowMillis;
   long lastFpsMillis;
   int frameTotal;
   boolean inDraw;
   int savedCamX;
   int savedCamY;
   boolean running = true;
   boolean skipUpdate = false;
   String[] titleBar = new String[]{"", ""};
   private int fpsCount = 0;
   public static int debugFps = 0;
   private long fpsTimestamp = 0L;
   public int memTotal = 0;
   public int memFree = 0;
   static String emptyLabel = "";
   int repeatKey;
   boolean keyHeld;
   /**
    * Screen rectangles to restore from the back buffer, 22 slots each, filled by queueSprite and
    * emptied by flushQueue or flushBuffer; spriteCount is how many are in use.
    */
   public int[] spriteXs = new int[22];
   public int[] spriteYs = new int[22];
   public int[] spriteWs = new int[22];
   public int[] spriteHs = new int[22];
   public int spriteCount;
   byte filterKey;
   byte childKey;
   byte parentKey;
   int menuItemCount;
   String[] menuItems = new String[6];
   /**
    * Number of rows of StringTable.menuData the menu methods scan.
    */
   short rowsTotal = 30;
   int parentRow;
   int stringLen;
   /**
    * textIndex is where the next line starts in workText and textEnd how far the current line scan
    * has reached; the wrapping methods leave both at the start of the next page.
    */
   int textIndex;
   int textEnd;
   int lineCount;
   int pageStart;
   String workText;
   int activeCol = 0;
   int unusedG = 0;
   /**
    * Start offsets of earlier text pages, so the left key can page back; historyPos stays within 0
    * to 9.
    */
   int[] pageHistory = new int[10];
   int historyPos;
   int firstLineEnd;
   short lastLineCount;
   int lastLine;
   String[] lines;
   public String[] soundKeys = new String[]{"s11", "s12", "s13", "s14", "s15", "s16", "s18", "s19", "s22"};
   byte menuType;
   int[] params = new int[2];
   byte lastResult;
   int passScore;
   int savedPosX;
   int savedPosY;
   int savedMapId;
   int savedDirection;
   long experience;
   int bannerFrame = -1;
   int bannerLength;
   boolean tutorialChosen;
   int choiceValue;
   int sessionValue;
   int sessionCount;
   BestRecord record = new BestRecord();
   int bestScore;
   int bestStage;
   int registResult;
   int listCount;
   int currentLevel;
   long bestTime;
   String ownerName;
   String ownerNick;
   String bestName;
   boolean nowRegist;
   boolean registDone;
   boolean networkDone;
   String[] listIds;
   String[] listNames;
   String[] listNicks;
   int[] listScores;
   int[] listLevels;
   int[] giftItems;
   int[] giftPoints;
   byte[] giftAvailable;

   /**
    * Only the splash screen is set up here, sized 240 by 320; graphics, renderers and settings
    * wait for the first paint, which calls initGraphics.
    */
   public GameScreen(GameMidlet host) {
      this.logStep("GameCanvas_Start");
      this.fadeTicks = 0;
      this.host = host;
      this.tutorialOn = false;
      this.splash = new SplashScreen(this, 240, 320, host);
      this.splash.loadImages();
   }

   /**
    * Called from paint when no screen Graphics is stored yet; it builds the renderers, allocates
    * the off-screen and back-buffer images, clears the screen to white and loads or creates the
    * settings.
    */
   public void initGraphics(Graphics g) {
      this.screenWidth = this.getWidth();
      // Height is fixed at 320 while the width comes from the canvas, so every full-screen image
      // and clear below is 320 pixels high.
      this.screenHeight = 320;
      this.centerX = this.screenWidth >> 1;
      this.centerY = this.screenHeight >> 1;
      this.menu = new MenuScene(this);
      // A font load failure does not stop setup; initialization goes on with whatever the renderer
      // holds.
      TextRenderer.instance = new TextRenderer();

      try {
         TextRenderer.instance.load("font");
      } catch (IOException e) {
      }

      screenGraphics = g;
      this.surface = new ImageSurface(screenGraphics, this.screenWidth, this.screenHeight);
      this.sound = new SoundPlayer();
      this.mapRenderer = new TileMap(this.screenWidth, this.screenHeight);
      this.hangul = new HangulRenderer(screenGraphics, this.screenWidth, this.screenHeight);
      this.animPlayer = new AnimationPlayer(this);
      this.sprites = new SpriteData[7];
      this.stageIndex = 0;
      this.screenWidth = this.getWidth();
      this.screenHeight = 320;
      this.centerX = this.screenWidth >> 1;
      this.centerY = this.screenHeight >> 1;
      this.offImage = Image.createImage(this.screenWidth, this.screenHeight);
      this.offGraphics = this.offImage.getGraphics();
      // Same size as the screen, so flushBuffer can copy it whole at (0, 0).
      this.backBuffer = Image.createImage(this.screenWidth, this.screenHeight);
      backBufferGraphics = this.backBuffer.getGraphics();
      this.needsRepaint = true;
      this.font = DocomoUtil.loadFont(0);
      // For a 12-pixel font height this puts rows 17 pixels apart.
      this.lineHeight = TextRenderer.instance.getHeight() + 0 + 5;
      this.gridSize = 15;
      this.startCol = 6;
      this.startRow = 6;
      DocomoUtil.setColor(screenGraphics, 16777215);
      DocomoUtil.fillRect(screenGraphics, 0, 0, this.screenWidth, this.screenHeight);
      this.surface.graphics = screenGraphics;
      // Set before the settings load, so it holds whether or not a save exists.
      this.initDone = true;
      // With no save data, defaults are set and then written straight away through saveSettings,
      // so the next start finds a save. With save data, only the frame delay is derived from the
      // stored gameSpeed.
      if (!this.loadSettings()) {
         this.soundVolume = 3;
         this.vibration = 1;
         this.gameSpeed = 3;
         this.settingFlag = false;
         this.slotTexts[1][0] = this.slotTexts[0][0] = this.atText;
         this.slotTexts[1][1] = this.slotTexts[0][1] = this.ampText;
         this.slotTexts[1][2] = this.slotTexts[0][2] = this.dollarText;
         this.saveSettings();
      } else {
         // The frame delay falls 5 ms per speed step: gameSpeed 3 gives 85 ms and gameSpeed 5 gives
         // 75 ms. This must match the formula used in handleOptionsKey.
         this.frameDelay = 100 - this.gameSpeed * 5;
      }

      // The player starts at volume 3 whatever soundVolume was loaded; handleOptionsKey later sets
      // the volume from soundVolume.
      this.sound.setVolume(3);
   }

   /**
    * Both assignments go to the same field, so the surface ends up drawing to screenGraphics.
    */
   public void restoreGraphics(Graphics g) {
      this.surface.graphics = g;
      this.surface.graphics = screenGraphics;
   }

   /**
    * Writes the current settings through a fresh SaveCodec. The buffer
    * is dropped so the heap can reclaim it.
    */
   public void saveSettings() {
      SaveCodec codec = new SaveCodec(this);
      codec.save();
      codec.buffer = null;
      codec = null;
   }

   /**
    * True when SaveCodec reads stored settings; initGraphics treats false as a first start and
    * writes defaults.
    */
   public boolean loadSettings() {
      return (new SaveCodec(this)).load();
   }

   /**
    * Reads slots 0 and 1, one codec each, built with this screen and no game state.
    */
   public void loadSlotSummaries() {
      (new SaveCodec(this, null, 0)).load();
      (new SaveCodec(this, null, 1)).load();
   }

   /**
    * Saves in two passes: a state-only codec saves first, and two ints read back from its buffer
    * decide whether a second codec, built with both screen and state, saves as well. Returns true
    * only when that second save ran. For example, a successful save that reads 2 at offset 28 and
    * 5 at offset 726 saves twice and returns true; reading 1 at offset 28 stops after the first
    * save and returns false.
    */
   public boolean trySaveSlot(int slot) {
      boolean saved = false;
      // The record has no year or month field: the slot keeps them in progressValue and
      // progressCount, which the slot summary shows.
      this.state.progressValue = this.state.year;
      this.state.progressCount = this.state.month;
      SaveCodec codec = new SaveCodec(this.state, slot);
      boolean ok = codec.save();
      // Reads from the buffer the save just filled, by setting the read offset directly.
      codec.offset = 28;
      int first = codec.readInt();
      codec.offset = 726;
      int second = codec.readInt();
      // All three tests must pass: the save reported success, the first value is 2 or 3, and the
      // second is below 6.
      if ((first == 2 || first == 3) && second < 6 && ok) {
         saved = true;
         codec.buffer = null;
         codec = null;
         SaveCodec writer = new SaveCodec(this, this.state, slot);
         writer.save();
         writer.buffer = null;
         writer = null;
         this.pause(50L);
      } else {
         codec.buffer = null;
         codec = null;
      }

      return saved;
   }

   /**
    * Reverses the mapping in trySaveSlot, taking year and month back out of progressValue and
    * progressCount; they are copied even when load returns false.
    */
   public boolean loadSlot(int slot) {
      SaveCodec codec = new SaveCodec(this.state, slot);
      boolean loaded = codec.load();
      this.state.year = this.state.progressValue;
      this.state.month = this.state.progressCount;
      codec.buffer = null;
      codec = null;
      return loaded;
   }

   /**
    * The phone vibrates only while vibration is 1.
    */
   public void vibrate(int hundredths) {
      if (this.vibration == 1) {
         ByteUtils.vibrate(0, hundredths);
      }

   }

   /**
    * Returns 0 for any arguments.
    */
   public int getStatus(int first, int second) {
      return 0;
   }

   /**
    * Creates the screen-sized overlay once; later calls reuse it until releaseOverlay drops it.
    */
   public void ensureOverlay() {
      if (overlayGraphics == null) {
         this.overlayImage = Image.createImage(this.screenWidth, this.screenHeight);
         overlayGraphics = this.overlayImage.getGraphics();
      }

   }

   public void releaseOverlay() {
      this.overlayImage = null;
      overlayGraphics = null;
   }

   /**
    * Points both the image surface and the Hangul renderer at the back buffer and opens its clip
    * to the full screen, so a clip left by earlier drawing cannot cut later draws. Pair each call
    * with endBackBuffer.
    */
   public void beginBackBuffer() {
      this.surface.graphics = backBufferGraphics;
      this.hangul.canvas = backBufferGraphics;
      DocomoUtil.setClip(backBufferGraphics, 0, 0, this.screenWidth, this.screenHeight);
   }

   /**
    * Returns both renderers to the screen; nothing drawn into the buffer shows until flushBuffer
    * copies it.
    */
   public void endBackBuffer() {
      this.surface.graphics = screenGraphics;
      this.hangul.canvas = screenGraphics;
   }

   /**
    * Anchor 20 is Graphics.TOP | Graphics.LEFT. The sprite queue is emptied because the whole
    * buffer now shows, which covers every queued rectangle.
    */
   public void flushBuffer() {
      DocomoUtil.drawImage(screenGraphics, this.backBuffer, 0, 0, 20);
      this.spriteCount = 0;
   }

   /**
    * Sets the screen clip; nothing is filled.
    */
   public void setScreenClip(int x, int y, int width, int height) {
      DocomoUtil.setClip(screenGraphics, x, y, width, height);
   }

   /**
    * Direction 1 moves the camera 8 pixels toward larger x, 2 toward smaller x, 4 toward smaller y
    * and 5 toward larger y; other directions do nothing.
    */
   public void handleDpad(int direction) {
      switch(direction) {
      case 1:
         // Scrolls only while the view's right edge is inside the map: with camX 32, tile_cols 15
         // and a map 20 tiles wide, 2 + 15 = 17 < 20, so it scrolls.
         if (this.camX / 16 + this.mapRenderer.tile_cols < this.mapRenderer.width) {
            this.scrollMap(3, 3, -8, 0);
         }
         break;
      case 2:
         if (this.camX > 0) {
            this.scrollMap(0, 3, 8, 0);
         }
         break;
      case 3:
      case 6:
      case 7:
      case 8:
      default:
         break;
      case 4:
         if (this.camY > 0) {
            this.scrollMap(6, 3, 0, 8);
         }
         break;
      case 5:
         if (this.camY / 16 + this.mapRenderer.tile_rows < this.mapRenderer.height) {
            this.scrollMap(9, 3, 0, -8);
         }
      }

   }

   /**
    * The camera moves opposite to (dx, dy). The back buffer is copied, shifted by (dx, dy), into
    * the overlay and then back, and each of the first layerCount layers redraws an 8-pixel strip
    * for stripDirection; flushBuffer then shows the result. ensureOverlay must have run first.
    */
   public void scrollMap(int stripDirection, int layerCount, int dx, int dy) {
      this.camX -= dx;
      this.camY -= dy;
      this.beginBackBuffer();
      DocomoUtil.drawImage(overlayGraphics, this.backBuffer, dx, dy, 20);
      this.surface.drawImageAt(this.overlayImage, 0, 0, 20);

      // Layers are drawn in order from 0, so each later layer is drawn over the earlier ones in
      // the strip.
      for(int layer = 0; layer < layerCount; ++layer) {
         this.mapRenderer.drawScrollEdge(backBufferGraphics, stripDirection, layer, this.camX, this.camY, 8);
      }

      this.endBackBuffer();
      this.flushBuffer();
   }

   /**
    * The keypad is drawn only when input.getCount() is 8, which maps to row 33; counts 1, 2, 4 and
    * 16 map to other rows, which draw nothing, and any other count leaves row at 0.
    */
   public void drawKeyBox(TextInput input, int offsetX, int offsetY, int x, int y) {
      int row = 0;
      switch(input.getCount()) {
      case 1:
         row = 0;
         break;
      case 2:
         row = 11;
         break;
      case 4:
         row = 22;
         break;
      case 8:
         row = 33;
         break;
      case 16:
         row = 44;
         break;
      default:
         break;
      }

      if (row == 33) {
         this.state.drawFrame(x, y, 78, 70, 2, 0, 0);
         this.surface.fillRectIfEnabled(x + 6, y + 6, 66, 58, 526377);

         for(this.loopI = 0; this.loopI < 4; ++this.loopI) {
            for(this.loopJ = 0; this.loopJ < 3; ++this.loopJ) {
               // Cells are 22 pixels wide and 15 high; number labels 1 to 9 fill the first three
               // rows, so the fourth row gets none here.
               if (this.loopJ + this.loopI * 3 + 1 <= 9) {
                  this.surface.drawIntRight(0, x + this.loopJ * 22 + 11, y + this.loopI * 15 + 11, 3, 5, 1, this.loopJ + this.loopI * 3 + 1);
               }

               this.surface.fillRectIfEnabled(x + this.loopJ * 22 + 12, y + this.loopI * 15 + 6, 13, 13, 547501);
               this.surface.fillRectIfEnabled(x + this.loopJ * 22 + 13, y + this.loopI * 15 + 7, 12, 12, 2192342);
               // input.symbols is read at indexes 0 to 11, so it needs at least 12 entries.
               this.drawHangul(input.symbols[this.loopJ + this.loopI * 3] + "", x + 16 + this.loopJ * 22, y + 8 + this.loopI * 15, 20);
            }
         }

         // The fourth row shows 0 in its middle cell and a sprite in each side cell.
         this.surface.drawIntRight(0, x + 22 + 11, y + 45 + 11, 3, 5, 1, 0);
         this.surface.drawSprite(8, x + 0 + 11, y + 45 + 11, 0, 0, 5, 5, 24);
         this.surface.drawSprite(8, x + 44 + 11, y + 45 + 11, 5, 0, 5, 5, 24);
      }

   }

   /**
    * Empties every image slot of the map renderer, reads the map, loads its images, optionally
    * places the camera on objectId, and draws the first layerCount layers into the back buffer.
    * Nothing reaches the screen until flushBuffer. Returns the object's index from alignCamera, or
    * 0 when align is false.
    */
   public int drawMapOnObject(String map, int mode, int layerCount, boolean align, int objectId) {
      int found = 0;

      for(int i = 0; i < this.mapRenderer.images.length; ++i) {
         this.mapRenderer.images[i] = null;
      }

      this.mapRenderer.readMapFile(map);
      this.mapRenderer.loadImage();
      if (align) {
         found = this.alignCamera(mode, objectId);
      }

      this.beginBackBuffer();

      for(int layer = 0; layer < layerCount; ++layer) {
         this.mapRenderer.drawLayer(backBufferGraphics, layer, this.camX, this.camY);
      }

      this.endBackBuffer();
      return found;
   }

   /**
    * Same as drawMapOnObject, but it always aligns on object id 1.
    */
   public int drawMap(String map, int mode, int layerCount, boolean align) {
      System.out.println(new StringBuffer().append("11 drawmaptool(String ").append(map).append(")").toString());
      int found = 0;

      for(int i = 0; i < this.mapRenderer.images.length; ++i) {
         this.mapRenderer.images[i] = null;
      }

      this.mapRenderer.readMapFile(map);
      this.mapRenderer.loadImage();
      if (align) {
         found = this.alignCamera(mode, 1);
      }

      this.beginBackBuffer();

      for(int layer = 0; layer < layerCount; ++layer) {
         this.mapRenderer.drawLayer(backBufferGraphics, layer, this.camX, this.camY);
      }

      this.endBackBuffer();
      return found;
   }

   /**
    * Like drawMapOnObject, but loads its images with loadExcelImage from overlay at (overlayX,
    * overlayY), and an objectId of -1 takes the place of a false align flag.
    */
   public int drawMapWithOverlay(String map, String overlay, int mode, int layerCount, int objectId, int overlayX, int overlayY) {
      int found = 0;

      for(this.loopI = 0; this.loopI < this.mapRenderer.images.length; ++this.loopI) {
         this.mapRenderer.images[this.loopI] = null;
      }

      this.mapRenderer.readMapFile(map);
      this.mapRenderer.loadExcelImage(overlay, overlayX, overlayY);
      if (objectId != -1) {
         found = this.alignCamera(mode, objectId);
      }

      this.beginBackBuffer();

      for(this.loopI = 0; this.loopI < layerCount; ++this.loopI) {
         this.mapRenderer.drawLayer(backBufferGraphics, this.loopI, this.camX, this.camY);
      }

      this.endBackBuffer();
      return found;
   }

   /**
    * Finds the object's placement and sets the camera from its tile position, held at mapIndex + 1
    * and mapIndex + 2 in mapRenderer.sprites; mode decides where the object lands in the view.
    * Negative results are raised to 0 and tiles are turned into pixels. Modes not listed keep the
    * current camera values before that conversion. Returns mapIndex.
    */
   public int alignCamera(int mode, int objectId) {
      this.mapIndex = this.mapRenderer.objectIndexOfPlacement(objectId);
      switch(mode) {
      case 3:
         // Mode 3 centres the object: at tile (20, 12) with 15 by 20 tiles on screen, camX = 20 -
         // 7 = 13 and camY = 12 - 10 = 2, which become 208 and 32 pixels.
         this.camX = this.mapRenderer.sprites[this.mapIndex + 1] - this.mapRenderer.tile_cols / 2;
         this.camY = this.mapRenderer.sprites[this.mapIndex + 2] - this.mapRenderer.tile_rows / 2;
         break;
      case 6:
         this.camX = this.mapRenderer.sprites[this.mapIndex + 1] - 1;
         this.camY = this.mapRenderer.sprites[this.mapIndex + 2] - this.mapRenderer.tile_rows / 2 - 1;
         break;
      case 7:
      case 8:
      case 9:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 18:
      case 19:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 34:
      case 35:
      default:
         break;
      case 10:
         this.camX = this.mapRenderer.sprites[this.mapIndex + 1] - this.mapRenderer.tile_cols + 1 + (this.mapRenderer.flag_width_half ? 1 : 0);
         this.camY = this.mapRenderer.sprites[this.mapIndex + 2] - this.mapRenderer.tile_rows / 2;
         break;
      case 17:
         this.camX = this.mapRenderer.sprites[this.mapIndex + 1] - this.mapRenderer.tile_cols / 2;
         this.camY = this.mapRenderer.sprites[this.mapIndex + 2] - 16;
         break;
      case 20:
         this.camX = this.mapRenderer.sprites[this.mapIndex + 1];
         this.camY = this.mapRenderer.sprites[this.mapIndex + 2];
         break;
      case 33:
         this.camX = this.mapRenderer.sprites[this.mapIndex + 1] - this.mapRenderer.tile_cols / 2;
         this.camY = this.mapRenderer.sprites[this.mapIndex + 2] - this.mapRenderer.tile_rows + 2 + (this.mapRenderer.flag_hight_half ? 1 : 0);
         break;
      case 36:
         this.camX = this.mapRenderer.sprites[this.mapIndex + 1];
         this.camY = this.mapRenderer.sprites[this.mapIndex + 2] - this.mapRenderer.tile_rows + 1 + (this.mapRenderer.flag_hight_half ? 1 : 0);
      }

      while(this.camX < 0) {
         ++this.camX;
      }

      while(this.camY < 0) {
         ++this.camY;
      }

      // Tile units to pixels, at 16 pixels per tile.
      this.camX *= 16;
      this.camY *= 16;
      return this.mapIndex;
   }

   /**
    * Loads image slot 11, the tile drawDialog repeats over the backdrop, picks a random line from
    * a random group of StringTable.texts, and draws the dialog. inDialog stays false, so the blink
    * icon shows its idle sprite and runLoader does not yet accept the exit keys.
    */
   public void showLoadingDialog() {
      System.out.println("为对方告诉对方回复had立刻给肌肤更加合理地方国家的甚至连结婚吧");
      this.surface.loadData("1013");
      this.surface.createImagesFromData(11);
      this.frameCounter = 0;
      int group = ByteUtils.randomBelow(5);
      this.tmpB = ByteUtils.randomBelow(StringTable.texts[group].length);
      this.currentTextLine = StringTable.texts[group][this.tmpB];
      this.drawDialog(this.centerX - 60, this.centerY - 62, 120, 124);
      this.inDialog = false;
   }

   /**
    * Paints a full-screen backdrop and a framed box holding currentTextLine and a title image. The
    * backdrop repeats image 11 every 32 pixels and again shifted 16 right and 16 up, giving a
    * staggered pattern. The frame is built from pieces of sheet 15; each edge is repeated inside a
    * clip that stops it short of the corners.
    */
   public void drawDialog(int x, int y, int width, int height) {
      this.surface.fillRectIfEnabled(0, 0, this.screenWidth, this.screenHeight, 3259903);

      for(int tileY = 0; tileY < this.screenHeight + 32; tileY += 32) {
         for(int tileX = 0; tileX <= this.screenWidth + 32; tileX += 32) {
            this.surface.drawLoadedImage(11, tileX, tileY, 20);
         }

         for(int tileX = 16; tileX <= this.screenWidth + 32; tileX += 32) {
            this.surface.drawLoadedImage(11, tileX, tileY - 16, 20);
         }
      }

      this.surface.setClipRegion(x, y + 10, width, height - 20);

      for(this.loopI = y + 30; this.loopI < y + height - 10; this.loopI += 10) {
         this.surface.drawImageClipped(15, x, this.loopI, 0, 32, 20, 10);
         this.surface.drawSprite(15, x + width, this.loopI, 19, 30, 20, 10, 24);
      }

      this.surface.setClipRegion(x + 25, y, width - 50, height);

      for(this.loopI = x + 25; this.loopI < x - 25 + width; this.loopI += 20) {
         this.surface.drawImageClipped(15, this.loopI, y, 10, 0, 20, 32);
         this.surface.drawSprite(15, this.loopI, y + height, 10, 36, 20, 20, 36);
      }

      this.surface.setClipRegion(x, y, width, height);
      this.surface.drawImageClipped(15, x, y, 0, 0, 25, 32);
      this.surface.drawSprite(15, x + width, y, 14, 0, 25, 32, 24);
      this.surface.drawSprite(15, x, y + height, 0, 36, 25, 20, 36);
      this.surface.drawSprite(15, x + width, y + height, 14, 36, 25, 20, 40);
      this.surface.setClipRegion(0, 0, this.screenWidth, this.screenHeight);
      this.surface.fillRectIfEnabled(x + 8, y + 32, width - 16, height - 32 - 14, 8538);
      // Text and title are placed from the screen centre rather than from x and y, so they line up
      // only with a box at (centerX - 60, centerY - 62), 120 by 124, which is where every call in
      // this class draws it.
      this.drawHangulWrapped(this.currentTextLine, this.centerX - 50, this.centerY - 48 + 34 - 5, 100, 100, 20);
      this.surface.drawLoadedImage(13, this.centerX, this.centerY - 62 + 10, 17);
   }

   /**
    * Outside a dialog a 71 by 12 sprite sits in the bottom right corner; inside one, the sprite at
    * the bottom centre alternates between source rows 0 and 13 on each call.
    */
   public void drawBlinkIcon() {
      if (!this.inDialog) {
         this.surface.drawSprite(12, this.screenWidth - 3, this.screenHeight - 3, 0, 0, 71, 12, 40);
      } else {
         this.surface.drawSprite(14, this.centerX, this.screenHeight - 3, 0, this.frameCounter % 2 == 0 ? 0 : 13, 36, 13, 33);
      }

      ++this.frameCounter;
   }

   /**
    * An index at or past the array length, 7 after initGraphics, is ignored; otherwise the
    * animation loads at once.
    */
   public void setSpriteData(int index, String name, String data, int frames) {
      if (this.sprites.length > index) {
         this.sprites[index] = new SpriteData(name, data, frames);
         this.animPlayer.loadAnimation(this.sprites[index]);
      }

   }

   /**
    * Stops the sound player, if there is one.
    */
   public void stopSounds() {
      if (this.sound != null) {
         this.sound.stop();
      }
   }

   public void playEffect(int id) {
   }

   /**
    * The way back from a minigame (MenuScreen.resetGame): the loading dialog shows while the game
    * state (phase 6) runs the minigame's exit steps one a frame, which free its map, images and
    * sprite sheet; then the state reloads its own sheets and map and returns to its screen.
    */
   public void beginMinigameExit() {
      this.showLoadingDialog();
      this.state.minigameStep = 0;
   }

   /**
    * Asks the loader to take the game back to the menu.
    */
   public void endScene() {
      this.requestLoad(1);
   }

   /**
    * Records the target and requests scene 11, the loader; setScene clears the request when a
    * scene is entered.
    */
   public void requestLoad(int target) {
      this.loadTarget = target;
      this.requestedScene = 11;
   }

   /**
    * This is a loader for scene 11. Each call runs one subStage step and then advances it,
    * spreading asset loading across frames. Once the dialog shows, the 5 key or fire
    * leaves for loadTarget.
    */
   public void runLoader() {
      this.needsRepaint = true;
      // The exit keys count only after the loader has run at least one step and a final step has
      // set inDialog, which happens in the same call that draws the finished dialog.
      if (this.pressedKey != DocomoUtil.KEY_INVALID && this.inDialog && this.subStage > 0 && (this.pressedKey == DocomoUtil.KEY_NUM5 || this.pressedKey == DocomoUtil.KEY_FIRE)) {
         this.pressedKey = DocomoUtil.KEY_INVALID;
         // Frees image slots 11 to 15, which the loading dialog and blink icon use.
         this.surface.clearImages(11, 15);
         switch(this.loadTarget) {
         case 1:
            this.menu.enterScene(2, 1);
            System.gc();
            this.setScene(1);
            return;
         case 4:
         case 14:
            this.state.phase = 1;
            // A continued game restarts the state with its stored game type; a new game starts
            // type 2 and saves straight into slotIndex.
            if (!this.newGame) {
               this.state.resumed = false;
               this.state.start(this.state.gameType);
            } else {
               this.state.start(2);
               this.trySaveSlot(this.slotIndex);
            }

            System.gc();
            this.setScene(4);
            this.finishedFlag = false;
            return;
         case 9:
            this.state.start(3);
            System.gc();
            this.setScene(4);
            return;
         case 13:
            this.state.directionScene.runStage(3);
            this.setScene(4);
            return;
         }
      }

      // Target 1 uses plain breaks for steps 0 and 1, which leave only the inner switch and fall
      // into the clean-up below, while steps 2 to 4 jump past it with break sceneSwitch. So the
      // old game state, images 16 to 108, sprite sheets 0 to 29 and the sprites array are freed on
      // both of the first two steps.
      sceneSwitch:
      switch(this.loadTarget) {
      case 1:
         switch(this.subStage) {
         case 0:
            this.showLoadingDialog();
            break;
         case 1:
            break;
         case 2:
            this.menu = new MenuScene(this);
            break sceneSwitch;
         case 3:
            this.menu.enterScene(2, 0);
            break sceneSwitch;
         case 4:
            this.inDialog = true;
            this.drawDialog(this.centerX - 60, this.centerY - 62, 120, 124);
            break sceneSwitch;
         default:
            break sceneSwitch;
         }

         this.state = null;
         this.tutorialOn = false;
         this.surface.clearImages(16, 108);
         this.surface.clearSprites(0, 29);

         for(this.loopI = 0; this.loopI < this.sprites.length; ++this.loopI) {
            this.sprites[this.loopI] = null;
         }

         System.gc();
         this.pause(20L);
         break;
      // Steps for a game start: 0 shows the dialog, 1 frees the menu and builds a GameState, 2 to
      // 5 load assets, with steps 4 and 5 depending on gameType, and 6 finishes loading and shows
      // the finished dialog.
      case 4:
      case 14:
         this.logStep("로딩 메뉴에서 게임으로 " + this.subStage);
         switch(this.subStage) {
         case 0:
            this.showLoadingDialog();
            break;
         case 1:
            this.menu = null;
            this.surface.clearImages(16, 108);
            this.surface.clearSprites(0, 29);
            System.gc();
            this.pause(20L);
            this.state = new GameState(this);
            if (this.loadTarget == 14) {
               this.tutorialOn = true;
               this.state.directionScene = null;
               this.tutorial = new TutorialScreen(this);
            }

            // A continued game loads its slot; a new game takes startYear and startMonth.
            if (!this.newGame) {
               this.loadSlot(this.slotIndex);
            } else {
               this.state.year = this.startYear;
               this.state.month = this.startMonth;
            }

            // For the tutorial, a new game replaces year, month and game type with fixed values
            // and starts the tutorial at step 1, page 0.
            if (this.loadTarget == 14) {
               if (this.newGame) {
                  this.state.year = 2007;
                  this.state.month = 1;
                  this.state.gameType = 2;
                  this.tutorial.step = 1;
                  this.tutorial.page = 0;
               }

               this.tutorial.startTutorial();
            }
            break;
         case 2:
            this.state.loadAssets(4);
            break;
         case 3:
            this.surface.loadData("1003");
            this.surface.createImagesFromData(0);
            this.surface.loadData("6001");
            this.surface.createImagesFromData(9);
            this.surface.loadData("1002");
            this.surface.createImagesFromData(22);
            this.surface.loadData("1012");
            this.surface.createImagesFromData(50);
            this.surface.loadData("1013");
            this.surface.createImagesFromData(11);
            this.surface.loadImage("calendar.png", 45);
            this.state.prepare();
            break;
         case 4:
            if (this.state.gameType == 2) {
               this.state.loadStep(10);
            } else if (this.state.gameType == 3) {
               this.state.loadPart(2);
            }
            break;
         case 5:
            if (this.state.gameType == 2) {
               this.state.loadStep(11);
            } else if (this.state.gameType == 3) {
               this.state.loadPart(3);
            }
            break;
         case 6:
            if (this.state.gameType == 2) {
               this.state.loadStep(12);
            }

            this.inDialog = true;
            this.drawDialog(this.centerX - 60, this.centerY - 62, 120, 124);
            break;
         }
         break;
      case 9:
         switch(this.subStage) {
         case 0:
            this.showLoadingDialog();
            break;
         case 1:
            this.menu = null;
            this.surface.clearImages(16, 108);
            this.surface.clearSprites(0, 29);
            System.gc();
            this.pause(20L);
            this.state = new GameState(this);
            if (!this.newGame) {
               this.loadSlot(this.slotIndex);
            } else {
               this.state.year = this.startYear;
               this.state.month = this.startMonth;
            }
            break;
         case 2:
            this.state.loadAssets(4);
            this.state.loadAssets(1);
            this.surface.loadData("1003");
            this.surface.createImagesFromData(0);
            this.surface.loadData("1010");
            this.surface.createImagesFromData(86);
            this.surface.loadData("6001");
            this.surface.createImagesFromData(9);
            this.surface.loadData("6002");
            this.surface.createImagesFromData(72);
            this.surface.loadData("1002");
            this.surface.createImagesFromData(22);
            this.surface.loadData("1012");
            this.surface.createImagesFromData(50);
            this.surface.loadImage("calendar.png", 45);
            this.state.prepare();
            break;
         // Steps 3 and 4 do no work but each still costs a frame, so the finished dialog appears
         // on step 5.
         case 3:
         case 4:
         default:
            break;
         case 5:
            this.state.firstDay = 1;
            this.state.firstPage = 1;
            this.state.loadPart(2);
            this.state.loadPart(3);
            this.inDialog = true;
            this.drawDialog(this.centerX - 60, this.centerY - 62, 120, 124);
         }
         break;
      case 13:
         switch(this.subStage) {
         case 0:
            this.showLoadingDialog();
            break;
         case 1:
            this.menu = null;
            this.surface.clearImages(16, 108);
            this.surface.clearSprites(0, 29);
            System.gc();
            this.pause(20L);
            this.state = new GameState(this);
            // Phase 7 runs a DirectionScene; its first three stages run at step 3 and the fourth
            // runs when the exit key is pressed.
            this.state.phase = 7;
            this.state.directionScene = new DirectionScene(this, true);
            this.drawDialog(this.centerX - 60, this.centerY - 62, 120, 124);
            break;
         case 2:
            this.surface.loadData("1002");
            this.surface.createImagesFromData(22);
            this.surface.loadData("1003");
            this.surface.createImagesFromData(0);
            this.surface.loadData("6001");
            this.surface.createImagesFromData(9);
            break;
         case 3:
            this.state.directionScene.runStage(0);
            this.state.directionScene.runStage(1);
            this.state.directionScene.runStage(2);
            this.inDialog = true;
            this.drawDialog(this.centerX - 60, this.centerY - 62, 120, 124);
            break;
         case 4:
         }
      }

      // Every call ends here, also past the last step, so the loader keeps drawing the blink icon
      // and counting subStage until the exit key is pressed.
      this.drawBlinkIcon();
      ++this.subStage;
   }

   /**
    * Starting from hintStep 0, calls draw widths 26, 86 and 132, then 128 with the text on every
    * later call.
    */
   public void drawHint(String text) {
      // The panel width comes from panelWidths by hintStep. Past index 2, text is drawn and
      // the count stays put, so it cannot run past the 4-entry table.
      this.drawPanel(this.panelWidths[this.hintStep] + 0);
      if (this.hintStep > 2) {
         this.surface.drawTextShadow(text, this.centerX, this.centerY - this.centerY / 2 + 6, 17, 0, 16777215);
         --this.hintStep;
      }

      ++this.hintStep;
   }

   /**
    * Draws a panel of the given width centred on centerX, 24 pixels tall, with its top at centerY
    * - centerY / 2, which is 80 on a 320-pixel screen.
    */
   public void drawPanel(int width) {
      this.tmpA = width / 2;
      this.tmpB = this.centerY / 2;
      // Each colour is filled as three overlapping rectangles inset 2, 1 and 0 pixels at the
      // sides, which cuts the corners; each later colour sits one pixel further in.
      this.surface.fillRectIfEnabled(this.centerX - this.tmpA + 2, this.centerY - this.tmpB, width - 4, 24, 16777215);
      this.surface.fillRectIfEnabled(this.centerX - this.tmpA + 1, this.centerY - this.tmpB + 1, width - 2, 22, 16777215);
      this.surface.fillRectIfEnabled(this.centerX - this.tmpA, this.centerY - this.tmpB + 2, width, 20, 16777215);
      this.surface.fillRectIfEnabled(this.centerX - this.tmpA + 3, this.centerY - this.tmpB + 1, width - 6, 22, 11908517);
      this.surface.fillRectIfEnabled(this.centerX - this.tmpA + 2, this.centerY - this.tmpB + 2, width - 4, 20, 11908517);
      this.surface.fillRectIfEnabled(this.centerX - this.tmpA + 1, this.centerY - this.tmpB + 3, width - 2, 18, 11908517);
      this.surface.fillRectIfEnabled(this.centerX - this.tmpA + 3, this.centerY - this.tmpB + 2, width - 6, 20, 2177428);
      this.surface.fillRectIfEnabled(this.centerX - this.tmpA + 2, this.centerY - this.tmpB + 3, width - 4, 18, 2177428);
      // Queues the area of the widest growth step, panelWidths[2] at 132 pixels, rather than
      // width, which covers every panel drawHint draws.
      this.queueSprite(this.centerX - this.panelWidths[2] / 2, this.centerY - this.centerY / 2, this.panelWidths[2], 24);
   }

   /**
    * Keeps the old scene in prevScene, clears the pending request and the loader step, and runs
    * the new scene's first frame at once through updateFrame.
    */
   public void setScene(int sceneId) {
      this.prevScene = this.sceneId;
      this.sceneId = sceneId;
      this.requestedScene = -1;
      this.subStage = 0;
      this.updateFrame();
   }

   /**
    * Counts calls; once 1000 ms have passed since the last report it draws the count over a black
    * box at the top right, restarts counting and asks for a full repaint. Eleven calls within that
    * second show "11".
    */
   void drawFps() {
      ++this.frameTotal;
      this.nowMillis = System.currentTimeMillis();
      if (this.lastFpsMillis + 1000L <= this.nowMillis) {
         this.lastFpsMillis = this.nowMillis;
         this.surface.fillRectIfEnabled(this.screenWidth - 20, 0, 40, 13, 0);
         this.surface.drawText(this.frameTotal + "", this.screenWidth - 20, 0, 20, 16777215);
         this.frameTotal = 0;
         this.needsRepaint = true;
      }

   }

   /**
    * Acts only when the state's selection equals selected and position is not 0: both text cursors
    * jump to position and the next draw is partial.
    */
   public void setSelection(int selected, int position) {
      if (this.state.selected == selected && position != 0) {
         this.textEnd = position;
         this.textIndex = position;
         this.state.redrawAll = false;
      }

   }

   /**
    * Acts only in the tutorial, when a page is shown or a sub-menu is in sub-state 1; it moves
    * textEnd to position and marks the tutorial page for redrawing.
    */
   public void updateSelection(int position) {
      if (this.tutorialOn && (this.tutorial.pageShown || this.tutorial.inSubMenu && this.tutorial.subState == 1)) {
         this.textEnd = position;
         this.state.redrawAll = false;
         this.tutorial.pageDrawn = false;
         // With the sub-menu in sub-state 0 this is reached only through pageShown, and then a
         // full redraw is asked for.
         if (this.tutorial.inSubMenu && this.tutorial.subState == 0) {
            this.state.redrawAll = true;
         }
      }

   }

   /**
    * Rebuilds the current scene on screen from the game state; updateFrame calls it while
    * fadeTicks counts down. The back buffer is shown first, then each phase redraws its own view.
    * A common pattern draws the base view with the selection cleared, redraws an open popup,
    * restores the selection and draws again, keeping textEnd in savedEnd because the drawing moves
    * it.
    */
   public void renderFrame(boolean reset) {
      this.inDraw = true;
      this.surface.setClip(0, 0, this.screenWidth, this.screenHeight);
      this.setScreenClip(0, 0, this.screenWidth, this.screenHeight);
      this.flushBuffer();
      this.renderPending = true;
      this.spriteCount = 0;
      switch(this.sceneId) {
      case 1:
         break;
      case 3:
         this.pageStart = this.textIndex;
         break;
      case 4:
         if (this.state != null && this.surface != null) {
            // textEnd as it was before any redraw, so a text box can continue from the same place.
            int savedEnd = this.textEnd;
            if (this.state.cursors != null) {
               // Resets each cursor's step so their animations restart from the first step.
               for(this.loopI = 0; this.loopI < this.state.cursors.length; ++this.loopI) {
                  this.state.cursors[this.loopI].stepIndex = 0;
               }
            }

            this.state.redrawAll = true;
            switch(this.state.phase) {
            case 1:
               this.keyHeld = false;
               this.state.scrollY = 0;
               switch(this.state.gameType) {
               case 1:
                  // With selection 5, the field is drawn first for lastSelected and then for 5, so
                  // both appear.
                  if (this.state.selected == 5) {
                     this.state.selected = this.state.lastSelected;
                     this.state.forceDraw = true;
                     this.state.drawField();
                     this.state.redrawAll = true;
                     this.state.selected = 5;
                     this.state.drawField();
                  }

                  if (this.tutorialOn && this.state.selected != 100) {
                     this.state.drawField();
                  }

                  this.setSelection(100, savedEnd);
                  this.updateSelection(savedEnd);
                  // Anchor 36 is BOTTOM | LEFT, so the banner sits in the bottom left corner.
                  if (this.state.showBanner && this.state.selected == 100) {
                     this.surface.drawLoadedImage(59, 0, this.screenHeight, 36);
                  }
                  break;
               case 2:
                  this.state.drawBoard();
                  this.state.drawClock(this.state.clock, 600);
                  if (this.state.popupOpen) {
                     this.state.drawPopup(false);
                  }

                  this.setSelection(100, savedEnd);
                  this.updateSelection(savedEnd);
                  break;
               case 3: {
                  int previous = this.state.selected;
                  this.state.selected = 0;
                  this.keyHeld = false;
                  if (this.state.tab != 0) {
                     // The shop is drawn on tab 0 first, then the stored tab is restored for the
                     // draws that follow.
                     byte tab = this.state.tab;
                     this.state.tab = 0;
                     this.state.drawShop();
                     this.state.tab = tab;
                  } else {
                     this.state.drawShop();
                  }

                  // An open popup is redrawn only when both the popup selection and the saved
                  // selection are at least 1000000.
                  if (this.state.popupSelection >= 1000000 && previous >= 1000000 && this.state.popupOpen) {
                     this.state.selected = this.state.popupSelection;
                     this.state.redrawAll = true;
                     this.state.drawShop();
                  }

                  this.state.selected = previous;
                  // For selection 100, drawing resumes from savedEnd without a full redraw; any
                  // other selection redraws fully.
                  if (this.state.selected == 100) {
                     this.state.redrawAll = false;
                     this.textEnd = savedEnd;
                  } else {
                     this.state.redrawAll = true;
                  }

                  if (this.state.selected != 0) {
                     this.state.drawShop();
                  }

                  this.updateSelection(savedEnd);
                  if (previous == 100) {
                     this.textIndex = this.textEnd;
                  }
                  break;
               }
               case 7:
                  if (this.state.subMode == 3) {
                     this.state.drawList();
                  } else if (this.state.subMode == 2) {
                     this.state.drawBoard();
                  }

                  this.textIndex = this.textEnd = this.pageStart;
                  this.state.drawDetail();
                  this.updateSelection(savedEnd);
                  break;
               case 8: {
                  int previous = this.state.selected;
                  this.state.selected = 0;
                  this.state.listOffset = 0;
                  this.state.drawStorage();
                  if (previous != 11000 && this.state.popupSelection >= 10000 && previous >= 10000 && this.state.popupOpen) {
                     this.state.selected = this.state.popupSelection;
                     this.state.redrawAll = true;
                     this.state.drawStorage();
                  }

                  this.state.selected = previous;
                  if (previous == 11000) {
                     this.state.redrawAll = false;
                     this.textEnd = savedEnd;
                  } else {
                     this.state.redrawAll = true;
                  }

                  this.state.drawStorage();
                  this.updateSelection(savedEnd);
                  if (previous == 11000) {
                     this.textIndex = this.textEnd;
                  }
                  break;
               }
               case 9: {
                  int previous = this.state.selected;
                  this.state.selected = 0;
                  this.state.drawStatus();
                  if (this.state.popupSelection >= 1000000 && previous >= 1000000 && this.state.popupOpen) {
                     this.state.selected = this.state.popupSelection;
                     this.state.redrawAll = true;
                     this.state.drawStatus();
                  }

                  this.state.selected = previous;
                  if (previous == 100) {
                     this.state.redrawAll = false;
                     this.textEnd = savedEnd;
                  } else {
                     this.state.redrawAll = true;
                  }

                  this.state.drawStatus();
                  this.updateSelection(savedEnd);
                  if (previous == 100) {
                     this.textIndex = this.textEnd;
                  }
                  break;
               }
               default:
                  break;
               }
               break;
            case 2:
               if (reset) {
                  this.state.selected = 0;
                  this.inDialog = false;
               }

               this.drawDialog(this.centerX - 60, this.centerY - 62, 120, 124);
               break;
            // Minigame screens, by screenType. Where a hint is showing, showHint is cleared around
            // one draw so that draw paints the view without the hint, and is set again afterwards.
            case 3:
               this.textIndex = this.textEnd = this.textStart;
               switch(this.state.screenType) {
               case 1: {
                  this.state.floodGame.redrawBoard = true;
                  this.state.floodGame.cursorMode = 3;
                  this.state.floodGame.showHud = true;
                  this.state.floodGame.drawAllTiles();
                  // countQ is carried across resetMenu so the reset does not lose it; the cursor
                  // is drawn only for counts below 3 or equal to 7.
                  int count = ((MenuScreen)this.state.floodGame).countQ;
                  this.state.floodGame.resetMenu();
                  ((MenuScreen)this.state.floodGame).countQ = count;
                  if (((MenuScreen)this.state.floodGame).countQ < 3 || ((MenuScreen)this.state.floodGame).countQ == 7) {
                     this.state.floodGame.drawCursor();
                  }

                  if (this.state.floodGame.showHint) {
                     this.state.floodGame.eraseHint();
                     this.state.floodGame.showHint = false;
                     this.state.floodGame.render();
                     this.state.floodGame.showHint = true;
                  } else {
                     this.state.floodGame.render();
                  }
                  break;
               }
               case 3:
                  if (this.state.raceGame.showHint) {
                     this.state.raceGame.showHint = false;
                     this.state.raceGame.runFrame();
                     this.state.raceGame.showHint = true;
                  }

                  this.state.raceGame.runFrame();
                  break;
               case 4:
                  this.state.switchGame.dirty = true;
                  this.state.switchGame.drawHud();
                  this.state.switchGame.updateButtons();
                  if (this.state.switchGame.showHint) {
                     this.state.switchGame.showHint = false;
                     this.state.switchGame.render();
                     this.state.switchGame.showHint = true;
                  }
                  break;
               case 6:
                  if (reset) {
                     this.state.danceGame.enterState(5);
                  }

                  if (this.state.danceGame.showHint) {
                     this.state.danceGame.showHint = false;
                     this.state.danceGame.needsRedraw = true;
                     this.state.danceGame.updateFrame();
                     this.state.danceGame.showHint = true;
                     this.state.danceGame.updateFrame();
                  } else {
                     this.state.danceGame.needsRedraw = true;
                     this.state.danceGame.updateFrame();
                  }
                  break;
               case 9:
                  // In fight states 1 and 2 the timer tick is restored before drawing; the timer
                  // shows in every state but 0 and 5, and the rows in every state but 3 and 4.
                  if (this.state.cowFightGame.fightState == 1 || this.state.cowFightGame.fightState == 2) {
                     this.state.cowFightGame.restoreTimerTick();
                  }

                  this.state.cowFightGame.drawSelectBase();
                  this.state.cowFightGame.drawCows();
                  if (this.state.cowFightGame.fightState != 0 && this.state.cowFightGame.fightState != 5) {
                     this.state.cowFightGame.drawTimer();
                  }

                  this.state.cowFightGame.drawHud();
                  if (this.state.cowFightGame.showHint) {
                     this.state.cowFightGame.showHint = false;
                     this.state.cowFightGame.updateFrame();
                     this.state.cowFightGame.showHint = true;
                  }

                  if (this.state.cowFightGame.fightState != 3 && this.state.cowFightGame.fightState != 4) {
                     this.state.cowFightGame.drawRows(0);
                  }
                  break;
               case 12:
                  this.state.redrawMap = true;
                  this.state.redrawUnits = true;
                  this.state.redrawHud = true;
                  this.state.redrawBar = true;
                  this.state.redraw();
                  this.state.drawClock(this.state.clock, 600);
                  this.state.drawPopup(false);
                  if (this.state.fieldGame.showHint && ((MenuScreen)this.state.fieldGame).countQ == 4) {
                     this.state.fieldGame.showHint = false;
                     this.state.fieldGame.tick();
                     this.state.fieldGame.showHint = true;
                  }
                  break;
               default:
                  break;
               }
               break;
            case 6:
               if (reset) {
                  this.state.dialogDirty = true;
                  this.state.dialogStep = 0;
                  this.inDialog = false;
               }

               this.drawDialog(this.centerX - 60, this.centerY - 62, 120, 124);
               break;
            // Phase 7 only restores the direction scene's icon from its saved copy.
            case 7:
               this.state.directionScene.iconIndex = this.state.directionScene.savedIcon;
               break;
            default:
               break;
            }
         }
         break;
      case 11:
         this.drawDialog(this.centerX - 60, this.centerY - 62, 120, 124);
         break;
      default:
         break;
      }

      this.inDraw = false;
   }

   /**
    * With store set, records value as the saved camera x and returns value - offset; otherwise
    * returns the last stored value and ignores both arguments. offsetCamY does the same for y.
    */
   public int offsetCamX(int value, int offset, boolean store) {
      if (store) {
         this.savedCamX = value;
      }

      return store ? value - offset : this.savedCamX;
   }

   public int offsetCamY(int value, int offset, boolean store) {
      if (store) {
         this.savedCamY = value;
      }

      return store ? value - offset : this.savedCamY;
   }

   public void saveCamera(int x, int y) {
   }

   public int minus(int left, int right) {
      return left - right;
   }

   public int plus(int left, int right) {
      return left + right;
   }

   /**
    * Runs one frame. While fadeTicks is above 0, each frame rebuilds the scene with
    * renderFrame(true); with fadeTicks 3, three frames do so and the third clears hidden. The
    * scene's own update follows, then the clipRect region is repainted.
    */
   public void updateFrame() {
      if (this.fadeTicks > 0) {
         --this.fadeTicks;
         this.renderFrame(true);
         if (this.fadeTicks <= 0) {
            this.hidden = false;
         }
      }

      // Scenes 2, 3 and 5 to 10 have no per-frame work here.
      switch(this.sceneId) {
      case 1:
         this.menu.updateFrame();
         break;
      case 2:
      case 3:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      default:
         break;
      case 4:
         this.state.updateGame();
         break;
      case 11:
         this.runLoader();
      }

      // The screen clip is opened fully before the repaint request, undoing any clip a scene left.
      DocomoUtil.setClip(screenGraphics, 0, 0, this.screenWidth, this.screenHeight);
      this.repaintRegion(this.clipRect[0], this.clipRect[1], this.clipRect[2], this.clipRect[3]);
   }

   /**
    * Each call first keeps the new Graphics, building everything on the first call. While paused
    * it draws a black screen with a prompt and runs no frame. Otherwise a frame runs only when
    * more than frameDelay ms have passed since the last one: with 85 and a frame at 0 ms, paints
    * at 50 and 90 ms run only the second.
    */
   public void paint(Graphics g) {
      try {
         if (screenGraphics == null) {
            this.initGraphics(g);
         } else {
            screenGraphics = g;
         }

         if (this.paused) {
            screenGraphics.setColor(0);
            screenGraphics.fillRect(0, 0, 240, 320);
            screenGraphics.setColor(16777215);
            screenGraphics.drawString("按确认键继续", 120 - screenGraphics.getFont().stringWidth("按确认"), 140, 0);
         } else {
            Thread.yield();
            this.frameStart = System.currentTimeMillis();
            if (this.frameStart - this.lastPaintTime > this.frameDelay) {
               this.lastPaintTime = this.frameStart;
               // While DocomoUtil has no current Graphics, this paint starts the platform layer on
               // screenGraphics and enters menu scene 1 with step 0 and then 1, instead of running
               // a frame.
               if (DocomoUtil.currentGraphics == null) {
                  this.start(this.host, this, screenGraphics);
                  this.menu.enterScene(1, 0);
                  this.menu.enterScene(1, 1);
               } else {
                  this.updateFrame();
               }
            }
         }
      } catch (Exception e) {
         // The exception is printed and this paint ends, so one failing frame does not stop later
         // paints.
         e.printStackTrace();
      }

   }

   /**
    * Once a second, debugFps becomes the shown rate and is reset to 0; memory figures show in KB
    * from memTotal and memFree.
    */
   public void drawDebugInfo(Graphics g) {
      if (System.currentTimeMillis() - this.fpsTimestamp > 1000L) {
         this.fpsTimestamp = System.currentTimeMillis();
         this.fpsCount = debugFps;
         debugFps = 0;
      }

      g.setColor(16711680);
      g.setColor(255, 0, 0);
      g.drawString("测试版Frame_bob", 2, 30, 0);
      g.drawString("刷新率Fps:" + this.fpsCount, 2, 60, 0);
      g.drawString("总内存:" + this.memTotal / 1024, 2, 90, 0);
      g.drawString("剩余内存:" + this.memFree / 1024, 2, 120, 0);
      g.drawString("内存耗用Mem:" + (this.memTotal - this.memFree) / 1024, 2, 150, 0);
   }

   /**
    * Only the latest key is kept; it stays in pressedKey until a handler such as runLoader sets it
    * back to KEY_INVALID.
    */
   public void onKeyDown(int key) {
      this.keyHeld = true;
      this.pressedKey = key;
   }

   /**
    * pressedKey is left as it is, so a press still counts after release.
    */
   public void onKeyUp(int key) {
      this.keyHeld = false;
      this.repeatKey = DocomoUtil.KEY_INVALID;
   }

   public void noop(int value) {
   }

   /**
    * Setting paused makes paint draw the pause screen instead of frames; the sound stops at once.
    */
   protected void hideNotify() {
      System.out.println("13,13,13,13");
      this.sound.stop();
      this.hidden = true;
      this.paused = true;
   }

   /**
    * The next repaintRegion covers the whole screen.
    */
   protected void showNotify() {
      this.needsRepaint = true;
   }

   /**
    * Callers must queue no more than 22 rectangles between flushes, the size of the arrays;
    * nothing here checks the count.
    */
   public void queueSprite(int x, int y, int width, int height) {
      this.spriteXs[this.spriteCount] = x;
      this.spriteYs[this.spriteCount] = y;
      this.spriteWs[this.spriteCount] = width;
      this.spriteHs[this.spriteCount] = height;
      ++this.spriteCount;
   }

   /**
    * Restores each queued rectangle from the back buffer onto the screen, then empties the queue;
    * a count above 22 returns without drawing or emptying.
    */
   public void flushQueue() {
      if (this.spriteCount > 22) {
         return;
      }

      for(this.loopI = 0; this.loopI < this.spriteCount; ++this.loopI) {
         this.drawBufferedTile(this.spriteXs[this.loopI], this.spriteYs[this.loopI], this.spriteWs[this.loopI], this.spriteHs[this.loopI]);
      }

      this.spriteCount = 0;
   }

   public void drawThreeLines(String first, String second, String third, int firstX, int secondX, int thirdX, int y, int anchor) {
      this.drawHangul(first, firstX, y, anchor);
      this.drawHangul(second, secondX, y, anchor);
      this.drawHangul(third, thirdX, y, anchor);
   }

   public void drawTwoLines(String first, String second, int firstX, int secondX, int y, int firstAnchor, int secondAnchor) {
      this.drawHangul(first, firstX, y, firstAnchor);
      this.drawHangul(second, secondX, y, secondAnchor);
   }

   /**
    * The text is clipped to the whole screen.
    */
   public void drawHangul(String text, int x, int y, int anchor) {
      this.hangul.drawText(text, x, y, this.screenWidth, this.screenHeight, 0, anchor);
   }

   /**
    * The text is confined to a width by height box at (x, y).
    */
   public void drawHangulWrapped(String text, int x, int y, int width, int height, int anchor) {
      this.hangul.drawText(text, x, y, width, height, 0, anchor);
   }

   public void repaintRegion(int x, int y, int width, int height) {
      // a pending full repaint widens the region to the whole screen
      if (this.needsRepaint) {
         x = 0;
         y = 0;
         width = this.screenWidth;
         height = this.screenHeight;
         this.needsRepaint = false;
      }

      this.repaint(x, y, width, height);
   }

   /**
    * Sets every key to 0, so the items listed are the rows whose key column is 0; row is
    * overwritten by loadMenuItems whenever a row matches.
    */
   public void openMenu(int row) {
      this.filterKey = 0;
      this.childKey = 0;
      this.parentKey = 0;
      this.parentRow = row;
      this.loadMenuItems();
   }

   /**
    * This keeps the rows whose key column equals filterKey. The last matching row sets childKey,
    * parentKey and parentRow. More than 6 matches would overflow menuItems.
    */
   public void loadMenuItems() {
      this.menuItemCount = 0;

      for(this.loopI = 0; this.loopI < this.rowsTotal; ++this.loopI) {
         // Columns of menuData are key, child key, parent key, parent row and item text; all but
         // the text must parse as integers.
         this.tmpA = Integer.parseInt(StringTable.menuData[this.loopI][0]);
         if (this.filterKey == this.tmpA) {
            this.childKey = (byte)Integer.parseInt(StringTable.menuData[this.loopI][1]);
            this.parentKey = (byte)Integer.parseInt(StringTable.menuData[this.loopI][2]);
            this.parentRow = Integer.parseInt(StringTable.menuData[this.loopI][3]);
            this.menuItems[this.menuItemCount] = StringTable.menuData[this.loopI][4];
            ++this.menuItemCount;
         }
      }

   }

   /**
    * Mode 1 draws the current text page from pageStart; any other mode lists the items one
    * lineHeight apart, 10 pixels left of x.
    */
   public void drawMenu(int x, int y, int width, int height, int mode) {
      if (mode == 1) {
         this.textEnd = this.textIndex = this.pageStart;
         this.drawWrapped(x, y, width, height, 20);
      } else {
         for(this.loopI = 0; this.loopI < this.menuItemCount; ++this.loopI) {
            this.drawHangul(this.menuItems[this.loopI], x - 10, y + this.loopI * this.lineHeight, 20);
         }
      }

   }

   /**
    * With exactly one item the menu shows a text page and the keys page through it, returning 0:
    * soft right goes back to the parent group, right advances and left steps back. Otherwise
    * number keys, fire, up, down and soft right move through the list, and the new selection is
    * returned.
    */
   public int handleMenuKey(int key, int selection, int code) {
      if (this.menuItemCount == 1) {
         switch(key) {
         case DocomoUtil.KEY_SOFT_RIGHT:
            this.filterKey = this.parentKey;
            this.loadMenuItems();
            break;
         case DocomoUtil.KEY_RIGHT:
            // With text left past textEnd, the start of the next page is pushed; at the end of the
            // text, textIndex returns to pageStart so the same page shows again.
            if (this.stringLen - 1 > this.textEnd) {
               ++this.historyPos;
               // At the tenth entry the last slot is overwritten instead of the history growing.
               if (this.historyPos >= this.pageHistory.length) {
                  --this.historyPos;
               }

               this.pageHistory[this.historyPos] = this.textIndex;
               break;
            }

            this.textIndex = this.pageStart;
            break;
         case DocomoUtil.KEY_LEFT:
            --this.historyPos;
            if (this.historyPos < 0) {
               this.historyPos = 0;
            }

            this.textEnd = this.textIndex = this.pageHistory[this.historyPos];
            break;
         default:
            break;
         }

         return 0;
      }

      // number keys 1-9 pick an item directly
      if (code >= DocomoUtil.KEY_NUM1 && code <= DocomoUtil.KEY_NUM9 && code - DocomoUtil.KEY_NUM1 < this.menuItemCount) {
         // Number keys 1 to 9 select items 0 to 8 when the item exists and then act as fire, so
         // key 3 on a list of four picks item 2.
         selection = code - DocomoUtil.KEY_NUM1;
         code = DocomoUtil.KEY_FIRE;
      }

      switch(code) {
      case DocomoUtil.KEY_SOFT_RIGHT:
         this.filterKey = this.parentKey;
         selection = this.parentRow;
         break;
      case DocomoUtil.KEY_FIRE:
         // Finds the first row of the current group and takes the row selection places after it,
         // so a group's rows must be consecutive in menuData: a first match at row 10 with
         // selection 2 reads row 12. Setting loopI to rowsTotal ends the outer scan.
         for(this.loopI = 0; this.loopI < this.rowsTotal; ++this.loopI) {
            if (Integer.parseInt(StringTable.menuData[this.loopI][0]) == this.filterKey) {
               for(this.loopJ = 0; this.loopJ < this.menuItemCount; ++this.loopJ) {
                  if (selection == this.loopJ) {
                     this.childKey = (byte)Integer.parseInt(StringTable.menuData[this.loopI + this.loopJ][1]);
                     this.parentKey = (byte)Integer.parseInt(StringTable.menuData[this.loopI + this.loopJ][2]);
                     this.loopI = this.rowsTotal;
                     break;
                  }
               }
            }
         }

         this.filterKey = this.childKey;
         this.loadMenuItems();
         // A group with one item is a text leaf: its text is prepared and the page history
         // restarts.
         if (this.menuItemCount == 1) {
            this.prepareText(this.menuItems[0]);
            this.historyPos = 0;
         }

         selection = 0;
         break;
      // Up and down wrap around the list.
      case DocomoUtil.KEY_DOWN:
         ++selection;
         if (selection >= this.menuItemCount) {
            selection = 0;
         }
         break;
      case DocomoUtil.KEY_UP:
         --selection;
         if (selection < 0) {
            selection = this.menuItemCount - 1;
         }
         break;
      default:
         break;
      }

      return selection;
   }

   void readIntTable(String name, int[] values) {
   }

   void readStringTable(String name, String[] values) {
   }

   void readByteTable(String name, byte[] values) {
   }

   void readShortTable(String name, short[] values) {
   }

   public void logStep(String message) {
   }

   /**
    * Restores the rectangle from the back buffer, then opens the clip to the whole screen.
    */
   public void drawBufferedTile(int x, int y, int width, int height) {
      DocomoUtil.setClip(screenGraphics, x, y, width, height);
      screenGraphics.drawImage(this.backBuffer, 0, 0, 20);
      DocomoUtil.setClip(screenGraphics, 0, 0, this.screenWidth, this.screenHeight);
   }

   public void logDrawImage(int x, int y, int width, int height, int sourceX, int sourceY) {
      System.out.println("-------- 2bgX drawImage");
   }

   /**
    * index must be 0 to 9.
    */
   public void markTime(int index) {
      this.timestamps[index] = System.currentTimeMillis();
   }

   /**
    * Shows the gap between each timestamp and the next for indexes from up to to, so to may be at
    * most 9. For 0 to 2 it shows "0 ~ 1 =>" t1 - t0 and "1 ~ 2 =>" t2 - t1. On screen, the display
    * is cleared black first and row i sits at lineHeight * i.
    */
   public void drawTimings(int from, int to, boolean toConsole) {
      if (!toConsole) {
         this.surface.fillRectIfEnabled(0, 0, this.screenWidth, this.screenHeight, 0);
      }

      for(int i = from; i < to; ++i) {
         if (toConsole) {
            System.out.println(i + " ~ " + (i + 1) + " => " + (this.timestamps[i + 1] - this.timestamps[i]));
         } else {
            this.surface.drawText(i + " ~ " + (i + 1) + " => " + (this.timestamps[i + 1] - this.timestamps[i]), 0, this.lineHeight * i, 20, 16777215);
         }
      }

   }

   public void fillIntArray(int[] values, int value) {
      int length = values.length;

      for(int i = 0; i < length; ++i) {
         values[i] = value;
      }

   }

   public void fillStringArray(String[] values, String value) {
      int length = values.length;

      for(int i = 0; i < length; ++i) {
         values[i] = value;
      }

   }

   public void fillShortArray(short[] values, short value) {
      int length = values.length;

      for(int i = 0; i < length; ++i) {
         values[i] = value;
      }

   }

   /**
    * The int is narrowed once, keeping its low 8 bits: 300 is stored as 44.
    */
   public void fillByteArray(byte[] values, int value) {
      int length = values.length;
      byte narrowed = (byte)value;

      for(int i = 0; i < length; ++i) {
         values[i] = narrowed;
      }

   }

   public void fillBooleanArray(boolean[] values, boolean value) {
      int length = values.length;

      for(int i = 0; i < length; ++i) {
         values[i] = value;
      }

   }

   /**
    * A busy loop with no sleep. It ticks the splash screen, requests a repaint and forwards
    * pending keypress and key-release events.
    */
   public void run() {
      while(true) {
         this.splash.openUrlAndExit();
         this.repaint();
         if (DocomoUtil.takeKeyPress()) {
            this.onKeyDown(DocomoUtil.getPressedKey());
         }

         if (DocomoUtil.takeKeyRelease()) {
            this.onKeyUp(DocomoUtil.getReleasedKey());
         }
      }
   }

   /**
    * An interruption ends the sleep early and is ignored.
    */
   public void pause(long millis) {
      try {
         Thread.sleep(millis);
      } catch (Exception e) {
      }

   }

   /**
    * Every position is checked, the last one too. Inserted text is scanned again, so replacement
    * text that contains the target is replaced again too.
    */
   public String replaceChar(String text, char target, String replacement) {
      this.stringLen = text.length();

      for(int i = 0; i < this.stringLen; ++i) {
         if (text.charAt(i) == target) {
            text = text.substring(0, i) + replacement + text.substring(i + 1, this.stringLen);
            this.stringLen = text.length();
         }
      }

      return text;
   }

   /**
    * Trims the text, resets all three cursors, and replaces each '$', '@' and '&' with dollarText,
    * atText and ampText; the scan goes on over inserted text as well. stringLen ends as the
    * trimmed length.
    */
   public String prepareText(String text) {
      this.workText = text.trim();
      this.stringLen = this.workText.length();
      this.textIndex = 0;
      this.textEnd = 0;
      this.textStart = 0;

      for(int i = 0; i < this.stringLen; ++i) {
         char current = this.workText.charAt(i);
         if (current == '$') {
            this.workText = this.workText.substring(0, i) + this.dollarText + this.workText.substring(i + 1, this.stringLen);
            this.stringLen = this.workText.length();
         } else if (current == '@') {
            this.workText = this.workText.substring(0, i) + this.atText + this.workText.substring(i + 1, this.stringLen);
            this.stringLen = this.workText.length();
         } else if (current == '&') {
            this.workText = this.workText.substring(0, i) + this.ampText + this.workText.substring(i + 1, this.stringLen);
            this.stringLen = this.workText.length();
         }
      }

      this.stringLen = this.workText.trim().length();
      return this.workText.trim();
   }

   /**
    * Draws up to height / lineHeight rows from textIndex and stops early at the end of the text. A
    * row grows one character at a time until its measured width passes width - gridSize, so each
    * row keeps the character that crossed the limit.
    */
   public void drawWrapped(int x, int y, int width, int height, int anchor) {
      this.lineCount = height / this.lineHeight;
      String line = "";
      boolean taken = false;

      // A single leading space on each row is skipped.
      for(int row = 0; row < this.lineCount; ++row) {
         if (this.textIndex + 1 < this.stringLen) {
            String head = this.workText.substring(this.textIndex, this.textIndex + 1);
            if (head.compareTo(" ") == 0) {
               ++this.textIndex;
            }
         }

         // '|' forces a line break
         while(this.textEnd < this.stringLen) {
            if (this.workText.charAt(this.textEnd) == '|') {
               // A '|' after at least one character ends the row and is consumed; a '|' at the
               // row's start is skipped by moving textIndex past it.
               if (taken) {
                  ++this.textEnd;
                  break;
               }

               ++this.textIndex;
            }

            ++this.textEnd;
            line = this.workText.substring(this.textIndex, this.textEnd);
            taken = true;
            if (this.hangul.measureText(line) > width - this.gridSize) {
               break;
            }
         }

         // The next row, or the next call, starts where this one ended.
         this.textIndex = this.textEnd;
         this.drawHangul(line, x, y + row * this.lineHeight, anchor);
         taken = false;
         if (this.textEnd >= this.stringLen) {
            return;
         }
      }

   }

   /**
    * Same line breaking as drawWrapped, measured with DocomoUtil.stringWidth and drawn lineHeight
    * + spacing apart in the given colour. It also records the page start, the end of the first
    * line, each drawn line and the last row index.
    */
   public void drawWrappedLines(int x, int y, int width, int height, int spacing, int color, int anchor) {
      this.lineCount = height / (this.lineHeight + spacing);
      String line = "";
      this.pageStart = this.textIndex;
      this.lines = new String[this.lineCount];
      System.out.println(new StringBuffer().append("StartIndex ").append(this.textIndex).append("EndIndex").append(this.textEnd).append("x").append(x).append("y").append(y).toString());
      System.out.println(this.workText);
      boolean taken = false;

      for(int row = 0; row < this.lineCount; ++row) {
         if (this.textIndex + 1 < this.stringLen) {
            String head = this.workText.substring(this.textIndex, this.textIndex + 1);
            if (head.compareTo(" ") == 0) {
               ++this.textIndex;
            }
         }

         while(this.textEnd < this.stringLen) {
            if (this.workText.charAt(this.textEnd) == '|') {
               if (taken) {
                  ++this.textEnd;
                  break;
               }

               ++this.textIndex;
            }

            ++this.textEnd;
            line = this.workText.substring(this.textIndex, this.textEnd);
            taken = true;
            if (DocomoUtil.stringWidth(line) > width - this.gridSize) {
               break;
            }
         }

         if (row == 0) {
            this.firstLineEnd = this.textEnd;
         }

         this.textIndex = this.textEnd;
         this.surface.drawText(line, x, y + row * (this.lineHeight + spacing), anchor, color);
         taken = false;
         this.lines[row] = line;
         this.lastLine = row;
         if (this.textEnd >= this.stringLen) {
            break;
         }
      }

   }

   /**
    * Runs the same line breaking without drawing, measured with the canvas font, over at most 10
    * rows. It fills lines and firstLineEnd, and when the text ends within those rows, sets
    * lastLineCount to the index of the final row; textIndex is left at the end of what was
    * measured.
    */
   public void measureLines(int x, int y, int width, int height, int anchor) {
      this.lines = new String[10];
      boolean taken = false;

      for(int row = 0; row < 10; ++row) {
         // Unlike the drawing methods, a leading '|' is skipped here as well, and textEnd moves
         // with textIndex.
         if (this.textIndex + 1 < this.stringLen && (this.workText.charAt(this.textIndex) == ' ' || this.workText.charAt(this.textIndex) == '|')) {
            ++this.textIndex;
            this.textEnd = this.textIndex;
         }

         while(this.textEnd < this.stringLen) {
            if (this.workText.charAt(this.textEnd) == '|') {
               if (taken) {
                  ++this.textEnd;
                  break;
               }

               ++this.textIndex;
            }

            ++this.textEnd;
            this.lines[row] = this.workText.substring(this.textIndex, this.textEnd);
            taken = true;
            if (this.font.stringWidth(this.lines[row]) > width - this.gridSize) {
               break;
            }
         }

         taken = false;
         if (row == 0) {
            this.firstLineEnd = this.textEnd;
         }

         this.textIndex = this.textEnd;
         if (this.textEnd >= this.stringLen) {
            this.lastLineCount = (short)row;
            break;
         }
      }

   }

   /**
    * Draws option rows 0 and 2, 22 pixels apart, and skips row 1, so option 1 (speed) shows on row
    * 2; that is why selected 1 becomes 2. The level bars sit on the same two rows, 44 pixels
    * apart.
    */
   public void drawOptions(int x, int y, int width, int height, int selected) {
      if (selected == 1) {
         selected = 2;
      }

      for(this.loopI = 0; this.loopI < 3; ++this.loopI) {
         if (this.loopI != 1) {
            this.surface.drawSprite(20, x + 13, y + 30 + this.loopI * 22, 0, selected == this.loopI ? 33 + this.loopI * 11 : this.loopI * 11, this.loopI * 11 + 35, 11, 20);
            this.surface.drawSprite(21, x + 13 + 35 + 8, y + 30 + this.loopI * 22, 39, selected == this.loopI ? 9 : 0, 2, 9, 20);
         }
      }

      // Five 4-pixel bars spaced 6 pixels apart show soundVolume on the first row and gameSpeed 44
      // pixels lower.
      for(this.loopI = 0; this.loopI < 5; ++this.loopI) {
         // With soundVolume 3, the first three bars get the level colours and the last two stay
         // white.
         this.surface.fillRectIfEnabled(x + width - 32 - 15 + this.loopI * 6, y + 30, 4, 9, 16777215);
         if (this.soundVolume > this.loopI) {
            this.surface.fillRectIfEnabled(x + width - 32 - 15 + this.loopI * 6, y + 30, 4, 9, 4367632);
            this.surface.fillRectIfEnabled(x + width - 32 - 15 + this.loopI * 6, y + 30, 4, 9, 5948961);
         }

         this.surface.fillRectIfEnabled(x + width - 32 - 15 + this.loopI * 6, y + 30 + 44, 4, 9, 16777215);
         if (this.gameSpeed > this.loopI) {
            this.surface.fillRectIfEnabled(x + width - 32 - 15 + this.loopI * 6, y + 30 + 44, 4, 9, 4367632);
            this.surface.fillRectIfEnabled(x + width - 32 - 15 + this.loopI * 6, y + 30 + 44, 4, 9, 5948961);
         }
      }

   }

   /**
    * Option 0 is sound volume and option 1 game speed, each from 0 to 5. Fire and right raise the
    * value, wrapping 5 to 0; left lowers it, wrapping 0 to 5; up and down switch between the two
    * options. Returns the option now selected; nothing here saves the values.
    */
   public int handleOptionsKey(int option) {
      switch(this.pressedKey) {
      case DocomoUtil.KEY_FIRE:
      case DocomoUtil.KEY_RIGHT:
         switch(option) {
         case 0:
            ++this.soundVolume;
            if (this.soundVolume > 5) {
               this.soundVolume = 0;
            }

            // Volume 0 stops the sound; any other level sets the volume and plays sound 0.
            if (this.soundVolume == 0) {
               this.sound.stop();
            } else {
               this.sound.setVolume(this.soundVolume);
               if (this.soundVolume > 0) {
                  this.sound.play(0, true);
               }
            }
            break;
         case 1:
            ++this.gameSpeed;
            if (this.gameSpeed > 5) {
               this.gameSpeed = 0;
            }

            // Speed 0 gives 100 ms per frame and speed 5 gives 75 ms.
            this.frameDelay = 100 - this.gameSpeed * 5;
         }
         break;
      case DocomoUtil.KEY_LEFT:
         switch(option) {
         case 0:
            --this.soundVolume;
            if (this.soundVolume < 0) {
               this.soundVolume = 5;
            }

            if (this.soundVolume == 0) {
               this.sound.stop();
            } else {
               this.sound.setVolume(this.soundVolume);
               if (this.soundVolume > 0) {
                  this.sound.play(0, true);
               }
            }
            break;
         case 1:
            --this.gameSpeed;
            if (this.gameSpeed < 0) {
               this.gameSpeed = 5;
            }

            this.frameDelay = 100 - this.gameSpeed * 5;
         }
         break;
      case DocomoUtil.KEY_DOWN:
         ++option;
         if (option > 1) {
            option = 0;
         }
         break;
      case DocomoUtil.KEY_UP:
         --option;
         if (option < 0) {
            option = 1;
         }
      }

      return option;
   }

   public void loadSounds(int loadState, int unusedArg) {
      System.out.println(new StringBuffer().append("SoundLoading  _State ").append(loadState).toString());
      System.out.println("16,16,16,16");
      switch(loadState) {
      case 0:
         for(int i = 0; i < this.soundKeys.length; ++i) {
         }
      default:
      }
   }
}
