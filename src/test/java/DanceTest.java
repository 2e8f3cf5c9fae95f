import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DanceTest {
   // the keys of the five lanes: left (4), up (2), fire (5), down (8), right (6)
   static final int[] LANE_KEYS = new int[]{-3, -1, -5, -2, -4};

   @Test
   public void trainingIsPassedByHittingTheNotesAndTheYearlyDanceIsFailedByWaiting() throws Exception {
      final GameScreen gs = Play.newGame();
      // the dance's training item (6), bought for 250 at January's 130% and used from the store
      Play.train(6, 6);
      // 250 at 130% is 325, and 1000 - 325 = 675.
      assertEquals(675, gs.state.fundAmount);
      final DanceMiniGame dm = gs.state.danceGame;
      assertEquals(6, dm.menuType);
      Emu.key(gs, -6);
      assertTrue(dm.showHint);
      Emu.shot("target/dance-help.png");
      Emu.key(gs, -7);
      // each note's lane key while the note sits on the line, at a quicker pace than the options'
      gs.frameDelay = 40;
      // This runs up to 60 s, until countQ reaches 3, the banner.
      for (long end = System.currentTimeMillis() + 60000L; dm.countQ < 3 && System.currentTimeMillis() < end; ) {
         boolean pressed = false;
         for (int i = 0; i < dm.maxNotes && !pressed; ++i) {
            // One key per pass, only for a note in state 1 exactly on the hit line.
            if (dm.noteState[i] == 1 && dm.noteY[i] == dm.hitLineY) {
               Play.key(LANE_KEYS[dm.noteLane[i]]);
               // This waits up to 500 ms for the note to leave state 1, so the same note is not
               // pressed twice.
               for (long wait = System.currentTimeMillis() + 500L; dm.noteState[i] == 1 && System.currentTimeMillis() < wait; ) {
                  Thread.sleep(1L);
               }
               pressed = true;
               // The shot may be taken on more than one pass while hitCount stays 5.
               if (dm.hitCount == 5) {
                  Emu.shot("target/dance-play.png");
               }
            }
         }
         Thread.sleep(1L);
      }
      gs.frameDelay = 90;
      assertEquals(1, dm.mode);
      Emu.waitFor(shown(dm, 3));
      Emu.shot("target/dance-banner.png");
      Play.step(shown(dm, 3), -5, shown(dm, 4));
      Emu.shot("target/dance-panel.png");
      Play.step(shown(dm, 4), -5, Play.screen(8));
      // the rate's prize (100%: 3, 90%: 2, 70%: 1) on the dance, 30 off the energy, one more win
      assertTrue(dm.bonus > 0);
      // The prize lands on index 4, the win on index 16.
      assertEquals(dm.bonus, gs.state.statusTable[4]);
      assertEquals(-30, gs.state.statusTable[12]);
      assertEquals(1, gs.state.statusTable[16]);
      // The training win pays no money.
      assertEquals(675, gs.state.fundAmount);

      // March 15th, 2008: the yearly dance; no key is pressed
      Play.step(Play.screen(8), -7, Play.BOARD);
      Play.eveOfEvent(3, 6);
      final DanceMiniGame again = gs.state.danceGame;
      Play.idle(shown(again, 3));
      // With no key pressed, mode is -1, a fail.
      assertEquals(-1, again.mode);
      Play.step(shown(again, 3), -5, shown(again, 4));
      Emu.shot("target/dance-ranking.png");
      Play.step(shown(again, 4), -5, new Emu.Cond() {
         boolean met() {
            // state -1 is the fail panel.
            return again.state == -1;
         }
      });
      Emu.shot("target/dance-fail.png");
      Play.step(shown(again, 4), -5, Play.BOARD);
      // The failed yearly dance takes 2 off index 4.
      assertEquals(dm.bonus - 2, gs.state.statusTable[4]);
      // The fail takes the win count from 1 back to 0.
      assertEquals(0, gs.state.statusTable[16]);
      assertEquals(675, gs.state.fundAmount);
      // After both rounds, entries[1] holds a single play.
      assertEquals(1, gs.state.entries[1].playCount);
      assertEquals(-1, gs.state.entries[1].result);
   }

   /** The dance in countQ s (3 banner, 4 ranking and result panel) for more than 5 frames. */
   static Emu.Cond shown(final DanceMiniGame dm, final int s) {
      return new Emu.Cond() {
         boolean met() {
            return dm.countQ == s && dm.frame > 5;
         }
      };
   }
}
