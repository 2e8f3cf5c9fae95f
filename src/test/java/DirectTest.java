import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DirectTest {
   @Test
   public void aPlayFromTheListIsLostByRoutingEachMoverAwayAndTheYearlyRoutingIsWon() throws Exception {
      final GameScreen gs = Play.newGame();
      // the list's fifth event, played with 1 in its detail (menuType 1): pass mark 80
      Play.playEvent(5, 4);
      final DirectMinigame dm = gs.state.switchGame;
      // The pass mark is 80 points.
      assertEquals(80, gs.passScore);
      // the first play shows the help box; fire turns its page, then starts the round
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return gs.textEnd > 0;
         }
      });
      Emu.shot("target/direct-help.png");
      // phase 5 is held while the help box is up.
      Play.step(phase(dm, 5), -5, new Emu.Cond() {
         boolean met() {
            return gs.textStart > 0;
         }
      });
      Play.step(phase(dm, 5), -5, phase(dm, 1));
      assertTrue(!gs.state.tutorialFlags[1]);
      Emu.shot("target/direct-start.png");
      // Sending every mover away solves none, so state is -1 and solvedCount is 0.
      route(gs, dm, false);
      Emu.waitFor(shown(dm, 4));
      Emu.shot("target/direct-banner.png");
      assertEquals(-1, dm.state);
      assertEquals(0, dm.solvedCount);
      Play.step(shown(dm, 4), -5, Play.screen(7));
      assertEquals(1, gs.state.entries[4].playCount);
      assertEquals(-1, gs.state.entries[4].result);

      // June 15th, 2008: the yearly routing (menuType 3) on the two-switch map, each mover sent to
      // its own target
      Play.step(Play.screen(7), -7, Play.BOARD);
      Play.eveOfEvent(6, 4);
      final DirectMinigame again = gs.state.switchGame;
      assertEquals(3, again.menuType);
      assertEquals(2, again.pieceIds.length);
      Emu.key(gs, -6);
      assertTrue(again.showHint);
      // This gives the hint time to draw before the shot.
      Thread.sleep(300L);
      Emu.shot("target/direct-hint.png");
      Emu.key(gs, -7);
      Play.step(phase(again, 1), -5, phase(again, 2));
      route(gs, again, true);
      Emu.waitFor(shown(again, 4));
      assertEquals(1, again.state);
      // Every mover was sent to its target.
      assertEquals(again.totalCount, again.solvedCount);
      Play.step(shown(again, 4), -5, phase(again, 3));
      Emu.shot("target/direct-panel.png");
      Play.step(phase(again, 3), -5, Play.BOARD);
      assertEquals(1, gs.state.entries[4].result);
   }

   // the way each switch (by id) sends each mover colour to its target: 40 up (9) or down (10),
   // 31 right (8) or down
   static int need(int id, int type) {
      // e.g. switch 31 with a type 2 mover needs 8, and with any other type 10.
      return id == 40 ? (type == 1 ? 9 : 10) : (type == 2 ? 8 : 10);
   }

   /** Turns the switches with 1 and 2 for the next mover before each (or away from its target) until the round ends. */
   static void route(GameScreen gs, DirectMinigame dm, boolean right) throws Exception {
      // This runs up to 120 s, until phase 4, the banner.
      for (long end = System.currentTimeMillis() + 120000L; dm.phase < 4 && System.currentTimeMillis() < end; Thread.sleep(2L)) {
         for (int i = 0; i < dm.pieceIds.length; ++i) {
            int next = -1;
            for (int k = dm.firstActive; k < dm.totalCount; ++k) {
               // Switch 40 sits on a row: a mover is ahead of it on the same row, left of it.
               // Other switches sit on a column: the same column, above the switch and below
               // startY.
               boolean before = dm.pieceIds[i] == 40 ? dm.yPositions[k] == dm.pieceY[i] && dm.xPositions[k] < dm.pieceX[i]
                     : dm.xPositions[k] == dm.pieceX[i] && dm.yPositions[k] < dm.pieceY[i] && dm.yPositions[k] > dm.startY;
               // Of the movers in state 0 ahead of the switch, the one with the largest x + y, the
               // closest, is taken next.
               if (dm.moverStates[k] == 0 && before && (next < 0 || dm.xPositions[k] + dm.yPositions[k] > dm.xPositions[next] + dm.yPositions[next])) {
                  next = k;
               }
            }
            int way = next < 0 ? -1 : need(dm.pieceIds[i], dm.moverTypes[next]);
            // With right true, the switch is turned when it is not the needed way; with right
            // false, when it is.
            if (next >= 0 && (way == dm.pieceDirections[i]) != right) {
               // 49 + id % 10 gives key '1' (49) for switch 40 and key '2' (50) for switch 31.
               Emu.key(gs, 49 + dm.pieceIds[i] % 10);
            }
         }
         // The shot is retaken on each pass while totalCount is 3.
         if (dm.totalCount == 3 && right) {
            Emu.shot("target/direct-play.png");
         }
      }
   }

   static Emu.Cond phase(final DirectMinigame dm, final int phase) {
      return new Emu.Cond() {
         boolean met() {
            return dm.phase == phase;
         }
      };
   }

   /** The routing in phase p (4 banner) for more than 5 frames. */
   static Emu.Cond shown(final DirectMinigame dm, final int p) {
      return new Emu.Cond() {
         boolean met() {
            return dm.phase == p && dm.frame > 5;
         }
      };
   }
}
