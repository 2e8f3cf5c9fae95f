import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ListTest {
   @Test
   public void theListAndTheBoardOpenAnEventsDetail() throws Exception {
      final GameScreen gs = Play.newGame();
      Play.popup(5);
      Emu.waitFor(Play.screen(7));
      // Sub-mode 3 is the list itself; fire on a row opens its detail (sub-mode 2).
      assertEquals(3, gs.state.subMode);
      Emu.key(gs, -2);
      Emu.key(gs, -5);
      assertEquals(true, gs.state.popupOpen);
      assertEquals(2, gs.state.selected);
      // -7 closes the detail; a second -7 leaves the list.
      Emu.key(gs, -7);
      Play.step(Play.screen(7), -7, Play.BOARD);
      // fire on the board: the detail of the year's next event (February's) over the board
      Play.step(Play.BOARD, -5, Play.screen(7));
      assertEquals(2, gs.state.subMode);
      assertEquals(1, gs.state.selected);
      Play.step(Play.screen(7), -5, Play.BOARD);
   }
}
