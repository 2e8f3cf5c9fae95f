import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GoalTest {
   static Emu.Cond line(final String text) {
      return new Emu.Cond() {
         boolean met() {
            // Scene 37 showing lines, with this text on screen; the same text anywhere else does
            // not match.
            return Play.scene(37, 2).met() && text.equals(Play.gs.state.directionScene.currentLine);
         }
      };
   }

   /** The first of January 2008 plays the year's goal scene: its two lines are the year's goal texts and the goal rises, saved with the record. */
   @Test
   public void theGoalSceneSetsTheYearsGoalWhichIsSaved() throws Exception {
      final GameScreen gs = Play.newGame();
      // New Year's Eve 2007, so the next day is the first of 2008.
      Play.date(2007, 12, 31);
      Emu.waitFor(Play.scene(37, 2));
      assertEquals(1000, gs.state.goals[5]);
      // the rows before the envoy's line move the figures and go on by themselves
      assertTrue(Emu.waitFor(line(StoryData.stockGoalTexts[0][1])));
      // The line gets time on screen before the shot.
      Thread.sleep(300L);
      Emu.shot("/tmp/goal1.png");
      Play.step(line(StoryData.stockGoalTexts[0][1]), -5, line(StoryData.stockGoalTexts[0][2]));
      Play.until(-5, Play.BOARD);
      assertTrue(Play.BOARD.met());
      // saved on the board, then continued from the title
      Play.saveAndContinue(4);
      assertEquals(2008, gs.state.year);
      assertEquals(1000, gs.state.goals[5]);
   }
}
