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
   byte[] modeList = new byte[1];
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
   }

   public void updateGame() {
      switch (this.phase) {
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

   public void drawBoard() {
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

   public void clearState() {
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

   public void start(int gameType) {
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

   public void drawClock(int value, int max) {
   }

   public void drawPopup(boolean full) {
   }

   public void drawFrame(int x, int y, int w, int h, int style, int a, int b) {
   }

   public void drawBox(int img, int x, int y, int w, int h) {
   }

   public void update(boolean full) {
   }

   public void drawProgress(int value, int max) {
   }

   public void drawTimes(int a, int b) {
   }

   public boolean drawAnim(AnimCursor c, int sheet, int anim, int x, int y, boolean loop) {
      return false;
   }

   public boolean drawSprite(AnimCursor c, int sheet, int anim, int x, int y, boolean loop) {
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
