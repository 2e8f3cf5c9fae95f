/*
 * Checks that the options scene changes the music volume and game speed, that leaving it writes
 * them to record 1 of record store "0", and that a restart reads them back. It also checks that a
 * record too short to read is replaced by the defaults, volume 3 and speed 3.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class OptionsTest {
   /** Volume 0-5 (0 stops the music) and speed 0-5, saved in record store "0" on leaving. */
   @Test
   public void volumeAndSpeedAreSavedAndReadAfterARestart() throws Exception {
      GameScreen gs = Emu.toMenu();
      for (int i = 0; i < 3; i++) {
         // Three ups from row 0 wrap to row 3, the options entry (scene 11).
         Emu.key(gs, -1);
      }
      Emu.key(gs, -5);
      assertEquals(11, gs.menu.sceneId);
      for (int i = 0; i < 3; i++) {
         // Three lefts take the default volume 3 down to 0, so the first player falls back to
         // PREFETCHED, which means stopped; one right to volume 1 starts it again.
         Emu.key(gs, -3);
      }
      assertEquals(0, gs.soundVolume);
      assertEquals(Player.PREFETCHED, gs.sound.players[0].getState());
      Emu.key(gs, -4);
      assertEquals(1, gs.soundVolume);
      assertEquals(Player.STARTED, gs.sound.players[0].getState());
      // Down to the speed row; right raises it from 3 to 4, and the frame delay follows as 80 ms.
      Emu.key(gs, -2);
      Emu.key(gs, -4);
      assertEquals(4, gs.gameSpeed);
      assertEquals(80, gs.frameDelay);
      Emu.key(gs, -7);
      assertEquals(0, gs.menu.sceneId);
      RecordStore rs = RecordStore.openRecordStore("0", false);
      byte[] saved = rs.getRecord(1);
      rs.closeRecordStore();
      // The saved record is 40 bytes long, and its first four bytes are pinned here.
      assertEquals(40, saved.length);
      assertArrayEquals(new byte[]{1, 1, 4, 0}, new byte[]{saved[0], saved[1], saved[2], saved[3]});

      gs = Emu.restart();
      assertEquals(1, gs.soundVolume);
      assertEquals(4, gs.gameSpeed);
      assertEquals(80, gs.frameDelay);

      // a cut record (volume 5, then nothing after the second byte) is no save: the defaults are
      // set and stored again
      rs = RecordStore.openRecordStore("0", false);
      // Only two bytes are left in record 1, so on restart the defaults apply and a full 40-byte
      // record is written again.
      rs.setRecord(1, new byte[]{5, 0}, 0, 2);
      rs.closeRecordStore();
      gs = Emu.restart();
      assertEquals(3, gs.soundVolume);
      assertEquals(3, gs.gameSpeed);
      rs = RecordStore.openRecordStore("0", false);
      assertEquals(40, rs.getRecord(1).length);
      rs.closeRecordStore();
   }
}
