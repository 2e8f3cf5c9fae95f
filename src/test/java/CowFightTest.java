import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CowFightTest {
   @Test
   public void theYearlyFightIsWonByMashingAndAPlayFromTheListIsLostByWaiting() throws Exception {
      final GameScreen gs = Play.newGame();
      // February 15th, 2008 starts the cow fight's yearly event (menuType 3) over the board
      Play.eveOfEvent(2, 9);
      final CowFightGame cf = gs.state.cowFightGame;
      assertEquals(3, cf.menuType);
      Emu.key(gs, -6);
      assertTrue(cf.showHint);
      Emu.shot("target/cowfight-help.png");
      Emu.key(gs, -7);
      Emu.shot("target/cowfight-start.png");
      // fire starts the fight; 3 (or 1, left, right) fills the gauge, bar by bar, then the bonus
      for (int n = 0; n < 600 && cf.fightState != 3; ++n) {
         // 51 is the key code of '3'.
         Emu.key(gs, cf.fightState == 0 ? -5 : 51);
         if (n == 40) {
            Emu.shot("target/cowfight-play.png");
         }
      }
      assertEquals(17, cf.stage);
      Emu.waitFor(shown(cf, 3));
      Emu.shot("target/cowfight-banner.png");
      Play.step(shown(cf, 3), -5, shown(cf, 4));
      Emu.shot("target/cowfight-ranking.png");
      Emu.key(gs, -5);
      Emu.shot("target/cowfight-panel.png");
      // Fire leaves the minigame for the board.
      Play.step(Play.minigame(9), -5, Play.BOARD);
      // 2008's row: 50 money, 100 experience (score), 5 on attribute 33; fight skill and wins + 1
      assertEquals(1050, gs.state.fundAmount);
      assertEquals(100, gs.state.statusTable[8]);
      assertEquals(5, gs.state.rankValue);
      assertEquals(1, gs.state.statusTable[6]);
      assertEquals(1, gs.state.statusTable[16]);
      // Entry 0 records one play, with result 1 for the win.
      assertEquals(1, gs.state.entries[0].playCount);
      assertEquals(1, gs.state.entries[0].result);

      // the list's first event, played with 1 in its detail (menuType 1); the minute runs out
      Play.playEvent(1, 9);
      final CowFightGame again = gs.state.cowFightGame;
      Emu.key(gs, -5);
      // idle presses no key, so the minute runs out.
      Play.idle(shown(again, 3));
      assertEquals(16, again.stage);
      Play.step(shown(again, 3), -5, Play.screen(7));
      // The loss takes index 16 from 1 back to 0, and no money is paid.
      assertEquals(0, gs.state.statusTable[16]);
      assertEquals(1050, gs.state.fundAmount);
      assertEquals(2, gs.state.entries[0].playCount);
      // The second play is counted and its result is -1.
      assertEquals(-1, gs.state.entries[0].result);
   }

   /** The fight in state s (3 banner, 4 ranking and result panel) for more than 5 frames. */
   static Emu.Cond shown(final CowFightGame cf, final int s) {
      return new Emu.Cond() {
         boolean met() {
            // frame > 5 lets the state draw for a few frames before a shot or a key.
            return cf.fightState == s && cf.frame > 5;
         }
      };
   }
}
