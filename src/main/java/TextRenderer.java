import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The shared text painter. It wraps the system font; DocomoUtil points target at the Graphics it
 * is asked to draw on before each call.
 */
public class TextRenderer {
   static TextRenderer instance;
   /**
    * DocomoUtil sets this before each draw. drawString and drawChars use it without a check, so it
    * must be set before either runs.
    */
   static Graphics target;
   Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

   public void load(String name) throws IOException {
   }

   public int getHeight() {
      return this.font.getHeight();
   }

   public int getLineHeight() {
      return this.font.getHeight();
   }

   public int stringWidth(String s) {
      return this.font.stringWidth(s);
   }

   public void drawString(String s, int x, int y, int anchor) {
      // The Graphics is shared and may have been given another font since the last call, so the
      // font is set on every call.
      target.setFont(this.font);
      target.drawString(s, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
   }

   public void drawChars(char[] c, int x, int y, int off, int len, int anchor) {
      target.setFont(this.font);
      // Graphics.drawChars takes offset and length before x and y, so the arguments are reordered
      // here.
      target.drawChars(c, off, len, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
   }
}
