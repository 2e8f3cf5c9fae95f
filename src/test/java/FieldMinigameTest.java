import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FieldMinigameTest {
   // the arrows by direction (0 down, 1 up, 2 left, 3 right)
   static final int[] ARROWS = new int[]{-2, -1, -3, -4};

   @Test
   public void theYearlyCrazyCowIsWonByCatchingEveryCowAndAFarmEventIsLostToTheObstacle() throws Exception {
      final GameScreen gs = Play.newGame();
      // The unit's tile is kept to check that it is put back after the minigame.
      final int[] tiles = new int[]{gs.state.units[0].tileX, gs.state.units[0].tileY};
      // May 15th, 2008: the yearly crazy cow (menuType 3) on the field, with 2008's three cows
      Play.eveOfEvent(5, 12);
      final CowMinigame cm = gs.state.fieldGame;
      assertEquals(3, cm.menuType);
      assertEquals(4, cm.fieldMode);
      // player.count is the number of cows left to catch.
      assertEquals(3, gs.state.player.count);
      Emu.key(gs, -6);
      assertTrue(cm.showHint);
      Emu.shot("target/cow-help.png");
      Emu.key(gs, -7);
      Emu.shot("target/cow-start.png");
      // each cow is caught by facing it and pressing fire
      for (long end = System.currentTimeMillis() + 60000L; cm.countQ == 2 && System.currentTimeMillis() < end; ) {
         chase(gs);
         if (gs.state.player.count == 2) {
            Emu.shot("target/cow-play.png");
         }
      }
      // No cow got away.
      assertEquals(0, gs.state.missCount);
      assertEquals(0, gs.state.player.count);
      Emu.waitFor(shown(cm, 3));
      assertEquals(1, cm.mode);
      Emu.shot("target/cow-banner.png");
      Play.step(shown(cm, 3), -5, shown(cm, 4));
      Emu.shot("target/cow-ranking.png");
      Play.step(shown(cm, 4), -5, new Emu.Cond() {
         boolean met() {
            return cm.state == 1;
         }
      });
      // Two more frames let the panel draw before the shot.
      final int f = cm.frame;
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return cm.frame > f + 2;
         }
      });
      Emu.shot("target/cow-panel.png");
      Play.step(Play.minigame(12), -5, Play.BOARD);
      // 2008's row: 50 money, 100 experience (score), 5 on attribute 33; the units are back
      assertEquals(1050, gs.state.fundAmount);
      assertEquals(100, gs.state.statusTable[8]);
      assertEquals(5, gs.state.rankValue);
      assertEquals(1, gs.state.entries[3].result);
      assertEquals(3, gs.state.units[0].state);
      // Slot 3 is empty again after the minigame.
      assertEquals(0, gs.state.units[3].state);
      assertEquals(tiles[0], gs.state.units[0].tileX);
      assertEquals(tiles[1], gs.state.units[0].tileY);

      // July 25th on the field: a farm event (menuType 4), obstacles; the avatar stands by
      Play.popup(3);
      Emu.waitFor(Play.screen(1));
      final int row = gs.state.player.tileY;
      // The eve of the farm event, so it starts when the day turns.
      gs.state.month = 7;
      gs.state.dayCount = 24;
      gs.state.clock = 590;
      Emu.waitFor(Play.minigame(12));
      final CowMinigame farm = gs.state.fieldGame;
      assertEquals(4, farm.menuType);
      assertEquals(9, farm.fieldMode);
      // Quicker frames let the obstacle end the round within the 20 s wait; restored to 90 after.
      gs.frameDelay = 20;
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return gs.state.obstacleActive;
         }
      });
      Emu.shot("target/cow-obstacle.png");
      Emu.waitFor(shown(farm, 3));
      gs.frameDelay = 90;
      assertEquals(-1, farm.mode);
      Play.step(shown(farm, 3), -5, shown(farm, 4));
      Emu.shot("target/cow-farm-panel.png");
      Play.step(shown(farm, 4), -5, Play.screen(1));
      // The farm event ended as a loss and the field view is back.
      assertEquals(-1, gs.lastResult);
      assertEquals(0, gs.state.viewMode);
      assertEquals(1050, gs.state.fundAmount);
      assertEquals(3, gs.state.units[0].state);
      // the field plays on: the avatar is back where it stood and walks
      assertEquals(row, gs.state.player.tileY);
      Emu.key(gs, -1);
      // The up arrow moves the avatar one row up.
      assertEquals(row - 1, gs.state.player.tileY);
   }

   /** One key towards the nearest cow: an arrow to walk beside it or face it, fire once it is faced. */
   static void chase(GameScreen gs) throws InterruptedException {
      GameState s = gs.state;
      int best = -1;
      for (int i = 0; i < 9; ++i) {
         // The nearest unit in state 3 by tile distance is the cow to chase.
         if (s.units[i].state == 3 && (best < 0 || far(s, i) < far(s, best))) {
            best = i;
         }
      }
      // No cow is left: just wait for a frame.
      if (best < 0) {
         frame(gs);
         return;
      }
      int dx = s.units[best].tileX - s.player.tileX;
      int dy = s.units[best].tileY - s.player.tileY;
      // Go along the axis with the larger gap, horizontally on a tie. The codes are those of
      // ARROWS.
      int way = Math.abs(dx) >= Math.abs(dy) ? (dx > 0 ? 3 : 2) : (dy > 0 ? 0 : 1);
      // Next to the cow and facing it, fire catches it.
      if (Math.abs(dx) + Math.abs(dy) == 1 && s.direction == way) {
         Emu.key(gs, -5);
      } else {
         int x = s.player.tileX + (way == 3 ? 1 : (way == 2 ? -1 : 0));
         int y = s.player.tileY + (way == 0 ? 1 : (way == 1 ? -1 : 0));
         // Next to the cow, the arrow is pressed even though the cow's tile blocks the step, so
         // the avatar turns to face it.
         if (Math.abs(dx) + Math.abs(dy) > 1 && !s.isFree(x, y)) {
            // another cow is in the way: go round it
            way = way < 2 ? (dx > 0 ? 3 : 2) : (dy > 0 ? 0 : 1);
         }
         Emu.key(gs, ARROWS[way]);
      }
      frame(gs);
   }

   static int far(GameState s, int i) {
      // The tile distance, |dx| + |dy|.
      return Math.abs(s.units[i].tileX - s.player.tileX) + Math.abs(s.units[i].tileY - s.player.tileY);
   }

   /** Waits until the frame that took the key has moved the cows (their step follows the keys). */
   static void frame(final GameScreen gs) throws InterruptedException {
      final int now = gs.state.frameNo;
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return gs.state.frameNo != now;
         }
      });
      // The extra 20 ms lets the cows' step follow the frame.
      Thread.sleep(20L);
   }

   /** The field minigame in state q (3 banner, 4 ranking and result panel) for more than 5 frames. */
   static Emu.Cond shown(final CowMinigame cm, final int q) {
      return new Emu.Cond() {
         boolean met() {
            return cm.countQ == q && cm.frame > 5;
         }
      };
   }
}
