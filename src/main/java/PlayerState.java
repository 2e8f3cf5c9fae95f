/**
 * Plain mutable state record; count and tickCount are set by neither init nor copyFrom.
 */
public class PlayerState {
   int width;
   int height;
   int startWidth;
   int startHeight;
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
    * Start sizes keep the given width and height; mode, phase, flags and the others keep their old
    * values.
    */
   public void init(int width, int height) {
      this.width = width;
      this.startWidth = width;
      this.height = height;
      this.startHeight = height;
      this.steps = 0;
      this.index = 0;
      this.limit = 11;
      this.tries = 0;
      this.active = true;
   }

   /**
    * Field-by-field copy that leaves count and tickCount as they were in this object.
    */
   public void copyFrom(PlayerState other) {
      this.width = other.width;
      this.height = other.height;
      this.startWidth = other.startWidth;
      this.startHeight = other.startHeight;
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
