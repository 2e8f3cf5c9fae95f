import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class NewGameTest {
   @Test
   public void newGameRunsTheIntroAndOpensTheBoard() throws Exception {
      GameScreen gs = Play.newGame();
      // the intro named the three characters and its last panel chose the game, not the tutorial
      assertEquals(DocomoUtil.getInsideText(841), gs.dollarText);
      assertEquals(DocomoUtil.getInsideText(842), gs.ampText);
      assertEquals(DocomoUtil.getInsideText(843), gs.atText);
      // 1 is the second answer, the game, which Play.intro picks.
      assertEquals(1, gs.choiceValue);
      assertFalse(gs.tutorialChosen);
      assertEquals(4, gs.sceneId);
      assertEquals(1, gs.state.phase);
      assertEquals(2, gs.state.gameType);
      assertEquals(2007, gs.state.year);
      assertEquals(1, gs.state.month);
      assertEquals(1, gs.state.dayCount);
   }
}
