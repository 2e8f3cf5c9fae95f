/*
 * Both tests drive the running MIDlet from its main menu to an exit and check afterwards that it
 * is no longer the current MIDlet. The second test also catches the text the platform shows
 * through a message listener. Emu.toMenu restarts the game when an earlier test has ended it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class ExitTest {
   /** The exit dialog asks twice, then ends the MIDlet. */
   @Test
   public void exitDialogEndsTheMidlet() throws Exception {
      final GameScreen gs = Emu.toMenu();
      Emu.key(gs, -1);
      Emu.key(gs, -5);
      assertEquals(14, gs.menu.sceneId);
      assertEquals(0, gs.splash.exitPage);
      // The first press of -7 turns exitPage from 0 to 1, and the second ends the MIDlet.
      Emu.key(gs, -7);
      assertEquals(1, gs.splash.exitPage);
      Emu.key(gs, -7);
      assertTrue(MIDletBridge.getCurrentMIDlet() != gs.host);
   }

   /** "more games" hands the portal URL to the platform, then ends the MIDlet. */
   @Test
   public void moreGamesOpensThePortalThenExits() throws Exception {
      // A one-element array lets the anonymous listener hand the message text back to the test.
      final String[] url = new String[1];
      Message.addListener(new MessageListener() {
         public void showMessage(int level, String title, String text, Throwable t) {
            url[0] = text;
         }
      });
      final GameScreen gs = Emu.toMenu();
      Emu.key(gs, -2);
      Emu.key(gs, -2);
      Emu.key(gs, -5);
      assertEquals(13, gs.menu.sceneId);
      Emu.key(gs, -6);
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return url[0] != null && MIDletBridge.getCurrentMIDlet() != gs.host;
         }
      });
      assertTrue(url[0].endsWith("http://portal.example/go/more"));
      assertTrue(MIDletBridge.getCurrentMIDlet() != gs.host);
   }
}
