/**
 * Holds one set of status values for a GameScreen. copyFrom copies all nineteen value fields from
 * another snapshot but keeps this snapshot's own game reference.
 */
public class StatusSnapshot {
   public int state;
   public int stage;
   public boolean poisoned;
   public boolean stunned;
   public int tileX;
   public int growthRate;
   int stageCost;
   public int areaBonus;
   public int kind;
   public int gold;
   public int level;
   public int sickFrames;
   public int hunger;
   public int boostPercent;
   public int progress;
   public int maxGold;
   public int tileY;
   public int virusTime;
   public int wisdom;
   GameScreen game;

   public StatusSnapshot(GameScreen game) {
      this.game = game;
   }

   /**
    * A field added to the class must also be copied here, or the copy keeps its old value.
    */
   public void copyFrom(StatusSnapshot other) {
      this.state = other.state;
      this.stage = other.stage;
      this.poisoned = other.poisoned;
      this.stunned = other.stunned;
      this.tileX = other.tileX;
      this.stageCost = other.stageCost;
      this.growthRate = other.growthRate;
      this.areaBonus = other.areaBonus;
      this.kind = other.kind;
      this.gold = other.gold;
      this.level = other.level;
      this.boostPercent = other.boostPercent;
      this.sickFrames = other.sickFrames;
      this.hunger = other.hunger;
      this.progress = other.progress;
      this.maxGold = other.maxGold;
      this.tileY = other.tileY;
      this.virusTime = other.virusTime;
      this.wisdom = other.wisdom;
   }
}
