/*
 * Draws images, sprite frames, digit strings and text onto one shared MIDP Graphics, and loads the
 * images it draws. Images are kept by index in two slot arrays, images and spriteImages, filled
 * one at a time by loadImage or in bulk by loadData followed by createImagesFromData or
 * createSpriteImages. Most frame drawing goes through saveClip, which copies the current clip into
 * the clip fields, then intersects the target rectangle with that clip, draws, and calls
 * restoreClip. Counters such as digitCount, position and counter are fields shared by every
 * method, so a value read after a call reflects the last method that used it.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageSurface
{
    /**
     * screenWidth and screenHeight become the full-screen clip that drawImageRegion resets to, and
     * the slot arrays hold 109 images and 30 sprite images.
     */
    public ImageSurface(Graphics screenGraphics, int screenWidth, int screenHeight)
    {
        flags = 0;
        images = new Image[109];
        spriteImages = new Image[30];
        physicsFlags = new byte[3];
        physicsConsts = new byte[3];
        colors = (new int[] {
            0xaaaa, 0xfafafa
        });
        offsets = null;
        spareIndex = 0;
        graphics = screenGraphics;
        width = screenWidth;
        height = screenHeight;
        // Arithmetic shift halves the size, rounding down: a height of 321 gives 160.
        halfHeight = height >> 1;
        halfWidth = width >> 1;
    }

    public void drawImage(Image image, int x, int y, int width, int height)
    {
        // The image is drawn with its top-left corner at the origin, not at (x, y), so only the
        // part of the image lying under the clip rectangle appears; anchor 20 is TOP | LEFT in
        // MIDP.
        saveClip();
        DocomoUtil.setClip(graphics, x, y, width, height);
        DocomoUtil.drawImage(graphics, image, 0, 0, 20);
        restoreClip();
    }

    public void drawImageRegion(Image image, int x, int y, int imageX, int imageY, int regionWidth, int regionHeight)
    {
        // The image's top-left goes at (imageX, imageY) inside a clip at (x, y). Afterwards the
        // clip is set to the whole screen, not back to the clip in force before the call.
        DocomoUtil.setClip(graphics, x, y, regionWidth, regionHeight);
        DocomoUtil.drawImage(graphics, image, imageX, imageY, 20);
        DocomoUtil.setClip(graphics, 0, 0, width, height);
    }

    public void loadImage(String name, int index)
    {
        // The old reference is dropped first, so a failed load leaves the slot null rather than
        // holding the previous image.
        if(images[index] != null)
            images[index] = null;
        try
        {
            // A leading slash makes the name resolve from the resource root: "title.png" becomes
            // "/title.png".
            images[index] = DocomoUtil.createImage((new StringBuffer("/")).append(name).toString());
        }
        catch(Exception _ex)
        {
            // On any exception a message with the slot index is printed and the slot stays null.
            System.out.println((new StringBuffer("\uB85C\uB529 \uC5D0\uB7EC ")).append(index).toString());
        }
    }

    public void clearSprites(int first, int last)
    {
        // The range is inclusive at both ends; first greater than last clears nothing.
        for(int index = first; index <= last; index++)
            clearSprite(index);

    }

    public void clearSprite(int index)
    {
        spriteImages[index] = null;
    }

    public void clearImages(int first, int last)
    {
        for(int index = first; index <= last; index++)
            clearImage(index);

    }

    public void clearImage(int index)
    {
        if(images[index] != null)
            images[index] = null;
    }

    public boolean isImageMissing(int index)
    {
        if(images[index] == null)
            return true;
        else
            return false;
    }

    public void drawLoadedImage(int index, int x, int y, int anchor)
    {
        if(images[index] == null)
        {
            // A missing slot prints a message with the index and draws nothing.
            System.out.println((new StringBuffer("image\uC5C6\uB2E4")).append(index).toString());
            return;
        } else
        {
            DocomoUtil.drawImage(graphics, images[index], x, y, anchor);
            return;
        }
    }

    public void drawImageAt(Image image, int x, int y, int anchor)
    {
        DocomoUtil.drawImage(graphics, image, x, y, anchor);
    }

    public int drawNumber(int image, int x, int y, int digitWidth, int digitHeight, int gap, int separatorShift, long value)
    {
        // Draws right to left from x. Frames are stacked vertically in the sheet, each
        // digitHeight high, so digit d is at source y d * digitHeight and frame 10 is the group
        // separator. Every fourth slot is a separator that consumes no digit. For example, 1234567
        // fills the slots 7,6,5,sep,4,3,2,sep,1, which is 9 slots.
        digitCount = 0;
        position = 0;
        do
        {
            digitCount++;
            // every fourth slot draws the separator glyph (frame 10)
            if(digitCount % 4 == 0 && digitCount != 0)
            {
                // Each separator already drawn moves the following slots by separatorShift, so
                // separators can be narrower or wider than a digit.
                drawImageClipped(image, x - digitCount * (digitWidth + gap) + gap + position * separatorShift, y, 0, 10 * digitHeight, digitWidth, digitHeight);
                position++;
                continue;
            }
            // Digits come out least significant first; the remainder of a long by 10 fits in an
            // int.
            counter = (int)(value % 10);
            value /= 10L;
            drawImageClipped(image, x - digitCount * (digitWidth + gap) + gap + position * separatorShift, y, 0, counter * digitHeight, digitWidth, digitHeight);
        } while(value > 0L);
        // The width used is slots * (digitWidth + gap), counting separators as full slots.
        return digitCount * digitWidth + digitCount * gap;
    }

    public void drawNumberAligned(int image, int x, int y, int digitWidth, int digitHeight, int gap, int separatorShift, long value)
    {
        digitCount = 0;
        position = 0;
        totalDigits = 0;
        groupCount = 0;
        // A first pass over a copy of value counts slots the same way drawNumber draws them, so
        // the whole number can be moved right before drawing.
        longValue = value;
        do
        {
            totalDigits++;
            if(totalDigits % 4 == 0 && totalDigits != 0)
                groupCount++;
            else
                longValue /= 10L;
        } while(longValue > 0L);
        // For 1234567 the pass gives 9 slots and 2 separators; a non-zero value then adds 5 slots
        // and every value adds one group, giving 14 and 3 here.
        if(value != 0L)
            totalDigits += 5;
        groupCount++;
        do
        {
            digitCount++;
            if(digitCount % 4 == 0 && digitCount != 0)
            {
                // The shift totalDigits * (digitWidth + gap) - groupCount * separatorShift is
                // added to every slot, so the number extends to the right of x instead of ending
                // at it. Unlike drawNumber, no extra gap is added.
                drawImageClipped(image, x - digitCount * (digitWidth + gap) + position * separatorShift + (totalDigits * (digitWidth + gap) - groupCount * separatorShift), y, 0, 10 * digitHeight, digitWidth, digitHeight);
                position++;
                continue;
            }
            // longValue now holds the current digit, reusing the field that the counting pass
            // emptied.
            longValue = value % 10L;
            value /= 10L;
            drawImageClipped(image, x - digitCount * (digitWidth + gap) + position * separatorShift + (totalDigits * (digitWidth + gap) - groupCount * separatorShift), y, 0, (int)(longValue * digitHeight), digitWidth, digitHeight);
        } while(value > 0L);
    }

    public int drawIntRight(int image, int x, int y, int digitWidth, int digitHeight, int gap, int value)
    {
        digitCount = 0;
        // The do-while draws at least one digit, so 0 is drawn as a single 0.
        do
        {
            digitCount++;
            counter = value % 10;
            value /= 10;
            drawImageClipped(image, x - digitCount * (digitWidth + gap) + gap, y, 0, counter * digitHeight, digitWidth, digitHeight);
        } while(value > 0);
        // The result is the left edge of the last digit drawn, so a caller can place a prefix
        // immediately to the left.
        return x - digitCount * (digitWidth + gap);
    }

    public int drawIntCentered(int image, int x, int y, int digitWidth, int digitHeight, int gap, int value)
    {
        saveClip();
        digitCount = 0;
        totalDigits = 0;
        counter = value;
        // Counts digits so that drawing can begin at the right end. The most significant digit
        // lands at x: for 345, the 5 lands at x + 2 * (digitWidth + gap).
        do
        {
            counter /= 10;
            totalDigits++;
        } while(counter > 0);
        do
        {
            digitCount++;
            counter = value % 10;
            value /= 10;
            drawImageClipped(image, x - digitCount * (digitWidth + gap) + totalDigits * (digitWidth + gap), y, 0, counter * digitHeight, digitWidth, digitHeight);
        } while(value > 0);
        restoreClip();
        // Returns x minus the full width, in the same form as drawIntRight.
        return x - digitCount * (digitWidth + gap);
    }

    public int drawIntAutoCentered(int image, int x, int y, int digitWidth, int digitHeight, int gap, int value)
    {
        // totalDigits is reused here as a working copy of value that is divided down to zero.
        totalDigits = value;
        centerOffset = 0;
        if(totalDigits == 0)
            centerOffset += digitWidth + gap;
        do
        {
            if(totalDigits == 0)
                break;
            totalDigits /= 10;
            centerOffset += digitWidth + gap;
        } while(true);
        // Half the total width: for 120 with digitWidth = 8 and gap = 2, (3 * 10) / 2 = 15, so the
        // number is centered on x.
        centerOffset /= 2;
        return drawIntCentered(image, x - centerOffset, y, digitWidth, digitHeight, gap, value);
    }

    public void setClip(int x, int y, int width, int height)
    {
        DocomoUtil.setClip(graphics, x, y, width, height);
    }

    public void drawImageClipped(int image, int x, int y, int sourceX, int sourceY, int width, int height)
    {
        if(images[image] == null)
        {
            System.out.println((new StringBuffer("source[ ")).append(image).append("] \u56FE\u7247\u4E3A\u7A7A !!!!!!!!!!!!!!!!!!!").toString());
            return;
        }
        saveClip();
        // The frame rectangle is intersected with the saved clip. Trimming on the left or top
        // moves the source start by the same amount so pixels stay aligned: with clipLeft 10, x 4,
        // sourceX 20 and width 16, clipDelta is 6, giving x 10, sourceX 26 and width 10. Trimming
        // on the right or bottom only shrinks the size.
        if(clipLeft > x)
        {
            clipDelta = clipLeft - x;
            sourceX += clipDelta;
            width -= clipDelta;
            x += clipDelta;
        }
        if(clipTop > y)
        {
            clipDelta = clipTop - y;
            sourceY += clipDelta;
            height -= clipDelta;
            y += clipDelta;
        }
        if(x + width > clipLeft + clipWidth)
        {
            width -= x + width - (clipLeft + clipWidth);
        }
        if(y + height > clipTop + clipHeight)
        {
            height -= y + height - (clipTop + clipHeight);
        }
        DocomoUtil.setClip(graphics, x, y, width, height);
        // The image is offset by the source origin, so only the frame at (sourceX, sourceY) shows
        // through the clip.
        DocomoUtil.drawImage(graphics, images[image], x - sourceX, y - sourceY, 20);
        // Puts back the clip saved by saveClip, leaving the caller's clip unchanged.
        restoreClip();
    }

    public void drawImageClippedAt(Image image, int x, int y, int sourceX, int sourceY, int width, int height)
    {
        // A null image returns without printing, unlike drawImageClipped.
        if(image == null)
            return;
        saveClip();
        if(clipLeft > x)
        {
            clipDelta = clipLeft - x;
            sourceX += clipDelta;
            width -= clipDelta;
            x += clipDelta;
        }
        if(clipTop > y)
        {
            clipDelta = clipTop - y;
            sourceY += clipDelta;
            height -= clipDelta;
            y += clipDelta;
        }
        if(x + width > clipLeft + clipWidth)
        {
            width -= x + width - (clipLeft + clipWidth);
        }
        if(y + height > clipTop + clipHeight)
        {
            height -= y + height - (clipTop + clipHeight);
        }
        DocomoUtil.setClip(graphics, x, y, width, height);
        DocomoUtil.drawImage(graphics, image, x - sourceX, y - sourceY, 20);
        restoreClip();
    }

    public void drawSprite(int image, int x, int y, int sourceX, int sourceY, int width, int height, int anchor)
    {
        // Always draws from images.
        drawSpriteAnchored(image, x, y, sourceX, sourceY, width, height, anchor, true);
    }

    public void drawSpriteAnchored(int image, int x, int y, int sourceX, int sourceY, int width, int height, int anchor, boolean fromImages)
    {
        // fromImages true takes the image from images, and false from spriteImages.
        if(fromImages)
        {
            if(images[image] == null)
            {
                System.out.println((new StringBuffer()).append(image).append(" IMG NOT!").toString());
                return;
            }
        } else
        if(spriteImages[image] == null)
        {
            System.out.println("SP IMG NOT! ");
            return;
        }
        // The values are MIDP anchor combinations: 36 is BOTTOM | LEFT, 24 TOP | RIGHT, 40 BOTTOM
        // | RIGHT, 3 VCENTER | HCENTER, 33 BOTTOM | HCENTER and 17 TOP | HCENTER. Any other value,
        // such as 20, leaves (x, y) as the top-left. For anchor 3 with width 31, x moves left by
        // 15.
        switch(anchor)
        {
        case 36:
            y -= height;
            break;

        case 24:
            x -= width;
            break;

        case 40:
            x -= width;
            y -= height;
            break;

        case 3:
            x -= width >> 1;
            y -= height >> 1;
            break;

        case 33:
            x -= width >> 1;
            y -= height;
            break;

        case 17:
            x -= width >> 1;
            break;
        }
        // The anchored rectangle then gets the same clip intersection and source adjustment as
        // drawImageClipped.
        saveClip();
        if(clipLeft > x)
        {
            clipDelta = clipLeft - x;
            sourceX += clipDelta;
            width -= clipDelta;
            x += clipDelta;
        }
        if(clipTop > y)
        {
            clipDelta = clipTop - y;
            sourceY += clipDelta;
            height -= clipDelta;
            y += clipDelta;
        }
        if(x + width > clipLeft + clipWidth)
        {
            width -= x + width - (clipLeft + clipWidth);
        }
        if(y + height > clipTop + clipHeight)
        {
            height -= y + height - (clipTop + clipHeight);
        }
        DocomoUtil.setClip(graphics, x, y, width, height);
        if(fromImages)
            DocomoUtil.drawImage(graphics, images[image], x - sourceX, y - sourceY, 20);
        else
            DocomoUtil.drawImage(graphics, spriteImages[image], x - sourceX, y - sourceY, 20);
        restoreClip();
    }

    public void drawText(String text, int x, int y, int anchor, int color)
    {
        // The colour stays set on the shared graphics after the call.
        DocomoUtil.setColor(graphics, color);
        DocomoUtil.drawString(graphics, text, x, y, anchor);
    }

    public void drawTextShadow(String text, int x, int y, int anchor, int shadowColor, int color)
    {
        // The shadow is drawn first, one pixel up and left, so the main text is drawn over it.
        DocomoUtil.setColor(graphics, shadowColor);
        DocomoUtil.drawString(graphics, text, x - 1, y - 1, anchor);
        DocomoUtil.setColor(graphics, color);
        DocomoUtil.drawString(graphics, text, x, y, anchor);
    }

    public void drawWrappedText(String text, int x, int y, int width, int height, int anchor, int color, Font font)
    {
        DocomoUtil.setColor(graphics, color);
        // position indexes the next character of text, lineStart the start of the current line,
        // and counter the line number. At most maxLines lines are drawn and the rest of the text
        // is dropped.
        position = 0;
        int lineStart = 0;
        // height is the box height. Lines are spaced TextRenderer.instance's line height plus 3,
        // while widths are measured with the font passed in.
        byte maxLines = (byte)(height / (TextRenderer.instance.getLineHeight() + 3));
        String line = "";
        counter = 0;
        do
        {
            if(counter >= maxLines)
                break;
            // grow the line until it no longer fits the width
            do
            {
                if(text.length() <= position)
                    break;
                position++;
                line = text.substring(lineStart, position);
                // Adds one character at a time and backs off by one once the line is wider than
                // width.
                if(font.stringWidth(line) > width)
                {
                    position--;
                    line = text.substring(lineStart, position);
                    break;
                }
            } while(true);
            // Lines break at any character, not at spaces.
            lineStart = position;
            DocomoUtil.drawString(graphics, line, x, y + (TextRenderer.instance.getLineHeight() + 3) * counter, anchor);
            // lastTextEnd and lastTextY keep the right edge and y of the last line drawn, so other
            // code can place something after the text.
            lastTextEnd = font.stringWidth(line) + x;
            lastTextY = y + (TextRenderer.instance.getLineHeight() + 3) * counter;
            if(position >= text.length())
                break;
            counter++;
        } while(true);
    }

    public void drawLineIfEnabled(int x1, int y1, int x2, int y2, int color)
    {
        DocomoUtil.setColor(graphics, color);
        // The colour is set even when hidden is non-zero and the line is skipped.
        if(hidden == 0)
            DocomoUtil.drawLine(graphics, x1, y1, x2, y2);
    }

    public void fillRectIfEnabled(int x, int y, int width, int height, int color)
    {
        DocomoUtil.setColor(graphics, color);
        if(hidden == 0)
            DocomoUtil.fillRect(graphics, x, y, width, height);
    }

    public void drawRectShifted(int x, int y, int width, int height, int color)
    {
        DocomoUtil.setColor(graphics, color);
        // A non-zero hidden enlarges the outline by that many pixels in width and height.
        DocomoUtil.drawRect(graphics, x, y, width + hidden, height + hidden);
    }

    public void loadData(String name)
    {
        System.out.println((new StringBuffer("\u8BFB\u53D6\u6587\u4EF6\u540D\u79F0 ==============")).append(name).toString());
        // The data begins with an int count N, followed by N + 1 int offsets, each read four bytes
        // at a time. Entry i spans bytes offsets[i] to offsets[i + 1]; a count of 2 reads three
        // offsets from bytes 4 to 15.
        resourceData = readResource(name);
        if(resourceData != null)
        {
            int pos = 0;
            offsets = new int[ByteUtils.readIntAt(resourceData, 0) + 1];
            pos = 4;
            for(int index = 0; index < offsets.length; index++)
            {
                offsets[index] = ByteUtils.readIntAt(resourceData, pos);
                pos += 4;
            }

        } else
        {
            // On a failed read, resourceData becomes null but offsets keeps its previous value.
            System.out.println((new StringBuffer()).append(name).append(".dat\uD30C\uC77C \uC77D\uC9C0 \uBABB\uD588\uB2E4 ").toString());
        }
    }

    public int createImagesFromData(int firstSlot)
    {
        System.out.println((new StringBuffer("datCreate( ")).append(firstSlot).append(" )").toString());
        try
        {
            // N entries are decoded into images[firstSlot] through images[firstSlot + N - 1]. The
            // return value is N, or -1 if any step throws, including when loadData has not set
            // offsets.
            int count = offsets.length - 1;
            for(int entry = 0; entry < count; entry++)
            {
                // Image.createImage decodes the bytes between two neighbouring offsets. A slot
                // index past the end of images throws and ends the method, but slots already
                // filled stay filled.
                images[firstSlot + entry] = Image.createImage(resourceData, offsets[entry], offsets[entry + 1] - offsets[entry]);
                if(images[firstSlot + entry] == null)
                    System.out.println("\uC2E4\uD328");
            }

            return count;
        }
        catch(Exception _ex)
        {
            return -1;
        }
    }

    public byte[] readResource(String name)
    {
        // Read to the end of the resource; a missing one gives null.
        return DocomoUtil.readResource(name);
    }

    public void createSpriteImages(int firstSlot)
    {
        try
        {
            // Uses the same layout as createImagesFromData, but fills spriteImages from slot
            // firstSlot and silently stops on any exception.
            int count = offsets.length - 1;
            for(int entry = 0; entry < count; entry++)
            {
                // Entries beyond the 30 sprite slots throw, and the exception is swallowed, so
                // earlier entries remain loaded.
                spriteImages[firstSlot + entry] = Image.createImage(resourceData, offsets[entry], offsets[entry + 1] - offsets[entry]);
                if(spriteImages[firstSlot + entry] == null)
                    System.out.println("\uC2E4\uD328");
            }

        }
        catch(Exception _ex) { }
    }

    public byte[] readResourceBytes(String name)
    {
        return DocomoUtil.readResource(name);
    }

    public void saveClip()
    {
        // The clip is read through the helper's static getters rather than from graphics.
        clipLeft = DocomoUtil.getClipX();
        clipTop = DocomoUtil.getClipY();
        clipWidth = DocomoUtil.getClipWidth();
        clipHeight = DocomoUtil.getClipHeight();
    }

    public void restoreClip()
    {
        // It uses whatever the last saveClip stored, so a nested saveClip inside another drawing
        // call replaces the values the outer call will restore.
        DocomoUtil.setClip(graphics, clipLeft, clipTop, clipWidth, clipHeight);
    }

    public void setClipRegion(int x, int y, int width, int height)
    {
        DocomoUtil.setClip(graphics, x, y, width, height);
    }

    int flags;
    /**
     * Slots are indexed by the image numbers that callers pass to the drawing methods; null means
     * not loaded.
     */
    public Image images[];
    public Image spriteImages[];
    public byte resourceData[];
    int counter;
    int groupCount;
    public Graphics graphics;
    int width;
    int height;
    int halfWidth;
    int halfHeight;
    /**
     * Zero enables drawLineIfEnabled and fillRectIfEnabled; drawRectShifted adds it to the
     * rectangle size.
     */
    int hidden;
    int position;
    long longValue;
    int digitCount;
    int centerOffset;
    int spareValue;
    int clipDelta;
    int spareRow;
    int spareColumn;
    int spareCount;
    int spareLimit;
    int lastTextEnd;
    int lastTextY;
    byte physicsFlags[];
    byte physicsConsts[];
    int colors[];
    int offsets[];
    int spareIndex;
    int totalDigits;
    /**
     * Clip saved by saveClip, used by the clipping arithmetic and by restoreClip.
     */
    int clipLeft;
    int clipTop;
    int clipWidth;
    int clipHeight;

}
