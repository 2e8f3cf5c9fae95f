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
   int choice;
   // the story box draws its lines at lineHeight + 20 - lineOffset and scrolls a page by lineHeight: no gap, two lines in the box
   int lineOffset = 20;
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
   /**
    * Cursor 0-8 belong to the unit slots and cursor 9 to the avatar.
    */
   AnimCursor[] cursors = new AnimCursor[20];
   Animator animator;
   int[] attributes = new int[34];
   // the record's statusTable (the constructor makes them one array): [4] dance, [6] cow fight,
   // [7] race, [12] energy, [16] wins
   int[] skillLevels;
   PlayerState player = new PlayerState();
   /**
    * Unit state as the code uses it: 0 is an empty slot, 3 growing and walking, 4 sick, 8 hit by
    * the obstacle, and 1 grown once the growth timer is done.
    */
   StatusSnapshot[] units = new StatusSnapshot[9];
   TrackTimer growthTimer;
   // growth speed of each unit kind (TrackTimer.initTrack divides by it)
   byte[] growthSpeeds = new byte[]{1, 2, 3, 1, 2, 3, 1, 2, 3};
   /**
    * Filled from map objects 10 to 20: index i is unit slot i, and index 10 is the avatar.
    */
   int[] spawnX = new int[11];
   int[] spawnY = new int[11];
   int[] poolSizes = new int[4];
   int[] frameCount = new int[9];
   boolean[] obstacleFired = new boolean[7];
   int[] obstacleTimes = new int[7];
   boolean[] tutorialFlags = new boolean[]{true, true};
   int[] results = new int[2];
   DirectionScene directionScene;
   int[] goals = new int[6];
   FloodMinigame floodGame;
   RunMinigame raceGame;
   DirectMinigame switchGame;
   DanceMiniGame danceGame;
   CowFightGame cowFightGame;
   CowMinigame fieldGame;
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
   // the unit kinds the shop sells
   byte[] unitList = new byte[]{0, 1, 2};
   byte[] areaList = new byte[1];
   byte[] placeList = new byte[1];
   byte[] placeCounts = new byte[1];
   byte[] eventList = new byte[1];
   byte[] stageList = new byte[1];
   byte[] stageCounts = new byte[1];
   byte[] partList = new byte[1];
   byte[] partCounts = new byte[1];
   // the shop's goods (item ids) and how many it has left
   byte[] shopList = new byte[]{0, 1, 2, 3, 5, 6, 7};
   byte[] shopCounts = new byte[]{9, 9, 9, 9, 9, 9, 9};
   // the store: item ids 0-3 are goods from the shop, 4 is what grown units give, 5-7 are the
   // training items of the cow fight, the dance and the race (rows of COWITEMMINIGAME_TABLE)
   byte[] stockList = new byte[]{0, 1, 2, 3, 4, 5, 6, 7};
   byte[] stockCounts = new byte[8];
   byte[] rankList = new byte[1];
   byte[] rankCounts = new byte[1];
   byte[] typeList = new byte[1];
   byte[] typeCounts = new byte[1];
   byte[] levelList = new byte[1];
   byte[] finalList = new byte[1];
   // what each stored item sells for, before the season's rate
   short[] itemValues = new short[]{50, 75, 100, 150, 200, 125, 125, 125};
   short[] itemLimits = new short[1];
   // the price of a unit of each kind, before the season's rate
   short[] unitValues = new short[]{400, 600, 900};
   short[] unitLimits = new short[1];
   short[] partValues = new short[1];
   short[] partLimits = new short[1];
   // the price of each good, before the season's rate
   short[] shopValues = new short[]{100, 150, 200, 300, 250, 250, 250};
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
   RewardCalc rewardCalc = new RewardCalc();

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
         // the six events of a year: kind i in month i + 2
         this.entries[i].openFlag = true;
         this.entries[i].typeId = i;
         this.entries[i].levelValue = 1;
         this.entries[i].month = i + 2;
      }
      // The two names share one array, with no copy. A minigame's writes to skillLevels are
      // therefore in statusTable at once, and saveRecords relies on this.
      this.skillLevels = this.statusTable;
      this.animator = new Animator(game);
      this.growthTimer = new TrackTimer();
      // A new game starts on the board, on the first day, with 1000 in money; a loaded slot
      // overwrites all three.
      this.gameType = 2;
      this.dayCount = 1;
      this.fundAmount = 1000;
      this.profile.levelValue = 1;
   }

   /**
    * One frame of the game. A request made by requestLoad is taken first (phase 7 takes its own).
    * In phase 1 the key goes to the board's and the field's menu while it is open, else to the
    * screen of gameType; the day clock runs and the units grow on the board and the field while
    * the menu is closed, 12 per frame and 600 a day.
    */
   public void updateGame() {
      // The frame returns here so that no key, clock tick or draw runs on the frame the request is
      // taken.
      if (this.game.requestedScene != -1 && this.phase != 7) {
         this.game.setScene(11);
         return;
      }

      switch (this.phase) {
      case 1:
         if (this.game.tutorialOn) {
            this.game.tutorial.filterKey();
         }

         int key = this.game.pressedKey;
         if (this.popupOpen && this.gameType <= 2) {
            // The popup takes the key for itself, so the screen under it never sees the key as
            // well.
            this.game.pressedKey = DocomoUtil.KEY_INVALID;
            switch (key) {
            case DocomoUtil.KEY_SOFT_RIGHT:
               this.popupOpen = false;
               break;
            case DocomoUtil.KEY_DOWN:
            case DocomoUtil.KEY_UP:
               // Down adds 1 and up adds 7, which is -1 mod 8, so the row wraps over the menu's 8
               // rows, 0 to 7. Example: row 0 with up gives row 7.
               this.popupSelection = (this.popupSelection + (key == DocomoUtil.KEY_DOWN ? 1 : 7)) % 8;
               break;
            case DocomoUtil.KEY_FIRE:
               this.popupOpen = false;
               if (this.popupSelection == 0) {
                  // saves are made on the board, where the record's gameType is one that loads
                  this.start(2);
                  this.game.trySaveSlot(this.game.slotIndex);
               } else if (this.popupSelection == 1) {
                  this.game.requestLoad(1);
               } else {
                  // Menu rows 2 to 7 map onto SCREENS[0] to SCREENS[5].
                  this.start(SCREENS[this.popupSelection - 2]);
               }
            }
         } else {
            switch (this.gameType) {
            case 1:
               // A selected value of 100 means the unit text row is open (showUnit sets it), so
               // keys page through the text.
               if (this.selected == 100) {
                  this.pageKeys(key);
               } else if (key == DocomoUtil.KEY_FIRE) {
                  this.showUnit();
               } else if (key == DocomoUtil.KEY_SOFT_LEFT) {
                  this.openPopup();
               } else if (key == DocomoUtil.KEY_SOFT_RIGHT) {
                  this.start(2);
               } else {
                  this.handleKeys();
                  this.posX = this.player.tileX;
                  this.posY = this.player.tileY;
               }
               break;
            case 2:
               if (key == DocomoUtil.KEY_SOFT_LEFT) {
                  this.openPopup();
               } else if (key == DocomoUtil.KEY_FIRE) {
                  // the detail of the year's next event, over the board
                  this.start(7);
                  // These values are set after start(7), because start resets subMode to 3 and
                  // selected to 1.
                  this.subMode = 2;
                  this.selected = 1;
                  // Counting down means the lowest index whose month has not passed wins. Example:
                  // in month 5, entry 3 (month 5) gives selected 4. From month 8 on, no entry
                  // matches and selected stays at 1, the first event of the next year.
                  for (int i = 5; i >= 0; --i) {
                     if (this.entries[i].month >= this.month) {
                        this.selected = i + 1;
                     }
                  }
                  // With subMode 2, closing this detail goes back to the board instead of the
                  // list.
                  this.popupOpen = true;
               }
               break;
            case 3:
               this.shopKeys(key);
               break;
            case 7:
               if (this.popupOpen) {
                  if (key == DocomoUtil.KEY_FIRE || key == DocomoUtil.KEY_SOFT_RIGHT) {
                     this.popupOpen = false;
                     this.forceDraw = true;
                     if (this.subMode == 2) {
                        this.start(2);
                     }
                  } else if (key == DocomoUtil.KEY_NUM1) {
                     // 1 plays the event's minigame (menuType 1)
                     this.startMinigame(this.entries[this.selected - 1].typeId, 1, this.year, this.selected - 1);
                  }
               } else if (key == DocomoUtil.KEY_SOFT_RIGHT) {
                  this.start(2);
               } else if (key == DocomoUtil.KEY_FIRE) {
                  this.popupOpen = true;
                  this.forceDraw = true;
               } else {
                  this.moveCursor(key, 6);
               }
               break;
            case 8:
               this.storageKeys(key);
               break;
            case 9:
               if (key == DocomoUtil.KEY_SOFT_RIGHT) {
                  this.start(2);
               }
            }
            // The key is cleared only if it is unchanged, so a handler that put a different key
            // into pressedKey keeps it.
            if (key == this.game.pressedKey) {
               this.game.pressedKey = DocomoUtil.KEY_INVALID;
            }
         }

         // The day clock stops while the menu is open and on every screen other than the board and
         // the field. At 12 per frame and 600 per day, one day lasts 50 frames.
         if (this.gameType <= 2 && !this.popupOpen) {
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
               // checkStory can switch to phase 7. The event check runs only while still in phase
               // 1, so a story scene and a minigame never start on the same day.
               this.checkStory();
               if (this.phase == 1) {
                  this.checkEvents();
               }
            }
            this.grow();
         }

         switch (this.gameType) {
         case 1:
            this.update(true);
            this.drawField();
            this.drawPopup(false);
            break;
         case 2:
            this.drawBoard();
            this.drawClock(this.clock, 600);
            this.drawPopup(false);
            break;
         default:
            // The board and the field draw every frame; the other screens redraw only when
            // forceDraw is set.
            if (this.forceDraw) {
               this.forceDraw = false;
               if (this.gameType == 3) {
                  this.drawShop();
               } else if (this.gameType == 8) {
                  this.drawStorage();
               } else if (this.gameType == 9) {
                  this.drawStatus();
               } else if (this.gameType == 7) {
                  if (this.subMode == 3) {
                     this.drawList();
                  } else {
                     this.drawBoard();
                  }
                  this.drawDetail();
               }
            }
         }

         if (this.game.tutorialOn) {
            this.game.tutorial.update();
         }
         break;
      case 2:
         this.enterMinigame();
         break;
      case 3:
         this.runMinigame();
         break;
      case 6:
         this.leaveMinigame();
         break;
      case 7:
         this.directionScene.update();
         this.directionScene.handleKey();
         this.hostStory();
         break;
      }
   }

   // the screens the menu's rows 2 to 7 open: board, field, shop, list, storage, status
   static final int[] SCREENS = new int[]{2, 1, 3, 7, 8, 9};

   void openPopup() {
      this.popupOpen = true;
      this.popupSelection = 0;
   }

   /**
    * Up and down move selected over rows 1 to count, wrapping.
    */
   void moveCursor(int key, int count) {
      if (key == DocomoUtil.KEY_UP || key == DocomoUtil.KEY_DOWN) {
         // This needs selected within 1 to count. Down maps selected to selected % count + 1, and
         // up to (selected + count - 2) % count + 1. Example with count 6: row 6 with down gives
         // row 1, and row 1 with up gives row 6.
         this.selected = (this.selected + (key == DocomoUtil.KEY_DOWN ? 0 : count - 2)) % count + 1;
         this.forceDraw = true;
      }
   }

   /**
    * Each unit that grows moves its growth on one frame; one that has grown gives the store an
    * item 4 and starts growing again where it stands.
    */
   void grow() {
      for (int i = 0; i < 9; ++i) {
         StatusSnapshot unit = this.units[i];
         if (unit.state == 3) {
            this.growthTimer.advance(unit, (byte)0);
            // The timer leaves state 1 on a unit that has finished growing; that unit is restarted
            // with the same kind at once.
            if (unit.state == 1) {
               ++this.stockCounts[4];
               this.addUnit(i, unit.kind);
            }
         }
      }
   }

   /**
    * Unit slot i starts growing as kind; its tile (tileX, tileY), which initTrack clears, is
    * kept.
    */
   void addUnit(int i, int kind) {
      StatusSnapshot unit = this.units[i];
      // The tile is saved here because initTrack clears it.
      int x = unit.tileX;
      int y = unit.tileY;
      unit.kind = kind;
      // kind indexes growthSpeeds, so it must be between 0 and 8.
      this.growthTimer.initTrack(i, unit, this.growthSpeeds[kind], this.areaData);
      // State 3 is set after initTrack so that the unit counts as growing from this call on.
      unit.state = 3;
      unit.tileX = x;
      unit.tileY = y;
   }

   /**
    * Loader step: a new game puts its first three units on the field.
    */
   public void prepare() {
      if (this.game.newGame) {
         for (int i = 0; i < 3; ++i) {
            // Slots 0 to 2 start growing as kind 0 with no tile yet; refreshView then puts each of
            // them on its spawn point.
            this.addUnit(i, 0);
         }
      }
   }

   /**
    * The field: the map, the units and the avatar, the date and money on top, and the text banner
    * (image 59) while a text row is open.
    */
   public void drawField() {
      this.redrawMap = true;
      this.redrawUnits = true;
      this.redrawHud = true;
      this.redrawBar = true;
      this.redraw();
      if (this.showBanner) {
         this.game.surface.drawLoadedImage(59, 0, this.game.screenHeight, 36);
         // drawField runs every frame, so the text is drawn again from the page start. pageKeys
         // takes textEnd as the place where the next page begins.
         this.game.textIndex = this.game.textEnd = this.game.pageStart;
         this.game.drawWrappedLines(8, this.game.screenHeight - 44, 224, 40, 0, 16777215, 20);
      }
   }

   /**
    * The field view, by part: the map from the back buffer, the units and the avatar, the top line.
    */
   public void redraw() {
      if (this.redrawMap) {
         this.redrawMap = false;
         this.game.flushBuffer();
      }

      if (this.redrawUnits) {
         this.redrawUnits = false;
         // A tile at column tx is drawn at x = tx * 16 - left. Example: with addx + camX = 0, left
         // is -8, so column 3 is drawn at x 56.
         int left = this.game.mapRenderer.addx + this.game.camX - 8;
         int top = this.game.mapRenderer.addy + this.game.camY - 16;
         for (int i = 0; i < 9; ++i) {
            if (this.units[i].state != 0) {
               // From growth stage 9 of 12 on, a unit is drawn with its second animation.
               this.drawAnim(this.cursors[i], 2, this.units[i].stage < 9 ? 0 : 1, this.units[i].tileX * 16 - left, this.units[i].tileY * 16 - top, true);
            }
            // a sick unit (image 54) and a hit one (55) are marked
            if (this.units[i].state == 4 || this.units[i].state == 8) {
               this.game.surface.drawLoadedImage(this.units[i].state == 4 ? 54 : 55, this.units[i].tileX * 16 - left, this.units[i].tileY * 16 - top - 16, 33);
            }
         }
         this.drawAnim(this.cursors[9], 1, this.direction, this.player.tileX * 16 - left, this.player.tileY * 16 - top, true);
         if (this.obstacleActive) {
            int w = this.game.mapRenderer.width;
            // obstacleIndex is a row-major tile index, x + y * width, so % and / give the column
            // and the row.
            this.game.surface.drawLoadedImage(53, this.obstacleIndex % w * 16 - left, this.obstacleIndex / w * 16 - top, 33);
         }
      }

      if (this.redrawHud) {
         this.redrawHud = false;
         this.game.surface.fillRectIfEnabled(0, 0, this.game.screenWidth, 16, 2177428);
         this.game.surface.drawText(this.year + "." + this.month + "." + this.dayCount, 4, 2, 20, 16777215);
         this.game.surface.drawText(this.fundAmount + "", this.game.screenWidth - 4, 2, 24, 16777215);
      }

      if (this.redrawBar) {
         this.redrawBar = false;
         this.drawClock(this.clock, 600);
      }
   }

   /**
    * The field's text row: fire shows the next page or closes it, the right soft key closes it.
    */
   void pageKeys(int key) {
      if (key == DocomoUtil.KEY_FIRE && this.game.textEnd < this.game.stringLen) {
         // Fire moves on to the next page while text is left; at the end of the text, fire closes
         // the row.
         this.game.pageStart = this.game.textEnd;
      } else if (key == DocomoUtil.KEY_FIRE || key == DocomoUtil.KEY_SOFT_RIGHT) {
         // In the store the list row the text was opened from is chosen again; on the field the
         // choice goes back to 0.
         this.selected = this.gameType == 8 ? this.lastSelected : 0;
         this.showBanner = false;
         this.forceDraw = true;
      }
   }

   /**
    * Fire on the field: the unit on the tile the avatar faces shows its kind and growth.
    */
   void showUnit() {
      // Directions: 0 is down, 1 up, 2 left, 3 right. The tile in front of the avatar is found the
      // same way in act.
      int x = this.player.tileX + (this.direction == 2 ? -1 : (this.direction == 3 ? 1 : 0));
      int y = this.player.tileY + (this.direction == 1 ? -1 : (this.direction == 0 ? 1 : 0));
      int i = this.unitAt(x, y);
      if (i >= 0) {
         this.game.prepareText("unit " + i + "|kind " + this.units[i].kind + "|stage " + this.units[i].stage + "/12");
         this.game.pageStart = 0;
         // selected 100 sends the next keys to pageKeys.
         this.selected = 100;
         this.showBanner = true;
      }
   }

   /**
    * The field engine's keys: the avatar turns to the arrow (or 2, 4, 6, 8) and steps onto the next
    * tile when the map lets it and no unit stands there; in the field minigame fire (or 5) acts on
    * the tile it faces.
    */
   public void handleKeys() {
      int dx = 0;
      int dy = 0;
      switch (this.game.pressedKey) {
      case DocomoUtil.KEY_UP:
      case DocomoUtil.KEY_NUM2:
         dy = -1;
         this.direction = 1;
         break;
      case DocomoUtil.KEY_DOWN:
      case DocomoUtil.KEY_NUM8:
         dy = 1;
         this.direction = 0;
         break;
      case DocomoUtil.KEY_LEFT:
      case DocomoUtil.KEY_NUM4:
         dx = -1;
         this.direction = 2;
         break;
      case DocomoUtil.KEY_RIGHT:
      case DocomoUtil.KEY_NUM6:
         dx = 1;
         this.direction = 3;
         break;
      case DocomoUtil.KEY_FIRE:
      case DocomoUtil.KEY_NUM5:
         if (this.viewMode == 3) {
            this.act();
         }
         return;
      default:
         return;
      }

      if (this.isFree(this.player.tileX + dx, this.player.tileY + dy)) {
         this.player.tileX += dx;
         this.player.tileY += dy;
      }
   }

   /**
    * A tile is free when the field's collision layer does not block it and nothing (a unit, the
    * avatar, the obstacle) stands on it.
    */
   boolean isFree(int x, int y) {
      // The bounds are tested before the collision data is read, so no tile outside the map is
      // read. A negative collision value blocks the tile.
      if (x < 0 || y < 0 || x >= this.game.mapRenderer.width || y >= this.game.mapRenderer.height || this.game.mapRenderer.getMapColisionData(x, y) < 0) {
         return false;
      }

      if (this.unitAt(x, y) >= 0) {
         return false;
      }

      if (this.obstacleActive && x + y * this.game.mapRenderer.width == this.obstacleIndex) {
         return false;
      }

      // No unit can step onto the avatar's tile.
      return this.player.tileX != x || this.player.tileY != y;
   }

   /**
    * The field engine's frame: with active set, each unit that walks (3) takes a step in a random
    * direction every 20 frames (in the crazy cow every 5), at its own frame. In the field minigame
    * (viewMode 3) a unit falls sick (4) and stands when the frame reaches its virus time
    * (virusTime) and is lost after 100 frames sick (player.count falls), the obstacle steps, and
    * the units are drawn each frame.
    */
   public void update(boolean active) {
      ++this.frameNo;
      if (active) {
         for (int i = 0; i < 9; ++i) {
            // Adding i * 7 staggers the slots so they do not all step on the same frame. Example
            // with period 20: slot 0 steps on frame 20 and slot 1 on frame 13.
            if (this.units[i].state == 3 && (this.frameNo + i * 7) % (this.viewMode == 3 && this.fieldGame.fieldMode == 4 ? 5 : 20) == 0) {
               int way = ByteUtils.randomBelow(4);
               int x = this.units[i].tileX + (way == 2 ? -1 : (way == 3 ? 1 : 0));
               int y = this.units[i].tileY + (way == 1 ? -1 : (way == 0 ? 1 : 0));
               if (this.isFree(x, y)) {
                  this.units[i].tileX = x;
                  this.units[i].tileY = y;
               }
            }
         }

         for (int i = 0; i < 9 && this.viewMode == 3; ++i) {
            StatusSnapshot unit = this.units[i];
            // virusTime is a frame number. act sets it to 10000, so a cured unit falls sick again
            // only once frameNo reaches 10000.
            if (unit.state == 3 && unit.virusTime <= this.frameNo) {
               unit.state = 4;
               unit.sickFrames = 0;
            } else if (unit.state == 4 && ++unit.sickFrames >= 100) {
               unit.state = 0;
               --this.player.count;
            }
         }

         // The timer counts down only while an obstacle is on the field.
         if (this.viewMode == 3 && this.obstacleActive && --this.obstacleTimer <= 0) {
            this.moveObstacle();
         }
      }

      if (this.viewMode == 3) {
         this.redrawUnits = true;
         this.redraw();
      }
   }

   /**
    * Loads the field map into the back buffer and takes its spawn points (objects 10 to 20: the
    * nine units, then the avatar); a unit without a tile yet goes to its own.
    */
   public void refreshView() {
      this.game.drawMap("field.brm", 20, 1, true);
      for (int k = 0; k < 11; ++k) {
         int at = this.game.mapRenderer.objectIndexOfPlacement(10 + k);
         // The two entries after an object's index are read as its tile x and y.
         this.spawnX[k] = this.game.mapRenderer.sprites[at + 1];
         this.spawnY[k] = this.game.mapRenderer.sprites[at + 2];
      }

      for (int i = 0; i < 9; ++i) {
         // A tileX of 0 stands for no tile yet. The shop sets it to 0, so a bought unit appears on
         // its slot's spawn point; a unit in column 0 is moved there too.
         if (this.units[i].state != 0 && this.units[i].tileX == 0) {
            this.units[i].tileX = this.spawnX[i];
            this.units[i].tileY = this.spawnY[i];
         }
      }
   }

   /**
    * The day board: the date on top and the month's days on the calendar, today highlighted.
    */
   public void drawBoard() {
      this.game.surface.fillRectIfEnabled(0, 0, this.game.screenWidth, this.game.screenHeight, 3259903);
      this.game.surface.drawText(this.year + "." + this.month + "." + this.dayCount, this.game.centerX, 14, 17, 16777215);
      this.game.surface.drawLoadedImage(45, this.game.centerX, 40, 17);
      for (int day = 1; day <= this.daysInMonth(); ++day) {
         // The calendar has 7 columns of 30 px each, 210 in all and centred, and day 1 is always
         // in the first column. Example: day 10 is at x = centerX - 45, y = 76.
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

   /**
    * The price of base in this season: RewardCalc's rate of tier (month - 1) / 3, from 130% in
    * winter to 85% in autumn.
    */
   int priceOf(int base) {
      // Tier 0 covers months 1 to 3 and tier 3 covers months 10 to 12. Example: month 7 gives (7 -
      // 1) / 3 = 2.
      return this.rewardCalc.computeRate(base, (this.month - 1) / 3, 0);
   }

   /**
    * A window with rows of text, row sel (0 = none) on a highlight; each row is texts[r] with the
    * number values[r] on the right.
    */
   void drawRows(int x, int y, int w, String[] texts, int[] values, int sel) {
      // Each row is 20 px high, with 12 px of frame added. Example: 3 rows make a 72 px window.
      this.drawFrame(x, y, w, texts.length * 20 + 12, 2, 0, 0);
      for (int r = 0; r < texts.length; ++r) {
         if (r + 1 == sel) {
            this.game.surface.fillRectIfEnabled(x + 4, y + 5 + r * 20, w - 8, 20, 2168832);
         }
         this.game.surface.drawText(texts[r], x + 10, y + 8 + r * 20, 20, 16777215);
         if (values != null) {
            this.game.surface.drawText(values[r] + "", x + w - 10, y + 8 + r * 20, 24, 16777215);
         }
      }
   }

   /**
    * The shop: its two tabs (goods, units), the rows of the open tab with their price (and how many
    * goods are left), the money, and the buy popup while selected is 1000000 or more.
    */
   public void drawShop() {
      this.game.surface.fillRectIfEnabled(0, 0, this.game.screenWidth, this.game.screenHeight, 3259903);
      for (int t = 0; t < 2; ++t) {
         this.game.surface.fillRectIfEnabled(10 + t * 110, 6, 110, 24, t == this.tab ? 2168832 : 2177428);
         this.game.surface.drawText("shop tab " + t, 65 + t * 110, 10, 17, 16777215);
      }

      int rows = this.tab == 0 ? this.shopList.length : this.unitList.length;
      String[] texts = new String[rows];
      int[] values = new int[rows];
      for (int r = 0; r < rows; ++r) {
         texts[r] = this.tab == 0 ? "item " + this.shopList[r] + "  x" + this.shopCounts[r] : "unit kind " + this.unitList[r];
         values[r] = this.priceOf(this.tab == 0 ? this.shopValues[r] : this.unitValues[r]);
      }

      // While the buy popup is open, the list keeps its row highlighted through lastSelected.
      this.drawRows(10, 36, 220, texts, values, this.selected >= 1000000 ? this.lastSelected : this.selected);
      this.game.surface.drawText("money " + this.fundAmount, this.game.centerX, this.game.screenHeight - 24, 17, 16777215);
      if (this.selected >= 1000000) {
         // selected 1000000 highlights popup row 1 (buy) and 1000001 highlights row 2.
         this.drawRows(this.game.centerX - 50, this.game.centerY - 26, 100, new String[]{"shop 0", "shop 1"}, null, this.selected - 1000000 + 1);
      }
   }

   /**
    * The first unit slot that is empty, or -1.
    */
   int freeUnit() {
      for (int i = 0; i < 9; ++i) {
         if (this.units[i].state == 0) {
            return i;
         }
      }

      return -1;
   }

   /**
    * The shop's keys: left and right change the tab, up and down the row; fire opens the popup,
    * whose first row buys: the price goes from the money, and a good goes to the store, a unit to
    * the field. The right soft key closes the popup or leaves for the board.
    */
   void shopKeys(int key) {
      if (this.popupOpen) {
         if (key == DocomoUtil.KEY_UP || key == DocomoUtil.KEY_DOWN) {
            // 2000001 - x swaps 1000000 and 1000001, the popup's only two rows.
            this.popupSelection = 2000001 - this.popupSelection;
            this.selected = this.popupSelection;
         } else if (key == DocomoUtil.KEY_FIRE || key == DocomoUtil.KEY_SOFT_RIGHT) {
            if (key == DocomoUtil.KEY_FIRE && this.popupSelection == 1000000) {
               // row is the list row under the popup, and tab decides which price table it
               // indexes.
               int row = this.lastSelected - 1;
               int price = this.priceOf(this.tab == 0 ? this.shopValues[row] : this.unitValues[row]);
               int unit = this.freeUnit();
               // If the money is short, the good is sold out or no unit slot is free, nothing is
               // bought, but the popup still closes.
               if (this.fundAmount >= price && this.tab == 0 && this.shopCounts[row] > 0) {
                  this.fundAmount -= price;
                  --this.shopCounts[row];
                  // stockList holds the ids 0 to 7 in order, so an item id is also its row in
                  // stockCounts.
                  ++this.stockCounts[this.shopList[row]];
               } else if (this.fundAmount >= price && this.tab == 1 && unit != -1) {
                  this.fundAmount -= price;
                  // A tileX of 0 makes refreshView put the new unit on its slot's spawn point.
                  this.units[unit].tileX = 0;
                  this.addUnit(unit, this.unitList[row]);
               }
            }
            this.popupOpen = false;
            this.selected = this.lastSelected;
         } else {
            return;
         }
      } else if (key == DocomoUtil.KEY_LEFT || key == DocomoUtil.KEY_RIGHT) {
         this.tab = (byte)(1 - this.tab);
         // The tabs have different lengths (7 goods, 3 unit kinds), so the choice goes back to row
         // 1.
         this.selected = 1;
      } else if (key == DocomoUtil.KEY_FIRE) {
         this.popupOpen = true;
         this.lastSelected = this.selected;
         this.selected = this.popupSelection = 1000000;
      } else if (key == DocomoUtil.KEY_SOFT_RIGHT) {
         this.start(2);
         return;
      } else {
         this.moveCursor(key, this.tab == 0 ? this.shopList.length : this.unitList.length);
         return;
      }

      // Every branch that does not return above changes what is shown.
      this.forceDraw = true;
   }

   /**
    * The store: each item with how many are kept, the popup (sell, use, about) while selected is
    * 10000 or more, and the text row while it is 11000.
    */
   public void drawStorage() {
      this.game.surface.fillRectIfEnabled(0, 0, this.game.screenWidth, this.game.screenHeight, 3259903);
      this.game.surface.drawText("storage", this.game.centerX, 10, 17, 16777215);
      String[] texts = new String[this.stockList.length];
      int[] values = new int[this.stockList.length];
      for (int r = 0; r < texts.length; ++r) {
         texts[r] = "item " + this.stockList[r];
         values[r] = this.stockCounts[r];
      }

      this.drawRows(10, 36, 220, texts, values, this.selected >= 10000 ? this.lastSelected : this.selected);
      this.game.surface.drawText("money " + this.fundAmount, this.game.centerX, this.game.screenHeight - 24, 17, 16777215);
      // selected 11000 is the text row, and 10000 to 10002 are the popup's rows.
      if (this.selected == 11000) {
         this.drawFrame(10, this.game.screenHeight - 96, 220, 64, 2, 0, 0);
         this.game.textIndex = this.game.textEnd = this.game.pageStart;
         this.game.drawWrappedLines(18, this.game.screenHeight - 90, 204, 54, 0, 16777215, 20);
      } else if (this.selected >= 10000) {
         this.drawRows(this.game.centerX - 50, this.game.centerY - 36, 100, new String[]{"storage 0", "storage 1", "storage 2"}, null, this.selected - 10000 + 1);
      }
   }

   /**
    * The store's keys: up and down choose the item, fire opens the popup. Its rows sell one (for the
    * item's value at the season's rate), use one (goods 0-3 make every growing unit grow a quarter
    * faster per good until it has grown; a training item starts its minigame), or show the item's
    * text. The right soft key closes the popup or leaves for the board.
    */
   void storageKeys(int key) {
      if (this.selected == 11000) {
         this.pageKeys(key);
         this.popupOpen = false;
      } else if (this.popupOpen) {
         int row = this.lastSelected - 1;
         if (key == DocomoUtil.KEY_UP || key == DocomoUtil.KEY_DOWN) {
            // Down adds 1 and up adds 2, which is -1 mod 3, so the popup wraps over its 3 rows.
            // Example: 10000 with up gives 10002.
            this.popupSelection = 10000 + (this.popupSelection - 10000 + (key == DocomoUtil.KEY_DOWN ? 1 : 2)) % 3;
            this.selected = this.popupSelection;
         } else if (key == DocomoUtil.KEY_FIRE && this.popupSelection == 10002) {
            this.game.prepareText("item " + this.stockList[row] + "|storage text " + this.stockList[row]);
            this.game.pageStart = 0;
            this.selected = 11000;
         } else if (key == DocomoUtil.KEY_FIRE || key == DocomoUtil.KEY_SOFT_RIGHT) {
            if (key == DocomoUtil.KEY_FIRE && this.stockCounts[row] > 0) {
               if (this.popupSelection == 10000) {
                  --this.stockCounts[row];
                  // itemValues is indexed by item id.
                  this.fundAmount += this.priceOf(this.itemValues[this.stockList[row]]);
               } else if (this.stockList[row] < 4) {
                  --this.stockCounts[row];
                  for (int i = 0; i < 9; ++i) {
                     if (this.units[i].state == 3) {
                        // The boost adds up: two goods used give a unit 50 more.
                        this.units[i].boostPercent += 25;
                     }
                  }
               } else if (this.stockList[row] > 4) {
                  // a training item (5 cow fight, 6 dance, 7 race) starts its minigame (menuType 6)
                  --this.stockCounts[row];
                  // Item 5 becomes kind 0, 6 becomes 1 and 7 becomes 2. The entry is -1, so no
                  // event's play count changes.
                  this.startMinigame(this.stockList[row] - 5, 6, this.stockList[row], -1);
               }
            }
            this.popupOpen = false;
            this.selected = this.lastSelected;
         } else {
            return;
         }
         this.forceDraw = true;
      } else if (key == DocomoUtil.KEY_FIRE) {
         this.popupOpen = true;
         this.lastSelected = this.selected;
         this.selected = this.popupSelection = 10000;
         this.forceDraw = true;
      } else if (key == DocomoUtil.KEY_SOFT_RIGHT) {
         this.start(2);
      } else {
         this.moveCursor(key, this.stockList.length);
      }
   }

   /**
    * The status: the player's values (money, score, wins, the profile) and each unit's kind, growth
    * stage and state (0 none, 3 growing).
    */
   public void drawStatus() {
      this.game.surface.fillRectIfEnabled(0, 0, this.game.screenWidth, this.game.screenHeight, 3259903);
      // statusTable[8] is the score that saveRecords adds experience to, and [16] is the wins.
      this.drawRows(10, 6, 220, new String[]{"status 0", "status 1", "status 2", "status 3", "status 4", "status 5"}, new int[]{this.fundAmount, this.statusTable[8], this.statusTable[16], this.profile.levelValue, this.profile.powerValue, this.profile.speedValue}, 0);
      for (int i = 0; i < 9; ++i) {
         int y = 140 + i * 18;
         this.game.surface.drawText("unit " + i, 20, y, 20, 16777215);
         if (this.units[i].state != 0) {
            this.game.surface.drawText("kind " + this.units[i].kind, 90, y, 20, 16777215);
            this.game.surface.drawText(this.units[i].stage + "/12", 160, y, 20, 16777215);
            this.game.surface.drawText(this.units[i].state + "", 220, y, 24, 16777215);
         }
      }
   }

   /**
    * The year's six events: kind, month and how often each was played.
    */
   public void drawList() {
      this.game.surface.fillRectIfEnabled(0, 0, this.game.screenWidth, this.game.screenHeight, 3259903);
      String[] texts = new String[6];
      int[] values = new int[6];
      for (int r = 0; r < 6; ++r) {
         texts[r] = "entry " + this.entries[r].typeId + "  month " + this.entries[r].month;
         values[r] = this.entries[r].playCount;
      }

      this.drawRows(10, 20, 220, texts, values, this.selected);
   }

   /**
    * The open event's detail (selected), over the list or the board.
    */
   public void drawDetail() {
      if (this.popupOpen) {
         EntryRecord entry = this.entries[this.selected - 1];
         this.drawRows(this.game.centerX - 80, this.game.centerY - 60, 160, new String[]{"entry " + entry.typeId, "detail 0", "detail 1", "detail 2", "detail 3"}, new int[]{this.selected, entry.month, entry.levelValue, entry.playCount, entry.result}, 0);
      }
   }

   /**
    * Keys of a story choice panel: left/right move the choice, fire or 5 answer it as key 1 or 2.
    */
   public void handleChoiceKeys() {
      switch (this.game.pressedKey) {
      case DocomoUtil.KEY_LEFT:
      case DocomoUtil.KEY_NUM4:
         this.choice = 0;
         break;
      case DocomoUtil.KEY_RIGHT:
      case DocomoUtil.KEY_NUM6:
         this.choice = 1;
         break;
      case DocomoUtil.KEY_FIRE:
      case DocomoUtil.KEY_NUM5:
         this.game.pressedKey = DocomoUtil.KEY_NUM1 + this.choice;
         break;
      }
   }

   public void updateResult() {
   }

   // The minigame host (phases 2, 3 and 6): the running minigame is the panel of screenType (9 cow
   // fight, 6 dance, 3 race, 12 the field minigame, 4 switch routing, 1 pipe flood); the screen and
   // the event it was started from; its enter or exit step.
   int minigameFrom;
   int minigameEntry;
   int minigameStep;

   /**
    * Starts minigame kind (0 cow fight, 1 dance, 2 race, 3 the field minigame, 4 switch routing, 5
    * pipe flood) in the context type (GameScreen.menuType: 1 from an event's detail, 3 the yearly
    * event, 4 a farm event, 6 item training) with params[0] = param, for event entry (or -1). The
    * field minigame plays the crazy cow (mode 4), in a farm event the mode param (9 obstacles, 10
    * virus). The money and attribute 33 the minigame changes start from the record's fundAmount
    * and rankValue; the play is counted.
    */
   void startMinigame(int kind, int type, int param, int entry) {
      // The avatar's place is kept on the GameScreen while the minigame runs.
      this.game.savedPosX = this.posX;
      this.game.savedPosY = this.posY;
      this.game.savedMapId = this.mapId;
      this.game.savedDirection = this.direction;
      this.game.menuType = (byte)type;
      this.game.params[0] = param;
      // The minigame changes its own copies; saveRecords writes them back into fundAmount and
      // rankValue.
      this.money = this.fundAmount;
      this.attributes[33] = this.rankValue;
      // A minigame started from an event's detail opened on the board (subMode 2) returns to the
      // board; any other returns to its own screen.
      this.minigameFrom = this.gameType == 7 && this.subMode == 2 ? 2 : this.gameType;
      this.minigameEntry = entry;
      if (entry >= 0) {
         ++this.entries[entry].playCount;
      }
      this.popupOpen = false;
      if (kind == 0) {
         this.screenType = 9;
         this.cowFightGame = new CowFightGame(this.game);
      } else if (kind == 1) {
         this.screenType = 6;
         this.danceGame = new DanceMiniGame(this.game);
      } else if (kind == 2) {
         this.screenType = 3;
         this.raceGame = new RunMinigame(this.game);
      } else if (kind == 3) {
         this.screenType = 12;
         // Only a farm event (type 4) passes its param on as the mode; every other start plays
         // mode 4.
         this.fieldGame = new CowMinigame(this.game, this, type == 4 ? param : 4);
      } else if (kind == 4) {
         this.screenType = 4;
         this.switchGame = new DirectMinigame(this.game);
      } else {
         this.screenType = 1;
         this.floodGame = new FloodMinigame(this.game);
      }
      this.minigameStep = 0;
      // Phase 2 runs the enter steps from the next frame on.
      this.phase = 2;
   }

   /**
    * Phase 2, one step a frame: the loading dialog, the minigame's enter steps 1 to 5 (dance's step
    * 4 does nothing, the last three minigames have four), then phase 3.
    */
   void enterMinigame() {
      // Step 0 shows the loading dialog, steps 1 to 5 run on the next five frames, and step 6
      // switches to phase 3. That makes seven frames in all.
      if (this.minigameStep == 0) {
         this.game.showLoadingDialog();
      } else if (this.minigameStep <= 5) {
         if (this.screenType == 9) {
            this.cowFightGame.initPhase(this.minigameStep);
         } else if (this.screenType == 6) {
            this.danceGame.enterState(this.minigameStep);
         } else if (this.screenType == 3) {
            this.raceGame.initPhase(this.minigameStep);
         } else if (this.screenType == 12) {
            this.fieldGame.enterState(this.minigameStep);
         } else if (this.screenType == 4) {
            this.switchGame.setupPhase(this.minigameStep);
         } else {
            this.floodGame.enterState(this.minigameStep);
         }
      } else {
         this.game.surface.clearImages(11, 15);
         this.phase = 3;
      }
      ++this.minigameStep;
   }

   /**
    * Phase 3: the minigame's keys (the pipe flood's held key too), then its frame; its end
    * (MenuScreen.resetGame) sets phase 6.
    */
   void runMinigame() {
      if (this.screenType == 9) {
         this.cowFightGame.onKey();
         // The key handler can end the minigame by setting phase 6; the frame is then skipped.
         if (this.phase == 3) {
            this.cowFightGame.updateFrame();
         }
      } else if (this.screenType == 6) {
         this.danceGame.handleKey();
         if (this.phase == 3) {
            this.danceGame.updateFrame();
         }
      } else if (this.screenType == 3) {
         this.raceGame.handleKey();
         if (this.phase == 3) {
            this.raceGame.runFrame();
         }
      } else if (this.screenType == 12) {
         this.fieldGame.handleInput();
         if (this.phase == 3) {
            this.fieldGame.tick();
         }
      } else if (this.screenType == 4) {
         this.switchGame.handleInput();
         if (this.phase == 3) {
            this.switchGame.render();
         }
      } else {
         this.floodGame.handleInput();
         if (this.phase == 3) {
            this.floodGame.tickDelayedInput();
            this.floodGame.render();
         }
      }
   }

   /**
    * Phase 6, one step a frame: the minigame's exit steps 1 to 4 (the pipe flood's are 0 to 3),
    * then its result goes into the record, the game's sheets (which the minigame's sheet
    * overwrote) are loaded again, the field is the field again and the screen it was started from
    * opens (the field loads its map again).
    */
   void leaveMinigame() {
      // This counts on from the value minigameStep has when phase 6 begins. From 0, exit steps 1
      // to 4 run on four frames and the fifth frame finishes.
      if (++this.minigameStep <= 4) {
         if (this.screenType == 9) {
            this.cowFightGame.unloadPhase(this.minigameStep);
         } else if (this.screenType == 6) {
            this.danceGame.exitState(this.minigameStep);
         } else if (this.screenType == 3) {
            this.raceGame.releasePhase(this.minigameStep);
         } else if (this.screenType == 12) {
            this.fieldGame.exitState(this.minigameStep);
         } else if (this.screenType == 4) {
            this.switchGame.releasePhase(this.minigameStep);
         } else {
            this.floodGame.releaseBuffers(this.minigameStep - 1);
         }
         return;
      }
      // saveRecords reads only the game's fields, so the minigame objects can be dropped after it.
      this.saveRecords();
      this.game.surface.clearImages(11, 15);
      this.loadAssets(1);
      this.cowFightGame = null;
      this.danceGame = null;
      this.raceGame = null;
      this.fieldGame = null;
      this.switchGame = null;
      this.floodGame = null;
      // viewMode 0 turns off the field minigame's rules (sickness, the obstacle, fire acting) on
      // the field.
      this.viewMode = 0;
      this.phase = 1;
      this.start(this.minigameFrom);
   }

   /**
    * The unit that stands on tile (x, y), or -1.
    */
   int unitAt(int x, int y) {
      for (int i = 0; i < 9; ++i) {
         if (this.units[i].state != 0 && this.units[i].tileX == x && this.units[i].tileY == y) {
            return i;
         }
      }

      return -1;
   }

   /**
    * Fire in the field minigame acts on the tile the avatar faces: a sick unit (4) is cured and
    * its virus time is gone, the obstacle is cleared (the next may come), in the crazy cow a unit
    * is caught (it leaves the field, one fewer is left); fire at nothing is a miss.
    */
   void act() {
      int x = this.player.tileX + (this.direction == 2 ? -1 : (this.direction == 3 ? 1 : 0));
      int y = this.player.tileY + (this.direction == 1 ? -1 : (this.direction == 0 ? 1 : 0));
      int i = this.unitAt(x, y);
      // The checks run in order. A sick unit is cured even in the crazy cow, where a healthy unit
      // is caught instead. Fire at an empty tile that holds the obstacle clears it and is not a
      // miss.
      if (i >= 0 && this.units[i].state == 4) {
         this.units[i].state = 3;
         // virusTime is a frame number, so a cured unit falls sick again only once frameNo reaches
         // 10000.
         this.units[i].virusTime = 10000;
      } else if (i >= 0 && this.fieldGame.fieldMode == 4) {
         this.units[i].state = 0;
         --this.player.count;
      } else if (this.obstacleActive && x + y * this.game.mapRenderer.width == this.obstacleIndex) {
         this.obstacleActive = false;
         this.spawnBlocked = false;
      } else if (i < 0) {
         ++this.missCount;
      }
   }

   /**
    * The obstacle steps towards the nearest unit that walks (3), along the longer way first; on a
    * unit it hits it (8), the avatar and the fence stop it. It steps every 12 - obstacleLevel
    * frames.
    */
   void moveObstacle() {
      // Example: with obstacleLevel 4 the obstacle steps every 8 frames. From level 12 on, the
      // timer is 0 or less, and it steps every frame.
      this.obstacleTimer = 12 - this.obstacleLevel;
      int w = this.game.mapRenderer.width;
      int x = this.obstacleIndex % w;
      int y = this.obstacleIndex / w;
      int dx = 0;
      int dy = 0;
      // 1000 means no walking unit was found, and then the obstacle does not move.
      int nearest = 1000;
      for (int i = 0; i < 9; ++i) {
         int d = Math.abs(this.units[i].tileX - x) + Math.abs(this.units[i].tileY - y);
         if (this.units[i].state == 3 && d < nearest) {
            nearest = d;
            dx = this.units[i].tileX - x;
            dy = this.units[i].tileY - y;
         }
      }

      for (int k = 0; k < 2 && nearest < 1000; ++k) {
         // The first try moves along the longer axis (a tie counts as across) and the second along
         // the other. Example: obstacle at (2,2) and nearest unit at (5,3) give dx 3 and dy 1, so
         // it tries (3,2) first, then (2,3).
         boolean across = Math.abs(dx) >= Math.abs(dy) == (k == 0);
         int way = across ? dx : dy;
         int nx = x + (across && way != 0 ? (way > 0 ? 1 : -1) : 0);
         int ny = y + (!across && way != 0 ? (way > 0 ? 1 : -1) : 0);
         int i = this.unitAt(nx, ny);
         // Any unit on the next tile is hit and set to 8 whatever its state, and the obstacle
         // stays where it is.
         if (way != 0 && i >= 0) {
            this.units[i].state = 8;
            return;
         } else if (way != 0 && this.isFree(nx, ny)) {
            this.obstacleIndex = nx + ny * w;
            return;
         }
      }
   }

   /**
    * At a day change: on the 15th of an event's month (entry.month) its minigame starts by
    * itself as the yearly event, from 2008 on (the result table's first row is 2008's). On the
    * 25th, while the player is on the field and no tutorial runs, a farm event (menuType 4)
    * starts: the pipe flood in May and September (the months its code names), in the other months
    * the field minigame, with obstacles in odd months and the virus in even ones.
    */
   void checkEvents() {
      for (int i = 0; i < 6; ++i) {
         // Entries are in months 2 to 7, so the yearly events fall on the 15th of February to
         // July.
         if (this.dayCount == 15 && this.year >= 2008 && this.entries[i].month == this.month) {
            this.startMinigame(this.entries[i].typeId, 3, this.year, i);
         }
      }

      if (this.dayCount == 25 && this.gameType == 1 && !this.game.tutorialOn) {
         if (this.month == 5 || this.month == 9) {
            this.startMinigame(5, 4, this.year, -1);
         } else {
            // Odd months give mode 9 (obstacles) and even months give mode 10 (virus).
            this.startMinigame(3, 4, this.month % 2 == 1 ? 9 : 10, -1);
         }
      }
   }

   /**
    * The obstacle minigame starts with no obstacle on the field.
    */
   public void setupObstacles() {
      this.obstacleActive = false;
      this.spawnBlocked = false;
      this.obstacleIndex = 0;
      this.obstacleTimer = 0;
   }

   /**
    * An obstacle comes in at the top of a random column (the first free tile from the top); no
    * other comes while it is on the field.
    */
   public void spawnObstacle() {
      int w = this.game.mapRenderer.width;
      int first = ByteUtils.randomBelow(w);
      // The scan walks column by column from a random column, top to bottom, and wraps over the
      // columns. Example: with width 10 and height 8, starting at column 7, k 0 to 7 covers column
      // 7 and k 8 to 15 covers column 8. The loop stops at the first free tile; if no tile is
      // free, no obstacle comes.
      for (int k = 0; k < w * this.game.mapRenderer.height && !this.obstacleActive; ++k) {
         int x = (first + k / this.game.mapRenderer.height) % w;
         int y = k % this.game.mapRenderer.height;
         if (this.isFree(x, y)) {
            this.obstacleIndex = x + y * w;
            this.obstacleTimer = 12 - this.obstacleLevel;
            this.obstacleActive = true;
            this.spawnBlocked = true;
         }
      }
   }

   /**
    * A minigame's first-play help box over its screen (drawn each frame, as the screen is): the
    * portrait (image 47) and the page of the prepared text that starts at textStart; when the
    * minigame asks for the next page (waitingForInput), the page after the one shown.
    */
   public void drawTutorial() {
      // The request is taken once: the next page starts where the page drawn last ended.
      if (this.waitingForInput) {
         this.waitingForInput = false;
         this.game.textStart = this.game.textEnd;
      }

      this.drawFrame(4, this.game.screenHeight - 100, this.game.screenWidth - 8, 84, 2, 0, 0);
      this.game.surface.drawLoadedImage(47, 10, this.game.screenHeight - 94, 20);
      this.game.textIndex = this.game.textEnd = this.game.textStart;
      this.game.drawWrappedLines(56, this.game.screenHeight - 92, this.game.screenWidth - 68, 68, 0, 16777215, 20);
   }

   /**
    * A minigame's result goes into the record: its money into fundAmount, attribute 33 into
    * rankValue, its experience onto the score (statusTable[8]), and the result into the event's
    * entry (result). Its skills and wins are already the record's: skillLevels is statusTable.
    * Taking it twice changes nothing.
    */
   public void saveRecords() {
      this.fundAmount = this.money;
      this.rankValue = this.attributes[33];
      this.statusTable[8] += (int)this.game.experience;
      // experience is zeroed so that a second call adds nothing.
      this.game.experience = 0L;
      if (this.minigameEntry >= 0) {
         this.entries[this.minigameEntry].result = this.game.lastResult;
      }
   }

   /**
    * Enters the phase-1 screen gameType, its popup closed and its first row chosen; the field loads
    * its map and puts the avatar where it last stood (at first on the avatar's spawn point).
    */
   public void start(int gameType) {
      this.popupOpen = false;
      this.popupSelection = 0;
      this.selected = 1;
      // subMode 3 shows the list on the events screen; callers that want the board set subMode 2
      // after this call.
      this.subMode = 3;
      this.showBanner = false;
      this.forceDraw = true;
      if (gameType == 1) {
         // On the field, 0 means no text row is open (100 would mean one is).
         this.selected = 0;
         // Sheet 2 is null until loadAssets(1) has loaded the units' sheet.
         if (this.game.sprites[2] == null) {
            this.loadAssets(1);
         }
         this.refreshView();
         // A posX of 0 stands for no place yet, so the avatar starts on its own spawn point (index
         // 10).
         if (this.posX == 0) {
            this.posX = this.spawnX[10];
            this.posY = this.spawnY[10];
         }
         this.player.init(this.posX, this.posY);
      }
      this.gameType = gameType;
   }

   /**
    * Group 1: the field's sprite sheets, the units (sheet 2) and the avatar (sheet 1); group 4: the
    * field's text banner (image 59).
    */
   public void loadAssets(int group) {
      if (group == 1) {
         this.game.setSpriteData(2, "cow", "spr_cow", 0);
         this.game.setSpriteData(1, "cha", "spr_zzayo", 12);
      } else if (group == 4) {
         this.game.surface.loadImage("10001.png", 59);
      }
   }

   public void unloadAssets(int group) {
   }

   /**
    * The board's loader steps: 10 the field's sheets, 11 its map and spawn points.
    */
   public void loadStep(int step) {
      if (step == 10) {
         this.loadAssets(1);
      } else if (step == 11) {
         this.refreshView();
      }
   }

   public void loadPart(int part) {
   }

   /**
    * Drops sprite sheet sheet and its count images from firstImg.
    */
   public void releaseSprites(int sheet, int firstImg, int count) {
      this.game.sprites[sheet] = null;
      // The range is inclusive: count images starting at firstImg.
      this.game.surface.clearSprites(firstImg, firstImg + count - 1);
   }

   /**
    * The day clock: a bar along the bottom that fills as the day passes.
    */
   public void drawClock(int value, int max) {
      this.game.surface.fillRectIfEnabled(20, this.game.screenHeight - 40, 200, 14, 16777215);
      // Example: with the clock at 300 of 600, the bar is 98 of 196 px.
      this.game.surface.fillRectIfEnabled(22, this.game.screenHeight - 38, 196 * value / max, 10, 16744448);
   }

   /**
    * The board's and the field's menu, while it is open: save, leave to the title, then the
    * screens of SCREENS.
    */
   public void drawPopup(boolean full) {
      if (this.popupOpen) {
         this.drawRows(this.game.centerX - 50, this.game.centerY - 86, 100, new String[]{"popup 0", "popup 1", "popup 2", "popup 3", "popup 4", "popup 5", "popup 6", "popup 7"}, null, this.popupSelection + 1);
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

   /**
    * The field minigame's time: a bar along the bottom that fills up to the goal.
    */
   public void drawProgress(int value, int max) {
      this.game.surface.fillRectIfEnabled(20, this.game.screenHeight - 40, 200, 14, 16777215);
      // Math.min keeps the bar at full width once value passes max.
      this.game.surface.fillRectIfEnabled(22, this.game.screenHeight - 38, 196 * Math.min(value, max) / max, 10, 14688288);
   }

   /**
    * The two answers of a choice panel at row y, the selected one on a dark box.
    */
   public void drawChoices(int selected, int y) {
      // selected is 0 or 1, which puts the box at centerX - 38 or centerX + 2.
      this.game.surface.fillRectIfEnabled(this.game.centerX - 38 + selected * 40, y, 36, 20, 2168832);
      this.game.drawTwoLines(DocomoUtil.getInsideText(1), DocomoUtil.getInsideText(2), this.game.centerX - 20, this.game.centerX + 20, y + 3, 17, 17);
   }

   // the story scenes of the calendar, in order, three a year from 2007 on the first of months 8,
   // 10 and 12, and the layout (level) each plays in; code 14 has no rows, 16 no scene, and 19 is
   // the epilogue the endings run
   static final byte[] STORY_CODES = new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 17, 18, 20, 21, 22, 23, 24, 25};
   /**
    * Parallel to STORY_CODES: entry k is the level that code k plays in, and both hold 22 entries.
    */
   static final byte[] STORY_LEVELS = new byte[]{2, 4, 2, 5, 2, 3, 1, 3, 1, 3, 1, 3, 5, 1, 1, 1, 1, 3, 3, 5, 3, 3};

   /**
    * At each new day on the board or the field: money run out is game over (code 31). On the first
    * of January from 2008 the goal of the year before (goals[5], the money to hold) is
    * judged: missed, it is game over (code 38; after the last year, 2015, the verdict 32 to 34 by
    * how much of it was held); met, the year's goal scene (code 37) follows, and after the last
    * year the ending (codes 26 to 30, whose choice leads to ending 35 or 36). Else the story scene
    * of the date, if any.
    */
   void checkStory() {
      // Money run out is tested first, so it wins over the year's judgment on 1 January.
      if (this.fundAmount <= 0) {
         this.startStory(new byte[]{1}, new byte[]{31});
      } else if (this.month == 1 && this.dayCount == 1 && this.year >= 2008) {
         if (this.fundAmount < this.goals[5]) {
            if (this.year <= 2015) {
               this.startStory(new byte[]{10}, new byte[]{38});
            } else {
               // fundAmount is above 0 and below goals[5] here, so goals[5] is not 0 and 3 *
               // fundAmount / goals[5] is 0, 1 or 2, giving codes 32 to 34. Example: holding 5000
               // of a 10000 goal gives 33.
               this.startStory(new byte[]{8}, new byte[]{(byte)(32 + 3 * this.fundAmount / this.goals[5])});
            }
         } else if (this.year <= 2015) {
            this.startStory(new byte[]{9}, new byte[]{37});
         } else {
            // The five endings are queued to run one after another.
            this.startStory(new byte[]{7, 7, 7, 6, 6}, new byte[]{26, 27, 28, 29, 30});
         }
      } else if (this.dayCount == 1 && this.month >= 8 && this.month % 2 == 0) {
         // Months 8, 10 and 12 give 0, 1 and 2. Example: October 2009 gives k = 7, code 8 at level
         // 3. k < 22 ends the scenes after August 2014.
         int k = (this.year - 2007) * 3 + (this.month - 8) / 2;
         if (k < STORY_CODES.length) {
            this.startStory(new byte[]{STORY_LEVELS[k]}, new byte[]{STORY_CODES[k]});
         }
      }
   }

   /**
    * Starts the story scenes codes (at their levels) one after the other in phase 7.
    */
   void startStory(byte[] levels, byte[] codes) {
      // Both arrays are cleared before the copy, so no code from a longer earlier list remains
      // after a shorter one.
      this.game.fillByteArray(this.game.storyLevels, 0);
      this.game.fillByteArray(this.game.storyCodes, 0);
      System.arraycopy(levels, 0, this.game.storyLevels, 0, levels.length);
      System.arraycopy(codes, 0, this.game.storyCodes, 0, codes.length);
      this.game.storyIndex = 0;
      this.game.sceneTexts = new String[0];
      this.directionScene = new DirectionScene(this.game, false);
      // The scene's first three stages run at once, before phase 7 begins.
      this.directionScene.runStage(1);
      this.directionScene.runStage(2);
      this.directionScene.runStage(3);
      this.phase = 7;
   }

   /**
    * Phase 7 after the scene's frame: a story scene that has run its codes returns to the screen it
    * started on; the staff roll's end (GameScreen.endScene has asked for the title) leaves phase 7
    * so that the request is taken, and the title runs its banner. The intro hands over by itself.
    */
   void hostStory() {
      if (this.directionScene.introMode) {
         return;
      }

      if (this.game.finishedFlag) {
         this.phase = 1;
         this.game.bannerLength = 30;
         this.game.bannerFrame = 0;
      } else if (this.directionScene.phase == 4) {
         this.directionScene.clearCaches();
         for (int i = 0; i < this.directionScene.loadedSprites.length; ++i) {
            // The scene's sheets are dropped before the game's field sheets are loaded again.
            this.game.sprites[this.directionScene.loadedSprites[i]] = null;
         }
         this.loadAssets(1);
         this.phase = 1;
         this.start(this.gameType);
      }
   }

   /**
    * Draws and advances the animation of cursor c at (x, y); true once when a non-looping one ends.
    */
   public boolean drawAnim(AnimCursor c, int sheet, int anim, int x, int y, boolean loop) {
      c.x = x;
      c.y = y;
      this.animator.update(c, sheet, anim, loop);
      if (c.finished) {
         // The flag is cleared so that the end of a non-looping animation is reported only once.
         c.finished = false;
         return true;
      }

      return false;
   }

   /**
    * Same as drawAnim, but draws without advancing the step.
    */
   public boolean drawSprite(AnimCursor c, int sheet, int anim, int x, int y, boolean loop) {
      c.x = x;
      c.y = y;
      this.animator.draw(c, sheet, anim, loop);
      if (c.finished) {
         c.finished = false;
         return true;
      }

      return false;
   }

   /**
    * The row of a table by year: 2007 is row 0, up to row 8.
    */
   public int rowFor(int year) {
      // Example: 2006 gives row 0 and 2020 gives row 8.
      return Math.max(0, Math.min(8, year - 2007));
   }

   public int getStat(int i) {
      // Index 4 is dance, 6 cow fight, 7 race, 12 energy and 16 wins, as statusTable lays them
      // out.
      return this.skillLevels[i];
   }

   public String concat(String a, String b) {
      return a + b;
   }

   public String concatNumber(String a, int n) {
      return a + n;
   }

   public String numberWithSuffix(int n, String suffix) {
      return n + suffix;
   }

   /**
    * Even odds.
    */
   public boolean rollChance() {
      return ByteUtils.randomBelow(2) == 0;
   }
}
