import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StoryTest {
   /** On the first of August 2007 the calendar's first story scene plays its lines, then the board comes back. */
   @Test
   public void aStorySceneStartsAtItsDateAndReturnsToTheBoard() throws Exception {
      final GameScreen gs = Play.newGame();
      // The next day change moves the date to August 1.
      Play.date(2007, 7, 31);
      Emu.waitFor(Play.scene(1, 2));
      assertEquals(2007, gs.state.year);
      assertEquals(8, gs.state.month);
      assertEquals(1, gs.state.dayCount);
      // Gives the scene time to paint its line before the screenshot.
      Thread.sleep(300L);
      Emu.shot("/tmp/story1.png");
      // its second row is the first line of DialogueScript's scene 1
      assertEquals(DialogueScript.scenes[0][1][5][2], gs.state.directionScene.currentLine);
      Play.until(-5, Play.BOARD);
      assertEquals(1, gs.state.phase);
      Emu.shot("/tmp/story2.png");
   }
}
