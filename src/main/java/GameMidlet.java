import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet builds one GameScreen and runs its game loop on a thread of its own.
 */
public class GameMidlet extends MIDlet implements Runnable {
   GameScreen gs;

   public void startApp() {
      // startApp can run again after a pause, so the screen is built and the loop started only on
      // the first call.
      if (this.gs == null) {
         this.gs = new GameScreen(this);
         // initGraphics reads the canvas width on the first paint, before start() sets full
         // screen; a canvas that is not yet full screen can report a narrower width.
         this.gs.setFullScreenMode(true);
         Display.getDisplay(this).setCurrent(this.gs);
         // MicroEmulator shows the canvas later, on its event thread. The game loop starts from
         // there once it is shown: started before, its busy loop can go on reading the canvas as
         // not shown, and repaint() then never paints.
         Display.getDisplay(this).callSerially(new Runnable() {
            public void run() {
               new Thread(GameMidlet.this).start();
            }
         });
      }
   }

   /**
    * The game loop (GameScreen.run) until the MIDlet is destroyed. MicroEmulator's event queue
    * can throw a NullPointerException from repaint() when it hands a paint over at that moment (it
    * checks and reads its pending paint under two different locks); the loop holds no state of its
    * own, so it goes on after such a throw instead of leaving the game without frames.
    */
   public void run() {
      // The loop checks gs before each call to run() and stops once gs is no longer the screen it
      // started with, for example after destroyApp sets it to null.
      for (GameScreen game = this.gs; this.gs == game; ) {
         try {
            game.run();
         } catch (RuntimeException e) {
         }
      }
   }

   public void pauseApp() {
   }

   public void destroyApp(boolean unconditional) {
      // Setting gs to null stops the run loop at its next check.
      this.gs = null;
      this.notifyDestroyed();
   }

   public void vibrate(int ms) {
      Display.getDisplay(this).vibrate(ms);
   }
}
