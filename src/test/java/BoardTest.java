import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BoardTest {
   @Test
   public void theClockMovesTheDayMonthAndYearOn() throws Exception {
      final GameScreen gs = Play.gameMenu(0);
      Play.slot(0, Play.menu(1002));
      Play.step(Play.menu(1002), -3, new Emu.Cond() {
         boolean met() {
            return gs.menu.selectedIndex == 0;
         }
      });
      Play.step(Play.menu(1002), -5, Play.loader(13));
      Play.intro();
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return gs.state.dayCount == 2;
         }
      });
      assertEquals(1, gs.state.month);
      assertEquals(0, gs.state.clock / 100);
      // the popup stops the clock; on the last day of the year, closing it lets the year end
      Play.step(Play.BOARD, -6, new Emu.Cond() {
         boolean met() {
            return gs.state.popupOpen;
         }
      });
      gs.state.month = 12;
      gs.state.dayCount = 31;
      Play.key(-7);
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return gs.state.year == 2008;
         }
      });
      assertEquals(1, gs.state.month);
      assertEquals(1, gs.state.dayCount);
   }
}
