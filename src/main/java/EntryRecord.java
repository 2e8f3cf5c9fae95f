/**
 * One event of the year: GameState makes six, sets kind i in month i + 2, counts each play and
 * stores the last minigame result.
 */
public class EntryRecord {
   boolean openFlag;
   int typeId;
   int levelValue;
   int playCount;
   int month;
   int result;
}
