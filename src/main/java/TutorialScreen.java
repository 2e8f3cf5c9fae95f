public class TutorialScreen {
   GameScreen game;
   int mode;
   byte index;
   boolean ready;
   boolean inSubMenu;
   boolean active;
   int subState;

   public TutorialScreen(GameScreen game) {
      this.game = game;
   }

   public void startTutorial() {
   }

   public void onWin() {
   }

   public void onLose() {
   }
}
