import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TutorialTest {
   static Emu.Cond page(final int step, final int page) {
      return new Emu.Cond() {
         boolean met() {
            TutorialScreen t = Play.gs.tutorial;
            // pageShown tells a page on screen apart from a step waiting for its action.
            return Play.gs.tutorialOn && t != null && t.step == step && t.page == page && t.pageShown;
         }
      };
   }

   /** New game on slot 0, the intro's last panel answered into the tutorial. */
   static GameScreen newTutorial() throws InterruptedException {
      final GameScreen gs = Play.gameMenu(0);
      Play.slot(0, Play.menu(1002));
      // Moves the intro's choice to index 0 before firing.
      Play.step(Play.menu(1002), -3, new Emu.Cond() {
         boolean met() {
            return gs.menu.selectedIndex == 0;
         }
      });
      Play.step(Play.menu(1002), -5, Play.loader(13));
      Play.intro(true);
      return gs;
   }

   @Test
   public void theTutorialShowsItsStepsOverTheGameAndASaveContinuesThem() throws Exception {
      final GameScreen gs = newTutorial();
      assertTrue(Emu.waitFor(page(1, 0)));
      // while a page is up the keys only turn it: the menu does not open
      Emu.key(gs, -6);
      assertFalse(gs.state.popupOpen);
      Emu.key(gs, -5);
      assertTrue(page(1, 1).met());
      Emu.key(gs, -5);
      assertFalse(gs.tutorial.pageShown);
      // step 1 asks for the menu, step 2 for the field
      Play.step(Play.BOARD, -6, page(2, 0));
      Emu.key(gs, -5);
      while (gs.state.popupSelection != 3) {
         Emu.key(gs, -2);
      }
      Play.step(Play.BOARD, -5, page(3, 0));
      // Choosing the field sets game type 1.
      assertEquals(1, gs.state.gameType);
      Emu.key(gs, -5);
      // saved at step 3, the slot continues into the tutorial at step 3, page 0
      Play.saveAndContinue(14);
      assertEquals(1, gs.slotSummaries[0][6]);
      assertTrue(page(3, 0).met());
   }
}
