public class StringTable {
   static String[][] texts;
   static String[][] menuData;
   static String[] miniGameResourceNames;
   static String textBlock;
   static String[] lines;
}
