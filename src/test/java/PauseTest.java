/*
 * Makes another Displayable current so that the game canvas is hidden. The game then pauses and
 * stops its music. Showing the canvas again keeps it paused until fire resumes both the sound and
 * the menu's frames.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;

public class PauseTest {
   /** Going to the background stops the music and shows the notice; fire resumes. */
   @Test
   public void hiddenGamePausesAndFireResumes() throws Exception {
      final GameScreen gs = Emu.toMenu();
      Display display = Display.getDisplay(gs.host);
      display.setCurrent(new Form("call"));
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return gs.paused;
         }
      });
      assertEquals(Player.PREFETCHED, gs.sound.players[0].getState());
      display.setCurrent(gs);
      // The wait lets a frame draw; a black pixel at (20, 20) shows the notice is up and the game
      // is still paused.
      Thread.sleep(300L);
      assertEquals(0, Emu.rgb(20, 20));
      assertTrue(gs.paused);
      Emu.key(gs, -5);
      assertFalse(gs.paused);
      assertEquals(Player.STARTED, gs.sound.players[0].getState());
      final int frame = gs.menu.tickFrame;
      // After resuming, tickFrame must advance again and the first menu row's frame colour must
      // come back.
      assertTrue(Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return gs.menu.tickFrame > frame + 2 && Emu.rgb(gs.centerX - 58, gs.centerY - 68 + 11) == 0x966E3C;
         }
      }));
   }
}
