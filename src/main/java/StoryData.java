/**
 * Story tables, all kept as strings, so numeric fields must be parsed before use. Each layout
 * header's sheet count equals the number of sheet rows after it: scene 11 has "5" and five rows,
 * and the intro has "2" and two rows. In a script step, the text entry comes last, after one entry
 * per sprite. The intro steps have two sprite entries, so each row has length 3. Script code 2 is
 * null and has no steps. The goal table covers eight years, the scene table twelve levels, and the
 * story texts five codes. An index past any of these throws. The staff roll's type 10 row marks
 * its end and stays last.
 */
public class StoryData {
   // the yearly goals by year - 2008: {what the goal (goals[5]) rises by, the envoy's line, the player's line}
   static String[][] stockGoalTexts = new String[][]{
      {"1000", "goal 0.1", "goal 0.2"},
      {"1000", "goal 1.1", "goal 1.2"},
      {"1000", "goal 2.1", "goal 2.2"},
      {"1000", "goal 3.1", "goal 3.2"},
      {"1000", "goal 4.1", "goal 4.2"},
      {"1000", "goal 5.1", "goal 5.2"},
      {"1000", "goal 6.1", "goal 6.2"},
      {"1000", "goal 7.1", "goal 7.2"}
   };
   // story layouts by level-1, in the form of introSceneLayouts; field image set 1 changes the map's tiles by month
   static String[][][] sceneLayouts = new String[][][]{
      {{"6", "0", "3", "story", "scene 1"}, {"0", "0", "dircha_hero"}, {"1", "1", "dircha_1"}, {"2", "2", "dircha_2"}},
      {{"5", "0", "2", "story", "scene 2"}, {"0", "0", "dircha_hero"}, {"1", "1", "dircha_1"}},
      {{"2", "1", "2", "story", "scene 3"}, {"0", "0", "dircha_hero"}, {"1", "1", "dircha_1"}},
      {{"4", "0", "4", "story", "scene 4"}, {"0", "0", "dircha_hero"}, {"1", "1", "dircha_1"}, {"2", "2", "dircha_2"}, {"3", "3", "dircha_3"}},
      {{"2", "1", "2", "story", "scene 5"}, {"0", "0", "dircha_hero"}, {"1", "1", "dircha_1"}},
      {{"3", "0", "3", "story", "scene 6"}, {"0", "0", "dircha_hero"}, {"1", "1", "dircha_1"}, {"2", "2", "dircha_2"}},
      {{"2", "1", "2", "story", "scene 7"}, {"0", "0", "dircha_hero"}, {"1", "1", "dircha_1"}},
      {{"2", "1", "2", "story", "scene 8"}, {"0", "0", "dircha_hero"}, {"1", "1", "dircha_1"}},
      {{"2", "0", "2", "story", "scene 9"}, {"0", "0", "dircha_hero"}, {"1", "1", "dircha_1"}},
      {{"2", "0", "2", "story", "scene 10"}, {"0", "0", "dircha_hero"}, {"1", "1", "dircha_1"}},
      {{"8", "1", "5", "story", "scene 11"}, {"0", "0", "dircha_hero"}, {"1", "1", "dircha_1"}, {"2", "2", "dircha_2"}, {"3", "3", "dircha_3"}, {"4", "4", "dircha_4"}},
      {{"6", "1", "3", "story", "scene 12"}, {"0", "0", "dircha_hero"}, {"1", "1", "dircha_1"}, {"2", "2", "dircha_2"}}
   };
   // intro layouts by level-1: {itemCount, field image set, sheet count, map, title}, then per sheet {slot, sprite image base, sprite name}
   static String[][][] introSceneLayouts = new String[][][]{
      {{"2", "0", "2", "intro", "title 1"}, {"0", "0", "dircha_hero"}, {"1", "1", "store"}}
   };
   // intro scripts by code-1, one row per step: per sprite {visible (50/51 choice, 100-102 name), anim, move, speech icon}, then {name side, speaker, text}
   static String[][][][] dialogueTable = new String[][][][]{
      {
         {{"1", "0", "0", "-1"}, {"1", "0", "0", "-1"}, {"0", "$", "intro 1.1"}},
         {{"1", "0", "3", "-1"}, {"1", "0", "0", "-1"}, {"0", "$", ""}},
         {{"1", "0", "0", "0"}, {"1", "0", "0", "-1"}, {"0", "$", "intro 1.3"}},
         {{"1", "0", "0", "-1"}, {"1", "0", "0", "0"}, {"1", "speaker 1.4", "intro 1.4"}}
      },
      null,
      {
         {{"1", "0", "0", "-1"}, {"1", "1", "0", "-1"}, {"0", "$", "intro 3.1"}},
         {{"100", "0", "0", "-1"}, {"1", "1", "0", "-1"}, {"0", "$", "intro 3.2"}},
         {{"1", "0", "0", "-1"}, {"101", "1", "0", "-1"}, {"1", "speaker 3.3", "intro 3.3"}},
         {{"102", "0", "0", "-1"}, {"1", "1", "0", "-1"}, {"0", "$", "intro 3.4"}},
         {{"1", "0", "0", "0"}, {"1", "1", "0", "-1"}, {"0", "$", "intro 3.5"}},
         {{"50", "0", "0", "-1"}, {"1", "1", "0", "-1"}, {"1", "speaker 3.6", "intro 3.6"}},
         {{"1", "0", "0", "-1"}, {"1", "1", "0", "0"}, {"1", "speaker 3.7", "intro 3.7"}},
         {{"1", "0", "0", "-1"}, {"1", "1", "0", "0"}, {"1", "speaker 3.8", "intro 3.8"}},
         {{"51", "0", "0", "-1"}, {"1", "1", "0", "-1"}, {"1", "speaker 3.9", "intro 3.9"}},
         {{"1", "0", "0", "0"}, {"1", "1", "0", "-1"}, {"0", "$", "intro 3.10"}}
      }
   };
   // full-screen intro texts by code-1
   static String[] storyTexts = new String[]{"story 1", "story 2", "story 3", "story 4", "story 5"};
   // the staff roll: {row type (1 header, 3 text, 4 the player's ($) or the rival's (&) name, 10 end), text}
   static String[][] staffRoll = new String[][]{
      {"1", "staff 0"}, {"3", "staff 1"}, {"3", "staff 2"}, {"1", "staff 3"}, {"4", "$"}, {"4", "&"}, {"3", "staff 6"}, {"10", ""}
   };
}
