import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageSurface
{
    public ImageSurface(Graphics graphics1, int i, int j)
    {
        // Keeps 109 slots for sheet images and 30 for sprite images; every index passed to the
        // draw and clear methods must fall inside these ranges.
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
        graphics = graphics1;
        width = i;
        height = j;
        // Halves by shifting, rounding down for odd sizes, e.g. 241 gives 120.
        halfHeight = height >> 1;
        halfWidth = width >> 1;
    }

    public void drawImage(Image image1, int i, int j, int k, int l)
    {
        // Saves the current clip first so restoreClip can put it back after the temporary clip
        // below.
        updateClip();
        DocomoUtil.setClip(graphics, i, j, k, l);
        // Anchor 20 is Graphics.TOP | Graphics.LEFT (16 + 4). With source offset 0,0 the image's
        // top-left corner sits at the origin, so only what falls inside the clip set above shows.
        DocomoUtil.drawImage(graphics, image1, 0, 0, 20);
        restoreClip();
    }

    public void drawImageRegion(Image image1, int i, int j, int k, int l, int i1, int j1)
    {
        DocomoUtil.setClip(graphics, i, j, i1, j1);
        DocomoUtil.drawImage(graphics, image1, k, l, 20);
        // Resets the clip to the whole surface rather than to the clip in force before the call.
        DocomoUtil.setClip(graphics, 0, 0, width, height);
    }

    public void loadImage(String s, int i)
    {
        if(images[i] != null)
            images[i] = null;
        try
        {
            // The leading "/" makes the name absolute, so it is looked up from the resource root
            // rather than relative to this class. If loading fails the slot stays null, because it
            // was cleared above.
            images[i] = DocomoUtil.createImage((new StringBuffer("/")).append(s).toString());
        }
        catch(Exception _ex)
        {
            System.out.println((new StringBuffer("\uB85C\uB529 \uC5D0\uB7EC ")).append(i).toString());
        }
    }

    public void clearSprites(int i, int j)
    {
        // Both bounds are inclusive, so clearSprites(2, 4) clears 2, 3 and 4.
        for(int k = i; k <= j; k++)
            clearSprite(k);

    }

    public void clearSprite(int i)
    {
        spriteImages[i] = null;
    }

    public void clearImages(int i, int j)
    {
        for(int k = i; k <= j; k++)
            clearImage(k);

    }

    public void clearImage(int i)
    {
        if(images[i] != null)
            images[i] = null;
    }

    public boolean isImageMissing(int i)
    {
        if(images[i] == null)
            return true;
        else
            return false;
    }

    public void drawLoadedImage(int i, int j, int k, int l)
    {
        if(images[i] == null)
        {
            System.out.println((new StringBuffer("image\uC5C6\uB2E4")).append(i).toString());
            return;
        } else
        {
            DocomoUtil.drawImage(graphics, images[i], j, k, l);
            return;
        }
    }

    public void drawImageAt(Image image1, int i, int j, int k)
    {
        DocomoUtil.drawImage(graphics, image1, i, j, k);
    }

    public int drawNumber(int i, int j, int k, int l, int i1, int j1, int k1, long l1)
    {
        // Draws right to left from x = j. Frames are stacked vertically in the sheet, each i1
        // high, so digit d is at source y d * i1 and frame 10 is the group separator. Every fourth
        // slot is a separator that consumes no digit. For example, 1234567 fills the slots
        // 7,6,5,sep,4,3,2,sep,1, which is 9 slots.
        digitCount = 0;
        position = 0;
        do
        {
            digitCount++;
            // every fourth slot draws the separator glyph (frame 10)
            if(digitCount % 4 == 0 && digitCount != 0)
            {
                // Each separator already drawn moves the following slots by k1, so separators can
                // be narrower or wider than a digit.
                drawImageClipped(i, j - digitCount * (l + j1) + j1 + position * k1, k, 0, 10 * i1, l, i1);
                position++;
                continue;
            }
            counter = (int)(l1 % 10);
            l1 /= 10L;
            drawImageClipped(i, j - digitCount * (l + j1) + j1 + position * k1, k, 0, counter * i1, l, i1);
        } while(l1 > 0L);
        // The width used is slots * (glyph width l + gap j1), counting separators as full slots.
        return digitCount * l + digitCount * j1;
    }

    public void drawNumberAligned(int i, int j, int k, int l, int i1, int j1, int k1, long l1)
    {
        digitCount = 0;
        position = 0;
        totalDigits = 0;
        groupCount = 0;
        longValue = l1;
        do
        {
            totalDigits++;
            if(totalDigits % 4 == 0 && totalDigits != 0)
                groupCount++;
            else
                longValue /= 10L;
        } while(longValue > 0L);
        if(l1 != 0L)
            totalDigits += 5;
        groupCount++;
        do
        {
            digitCount++;
            if(digitCount % 4 == 0 && digitCount != 0)
            {
                drawImageClipped(i, j - digitCount * (l + j1) + position * k1 + (totalDigits * (l + j1) - groupCount * k1), k, 0, 10 * i1, l, i1);
                position++;
                continue;
            }
            longValue = l1 % 10L;
            l1 /= 10L;
            drawImageClipped(i, j - digitCount * (l + j1) + position * k1 + (totalDigits * (l + j1) - groupCount * k1), k, 0, (int)(longValue * i1), l, i1);
        } while(l1 > 0L);
    }

    public int drawIntRight(int i, int j, int k, int l, int i1, int j1, int k1)
    {
        digitCount = 0;
        do
        {
            digitCount++;
            counter = k1 % 10;
            k1 /= 10;
            drawImageClipped(i, j - digitCount * (l + j1) + j1, k, 0, counter * i1, l, i1);
        } while(k1 > 0);
        return j - digitCount * (l + j1);
    }

    public int drawIntCentered(int i, int j, int k, int l, int i1, int j1, int k1)
    {
        updateClip();
        digitCount = 0;
        totalDigits = 0;
        counter = k1;
        // Counts digits so that drawing can begin at the right end. The most significant digit
        // lands at j: for 345, the 5 lands at j + 2 * (l + j1).
        do
        {
            counter /= 10;
            totalDigits++;
        } while(counter > 0);
        do
        {
            digitCount++;
            counter = k1 % 10;
            k1 /= 10;
            drawImageClipped(i, j - digitCount * (l + j1) + totalDigits * (l + j1), k, 0, counter * i1, l, i1);
        } while(k1 > 0);
        restoreClip();
        // Returns j minus the full width, in the same form as drawIntRight.
        return j - digitCount * (l + j1);
    }

    public int drawIntAutoCentered(int i, int j, int k, int l, int i1, int j1, int k1)
    {
        totalDigits = k1;
        centerOffset = 0;
        // Zero has no digits to count in the loop below, but it is still drawn as one glyph, so it
        // gets one glyph's width.
        if(totalDigits == 0)
            centerOffset += l + j1;
        do
        {
            if(totalDigits == 0)
                break;
            totalDigits /= 10;
            centerOffset += l + j1;
        } while(true);
        // Half the total width: for 120 with l = 8 and j1 = 2, (3 * 10) / 2 = 15, so the number is
        // centered on j.
        centerOffset /= 2;
        return drawIntCentered(i, j - centerOffset, k, l, i1, j1, k1);
    }

    public void setClip(int i, int j, int k, int l)
    {
        DocomoUtil.setClip(graphics, i, j, k, l);
    }

    public void drawImageClipped(int i, int j, int k, int l, int i1, int j1, int k1)
    {
        if(images[i] == null)
        {
            System.out.println((new StringBuffer("source[ ")).append(i).append("] \u56FE\u7247\u4E3A\u7A7A !!!!!!!!!!!!!!!!!!!").toString());
            return;
        }
        updateClip();
        if(clipLeft > j)
        {
            // When trimming the left side, the source x moves by the same amount so that the image
            // stays aligned with the screen.
            clipDelta = clipLeft - j;
            l += clipDelta;
            j1 -= clipDelta;
            j += clipDelta;
        }
        if(clipTop > k)
        {
            clipDelta = clipTop - k;
            i1 += clipDelta;
            k1 -= clipDelta;
            k += clipDelta;
        }
        if(j + j1 > clipLeft + clipRight)
        {
            // Cuts the width back so the right edge stops at clipLeft + clip width.
            j1 -= j + j1 - (clipLeft + clipRight);
        }
        if(k + k1 > clipTop + clipBottom)
        {
            k1 -= k + k1 - (clipTop + clipBottom);
        }
        DocomoUtil.setClip(graphics, j, k, j1, k1);
        // The image is offset by the source origin, so only the frame at (l, i1) shows through the
        // clip.
        DocomoUtil.drawImage(graphics, images[i], j - l, k - i1, 20);
        // Puts back the clip saved by updateClip, leaving the caller's clip unchanged.
        restoreClip();
    }

    public void drawImageClippedAt(Image image1, int i, int j, int k, int l, int i1, int j1)
    {
        if(image1 == null)
            return;
        updateClip();
        if(clipLeft > i)
        {
            clipDelta = clipLeft - i;
            k += clipDelta;
            i1 -= clipDelta;
            i += clipDelta;
        }
        if(clipTop > j)
        {
            clipDelta = clipTop - j;
            l += clipDelta;
            j1 -= clipDelta;
            j += clipDelta;
        }
        if(i + i1 > clipLeft + clipRight)
        {
            i1 -= i + i1 - (clipLeft + clipRight);
        }
        if(j + j1 > clipTop + clipBottom)
        {
            j1 -= j + j1 - (clipTop + clipBottom);
        }
        DocomoUtil.setClip(graphics, i, j, i1, j1);
        DocomoUtil.drawImage(graphics, image1, i - k, j - l, 20);
        restoreClip();
    }

    public void drawSprite(int i, int j, int k, int l, int i1, int j1, int k1, int l1)
    {
        drawSpriteAnchored(i, j, k, l, i1, j1, k1, l1, true);
    }

    public void drawSpriteAnchored(int i, int j, int k, int l, int i1, int j1, int k1, int l1, boolean flag)
    {
        // flag true takes the image from images, and false from spriteImages.
        if(flag)
        {
            if(images[i] == null)
            {
                System.out.println((new StringBuffer()).append(i).append(" IMG NOT!").toString());
                return;
            }
        } else
        if(spriteImages[i] == null)
        {
            System.out.println("SP IMG NOT! ");
            return;
        }
        // The cases are MIDP anchor sums, turned into a top-left position: 36 BOTTOM|LEFT, 24
        // TOP|RIGHT, 40 BOTTOM|RIGHT, 3 VCENTER|HCENTER, 33 BOTTOM|HCENTER, 17 TOP|HCENTER. Any
        // other value is treated as top-left. Centering halves by shifting, so odd sizes round
        // down.
        switch(l1)
        {
        case 36:
            k -= k1;
            break;

        case 24:
            j -= j1;
            break;

        case 40:
            j -= j1;
            k -= k1;
            break;

        case 3:
            j -= j1 >> 1;
            k -= k1 >> 1;
            break;

        case 33:
            j -= j1 >> 1;
            k -= k1;
            break;

        case 17:
            j -= j1 >> 1;
            break;
        }
        updateClip();
        if(clipLeft > j)
        {
            clipDelta = clipLeft - j;
            l += clipDelta;
            j1 -= clipDelta;
            j += clipDelta;
        }
        if(clipTop > k)
        {
            clipDelta = clipTop - k;
            i1 += clipDelta;
            k1 -= clipDelta;
            k += clipDelta;
        }
        if(j + j1 > clipLeft + clipRight)
        {
            j1 -= j + j1 - (clipLeft + clipRight);
        }
        if(k + k1 > clipTop + clipBottom)
        {
            k1 -= k + k1 - (clipTop + clipBottom);
        }
        DocomoUtil.setClip(graphics, j, k, j1, k1);
        if(flag)
            DocomoUtil.drawImage(graphics, images[i], j - l, k - i1, 20);
        else
            DocomoUtil.drawImage(graphics, spriteImages[i], j - l, k - i1, 20);
        restoreClip();
    }

    public void drawText(String s, int i, int j, int k, int l)
    {
        DocomoUtil.setColor(graphics, l);
        DocomoUtil.drawString(graphics, s, i, j, k);
    }

    public void drawTextShadow(String s, int i, int j, int k, int l, int i1)
    {
        DocomoUtil.setColor(graphics, l);
        // The first colour is drawn one pixel up and to the left, then the second colour is drawn
        // on top at the real position.
        DocomoUtil.drawString(graphics, s, i - 1, j - 1, k);
        DocomoUtil.setColor(graphics, i1);
        DocomoUtil.drawString(graphics, s, i, j, k);
    }

    public void drawWrappedText(String s, int i, int j, int k, int l, int i1, int j1, Font font)
    {
        DocomoUtil.setColor(graphics, j1);
        position = 0;
        int lineStart = 0;
        // l is the box height. Lines are spaced TextRenderer.textFont's line height plus 3, while
        // widths are measured with the font passed in.
        byte maxLines = (byte)(l / (TextRenderer.instance.getLineHeight() + 3));
        String s2 = "";
        counter = 0;
        do
        {
            if(counter >= maxLines)
                break;
            // grow the line until it no longer fits the width
            do
            {
                if(s.length() <= position)
                    break;
                position++;
                s2 = s.substring(lineStart, position);
                // Adds one character at a time and backs off by one once the text is wider than k.
                if(font.stringWidth(s2) > k)
                {
                    position--;
                    s2 = s.substring(lineStart, position);
                    break;
                }
            } while(true);
            lineStart = position;
            DocomoUtil.drawString(graphics, s2, i, j + (TextRenderer.instance.getLineHeight() + 3) * counter, i1);
            // Records the end x and the y of the last line drawn, so callers can continue after
            // it.
            lastTextEnd = font.stringWidth(s2) + i;
            lastTextY = j + (TextRenderer.instance.getLineHeight() + 3) * counter;
            if(position >= s.length())
                break;
            counter++;
        } while(true);
    }

    public void drawRectIfEnabled(int i, int j, int k, int l, int i1)
    {
        DocomoUtil.setColor(graphics, i1);
        // The colour is set even when nothing is drawn, so it still affects later draws.
        if(hidden == 0)
            DocomoUtil.drawLine(graphics, i, j, k, l);
    }

    public void fillRectIfEnabled(int i, int j, int k, int l, int i1)
    {
        DocomoUtil.setColor(graphics, i1);
        if(hidden == 0)
            DocomoUtil.fillRect(graphics, i, j, k, l);
    }

    public void drawRectShifted(int i, int j, int k, int l, int i1)
    {
        DocomoUtil.setColor(graphics, i1);
        DocomoUtil.drawRect(graphics, i, j, k + hidden, l + hidden);
    }

    public void loadData(String s)
    {
        System.out.println((new StringBuffer("\u8BFB\u53D6\u6587\u4EF6\u540D\u79F0 ==============")).append(s).toString());
        resourceData = readResource(s);
        if(resourceData != null)
        {
            int i = 0;
            int l = 0;
            // Data layout: an int count N at byte 0, then N + 1 int offsets. Entry n spans
            // offsets[n] up to offsets[n + 1].
            offsets = new int[ByteUtils.readIntAt(resourceData, 0) + 1];
            l = 4;
            for(int j = 0; j < offsets.length; j++)
            {
                offsets[j] = ByteUtils.readIntAt(resourceData, l);
                l += 4;
            }

        } else
        {
            System.out.println((new StringBuffer()).append(s).append(".dat\uD30C\uC77C \uC77D\uC9C0 \uBABB\uD588\uB2E4 ").toString());
        }
    }

    public int createImagesFromData(int i)
    {
        System.out.println((new StringBuffer("datCreate( ")).append(i).append(" )").toString());
        try
        {
            // N entries are decoded into images[i] through images[i + N - 1]. The return value is
            // N, or -1 if any step throws, including when loadData has not set offsets.
            int indexOfLastNoo = offsets.length - 1;
            for(int i2 = 0; i2 < indexOfLastNoo; i2++)
            {
                images[i + i2] = Image.createImage(resourceData, offsets[i2], offsets[i2 + 1] - offsets[i2]);
                if(images[i + i2] == null)
                    System.out.println("\uC2E4\uD328");
            }

            return indexOfLastNoo;
        }
        catch(Exception _ex)
        {
            return -1;
        }
    }

    public byte[] readResource(String s)
    {
        // Read to the end of the resource; a missing one gives null.
        return DocomoUtil.readResource(s);
    }

    public void createSpriteImages(int i)
    {
        try
        {
            // Uses the same layout as createImagesFromData, but fills spriteImages from slot i and
            // silently stops on any exception.
            int indexOfNoo = offsets.length - 1;
            for(int i2 = 0; i2 < indexOfNoo; i2++)
            {
                spriteImages[i + i2] = Image.createImage(resourceData, offsets[i2], offsets[i2 + 1] - offsets[i2]);
                if(spriteImages[i + i2] == null)
                    System.out.println("\uC2E4\uD328");
            }

        }
        catch(Exception _ex) { }
    }

    public byte[] readResourceBytes(String s)
    {
        return DocomoUtil.readResource(s);
    }

    /**
     * Must run before changing the clip; restoreClip reapplies exactly these values.
     */
    public void updateClip()
    {
        clipLeft = DocomoUtil.getClipX();
        clipTop = DocomoUtil.getClipY();
        clipRight = DocomoUtil.getClipWidth();
        clipBottom = DocomoUtil.getClipHeight();
    }

    public void restoreClip()
    {
        DocomoUtil.setClip(graphics, clipLeft, clipTop, clipRight, clipBottom);
    }

    public void setClipRegion(int i, int j, int k, int l)
    {
        DocomoUtil.setClip(graphics, i, j, k, l);
    }

    int flags;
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
    int clipLeft;
    int clipTop;
    int clipRight;
    int clipBottom;

}
