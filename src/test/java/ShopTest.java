import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShopTest {
   @Test
   public void aPurchaseIsStoredSoldAndKeptThroughASave() throws Exception {
      final GameScreen gs = Play.newGame();
      Play.popup(4);
      Emu.waitFor(Play.screen(3));
      // fire on the first good, then the popup's first row: it costs 100 at January's 130%
      Emu.key(gs, -5);
      assertEquals(1000000, gs.state.selected);
      Emu.key(gs, -5);
      // 1000 less 100 at 130%: 1000 - 130 = 870.
      assertEquals(870, gs.state.fundAmount);
      assertEquals(8, gs.state.shopCounts[0]);
      assertEquals(1, gs.state.stockCounts[0]);
      Play.step(Play.screen(3), -7, Play.BOARD);
      // the store keeps it; its popup's first row sells it for 50 at 130%
      Play.popup(6);
      Emu.waitFor(Play.screen(8));
      Emu.key(gs, -5);
      assertEquals(10000, gs.state.selected);
      Emu.key(gs, -5);
      assertEquals(0, gs.state.stockCounts[0]);
      // 870 plus 50 at 130%: 870 + 65 = 935.
      assertEquals(935, gs.state.fundAmount);
      Play.step(Play.screen(8), -7, Play.BOARD);
      // Read before the save, so the continue must also restore unit 1's column.
      final int x = gs.state.units[1].tileX;
      // save, leave to the title and continue the slot: the record comes back
      Play.saveAndContinue(4);
      assertEquals(935, gs.state.fundAmount);
      assertEquals(8, gs.state.shopCounts[0]);
      assertEquals(0, gs.state.stockCounts[0]);
      assertEquals(3, gs.state.units[1].state);
      assertEquals(x, gs.state.units[1].tileX);
   }
}
