import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** When the game starts a minigame, and how what it wins or loses reaches the record. */
public class MinigameRulesTest {
   GameScreen gs;

   GameState game() throws Exception {
      GameState s = Play.freshState();
      gs = Play.gs;
      // Phase 1 is the playing phase; checkEvents is called from it.
      s.phase = 1;
      return s;
   }

   @Test
   public void yearlyEventsStartOnTheFifteenthFrom2008AndTrainingItemsStartTheirMinigame() throws Exception {
      GameState s = game();
      // February is the cow fight's month; 2007 has no yearly events, the 14th is not the day
      s.year = 2007;
      s.month = 2;
      s.dayCount = 15;
      s.checkEvents();
      s.year = 2008;
      s.dayCount = 14;
      s.checkEvents();
      // Both calls above left the phase as it was.
      assertEquals(1, s.phase);
      s.dayCount = 15;
      s.checkEvents();
      assertEquals(2, s.phase);
      assertEquals(9, s.screenType);
      assertEquals(3, gs.menuType);
      assertEquals(2008, gs.params[0]);
      // Entry 0 is February's; a start counts a play.
      assertEquals(1, s.entries[0].playCount);
      assertTrue(s.cowFightGame != null);

      // the store's use: a good (2) helps the units grow, the race's training item (7) starts it
      s = game();
      s.start(8);
      s.stockCounts[2] = 1;
      s.stockCounts[7] = 1;
      // Storage rows are one past the stock index: row 3 is good 2, row 8 item 7.
      s.selected = 3;
      // Fire opens the use panel; down and fire confirm.
      s.storageKeys(-5);
      s.storageKeys(-2);
      s.storageKeys(-5);
      assertEquals(1, s.phase);
      assertEquals(0, s.stockCounts[2]);
      s.selected = 8;
      s.storageKeys(-5);
      s.storageKeys(-2);
      s.storageKeys(-5);
      assertEquals(2, s.phase);
      assertEquals(0, s.stockCounts[7]);
      assertEquals(3, s.screenType);
      assertEquals(6, gs.menuType);
      // params[0] holds the item that started the race.
      assertEquals(7, gs.params[0]);
   }

   @Test
   public void mayJuneAndJulyPlayTheFieldRoutingAndPipeMinigamesAndFarmEventsComeOnTheField() throws Exception {
      // the yearly events of May, June and July: the crazy cow on the field, the switch routing,
      // the pipe flood
      int[] screenTypes = new int[]{12, 4, 1};
      for (int m = 5; m <= 7; ++m) {
         GameState s = game();
         s.year = 2008;
         s.month = m;
         s.dayCount = 15;
         s.checkEvents();
         assertEquals(2, s.phase);
         assertEquals(screenTypes[m - 5], s.screenType);
         assertEquals(3, gs.menuType);
         // Entries count from February: May is entry 3, June 4, July 5.
         assertEquals(m - 2, s.minigameEntry);
         assertTrue(m != 5 || s.fieldGame.fieldMode == 4);
      }
      // a farm event (menuType 4) on the 25th, only while the player is on the field and no
      // tutorial runs: obstacles in odd months, the virus in even ones, the pipe flood in May and
      // September
      int[] months = new int[]{3, 4, 9};
      int[] kinds = new int[]{9, 10, 1};
      for (int k = 0; k < 3; ++k) {
         GameState s = game();
         s.year = 2007;
         s.month = months[k];
         s.dayCount = 25;
         // Not on the field (gameType 1) and then with the tutorial on, nothing starts; only the
         // third call does.
         s.checkEvents();
         s.gameType = 1;
         gs.tutorialOn = true;
         s.checkEvents();
         assertEquals(1, s.phase);
         gs.tutorialOn = false;
         s.checkEvents();
         assertEquals(2, s.phase);
         assertEquals(4, gs.menuType);
         assertEquals(-1, s.minigameEntry);
         // The flood is told by its screen type, the field events by their field mode.
         assertEquals(kinds[k], kinds[k] == 1 ? s.screenType : s.fieldGame.fieldMode);
      }
   }

   @Test
   public void winsAndLossesReachTheRecordWithinTheirLimits() throws Exception {
      GameState s = game();
      // a yearly event won: 2008's row gives 50 money, 100 experience and 5 on attribute 33,
      // which stops at 100; the skill stops at 100 too
      gs.menuType = 3;
      MenuScreen m = new MenuScreen(gs, false);
      s.money = s.fundAmount;
      s.attributes[33] = 98;
      s.skillLevels[6] = 100;
      BinaryReader r = new BinaryReader("IDH_EVENTMINIGAMERESULT_TABLE.HEX");
      r.seek(0);
      m.loadStats(r);
      m.applyGain(6);
      m.adjustCounter(0);
      s.saveRecords();
      // Saved twice, the asserts below still show a single win's gains.
      s.saveRecords();
      assertEquals(1050, s.fundAmount);
      assertEquals(100, s.rankValue);
      assertEquals(100, s.statusTable[8]);
      assertEquals(100, s.statusTable[6]);
      assertTrue(m.full);
      assertEquals(1, s.statusTable[16]);
      // lost: 2 off the skill, never below 0; the wins never below 0 either
      s.skillLevels[6] = 1;
      // 1 - 2 stops at 0.
      m.applyCost(6);
      m.adjustCounter(1);
      // The wins go from 1 to 0 and stay at 0.
      m.adjustCounter(1);
      assertEquals(0, s.statusTable[6]);
      assertEquals(0, s.statusTable[16]);
      // training: the prize up to 100, and 30 off the energy, won or lost
      gs.menuType = 6;
      m = new MenuScreen(gs, false);
      s.skillLevels[4] = 99;
      m.bonus = 3;
      // 99 + 3 stops at 100; the cost then takes 2: 98.
      m.applyGain(4);
      m.applyCost(4);
      assertEquals(98, s.statusTable[4]);
      // Two costs of 30 so far, this one and the lost event's, and the energy goes below 0.
      assertEquals(-60, s.statusTable[12]);
   }
}
