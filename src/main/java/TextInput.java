/**
 * Keeps an editable char buffer with a cursor and a fill length. setCapacity or setText size the
 * buffer, insertChar and backspace shift the text after the cursor to insert or delete there, and
 * each edit sets needsRedraw, which callers read through isRedrawNeeded. A lastKey of -2, set by
 * reset and measure, makes insertChar drop the '#' char. enabled is set by reset and enable and
 * cleared by disable, while active changes only through setActive.
 */
public class TextInput {
   private static final boolean debug = false;
   public static final int maskFull = 255;
   public static final int modeNumeric = 0;
   public static final int modeAlpha = 0;
   public static final int modeSymbol = 0;
   public static final int modeMixed = 0;
   public static final int modeNone = 0;
   public static final int maskByte = 255;
   public char[] buffer = null;
   public int length;
   private int capacity;
   private int cursor;
   private int modeIndex = 0;
   private int modeMask = 0;
   private static final int[] modes = {0, 0, 0, 0, 0};
   /**
    * It is -2 after reset or measure and 0 after setText; insertChar drops '#' only while it is
    * -2.
    */
   private int lastKey = 0;
   private int count = 0;
   private boolean active = false;
   public int pending = 0;
   private int anchor = 0;
   private boolean needsRedraw = true;
   private boolean enabled = true;
   /**
    * keyAt reads this by index, so only 0 to 12 are valid.
    */
   public char[] symbols = new char[]{'/', '?', '!', '.', '~', '(', ')', '%', '^', '-', '*', '+', '#'};
   boolean readOnly;
   boolean pendingSymbol = false;

   public boolean isEnabled() {
      return this.enabled;
   }

   public boolean isRedrawNeeded() {
      return this.needsRedraw;
   }

   public void disable() {
      this.enabled = false;
      this.needsRedraw = false;
   }

   /**
    * The buffer stays null with capacity 0 until setCapacity, setText or clearAll runs.
    */
   public TextInput(int size) {
   }

   /**
    * Returns {-1, -1} in every case; on the way it empties the text and leaves active false and
    * lastKey at -2.
    */
   public int[] measure() {
      int[] result = new int[]{-1, -1};
      int[] sizes = new int[0];
      this.setActive(true);
      this.setText(null, 0, 0);
      this.lastKey = -2;

      try {
         for(int i = 0; i < sizes.length; ++i) {
         }

         this.setActive(false);
      } catch (Exception e) {
      }

      return result;
   }

   public void reset(int mode) {
      this.lastKey = -2;
      this.enabled = true;
      this.refresh();
   }

   public int getCount() {
      return this.count;
   }

   public void clear() {
      this.buffer = null;
      this.capacity = 0;
      this.cursor = 0;
      this.length = 0;
   }

   /**
    * A buffer is made only when size reaches capacity, and it is one char longer so the 0 after
    * the text fits: from capacity 0, size 5 gives a 6-char buffer and capacity 5. A null source
    * just empties the text and keeps the old buffer.
    */
   public void setText(char[] source, int start, int size) {
      this.length = 0;
      this.cursor = 0;
      this.lastKey = 0;
      if (source != null) {
         if (size >= this.capacity) {
            this.buffer = new char[size + 1];
            this.capacity = size;
         }

         for(int i = 0; i < size; ++i) {
            this.buffer[i] = source[start + i];
         }

         this.buffer[size] = 0;
         this.length = size;
         this.cursor = size;
      }

      this.refresh();
   }

   /**
    * Drops the old contents; a capacity of zero or less leaves no buffer, so insertChar refuses
    * every char.
    */
   public void setCapacity(int capacity) {
      this.capacity = capacity;
      if (capacity <= 0) {
         this.buffer = null;
      } else {
         this.buffer = new char[capacity];
      }

      this.cursor = 0;
      this.length = 0;
   }

   public void refresh() {
      if (this.active) {
      }

   }

   public void setActive(boolean active) {
      this.active = active;
      if (active) {
         this.refresh();
      }

   }

   public void onEvent(int event) {
   }

   private void checkEvent(int event) {
      if (this.active) {
      }

   }

   public String getTitle() {
      return GameScreen.emptyLabel;
   }

   public void setTitle(String title) {
   }

   /**
    * Returns the live buffer itself, or null when there is none; the 0 after the text is written
    * only when capacity leaves room for it.
    */
   public char[] getText() {
      if (this.capacity > this.length) {
         this.buffer[this.length] = 0;
      }

      return this.buffer;
   }

   /**
    * Steps modeIndex round modes until an entry shares a bit with modeMask or the search is back
    * at its start. With every entry of modes at 0, it runs the full cycle and ends where it began.
    */
   private void nextMode() {
      int start = this.modeIndex;

      do {
         this.modeIndex = (this.modeIndex + 1) % modes.length;
      } while((this.modeMask & modes[this.modeIndex]) == 0 && start != this.modeIndex);

      this.reset(modes[this.modeIndex]);
   }

   /**
    * A mask of 0 is ignored and keeps the old mask and mode.
    */
   public void setMode(int mask) {
      if (mask != 0) {
         this.modeMask = mask;
         this.nextMode();
      }

   }

   public int getCapacity() {
      return this.capacity;
   }

   public int getLength() {
      return this.length;
   }

   public int getOffset() {
      return 0;
   }

   public void setCursor(int cursor) {
      this.cursor = cursor;
   }

   public int getCursor() {
      return this.cursor;
   }

   /**
    * Inserting 'b' into "ac" with the cursor at 1 moves 'c' to index 2 and gives "abc", with
    * cursor 2 and length 3. Once length has reached capacity the char is dropped silently;
    * pendingSymbol is cleared either way.
    */
   public void insertChar(char c) {
      this.pendingSymbol = false;
      if (this.lastKey != -2 || c != '#') {
         // The chars from the cursor on move one slot right to make room.
         if (this.cursor <= this.length && this.length < this.capacity) {
            System.arraycopy(this.buffer, this.cursor, this.buffer, this.cursor + 1, this.length - this.cursor);
            this.buffer[this.cursor++] = c;
            ++this.length;
            this.needsRedraw = true;
         }

      }
   }

   public void backspace() {
      // Removes the char before the cursor; the chars after it move one slot left.
      if (this.cursor != 0) {
         --this.cursor;
         --this.length;
         // For "abc" with cursor 2, cursor and length become 1 and 2, 'c' moves to index 1 and
         // index 2 is zeroed, giving "ac".
         System.arraycopy(this.buffer, this.cursor + 1, this.buffer, this.cursor, this.length - this.cursor);
         this.buffer[this.length] = 0;
         this.needsRedraw = true;
      }
   }

   public void clearAll() {
      // An existing buffer is only cut to empty at index 0, keeping its later chars and size;
      // without one, a buffer of capacity plus one chars is made.
      if (this.buffer != null) {
         this.buffer[0] = 0;
      } else {
         this.buffer = new char[this.capacity + 1];
      }

      this.cursor = 0;
      this.length = 0;
      this.needsRedraw = true;
      this.pendingSymbol = false;
   }

   public void replaceLast(char c) {
      // Overwrites the char just before the cursor without changing length; at cursor 0 nothing
      // changes.
      if (this.cursor != 0) {
         this.buffer[this.cursor - 1] = c;
         this.needsRedraw = true;
      }

   }

   public char keyAt(int index) {
      return this.symbols[index];
   }

   public void markDirty() {
      this.needsRedraw = true;
   }

   public void enable() {
      this.enabled = true;
   }

   public void onSelect(int index) {
   }

   public void onToggle(boolean on) {
   }

   public String getPlaceholder() {
      return null;
   }

   public void setPlaceholder(String text) {
   }

   public String getSuffix() {
      return null;
   }

   public boolean isActive() {
      return this.active;
   }
}
