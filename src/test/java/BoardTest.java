import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BoardTest {
   @Test
   public void theClockMovesTheDayMonthAndYearOn() throws Exception {
      final GameScreen gs = Play.newGame();
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return gs.state.dayCount == 2;
         }
      });
      assertEquals(1, gs.state.month);
      // clock / 100 is 0 this early in the day.
      assertEquals(0, gs.state.clock / 100);
      // the popup stops the clock; set on the last day of the year, closing it lets the year end
      Play.step(Play.BOARD, -6, new Emu.Cond() {
         boolean met() {
            return gs.state.popupOpen;
         }
      });
      gs.state.month = 12;
      gs.state.dayCount = 31;
      // -7 closes the popup and the clock runs again.
      Play.key(-7);
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return gs.state.year == 2008;
         }
      });
      // The date wraps to January 1st of the new year.
      assertEquals(1, gs.state.month);
      assertEquals(1, gs.state.dayCount);
   }
}
