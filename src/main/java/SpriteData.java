/**
 * Holds one sprite's module, frame, cell, quad and animation tables. Each setter stores its own
 * copy of every array it is given, and a null argument leaves the matching field unchanged.
 */
public class SpriteData
{

    public short[] moduleImages;
    public short[] moduleRects;
    public short[] boundsX;
    public short[] boundsY;
    public short[] boundsWidth;
    public short[] boundsHeight;
    public short[] cells;
    public short[] cellCounts;
    public short[] quadsA;
    public short[] quadCountsA;
    public short[] quadsB;
    public short[] quadCountsB;
    public short[] quadsC;
    public short[] quadCountsC;
    public int[] indices;
    short[] animationSteps;
    int[] animations;
    int frameCount;
    String name;
    String fileName;
    int firstImage;
    int loopStart;
    boolean loaded;
    public int animationCount;

    /**
     * The data arrays stay null and loaded stays false until the setters and loaders run.
     */
    public SpriteData(String name, String fileName, int firstImage)
    {
        this.fileName = fileName;
        this.name = name;
        this.firstImage = firstImage;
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
     * one, in the order moduleRects, moduleImages, boundsX, boundsY, boundsWidth, boundsHeight.
     */
    public void setModulesAndBounds(short[] moduleRects, short[] moduleImages, short[] boundsX, short[] boundsY, short[] boundsWidth, short[] boundsHeight)
    {
        if (moduleRects != null)
        {
            this.frameCount = moduleRects.length;
            this.moduleRects = new short[this.frameCount];
            System.arraycopy(moduleRects, 0, this.moduleRects, 0, this.frameCount);
        }

        if (moduleImages != null)
        {
            this.frameCount = moduleImages.length;
            this.moduleImages = new short[moduleImages.length];
            System.arraycopy(moduleImages, 0, this.moduleImages, 0, this.frameCount);
        }

        if (boundsX != null)
        {
            this.frameCount = boundsX.length;
            this.boundsX = new short[this.frameCount];
            System.arraycopy(boundsX, 0, this.boundsX, 0, this.frameCount);
        }

        if (boundsY != null)
        {
            this.frameCount = boundsY.length;
            this.boundsY = new short[this.frameCount];
            System.arraycopy(boundsY, 0, this.boundsY, 0, this.frameCount);
        }

        if (boundsWidth != null)
        {
            this.frameCount = boundsWidth.length;
            this.boundsWidth = new short[this.frameCount];
            System.arraycopy(boundsWidth, 0, this.boundsWidth, 0, this.frameCount);
        }

        if (boundsHeight != null)
        {
            this.frameCount = boundsHeight.length;
            this.boundsHeight = new short[this.frameCount];
            System.arraycopy(boundsHeight, 0, this.boundsHeight, 0, this.frameCount);
        }

    }

    /**
     * frameCount ends as the length of cells if given, otherwise of cellCounts.
     */
    public void setCells(short[] cellCounts, short[] cells)
    {
        if (cellCounts != null)
        {
            this.frameCount = cellCounts.length;
            this.cellCounts = new short[this.frameCount];
            System.arraycopy(cellCounts, 0, this.cellCounts, 0, this.frameCount);
        }

        if (cells != null)
        {
            this.frameCount = cells.length;
            this.cells = new short[this.frameCount];
            System.arraycopy(cells, 0, this.cells, 0, this.frameCount);
        }

    }

    /**
     * Animator reads animations in groups of four per animation: [anim*4] is the step count and
     * [anim*4+3] is where that animation's rows start in animationSteps. animationSteps holds four
     * values per step, and the second is the step's length in ticks. animationCount is always
     * replaced, even when both arrays are null.
     */
    public void setAnimations(int[] animations, short[] animationSteps, int count)
    {
        if (animations != null)
        {
            this.frameCount = animations.length;
            this.animations = new int[this.frameCount];
            System.arraycopy(animations, 0, this.animations, 0, this.frameCount);
        }

        if (animationSteps != null)
        {
            this.frameCount = animationSteps.length;
            this.animationSteps = new short[this.frameCount];
            System.arraycopy(animationSteps, 0, this.animationSteps, 0, this.frameCount);
        }

        this.animationCount = count;
    }

    /**
     * frameCount ends as the length of the last non-null array in parameter order.
     */
    public void setQuads(short[] quadCountsA, short[] quadsA, short[] quadCountsB, short[] quadsB, short[] quadCountsC, short[] quadsC)
    {
        if (quadCountsA != null)
        {
            this.frameCount = quadCountsA.length;
            this.quadCountsA = new short[this.frameCount];
            System.arraycopy(quadCountsA, 0, this.quadCountsA, 0, this.frameCount);
        }

        if (quadsA != null)
        {
            this.frameCount = quadsA.length;
            this.quadsA = new short[quadsA.length];
            System.arraycopy(quadsA, 0, this.quadsA, 0, this.frameCount);
        }

        if (quadCountsB != null)
        {
            this.frameCount = quadCountsB.length;
            this.quadCountsB = new short[this.frameCount];
            System.arraycopy(quadCountsB, 0, this.quadCountsB, 0, this.frameCount);
        }

        if (quadsB != null)
        {
            this.frameCount = quadsB.length;
            this.quadsB = new short[this.frameCount];
            System.arraycopy(quadsB, 0, this.quadsB, 0, this.frameCount);
        }

        if (quadCountsC != null)
        {
            this.frameCount = quadCountsC.length;
            this.quadCountsC = new short[this.frameCount];
            System.arraycopy(quadCountsC, 0, this.quadCountsC, 0, this.frameCount);
        }

        if (quadsC != null)
        {
            this.frameCount = quadsC.length;
            this.quadsC = new short[this.frameCount];
            System.arraycopy(quadsC, 0, this.quadsC, 0, this.frameCount);
        }
    }
}
