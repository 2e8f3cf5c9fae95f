import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** When the calendar starts which story scene, on a game state of the running MIDlet. */
public class StoryRulesTest {
   GameScreen gs;
   GameState s;

   /** The day change to year.month.day on the board; the scene started, if any, must fit its layout row by row. */
   void day(int year, int month, int day) {
      // Phase 1 again before each check, so a scene from the previous call (phase 7) does not
      // count for this date.
      s.phase = 1;
      s.year = year;
      s.month = month;
      s.dayCount = day;
      s.checkStory();
      if (s.phase == 7) {
         rows();
      }
   }

   /** Every row of the scene in play has a cell per sprite of its layout, then its text, and loads. */
   void rows() {
      DirectionScene ds = s.directionScene;
      for (int i = 1; i <= ds.rowCount; i++) {
         assertEquals(ds.itemCount + 1, ds.table[i - 1].length);
         ds.rowIndex = i;
         ds.loadRow(i);
      }
   }

   /**
    * Checks only as many codes as are given; a trailing 0 proves no second scene was queued.
    */
   void codes(int... codes) {
      for (int i = 0; i < codes.length; i++) {
         assertEquals(codes[i], gs.storyCodes[i]);
      }
   }

   @Test
   public void theCalendarStartsTheStoryTheGoalsTheGameOversAndTheEnding() throws Exception {
      s = Play.freshState();
      gs = Play.gs;
      // the story, three scenes a year from 2007 on the first of months 8, 10 and 12
      for (int k = 0; k < GameState.STORY_CODES.length; k++) {
         // For example, k = 0, 1, 2 give 2007-08, 2007-10 and 2007-12, and k = 3 gives 2008-08.
         day(2007 + k / 3, 8 + k % 3 * 2, 1);
         assertEquals(7, s.phase);
         codes(GameState.STORY_CODES[k], 0);
      }
      // A day other than the first, a month outside 8, 10 and 12, and a later year start nothing.
      day(2007, 8, 2);
      assertEquals(1, s.phase);
      day(2007, 9, 1);
      assertEquals(1, s.phase);
      day(2014, 10, 1);
      assertEquals(1, s.phase);
      // from 2008 the year's goal scene raises the goal by its row, when the last goal was met
      day(2008, 1, 1);
      codes(37);
      assertEquals(1000, s.goals[5]);
      // One below the goal of 1000 just raised, so the goal stays.
      s.fundAmount = 999;
      day(2009, 1, 1);
      codes(38);
      assertEquals(1000, s.goals[5]);
      // after the last year: the ending when its goal is met, else the verdict by the share held
      s.goals[5] = 8000;
      s.fundAmount = 8000;
      day(2016, 1, 1);
      codes(26, 27, 28, 29, 30);
      // Scene 26 is already loaded; this loop walks the other four ending scenes, indexes 1 to 4.
      for (gs.storyIndex = 1; gs.storyIndex < 5; gs.storyIndex++) {
         s.directionScene.runStage(1);
         s.directionScene.runStage(2);
         rows();
      }
      // 2666 is just under a third of the goal 8000 (8000 / 3 = 2666.67); 2667 reaches it; 7999 is
      // one short of the goal.
      s.fundAmount = 2666;
      day(2016, 1, 1);
      codes(32);
      s.fundAmount = 2667;
      day(2016, 1, 1);
      codes(33);
      s.fundAmount = 7999;
      day(2016, 1, 1);
      codes(34);
      // money run out, on any day
      s.fundAmount = 0;
      // An arbitrary date, to show the check does not depend on the calendar.
      day(2010, 5, 17);
      codes(31);
      // the endings and the epilogue the scenes run themselves
      s.startStory(new byte[]{11}, new byte[]{35});
      rows();
      s.startStory(new byte[]{12}, new byte[]{36});
      rows();
      s.startStory(new byte[]{1}, new byte[]{19});
      rows();
   }
}
