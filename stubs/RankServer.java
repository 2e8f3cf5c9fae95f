/*
 * RankServer: a STAND-IN for the game's ranking server, for runs and tests on this machine only.
 * It is not the real server and knows nothing of it beyond what RankNetworkClient sends and reads.
 * It listens on the loopback address, reads the client's registration and request packets
 * (int32 length | 20-byte phone id | int32 command | payload, big-endian) and answers each from
 * what it was sent and what it holds in memory: registered phones and ranking records. The game
 * sends only its registration and the 0x30 ranking request, so those are all it answers.
 *
 * Start:  java stubs/RankServer.java [port]      (port 15026 unless given)
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RankServer {

   /** One ranking record, as a 0x30 request sends it. */
   static class Record {
      String phone, ownerName, ownerNick, name;
      long time;
      int score, stage, order;
   }

   final Set<String> phones = new HashSet<>();
   final Map<String, Record> records = new LinkedHashMap<>();
   int arrivals;

   public static void main(String[] args) throws IOException {
      int port = args.length > 0 ? Integer.parseInt(args[0]) : 15026;
      ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
      System.out.println("RankServer (stand-in) listening on 127.0.0.1:" + port);
      System.out.flush();
      RankServer state = new RankServer();
      while (true) {
         final Socket s = server.accept();
         new Thread(() -> state.serve(s)).start();
      }
   }

   void serve(Socket s) {
      try (Socket socket = s) {
         DataInputStream in = new DataInputStream(socket.getInputStream());
         DataOutputStream out = new DataOutputStream(socket.getOutputStream());
         while (true) {
            int length;
            try {
               length = in.readInt();
            } catch (EOFException e) {
               return;
            }
            byte[] rest = new byte[length - 4];
            in.readFully(rest);
            DataInputStream p = new DataInputStream(new ByteArrayInputStream(rest));
            String phone = str(p);
            int cmd = p.readInt();
            byte[] reply;
            synchronized (this) {
               reply = answer(phone, cmd, p);
            }
            System.out.println("RankServer: " + phone + " cmd 0x" + Integer.toHexString(cmd) + (reply == null ? "" : ", answered " + reply.length + " bytes"));
            if (reply != null) {
               out.write(reply);
               out.flush();
            }
            // the client sends one request after its registration; a pong (0xFF) needs no answer
            if (cmd != 0x01 && cmd != 0xFF) {
               return;
            }
         }
      } catch (IOException e) {
         System.out.println("RankServer: " + e);
      }
   }

   /** The answer to one packet, or null when it needs none. */
   byte[] answer(String phone, int cmd, DataInputStream p) throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream o = new DataOutputStream(bytes);
      o.writeInt(0);
      o.writeInt(cmd);
      switch (cmd) {
         case 0x01: {
            int version = p.readInt();
            phones.add(phone);
            fixed(o, phone, 20);
            fixed(o, "stand-in ranking server, version " + version + " client, " + phones.size() + " phones, " + records.size() + " records", 512);
            break;
         }
         case 0x30: {
            Record r = new Record();
            r.phone = phone;
            r.ownerName = str(p);
            r.ownerNick = str(p);
            r.name = str(p);
            r.time = p.readLong();
            r.score = p.readInt();
            r.stage = p.readInt();
            r.order = arrivals++;
            records.put(phone, r);
            o.writeInt(records.size());
            // three groups of the same records: by score, by stage, by time (earlier first on ties)
            List<Comparator<Record>> orders = new ArrayList<>();
            orders.add(Comparator.comparingInt((Record x) -> -x.score));
            orders.add(Comparator.comparingInt((Record x) -> -x.stage));
            orders.add(Comparator.comparingLong((Record x) -> -x.time));
            for (int g = 0; g < 3; g++) {
               List<Record> ranked = new ArrayList<>(records.values());
               ranked.sort(orders.get(g).thenComparingInt(x -> x.order));
               // places 1-5, then the sender's own place
               Record[] shown = new Record[6];
               int[] ranks = new int[6];
               for (int i = 0; i < 5 && i < ranked.size(); i++) {
                  shown[i] = ranked.get(i);
                  ranks[i] = i + 1;
               }
               shown[5] = r;
               ranks[5] = ranked.indexOf(r) + 1;
               o.writeInt(g);
               for (int i = 0; i < 6; i++) {
                  o.writeInt(shown[i] == null ? 0 : shown[i].score);
               }
               for (int i = 0; i < 6; i++) {
                  fixed(o, shown[i] == null ? "" : shown[i].name, 20);
               }
               for (int i = 0; i < 6; i++) {
                  o.writeLong(shown[i] == null ? 0 : shown[i].time);
               }
               for (int i = 0; i < 6; i++) {
                  o.writeInt(shown[i] == null ? 0 : ranks[i]);
               }
            }
            break;
         }
         default:
            // 0xFF (the client's answer to a ping) gets no answer
            return null;
      }
      byte[] reply = bytes.toByteArray();
      int n = reply.length;
      reply[0] = (byte) (n >> 24);
      reply[1] = (byte) (n >> 16);
      reply[2] = (byte) (n >> 8);
      reply[3] = (byte) n;
      return reply;
   }

   /** A 20-byte (or other fixed) string field, zero-padded, as the client reads it. */
   static void fixed(DataOutputStream o, String s, int size) throws IOException {
      byte[] b = s.getBytes(StandardCharsets.UTF_8);
      byte[] field = new byte[size];
      System.arraycopy(b, 0, field, 0, Math.min(b.length, size));
      o.write(field);
   }

   static String str(DataInputStream p) throws IOException {
      byte[] field = new byte[20];
      p.readFully(field);
      return new String(field, StandardCharsets.UTF_8).trim();
   }
}
