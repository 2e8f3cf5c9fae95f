import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
   GameScreen gs;

   public void startApp() {
      if (this.gs == null) {
         this.gs = new GameScreen(this);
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
