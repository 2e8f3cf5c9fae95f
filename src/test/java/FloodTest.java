import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FloodTest {
   @Test
   public void theYearlyFloodIsWonThroughItsHelpBoxAndAPlayFromTheListIsLostByWaiting() throws Exception {
      final GameScreen gs = Play.newGame();
      // July 15th, 2008: the yearly pipe flood (menuType 3), first played with its help box and
      // a board laid out for it
      Play.eveOfEvent(7, 1);
      final FloodMinigame fl = gs.state.floodGame;
      assertEquals(3, fl.menuType);
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            // Help box state with its text drawn.
            return fl.countQ == 6 && gs.textEnd > 0;
         }
      });
      Emu.shot("target/flood-help.png");
      // Fire closes the help box into play (7).
      Play.step(count(fl, 6), -5, count(fl, 7));
      // the tile on the fourth row of the fourth column goes up a row: right, up three times,
      // fire takes it, up, fire drops it; the water joins the left column to the right one
      int[] keys = new int[]{-4, -1, -1, -1, -5, -1, -5};
      for (int i = 0; i < keys.length; ++i) {
         Emu.key(gs, keys[i]);
      }
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return fl.flowActive;
         }
      });
      Emu.shot("target/flood-play.png");
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            // The box shown again after a drain ends the play.
            return fl.countQ == 6 && fl.progress > 0;
         }
      });
      // The flood's tutorial flag is cleared after its first play.
      assertTrue(!gs.state.tutorialFlags[0]);
      Play.step(count(fl, 6), -5, shown(fl, 3));
      // 1 is a won round; a lost one is -1.
      assertEquals(1, fl.mode);
      Emu.shot("target/flood-banner.png");
      Play.step(shown(fl, 3), -5, count(fl, 4));
      Emu.waitFor(shown(fl, 4));
      Emu.shot("target/flood-panel.png");
      Play.step(count(fl, 4), -5, Play.BOARD);
      // 2008's row: 50 money, 100 experience (score), 5 on attribute 33
      assertEquals(1050, gs.state.fundAmount);
      assertEquals(100, gs.state.statusTable[8]);
      assertEquals(5, gs.state.rankValue);
      assertEquals(1, gs.state.entries[5].result);

      // in 2015 the list's sixth event (menuType 1) needs eight drains, more than a board left
      // alone ever joins; no key is pressed until a tile reaches the top row
      gs.state.year = 2015;
      Play.playEvent(6, 1);
      final FloodMinigame again = gs.state.floodGame;
      // Straight into play: the help box is not shown again.
      assertEquals(1, again.countQ);
      // -6 shows the hint, -7 hides it.
      Emu.key(gs, -6);
      assertTrue(again.showHint);
      Emu.shot("target/flood-hint.png");
      Emu.key(gs, -7);
      // Run fast, so the lost round's banner comes without waiting real time.
      Play.idle(shown(again, 3));
      assertEquals(-1, again.mode);
      Play.step(shown(again, 3), -5, Play.screen(7));
      assertEquals(-1, gs.state.entries[5].result);
      // The yearly play and this one share entry 5.
      assertEquals(2, gs.state.entries[5].playCount);
      // A loss leaves the money as the win left it.
      assertEquals(1050, gs.state.fundAmount);
   }

   static Emu.Cond count(final FloodMinigame fl, final int q) {
      return new Emu.Cond() {
         boolean met() {
            return fl.countQ == q;
         }
      };
   }

   /** The flood in state q (3 banner, 4 result panel) for more than 5 frames. */
   static Emu.Cond shown(final FloodMinigame fl, final int q) {
      return new Emu.Cond() {
         boolean met() {
            return fl.countQ == q && fl.frame > 5;
         }
      };
   }
}
