import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDevice;

public class VibrationTest {
   /** The emulator's device, keeping the length of the last vibration asked for. */
   public static class Device extends J2SEDevice {
      static int vibrated;

      /**
       * Only records the duration and reports success; no vibration is made.
       */
      public boolean vibrate(int duration) {
         vibrated = duration;
         return true;
      }
   }

   /** The title banner vibrates through GameMidlet.vibrate while vibration is on. */
   @Test
   public void titleBannerVibratesOnlyWhenVibrationIsOn() throws Exception {
      final GameScreen gs = Emu.start();
      Device device = new Device();
      // The new device gets a 240 × 320 display before it replaces the emulator's device.
      device.init(DeviceImpl.getEmulatorContext(), DeviceImpl.RESIZABLE_LOCATION);
      ((DeviceDisplayImpl) device.getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, 240, 320));
      // Swapped in before the sound prompt is answered, so every later vibration reaches this
      // class.
      DeviceFactory.setDevice(device);
      Emu.key(gs, -6);
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return gs.stageIndex == 2;
         }
      });
      assertEquals(1, gs.vibration);
      // no caller starts the banner yet: request it as a caller returning to the title would
      gs.bannerLength = 3;
      gs.bannerFrame = 0;
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return gs.bannerFrame == -1;
         }
      });
      assertEquals(50, Device.vibrated);
      // Cleared so the second run proves no new vibration was asked for.
      Device.vibrated = 0;
      gs.vibration = 0;
      gs.bannerFrame = 0;
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return gs.bannerFrame == -1;
         }
      });
      assertEquals(0, Device.vibrated);
   }
}
