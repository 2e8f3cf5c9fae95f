/*
 * Gives the game a static layer over MIDP lcdui and RMS: anchor-aware drawing, resource and text
 * loading, a key event mailbox, and record-store save and load. Drawing helpers turn an anchor
 * into a top-left point with alignX and alignY, set the shared font on the Graphics, and pass text
 * to TextRenderer.instance after setting TextRenderer.target. Loaders read whole resources into
 * byte arrays through readResource and split them into lines, '|' fields or quoted strings. Saves
 * and loads use a store named by a decimal number that holds record 1. init should run first,
 * since it sets the shared font and textStrings.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class DocomoUtil {
	private static String libVersion ="DoCoMo lib ver1.1.2 !!";
	
	private static String[] genres = {"rpg","sports","action","mini"};

	public static int offsetX = 0;
	public static int offsetY = 0;
	
	// key codes
	public static final int KEY_NUM0 = 48;
	/**
	 * The digits continue in order from KEY_NUM0, so KEY_NUM0 + n is the code of digit n for n
	 * from 0 to 9, the same as the character code of that digit.
	 */
	public static final int KEY_NUM1 = 49;
	public static final int KEY_NUM2 = 50;
	public static final int KEY_NUM3 = 51;
	public static final int KEY_NUM4 = 52;
	public static final int KEY_NUM5 = 53;
	public static final int KEY_NUM6 = 54;
	public static final int KEY_NUM7 = 55;
	public static final int KEY_NUM8 = 56;
	public static final int KEY_NUM9 = 57;

	/**
	 * The direction, fire and soft keys have negative codes; KEY_LEFT is -3 and KEY_RIGHT is -4,
	 * so the order of these declarations does not follow their values.
	 */
	public static final int KEY_UP = -1;
	public static final int KEY_DOWN = -2;
	public static final int KEY_RIGHT = -4;
	public static final int KEY_LEFT = -3;
	public static final int KEY_FIRE = -5;
	public static final int KEY_POUND = 35;
	public static final int KEY_STAR = 42;
	public static final int KEY_SOFT_LEFT = -6;
	/**
	 * This has the same value as KEY_SOFT_LEFT, so a switch cannot use both as case labels.
	 */
	public static final int KEY_SOFT_LEFT_ALT = -6;
	public static final int KEY_SOFT_RIGHT = -7;
	public static final int KEY_SOFT_MENU = -124;
	/**
	 * This value differs from every other key code declared here.
	 */
	public static final int KEY_INVALID = -1000;
	
	// key event types
	public static final int EVENT_KEY_PRESS = 1;
	
	/**
	 * postKeyEvent handles only this type and EVENT_KEY_PRESS; any other type value is ignored.
	 */
	public static final int EVENT_KEY_RELEASE = 2;
	
	/**
	 * checkTimeout reads these with timerEnabled and stops the vibration once the current time
	 * passes startMillis + delayMillis.
	 */
	public static long delayMillis = 0;
	public static long startMillis = 0;
	public static boolean timerEnabled = false;
	
	/**
	 * setGraphics stores this, but the drawing helpers here take their Graphics as a parameter and
	 * do not read it.
	 */
	public static Graphics currentGraphics;
	
	// anchor flags
	public static final int ANCHOR_NONE = 0;
	/**
	 * These bits match the MIDP Graphics anchor values (HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8, TOP
	 * 16, BOTTOM 32, BASELINE 64), so they can be OR-ed together and passed to alignX and alignY.
	 */
	public static final int ANCHOR_TOP = 16;
	public static final int ANCHOR_HCENTER = 1;
	public static final int ANCHOR_VCENTER = 2;
	public static final int ANCHOR_LEFT = 4;
	public static final int ANCHOR_RIGHT = 8;
	public static final int ANCHOR_BOTTOM = 32;
	/**
	 * alignY has no case for this bit, so a baseline anchor on its own leaves y unchanged.
	 */
	public static final int ANCHOR_BASELINE = 64;
	
	/**
	 * init and loadFont set this, and each text helper sets it on the Graphics before it draws.
	 */
	public static Font font = null;

	/**
	 * getScreenWidth and getScreenHeight return these as they are, and they stay 0 until something
	 * outside this class assigns them.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
    /**
     * These hold the rectangle last passed to setClip or clipRect before any clamping, and the
     * getClip getters return them.
     */
    public static int clipX = 0;
    public static int clipY = 0;
    public static int clipWidth = 0;
    public static int clipHeight = 0;

    /**
     * This is the low 24 bits of the last setColor value, returned by getColor and getLastColor.
     */
    public static int lastColor;
    /**
     * This is a single-slot mailbox: postKeyEvent fills a slot only while its pending flag is
     * false, and takeKeyPress or takeKeyRelease clear that flag.
     */
    public static boolean keyPressPending = false;
    public static boolean keyReleasePending = false;
    public static int pressedKeyCode = 0;
    public static int releasedKeyCode = 0;
    
    public static String statusText = null;
    public static long timestamp = 0;
    public static boolean screenActive = false;
    public static boolean statusFlag = false;
    public static boolean visible = true;
    public static boolean dirty = false;

	public static int frameCount=0;
	public static int slotIndex=0;
	public static int selectedIndex=0;
    public static boolean busy=false;
    
    public static boolean loaded=false;
    
    public static String currentText = null;
    public static String currentTextKey = null;
    /**
     * It starts with 20 slots, and init then replaces it with one entry per line of /strText.txt,
     * so its length after init depends on that file.
     */
    public static String[] textStrings = new String[20];

    public static final byte formatVersion = (byte) 2;
    public static int trackIndex;
    
    public static boolean soundOn = true;
    public static boolean vibrate=false;
    public static boolean optionFlag=false;
    public static byte imageData[][]=null;
    public static int volume = 0;
    
    public static boolean loading = false;
    public static boolean isAnimating = false;
    
    public static String titles[]={"",""};
    
    private static Image cachedImage;
	private static Graphics backBuffer;
	static boolean autoRepaint = false;
	
	/**
	 * The first getInsideText call fills this, and later calls reuse it.
	 */
	private static String[] insideTexts = null;

	static Controller controller;

	/**
	 * If /strText.txt cannot be read, loadLines returns null and textStrings becomes null.
	 */
	public static void init() {
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

		textStrings = loadLines("/strText.txt");
	}

	private static void reset() {
	}
	
	 // Access Text
	public static String getInsideText(int num) {
		// The file is loaded only once. num must be below the number of lines in /inside.txt.
		if (insideTexts == null) {
			insideTexts = loadLines("/inside.txt");
		}
		if(insideTexts[num]==null){
			return null;
		}
		return insideTexts[num];
	}
	
	public static void setAutoRepaint(boolean b) {
		autoRepaint = b;
	}
	
	public static void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}
	
	/**
	 * This makes count slots, and each inner array stays null until it is assigned.
	 */
	public static void allocImageData(int count) {
		imageData = new byte[count][];
	}
	
	public static void setGraphics(Graphics g) {
		currentGraphics = g;
	}
	
	public static void setEnabled(boolean b) {
	}
	
	/**
	 * The style argument is not used. It resets the shared font to the same small plain monospace
	 * font as init and returns it.
	 */
	public static Font loadFont(int style) {
		return font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}
	
	public static void applyFont(Graphics g) {
		g.setFont(font);
	}
	
	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static void translate(Graphics g, int x, int y) {
		g.translate(x, y);
	}

	/**
	 * The anchor is turned into a top-left point using the image size, and the image is then drawn
	 * with LEFT|TOP. Example: x=100, width 40 and HCENTER give a left edge of 80.
	 */
	public static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
		g.drawImage(img, alignX(x,img.getWidth(),anchor), alignY(y,img.getHeight(),anchor), Graphics.LEFT | Graphics.TOP );
	}

	public static void drawImageDebug(Graphics g, Image img, int x, int y, int anchor, int x1, int y1, int n1, int n2) {
		System.out.println("___________ DrawImage!!!");
	}

	/**
	 * LEFT is tested before HCENTER and HCENTER before RIGHT, so the first bit set wins, and with
	 * no horizontal bit x comes back unchanged. Example: x=50, w=20 and RIGHT give 30; with
	 * HCENTER, w=21 gives 50-10=40 because w/2 rounds down.
	 */
	public static int alignX(int x, int w, int anchor) {
		if(((anchor) & ANCHOR_LEFT) != 0) return x;
		if(((anchor) & ANCHOR_HCENTER) != 0) return x - w/2;
		if(((anchor) & ANCHOR_RIGHT) != 0) return x - w;
		return x;
	}

	/**
	 * TOP is tested before VCENTER and VCENTER before BOTTOM, and BASELINE or no vertical bit
	 * leaves y unchanged. Example: y=100, h=12 and BOTTOM give 88.
	 */
	public static int alignY(int y, int h, int anchor) {
		if(((anchor) & ANCHOR_TOP)!= 0) return y;
		if(((anchor) & ANCHOR_VCENTER)!= 0) return y - h/2;
		if(((anchor) & ANCHOR_BOTTOM) != 0) return y - h;
		return y;
	}

	/**
	 * drawString adds this to fontHeight() and y, so text with top y reaches TextRenderer at y +
	 * fontHeight - 12; with a 12-pixel font that is y itself.
	 */
	private static int textOffsetY = - 12;
	
	/**
	 * It aligns with the string width from TextRenderer and fontHeight, sets TextRenderer.target
	 * to g, and then calls the shared renderer with the shifted y. A null string draws nothing,
	 * and any exception is printed instead of thrown.
	 */
	public static void drawString(Graphics g, String str, int x, int y, int anchor) {
		if (str == null) {
			return;
		}
		try {
			g.setFont(font);
			x = alignX( x, stringWidth(str), anchor );
			y = alignY(y, fontHeight(), anchor );

			TextRenderer.target = g;
			TextRenderer.instance.drawString(str, x, fontHeight() + y + textOffsetY, Graphics.LEFT | Graphics.TOP);
		}
		catch(Exception e) {
			System.out.println("DrawString Fail.");
		}
	}

	/**
	 * This works like the anchored version, but x and y are taken as the top-left point and no
	 * alignment is done.
	 */
	public static void drawString(Graphics g, String str, int x, int y) {
		if (str == null) {
			return;
		}
		try {
			g.setFont(font);
			TextRenderer.target = g;
			TextRenderer.instance.drawString(str, x, fontHeight() + y + textOffsetY, Graphics.LEFT | Graphics.TOP);
		}
		catch(Exception e) {
			System.out.println("DrawString Fail.");
		}
	}

	/**
	 * Unlike drawString, this passes x, y and the anchor straight to TextRenderer, with no
	 * alignment and no textOffsetY shift.
	 */
	public static void drawChar(Graphics g, char character, int x, int y, int anchor) {
		g.setFont(font);
			TextRenderer.target = g;
			TextRenderer.instance.drawString(String.valueOf(character), x, y, anchor);
	}

	/**
	 * pBuffer must have at least one element. The y passed on is y + fontHeight without
	 * textOffsetY, so it is 12 more than drawString would pass for the same y.
	 */
	public static void drawChars(Graphics g,
								 char[] pBuffer, int nOffset, int nLengthCount,
								 int x, int y, int anchor ) {

		g.setFont(font);

		// alignment uses the width of the first character in the buffer
		x = alignX(x, getCharWidth(pBuffer[0]), anchor);
		y = alignY(y, fontHeight(), anchor);
		TextRenderer.target = g;
		TextRenderer.instance.drawChars(pBuffer, x, fontHeight() + y, nOffset, nLengthCount, 0);
	}

	/**
	 * Widths and heights come from TextRenderer.instance, not from the lcdui font set on g.
	 */
	public static int stringWidth(String str) {
		return TextRenderer.instance.stringWidth(str);
	}

	public static int fontHeight() {
		return TextRenderer.instance.getHeight();
	}

    // Clamps a clip rectangle with a negative origin to the visible area before setting it
    public static void setClip(Graphics g, int x, int y, int width, int height) {

        // The rectangle is stored as requested, unclamped, so the getters return what the caller
        // asked for and not what reached g.
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;

        int rx = x;
        int ry = y;
        int rwidth = width;
        int rheight = height;

        try {
            // A negative x is clamped to 0 and the width shrinks by the overhang, so x=-10 and
            // width=30 give x=0 and width 20. If nothing is left visible, the whole clip becomes
            // empty.
            if (x < 0) {
                if (width + x > 0) {
                    rx = 0;
                    rwidth = width + x;
                } else {
                    rx = 0;
                    ry = 0;
                    rwidth = 0;
                    rheight = 0;
                }
            }
            // y is handled the same way after x and uses the original height and y; an empty
            // result from the x step still has width 0 here.
            if (y < 0) {
                if (height + y > 0) {
                    ry = 0;
                    rheight = height + y;
                } else {
                    rx = 0;
                    ry = 0;
                    rwidth = 0;
                    rheight = 0;
                }
            }
            // Negative sizes become 0, which gives an empty clip.
            if (width < 0) rwidth = 0;
            if (height < 0) rheight = 0;
            g.setClip(rx, ry, rwidth, rheight);

        } catch (Exception e) {
            System.out.println("DC_Clip err: " + rx + "," + ry + "," + rwidth + "," + rheight);
        }

    }
    
    /**
     * This intersects with the current clip of g instead of replacing it. Only a negative x is
     * clamped, while y and the sizes pass through, and the stored clip fields keep the requested
     * rectangle, not the intersection.
     */
    public static void clipRect(Graphics g, int x, int y, int width, int height) {

        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
        try {
            if (x < 0) {
                if (width + x > 0) {
                    g.clipRect(0, y, width + x, height);
                } else {
                    g.clipRect(0, 0, 0, 0);
                }
            } else {
                g.clipRect(x, y, width, height);
            }
        } catch (Exception e) {
            System.out.println("Clip Exception: " + e);
        }
    }

    public static int getClipX() {
        return clipX;
    }

    public static int getClipY() {
        return clipY;
    }

    public static int getClipWidth() {
        return clipWidth;
    }

    public static int getClipHeight() {
        return clipHeight;
    }

    public static Image setPalette(byte[] data, int offset, int[] param, int[] p2) {
        System.out.println("SetPalette Err!!");
        return null;
    }

	public static Image createGrayImage(String fileName) {
		System.out.println("setGrayImg Err!!");

		return null;
	}

	public static void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
		g.drawLine(x1, y1, x2, y2);
	}

	public static void drawRect(Graphics g, int x, int y, int width, int height) {
		if ((width < 0) || (height < 0))
			return;

		g.drawRect(x, y, width, height);
	}

	public static void fillRect(Graphics g, int x, int y, int width, int height) {
		if ((width < 0) || (height < 0))
			return;

		g.fillRect(x, y, width, height);
	}

	/**
	 * 0xRRGGBB is split into channels, so 0x336699 gives r=0x33, g=0x66 and b=0x99. Bits above 24
	 * are left out of lastColor and masked off from every channel.
	 */
	public static void setColor(Graphics g, int rgb) {
		lastColor = rgb & 0xFFFFFF;
		setColorRGB(g, (rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
	}

	public static void setColorRGB(Graphics g, int r, int greenP, int b) {
		g.setColor(r, greenP, b);
	}

	public static int getColor(int arg) {
		System.out.println("GetColor err!!");
		return lastColor;
	}

    public static int getLastColor() {
        return lastColor;
    }

	public void paint(Graphics g) { }
	public static void update() {
	}

	/**
	 * Any platform string not starting with 'N' is accepted. One that starts with 'N' passes only
	 * if its fourth character is '5' or higher in character order.
	 */
	public static boolean isSupportedPlatform(){
		String platform = System.getProperty("microedition.platform");
		
		return platform.charAt(0) != 'N' || platform.charAt(3) >= '5';
	}
	
	// Reads "/<name>.txt" and returns the '|'-separated fields from index first on
	public static String[] loadDelimitedStrings(String name, int first, int len)  {
		int begin = 0;
		int delim = 0;
		int i = 0;
		String text = null;
		String fields[] = null;
		try {
			byte buf[] = readResource("/" + name + ".txt");
			text = new String(buf);
			fields = new String[len];
			i = 0;
			// Fields lie between consecutive '|' characters and text before the first '|' is
			// skipped, so x|a|b| gives field 0 = a and field 1 = b. Indexes below first stay null.
			// The bytes are decoded with the platform default encoding, unlike loadLines.
			begin = text.indexOf('|');
			while (delim != -1) {
				delim = text.indexOf('|', begin + 1);
				if (delim == -1) {
					break;
				}
				if (i >= first)
					fields[i] = text.substring(begin + 1, delim).trim();

				begin = delim;
				i++;
				// A '|' as the very last character closes the last field and ends the scan.
				if (delim >= text.length() - 1) {
					break;
				}
			}
			text = null;
			System.gc();
		}
		catch (Exception e) {
			// The exception is printed and whatever fields were filled are returned; if the
			// resource could not be read, fields is still null.
			e.printStackTrace();
		}
		return fields;
	}

	// Splits a UTF-8 resource into trimmed lines
	public static String[] loadLines(String name)  {
		String text = null;
		String lines[] = null;
		int offset = 0;
		int p = 0;
		int len = 0;
		// readResource returns null on failure, and the UTF-8 decode inside the try then throws,
		// so null is returned.
		byte buf[] = readResource(name);
		try {
			text = new String(buf, "UTF-8");
			buf = null;
			// In the first pass each '\n' counts as one line, and a last character that is not
			// '\n' counts one more, so a\nb and a\nb\n both give 2 lines, while empty text gives
			// an empty array.
			for (int i = 0; i < text.length(); i++) {
				if (text.charAt(i) == '\n' || i == text.length() - 1) {
					len++;
				}
			}
			lines = new String[len];
			// The second pass cuts at each '\n' from p, and a last line with no newline runs to
			// the end of the text. trim also removes a '\r' left before a '\n'.
			for (int i = 0; i < len; i++) {
				offset = text.indexOf('\n', p);
				if (offset < 0) offset = text.length();
				lines[i] = text.substring(p, offset).trim();
				p = offset+1;
			}
		} catch(Exception e) {}
		return lines;
	}
	
	/**
	 * When the image cannot be created, the name is printed and null is returned. System.gc runs
	 * after each attempt.
	 */
	public static Image createImage(String fname) {
		Image lastImg = null;

		try {
			lastImg = Image.createImage(fname);
		}
		catch(Exception e) {
			System.out.println("CreateImage Fail: Filename = " + fname);
		}
		System.gc();
		return lastImg;
	}

	/**
	 * A null array throws inside the try, where it is reported, and null is returned.
	 */
	public static Image createImageFromBytes(byte pImgByte[]) {
		Image lastImg = null;

		try {
			System.out.println("imgsize " + pImgByte.length);
			lastImg = Image.createImage(pImgByte,0,pImgByte.length);
		}
		catch(Exception e) {
			System.out.println("CreateImage Fail: byte[] 1 " + e);
		}
		pImgByte = null;
		System.gc();
		return lastImg;
	}

	public static Image createImageFromBytes(byte pImgByte[], int offset, int length) {
		Image lastImg = null;

		try {
			lastImg = Image.createImage(pImgByte,0,pImgByte.length);
		}
		catch(Exception e) {
			System.out.println("CreateImage Fail: byte[] 2 ");
		}
		pImgByte = null;
		System.gc();
		return lastImg;
	}

	/**
	 * The stream is copied in 1024-byte chunks until read returns -1. A missing resource gives a
	 * null stream, so the read throws, the name is printed and null is returned, and callers such
	 * as BinaryReader.load and loadLines then receive that null.
	 */
	public static byte[] readResource(String name) {
		try {
			InputStream asset = DocomoUtil.class.getResourceAsStream(name);
			byte buffer[] = new byte[1024];
			int length;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while ((length = asset.read(buffer)) != -1) {
				baos.write(buffer, 0, length);
			}
			asset.close();
			byte result[] = baos.toByteArray();
			baos.close();
			buffer = null;
			baos = null;
			asset = null;
			System.gc();
			return result;
		}
		catch (Exception e) {
			System.out.println("fail to read " + name);
		}
		return null;
	}

	public static Image getAlphaImage(String fileName, int width, int height, int nImgNo, int bgColor) {

		System.out.println("GetAlphaImage err!!");

		return null;
	}
	
	
	/**
	 * The key mailbox that GameCanvas feeds: only the first event of each type is kept until it is
	 * taken. Later keys are dropped while an event is pending. The key is stored before the flag,
	 * because the game thread may take the event as soon as the flag is set.
	 */
	public static void postKeyEvent(int type,int keyCode){
		if(type==EVENT_KEY_PRESS){
			if(!keyPressPending){
				pressedKeyCode=keyCode;
				keyPressPending=true;
			}
		}
		else if(type==EVENT_KEY_RELEASE){
			if(!keyReleasePending){
				releasedKeyCode=keyCode;
				keyReleasePending=true;
			}
		}
	}
	
	/**
	 * This returns whether a key press was pending and clears it, so each press is reported once.
	 * The key is read separately with getPressedKey(). Only a pending press is cleared, so a press
	 * made by another thread just after the read is kept for the next call.
	 */
	public static boolean takeKeyPress(){
		boolean taken=keyPressPending;
		if(keyPressPending)
			taken=true;
		if(taken)
			keyPressPending=false;
		
		return taken;
	}
	
	/**
	 * This is the release side of takeKeyPress: it reports a pending release once, and
	 * getReleasedKey gives its key.
	 */
	public static boolean takeKeyRelease(){
		boolean taken=keyReleasePending;
		if(keyReleasePending)
			taken=true;
		if(taken)
			keyReleasePending=false;
		
		return taken;
	}
	
	/**
	 * The stored code keeps its value after takeKeyPress, so read it only when takeKeyPress has
	 * just returned true.
	 */
	public static int getPressedKey(){
		return pressedKeyCode;
	}
	
	public static int getReleasedKey(){
		return releasedKeyCode;
	}
	
	/**
	 * The store name is storeNumber in decimal, as in saveData and loadData, and opening creates
	 * the store if it is missing. That means the check itself leaves an empty store behind. nOffset
	 * is not used.
	 */
	public static boolean checkRecordStore( int nOffset, int storeNumber ){

        RecordStore recordStore = null;
        boolean hasRecord = false;
        try {
            recordStore = RecordStore.openRecordStore( storeNumber +"", true );

            // Any record counts here, and its contents are not read.
            hasRecord =  recordStore.getNumRecords() >= 1;

            recordStore.closeRecordStore();
            recordStore = null;
        } catch( Exception e ) {
            System.out.println("checkRMS ERR : e ?" + e);
        }

        return hasRecord;
		
    }
	
	/**
	 * The data is written to the store named by storeNumber. Record id 1 is added on the first save
	 * and overwritten afterwards, so a store holds at most this one record.
	 */
	public static void saveRecord( byte[] pWriteByte, int storeNumber, int nNo ) {

        RecordStore recordStore = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream daos = new DataOutputStream(baos);

        try
        {
            System.out.println("======================== DC  SaveRecord nOffset " + storeNumber);
            recordStore = RecordStore.openRecordStore( storeNumber +"", true );

            // The bytes are copied one at a time through daos into baos, so baos ends up holding a
            // copy of pWriteByte.
            for (int i = 0; i < pWriteByte.length; i++) {
                daos.write(pWriteByte[i]);
            }

            if( recordStore.getNumRecords() < 1 )
            {
                recordStore.addRecord(baos.toByteArray(), 0, baos.size());
            }
            else
            {
                // setRecord replaces the whole record, so a shorter save leaves none of the old
                // bytes behind.
                recordStore.setRecord(1,baos.toByteArray(), 0, baos.size());
            }

            baos.close();
            daos.close();
            baos = null;
            daos = null;
            recordStore.closeRecordStore();
            recordStore = null;
        }
        catch( Exception e ) {
            System.out.println("dataSave ERR! e ? " + e);
            // On failure the store is closed if it was opened, so each open stays matched by a
            // close.
            try { if (recordStore != null) recordStore.closeRecordStore(); } catch (Exception e2) {}
        }

    }


    /**
     * This is the same as saveRecord, but the store is named by storeNumber and nOffset is ignored.
     */
    public static void saveData( 
    		byte[] pWriteByte,
    		 int nOffset,
    		 int storeNumber ) {

        RecordStore recordStore = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream daos = new DataOutputStream(baos);

        try
        {
            System.out.println("======================== DC  SaveSp nOffset " + storeNumber);
            recordStore = RecordStore.openRecordStore( storeNumber +"", true );

            for (int i = 0; i < pWriteByte.length; i++) {
                daos.write(pWriteByte[i]);

            }

            // This uses the same add-or-overwrite rule as saveRecord, so saveData and saveRecord
            // with the same storeNumber write the same record.
            if( recordStore.getNumRecords() < 1 )
            {
                recordStore.addRecord(baos.toByteArray(), 0, baos.size());
            }
            else
            {
                recordStore.setRecord(1,baos.toByteArray(), 0, baos.size());
            }

            baos.close();
            daos.close();
            baos = null;
            daos = null;
            recordStore.closeRecordStore();
            recordStore = null;
        }
        catch( Exception e ) {
            System.out.println("dataSave ERR! e ? " + e);
            try { if (recordStore != null) recordStore.closeRecordStore(); } catch (Exception e2) {}
        }

    }
	
	/**
	 * This reads record 1 of the store named by storeNumber. It returns null when the store is
	 * empty or on any error.
	 */
	public static byte[] loadRecordByte(int storeNumber, int nNo) {

        RecordStore recordStore = null;
        ByteArrayInputStream bais = null;
        DataInputStream dais = null;
        byte[] bytes = null;

        try {
            System.out.println("======================== DC    LoadRecordByte nOffset " + storeNumber);
            // Because the store is opened with create set to true, loading from an unused number
            // creates an empty store and returns null.
            recordStore = RecordStore.openRecordStore( storeNumber + "", true );

            if( recordStore.getNumRecords() >= 1 )
            {
                bais = new ByteArrayInputStream(recordStore.getRecord(1));
                dais = new DataInputStream(bais);

                // Nothing has been read from bais yet, so available() is the full length of the
                // record.
                bytes = new byte[dais.available()];

                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = dais.readByte();
                }

                bais.close();
                dais.close();
                bais = null;
                dais = null;
            }
            recordStore.closeRecordStore();
            recordStore = null;
        }
        catch (Exception e) {
            System.out.println("dataRead ERR!");
        }
        System.gc();
        return bytes;
    }


    /**
     * This reads record 1 of the store named by storeNumber, mirroring saveData. It returns null
     * when there is no record.
     */
    public static byte[] loadData(int nOffset,int storeNumber)
{
        RecordStore recordStore = null;
        ByteArrayInputStream bais = null;
        DataInputStream dais = null;
        byte[] bytes = null;

        try {
            System.out.println("======================== DC    LoadSp nOffset " + storeNumber);
            // This reads the same record as loadRecordByte, so either one can read what saveData
            // or saveRecord wrote for that number.
            recordStore = RecordStore.openRecordStore( storeNumber + "", true );

            if( recordStore.getNumRecords() >= 1 )
            {
                bais = new ByteArrayInputStream(recordStore.getRecord(1));
                dais = new DataInputStream(bais);

                bytes = new byte[dais.available()];

                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = dais.readByte();
                }

                bais.close();
                dais.close();
                bais = null;
                dais = null;

            }

            recordStore.closeRecordStore();
            recordStore = null;
        }
	    catch (Exception e) {
	        System.out.println("dataRead ERR!");
        }
        System.gc();
        return bytes;
		
    }
	
	public static void stopMusic(){
		
	}
	
	public static void playSound(byte[] pSoundByte, boolean bMusic, boolean bLoop ){
		
	}
	
	public static void playMusic( byte[] pMusicByte, boolean bLoop ){
		try {
			stopMusicChannel();
		} catch (Exception ex) {
			System.out.println("playMsf exception");
			ex.printStackTrace();
		}
	}
	public static void playEffect( byte[] pSoundByte, boolean bLoop ){
		try {
			stopEffectChannel();
		} catch (Exception ex) {
			System.out.println("playSE exception");
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * The level is clamped to 0 through 100, and soundOn turns off only at 0: -5 gives 0 with
	 * soundOn false, and 250 gives 100.
	 */
	public static void setVolume( int level ){
		volume = level < 0 ? 0 : level;
		volume = volume > 100 ? 100 : volume;
		soundOn = volume != 0;
	}
	
	
	public static void stopSound() {
		try {
			stopEffectChannel();
			stopMusicChannel();
		}
		catch(Exception e) {
			System.out.println("Stop ERR ==>" + e);
		}
	}
	public static void stopSoundChannels(boolean stopSE,boolean stopMusic)
	{
		try {
		if(stopSE){
			stopEffectChannel();
		}
		if(stopMusic){
			stopMusicChannel();
		}
		}
		catch(Exception e)
		{
			System.out.println("StopSound ERR ==>" + e);
		}
	}

	public static void stopMusicChannel() {
	}

	public static void stopEffectChannel() {
	}
	
	/**
	 * This forwards to GameCanvas.midlet.vibrate, and stopVibration passes 0 to the same call.
	 */
	public static void startVibration(int millis){
		GameCanvas.midlet.vibrate(millis);
	}

	public static void stopVibration(){
		GameCanvas.midlet.vibrate(0);
	}
	
	/**
	 * The vibration is stopped once startMillis + delayMillis has passed. The check runs only when
	 * it is called, and it keeps calling stopVibration every time after expiry while timerEnabled
	 * stays true.
	 */
	public static void checkTimeout(){
		if(timerEnabled==true&&System.currentTimeMillis()>(startMillis+delayMillis))
			DocomoUtil.stopVibration();
	}
	
	/**
	 * A one-character string is measured with TextRenderer, so the result matches stringWidth and
	 * the width drawChars uses for alignment.
	 */
	public static int getCharWidth(char ch)
	{
		int width = 0;
		char buf1[] = {ch};
		String str = new String(buf1);
		width = TextRenderer.instance.stringWidth( str );
		buf1 = null;
		str=null;
		return width;
	}

	/**
	 * The String is built from length characters starting at offset, and a length of 0 returns 0
	 * without calling the renderer.
	 */
	public static int getCharsWidth(char[] chars, int offset, int length)
	{

		int width = 0;
		String str = new String( chars, offset, length );

		if( str.length() == 0 ) return 0;

		width = TextRenderer.instance.stringWidth( str );

		str = null;
		
		return width;
	}
	
	/**
	 * It shows total and free heap in units of 1024 bytes, plus displayIndex, as black text on a
	 * white box one pixel wider and taller than the text.
	 */
	public static void drawMemoryInfo(Graphics g,int x,int y) {
		int tot=0;
		Runtime rt = Runtime.getRuntime();
		int freeMemory=0;
		
		tot=(int) (rt.totalMemory()/1024);
		freeMemory=(int) (rt.freeMemory()/1024);
		
		String buf="Full: "+tot+", Free: "+freeMemory+" now : "+displayIndex;
		setColor(g,0xffffff);
		
		g.fillRect(x, y, stringWidth(buf)+1, fontHeight()+1);
		setColor(g,0);
		
		drawString(g,buf,x,y);
		
	}
	/**
	 * drawMemoryInfo shows this after "now :".
	 */
	public static int displayIndex = 0;
	
	/**
	 * The whole resource, read through readResource. It returns null on failure.
	 */
	public static byte[] loadResource(String name)
    {
        return readResource(name);
    }
	
	public static Image createGrayImageBytes(byte[] pImgByte)
	{
		System.out.println("setGrayImg Err!!");

		return null;		
	}
	
	// Format: "<count>)" followed by the strings, each enclosed in double quotes
	public static String[] loadStringArray(String name)
    {
        byte[] byteArray= loadResource(name);
        int dataLen=byteArray.length;

        int startPos=0;
        int endPos=0;
        int quoteCount=0;
        String[] strArray=null;

        int strCount=0;
        int idx=0;

        // The resource must contain ')', and the text before the first one must be only digits,
        // which give the count: 3) gives 3.
        while(true){
            if(byteArray[endPos]==(byte)')'){ break; }
            endPos++;
        }

        strCount=Integer.parseInt(new String(byteArray,0,endPos));
        strArray=new String[strCount];

        // Quotes are paired in order, with the first of a pair marking the start and the second
        // ending the string, so 2)"ab" "c" gives ab and c. There is no escape for a quote inside a
        // string, and the text between pairs is skipped. Having fewer strings than the count
        // leaves null entries at the end.
        for(int i=endPos; i<dataLen; i++){
            if(byteArray[i]==(byte)'"'){
                quoteCount++;
                if(quoteCount==1){
                    startPos=(i+1);
                }else if(quoteCount==2){
                    endPos=i;
                    strArray[idx]=new String(byteArray,startPos,endPos-startPos);
                    idx++;
                    quoteCount=0;
                }
            }
        }
        byteArray=null;
        System.gc();
        return strArray;
    }
}
