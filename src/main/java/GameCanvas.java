/*
 * Full-screen MIDP canvas that sets up the DocomoUtil layer and forwards key events to it, except
 * while the game shows its pause notice. start must run before any key arrives, because it stores
 * the static midlet and game references that keyPressed reads. The class also holds static
 * settings and a record store id lookup.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas
{
  public static GameMidlet midlet;
  public static GameScreen game;
  public static String[] messages = null;
  
  public static final int BLOCK_SIZE = 32;
  
  public static final boolean TRACE = false;
  
  public static final boolean LOG_ENABLED = false;

  public static int speedScale = 1000;
  
  public static boolean useScale = false;
  
  public static final String MINI_DATA_URL = "http://content.example/data/game/17/";
  
  public static final String GAME_DATA_URL = "http://download.example/data/402/240/";
  
  public static final boolean useNetwork = true;
  
  public static int seed = 68081;
  
  public static final int MODE = 1;

  public static int forceHit = 0;

  public static boolean paused = false;

  public static int forceWin = 0;
  
  public void start(GameMidlet app, GameScreen gameScreen, Graphics graphics)
  {
    midlet = app;
    game = gameScreen;
    setFullScreenMode(true);
    // The offset, graphics, image data and auto-repaint are set before the first key is
    // dispatched.
    DocomoUtil.setOffset(240, 320);
    DocomoUtil.setGraphics(graphics);
    DocomoUtil.init();
    DocomoUtil.allocImageData(32);
    DocomoUtil.setAutoRepaint(true);
    System.gc();
  }
  
  public static int getRecordStoreId(int index)
  {
    int[] table = { 0, 45, 130, 215, 5720 };
    if (!useScale) {
      return table[index] + index * 5;
    }
    return speedScale * index;
  }
  
  protected void keyPressed(int key) {
    if (game.paused) {
      // While the pause notice is up, only fire is handled, and it closes the notice. Every other
      // key is ignored, not dispatched.
      if (key == DocomoUtil.KEY_FIRE) {
        game.paused = false;
        // The music starts again only when the player exists, sound is on and the intro is not in
        // state 1.
        if ((game.sound != null) && 
          (game.soundVolume != 0) && 
          (game.introState != 1)) {
          game.sound.play(0, true);
        }
        

        game.renderFrame(true);
      }
    }
    else
      dispatchKey(1, key);
  }
  
  protected void keyReleased(int key) {
    dispatchKey(2, key);
  }
  
  /**
   * Draws nothing itself; start hands its graphics to DocomoUtil instead.
   */
  public void paint(Graphics g) {}
  
  public static void onKeyEvent(int eventType, boolean pressed) {}
  
  public static void onTouch(int position, boolean pressed, boolean dragged) {}
  
  /**
   * Event type 1 is a press and 2 a release; releases are forwarded even while paused.
   */
  public void dispatchKey(int eventType, int keyCode) {
    DocomoUtil.postKeyEvent(eventType, keyCode);
  }
}
