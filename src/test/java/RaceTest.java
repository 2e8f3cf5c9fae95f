import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RaceTest {
   @Test
   public void aPlayFromTheListIsWonByKeysAndJumpsAndTrainingIsLostByWaiting() throws Exception {
      final GameScreen gs = Play.newGame();
      // the list's third event, played with 1 in its detail (menuType 1)
      Play.playEvent(3, 3);
      final RunMinigame ru = gs.state.raceGame;
      assertEquals(1, ru.menuType);
      Emu.key(gs, -6);
      assertTrue(ru.showHint);
      Emu.shot("target/race-help.png");
      Emu.key(gs, -7);
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return ru.stage == 2 && ru.step > 2;
         }
      });
      Emu.shot("target/race-start.png");
      // 0 jumps before each quarter's hurdle; the digit of the symbol on the line ('*' for 0); at a
      // quicker pace than the options'
      gs.frameDelay = 40;
      // The 90 s cap ends the loop if the race stalls, so the stage assertion below fails instead
      // of the test hanging.
      for (long end = System.currentTimeMillis() + 90000L; ru.stage < 3 && System.currentTimeMillis() < end; ) {
         // Distance left to the next multiple of 625. For example, at 1300 it is (1300 / 625 + 1)
         // * 625 - 1300 = 1875 - 1300 = 575.
         int hurdle = (ru.distance[0] / 625 + 1) * 625 - ru.distance[0];
         // The 1900 limit covers only the hurdles at 625, 1250 and 1875. The jump goes in at most
         // 25 units ahead, while the runner is in state 1.
         if (ru.stage == 1 && ru.runnerState[0] == 1 && ru.distance[0] < 1900 && hurdle <= 25) {
            Emu.key(gs, 48);
         }
         for (int i = 0; i < ru.maxItems; ++i) {
            if (ru.stage == 1 && ru.itemState[i] == 1 && ru.itemX[i] == ru.hitLineX) {
               Emu.key(gs, ru.itemKind[i] == 0 ? 42 : 48 + ru.itemKind[i]);
               if (ru.comboCount == 4) {
                  Emu.shot("target/race-play.png");
               }
            }
         }
         // Items must be hit exactly on hitLineX, so the loop polls far more often than the 40 ms
         // frames.
         Thread.sleep(1L);
      }
      // Puts the frame delay back before the banner and panel steps.
      gs.frameDelay = 90;
      // The loop leaves at stage 3 or above; 4 is the banner, not the result panel.
      assertEquals(4, ru.stage);
      assertEquals(1, gs.lastResult);
      Emu.waitFor(shown(ru, 4));
      Emu.shot("target/race-banner.png");
      Play.step(shown(ru, 4), -5, Play.screen(7));
      assertEquals(1, gs.state.statusTable[16]);
      assertEquals(1, gs.state.entries[2].playCount);
      assertEquals(1, gs.state.entries[2].result);

      // the race's training item (7): no key, the rivals finish first
      Play.step(Play.screen(7), -7, Play.BOARD);
      Play.train(7, 3);
      final RunMinigame again = gs.state.raceGame;
      Play.idle(shown(again, 3));
      assertEquals(-1, again.state);
      Emu.shot("target/race-panel.png");
      Play.step(shown(again, 3), -5, Play.screen(8));
      // the race skill can not go below 0; 30 off the energy; the win count goes back
      assertEquals(0, gs.state.statusTable[7]);
      assertEquals(-30, gs.state.statusTable[12]);
      assertEquals(0, gs.state.statusTable[16]);
      assertEquals(675, gs.state.fundAmount);
   }

   /** The race in stage s (4 banner, 3 result panel) for more than 5 frames. */
   static Emu.Cond shown(final RunMinigame ru, final int s) {
      return new Emu.Cond() {
         boolean met() {
            return ru.stage == s && ru.frame > 5;
         }
      };
   }
}
