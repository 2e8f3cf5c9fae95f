import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IntroTest {
   GameScreen gs;

   // waits for the next frame, so the frame that met the last condition is done with its key
   void key(int code) throws InterruptedException {
      final long frame = gs.lastPaintTime;
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return gs.lastPaintTime != frame;
         }
      });
      gs.keyPressed(code);
      gs.keyReleased(code);
   }

   // presses a key once the condition before holds, then waits for the condition after
   void step(Emu.Cond before, int code, Emu.Cond after) throws InterruptedException {
      Emu.waitFor(before);
      key(code);
      Emu.waitFor(after);
   }

   Emu.Cond scene(final int layoutType, final int layoutIndex) {
      return new Emu.Cond() {
         boolean met() {
            DirectionScene ds = gs.state == null ? null : gs.state.directionScene;
            return ds != null && ds.layoutType == layoutType && ds.layoutIndex == layoutIndex;
         }
      };
   }

   Emu.Cond introStep(final int n, final int layoutType) {
      return new Emu.Cond() {
         boolean met() {
            DirectionScene ds = gs.state == null ? null : gs.state.directionScene;
            return ds != null && ds.introStep == n && ds.layoutType == layoutType;
         }
      };
   }

   Emu.Cond menu(final int stage, final int menuScene) {
      return new Emu.Cond() {
         boolean met() {
            return gs.sceneId == 1 && gs.stageIndex == stage && (menuScene < 0 || gs.menu.sceneId == menuScene);
         }
      };
   }

   @Test
   public void newGameIntroRunsToTheGameLoader() throws Exception {
      gs = Emu.start();
      // sound prompt (off), title, main menu row 0, new game row 0, slot 0, confirm
      step(menu(1, -1), -7, menu(2, -1));
      step(menu(2, -1), -5, menu(3, 0));
      step(menu(3, 0), -5, menu(3, 1));
      while (gs.menu.selectedIndex != 0) {
         step(menu(3, 1), -1, menu(3, 1));
      }
      step(menu(3, 1), -5, menu(3, 1000));
      step(menu(3, 1000), -5, menu(3, 1002));
      key(-3);
      step(new Emu.Cond() {
         boolean met() {
            return gs.menu.selectedIndex == 0;
         }
      }, -5, new Emu.Cond() {
         boolean met() {
            return gs.menuState == 13 && gs.inDialog;
         }
      });
      key(-5);
      // step 1: a dialogue scene; the hero walks, one line is read, '#' skips the rest
      step(scene(2, 3), -5, scene(2, 4));
      step(scene(2, 4), 35, introStep(2, 9));
      // steps 2-6: full-screen texts
      for (int n = 2; n < 7; n++) {
         step(introStep(n, 9), -5, introStep(n + 1, n + 1 < 7 ? 9 : 0));
      }
      // step 7: the three names get their defaults, then the two choice panels
      Emu.waitFor(scene(2, 5));
      assertEquals(DocomoUtil.getInsideText(841), gs.dollarText);
      assertEquals(DocomoUtil.getInsideText(842), gs.ampText);
      assertEquals(DocomoUtil.getInsideText(843), gs.atText);
      key(35); // no skipping in the last step: the choices must be made
      step(scene(2, 5), -5, scene(5, 6));
      step(scene(5, 6), 50, scene(2, 8));
      step(scene(2, 8), -5, scene(11, 9));
      step(scene(11, 9), 49, scene(2, 10));
      step(scene(2, 10), -5, new Emu.Cond() {
         boolean met() {
            return gs.menuState != 13;
         }
      });
      assertEquals(14, gs.menuState);
      assertEquals(0, gs.choiceValue);
      assertTrue(gs.fromMenu);
   }
}
