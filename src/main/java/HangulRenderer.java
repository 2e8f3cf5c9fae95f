/*
 * Draws strings in white onto one Graphics shared by every instance through the static canvas
 * field, which each constructor overwrites. drawText stores the wrap width, measures the string
 * with DocomoUtil char widths, shifts the start x for the anchor and hands off to drawLine.
 * drawLine draws char by char and wraps back to the start x 14 pixels lower. After drawing,
 * cursorY holds the y of the last line so a caller can place what follows beneath it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HangulRenderer {
   private final int charWidth;
   private final int charHeight;
   private final int shadowOffset;
   private final int baseX;
   public final int lineSpacing;
   private final int gap;
   private final int tabWidth;
   private final int boxPadding;
   private final int marginX;
   private final int marginY;
   private final int iconWidth;
   private final int iconHeight;
   private final int rowGap;
   private final int maxDigit;
   private final int cellWidth;
   private final int cellHeight;
   private final int cursorWidth;
   private final int cursorHeight;
   private final int hangulBase;
   private final int rowHeight;
   private final int colGap;
   private final int colHeight;
   private final int borderSize;
   private final int tabStop;
   private final int indentX;
   private final int indentY;
   private final int spacing;
   private final int scale;
   private final int fillColor;
   private final int accent;
   private final int textLeft;
   private final int textTop;
   private final int textRight;
   private Image[] icons;
   /**
    * Wrap width: drawLine and drawWrapped start a new line once x passes the start x plus
    * lineWidth minus 10. drawText overwrites it on every call.
    */
   int lineWidth;
   int lineLimit;
   private int screenWidth;
   private int screenHeight;
   private String[] jamoNames;
   /**
    * Static, so all renderers draw on the Graphics passed to the most recently built one.
    */
   public static Graphics canvas;
   char[] consonants;
   char[] vowels;
   /**
    * The y of the last line drawn by drawLine or drawWrapped; it equals the start y when nothing
    * wrapped.
    */
   public int cursorY;

   public HangulRenderer(Graphics graphics, int screenWidth, int screenHeight) {
      // Most of these sizes are not read within this class; drawing uses DocomoUtil widths and
      // fixed steps instead.
      this.charWidth = 9;
      this.charHeight = 11;
      this.shadowOffset = 10;
      this.baseX = 6;
      this.lineSpacing = 15;
      this.gap = 5;
      this.tabWidth = 7;
      this.boxPadding = 7;
      this.marginX = 9;
      this.marginY = 5;
      this.iconWidth = 7;
      this.iconHeight = 5;
      this.rowGap = 7;
      this.maxDigit = 133;
      this.cellWidth = 7;
      this.cellHeight = 7;
      this.cursorWidth = 7;
      this.cursorHeight = 6;
      this.hangulBase = 133;
      this.rowHeight = 5;
      this.colGap = 6;
      this.colHeight = 5;
      this.borderSize = 6;
      this.tabStop = 12;
      this.indentX = 9;
      this.indentY = 9;
      this.spacing = 9;
      this.scale = 3;
      this.fillColor = 189;
      this.accent = 4;
      this.textLeft = 7;
      this.textTop = 9;
      this.textRight = 5;
      this.icons = new Image[8];
      this.jamoNames = new String[]{"cho1", "cho2", "cho3", "jung1", "jung2", "jong", "alpha", "special"};
      this.consonants = new char[]{12593, 12594, 12596, 12599, 12600, 12601, 12609, 12610, 12611, 12613, 12614, 12615, 12616, 12617, 12618, 12619, 12620, 12621, 12622};
      this.vowels = new char[]{12623, 12624, 12625, 12626, 12627, 12628, 12629, 12630, 12631, 12632, 12633, 12634, 12635, 12636, 12637, 12638, 12639, 12640, 12641, 12642, 12643};
      canvas = graphics;
      this.screenWidth = screenWidth;
      this.screenHeight = screenHeight;
   }

   /**
    * Anchor values are the Graphics constants TOP|LEFT (20), TOP|RIGHT (24) and TOP|HCENTER (17);
    * any other value draws nothing. For a width of 40 at x 100, right-anchored text starts at 60
    * and centred text at 80.
    */
   public void drawText(String text, int x, int y, int lineWidth, int lineLimit, int style, int anchor) {
      int length = text.toCharArray().length;
      this.lineWidth = lineWidth;
      this.lineLimit = lineLimit;
      int width = this.measureText(text);
      if (anchor == 20) {
         this.drawLine(text, length, width, x, y);
      } else if (anchor == 24) {
         this.drawLine(text, length, width, x - width, y);
      } else if (anchor == 17) {
         this.drawLine(text, length, width, x - width / 2, y);
      }

   }

   /**
    * Adds DocomoUtil.getCharWidth for each char and takes one off whenever the running total
    * equals the index plus one. Three chars of width 6 give 18, because the running total (6, 12,
    * 18) never meets that test.
    */
   public int measureText(String text) {
      int width = 0;
      int length = text.toCharArray().length;

      for(int i = 0; i < length; ++i) {
         width += DocomoUtil.getCharWidth(text.charAt(i));
         if (i == width - 1) {
            --width;
         }
      }

      return width;
   }

   /**
    * The wrap test runs before each char is drawn, so a char starting at the limit may reach past
    * it. With startX 0 and lineWidth 90, chars are drawn while x is at most 80, and the first char
    * found past 80 goes to x 0, 14 pixels lower.
    */
   private void drawLine(String text, int length, int width, int x, int y) {
      DocomoUtil.setColor(canvas, 16777215);
      int startX = x;

      for(int i = 0; i < length; ++i) {
         char ch = text.charAt(i);
         // A '|' always takes the else branch, so it breaks the line even when there is room left.
         if (x <= startX + (this.lineWidth - 10) && '|' != ch) {
            DocomoUtil.setColor(canvas, 16777215);
            DocomoUtil.drawChar(canvas, ch, x, y, 0);
            x += DocomoUtil.getCharWidth(text.charAt(i));
         } else {
            // wrap to the next line; '|' forces a break and is not drawn
            y += 14;
            // The char that overflowed is drawn at the start of the new line rather than dropped.
            x = startX;
            if ('|' != ch) {
               DocomoUtil.setColor(canvas, 16777215);
               DocomoUtil.drawChar(canvas, text.charAt(i), x, y, 0);
               x += DocomoUtil.getCharWidth(text.charAt(i));
            }
         }
      }

      this.cursorY = y;
   }

   /**
    * Walks the chars, moving 6 pixels per char since glyphType is 0, and wraps 15 pixels lower at
    * the same limit as drawLine. With lineWidth 30 the limit is startX plus 20, so chars start at
    * offsets 0, 6, 12 and 18, and the fifth starts a new line.
    */
   private void drawWrapped(char[] chars, int length, int width, int x, int y) {
      int startX = x;
      DocomoUtil.setColor(canvas, 16777215);

      for(int i = 0; i < length; ++i) {
         // Clips to the single pixel at the current position before the wrap test moves x.
         DocomoUtil.setClip(canvas, x, y, 1, 1);
         int glyphType = 0;
         if (x > startX + (this.lineWidth - 10)) {
            y += 15;
            x = startX;
         }

         if (glyphType == 0) {
            x += 6;
         } else if (glyphType == 1) {
            x += 10;
         }

         // Resets the clip to screenWidth by screenHeight, the sizes given to the constructor.
         DocomoUtil.setClip(canvas, 0, 0, this.screenWidth, this.screenHeight);
      }

      this.cursorY = y;
   }

   /**
    * Maps ASCII punctuation codes to indices 0 to 31, mostly in code order; digits, letters and
    * every other code fall to the default 32. Both 39 and 96 give 27, 183 shares 13 with '.', and
    * 8229 shares 15 with ':'.
    */
   private int mapChar(int code) {
      int index = 32;
      switch(code) {
      case 33:
         index = 0;
         break;
      case 34:
         index = 1;
         break;
      case 35:
         index = 2;
         break;
      case 36:
         index = 3;
         break;
      case 37:
         index = 4;
         break;
      case 38:
         index = 5;
         break;
      case 39:
         index = 27;
         break;
      case 40:
         index = 7;
         break;
      case 41:
         index = 8;
         break;
      case 42:
         index = 9;
         break;
      case 43:
         index = 10;
         break;
      case 44:
         index = 11;
         break;
      case 45:
         index = 12;
         break;
      case 46:
         index = 13;
         break;
      case 47:
         index = 14;
         break;
      case 58:
         index = 15;
         break;
      case 59:
         index = 16;
         break;
      case 60:
         index = 17;
         break;
      case 61:
         index = 18;
         break;
      case 62:
         index = 19;
         break;
      case 63:
         index = 20;
         break;
      case 64:
         index = 21;
         break;
      case 91:
         index = 22;
         break;
      case 92:
         index = 23;
         break;
      case 93:
         index = 24;
         break;
      case 94:
         index = 25;
         break;
      case 95:
         index = 26;
         break;
      case 96:
         index = 27;
         break;
      case 123:
         index = 28;
         break;
      case 124:
         index = 29;
         break;
      case 125:
         index = 30;
         break;
      case 126:
         index = 31;
         break;
      case 183:
         index = 13;
         break;
      case 8229:
         index = 15;
      }

      return index;
   }

   /**
    * Returns a fixed 11, not the lineSpacing field, which is 15.
    */
   public int getLineSpacing() {
      return 11;
   }

   public int getCharWidth() {
      return 9;
   }

   public int getLineWidth() {
      return this.lineWidth;
   }

   /**
    * Takes effect at the next wrap test, but drawText replaces it with its own argument.
    */
   public void setLineWidth(int lineWidth) {
      this.lineWidth = lineWidth;
   }
}
