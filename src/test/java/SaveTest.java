import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SaveTest {
   @Test
   public void anEmptySlotStartsANewGameThatSavesAndContinues() throws Exception {
      final GameScreen gs = Play.gameMenu(1);
      // continue on the empty slot 1 offers a new game
      Play.slot(1, Play.menu(1003));
      Play.step(Play.menu(1003), -5, Play.loader(13));
      Play.intro();
      // Day 2 means the calendar has run on the board before the record is changed.
      Emu.waitFor(new Emu.Cond() {
         boolean met() {
            return gs.state.dayCount == 2;
         }
      });
      // a value of the record, then the popup's save
      gs.state.fundAmount = 1234;
      // names of four three-byte characters each, 39 bytes with their terminators
      gs.atText = "\uac00\ub098\ub2e4\ub77c";
      gs.ampText = "\ub9c8\ubc14\uc0ac\uc544";
      gs.dollarText = "\uc790\ucc28\uce74\ud0c0";
      Play.popup(0);
      // Taken after the save, so continuing must give back exactly this day.
      int day = gs.state.dayCount;
      // leave to the title, then continue: slot 0 is empty, slot 1 shows year and month
      Play.popup(1);
      Play.step(Play.loader(1), -5, Play.title(2));
      Play.gameMenu(1);
      // 0 in the summary marks slot 0 as empty.
      assertEquals(0, gs.slotSummaries[0][0]);
      assertEquals(2007, gs.slotSummaries[1][0]);
      assertEquals(1, gs.slotSummaries[1][1]);
      assertEquals(gs.atText, gs.slotTexts[1][0]);
      assertEquals(gs.ampText, gs.slotTexts[1][1]);
      assertEquals(gs.dollarText, gs.slotTexts[1][2]);
      Play.slot(1, Play.loader(4));
      Play.step(Play.loader(4), -5, Play.BOARD);
      assertEquals(2007, gs.state.year);
      assertEquals(1, gs.state.month);
      assertEquals(day, gs.state.dayCount);
      assertEquals(1234, gs.state.fundAmount);
   }
}
