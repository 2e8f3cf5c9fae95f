import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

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

   /** One key press and release, as a player makes it; returns once a frame has taken the key. */
   static void key(final GameScreen gs, final int code) throws InterruptedException {
      gs.keyPressed(code);
      gs.keyReleased(code);
      // the game thread takes the key from the mailbox into pressedKey, a frame then uses it
      for (long end = System.currentTimeMillis() + 300L; System.currentTimeMillis() < end && (DocomoUtil.musicRequested || gs.pressedKey != code); ) {
         Thread.sleep(1L);
      }
      waitFor(new Cond() {
         boolean met() {
            return !DocomoUtil.musicRequested && gs.pressedKey != code;
         }
      });
   }

   /** Writes what the emulator's screen shows to a PNG file. */
   static void shot(String path) throws Exception {
      J2SEMutableImage img = (J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
      ImageIO.write((BufferedImage) img.getImage(), "png", new File(path));
   }

   abstract static class Cond {
      abstract boolean met();
   }
}
