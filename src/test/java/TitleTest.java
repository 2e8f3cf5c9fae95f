import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class TitleTest {
   /** With sound on, the title plays its music and blinks the prompt; fire opens the menu. */
   @Test
   public void titlePlaysMusicBlinksThePromptAndFireOpensTheMenu() throws Exception {
      final GameScreen gs = Emu.start();
      // The left soft key answers the prompt with sound on, at volume 3.
      Emu.key(gs, -6);
      assertEquals(3, gs.soundVolume);
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return gs.stageIndex == 2;
         }
      });
      assertEquals(Player.STARTED, gs.sound.players[0].getState());
      // the white prompt (/anykey.png) is hidden one frame in four
      boolean shown = false;
      boolean hidden = false;
      // Up to 100 polls 15 ms apart, about 1.5 s, stopping once both states have been seen.
      for (int i = 0; i < 100 && !(shown && hidden); i++) {
         // This pixel lies on the prompt; a white pixel means it is drawn.
         if (Emu.rgb(120, 270) == 0xFFFFFF) {
            shown = true;
         } else {
            hidden = true;
         }
         Thread.sleep(15L);
      }
      assertTrue(shown && hidden);
      Emu.key(gs, -5);
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return gs.stageIndex == 3;
         }
      });
      assertEquals(3, gs.stageIndex);
      assertEquals(0, gs.menu.sceneId);
   }
}
