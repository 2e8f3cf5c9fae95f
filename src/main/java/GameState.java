/**
 * The in-game model and controller: the save game, the phase-1 screens, the minigame and story
 * hosts. GameScreen builds one per game and drops it on the way back to the title.
 */
public class GameState {
   GameScreen game;
   int phase;
   int gameType;
   int firstDay;
   int firstPage;
   int clock;
   int year;
   int month;
   int selected;
   int lastSelected;
   int popupSelection;
   int scrollY;
   int subMode;
   int listOffset;
   int screenType;
   int dialogStep;
   int posX;
   int posY;
   int mapId;
   int direction;
   int targetId;
   int speed;
   int money;
   int areaData;
   int obstacleLevel;
   int obstacleIndex;
   int obstacleTimer;
   int missCount;
   int streak;
   int score;
   int combo;
   int bonus;
   int frameNo;
   int viewMode;
   int scrollState;
   int startTime;
   int finishTimes;
   int lineOffset;
   int price;
   int useCount;
   int savedCount;
   int selectedGift;
   int currentChar;
   int nextState;
   int returnState;
   int failState;
   byte tab;
   boolean resumed;
   boolean popupOpen;
   boolean showBanner;
   boolean forceDraw;
   boolean redrawAll;
   boolean dialogDirty;
   boolean redrawMap;
   boolean redrawUnits;
   boolean redrawHud;
   boolean redrawBar;
   boolean controllable;
   boolean obstacleActive;
   boolean spawnBlocked;
   boolean tutorialActive;
   boolean waitingForInput;
   boolean showPanel;
   boolean comboCount;
   String userId = "";
   AnimCursor[] cursors = new AnimCursor[20];
   Animator animator;
   int[] attributes = new int[34];
   int[] skillLevels = new int[17];
   PlayerState player = new PlayerState();
   StatusSnapshot[] units = new StatusSnapshot[9];
   TrackTimer spawner;
   byte[] kindData = new byte[9];
   int[] spawnX = new int[11];
   int[] spawnY = new int[11];
   int[] poolSizes = new int[4];
   int[] frameCount = new int[9];
   boolean[] obstacleFired = new boolean[7];
   int[] obstacleTimes = new int[7];
   boolean[] tutorialFlags = new boolean[]{true, true};
   int[] results = new int[2];
   DirectionScene directionScene;
   int[] speedRemainder = new int[6];
   FloodMinigame menuPanel;
   RunMinigame pagePanel;
   DirectMinigame listPanel;
   DanceMiniGame messagePanel;
   CowFightGame selectPanel;
   CowMinigame eventMenuPanel;
   int[] charScores = new int[6];
   int[] giftIndexes = new int[9];
   int[] slots = new int[9];
   int stageNumber;
   int progressValue;
   int progressCount;
   int stageProgress;
   int fundAmount;
   int eventStep;
   int eventTimer;
   int turnCount;
   int dayCount;
   int weekCount;
   int stockAmount;
   int stockLimit;
   int stockCount;
   int rankValue;
   int bonusValue;
   int bonusCount;
   int rewardValue;
   int rewardCount;
   int recordValue;
   int recordCount;
   int recordLimit;
   int scoreValue;
   int scoreBest;
   int scoreTotal;
   int finalValue;
   byte modeCode;
   byte menuIndex;
   byte cursorIndex;
   byte pageIndex;
   byte tabIndex;
   byte phaseIndex;
   byte stepIndex;
   byte levelIndex;
   byte rankIndex;
   byte typeIndex;
   byte styleIndex;
   byte colorIndex;
   byte soundIndex;
   byte areaIndex;
   byte placeIndex;
   boolean eventFlag;
   boolean stageFlag;
   boolean bonusFlag;
   boolean recordFlag;
   boolean endFlag;
   int[] valueTable = new int[1];
   int[] countTable = new int[1];
   int[] stockTable = new int[1];
   int[] bonusTable = new int[1];
   int[] limitTable = new int[1];
   int[] rewardTable = new int[1];
   int[] statusTable = new int[18];
   int[] scoreTable = new int[1];
   int[] recordTable = new int[1];
   int[] levelTable = new int[1];
   int[] eventTable = new int[1];
   int[] finalTable = new int[1];
   // Empty, so that offset 726 of the full record, which GameScreen.trySaveSlot reads, is
   // stockAmount (with one int in valueTable and in countTable).
   byte[] modeList = new byte[0];
   byte[] itemList = new byte[1];
   byte[] itemCounts = new byte[1];
   byte[] slotList = new byte[1];
   byte[] unitList = new byte[1];
   byte[] areaList = new byte[1];
   byte[] placeList = new byte[1];
   byte[] placeCounts = new byte[1];
   byte[] eventList = new byte[1];
   byte[] stageList = new byte[1];
   byte[] stageCounts = new byte[1];
   byte[] partList = new byte[1];
   byte[] partCounts = new byte[1];
   byte[] shopList = new byte[1];
   byte[] shopCounts = new byte[1];
   byte[] stockList = new byte[1];
   byte[] stockCounts = new byte[1];
   byte[] rankList = new byte[1];
   byte[] rankCounts = new byte[1];
   byte[] typeList = new byte[1];
   byte[] typeCounts = new byte[1];
   byte[] levelList = new byte[1];
   byte[] finalList = new byte[1];
   short[] itemValues = new short[1];
   short[] itemLimits = new short[1];
   short[] unitValues = new short[1];
   short[] unitLimits = new short[1];
   short[] partValues = new short[1];
   short[] partLimits = new short[1];
   short[] shopValues = new short[1];
   boolean[] itemFlags = new boolean[1];
   boolean[] unitFlags = new boolean[1];
   boolean[] partFlags = new boolean[1];
   boolean[] shopFlags = new boolean[1];
   boolean[] finalFlags = new boolean[1];
   boolean[][] entryFlags = new boolean[6][3];
   String messageText = "";
   String[] newsTexts = new String[]{""};
   String[] noteTexts = new String[]{""};
   HeroProfile profile = new HeroProfile();
   EntryRecord[] entries = new EntryRecord[6];

   public GameState(GameScreen game) {
      this.game = game;
      for (int i = 0; i < this.cursors.length; ++i) {
         this.cursors[i] = new AnimCursor();
      }
      for (int i = 0; i < this.units.length; ++i) {
         this.units[i] = new StatusSnapshot(game);
      }
      for (int i = 0; i < this.entries.length; ++i) {
         this.entries[i] = new EntryRecord();
      }
      this.animator = new Animator(game);
      this.spawner = new TrackTimer();
      // A new game starts on the first day; a loaded slot overwrites dayCount.
      this.dayCount = 1;
   }

   /**
    * One frame of the game. A request made by setMenuType is taken first (phase 7 takes its own).
    * The board (phase 1, gameType 2): fire or the left soft key opens the popup (save, leave to
    * the title); otherwise the clock runs 12 per frame and each 600 is one day.
    */
   public void updateGame() {
      if (this.game.sceneTimer != -1 && this.phase != 7) {
         this.game.setScene(11);
         return;
      }

      switch (this.phase) {
      case 1:
         if (this.gameType == 2) {
            int key = this.game.pressedKey;
            this.game.pressedKey = -1000;
            if (this.popupOpen) {
               switch (key) {
               case -7:
                  this.popupOpen = false;
                  break;
               case -2:
               case -1:
                  this.popupSelection = 1 - this.popupSelection;
                  break;
               case -5:
                  this.popupOpen = false;
                  if (this.popupSelection == 0) {
                     this.game.trySaveSlot(this.game.levelId);
                  } else {
                     this.game.setMenuType(1);
                  }
               }
            } else if (key == -5 || key == -6) {
               this.popupOpen = true;
               this.popupSelection = 0;
            } else {
               this.clock += 12;
               if (this.clock >= 600) {
                  this.clock = 0;
                  ++this.dayCount;
                  if (this.dayCount > this.daysInMonth()) {
                     this.dayCount = 1;
                     ++this.month;
                     if (this.month > 12) {
                        this.month = 1;
                        ++this.year;
                     }
                  }
               }
            }

            this.drawBoard();
            this.drawClock(this.clock, 600);
            this.drawPopup(false);
         }
         break;
      case 7:
         this.directionScene.update();
         this.directionScene.handleKey();
         break;
      }
   }

   public void prepare() {
   }

   public void drawField() {
   }

   /**
    * The day board: the date on top and the month's days on the calendar, today highlighted.
    */
   public void drawBoard() {
      this.game.surface.fillRectIfEnabled(0, 0, this.game.screenWidth, this.game.screenHeight, 3259903);
      this.game.surface.drawText(this.year + "." + this.month + "." + this.dayCount, this.game.centerX, 14, 17, 16777215);
      this.game.surface.drawLoadedImage(45, this.game.centerX, 40, 17);
      for (int day = 1; day <= this.daysInMonth(); ++day) {
         int x = this.game.centerX - 105 + (day - 1) % 7 * 30;
         int y = 48 + (day - 1) / 7 * 28;
         if (day == this.dayCount) {
            this.game.surface.fillRectIfEnabled(x, y, 30, 24, 2168832);
         }

         this.game.surface.drawText(day + "", x + 15, y + 4, 17, day == this.dayCount ? 16777215 : 0);
      }
   }

   /**
    * Days of the current month (February has 29 in years divisible by 4, right for 1901-2099).
    */
   int daysInMonth() {
      if (this.month == 2) {
         return this.year % 4 == 0 ? 29 : 28;
      }

      return this.month == 4 || this.month == 6 || this.month == 9 || this.month == 11 ? 30 : 31;
   }

   public void drawShop() {
   }

   public void drawStorage() {
   }

   public void drawStatus() {
   }

   public void drawList() {
   }

   public void drawDetail() {
   }

   public void redraw() {
   }

   /**
    * Keys of a story choice panel: left/right move the choice, fire or 5 answer it as key 1 or 2.
    */
   public void clearState() {
      switch (this.game.pressedKey) {
      case -3:
      case 52:
         this.finishTimes = 0;
         break;
      case -4:
      case 54:
         this.finishTimes = 1;
         break;
      case -5:
      case 53:
         this.game.pressedKey = 49 + this.finishTimes;
         break;
      }
   }

   public void updateResult() {
   }

   public void setupObstacles() {
   }

   public void spawnObstacle() {
   }

   public void refreshView() {
   }

   public void handleKeys() {
   }

   public void drawTutorial() {
   }

   public void saveRecords() {
   }

   /**
    * Enters the phase-1 screen gameType with its popup closed; updateGame draws it.
    */
   public void start(int gameType) {
      this.gameType = gameType;
      this.popupOpen = false;
      this.popupSelection = 0;
   }

   public void loadAssets(int group) {
   }

   public void unloadAssets(int group) {
   }

   public void loadStep(int step) {
   }

   public void loadPart(int part) {
   }

   public void releaseSprites(int sheet, int firstImg, int count) {
   }

   /**
    * The day clock: a bar along the bottom that fills as the day passes.
    */
   public void drawClock(int value, int max) {
      this.game.surface.fillRectIfEnabled(20, this.game.screenHeight - 40, 200, 14, 16777215);
      this.game.surface.fillRectIfEnabled(22, this.game.screenHeight - 38, 196 * value / max, 10, 16744448);
   }

   /**
    * The board's popup, while it is open: row 0 saves the slot, row 1 leaves to the title.
    */
   public void drawPopup(boolean full) {
      if (this.popupOpen) {
         this.drawFrame(this.game.centerX - 50, this.game.centerY - 30, 100, 60, 2, 0, 0);
         this.game.surface.fillRectIfEnabled(this.game.centerX - 44, this.game.centerY - 22 + this.popupSelection * 22, 88, 20, 2168832);
         this.game.surface.drawText("popup 0", this.game.centerX, this.game.centerY - 19, 17, 16777215);
         this.game.surface.drawText("popup 1", this.game.centerX, this.game.centerY + 3, 17, 16777215);
      }
   }

   /**
    * A plain window: a white border around a dark fill.
    */
   public void drawFrame(int x, int y, int w, int h, int style, int a, int b) {
      this.game.surface.fillRectIfEnabled(x, y, w, h, 16777215);
      this.game.surface.fillRectIfEnabled(x + 2, y + 2, w - 4, h - 4, 2177428);
   }

   /**
    * A window cut from the top-left w x h of image img (image 33 is a flat box).
    */
   public void drawBox(int img, int x, int y, int w, int h) {
      this.game.surface.drawImageClipped(img, x, y, 0, 0, w, h);
   }

   public void update(boolean full) {
   }

   public void drawProgress(int value, int max) {
   }

   /**
    * The two answers of a choice panel at row y, the selected one on white.
    */
   public void drawTimes(int selected, int y) {
      this.game.surface.fillRectIfEnabled(this.game.centerX - 38 + selected * 40, y, 36, 20, 16777215);
      this.game.drawTwoLines(DocomoUtil.getInsideText(1), DocomoUtil.getInsideText(2), this.game.centerX - 20, this.game.centerX + 20, y + 3, 17, 17);
   }

   /**
    * Draws and advances the animation of cursor c at (x, y); true once when a non-looping one ends.
    */
   public boolean drawAnim(AnimCursor c, int sheet, int anim, int x, int y, boolean loop) {
      c.spriteId = x;
      c.tableIndex = y;
      this.animator.update(c, sheet, anim, loop);
      if (c.finished) {
         c.finished = false;
         return true;
      }

      return false;
   }

   /**
    * Same as drawAnim, but draws without advancing the step.
    */
   public boolean drawSprite(AnimCursor c, int sheet, int anim, int x, int y, boolean loop) {
      c.spriteId = x;
      c.tableIndex = y;
      this.animator.draw(c, sheet, anim, loop);
      if (c.finished) {
         c.finished = false;
         return true;
      }

      return false;
   }

   public int rowFor(int year) {
      return 0;
   }

   public int getStat(int i) {
      return 0;
   }

   public String concat(String a, String b) {
      return null;
   }

   public String concatNumber(String a, int n) {
      return null;
   }

   public String numberWithSuffix(int n, String suffix) {
      return null;
   }

   public boolean rollChance() {
      return false;
   }
}
