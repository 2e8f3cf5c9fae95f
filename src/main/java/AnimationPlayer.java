/**
 * Loads a sprite's packed binary description and draws its frames and animation steps.
 * loadAnimation reads a header of section counts and offsets. It then calls readImageTable,
 * creates the sprite images, and calls readModules, readFrames and readAnimations, each of which
 * fills instance arrays. It hands those arrays to the SpriteData and drops its own references.
 * Drawing reads the sprite back through game.sprites[spriteIdx]: playAnimation picks a frame
 * number from a step, drawAnim walks that frame's cells through drawPart, then drawBorders and
 * drawHighlights fill its rectangles. Loop counters such as frameIndex and partIndex are instance
 * fields shared by these methods, so calls must not overlap.
 */
public class AnimationPlayer 
{
  GameScreen game;
  public static final boolean fixedScale = false;
  
  public short[] moduleImages;
  public short[] moduleRects;
  public int moduleCount;
  int frameIndex;
  int partIndex;
  public short[] boundsX;
  public short[] boundsY;
  public short[] boundsWidth;
  public short[] boundsHeight;
  /**
   * Three shorts per cell: a module index read unsigned and two signed offsets, which drawAnim
   * adds to the drawing origin.
   */
  public short[] cells;
  /**
   * Running totals: entry f counts the cells of frames 0..f, so frame f owns cells from entry f-1
   * (0 for frame 0) up to entry f, exclusive.
   */
  public short[] cellCounts;
  /**
   * Four little-endian shorts per rectangle. quadCountsA holds the matching running totals, built
   * the same way as cellCounts.
   */
  public short[] quadsA;
  public short[] quadCountsA;
  public short[] quadsB;
  public short[] quadCountsB;
  public short[] quadsC;
  public short[] quadCountsC;
  
  /**
   * Four shorts per step; playAnimation reads only the first of them, the frame number.
   */
  short[] animationSteps;
  /**
   * Four ints per animation, laid out by readAnimations; slot 3 is the start offset into
   * animationSteps.
   */
  int[] animations;
  
  int cellTotal;
  int quadCountA;
  int quadCountB;
  int quadCountC;
  int loopIndex;
  int tmp;
  
  /**
   * Three ints per image, passed to sprite.loadIndices and set to null again before loadAnimation
   * returns.
   */
  int[] imageTable;
  
  int[] header = new int[8];
  
  int spriteIndex;
  int imageOffset;
  int imageEntry;
  int offsetIndex;
  
  int stepIndex;
  int stepCount;
  int firstStep;
  
  /**
   * When true, playAnimation queues the drawn frame's bounds after drawing it.
   */
  boolean queueBounds = true;
  int frameNo;
  
  public AnimationPlayer(GameScreen game) 
  {
    this.game = game;
  }
  
  public void readModules(int count, int pos, byte[] data, int extra)
  {
    // Loads `count` modules of 8 bytes each: two little-endian shorts, two signed bytes, one
    // unsigned image byte and one skipped byte. moduleRects keeps 4 shorts per module, so module i
    // starts at i*4.
    this.moduleCount = count;
    this.moduleRects = new short[count * 4];
    this.moduleImages = new short[count];
    
    for (this.frameIndex = 0; this.frameIndex < count; this.frameIndex += 1)
    {
      // Example: module 2 fills moduleRects[8..11], and its data begins 16 bytes past the starting
      // pos.
      this.moduleRects[(this.frameIndex * 4)] = ByteUtils.readShortLE(data, pos);
      pos += 2;
      this.moduleRects[(this.frameIndex * 4 + 1)] = ByteUtils.readShortLE(data, pos);
      pos += 2;
      this.moduleRects[(this.frameIndex * 4 + 2)] = data[pos];
      pos++;
      this.moduleRects[(this.frameIndex * 4 + 3)] = data[pos];
      pos++;
      // The image entry is masked to 0..255. The byte after it is skipped, which is why pos
      // advances by 2.
      this.moduleImages[this.frameIndex] = ((short)(data[pos] & 0xFF));
      pos += 2;
    }
  }
  
  public void readFrames(int count, int pos, byte[] data)
  {
    // Parses count frame records in two passes. The first pass learns how many cells and
    // rectangles all frames hold, and the second fills arrays of exactly that size. Each record
    // has an 8-byte bounds rectangle, four count bytes, then 4 bytes per cell and 8 bytes per
    // rectangle of each kind.
    this.boundsX = new short[count];
    this.boundsY = new short[count];
    this.boundsWidth = new short[count];
    this.boundsHeight = new short[count];
    // An entry array stays null when no frame has entries of that kind; the second pass tests for
    // null before reading into it.
    this.cells = null;
    this.quadsA = null;
    this.quadsB = null;
    this.quadsC = null;
    this.cellCounts = new short[count];
    this.quadCountsA = new short[count];
    this.quadCountsB = new short[count];
    this.quadCountsC = new short[count];
    
    int startPos = pos;
    int cellCount = 0;
    int quadACount = 0;
    int quadBCount = 0;
    int quadCCount = 0;
    
    // First pass: read frame rectangles and count the entries to allocate
    for (this.frameIndex = 0; this.frameIndex < count; this.frameIndex += 1)
    {
      this.boundsX[this.frameIndex] = ByteUtils.readShortLE(data, pos);
      pos += 2;
      this.boundsY[this.frameIndex] = ByteUtils.readShortLE(data, pos);
      pos += 2;
      this.boundsWidth[this.frameIndex] = ByteUtils.readShortLE(data, pos);
      pos += 2;
      this.boundsHeight[this.frameIndex] = ByteUtils.readShortLE(data, pos);
      pos += 2;
      // cellTotal is read unsigned, as in the second pass; the quad counts are signed bytes.
      this.cellTotal = data[pos] & 0xFF;
      pos++;
      this.quadCountA = data[pos];
      pos++;
      this.quadCountB = data[pos];
      pos++;
      this.quadCountC = data[pos];
      pos++;
      
      // A cell takes 4 bytes in the data but 3 shorts in cells, because its fourth byte is
      // skipped. A rectangle takes 8 bytes and 4 shorts.
      if (this.cellTotal > 0)
      {
        pos += 4 * this.cellTotal;
        cellCount += 3 * this.cellTotal;
      }
      
      if (this.quadCountA > 0)
      {
        pos += 8 * this.quadCountA;
        quadACount += 4 * this.quadCountA;
      }
      
      if (this.quadCountB > 0)
      {
        pos += 8 * this.quadCountB;
        quadBCount += 4 * this.quadCountB;
      }
      
      if (this.quadCountC > 0)
      {
        pos += 8 * this.quadCountC;
        quadCCount += 4 * this.quadCountC;
      }
      
      // Example: cell counts 2, 0, 3 for frames 0..2 give cellCounts 2, 2, 5, so frame 2 owns
      // cells 2..4.
      this.cellCounts[this.frameIndex] = ((short)(this.cellTotal + (this.frameIndex > 0 ? this.cellCounts[(this.frameIndex - 1)] : 0)));
      this.quadCountsA[this.frameIndex] = ((short)(this.quadCountA + (this.frameIndex > 0 ? this.quadCountsA[(this.frameIndex - 1)] : 0)));
      this.quadCountsB[this.frameIndex] = ((short)(this.quadCountB + (this.frameIndex > 0 ? this.quadCountsB[(this.frameIndex - 1)] : 0)));
      this.quadCountsC[this.frameIndex] = ((short)(this.quadCountC + (this.frameIndex > 0 ? this.quadCountsC[(this.frameIndex - 1)] : 0)));
    }
    
    if (cellCount > 0) {
      this.cells = new short[cellCount];
    }
    if (quadACount > 0) {
      this.quadsA = new short[quadACount];
    }
    if (quadBCount > 0) {
      this.quadsB = new short[quadBCount];
    }
    if (quadCCount > 0) {
      this.quadsC = new short[quadCCount];
    }
    int quadCIdx = 0;
    int quadBIdx = 0;
    int quadAIdx = 0;
    int cellIdx = 0;
    // readPos restarts at the first record, because pos now points past all of them.
    int readPos = startPos;
    
    // Second pass: read the per-frame entries into the allocated arrays
    for (this.frameIndex = 0; this.frameIndex < count; this.frameIndex += 1)
    {
      // Skips the bounds rectangle, which the first pass already read.
      readPos += 8;
      this.cellTotal = data[readPos] & 0xFF;
      readPos++;
      this.quadCountA = data[readPos];
      readPos++;
      this.quadCountB = data[readPos];
      readPos++;
      this.quadCountC = data[readPos];
      readPos++;
      
      if (this.cells != null)
      {
        for (this.partIndex = 0; this.partIndex < this.cellTotal; this.partIndex += 1)
        {
          // The module index is read unsigned and the two offsets signed; readPos += 2 then jumps
          // over the cell's fourth byte.
          this.cells[cellIdx] = ((short)(data[readPos] & 0xFF));
          readPos++;
          cellIdx++;
          this.cells[cellIdx] = data[readPos];
          readPos++;
          cellIdx++;
          this.cells[cellIdx] = data[readPos];
          readPos += 2;
          cellIdx++;
        }
      }
      if (this.quadsA != null)
      {
        for (this.partIndex = 0; this.partIndex < this.quadCountA; this.partIndex += 1)
        {
          if (this.quadCountA != 0)
          {
            this.quadsA[quadAIdx] = ByteUtils.readShortLE(data, readPos);
            readPos += 2;
            quadAIdx++;
            this.quadsA[quadAIdx] = ByteUtils.readShortLE(data, readPos);
            readPos += 2;
            quadAIdx++;
            this.quadsA[quadAIdx] = ByteUtils.readShortLE(data, readPos);
            readPos += 2;
            quadAIdx++;
            this.quadsA[quadAIdx] = ByteUtils.readShortLE(data, readPos);
            readPos += 2;
            quadAIdx++;
          }
        }
      }
      if (this.quadsB != null)
      {
        for (this.partIndex = 0; this.partIndex < this.quadCountB; this.partIndex += 1)
        {
          if (this.quadCountB != 0)
          {
            this.quadsB[quadBIdx] = ByteUtils.readShortLE(data, readPos);
            readPos += 2;
            quadBIdx++;
            this.quadsB[quadBIdx] = ByteUtils.readShortLE(data, readPos);
            readPos += 2;
            quadBIdx++;
            this.quadsB[quadBIdx] = ByteUtils.readShortLE(data, readPos);
            readPos += 2;
            quadBIdx++;
            this.quadsB[quadBIdx] = ByteUtils.readShortLE(data, readPos);
            readPos += 2;
            quadBIdx++;
          }
        }
      }
      if (this.quadsC != null)
      {
        for (this.partIndex = 0; this.partIndex < this.quadCountC; this.partIndex += 1)
        {
          if (this.quadCountC != 0)
          {
            this.quadsC[quadCIdx] = ByteUtils.readShortLE(data, readPos);
            readPos += 2;
            quadCIdx++;
            this.quadsC[quadCIdx] = ByteUtils.readShortLE(data, readPos);
            readPos += 2;
            quadCIdx++;
            this.quadsC[quadCIdx] = ByteUtils.readShortLE(data, readPos);
            readPos += 2;
            quadCIdx++;
            this.quadsC[quadCIdx] = ByteUtils.readShortLE(data, readPos);
            readPos += 2;
            quadCIdx++;
          }
        }
      }
    }
  }
  
  public void readAnimations(int count, int pos, byte[] data)
  {
    // Stores 4 ints per animation: an unsigned step count, a signed byte, a little-endian short,
    // and the start offset into animationSteps. The offset is the running step total times 4,
    // because each step takes 4 shorts.
    this.animations = new int[count * 4];
    int stepTotal = 0;
    int startPos = pos;
    
    for (this.partIndex = 0; this.partIndex < count; this.partIndex += 1)
    {
      this.animations[(this.partIndex * 4)] = data[pos] & 0xFF;
      pos++;
      this.animations[(this.partIndex * 4 + 1)] = data[pos];
      pos++;
      this.animations[(this.partIndex * 4 + 2)] = ByteUtils.readShortLE(data, pos);
      pos += 2;
      // Example: step counts 3 and 2 give start offsets 0 and 12, and animationSteps gets 20
      // shorts.
      this.animations[(this.partIndex * 4 + 3)] = (stepTotal * 4);
      // The header is 4 bytes followed by 4 bytes per step. pos jumps over the steps, which are
      // read in the second loop.
      pos += 4 * this.animations[(this.partIndex * 4)];
      stepTotal += this.animations[(this.partIndex * 4)];
    }
    
    this.animationSteps = new short[stepTotal * 4];
    int stepIdx = 0;
    
    for (this.partIndex = 0; this.partIndex < count; this.partIndex += 1)
    {
      // Skips the 4-byte header of each entry so that startPos lands on its steps.
      startPos += 4;
      
      for (this.frameIndex = 0; this.frameIndex < this.animations[(this.partIndex * 4)]; this.frameIndex += 1)
      {
        // Only the first byte, the frame number, is read unsigned; the other three are
        // sign-extended.
        this.animationSteps[(4 * stepIdx)] = ((short)(data[startPos] & 0xFF));
        startPos++;
        this.animationSteps[(4 * stepIdx + 1)] = data[startPos];
        startPos++;
        this.animationSteps[(4 * stepIdx + 2)] = data[startPos];
        startPos++;
        this.animationSteps[(4 * stepIdx + 3)] = data[startPos];
        startPos++;
        stepIdx++;
      }
    }
  }
  
  public void readImageTable(int count, int pos, byte[] data)
  {
    // imageTable must already be sized to 3*count; loadAnimation allocates it before this call.
    for (int idx = 0; idx < count * 3; idx += 3)
    {
      // Each record is 8 bytes: a little-endian int, then two little-endian shorts.
      this.imageTable[idx] = ByteUtils.readIntLE(data, pos);
      pos += 4;
      this.imageTable[(idx + 1)] = ByteUtils.readShortLE(data, pos);
      pos += 2;
      this.imageTable[(idx + 2)] = ByteUtils.readShortLE(data, pos);
      
      pos += 2;
      // Slot idx+1 ends as the product of the two shorts. For example, 12 and 5 give 60, while
      // slot idx+2 keeps 5.
      this.imageTable[(idx + 1)] *= this.imageTable[(idx + 2)];
    }
  }
  
  public void loadSpriteImages(String name, int extra, int firstSlot)
  {
    // Loads name + ".dat" into the surface, then builds sprite images starting at slot firstSlot.
    this.game.surface.loadData(name + ".dat");
    this.game.surface.createSpriteImages(firstSlot);
    System.gc();
  }
  
  public void releaseAll()
  {
    // Clears surface sprite slots 0 to 29, then asks the VM to collect garbage.
    for (this.frameIndex = 0; this.frameIndex < 30; this.frameIndex += 1) {
      this.game.surface.clearSprite(this.frameIndex);
    }
    System.gc();
  }
  
  void loadAnimation(SpriteData sprite)
  {
    // The binary layout comes from sprite.name + ".bspr", while loadSpriteImages uses
    // sprite.fileName.
    byte[] bytes = this.game.surface.readResourceBytes(sprite.name + ".bspr");
    int pos = 4;
    
    // The first 4 bytes of the .bspr are skipped. Each pair of header shorts gives a count and a
    // byte offset for one section: image table, modules, frames and animations.
    this.header[0] = ByteUtils.readShortLE(bytes, pos);
    pos += 2;
    this.header[1] = ByteUtils.readShortLE(bytes, pos);
    pos += 2;
    this.header[2] = ByteUtils.readShortLE(bytes, pos);
    pos += 2;
    this.header[3] = ByteUtils.readShortLE(bytes, pos);
    pos += 2;
    this.header[4] = ByteUtils.readShortLE(bytes, pos);
    pos += 2;
    this.header[5] = ByteUtils.readShortLE(bytes, pos);
    pos += 2;
    this.header[6] = ByteUtils.readShortLE(bytes, pos);
    pos += 2;
    this.header[7] = ByteUtils.readShortLE(bytes, pos);
    pos += 2;
    
    this.imageTable = new int[3 * this.header[0]];
    
    readImageTable(this.header[0], this.header[1], bytes);
    
    // Sprite images are created between reading the image table and reading the rest, from
    // slot sprite.firstImage on.
    loadSpriteImages(sprite.fileName, this.header[0], sprite.firstImage);
    
    readModules(this.header[2], this.header[3], bytes, 0);
    
    readFrames(this.header[4], this.header[5], bytes);
    
    readAnimations(this.header[6], this.header[7], bytes);
    
    // Each array goes to the sprite, and the player's reference is dropped at once, so no load
    // data stays in the player for the System.gc below.
    sprite.loadIndices(this.imageTable);
    this.imageTable = null;
    
    sprite.setModulesAndBounds(this.moduleRects, this.moduleImages, this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
    this.moduleRects = null;
    this.moduleImages = null;
    this.boundsX = null;
    this.boundsY = null;
    this.boundsWidth = null;
    this.boundsHeight = null;
    
    sprite.setQuads(this.quadCountsA, this.quadsA, this.quadCountsB, this.quadsB, this.quadCountsC, this.quadsC);
    
    this.quadsA = null;
    this.quadsB = null;
    this.quadsC = null;
    this.quadCountsA = null;
    this.quadCountsB = null;
    this.quadCountsC = null;
    
    sprite.setCells(this.cellCounts, this.cells);
    
    this.cells = null;
    this.cellCounts = null;
    
    // header[6] is passed as the animation count, which playAnimation checks requested indices
    // against.
    sprite.setAnimations(this.animations, this.animationSteps, this.header[6]);
    this.animations = null;
    this.animationSteps = null;
    System.gc();
  }
  
  public void drawFrame(int frame, int x, int y, int spriteIdx)
  {
    // Draws the frame without queuing its bounds.
    drawAnim(frame, x, y, spriteIdx, false);
  }
  
  public void drawAnim(int frame, int x, int y, int spriteIdx, boolean withBounds)
  {
    // Does nothing when no sprite is loaded in that slot.
    if (this.game.sprites[spriteIdx] == null) {
      return;
    }
    // A frame equal to the length passes this check. The cellCounts[frame] read below then
    // overflows.
    if (this.game.sprites[spriteIdx].cellCounts.length < frame) {
      return;
    }
    // The cells for a frame lie between the previous cumulative count and this frame's count, and
    // each cell has 3 entries: module, dx, dy.
    this.loopIndex = (frame > 0 ? this.game.sprites[spriteIdx].cellCounts[(frame - 1)] : 0);
    while (this.loopIndex < this.game.sprites[spriteIdx].cellCounts[frame])
    {
      // Cell offsets are added to x and y, so the frame is drawn relative to the given origin.
      drawPart(this.game.sprites[spriteIdx].cells[(this.loopIndex * 3)], x + this.game.sprites[spriteIdx].cells[(this.loopIndex * 3 + 1)], y + this.game.sprites[spriteIdx].cells[(this.loopIndex * 3 + 2)], spriteIdx);
      
      this.loopIndex++;
    }
    // Queues the frame's bounds rectangle shifted by x, y.
    if (withBounds) {
      this.game.queueSprite(this.game.sprites[spriteIdx].boundsX[frame] + x, this.game.sprites[spriteIdx].boundsY[frame] + y, this.game.sprites[spriteIdx].boundsWidth[frame], this.game.sprites[spriteIdx].boundsHeight[frame]);
    }
    // Rectangles are drawn after all cells of the frame.
    drawBorders(frame, x, y, spriteIdx);
    drawHighlights(frame, x, y, spriteIdx);
  }
  
  public void drawPart(int index, int x, int y, int spriteIdx)
  {
    // A module maps to an image entry, which the sprite's indices table turns into an offset added
    // to firstImage; the module's four moduleRects values go with it.
    this.imageEntry = this.game.sprites[spriteIdx].moduleImages[index];
    this.imageOffset = this.game.sprites[spriteIdx].indices[this.imageEntry];
    
    this.game.surface.drawSpriteAnchored(this.game.sprites[spriteIdx].firstImage + this.imageOffset, x, y, this.game.sprites[spriteIdx].moduleRects[(index * 4)], this.game.sprites[spriteIdx].moduleRects[(index * 4 + 1)], this.game.sprites[spriteIdx].moduleRects[(index * 4 + 2)], this.game.sprites[spriteIdx].moduleRects[(index * 4 + 3)], 20,  false);
  }
  
  public void drawBorders(int frame, int x, int y, int spriteIdx)
  {
    // A zero running total means frames 0..frame have no rectangles. A frame with none after
    // frames that have some passes this check, and the loop below then runs zero times.
    if (this.game.sprites[spriteIdx].quadCountsB[frame] == 0) {
      return;
    }
    int k = frame > 0 ? this.game.sprites[spriteIdx].quadCountsB[(frame - 1)] : 0;
    
    while (k < this.game.sprites[spriteIdx].quadCountsB[frame])
    {
      this.game.surface.fillRectIfEnabled(x + this.game.sprites[spriteIdx].quadsB[(k * 4)], y + this.game.sprites[spriteIdx].quadsB[(k * 4 + 1)], this.game.sprites[spriteIdx].quadsB[(k * 4 + 2)], this.game.sprites[spriteIdx].quadsB[(k * 4 + 3)], 16777215);
      
      k++;
    }
  }
  
  public void drawHighlights(int frame, int x, int y, int spriteIdx)
  {
    // Same scheme as drawBorders, applied to the third rectangle set with a different fill value.
    if (this.game.sprites[spriteIdx].quadCountsC[frame] == 0) {
      return;
    }
    int k = frame > 0 ? this.game.sprites[spriteIdx].quadCountsC[(frame - 1)] : 0;
    
    while (k < this.game.sprites[spriteIdx].quadCountsC[frame])
    {
      this.game.surface.fillRectIfEnabled(x + this.game.sprites[spriteIdx].quadsC[(k * 4)], y + this.game.sprites[spriteIdx].quadsC[(k * 4 + 1)], this.game.sprites[spriteIdx].quadsC[(k * 4 + 2)], this.game.sprites[spriteIdx].quadsC[(k * 4 + 3)], 16776960);
      
      k++;
    }
  }
  
  boolean overlaps(int pos, int other, int halfSize)
  {
    // True only when other lies strictly between pos-halfSize and pos+halfSize. For example, pos
    // 10 and halfSize 3 accept 8 to 12 but not 7 or 13.
    if ((pos + halfSize > other) && (pos - halfSize < other)) {
      return true;
    }
    return false;
  }
  
  public void playAnimation(int animation, int x, int y, boolean flag, int stepIndex, int spare, int spriteIdx)
  {
    // Prints a message and draws nothing when the index exceeds the sprite's animation count.
    if (this.game.sprites[spriteIdx].animationCount < animation)
    {
      System.out.println("애니 갟수에 없는 인덱스가 들어왔다 (AniShow) " + animation);
      return;
    }
    this.stepIndex = stepIndex;
    
    // Slot 3 of each animations entry is the start offset of its steps. Each step lies 4 shorts
    // further in.
    this.firstStep = this.game.sprites[spriteIdx].animations[(animation * 4 + 3)];
    // Example: an animation whose steps start at offset 12, at step 2, reads its frame number from
    // animationSteps[20].
    this.frameNo = this.game.sprites[spriteIdx].animationSteps[(this.firstStep + this.stepIndex * 4)];
    
    drawFrame(this.frameNo, x, y, spriteIdx);
    
    // drawFrame never queues bounds, so they are queued only here.
    if (this.queueBounds) {
      this.game.queueSprite(this.game.sprites[spriteIdx].boundsX[this.frameNo] + x, this.game.sprites[spriteIdx].boundsY[this.frameNo] + y, this.game.sprites[spriteIdx].boundsWidth[this.frameNo], this.game.sprites[spriteIdx].boundsHeight[this.frameNo]);
    }
  }
}
