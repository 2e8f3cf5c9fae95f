/**
 * Static text tables. The texts are placeholders that name their index.
 */
public class StringTable {
   // loading tips: five groups, one picked at random, then one line of it
   static String[][] texts = new String[][]{{"tip 0.0", "tip 0.1"}, {"tip 1.0", "tip 1.1"}, {"tip 2.0", "tip 2.1"}, {"tip 3.0", "tip 3.1"}, {"tip 4.0", "tip 4.1"}};
   // help tree, 30 rows (GameScreen.rowsTotal): key, child key, parent key (-1 at the root),
   // cursor restored in the parent list on back (the main menu row for the root rows), label or
   // body text ('|' breaks a line); a key with one row is a paged text
   static String[][] menuData = new String[][]{
      {"0", "1", "-1", "1", "help 1"},
      {"0", "2", "-1", "1", "help 2"},
      {"0", "3", "-1", "1", "help 3"},
      {"0", "4", "-1", "1", "help 4"},
      {"0", "5", "-1", "1", "help 5"},
      {"1", "11", "0", "0", "help 1.1"},
      {"1", "12", "0", "0", "help 1.2"},
      {"1", "13", "0", "0", "help 1.3"},
      {"2", "21", "0", "1", "help 2.1"},
      {"2", "22", "0", "1", "help 2.2"},
      {"2", "23", "0", "1", "help 2.3"},
      {"3", "31", "0", "2", "help 3.1"},
      {"3", "32", "0", "2", "help 3.2"},
      {"3", "33", "0", "2", "help 3.3"},
      {"4", "41", "0", "3", "help 4.1"},
      {"4", "42", "0", "3", "help 4.2"},
      {"4", "43", "0", "3", "help 4.3"},
      {"5", "-1", "0", "4", "help 5 (1)|help 5 (2)|help 5 (3)|help 5 (4)|help 5 (5)|help 5 (6)|help 5 (7)|help 5 (8)"},
      {"11", "-1", "1", "0", "help 1.1 (1)|help 1.1 (2)|help 1.1 (3)|help 1.1 (4)|help 1.1 (5)|help 1.1 (6)|help 1.1 (7)|help 1.1 (8)"},
      {"12", "-1", "1", "1", "help 1.2"},
      {"13", "-1", "1", "2", "help 1.3"},
      {"21", "-1", "2", "0", "help 2.1"},
      {"22", "-1", "2", "1", "help 2.2"},
      {"23", "-1", "2", "2", "help 2.3"},
      {"31", "-1", "3", "0", "help 3.1"},
      {"32", "-1", "3", "1", "help 3.2"},
      {"33", "-1", "3", "2", "help 3.3"},
      {"41", "-1", "4", "0", "help 4.1"},
      {"42", "-1", "4", "1", "help 4.2"},
      {"43", "-1", "4", "2", "help 4.3"}};
   // the switch-routing maps by screen (5-9 small, 10-14 tall, 15-19 wide) and the table's map
   // variant (0-4): two maps, variant 0 and the others, serve every screen
   static String[] miniGameResourceNames = new String[]{"mini_game_direct_0.brm", "mini_game_direct_1.brm", "mini_game_direct_1.brm", "mini_game_direct_1.brm", "mini_game_direct_1.brm", "mini_game_direct_0.brm", "mini_game_direct_1.brm", "mini_game_direct_1.brm", "mini_game_direct_1.brm", "mini_game_direct_1.brm", "mini_game_direct_0.brm", "mini_game_direct_1.brm", "mini_game_direct_1.brm", "mini_game_direct_1.brm", "mini_game_direct_1.brm", "mini_game_direct_0.brm", "mini_game_direct_1.brm", "mini_game_direct_1.brm", "mini_game_direct_1.brm", "mini_game_direct_1.brm"};
   // the switch routing's first-play help ('|' breaks a line)
   static String textBlock = "direct help 1|direct help 2|direct help 3|direct help 4|direct help 5|direct help 6";
   // the pipe flood's first-play help: its start, after the first water, when nothing was done
   static String[] lines = new String[]{"flood help 0", "flood help 1", "flood help 2"};
}
