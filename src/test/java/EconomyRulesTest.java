import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules of the shop, the store and the units' growth, on a game state of the running MIDlet. */
public class EconomyRulesTest {
   GameState game() throws Exception {
      // TrackTimer reaches the state through the screen
      GameState s = Play.freshState();
      s.year = 2007;
      s.month = 10;
      return s;
   }

   @Test
   public void theShopSellsAtTheSeasonsRateWhileMoneyStockAndRoomLast() throws Exception {
      GameState s = game();
      s.start(3);
      // October is tier 3: 85%
      s.fundAmount = 200;
      // Each purchase takes two fire presses.
      s.shopKeys(-5);
      s.shopKeys(-5);
      // 200 - 115 = 85, so the item's price of 100 is 85 at 85%.
      assertEquals(115, s.fundAmount);
      assertEquals(1, s.stockCounts[0]);
      // too little money, then none left in the shop: nothing changes
      s.fundAmount = 84;
      s.shopKeys(-5);
      s.shopKeys(-5);
      assertEquals(84, s.fundAmount);
      s.fundAmount = 1000;
      s.shopCounts[0] = 0;
      s.shopKeys(-5);
      s.shopKeys(-5);
      assertEquals(1000, s.fundAmount);
      assertEquals(1, s.stockCounts[0]);
      // the units tab puts a unit of the row's kind, growing, in the first empty slot
      s.shopKeys(-4);
      s.shopKeys(-2);
      s.shopKeys(-5);
      s.shopKeys(-5);
      // 1000 - 490 = 510, so a unit's price of 600 is 510 at 85%.
      assertEquals(490, s.fundAmount);
      assertEquals(3, s.units[0].state);
      assertEquals(1, s.units[0].kind);
      // with all nine slots taken the purchase is refused
      for (int i = 0; i < 9; i++) {
         s.units[i].state = 3;
      }
      s.shopKeys(-5);
      s.shopKeys(-5);
      assertEquals(490, s.fundAmount);
   }

   @Test
   public void theStoreSellsAndUsesItsItemsAndGrownUnitsFillIt() throws Exception {
      GameState s = game();
      s.start(8);
      s.addUnit(0, 0);
      s.stockCounts[1] = 2;
      s.stockCounts[4] = 1;
      // item 1 sells for 75 at 85%
      s.storageKeys(-2);
      s.storageKeys(-5);
      s.storageKeys(-5);
      // 75 at 85% is 63.75, cut to 63: 1000 + 63 = 1063.
      assertEquals(1063, s.fundAmount);
      // using one makes each growing unit grow a quarter faster
      s.storageKeys(-5);
      s.storageKeys(-2);
      s.storageKeys(-5);
      assertEquals(0, s.stockCounts[1]);
      // Only the growing unit in slot 0 gets the boost; the empty slot 1 stays at 0.
      assertEquals(25, s.units[0].boostPercent);
      assertEquals(0, s.units[1].boostPercent);
      // item 4 is only sold; an empty row does nothing
      s.storageKeys(-5);
      s.storageKeys(-5);
      // Firing on the now empty row 1 changes nothing.
      assertEquals(0, s.stockCounts[1]);
      s.selected = 5;
      s.storageKeys(-5);
      s.storageKeys(-2);
      s.storageKeys(-5);
      assertEquals(1, s.stockCounts[4]);
      // a unit at the end of its growth gives an item 4 and grows again on its tile
      s.units[0].tileX = 5;
      // Stage 12 with progress at stageCost is the end of the growth.
      s.units[0].stage = 12;
      s.units[0].progress = s.units[0].stageCost;
      s.grow();
      assertEquals(2, s.stockCounts[4]);
      assertEquals(3, s.units[0].state);
      // The unit starts again at stage 6 with its boost cleared.
      assertEquals(6, s.units[0].stage);
      assertEquals(0, s.units[0].boostPercent);
      assertEquals(5, s.units[0].tileX);
   }
}
