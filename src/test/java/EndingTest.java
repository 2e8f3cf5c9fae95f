import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class EndingTest {
   /** After the last year, its goal met, the ending: the first answer leads to ending 35, the epilogue (code 19) and the staff roll, then the title with its banner. */
   @Test
   public void anEndingRunsTheStaffRollAndReturnsToTheTitle() throws Exception {
      final GameScreen gs = Play.newGame();
      // The last day of the last year, after which the ending comes.
      Play.date(2015, 12, 31);
      Emu.waitFor(Play.scene(26, 2));
      Play.until(-5, Play.scene(26, 5));
      Emu.shot("/tmp/ending1.png");
      // 49 is key '1', the first answer.
      Play.step(Play.scene(26, 5), 49, Play.scene(27, 2));
      // fire leaves the ending's banner at once: wait for it without pressing
      Play.until(-5, Play.scene(35, -1));
      Emu.waitFor(Play.scene(35, 2));
      // This lets the scene draw before the shot.
      Thread.sleep(300L);
      Emu.shot("/tmp/ending2.png");
      Play.until(-5, Play.scene(19, 7));
      Thread.sleep(1000L);
      Emu.shot("/tmp/ending3.png");
      Emu.waitFor(Play.loader(1));
      Play.step(Play.loader(1), -5, Play.title(2));
      // Going back to the title drops the game state.
      assertNull(gs.state);
      // the banner counts up to bannerLength, then the title takes fire again
      assertEquals(30, gs.bannerLength);
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            // bannerFrame is -1 once the banner has counted to bannerLength.
            return gs.bannerFrame == -1;
         }
      });
      Play.step(Play.title(2), -5, Play.menu(0));
   }
}
