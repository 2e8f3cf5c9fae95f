import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TutorialRunTest {
   /** Fire until step mode's pages are down. */
   static void read(GameScreen gs, int mode) throws InterruptedException {
      assertTrue(Emu.waitFor(TutorialTest.page(mode, 0)));
      // Also stops when the tutorial is gone, which happens after its last pages.
      while (gs.tutorial != null && gs.tutorial.pageShown) {
         Emu.key(gs, -5);
      }
   }

   @Test
   public void theTutorialRunsThroughItsStepsToTheEndAndPlayGoesOn() throws Exception {
      final GameScreen gs = TutorialTest.newTutorial();
      read(gs, 1);
      // 1 the menu, 2 the field, 3 a step, 4 a good bought in the shop, 5 the storage
      Emu.key(gs, -6);
      read(gs, 2);
      // Moves down to the field row, as step 2 asks.
      while (gs.state.popupSelection != 3) {
         Emu.key(gs, -2);
      }
      Emu.key(gs, -5);
      read(gs, 3);
      Emu.key(gs, -1);
      read(gs, 4);
      Play.popup(4);
      Emu.waitFor(Play.screen(3));
      // Two fires buy the first good from the shop's first row, as in ShopTest.
      Emu.key(gs, -5);
      Emu.key(gs, -5);
      read(gs, 5);
      Play.step(Play.screen(3), -7, Play.BOARD);
      Play.popup(6);
      read(gs, 6);
      Play.step(Play.screen(8), -7, Play.BOARD);
      // 6 the switch routing event, won from the list: linked mode ends it through the tutorial
      Play.playEvent(5, 4);
      final DirectMinigame dm = gs.state.switchGame;
      Play.step(DirectTest.phase(dm, 5), -5, DirectTest.phase(dm, 1));
      DirectTest.route(gs, dm, true);
      Play.step(DirectTest.shown(dm, 4), -5, Play.screen(7));
      assertEquals(1, gs.state.entries[4].result);
      // 7 the pipe flood event, won on its first board
      read(gs, 7);
      while (gs.state.selected != 6) {
         Emu.key(gs, -2);
      }
      Emu.key(gs, -5);
      Play.step(Play.screen(7), 49, Play.minigame(1));
      final FloodMinigame fl = gs.state.floodGame;
      Play.step(FloodTest.count(fl, 6), -5, FloodTest.count(fl, 7));
      // A fixed key sequence that wins this particular first board; any other board layout needs
      // new keys.
      int[] keys = new int[]{-4, -1, -1, -1, -5, -1, -5};
      for (int i = 0; i < keys.length; ++i) {
         Emu.key(gs, keys[i]);
      }
      Play.step(FloodTest.count(fl, 6), -5, FloodTest.shown(fl, 3));
      Play.step(FloodTest.shown(fl, 3), -5, Play.screen(7));
      // 8 the last pages end it: the game goes on on the board without it
      read(gs, 8);
      assertFalse(gs.tutorialOn);
      assertNull(gs.tutorial);
      Emu.waitFor(Play.BOARD);
      final int day = gs.state.dayCount;
      // A day change shows the calendar runs on after the tutorial is gone.
      assertTrue(Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return gs.state.dayCount != day;
         }
      }));
   }
}
