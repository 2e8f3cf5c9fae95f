import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FieldTest {
   @Test
   public void theAvatarWalksUpToTheFenceAndTheUnitsGrow() throws Exception {
      final GameScreen gs = Play.newGame();
      // Row 3 of the popup is the field.
      Play.popup(3);
      Emu.waitFor(Play.screen(1));
      // the avatar starts on its spawn point (7, 15); row 16 is the last the fence leaves open
      assertEquals(15, gs.state.player.tileY);
      // -2 moves down one row; the second press is stopped by the fence, and the avatar still
      // faces down (0).
      Emu.key(gs, -2);
      assertEquals(16, gs.state.player.tileY);
      Emu.key(gs, -2);
      assertEquals(16, gs.state.player.tileY);
      assertEquals(0, gs.state.direction);
      // a new game's three units stand on their spawn points and grow
      assertEquals(3, gs.state.units[2].state);
      final int stage = gs.state.units[0].stage;
      assertTrue(Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return gs.state.units[0].stage > stage;
         }
      }));
      // -7 leaves the field for the board.
      Play.step(Play.screen(1), -7, Play.BOARD);
   }
}
