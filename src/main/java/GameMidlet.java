import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
   GameScreen gs;

   public void startApp() {
      if (this.gs == null) {
         this.gs = new GameScreen(this);
         // initGraphics reads the canvas width on the first paint, before start() sets full
         // screen; a canvas that is not yet full screen can report a narrower width.
         this.gs.setFullScreenMode(true);
         Display.getDisplay(this).setCurrent(this.gs);
         new Thread(this.gs).start();
      }
   }

   public void pauseApp() {
   }

   public void destroyApp(boolean unconditional) {
      this.notifyDestroyed();
   }

   public void play(int ms) {
      Display.getDisplay(this).vibrate(ms);
   }
}
