import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NewGameTest {
   @Test
   public void newGameRunsTheIntroAndOpensTheBoard() throws Exception {
      GameScreen gs = Play.gameMenu(0);
      Play.slot(0, Play.menu(1002));
      Play.step(Play.menu(1002), -3, new Emu.Cond() {
         boolean met() {
            return Play.gs.menu.selectedIndex == 0;
         }
      });
      Play.step(Play.menu(1002), -5, Play.loader(13));
      Play.intro();
      Emu.shot("/tmp/h4a-board.png");
      assertEquals(2, gs.state.gameType);
      assertEquals(2007, gs.state.year);
      assertEquals(1, gs.state.month);
      assertEquals(1, gs.state.dayCount);
   }
}
