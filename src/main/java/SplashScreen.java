/*
 * Runs the startup screens: a logo page with a sound choice, a three-stage image animation timed
 * in render calls, and a separate exit dialog. render draws according to state. The state moves
 * from logo to animation either on a soft key in onKey or, with sound off, on the 11th render
 * call. drawAnimation starts the music at tick 20, and from tick 60 it frees its images, stops the
 * music and hands over to the game menu. loadExitDialog must run before drawExitDialog.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class SplashScreen
{
	GameScreen game = null;
	Graphics graphics;
	MIDlet midlet;
	private int screenWidth;
	private int screenHeight;
	private int centerX;
	private int centerY;
	/**
	 * Key codes that onKey and handleExitKey compare against.
	 */
	private final int softKeyLeft = -6;
	private final int softKeyRight = -7;
	/**
	 * Two logo images, then the title image; releaseLogo sets them all to null.
	 */
	Image[] logoImages = new Image[3];
	int state = 0;
	final int stateLogo = 0;
	final int stateAnim = 1;
	int fadeTimer;
	int animTick;
	Image background;
	Image[] frameImagesA;
	Image[] frameImagesB;
	/**
	 * Start at 0, 1, 2 so that the three images shown always differ.
	 */
	int frameIdxA = 0;
	int frameIdxB = 1;
	int frameIdxC = 2;

	String[] labels = { "确认退出" };

	static final int PAGE_EXIT = 0;

	static final int PAGE_PORTAL_OR_EXIT = 1;

	static final int PAGE_MORE_GAMES = 2;

	/**
	 * One of the PAGE_ values; it starts at PAGE_EXIT.
	 */
	int exitPage;
	Image exitImage;
	Image[] exitButtons;
	int variant = 0;
	public Player midiPlayer;
	public boolean soundOn = true;
	/**
	 * openUrlAndExit acts only while this is false; handleExitKey clears it on a left key from the
	 * second or third page.
	 */
	public boolean exiting = true;

	public SplashScreen(GameScreen game, int width, int height, MIDlet midlet)
	{
		this.game = game;
		this.screenWidth = width;
		this.screenHeight = height;
		this.centerX = (width / 2);
		this.centerY = (height / 2);
		this.midlet = midlet;
	}

	public void setGraphics(Graphics g)
	{
		this.graphics = g;
	}

	public void loadImages()
	{
		// loadImage returns null rather than throwing, but a failing title load lands in the empty
		// catch and skips loadMusic.
		try
		{
			for (int i = 0; i < 2; i++) {
				this.logoImages[i] = loadImage("s" + i);
			}
			this.logoImages[2] = Image.createImage("/title.png");
			if (this.soundOn) {
				loadMusic();
			}
		}
		catch (Exception e ) {}
	}

	public void drawSoundPrompt()
	{
		if (this.soundOn)
		{
			// Anchor 20 is top-left and anchor 33 is bottom-centre, so the second image's bottom
			// sits 100 pixels above the screen bottom.
			this.graphics.drawImage(this.logoImages[0], 0, this.screenHeight - 55, 20);
		}
		this.graphics.drawImage(this.logoImages[1], this.centerX, this.screenHeight - 100, 33);
	}

	public void drawSplash()
	{
		this.graphics.setColor(0);
		this.graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);

		// The position uses half the screen width. For width 240 and a title 80 high, yStart is 20
		// and the title is centred at y 60; negative values clamp to 0.
		int yStart = (this.screenWidth / 2 - this.logoImages[2].getHeight()) / 2;
		if (yStart < 0) {
			yStart = 0;
		}
		this.graphics.drawImage(this.logoImages[2], this.screenWidth / 2,
				yStart + this.logoImages[2].getHeight() / 2, 3);

		drawSoundPrompt();
	
	}

	public void releaseLogo()
	{
		if (this.logoImages != null)
		{
			for (int i = 0; i < this.logoImages.length; i++) {
				this.logoImages[i] = null;
			}
		}
		this.logoImages = null;
	}

	public void render(Graphics g)
	{
		this.graphics = g;
		if (this.state == this.stateLogo) {
			drawSplash();
		} else if (this.state == this.stateAnim) {
			drawAnimation();
		}
		// With sound off the logo page advances by itself; with sound on only onKey moves it.
		if ((!this.soundOn) && (this.state == this.stateLogo))
		{
			this.fadeTimer += 1;
			if (this.fadeTimer > 10)
			{
				this.state = this.stateAnim;
				loadFrames();
			}
			return;
		}
	}

	public void onKey(int key)
	{
		if (this.state == this.stateLogo)
		{
			if (!this.soundOn) {
				return;
			}
			// Left sets volume 3 and right sets volume 0, and both start the animation; other keys
			// do nothing.
			if (key == this.softKeyLeft)
			{
				this.game.soundVolume = 3;
				this.state = this.stateAnim;
				loadFrames();
			}
			if (key == this.softKeyRight)
			{
				this.game.soundVolume = 0;
				this.state = this.stateAnim;
				loadFrames();
			}
		}
	}

	public void loadFrames()
	{
		try
		{
			// frameImagesA holds images "0" to "4" and frameImagesB holds "5" to "7"; animTick
			// resets even if a load throws.
			this.background = loadImage("bg");
			this.frameImagesA = new Image[5];
			for (int i = 0; i < this.frameImagesA.length; i++)
			{
				this.frameImagesA[i] = loadImage("" + i);
			}
			this.frameImagesB = new Image[3];
			for (int i = 0; i < this.frameImagesB.length; i++)
			{
				this.frameImagesB[i] = loadImage("" + (i + 5));
			}
		}
		catch (Exception e ) {}
		this.animTick = 0;
	}

	public void drawAnimation()
	{
		this.graphics.setClip(0, 0, 320, 320);
		this.animTick += 1;

		// The background is drawn on ticks 1 to 59.
		if (this.animTick < 60) {
			this.graphics.drawImage(this.background, this.centerX,
					this.centerY, 3);
		}
		// The logo images are freed on tick 2, after render has stopped calling drawSplash.
		if (this.animTick == 2) {
			releaseLogo();
		}
		if (this.animTick < 20)
		{
			this.graphics.drawImage(this.frameImagesA[0],
					this.centerX - this.frameImagesA[0].getWidth() - 2,
					this.centerY + 12, 3);

			this.graphics.drawImage(this.frameImagesA[1], this.centerX + 2,
					this.centerY + 12, 3);

			this.graphics.drawImage(this.frameImagesA[2],
					this.centerX + this.frameImagesA[2].getWidth() + 6,
					this.centerY + 12, 3);
		}
		else if (this.animTick < 40)
		{
			// startMusic itself also returns when the volume is 0 or no player exists.
			if ((this.animTick == 20) && (this.soundOn)) {
				startMusic();
			}
			this.graphics.drawImage(this.frameImagesB[this.frameIdxA],
					this.centerX - this.frameImagesB[0].getWidth() - 2,
					this.centerY + 12, 3);

			this.graphics.drawImage(this.frameImagesB[this.frameIdxB],
					this.centerX + 2, this.centerY + 12, 3);

			this.graphics.drawImage(this.frameImagesB[this.frameIdxC],
					this.centerX + this.frameImagesB[0].getWidth() + 6,
					this.centerY + 12, 3);

			// The three indices cycle through 0..2 with a fixed offset of one between them.
			this.frameIdxA = ((this.frameIdxA + 1) % 3);

			this.frameIdxB = ((this.frameIdxB + 1) % 3);
			this.frameIdxC = ((this.frameIdxC + 1) % 3);
		}
		else if (this.animTick < 60)
		{
		
			// The last stage shows images 3, 0 and 4.
			this.graphics.drawImage(this.frameImagesA[3], this.centerX
					- this.frameImagesA[3].getWidth() - 20 + 17,
					this.centerY + 12, 3);

			this.graphics.drawImage(this.frameImagesA[0], this.centerX + 2,
					this.centerY + 12, 3);

			this.graphics.drawImage(this.frameImagesA[4], this.centerX
					+ this.frameImagesA[4].getWidth() + 7, this.centerY + 12, 3);
		}
		else if (this.animTick >= 60)
		{
			// Frees the frames and the music before handing over: scene 2 is entered with 0, then
			// with 1, and introState becomes 2.
			releaseFrames();
			stopMusic();

			this.game.menu.enterScene(2, 0);
			this.game.menu.enterScene(2, 1);

			this.game.introState = 2;
		}
	}

	public void releaseFrames()
	{
		this.background = null;
		this.frameImagesA = null;
		this.frameImagesB = null;
	}

	public void loadExitDialog()
	{
		this.exitImage = loadImage("exit");
		this.exitButtons = new Image[4];
		for (int i = 0; i < this.exitButtons.length; i++)
		{
			this.exitButtons[i] = loadImage("0" + i);
		}
	}

	public void drawExitDialog(Graphics g)
	{
		this.graphics = g;
		this.graphics.setClip(0, 0, 320, 320);

		this.graphics.setColor(0);
		this.graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
		// Pages differ in which button images sit at the bottom-left (anchor 36) and the
		// bottom-right (anchor 40).
		switch (this.exitPage)
		{
		case PAGE_EXIT:
			this.graphics.setColor(16777215);
			this.graphics.drawString("确认退出", this.screenWidth / 2,
					this.screenHeight / 2 - 10, 17);

			this.graphics.drawImage(this.exitButtons[0], 0,
					this.screenHeight, 36);

			this.graphics.drawImage(this.exitButtons[1], this.screenWidth,
					this.screenHeight, 40);
			break;
		case PAGE_PORTAL_OR_EXIT:
			this.graphics.drawImage(this.exitImage, this.screenWidth / 2,
					this.screenHeight / 2, 3);

			this.graphics.drawImage(this.exitButtons[3], 0,
					this.screenHeight, 36);

			this.graphics.drawImage(this.exitButtons[2], this.screenWidth,
					this.screenHeight, 40);
			break;
		case PAGE_MORE_GAMES:
			this.graphics.setColor(16777215);

			this.graphics.drawImage(this.exitImage, this.screenWidth / 2,
					this.screenHeight / 2, 3);

			this.graphics.drawImage(this.exitButtons[1], 0,
					this.screenHeight, 36);

			this.graphics.drawImage(this.exitButtons[0], this.screenWidth,
					this.screenHeight, 40);
		}
	}

	public void handleExitKey(int key)
	{
		// On the first page, right goes to the second page; on the second page, right ends the
		// midlet; on the third, right resets the menu to scene 0 with 6 items and selection 2,
		// frees the dialog and returns to the first page. On the first page, left does the same
		// reset with selection 5 but keeps the page. On the second and third pages, left clears
		// exiting.
		switch (key)
		{
		case softKeyRight:
			switch (this.exitPage)
			{
			case PAGE_EXIT:
				this.exitPage = PAGE_PORTAL_OR_EXIT;
				break;
			case PAGE_PORTAL_OR_EXIT:
				this.midlet.notifyDestroyed();
				break;
			case PAGE_MORE_GAMES:
				this.game.menu.sceneId = 0;
				this.game.menu.frame = 0;
				this.game.menu.itemCount = 6;
				this.game.menu.selectedIndex = 2;
				releaseExitDialog();
				this.exitPage = PAGE_EXIT;
			}
			break;
		case softKeyLeft:
			switch (this.exitPage)
			{
			case PAGE_EXIT:
				this.game.menu.sceneId = 0;
				this.game.menu.frame = 0;
				this.game.menu.itemCount = 6;
				this.game.menu.selectedIndex = 5;
				releaseExitDialog();
				break;
			case PAGE_PORTAL_OR_EXIT:
				this.exiting = false;
				break;
			case PAGE_MORE_GAMES:
				this.exiting = false;
			}
		}
	}

	public void releaseExitDialog()
	{
		this.exitImage = null;
		// Reads exitButtons without a null check, so loadExitDialog must have run first.
		for (int i = 0; i < this.exitButtons.length; i++) {
			this.exitButtons[i] = null;
		}
		this.exitButtons = null;
	}

	public Image loadImage(String path)
	{
		try
		{
			// On any failure it prints a message and returns null, so callers get null instead of
			// an exception.
			return Image.createImage("/logo/" + path + ".png");
		}
		catch (Exception e)
		{
			System.out.println("load_Image:" + path + " don't exist!");
		}
		return null;
	}

	public void startMusic()
	{

		// Returns when the volume is 0 or no player was created; a MediaException from start is
		// ignored.
		if (this.game.soundVolume == 0 || this.midiPlayer == null) {
			return;
		}
		try
		{
			this.midiPlayer.start();
		}
		catch (MediaException mediaException) {}
	}

	public void loadMusic()
	{
		try
		{
			// The player is created and prefetched once, and later calls reuse it. A failure
			// prints a message and leaves the field null.
			if (this.midiPlayer == null)
			{
				this.midiPlayer = Manager.createPlayer(getClass().getResourceAsStream("/logo/G+.mid"), "audio/midi");
				this.midiPlayer.prefetch();
			}
		}
		catch (Exception e) {System.out.println("G+.mid,声音文件没有导入");}}
	public void stopMusic() {
		try {
			// The field is set to null after closing, so a later loadMusic can create a new
			// player.
			if (this.midiPlayer != null) {
				this.midiPlayer.stop();
				this.midiPlayer.deallocate();
				this.midiPlayer.close();
				this.midiPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openUrlAndExit()
	{
		// The platform request is made, and the midlet is destroyed even if the request throws.
		// Setting exiting afterwards makes any repeat call return early.
		if (this.exiting) {
			return;
		}
		try
		{
			this.midlet.platformRequest("http://portal.example/go/more");

			System.out.println("run this ");
		}
		catch (Exception e) {}
		this.midlet.notifyDestroyed();
		this.exiting = true;
	}
}
