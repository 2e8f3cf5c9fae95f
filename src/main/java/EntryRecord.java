public class EntryRecord {
   boolean openFlag;
   int typeId;
   int levelValue;
   int countValue;
   int timerValue;
   int stateValue;
}
