import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;

/** Starts the real MIDlet once per test JVM, headless, the way the emulator does. */
class Emu {
   static synchronized GameScreen start() throws InterruptedException {
      if (MIDletBridge.getCurrentMIDlet() == null) {
         org.microemu.app.Headless.main(new String[]{"--appclassloader", "system", "--resizableDevice", "240", "320", "GameMidlet"});
      }
      waitFor(new Cond() {
         boolean met() {
            return GameCanvas.game != null;
         }
      });
      return GameCanvas.game;
   }

   static Object current() {
      return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
   }

   static void waitFor(Cond c) throws InterruptedException {
      for (long end = System.currentTimeMillis() + 20000L; !c.met() && System.currentTimeMillis() < end; ) {
         Thread.sleep(20L);
      }
   }

   abstract static class Cond {
      abstract boolean met();
   }
}
