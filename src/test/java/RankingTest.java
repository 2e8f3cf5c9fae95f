import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class RankingTest {
   @Test
   public void theRankingRowSendsTheBestSavedRecordAndShowsTheRankingOrAnError() throws Exception {
      // Binding port 0 yields a free port. It is closed at once, so the first fire finds nothing
      // listening there.
      ServerSocket probe = new ServerSocket(0);
      int port = probe.getLocalPort();
      probe.close();
      System.setProperty("rank.url", "socket://localhost:" + port);
      // a saved slot 0 whose record has a score
      final GameScreen gs = Play.newGame();
      // This comes back below as the record's score, 4321.
      gs.state.statusTable[8] = 4321;
      Play.popup(0);
      Play.popup(1);
      Play.step(Play.loader(1), -5, Play.title(2));
      // the ranking row's confirm panel, then fire: no server yet, the error panel shows
      Play.gameMenu(2);
      Play.step(Play.menu(20), -5, Play.menu(25));
      // Gives the failed connection time to bring up the error panel before the screenshot.
      Thread.sleep(500L);
      Emu.shot("target/rank-error.png");
      // a server that takes the registration and resets the connection: the failed read shows the
      // error panel at once, not after the 10 s wait
      final ServerSocket reset = new ServerSocket(port);
      new Thread() {
         public void run() {
            try {
               Socket s = reset.accept();
               // Waits until the client has sent its registration bytes, so the reset hits the
               // client's read.
               new DataInputStream(s.getInputStream()).readFully(new byte[36]);
               // A zero linger makes close send a TCP reset instead of a normal shutdown, so the
               // client's read fails at once.
               s.setSoLinger(true, 0);
               s.close();
            } catch (Exception e) {
            }
         }
      }.start();
      Play.step(Play.menu(25), -5, Play.menu(20));
      long start = System.currentTimeMillis();
      Play.step(Play.menu(20), -5, Play.menu(25));
      // Well under the 10 s wait, so the error came from the reset read, not a timeout.
      assertTrue(System.currentTimeMillis() - start < 5000L);
      reset.close();
      // the stand-in started as the README says; any key goes back to the confirm panel
      Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/RankServer.java", String.valueOf(port)).redirectErrorStream(true).start();
      try {
         final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
         // The first line is printed only after the server socket is bound, so reading it waits
         // until the server is ready.
         out.readLine();
         // Keeps draining the server's output so a full pipe never blocks it.
         Thread drain = new Thread() {
            public void run() {
               try {
                  for (String line; (line = out.readLine()) != null; ) {
                     System.out.println(line);
                  }
               } catch (Exception e) {
               }
            }
         };
         // A daemon thread, so it never keeps the test JVM alive.
         drain.setDaemon(true);
         drain.start();
         Play.step(Play.menu(25), -5, Play.menu(20));
         Play.step(Play.menu(20), -5, Play.menu(22));
         Thread.sleep(500L);
         Emu.shot("target/rank.png");
         // the only record is the slot's: first place and the player's own place
         RankNetworkClient client = gs.menu.rankClient;
         assertEquals(gs.slotTexts[0][1], client.groupNames[0][0]);
         assertEquals(4321, client.groupScores[0][0]);
         assertEquals(gs.slotTexts[0][1], client.groupNames[0][5]);
         assertEquals(4321, client.groupScores[0][5]);
         assertEquals(1, client.groupRanks[0][5]);
      } finally {
         // In finally, so the server never outlives a failed assertion.
         server.destroy();
      }
   }
}
