import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NewGameTest {
   @Test
   public void newGameRunsTheIntroAndOpensTheBoard() throws Exception {
      GameScreen gs = Play.newGame();
      assertEquals(4, gs.sceneId);
      assertEquals(1, gs.state.phase);
      assertEquals(2, gs.state.gameType);
      assertEquals(2007, gs.state.year);
      assertEquals(1, gs.state.month);
      assertEquals(1, gs.state.dayCount);
   }
}
