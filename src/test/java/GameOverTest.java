import static org.junit.Assert.assertNull;

import org.junit.Test;

public class GameOverTest {
   /** Money run out: at the next day the game-over scene plays its line and the game-over screen, whose fire ends the game to the title. */
   @Test
   public void aGameOverSceneEndsTheGameToTheTitle() throws Exception {
      final GameScreen gs = Play.newGame();
      gs.state.fundAmount = 0;
      // Scene 31 showing its lines; fire goes through them to the game-over screen (phase 8).
      Emu.waitFor(Play.scene(31, 2));
      Play.until(-5, Play.scene(31, 8));
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return gs.state.directionScene.mode == 3;
         }
      });
      Emu.shot("/tmp/gameover.png");
      Play.step(Play.scene(31, 8), -5, Play.loader(1));
      Play.step(Play.loader(1), -5, Play.title(2));
      // Ending to the title drops the game state.
      assertNull(gs.state);
   }
}
