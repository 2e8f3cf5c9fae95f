public class AnimationPlayer 
{
  GameScreen game;
  public static final boolean fixedScale = false;
  
  public short[] frameDurations;
  public short[] partData;
  public int frameCount;
  int frameIndex;
  int partIndex;
  public short[] srcX;
  public short[] srcY;
  public short[] srcW;
  public short[] srcH;
  public short[] cells;
  public short[] cellCounts;
  public short[] quadsA;
  public short[] quadCountsA;
  public short[] quadsB;
  public short[] quadCountsB;
  public short[] quadsC;
  public short[] quadCountsC;
  
  short[] frameParts;
  int[] frameTable;
  
  int cellTotal;
  int quadCountA;
  int quadCountB;
  int quadCountC;
  int loopIndex;
  int tmp;
  
  int[] transform;
  
  int[] header = new int[8];
  
  int spriteIndex;
  int frameStart;
  int frameRef;
  int offsetIndex;
  
  int variant;
  int stepCount;
  int partOffset;
  
  boolean drawOutline = true;
  int frameNo;
  
  public AnimationPlayer(GameScreen game) 
  {
    this.game = game;
  }
  
  public void readPartTable(int count, int pos, byte[] data, int extra)
  {
    // Loads `count` records of 8 bytes each: two little-endian shorts, two signed bytes, one
    // unsigned duration byte and one skipped byte. partData keeps 4 shorts per record, so record i
    // starts at i*4.
    this.frameCount = count;
    this.partData = new short[count * 4];
    this.frameDurations = new short[count];
    
    for (this.frameIndex = 0; this.frameIndex < count; this.frameIndex += 1)
    {
      this.partData[(this.frameIndex * 4)] = ByteUtils.readShortLE(data, pos);
      pos += 2;
      this.partData[(this.frameIndex * 4 + 1)] = ByteUtils.readShortLE(data, pos);
      pos += 2;
      this.partData[(this.frameIndex * 4 + 2)] = (short)data[pos];
      pos++;
      this.partData[(this.frameIndex * 4 + 3)] = (short)data[pos];
      pos++;
      // The duration is masked to 0..255. The byte after it is skipped, which is why pos advances
      // by 2.
      this.frameDurations[this.frameIndex] = ((short)(data[pos] & 0xFF));
      pos += 2;
    }
  }
  
  public void readFrames(int count, int pos, byte[] data)
  {
    this.srcX = new short[count];
    this.srcY = new short[count];
    this.srcW = new short[count];
    this.srcH = new short[count];
    this.cells = null;
    this.quadsA = null;
    this.quadsB = null;
    this.quadsC = null;
    this.cellCounts = new short[count];
    this.quadCountsA = new short[count];
    this.quadCountsB = new short[count];
    this.quadCountsC = new short[count];
    
    // The second pass re-reads from here. Only the per-frame counts are needed to size the flat
    // arrays before any entries are copied.
    int startPos = pos;
    int cellCount = 0;
    int quadACount = 0;
    int quadBCount = 0;
    int quadCCount = 0;
    
    // First pass: read frame rectangles and count the entries to allocate
    for (this.frameIndex = 0; this.frameIndex < count; this.frameIndex += 1)
    {
      this.srcX[this.frameIndex] = ByteUtils.readShortLE(data, pos);
      pos += 2;
      this.srcY[this.frameIndex] = ByteUtils.readShortLE(data, pos);
      pos += 2;
      this.srcW[this.frameIndex] = ByteUtils.readShortLE(data, pos);
      pos += 2;
      this.srcH[this.frameIndex] = ByteUtils.readShortLE(data, pos);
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
      
      if (this.cellTotal > 0)
      {
        // Each cell takes 4 bytes in the file but 3 shorts in memory, because the fourth byte is
        // skipped.
        pos += 4 * this.cellTotal;
        cellCount += 3 * this.cellTotal;
      }
      
      if (this.quadCountA > 0)
      {
        // Each quad is 4 little-endian shorts (8 bytes), stored as 4 shorts.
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
      
      // The counts are running totals. Frame i's entries run from counts[i-1] (or 0) up to
      // counts[i]. For example, per-frame cells 2,0,3 give 2,2,5. The draw loops rely on this
      // layout.
      this.cellCounts[this.frameIndex] = ((short)(this.cellTotal + (this.frameIndex > 0 ? this.cellCounts[(this.frameIndex - 1)] : 0)));
      this.quadCountsA[this.frameIndex] = ((short)(this.quadCountA + (this.frameIndex > 0 ? this.quadCountsA[(this.frameIndex - 1)] : 0)));
      this.quadCountsB[this.frameIndex] = ((short)(this.quadCountB + (this.frameIndex > 0 ? this.quadCountsB[(this.frameIndex - 1)] : 0)));
      this.quadCountsC[this.frameIndex] = ((short)(this.quadCountC + (this.frameIndex > 0 ? this.quadCountsC[(this.frameIndex - 1)] : 0)));
    }
    
    // Arrays stay null when no frame has entries. The second pass checks for null and skips them.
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
    int readPos = startPos;
    
    // Second pass: read the per-frame entries into the allocated arrays
    for (this.frameIndex = 0; this.frameIndex < count; this.frameIndex += 1)
    {
      // Skips the 8 bytes of the rectangle already read in the first pass.
      readPos += 8;
      this.cellTotal = ((short)(data[readPos] & 0xFF));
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
          this.cells[cellIdx] = ((short)(data[readPos] & 0xFF));
          readPos++;
          cellIdx++;
          this.cells[cellIdx] = ((short)data[readPos]);
          readPos++;
          cellIdx++;
          this.cells[cellIdx] = ((short)data[readPos]);
          // Advances 2 to skip the unused fourth byte of the cell.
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
  
  public void readFrameTable(int count, int pos, byte[] data)
  {
    // Stores 4 ints per entry: an unsigned part count, a signed byte, a little-endian short, and
    // the start offset into frameParts. The offset is the running part total times 4, because each
    // part takes 4 shorts.
    this.frameTable = new int[count * 4];
    int partTotal = 0;
    int startPos = pos;
    
    for (this.partIndex = 0; this.partIndex < count; this.partIndex += 1)
    {
      this.frameTable[(this.partIndex * 4)] = ((short)(data[pos] & 0xFF));
      pos++;
      this.frameTable[(this.partIndex * 4 + 1)] = data[pos];
      pos++;
      this.frameTable[(this.partIndex * 4 + 2)] = ByteUtils.readShortLE(data, pos);
      pos += 2;
      this.frameTable[(this.partIndex * 4 + 3)] = (partTotal * 4);
      // The header is 4 bytes followed by 4 bytes per part. pos jumps over the parts, which are
      // read in the second loop.
      pos += 4 * this.frameTable[(this.partIndex * 4)];
      partTotal += this.frameTable[(this.partIndex * 4)];
    }
    
    this.frameParts = new short[partTotal * 4];
    int partIdx = 0;
    
    for (this.partIndex = 0; this.partIndex < count; this.partIndex += 1)
    {
      // Skips the 4-byte header of each entry so that startPos lands on its parts.
      startPos += 4;
      
      for (this.frameIndex = 0; this.frameIndex < this.frameTable[(this.partIndex * 4)]; this.frameIndex += 1)
      {
        this.frameParts[(4 * partIdx)] = ((short)(data[startPos] & 0xFF));
        startPos++;
        this.frameParts[(4 * partIdx + 1)] = ((short)data[startPos]);
        startPos++;
        this.frameParts[(4 * partIdx + 2)] = ((short)data[startPos]);
        startPos++;
        this.frameParts[(4 * partIdx + 3)] = ((short)data[startPos]);
        startPos++;
        partIdx++;
      }
    }
  }
  
  public void readTransforms(int count, int pos, byte[] data)
  {
    // transform must already be sized to 3*count; loadAnimation allocates it before this call.
    for (int idx = 0; idx < count * 3; idx += 3)
    {
      this.transform[idx] = ByteUtils.readIntLE(data, pos);
      pos += 4;
      this.transform[(idx + 1)] = ByteUtils.readShortLE(data, pos);
      pos += 2;
      this.transform[(idx + 2)] = ByteUtils.readShortLE(data, pos);
      
      pos += 2;
      // The second stored value becomes the product of the two shorts, so the third slot keeps
      // only the raw multiplier.
      this.transform[(idx + 1)] *= this.transform[(idx + 2)];
    }
  }
  
  public void saveToStore(String name, int extra, int count)
  {
    this.game.surface.loadData(name + ".dat");
    this.game.surface.createSpriteImages(count);
    System.gc();
  }
  
  public void releaseAll()
  {
    for (this.frameIndex = 0; this.frameIndex < 30; this.frameIndex += 1) {
      this.game.surface.clearSprite(this.frameIndex);
    }
    System.gc();
  }
  
  void loadAnimation(SpriteData sprite)
  {
    byte[] bytes = this.game.surface.readResourceBytes(sprite.name + ".bspr");
    int pos = 4;
    
    // The first 4 bytes of the .bspr are skipped. Each pair of header shorts gives a count and a
    // byte offset for one section: transforms, part table, frames and frame table.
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
    
    this.transform = new int[3 * this.header[0]];
    
    readTransforms(this.header[0], this.header[1], bytes);
    
    // Sprite images are created between reading the transforms and reading the rest, using
    // sprite.kind as the count.
    saveToStore(sprite.fileName, this.header[0], sprite.kind);
    
    readPartTable(this.header[2], this.header[3], bytes, 0);
    
    readFrames(this.header[4], this.header[5], bytes);
    
    readFrameTable(this.header[6], this.header[7], bytes);
    
    sprite.loadIndices(this.transform);
    // Each array is handed to the sprite and then dropped here, so that the collection call at the
    // end can reclaim the loader's copies.
    this.transform = null;
    
    sprite.setAnimFrames(this.partData, this.frameDurations, this.srcX, this.srcY, this.srcW, this.srcH);
    this.partData = null;
    this.frameDurations = null;
    this.srcX = null;
    this.srcY = null;
    this.srcW = null;
    this.srcH = null;
    
    sprite.setEdgeData(this.quadCountsA, this.quadsA, this.quadCountsB, this.quadsB, this.quadCountsC, this.quadsC);
    
    this.quadsA = null;
    this.quadsB = null;
    this.quadsC = null;
    this.quadCountsA = null;
    this.quadCountsB = null;
    this.quadCountsC = null;
    
    sprite.setPalettes(this.cellCounts, this.cells);
    
    this.cells = null;
    this.cellCounts = null;
    
    sprite.setDurations(this.frameTable, this.frameParts, this.header[6]);
    this.frameTable = null;
    this.frameParts = null;
    System.gc();
  }
  
  public void drawFrame(int frame, int x, int y, int spriteIdx)
  {
    drawAnim(frame, x, y, spriteIdx, false);
  }
  
  public void drawAnim(int frame, int x, int y, int spriteIdx, boolean withHitBox)
  {
    if (this.game.sprites[spriteIdx] == null) {
      return;
    }
    // A frame equal to the length passes this check. The leftOutline[frame] read below then
    // overflows.
    if (this.game.sprites[spriteIdx].leftOutline.length < frame) {
      return;
    }
    // The parts for a frame lie between the previous cumulative count and this frame's count, and
    // each part has 3 entries: index, dx, dy.
    this.loopIndex = (frame > 0 ? this.game.sprites[spriteIdx].leftOutline[(frame - 1)] : 0);
    while (this.loopIndex < this.game.sprites[spriteIdx].leftOutline[frame])
    {
      drawPart(this.game.sprites[spriteIdx].rightOutline[(this.loopIndex * 3)], x + this.game.sprites[spriteIdx].rightOutline[(this.loopIndex * 3 + 1)], y + this.game.sprites[spriteIdx].rightOutline[(this.loopIndex * 3 + 2)], spriteIdx);
      
      this.loopIndex++;
    }
    if (withHitBox) {
      this.game.queueSprite(this.game.sprites[spriteIdx].runFrames[frame] + x, this.game.sprites[spriteIdx].jumpFrames[frame] + y, this.game.sprites[spriteIdx].hitFrames[frame], this.game.sprites[spriteIdx].deadFrames[frame]);
    }
    drawBorders(frame, x, y, spriteIdx);
    drawHighlights(frame, x, y, spriteIdx);
  }
  
  public void drawPart(int index, int x, int y, int spriteIdx)
  {
    this.frameRef = this.game.sprites[spriteIdx].idleFrames[index];
    this.frameStart = this.game.sprites[spriteIdx].indices[this.frameRef];
    
    // Anchor 20 is TOP|LEFT in the lcdui anchor constants.
    this.game.surface.drawSpriteAnchored(this.game.sprites[spriteIdx].kind + this.frameStart, x, y, this.game.sprites[spriteIdx].walkFrames[(index * 4)], this.game.sprites[spriteIdx].walkFrames[(index * 4 + 1)], this.game.sprites[spriteIdx].walkFrames[(index * 4 + 2)], this.game.sprites[spriteIdx].walkFrames[(index * 4 + 3)], 20,  false);
  }
  
  public void drawBorders(int frame, int x, int y, int spriteIdx)
  {
    // A cumulative count of 0 means no frame up to this one has boxes, so the method returns
    // early.
    if (this.game.sprites[spriteIdx].leftMask[frame] == 0) {
      return;
    }
    int k = frame > 0 ? this.game.sprites[spriteIdx].leftMask[(frame - 1)] : 0;
    
    while (k < this.game.sprites[spriteIdx].leftMask[frame])
    {
      // Draws white boxes (0xFFFFFF), 4 values per box: dx, dy, w, h.
      this.game.surface.fillRectIfEnabled(x + this.game.sprites[spriteIdx].rightMask[(k * 4)], y + this.game.sprites[spriteIdx].rightMask[(k * 4 + 1)], this.game.sprites[spriteIdx].rightMask[(k * 4 + 2)], this.game.sprites[spriteIdx].rightMask[(k * 4 + 3)], 16777215);
      
      k++;
    }
  }
  
  public void drawHighlights(int frame, int x, int y, int spriteIdx)
  {
    if (this.game.sprites[spriteIdx].edgeSet[frame] == 0) {
      return;
    }
    int k = frame > 0 ? this.game.sprites[spriteIdx].edgeSet[(frame - 1)] : 0;
    
    while (k < this.game.sprites[spriteIdx].edgeSet[frame])
    {
      // Same layout as the borders, drawn in yellow (0xFFFF00).
      this.game.surface.fillRectIfEnabled(x + this.game.sprites[spriteIdx].colorTable[(k * 4)], y + this.game.sprites[spriteIdx].colorTable[(k * 4 + 1)], this.game.sprites[spriteIdx].colorTable[(k * 4 + 2)], this.game.sprites[spriteIdx].colorTable[(k * 4 + 3)], 16776960);
      
      k++;
    }
  }
  
  /**
   * True only when pos is strictly within halfSize of other. Equality at either edge returns
   * false.
   */
  boolean overlaps(int pos, int other, int halfSize)
  {
    if ((pos + halfSize > other) && (pos - halfSize < other)) {
      return true;
    }
    return false;
  }
  
  public void playAnimation(int frameIdx, int x, int y, boolean flag, int variant, int spare, int spriteIdx)
  {
    if (this.game.sprites[spriteIdx].flags < frameIdx)
    {
      System.out.println("애니 갟수에 없는 인덱스가 들어왔다 (AniShow) " + frameIdx);
      return;
    }
    this.variant = variant;
    
    // Slot 3 of each durations entry is the start offset of its parts. Each variant steps 4 shorts
    // further in.
    this.partOffset = this.game.sprites[spriteIdx].durations[(frameIdx * 4 + 3)];
    this.frameNo = this.game.sprites[spriteIdx].offsets[(this.partOffset + this.variant * 4)];
    
    drawFrame(this.frameNo, x, y, spriteIdx);
    
    if (this.drawOutline) {
      this.game.queueSprite(this.game.sprites[spriteIdx].runFrames[this.frameNo] + x, this.game.sprites[spriteIdx].jumpFrames[this.frameNo] + y, this.game.sprites[spriteIdx].hitFrames[this.frameNo], this.game.sprites[spriteIdx].deadFrames[this.frameNo]);
    }
  }
}
