public class StoryData {
   static String[][] stockGoalTexts;
   static String[][][] sceneLayouts;
   static String[][][] altSceneLayouts;
   static String[][][][] dialogueTable;
   static String[] storyTexts;
   static String[][] dialogueSpeakers;
}
