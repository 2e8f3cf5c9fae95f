public class StoryData {
   static String[][] stockGoalTexts;
   static String[][][] sceneLayouts;
   // intro layouts by level-1: {itemCount, field image set, sheet count, map, title}, then per sheet {slot, sprite image base, sprite name}
   static String[][][] altSceneLayouts = new String[][][]{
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
   static String[][] dialogueSpeakers;
}
