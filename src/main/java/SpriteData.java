/**
 * Holds one sprite's frame, outline, mask, colour and timing tables. Each setter stores its own
 * copy of every array it is given, and a null argument leaves the matching field unchanged.
 */
public class SpriteData
{

    public short[] idleFrames;
    public short[] walkFrames;
    public short[] runFrames;
    public short[] jumpFrames;
    public short[] hitFrames;
    public short[] deadFrames;
    public short[] rightOutline;
    public short[] leftOutline;
    public short[] bottomPixels;
    public short[] topPixels;
    public short[] rightMask;
    public short[] leftMask;
    public short[] colorTable;
    public short[] edgeSet;
    public int[] indices;
    short[] offsets;
    int[] durations;
    int frameCount;
    String name;
    String fileName;
    int kind;
    int loopStart;
    boolean loaded;
    public int flags;

    /**
     * The data arrays stay null and loaded stays false until the setters and loaders run.
     */
    public SpriteData(String name, String fileName, int kind)
    {
        this.fileName = fileName;
        this.name = name;
        this.kind = kind;
        this.loaded = false;
    }

    // Keeps every third value of the given triples.
    public void loadIndices(int[] data)
    {
        // A null array leaves indices and frameCount unchanged.
        if (data != null)
        {
            // For example, 9 values give frameCount 3, holding data[0], data[3] and data[6].
            this.frameCount = data.length / 3;
            this.indices = new int[this.frameCount];

            for (int i = 0; i < data.length; ++i)
            {
                if (i % 3 == 0)
                {
                    this.indices[i / 3] = data[i];
                }
            }
        }

    }

    /**
     * Each non-null array overwrites frameCount, so it ends as the length of the last non-null
     * one, in the order walk, idle, run, jump, hit, dead.
     */
    public void setAnimFrames(short[] walk, short[] idle, short[] run, short[] jump, short[] hit, short[] dead)
    {
        if (walk != null)
        {
            this.frameCount = walk.length;
            this.walkFrames = new short[this.frameCount];
            System.arraycopy(walk, 0, this.walkFrames, 0, this.frameCount);
        }

        if (idle != null)
        {
            this.frameCount = idle.length;
            this.idleFrames = new short[idle.length];
            System.arraycopy(idle, 0, this.idleFrames, 0, this.frameCount);
        }

        if (run != null)
        {
            this.frameCount = run.length;
            this.runFrames = new short[this.frameCount];
            System.arraycopy(run, 0, this.runFrames, 0, this.frameCount);
        }

        if (jump != null)
        {
            this.frameCount = jump.length;
            this.jumpFrames = new short[this.frameCount];
            System.arraycopy(jump, 0, this.jumpFrames, 0, this.frameCount);
        }

        if (hit != null)
        {
            this.frameCount = hit.length;
            this.hitFrames = new short[this.frameCount];
            System.arraycopy(hit, 0, this.hitFrames, 0, this.frameCount);
        }

        if (dead != null)
        {
            this.frameCount = dead.length;
            this.deadFrames = new short[this.frameCount];
            System.arraycopy(dead, 0, this.deadFrames, 0, this.frameCount);
        }

    }

    /**
     * frameCount ends as the length of right if given, otherwise of left.
     */
    public void setPalettes(short[] left, short[] right)
    {
        if (left != null)
        {
            this.frameCount = left.length;
            this.leftOutline = new short[this.frameCount];
            System.arraycopy(left, 0, this.leftOutline, 0, this.frameCount);
        }

        if (right != null)
        {
            this.frameCount = right.length;
            this.rightOutline = new short[this.frameCount];
            System.arraycopy(right, 0, this.rightOutline, 0, this.frameCount);
        }

    }

    /**
     * Animator reads durations in groups of four per animation: [anim*4] is the step count and
     * [anim*4+3] is where that animation's rows start in offsets. Offsets holds four values per
     * step, and the second is the step's length in ticks. flags is always replaced, even when both
     * arrays are null.
     */
    public void setDurations(int[] durationData, short[] offsetData, int newFlags)
    {
        if (durationData != null)
        {
            this.frameCount = durationData.length;
            this.durations = new int[this.frameCount];
            System.arraycopy(durationData, 0, this.durations, 0, this.frameCount);
        }

        if (offsetData != null)
        {
            this.frameCount = offsetData.length;
            this.offsets = new short[this.frameCount];
            System.arraycopy(offsetData, 0, this.offsets, 0, this.frameCount);
        }

        this.flags = newFlags;
    }

    /**
     * frameCount ends as the length of the last non-null array in parameter order.
     */
    public void setEdgeData(short[] top, short[] bottom, short[] leftEdge, short[] rightEdge, short[] edges, short[] colors)
    {
        if (top != null)
        {
            this.frameCount = top.length;
            this.topPixels = new short[this.frameCount];
            System.arraycopy(top, 0, this.topPixels, 0, this.frameCount);
        }

        if (bottom != null)
        {
            this.frameCount = bottom.length;
            this.bottomPixels = new short[bottom.length];
            System.arraycopy(bottom, 0, this.bottomPixels, 0, this.frameCount);
        }

        if (leftEdge != null)
        {
            this.frameCount = leftEdge.length;
            this.leftMask = new short[this.frameCount];
            System.arraycopy(leftEdge, 0, this.leftMask, 0, this.frameCount);
        }

        if (rightEdge != null)
        {
            this.frameCount = rightEdge.length;
            this.rightMask = new short[this.frameCount];
            System.arraycopy(rightEdge, 0, this.rightMask, 0, this.frameCount);
        }

        if (edges != null)
        {
            this.frameCount = edges.length;
            this.edgeSet = new short[this.frameCount];
            System.arraycopy(edges, 0, this.edgeSet, 0, this.frameCount);
        }

        if (colors != null)
        {
            this.frameCount = colors.length;
            this.colorTable = new short[this.frameCount];
            System.arraycopy(colors, 0, this.colorTable, 0, this.frameCount);
        }
    }
}
