import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

/** Starts the real MIDlet once per test JVM, headless, the way the emulator does. */
class Emu {
   static synchronized GameScreen start() throws InterruptedException {
      // The emulator is started only once. Later calls find the MIDlet running and just wait for
      // its game.
      if (MIDletBridge.getCurrentMIDlet() == null) {
         // A 240x320 screen. The system class loader makes the test see the same static fields the
         // game sets.
         org.microemu.app.Headless.main(new String[]{"--appclassloader", "system", "--resizableDevice", "240", "320", "GameMidlet"});
      }
      waitFor(new Cond() {
         boolean met() {
            // stageIndex leaves 0 once the game thread has begun its stages.
            return GameCanvas.game != null && GameCanvas.game.stageIndex != 0;
         }
      });
      return GameCanvas.game;
   }

   static Object current() {
      return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
   }

   /** Waits up to 20 s for c; returns whether c was met (a screen read may fall mid-frame). */
   static boolean waitFor(Cond c) throws InterruptedException {
      // Polls every 20 ms. After 20 s, c is tried once more and its result returned; callers that
      // ignore it go on regardless.
      for (long end = System.currentTimeMillis() + 20000L; System.currentTimeMillis() < end; ) {
         if (c.met()) {
            return true;
         }
         Thread.sleep(20L);
      }
      return c.met();
   }

   /** One key press and release, as a player makes it; returns once a frame has taken the key. */
   static void key(final GameScreen gs, final int code) throws InterruptedException {
      gs.keyPressed(code);
      gs.keyReleased(code);
      // the game thread takes the key from the mailbox into pressedKey, a frame then uses it
      for (long end = System.currentTimeMillis() + 300L; System.currentTimeMillis() < end && (DocomoUtil.keyPressPending || gs.pressedKey != code); ) {
         Thread.sleep(1L);
      }
      waitFor(new Cond() {
         boolean met() {
            return !DocomoUtil.keyPressPending && gs.pressedKey != code;
         }
      });
   }

   /** Starts the game (again, if a test ended it) and goes as a player to the main menu. */
   static GameScreen toMenu() throws InterruptedException {
      GameScreen gs = start();
      // A test that ended the MIDlet leaves another one current, so the game is started again.
      if (MIDletBridge.getCurrentMIDlet() != gs.host) {
         gs = restart();
      }
      final GameScreen g = gs;
      // The first stage takes the soft key -6, the second fire.
      if (gs.stageIndex == 1) {
         key(gs, -6);
         waitFor(new Cond() {
            boolean met() {
               return g.stageIndex == 2;
            }
         });
      }
      if (gs.stageIndex == 2) {
         key(gs, -5);
      }
      waitFor(new Cond() {
         boolean met() {
            // menu.frame > itemCount waits until every item has come up, before keys are sent.
            return g.stageIndex == 3 && g.menu.sceneId == 0 && g.menu.frame > g.menu.itemCount;
         }
      });
      return gs;
   }

   /**
    * Ends the MIDlet if it still runs and starts it again in the same emulator, so the record
    * stores are kept. A phone starts a new VM for this; here the old game thread is ended and the
    * static fields the start-up reads are cleared instead.
    */
   static GameScreen restart() throws InterruptedException {
      GameScreen old = GameCanvas.game;
      // destroyApp is called only if this game's MIDlet is still the current one.
      if (MIDletBridge.getCurrentMIDlet() == old.host) {
         old.host.destroyApp(true);
      }
      old.splash = null;
      // This gives the old game thread time to end.
      Thread.sleep(100L);
      GameScreen.screenGraphics = null;
      DocomoUtil.currentGraphics = null;
      DocomoUtil.keyPressPending = false;
      DocomoUtil.keyReleasePending = false;
      // With game null, start() waits for the new game instead of returning the old one.
      GameCanvas.game = null;
      ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
      return start();
   }

   /** The colour (0xRRGGBB) the emulator's screen shows at x, y. */
   static int rgb(int x, int y) {
      // The mask drops the alpha byte.
      return screen().getRGB(x, y) & 0xFFFFFF;
   }

   /** Writes what the emulator's screen shows to a PNG file. */
   static void shot(String path) throws Exception {
      ImageIO.write(screen(), "png", new File(path));
   }

   static BufferedImage screen() {
      return (BufferedImage) ((J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage()).getImage();
   }

   abstract static class Cond {
      abstract boolean met();
   }
}
