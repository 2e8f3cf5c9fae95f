/**
 * The tutorial over a running game: page `page` of step `step`. While a page is up (pageShown) it
 * takes every key and fire turns the page; after a step's last page the player does what the step
 * asks, and the next step's first page comes up. The last page of the last step ends it.
 */
public class TutorialScreen {
   // pages of steps 1 to 8
   static final int[] PAGES = new int[]{2, 1, 1, 1, 1, 1, 1, 2};
   GameScreen game;
   int step;
   byte page;
   boolean pageShown;
   boolean inSubMenu;
   boolean pageDrawn;
   int subState;

   public TutorialScreen(GameScreen game) {
      this.game = game;
   }

   /**
    * Shows the current page of the current step.
    */
   public void startTutorial() {
      this.pageShown = true;
      this.pageDrawn = false;
   }

   /**
    * Takes the key while a page is up: fire or 5 turns to the next page; after the step's last
    * page the text goes down, and after the last step's the tutorial ends.
    */
   public void filterKey() {
      if (!this.pageShown || this.game.pressedKey == DocomoUtil.KEY_INVALID) {
         return;
      }

      if (this.game.pressedKey == DocomoUtil.KEY_FIRE || this.game.pressedKey == DocomoUtil.KEY_NUM5) {
         this.pageDrawn = false;
         // page counts from 0 and step from 1. Step 1 has 2 pages, so fire on page 0 shows page 1,
         // and fire on page 1 ends the step.
         if (this.page + 1 < PAGES[this.step - 1]) {
            ++this.page;
         } else if (this.step == PAGES.length) {
            this.game.tutorialOn = false;
            this.game.tutorial = null;
            this.game.state.start(2);
         } else {
            this.pageShown = false;
            // The page is down, so the state is asked to draw again without it.
            this.game.state.forceDraw = true;
         }
      }

      // Every key is taken while a page is up, whether it turned the page or not, so none reaches
      // the game.
      this.game.pressedKey = DocomoUtil.KEY_INVALID;
   }

   /**
    * Each frame after the screen is drawn: the next step comes up once the player has done what
    * this one asks (1 open the menu, 2 go to the field, 3 walk, 4 buy a good, 5 open the storage;
    * 6 and 7 play an event from the list and end through onWin), and the page that is up is drawn.
    */
   public void update() {
      GameState state = this.game.state;
      this.inSubMenu = state.popupOpen;
      this.subState = this.pageShown ? 1 : 0;
      if (!this.pageShown) {
         boolean done = false;
         // Steps 6 and 7 have no case here; done stays false and only onWin moves them on. Step 8
         // never gets here because its page is never hidden.
         switch (this.step) {
         case 1:
            done = state.popupOpen;
            break;
         case 2:
            done = state.gameType == 1;
            break;
         case 3:
            // The player counts as walking once it has left the tile at spawn entry 10.
            done = state.gameType == 1 && (state.player.tileX != state.spawnX[10] || state.player.tileY != state.spawnY[10]);
            break;
         case 4:
            // Any stock in the first four rows counts.
            done = state.stockCounts[0] + state.stockCounts[1] + state.stockCounts[2] + state.stockCounts[3] > 0;
            break;
         case 5:
            done = state.gameType == 8;
            break;
         }

         if (done) {
            ++this.step;
            this.page = 0;
            this.startTutorial();
         }
      }

      // The box is drawn once per page, but every frame while gameType is 2 or less.
      if (this.pageShown && (!this.pageDrawn || state.gameType <= 2)) {
         this.pageDrawn = true;
         state.drawFrame(8, 22, 224, 52, 2, 0, 0);
         // The text key is "tutorial <step>.<page>", e.g. "tutorial 1.1" for step 1's second page.
         this.game.prepareText("tutorial " + this.step + "." + this.page);
         this.game.drawWrappedLines(16, 28, 208, 40, 0, 16777215, 20);
      }
   }

   /**
    * A minigame won in linked mode (menuType 1 while the tutorial is on): step 6 asked for the
    * switch routing event and step 7 for the pipe flood event; the asking step is done, and the
    * minigame ends as a lost one does.
    */
   public void onWin() {
      // && binds tighter than ||, so a win counts only for the minigame its step asked for.
      if (this.step == 6 && this.game.state.switchGame != null || this.step == 7 && this.game.state.floodGame != null) {
         ++this.step;
         this.page = 0;
         this.startTutorial();
      }

      // Whether the step moved on or not, the minigame is ended.
      this.onLose();
   }

   /**
    * A minigame lost in linked mode: it ends (MenuScreen.resetGame) and the step stays to be
    * tried again.
    */
   public void onLose() {
      // One of the two minigames must be running: with switchGame null, floodGame is used without
      // a check.
      if (this.game.state.switchGame != null) {
         this.game.state.switchGame.resetGame();
      } else {
         this.game.state.floodGame.resetGame();
      }
   }
}
