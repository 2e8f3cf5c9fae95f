import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest {
   @Test
   public void midletShowsAndPaintsTheGameScreen() throws Exception {
      final GameScreen gs = Emu.start();
      assertSame(gs, Emu.current());
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return gs.sceneId == 1;
         }
      });
      assertEquals(1, gs.sceneId);
   }
}
