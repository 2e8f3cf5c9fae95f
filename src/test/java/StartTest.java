import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.media.Player;

import org.junit.Test;

public class StartTest {
   /** The sound prompt (right soft key: sound off) and the logo animation, up to the title. */
   @Test
   public void midletShowsAndPaintsTheGameScreen() throws Exception {
      final GameScreen gs = Emu.start();
      assertSame(gs, Emu.current());
      assertEquals(1, gs.sceneId);
      assertEquals(1, gs.stageIndex);
      Emu.key(gs, -7);
      assertEquals(0, gs.soundVolume);
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return gs.introState == 2;
         }
      });
      assertEquals(2, gs.stageIndex);
      // the logo animation ran its 60 frames before the title
      assertEquals(1, gs.splash.state);
      assertEquals(60, gs.splash.animTick);
      // With sound off, the title music's player never starts (TitleTest checks it started with
      // sound on).
      assertNotEquals(Player.STARTED, gs.sound.players[0].getState());
   }

   /** The game's texts are read a line each: a leading empty line and a last line with no newline count too. */
   @Test
   public void textLinesAreCutAtEachNewline() {
      // The resource "\nb\nc" has no final newline and gives three lines: "", "b" and "c".
      assertArrayEquals(new String[]{"", "b", "c"}, DocomoUtil.loadLines("/lines.txt"));
   }
}
