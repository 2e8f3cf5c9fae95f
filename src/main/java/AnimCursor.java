/**
 * Playback position within a sprite animation.
 */
public class AnimCursor
{

    public int startTime;
    public int x;
    public int y;
    public int stepIndex;
    public int frameCounter;
    /**
     * Set when the frame counter reaches the current step's length, and cleared at the start of
     * each counted tick.
     */
    boolean frameDone = false;
    int frameValue;
    boolean finished = false;
    int tableOffset;
}
