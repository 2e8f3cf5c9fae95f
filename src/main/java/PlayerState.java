/**
 * Holds a current tile position, the start it was placed at, and a set of counters and flags. init
 * places it and restarts the per-run counters, and copyFrom clones another instance field by
 * field.
 */
public class PlayerState {
   int tileX;
   int tileY;
   int startTileX;
   int startTileY;
   int count;
   int tickCount;
   int limit;
   int offset;
   int mark;
   int mode;
   public boolean active;
   int phase;
   int steps;
   int flags;
   public int tries;
   public int depth;
   public byte code;
   public int index;

   public PlayerState() {
   }

   /**
    * Start positions keep the given tileX and tileY; mode, phase, flags and the others keep their old
    * values.
    */
   public void init(int tileX, int tileY) {
      this.tileX = tileX;
      this.startTileX = tileX;
      this.tileY = tileY;
      this.startTileY = tileY;
      this.steps = 0;
      this.index = 0;
      this.limit = 11;
      this.tries = 0;
      this.active = true;
   }

   /**
    * count and tickCount are not copied, so they keep this instance's own values.
    */
   public void copyFrom(PlayerState other) {
      this.tileX = other.tileX;
      this.tileY = other.tileY;
      this.startTileX = other.startTileX;
      this.startTileY = other.startTileY;
      this.limit = other.limit;
      this.offset = other.offset;
      this.mark = other.mark;
      this.mode = other.mode;
      this.active = other.active;
      this.phase = other.phase;
      this.steps = other.steps;
      this.flags = other.flags;
      this.tries = other.tries;
      this.depth = other.depth;
      this.code = other.code;
      this.index = other.index;
   }
}
