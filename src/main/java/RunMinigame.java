/**
 * Runs a four-runner race minigame in which the player keeps pace by pressing the key that matches
 * each item sliding along three lanes at the bottom of the screen. initPhase sets up sizes, tables
 * and the static background in five steps, and releasePhase frees them in four. After that,
 * runFrame and handleKey drive a stage machine: 0 is the intro, 2 the countdown, 1 the race, 3 the
 * result panel and 4 the win or lose icon. Well-timed hits raise or hold the player's speed and
 * misses lower it, while opponents follow per-quarter speed percentages read from a table. Methods
 * share scratch fields such as temp, pageIndex and slotA, and drawTrack leaves in temp the
 * obstacle index that runFrame reads right after it.
 */
public class RunMinigame extends MenuScreen {

  /**
   * Count of consecutive matched items. Any miss, escaped item or finished trip resets it to 0;
   * from 2 upward, hits show the combo label with comboCount - 1 drawn beside it.
   */
  int comboCount = 0;
  /**
   * Offset of the 80-pixel ground tiles. runFrame pulls it back by 80 whenever it turns positive,
   * so drawTrack can tile from it to the right edge.
   */
  int groundScroll = 0;
  /**
   * Cloud offset. It rises by one each race frame and is pulled back by 160 when positive, so the
   * clouds drift one pixel per frame.
   */
  int cloudScroll = 0;
  int idleCounter;
  /**
   * Frame 0..3 of the label drawn over the hit line. effectType picks the label (2 hit, 3 miss, 4
   * combo, 6 bonus), and 0 means no label.
   */
  int effectFrame;
  byte effectType;
  /**
   * Speed units per extra pixel of movement: advanceRunner divides speed plus the carried
   * remainder by this value.
   */
  int speedDivisor;
  /**
   * X position where items must be struck. initPhase puts it on a multiple of itemSpeed so that an
   * item starting at x 0 lands on it exactly.
   */
  int hitLineX;
  int markerX;
  int startX;
  /**
   * Pixels added to the player's x each race frame (-2, 0 or 2), chosen from shiftState.
   */
  int playerShift = 0;
  /**
   * 10 leaves the player's x alone. 0 walks the player left to centerX + 20. 3 pushes the player
   * right toward screenWidth - 25 while a trip plays.
   */
  byte shiftState = 10;
  /**
   * Player x recorded when a shift ends. In the last 40 race units, drawTrack places the distance
   * lines from this value instead of runnerX[0].
   */
  int anchorX;
  int itemSpeed;
  /**
   * Lower bound on the player's speed after penalties; speed also returns to this value when a
   * trip ends.
   */
  int minSpeed;
  int stage;
  int itemKinds;
  int maxItems;
  /**
   * Number of item slots not in state 0. spawnLaneItem increments it and updateLanes decrements it
   * whenever a slot is freed.
   */
  int activeItems;
  int spawnSlot;
  /**
   * Frames between spawn attempts. It falls from 8 to 6 as the race id grows.
   */
  int spawnInterval;
  int raceLength;
  /**
   * One HUD dot colour per runner, indexed like the other per-runner arrays, with index 0 as the
   * player.
   */
  int[] runnerColors = new int[]{3253759, 16730690, 3788288, 16760088};
  /**
   * Each runner's distance before this frame's step. The obstacle checks in runFrame use it with
   * distance to detect the frame that crosses a marker.
   */
  int[] prevDistance = new int[4];
  /**
   * Speed cap per runner. Index 0 comes from stat 7, with values of 30 or less raised to 30;
   * indexes 1..3 come from speedTable[0..2].
   */
  int[] maxSpeed = new int[4];
  /**
   * Leftover speed units carried between frames by advanceRunner, so speeds below speedDivisor
   * still add pixels over time.
   */
  int[] speedRemainder = new int[4];
  int[] distance = new int[4];
  /**
   * Animation state per runner: 0 standing, 1 running, 2 jumping, 12 player trip. handleRunners
   * turns 2 and 12 back to 1 when their animation ends.
   */
  byte[] runnerState = new byte[4];
  int[] runnerX = new int[4];
  int[] runnerY = new int[4];
  int[] runnerSpeed = new int[4];
  /**
   * Item slot state: 0 free, 1 moving toward the hit line, 3 miss animation, and 2, 4 or 6 hit
   * animations.
   */
  byte[] itemState;
  byte[] itemFrame;
  int[] itemX;
  int[] itemY;
  /**
   * Kind 0 is the bonus item and is matched by the star key. Kinds 1..itemKinds are matched by a
   * key whose code minus KEY_NUM0 equals the kind.
   */
  byte[] itemKind;
  boolean[] runnerFlags = new boolean[4];
  /**
   * Fifteen table values. [0..2] are opponent caps; [3..5], [6..8], [9..11] and [12..14] are the
   * percentages of that cap used by runners 1..3 in race quarters one to four.
   */
  short[] speedTable = new short[15];
  /**
   * Reward item ids read for menuType 6. A top-three finish picks one of them.
   */
  byte[] rewardItems = new byte[3];
  int raceId;
  int labelStep;
  boolean[] finished = new boolean[4];
  /**
   * Finish time per runner in hundredths (seconds * 100 + hundredths). The result sort reorders it
   * by time, after which it is no longer indexed by runner.
   */
  int[] finishTimes = new int[4];
  int boxWidth;
  int boxHeight;
  /**
   * Race clock shown by drawScoreBox. hundredths rises by 3 per race frame and wraps to 0 at 100,
   * adding one second.
   */
  int seconds;
  int hundredths;
  int[] checkpoints = new int[5];
  int trackTop;
  int trackBottom;
  int extraValue;
  int extraCount;
  int extraIndex;
  boolean extraFlag;
  int boxY;
  int boxX;

  public RunMinigame(GameScreen game) {
    super(game, true);
  }

  /**
   * Each phase does one part of setup. 1 sizes the item pool and the hit line, 2 loads sprites, 3
   * reads the race id and speed table, 4 resets the runners, and 5 lays out the lanes and paints
   * the static background. Phase 4 reads speedTable, so phase 3 must come before it, and phase 5
   * uses hitLineX from phase 1.
   */
  public void initPhase(int phase) {
    switch(phase) {
      case 1:
        // Clears both pending and repeating keys so a key from before the minigame is not handled
        // by handleKey.
        this.game.repeatKey = DocomoUtil.KEY_INVALID;
        this.game.pressedKey = DocomoUtil.KEY_INVALID;
        // Wider screens get more item slots: a width of 320 or more gives 12, 240 to 319 gives 8,
        // and anything narrower gives 6.
        if(this.screenWidth >= 320) {
          this.maxItems = 12;
        } else if(this.screenWidth >= 240) {
          this.maxItems = 8;
        } else {
          this.maxItems = 6;
        }

        this.itemState = new byte[this.maxItems];
        this.itemX = new int[this.maxItems];
        this.itemY = new int[this.maxItems];
        this.itemKind = new byte[this.maxItems];
        this.itemFrame = new byte[this.maxItems];
        this.game.fillByteArray(this.itemState, 0);
        this.itemSpeed = 5;
        this.hitLineX = 0;

        // align the hit line to a multiple of the item speed
        while(this.hitLineX < this.screenWidth - 32 - this.itemSpeed) {
          // For screenWidth 240 the bound is 203, so the loop stops at 205; an item starting at 0
          // then hits 205 after 41 steps of 5.
          this.hitLineX += this.itemSpeed;
        }

        this.game.fillByteArray(this.itemState, 0);
        break;
      case 2:
        this.game.setSpriteData(0, "MINIGAME_RUN", "MINIGAME_RUN_SPR", 0);
        break;
      case 3:
        this.game.surface.loadData("5005");
        this.game.surface.createImagesFromData(72);
        this.menuType = this.game.menuType;
        this.hintText = DocomoUtil.getInsideText(823);
        switch(this.game.menuType) {
          case 1:
          case 2:
            // Menu types 1 and 2 take the race id from the first screen parameter.
            this.raceId = this.game.params[0];
            break;
          case 3:
            this.raceId = this.game.state.year;
            BinaryReader resultReader = new BinaryReader("IDH_EVENTMINIGAMERESULT_TABLE.HEX");
            // Rows start at race id 2008 and are capped at row 7, so 2015 and later share the last
            // row.
            int row = this.raceId - 2008;
            if(row > 7) {
              row = 7;
            }

            resultReader.seek(row);
            this.loadStats(resultReader);
            break;
          case 6:
            // Each row holds a short race id, one skipped byte and the three reward item ids.
            BinaryReader itemReader = new BinaryReader("COWITEMMINIGAME_TABLE.HEX");
            itemReader.position = 0;
            itemReader.seek(this.game.params[0]);
            this.raceId = itemReader.readShort();
            itemReader.readByte();
            int index = 0;

            while(index < 3) {
              this.rewardItems[index] = itemReader.readByte();
              ++index;
            }
        }

        // Difficulty rises with the race id: up to 2010 gives interval 8 and 3 kinds, up to 2014
        // gives 7 and 6, and anything later gives 6 and 9.
        if(this.raceId <= 2010) {
          this.spawnInterval = 8;
          this.itemKinds = 3;
        } else if(this.raceId <= 2014) {
          this.spawnInterval = 7;
          this.itemKinds = 6;
        } else {
          this.spawnInterval = 6;
          this.itemKinds = 9;
        }

        BinaryReader reader = new BinaryReader("MINIGAME_RUN_TABLE.HEX");
        reader.position = 0;
        // Each row is 15 shorts, or 30 bytes, and rowFor picks the row for the race id.
        reader.position += this.game.state.rowFor(this.raceId) * 15 * 2;
        int j = 0;

        while(j < 15) {
          this.speedTable[j] = reader.readShort();
          ++j;
        }

        reader.data = null;
        reader = null;
        break;
      case 4:
        // All runners start at the same x near the right edge. Runners move leftward on screen as
        // their distance grows.
        this.game.fillIntArray(this.runnerX, this.screenWidth - 30);
        this.game.fillIntArray(this.distance, 0);
        this.game.fillBooleanArray(this.finished, false);
        this.game.fillIntArray(this.finishTimes, 0);
        this.speedDivisor = 50;
        this.minSpeed = 0;
        // The player's cap comes from stat 7 with a floor of 30; the opponents' caps come from the
        // first three table values.
        this.maxSpeed[0] = this.game.state.getStat(7);
        if(this.maxSpeed[0] <= 30) {
          this.maxSpeed[0] = 30;
        }

        this.maxSpeed[1] = this.speedTable[0];
        this.maxSpeed[2] = this.speedTable[1];
        this.maxSpeed[3] = this.speedTable[2];

        for(j = 0; j < 4; ++j) {
          this.runnerState[j] = 0;
          this.runnerSpeed[j] = 0;
        }

        this.startX = this.centerX + 15;
        break;
      case 5:
        // Paints the sky, lane strip and lane markers once into the back buffer, which runFrame
        // draws each frame through drawBufferedTile.
        this.game.beginBackBuffer();
        this.game.surface.fillRectIfEnabled(0, 0, this.screenWidth, this.screenHeight, 1613055);
        // Lane spacing depends on screen height. For example, height 320 gives temp 80, runner
        // rows 110, 148, 186 and 224, trackTop 65 and trackBottom 234.
        if(this.game.screenHeight >= 300) {
          this.temp = this.game.screenHeight - 183 - 57;

          for(j = 0; j < 4; ++j) {
            // Four lanes, spaced 38, 27 or 16 pixels apart depending on screenHeight.
            this.runnerY[j] = this.temp + 10 + 20 + j * 38;
          }

          this.trackTop = this.temp - 15;
          this.trackBottom = this.game.screenHeight - 57 - 29;
        } else if(this.game.screenHeight >= 200) {
          this.temp = this.game.screenHeight - 119 - 57;

          for(j = 0; j < 4; ++j) {
            this.runnerY[j] = this.temp + 10 + 10 + j * 27;
          }

          this.trackTop = this.temp - 15;
          this.trackBottom = this.game.screenHeight - 57 - 13;
        } else {
          this.temp = this.game.screenHeight - 89 - 57;

          for(j = 0; j < 4; ++j) {
            this.runnerY[j] = this.temp + 10 + 10 + j * 16;
          }

          this.trackTop = this.temp - 15;
          this.trackBottom = this.game.screenHeight - 57 - 13;
        }

        // Covers everything from temp down to the lane strip with image 77 in steps of 16 across
        // and 32 down.
        for(j = 0; j < this.game.screenWidth; j += 16) {
          for(this.countT = this.temp; this.countT <= this.game.screenHeight - 57; this.countT += 32) {
            this.game.surface.drawLoadedImage(77, j, this.countT, 20);
          }
        }

        // The three item lanes start at screenHeight - 57, -39 and -21. They are 18 pixels apart,
        // matching the 18-pixel row step that spawnLaneItem uses for item y.
        for(j = 15; j < this.game.screenWidth; j += 10) {
          this.game.surface.drawImageClipped(84, j, this.screenHeight - 57, 10, 0, 10, 21);
          this.game.surface.drawImageClipped(84, j, this.screenHeight - 39, 10, 0, 10, 21);
          this.game.surface.drawImageClipped(84, j, this.screenHeight - 21, 10, 0, 10, 21);
        }

        // Marks the hit line in each lane, drawn 3 pixels left of hitLineX.
        this.game.surface.drawImageClipped(84, this.hitLineX - 3, this.screenHeight - 57, 21, 0, 21, 18);
        this.game.surface.drawImageClipped(84, this.hitLineX - 3, this.screenHeight - 39, 21, 0, 21, 18);
        this.game.surface.drawImageClipped(84, this.hitLineX - 3, this.screenHeight - 21, 21, 0, 21, 18);
        this.game.surface.drawImageClipped(84, 0, this.screenHeight - 57, 0, 0, 15, 20);
        this.game.surface.drawImageClipped(84, 0, this.screenHeight - 38, 0, 1, 15, 19);
        this.game.surface.drawImageClipped(84, 0, this.screenHeight - 20, 0, 1, 15, 20);
        this.game.endBackBuffer();
        this.frame = 0;
        this.idleCounter = 0;
        this.game.flushBuffer();
        // Scenery is clipped to stay above the bottom 57 pixels, so it never paints over the
        // lanes.
        this.game.surface.setClipRegion(0, 0, this.screenWidth, this.screenHeight - 57);

        for(j = 0; j < this.screenWidth; j += '\u008c') {
          this.game.surface.drawImageClipped(76, j, this.trackTop - 55, 0, 0, 66, 16);
          this.game.surface.drawImageClipped(76, j + 70, this.trackTop - 40, 66, 0, 76, 16);
        }

        for(j = 0; j < this.screenWidth; j += 80) {
          this.game.surface.drawLoadedImage(74, j, this.trackTop, 20);
          this.game.surface.drawLoadedImage(85, j, this.trackBottom, 20);
          this.game.surface.drawLoadedImage(75, j + 10, this.trackTop - 35, 20);
        }

        this.game.surface.setClipRegion(0, 0, this.screenWidth, this.screenHeight);
        this.stage = 0;
        this.frame = 0;
        this.effectType = 0;
        this.raceLength = 2520;
        this.labelStep = 20;

        // With raceLength 2520 this gives 20, 645, 1270, 1895 and 2520.
        for(j = 0; j < 5; ++j) {
          this.checkpoints[j] = (this.raceLength - 40) * j / 4 + 20;
        }
    }

  }

  /**
   * Undoes initPhase. After phase 3 the per-runner and item arrays are null, so no race drawing or
   * key handling may run after it.
   */
  void releasePhase(int phase) {
    switch(phase) {
      case 1:
        this.game.surface.clearImages(72, 89);
        this.game.surface.clearImages(65, 71);
        break;
      case 2:
        this.game.sprites[0] = null;
        this.game.surface.clearSprites(0, 2);
        break;
      case 3:
        this.prevDistance = null;
        this.maxSpeed = null;
        this.speedRemainder = null;
        this.distance = null;
        this.runnerState = null;
        this.runnerX = null;
        this.runnerY = null;
        this.runnerSpeed = null;
        this.itemState = null;
        this.itemFrame = null;
        this.itemX = null;
        this.itemY = null;
        this.itemKind = null;
        this.runnerFlags = null;
        this.speedTable = null;
        break;
      case 4:
        this.game.surface.clearImage(58);
    }

  }

  /**
   * Returns this frame's step in pixels and also leaves the speed-based part in temp. For example,
   * with speed 30 and remainder 0 it returns 5 and carries 30; next frame 60 / 50 gives 6 and
   * carries 10. A trip speed of -250 gives -5 + 5 = 0, so the runner stands still.
   */
  public int advanceRunner(int runner) {
    this.temp = (this.runnerSpeed[runner] + this.speedRemainder[runner]) / this.speedDivisor;
    this.speedRemainder[runner] = (this.runnerSpeed[runner] + this.speedRemainder[runner]) % this.speedDivisor;
    return this.temp + 5;
  }

  /**
   * A spawn happens only when a slot is free, frame is a multiple of spawnInterval, and
   * randomBelow(10) does not return 0 or 1.
   */
  void spawnLaneItem() {
    if(this.maxItems <= this.activeItems) {
      ;
    } else if(this.frame % this.spawnInterval != 0) {
      ;
    } else if(ByteUtils.randomBelow(10) < 2) {
      ;
    } else {
      // This search relies on activeItems counting the non-free slots, which the check above uses
      // to ensure a free one exists.
      for(int i = 0; i < this.maxItems; ++i) {
        if(this.itemState[i] == 0) {
          this.spawnSlot = i;
          break;
        }
      }

      this.itemX[this.spawnSlot] = 0;
      // Picks one of the three lanes; rows are 18 pixels apart starting at screenHeight - 54.
      this.itemY[this.spawnSlot] = this.screenHeight - 54 + 18 * ByteUtils.randomBelow(3);

      // When randomBelow(10) returns 0 the item is the bonus kind 0; otherwise the kind is
      // 1..itemKinds.
      if(ByteUtils.randomBelow(10) == 0) {
        this.itemKind[this.spawnSlot] = 0;
      } else {
        this.itemKind[this.spawnSlot] = (byte)(1 + ByteUtils.randomBelow(this.itemKinds));
      }

      this.itemState[this.spawnSlot] = 1;
      ++this.activeItems;
    }
  }

  /**
   * Moves and draws moving items, plays the hit and miss animations, and draws the label named by
   * effectType. It frees each slot when its animation reaches frame 3 and penalises items that run
   * off the right edge. While paused, items and animations hold still but are still drawn.
   */
  void updateLanes() {
    for(int i = 0; i < this.maxItems; ++i) {
      if(this.itemState[i] == 1) {
        if(!this.game.paused) {
          // Stepping back one pixel at the hit line keeps the item in the hit window for two
          // frames. With hitLineX 205 the item goes 200, 205, 204, 209, and handleKey accepts 205
          // and 204, which are within 2.
          if(this.itemX[i] == this.hitLineX) {
            --this.itemX[i];
          } else {
            this.itemX[i] += this.itemSpeed;
          }
        }

        this.game.surface.drawImageClipped(80, this.itemX[i], this.itemY[i], 0, 15 * this.itemKind[i], 12, 15);
        // An item that passes the right edge unstruck breaks the combo and costs the player 10
        // speed, limited below by minSpeed.
        if(this.itemX[i] >= this.screenWidth) {
          this.itemX[i] = 0;
          this.itemState[i] = 0;
          this.comboCount = 0;
          this.runnerSpeed[0] -= 10;
          if(this.runnerSpeed[0] < this.minSpeed) {
            this.runnerSpeed[0] = this.minSpeed;
          }
          this.activeItems--;
        }
      }

      // Miss animation, state 3. It is freed after frame 3. game.paused freezes the frame counter.
      if(this.itemState[i] == 3) {
        this.game.surface.drawImageClipped(67, this.itemX[i] - 2, this.itemY[i] - 1, 0, this.itemFrame[i] * 17, 17, 17);
        if(this.itemFrame[i] == 3) {
          this.itemState[i] = 0;
          this.activeItems--;
        }

        if(!this.game.paused) {
          ++this.itemFrame[i];
        }
      } else if(this.itemState[i] != 1 && this.itemState[i] != 0) {
        if(this.itemKind[i] == 0) {
          this.game.surface.drawImageClipped(87, this.itemX[i] - 4, this.itemY[i] - 5, 0, this.itemFrame[i] * 21, 20, 21);
        } else {
          this.game.surface.drawImageClipped(79, this.itemX[i] - 2, this.itemY[i] - 2, 0, this.itemFrame[i] * 19, 16, 19);
        }

        if(this.itemFrame[i] == 3) {
          this.itemState[i] = 0;
          this.activeItems--;
        }

        if(!this.game.paused) {
          ++this.itemFrame[i];
        }
      }
    }

    // Each effectType sets the sprite sheet, source position, size and frame height of its label
    // in the shared scratch fields.
    if(this.effectType != 0) {
      switch(this.effectType) {
        case 2:
          this.pageIndex = 0;
          this.slotA = 0;
          this.slotB = 34;
          this.slotE = 9;
          this.slotC = 66;
          break;
        case 3:
          this.pageIndex = 72;
          this.slotA = 0;
          this.slotB = 25;
          this.slotE = 9;
          this.slotC = 66;
          break;
        case 4:
          this.pageIndex = 34;
          this.slotA = 0;
          this.slotB = 38;
          this.slotE = 9;
          this.slotC = 66;
          break;
        case 6:
          this.slotC = 72;
          this.pageIndex = 0;
          this.slotA = 0;
          this.slotB = 36;
          this.slotE = 18;
      }

      // slotD is the label's base y, 67 pixels above the bottom. Frames 0..3 lift the label by 4,
      // 6, 7 and 9 pixels.
      this.slotD = this.screenHeight - 67;
      switch(this.effectFrame) {
        case 0:
          this.game.surface.drawSprite(this.slotC, this.hitLineX + 6, this.slotD - 4, this.pageIndex, this.slotA + this.slotE, this.slotB, this.slotE, 17);
          if(this.effectType == 4) {
            this.game.surface.drawIntAutoCentered(81, this.hitLineX + 6, this.slotD + 6, 8, 9, 1, this.comboCount - 1);
          }
          break;
        case 1:
          this.game.surface.drawSprite(this.slotC, this.hitLineX + 6, this.slotD - 6, this.pageIndex, this.slotA, this.slotB, this.slotE, 17);
          if(this.effectType == 4) {
            this.game.surface.drawIntAutoCentered(82, this.hitLineX + 6, this.slotD + 6 - 2, 8, 9, 1, this.comboCount - 1);
          }
          break;
        case 2:
          this.game.surface.drawSprite(this.slotC, this.hitLineX + 6, this.slotD - 7, this.pageIndex, this.slotA, this.slotB, this.slotE, 17);
          if(this.effectType == 4) {
            this.game.surface.drawIntAutoCentered(82, this.hitLineX + 6, this.slotD + 6 - 3, 8, 9, 1, this.comboCount - 1);
          }
          break;
        case 3:
          this.game.surface.drawSprite(this.slotC, this.hitLineX + 6, this.slotD - 9, this.pageIndex, this.slotA + this.slotE, this.slotB, this.slotE, 17);
          if(this.effectType == 4) {
            this.game.surface.drawIntAutoCentered(81, this.hitLineX + 6, this.slotD + 6 - 5, 8, 9, 1, this.comboCount - 1);
          }
          // Frame 3 ends the label, and the increment below then leaves effectFrame at 1.
          // handleKey sets it back to 0 when it starts the next label.
          this.effectFrame = 0;
          this.effectType = 0;
          break;
      }

      ++this.effectFrame;
    }

  }

  /**
   * Draws one frame for the current stage and advances the race when not paused. While showHint is
   * set, only the hint box is drawn and the race stands still.
   */
  public void runFrame() {
    if(this.showHint) {
      this.drawHintBox();
    } else {
      this.game.drawBufferedTile(0, 0, 240, this.screenHeight);
      this.game.flushBuffer();
      this.game.spriteCount = 0;
      ++this.frame;
      int index;
      switch(this.stage) {
        case 0:
          this.drawTrack();
          this.drawScoreBox();
          this.drawHud();

          for(index = 0; index < 4; ++index) {
            this.game.state.drawAnim(this.game.state.cursors[13 + index], 0, this.runnerState[index] + index * 3, this.runnerX[index], this.runnerY[index], true);
          }

          // The intro shows the standing runners for 10 frames, then hands over to the countdown.
          if(this.frame > 10) {
            this.stage = 2;
            this.frame = 0;
            this.step = 0;
          }
          break;
        case 1:
          if(!this.game.paused) {
            if(this.distance[0] < this.raceLength) {
              this.spawnLaneItem();
              // Quarter boundaries of the race. With raceLength 2520 they are 630, 1260, 1890 and
              // 2520.
              this.pageIndex = this.raceLength / 4;
              this.slotA = this.pageIndex * 2;
              this.slotB = this.pageIndex * 3;
              this.slotE = this.raceLength;

              // opponents change speed per quarter of the race
              for(index = 1; index < 4; ++index) {
                this.prevDistance[index] = this.distance[index];
                this.distance[index] += this.advanceRunner(index);
                if(this.distance[index] < this.pageIndex) {
                  // Each opponent moves by last frame's speed and then takes this quarter's speed.
                  // For example, cap 80 at 90 percent gives 72.
                  this.runnerSpeed[index] = this.maxSpeed[index] * this.speedTable[index - 1 + 3] / 100;
                } else if(this.distance[index] < this.slotA) {
                  this.runnerSpeed[index] = this.maxSpeed[index] * this.speedTable[index - 1 + 6] / 100;
                } else if(this.distance[index] < this.slotB) {
                  this.runnerSpeed[index] = this.maxSpeed[index] * this.speedTable[index - 1 + 9] / 100;
                } else if(this.distance[index] < this.slotE) {
                  this.runnerSpeed[index] = this.maxSpeed[index] * this.speedTable[index - 1 + 12] / 100;
                }
              }

              this.prevDistance[0] = this.distance[0];
              this.slotA = this.advanceRunner(0);
              this.distance[0] += this.slotA;
              // The player's x changes only by playerShift; forward progress shows as the ground
              // and the opponents moving instead.
              this.runnerX[0] += this.playerShift;

              for(index = 1; index < 4; ++index) {
                // Opponents are placed relative to the player. One that is 40 units ahead is drawn
                // 40 pixels to the player's left.
                this.runnerX[index] = this.distance[0] - this.distance[index] + this.runnerX[0];
              }

              this.groundScroll += this.slotA + this.playerShift;
              if(this.groundScroll > 0) {
                this.groundScroll -= 80;
              }

              ++this.cloudScroll;
              if(this.cloudScroll > 0) {
                this.cloudScroll -= 160;
              }
            } else {
              // Once the player has finished, the scenery stops and every runner runs off the left
              // edge while opponents keep adding distance.
              this.runnerX[0] -= this.advanceRunner(0);

              for(index = 1; index < 4; ++index) {
                this.temp = this.advanceRunner(index);
                this.runnerX[index] -= this.temp;
                this.distance[index] += this.temp;
              }
            }

            // 3 hundredths per frame: 0, 3, ..., 99, then 102 wraps to 0 and one second is added,
            // so 34 frames make a second.
            this.hundredths += 3;
            if(this.hundredths >= 100) {
              this.hundredths = 0;
              ++this.seconds;
            }

            for(index = 0; index < 4; ++index) {
              // Records each runner's first frame at or past the finish. countQ counts opponents
              // who finish while the player has not, which gives the player's table row later.
              if(this.distance[index] >= this.raceLength && !this.finished[index]) {
                this.finished[index] = true;
                if(!this.finished[0]) {
                  ++this.countQ;
                }

                this.finishTimes[index] = this.seconds * 100 + this.hundredths;
              }
            }

            // State 0 walks the player left until x is centerX + 20 or less, then stores anchorX
            // and stops. State 3 walks the player right during a trip.
            if(this.shiftState == 0) {
              if(this.runnerX[0] > this.centerX + 20) {
                this.playerShift = -2;
              } else {
                this.playerShift = 0;
                this.anchorX = this.runnerX[0];
                this.shiftState = 10;
              }
            } else if(this.shiftState == 3) {
              if(this.runnerX[0] < this.screenWidth - 25) {
                this.playerShift = 2;
              } else {
                this.playerShift = 0;
                this.anchorX = this.runnerX[0];
                this.shiftState = 0;
              }
            }
          }

          this.drawTrack();
          // markerX is the race distance of the obstacle whose quarter index drawTrack left in
          // temp. Index 1 gives 2500 * 1 / 4 = 625.
          this.markerX = (this.raceLength - 20) * this.temp / 4;
          this.game.surface.drawLineIfEnabled(this.markerX, 0, this.markerX, this.screenHeight, 16777215);
          // The player trips on the frame that crosses the obstacle unless already jumping.
          // Tripping restarts the player's animation and sets speed to 0.
          if(this.prevDistance[0] <= this.markerX + 5 && this.distance[0] >= this.markerX && this.runnerState[0] != 2) {
            this.game.state.cursors[13].stepIndex = 0;
            this.runnerState[0] = 12;
            this.runnerSpeed[0] = 0;
          }

          for(index = 1; index < 4; ++index) {
            // Opponents jump on their own when they cross 10 units before the obstacle.
            if(this.markerX - 10 <= this.distance[index] && this.markerX - 10 >= this.prevDistance[index]) {
              this.runnerState[index] = 2;
              this.game.state.cursors[13 + index].stepIndex = 0;
            }
          }

          this.handleRunners();
          // temp becomes 1 if any runner has not finished. Once all have finished, the result
          // waits until every runner is off the left edge.
          if(this.distance[0] >= this.raceLength) {
            this.temp = 0;

            for(index = 0; index < 4; ++index) {
              if(this.distance[index] < this.raceLength) {
                ++this.temp;
                break;
              }
            }

            if(this.temp == 0) {
              this.pageIndex = 0;

              for(index = 0; index < 4; ++index) {
                if(this.runnerX[index] + 26 > 0) {
                  ++this.pageIndex;
                }
              }

              if(this.pageIndex == 0) {
                for(index = 0; index < this.game.state.cursors.length; ++index) {
                  this.game.state.cursors[index].stepIndex = 0;
                }

                // Menu types 3 and 6 end with the result panel (stage 3); other types show only
                // the win or lose icon (stage 4). temp counts opponents with a lower finish time.
                if(this.menuType != 3 && this.menuType != 6) {
                  this.stage = 4;
                  this.frame = 0;
                  this.mode = 1;
                  this.temp = 0;
                  if(GameCanvas.forceWin != 1) {
                    for(index = 1; index < 4; ++index) {
                      // temp counts opponents who finished faster than the player. With
                      // GameCanvas.forceWin 1 the player always counts as the winner.
                      if(this.finishTimes[0] > this.finishTimes[index]) {
                        this.mode = -1;
                        ++this.temp;
                      }
                    }
                  }

                  if(this.temp == 0) {
                    this.mode = 1;
                    this.state = 1;
                    this.game.lastResult = 1;
                    this.adjustCounter(0);
                  } else {
                    this.mode = -1;
                    this.state = -1;
                    this.game.lastResult = -1;
                    this.adjustCounter(1);
                  }
                } else {
                  this.stage = 3;
                  this.mode = 1;
                  this.temp = 0;
                  if(GameCanvas.forceWin != 1) {
                    for(index = 1; index < 4; ++index) {
                      if(this.finishTimes[0] > this.finishTimes[index]) {
                        this.mode = -1;
                        ++this.temp;
                      }
                    }
                  }

                  // A finish in the top three wins a reward: first place (temp 0) takes
                  // rewardItems[2], second takes [1] and third takes [0]. Fourth place loses.
                  if(this.menuType == 6) {
                    if(this.temp < 3) {
                      this.mode = 1;
                      this.bonus = this.rewardItems[Math.abs(this.temp - 2)];
                    } else {
                      this.mode = -1;
                    }

                    this.state = this.mode;
                  } else if(this.mode == 1 && this.menuType == 3) {
                    this.state = 0;
                  }

                  if(this.temp == 0) {
                    this.adjustCounter(0);
                  } else {
                    this.adjustCounter(1);
                  }

                  // The player's name goes in row 0 so the sort below carries it with the player's
                  // time.
                  this.rankNames[0] = this.game.dollarText;

                  // sort the finish times together with the names
                  for(index = 0; index < 3; ++index) {
                    // Each earlier slot swaps with any later slot holding a smaller time, so times
                    // and names both end in ascending order.
                    for(this.countT = index + 1; this.countT < 4; ++this.countT) {
                      if(this.finishTimes[index] > this.finishTimes[this.countT]) {
                        this.temp = this.finishTimes[index];
                        this.finishTimes[index] = this.finishTimes[this.countT];
                        this.finishTimes[this.countT] = this.temp;
                        String name = this.rankNames[index];
                        this.rankNames[index] = this.rankNames[this.countT];
                        this.rankNames[this.countT] = name;
                      }
                    }
                  }
                }
              }
            }

            // Applies the outcome held in mode: a win calls applyGain(7) and a loss calls
            // applyCost(7).
            if(this.mode == 1) {
              this.applyGain(7);
            } else if(this.mode == -1) {
              this.applyCost(7);
            }
          }

          this.updateLanes();
          this.drawScoreBox();
          this.drawHud();
          break;
        case 2:
          this.drawTrack();
          this.handleRunners();
          this.drawScoreBox();
          this.drawHud();
          // When the countdown sprite finishes, every runner starts running and the player begins
          // walking left to its racing position.
          if(this.animateSprite(this.centerX, this.centerY - 30)) {
            for(index = 0; index < 4; ++index) {
              this.runnerState[index] = 1;
            }

            this.shiftState = 0;
            this.stage = 1;
            this.frame = 0;
            boolean warming = true;

            // pre-fill the lane until the first item nears the hit line
            while(warming) {
              this.spawnLaneItem();
              for(int i = 0; i < this.maxItems; ++i) {
                if(this.itemState[i] == 1) {
                  this.itemX[i] += this.itemSpeed;
                  // Warming stops once any moving item is within 40 pixels of the hit line, so the
                  // race opens with the lane already filled. frame advances so spawnInterval still
                  // spaces out the items.
                  if(this.itemX[i] >= this.hitLineX - 40) {
                    warming = false;
                    break;
                  }
                }
              }

              ++this.frame;
            }

            this.effectType = 0;
            this.frame = 0;
          }
          break;
        case 3:
          this.drawTrack();
          this.drawScoreBox();
          this.drawHud();
          // States -1 and 1 show the lose or win panel, and state 0 shows the ranking table.
          this.dismissIntro(this.mode);
          switch(this.state) {
            case -1:
              this.drawPanel(88, this.centerX, this.centerY, 120, 140, this.menuType == 3 ? 2 : -1, 4864272);
              if(this.menuType != 3) {
                this.drawLoseIcon(this.centerX, this.centerY - 70 + 20);
              }
              this.drawSummary(DocomoUtil.getInsideText(106), true);
              this.game.state.drawAnim(this.game.state.cursors[13], 0, 14, this.centerX, this.centerY + 70 - 17, true);
              return;
            case 0:
              this.drawPanel(88, this.centerX, this.centerY, 120, 140, 0, 4864272);
              this.game.surface.fillRectIfEnabled(this.centerX - 60 + 6, this.centerY - 70 + 28, 108, this.game.lineHeight + 3, 204077);
              this.game.drawThreeLines(DocomoUtil.getInsideText(788), DocomoUtil.getInsideText(82), DocomoUtil.getInsideText(799), this.centerX - 60 + 17, this.centerX - 60 + 55, this.centerX - 60 + 95, this.centerY - 70 + 31, 17);
              this.slotB = this.centerX - 60 + 10;
              // The highlighted row sits under the header at row countQ + 1, which is the player's
              // place.
              this.slotE = this.centerY - 70 + 31 + (this.game.lineHeight + 3) * (this.countQ + 1);
              this.slotD = 101;
              this.slotC = this.game.lineHeight + 3;
              this.game.surface.fillRectIfEnabled(this.slotB, this.slotE, this.slotD, this.slotC, 12012662);

              for(index = 0; index < 4; ++index) {
                // Times show as seconds and hundredths with a leading zero: 1205 becomes 12'05".
                this.game.drawThreeLines(this.game.state.numberWithSuffix(1 + index, ""), this.rankNames[index],
                    this.game.state.concat(this.game.state.numberWithSuffix(this.finishTimes[index] / 100, "'"),
                    this.game.state.concat(this.finishTimes[index] % 100 < 10 ? "0" : "", this.game.state.numberWithSuffix(this.finishTimes[index] % 100, "\""))),
                    this.centerX - 60 + 17, this.centerX - 60 + 55, this.centerX - 60 + 95,
                    this.centerY - 70 + 31 + 3 + (this.game.lineHeight + 3) * (index + 1), 17);
              }

              this.game.surface.setClipRegion(this.slotB, this.slotE, this.slotD, this.slotC);
              // Shifting the border images by 2 pixels on odd frames makes the highlight edge
              // move.
              if(this.frame % 2 == 0) {
                this.temp = 0;
              } else {
                this.temp = 2;
              }

              this.game.surface.drawLoadedImage(68, this.slotB - this.temp, this.slotE, 20);
              this.game.surface.drawLoadedImage(68, this.slotB - this.temp, this.slotE + this.slotC - 1, 20);
              this.game.surface.drawLoadedImage(69, this.slotB, this.slotE - this.temp, 20);
              this.game.surface.drawLoadedImage(69, this.slotB + this.slotD - 1, this.slotE - this.temp, 20);
              this.game.surface.setClipRegion(0, 0, this.screenWidth, this.screenHeight);
              return;
            case 1:
              this.drawPanel(88, this.centerX, this.centerY, 120, 140, this.menuType == 3 ? 1 : -1, 4864272);
              if(this.menuType != 3) {
                this.drawWinIcon(this.centerX, this.centerY - 70 + 20);
              }
              this.drawInfo(DocomoUtil.getInsideText(106));
              this.game.state.drawAnim(this.game.state.cursors[13], 0, 13, this.centerX, this.centerY + 70 - 17, true);
              return;
            default:
              return;
          }
        case 4:
          this.drawTrack();
          this.drawScoreBox();
          this.drawHud();
          // Stage 4 shows only the win or lose icon chosen by lastResult over the track.
          this.eraseIcon(this.centerX, this.centerY - 30);
          this.dismissIntro(this.game.lastResult);
          if(this.game.lastResult == 1) {
            this.drawWinIcon(this.centerX, this.centerY - 30);
          } else {
            this.drawLoseIcon(this.centerX, this.centerY - 30);
          }
      }

    }
  }

  /**
   * Draws the progress bar at the top right. With screenWidth 240 the box starts at 121; a dot
   * sits at 233 at distance 0 and 180 at distance 1250. It moves left as distance grows and stops
   * at boxX + 5 in the last 20 units.
   */
  void drawHud() {
    this.boxX = this.screenWidth - 17 - 102;
    this.boxY = 1;
    this.boxWidth = 118;
    this.boxHeight = 10;
    this.game.surface.fillRectIfEnabled(this.boxX, this.boxY, this.boxWidth, this.boxHeight, 12643);
    this.game.surface.fillRectIfEnabled(this.boxX + 1, this.boxY, this.boxWidth - 2, this.boxHeight, 1074076);
    this.game.surface.fillRectIfEnabled(this.boxX + 2, this.boxY + 1, 5, this.boxHeight - 2, 0);
    this.game.surface.fillRectIfEnabled(this.boxX + 8, this.boxY + 1, this.boxWidth - 15, this.boxHeight - 2, 0);
    this.game.surface.fillRectIfEnabled(this.boxX + this.boxWidth - 6, this.boxY + 1, 4, this.boxHeight - 2, 0);

    for(int index = 0; index < 4; ++index) {
      if(this.distance[index] < this.raceLength - 20) {
        this.game.surface.fillRectIfEnabled(this.boxX + 8 + this.boxWidth - 15 + 1 - this.distance[index] * (this.boxWidth - 12) / (this.raceLength - 20), this.boxY + 1 + index * 2, 2, 2, this.runnerColors[index]);
      } else {
        this.game.surface.fillRectIfEnabled(this.boxX + 8 - 3, this.boxY + 1 + index * 2, 2, 2, this.runnerColors[index]);
      }
    }

  }

  /**
   * Draws the race clock at the top left. Values below 10 get a separate leading 0 drawn in front
   * of them.
   */
  void drawScoreBox() {
    this.boxX = 1;
    this.boxY = 1;
    this.boxWidth = 60;
    this.boxHeight = 16;
    this.game.surface.fillRectIfEnabled(this.boxX, this.boxY, this.boxWidth, this.boxHeight, 0);
    this.game.surface.fillRectIfEnabled(this.boxX + 1, this.boxY + 1, this.boxWidth - 2, this.boxHeight - 2, 21148);
    this.game.surface.fillRectIfEnabled(this.boxX + 2, this.boxY + 2, this.boxWidth - 4, this.boxHeight - 4, 0);
    this.game.surface.drawImageClipped(86, this.boxX + 4, this.boxY + 3, 0, 0, 21, 11);
    this.game.surface.drawImageClipped(86, this.boxX + 40, this.boxY + 3, 23, 0, 1, 11);
    this.game.surface.drawImageClipped(86, this.boxX + 45, this.boxY + 3, 29, 0, 3, 3);
    this.game.surface.drawIntRight(3, this.boxX + 38, this.boxY + 4, 5, 7, 1, this.seconds);
    this.game.surface.drawIntRight(3, this.boxX + 54, this.boxY + 4, 5, 7, 1, this.hundredths);
    if(this.seconds < 10) {
      this.game.surface.drawIntRight(3, this.boxX + 32, this.boxY + 4, 5, 7, 1, 0);
    }

    if(this.hundredths < 10) {
      this.game.surface.drawIntRight(3, this.boxX + 48, this.boxY + 4, 5, 7, 1, 0);
    }

  }

  /**
   * Draws only runners within 20 pixels of the screen. States 2 and 12 play once and fall back to
   * running when drawAnim reports that the animation ended.
   */
  public void handleRunners() {
    for(int index = 0; index < 4; ++index) {
      if(this.runnerX[index] > -20 && this.runnerX[index] < this.screenWidth + 20) {
        switch(this.runnerState[index]) {
          case 0:
            this.game.state.drawAnim(this.game.state.cursors[13 + index], 0, this.runnerState[index] + index * 3, this.runnerX[index], this.runnerY[index], true);
            break;
          case 1:
            this.game.state.drawAnim(this.game.state.cursors[13 + index], 0, this.runnerState[index] + index * 3, this.runnerX[index], this.runnerY[index], true);
            break;
          case 2:
            if(this.game.state.drawAnim(this.game.state.cursors[13 + index], 0, this.runnerState[index] + index * 3, this.runnerX[index], this.runnerY[index], false)) {
              this.runnerState[index] = 1;
            }
            break;
          case 12:
            // A trip first pushes the player back by 0 pixels per frame: -100 speed gives -2 + 5 =
            // 3 pixels. After step 10 it is -250, which gives 0 pixels. When the trip ends, speed,
            // shift and combo are reset.
            if(this.game.state.cursors[13 + index].stepIndex > 10) {
              this.runnerSpeed[0] = -(this.speedDivisor * 5);
            } else {
              this.runnerSpeed[0] = -(this.speedDivisor * 2);
            }

            this.shiftState = 3;
            if(this.game.state.drawAnim(this.game.state.cursors[13 + index], 0, this.runnerState[index], this.runnerX[index], this.runnerY[index], false)) {
              this.runnerState[index] = 1;
              this.runnerSpeed[0] = this.minSpeed;
              this.shiftState = 0;
              this.comboCount = 0;
            }
        }
      }
    }

  }

  /**
   * Draws distance lines every tenth of the course, the first visible quarter obstacle, then the
   * clouds and ground from their scroll offsets. It leaves the obstacle's quarter index in temp
   * for runFrame.
   */
  public void drawTrack() {
    int index;
    if(this.distance[0] < this.raceLength - 40) {
      for(index = 0; index < 11; ++index) {
        this.temp = this.distance[0] - (this.raceLength - 20) * index / 10 + this.runnerX[0] - 20;
        if(this.temp > 0 && this.temp <= this.screenWidth + 42) {
          this.game.surface.drawLineIfEnabled(this.temp, this.trackTop + 20, this.temp, this.trackBottom + 5, 10847265);
          this.game.surface.drawLineIfEnabled(this.temp + 1, this.trackTop + 20, this.temp + 1, this.trackBottom + 5, 9204496);
          this.game.surface.drawIntRight(83, this.temp - 8, this.screenHeight - 77, 6, 7, 1, index * this.labelStep);
          this.game.surface.drawSprite(83, this.temp - 1, this.screenHeight - 77, 0, 70, 6, 7, 24);
        }
      }

      // obstacle marker at the first visible quarter line
      for(index = 1; index < 4; ++index) {
        // Obstacles sit at quarter distances of 625, 1250 and 1875. The break draws only the
        // nearest visible one.
        this.markerX = this.distance[0] - (this.raceLength - 20) * index / 4 + this.runnerX[0] - 20;
        if(this.markerX > 0 && this.markerX <= this.screenWidth + 42) {
          this.game.surface.drawLineIfEnabled(this.markerX, this.trackTop + 20, this.markerX, this.trackBottom + 20, 0);
          this.game.surface.drawImageClipped(78, this.markerX, this.trackTop + 20, 0, 0, 11, 5);
          this.game.surface.setClipRegion(this.markerX, this.trackTop + 25, 11, this.trackBottom - 6 - (this.trackTop + 25));

          for(this.countT = this.trackTop + 25; this.countT < this.trackBottom + 6; this.countT += 47) {
            this.game.surface.drawImageClipped(78, this.markerX, this.countT, 0, 26, 11, 47);
          }

          this.game.surface.setClipRegion(0, 0, this.screenWidth, this.screenHeight);
          this.game.surface.drawSprite(78, this.markerX, this.trackBottom + 6, 0, 70, 11, 12, 36);
          this.temp = index;
          break;
        }
      }
    } else {
      for(index = 0; index < 11; ++index) {
        // In the last 40 units the lines use anchorX, so the player's own x changes do not move
        // them; only lines right of x 20 are drawn.
        this.temp = this.distance[0] - (this.raceLength - 20) * index / 10 + this.anchorX - 20;
        if(this.temp > 20 && this.temp <= this.screenWidth + 42) {
          this.game.surface.drawLineIfEnabled(this.temp, this.trackTop + 20, this.temp, this.trackBottom + 5, 10847265);
          this.game.surface.drawLineIfEnabled(this.temp + 1, this.trackTop + 20, this.temp + 1, this.trackBottom + 5, 9204496);
          this.game.surface.drawIntRight(83, this.temp - 8, this.screenHeight - 77, 6, 7, 1, index * this.labelStep);
          this.game.surface.drawSprite(83, this.temp - 1, this.screenHeight - 77, 0, 70, 6, 7, 24);
        }
      }
    }

    this.game.surface.setClipRegion(0, 0, this.screenWidth, this.screenHeight - 57);

    // Starting from the negative scroll offsets makes the tiles cover the left edge as they move.
    for(index = this.cloudScroll; index < this.screenWidth; index += 160) {
      this.game.surface.drawImageClipped(76, index, this.trackTop - 40, 0, 0, 66, 16);
      this.game.surface.drawImageClipped(76, index + 71, this.trackTop - 50, 66, 0, 76, 16);
    }

    for(index = this.groundScroll; index < this.screenWidth; index += 80) {
      this.game.surface.drawLoadedImage(74, index, this.trackTop, 20);
      this.game.surface.drawLoadedImage(85, index, this.trackBottom, 20);
      this.game.surface.drawLoadedImage(75, index + 10, this.trackTop - 35, 20);
    }

    this.game.surface.setClipRegion(0, 0, this.screenWidth, this.screenHeight);
  }

  /**
   * Soft keys show or hide the hint at any time; while the hint is shown, other keys are ignored.
   * Each handled key is cleared so it counts once.
   */
  public void handleKey() {

    if(this.game.pressedKey == DocomoUtil.KEY_INVALID) {
      return;
    }

    if(this.game.pressedKey == DocomoUtil.KEY_SOFT_LEFT) {
      this.eraseHint();
      this.showHint = true;
      this.game.pressedKey = DocomoUtil.KEY_INVALID;
      return;
    }

    if(this.game.pressedKey == DocomoUtil.KEY_SOFT_RIGHT) {
      this.eraseHint();
      this.showHint = false;
      this.game.pressedKey = DocomoUtil.KEY_INVALID;
      return;
    }

    if(this.showHint) {
      return;
    }


    if(this.stage == 1) {

      if(this.game.pressedKey == DocomoUtil.KEY_SOFT_RIGHT) {
        System.out.println("22222222222222");
        this.resetGame();
      } else {
        if(this.game.pressedKey == DocomoUtil.KEY_UP) {
          this.game.pressedKey = DocomoUtil.KEY_INVALID;
          return;
        }

        if(this.game.pressedKey == DocomoUtil.KEY_DOWN) {
          this.game.pressedKey = DocomoUtil.KEY_INVALID;
          return;
        }

        // 0 starts a jump, but only while running, so the player cannot jump again mid-jump or
        // during a trip.
        if(this.game.pressedKey == DocomoUtil.KEY_NUM0) {
          if(this.runnerState[0] == 1) {
            this.game.state.cursors[13].stepIndex = 0;
            this.runnerState[0] = 2;
          }

          this.game.pressedKey = DocomoUtil.KEY_INVALID;
          return;
        }
      }

      // The key becomes a kind number by subtracting KEY_NUM0, and star becomes kind 0.
      if(this.game.pressedKey != DocomoUtil.KEY_STAR) {
        this.game.pressedKey -= DocomoUtil.KEY_NUM0;
      } else {
        this.game.pressedKey = 0;
      }

      this.temp = 1000;
      this.pageIndex = -1;

      // pick the waiting item closest to the hit line
      for(int slot = 0; slot < this.maxItems; ++slot) {
        // Only moving items within 20 pixels of the hit line count, and the nearest one is taken.
        // With no such item the press is ignored with no penalty.
        if(this.itemX[slot] - this.hitLineX <= 20 && this.itemX[slot] - this.hitLineX >= -20 && this.itemState[slot] == 1) {
          this.slotA = Math.abs(this.itemX[slot] - this.hitLineX);
          if(this.slotA < this.temp) {
            this.temp = this.slotA;
            this.pageIndex = slot;
            this.slotB = this.slotA;
          }
        }
      }

      if(this.pageIndex == -1) {
        this.game.pressedKey = DocomoUtil.KEY_INVALID;
        return;
      }

      // A hit needs the right kind and a distance of at most 2. An item 5 pixels away counts as a
      // miss even with the right key.
      if(this.itemKind[this.pageIndex] == this.game.pressedKey && this.slotB <= 2) {
        this.effectType = 2;
        this.itemState[this.pageIndex] = 2;
        ++this.comboCount;
        if(this.itemKind[this.pageIndex] == 0) {
          this.effectType = 6;
          this.itemState[this.pageIndex] = 6;
          this.runnerSpeed[0] = this.maxSpeed[0];
        } else if(this.comboCount >= 2) {
          this.effectType = 4;
          this.itemState[this.pageIndex] = 4;
          if(this.comboCount >= 3) {
            this.runnerSpeed[0] += 5;
          }

          if(this.maxSpeed[0] < this.runnerSpeed[0]) {
            this.runnerSpeed[0] = this.maxSpeed[0];
          }
        }
      } else {
        // A wrong key or poor timing turns the item into a miss, costs 20 speed down to minSpeed
        // and breaks the combo.
        this.effectType = 3;
        this.itemState[this.pageIndex] = 3;
        this.runnerSpeed[0] -= 20;
        if(this.runnerSpeed[0] < this.minSpeed) {
          this.runnerSpeed[0] = this.minSpeed;
        }

        this.comboCount = 0;
      }

      this.itemFrame[this.pageIndex] = 0;
      this.effectFrame = 0;
    } else if(this.stage == 3) {
      // On the result panel, fire or 5 leaves from a win or lose panel and moves from the ranking
      // table to the panel stored in mode.
      if(this.game.pressedKey != DocomoUtil.KEY_FIRE && this.game.pressedKey != DocomoUtil.KEY_NUM5) {
        ;
      } else {
        switch(this.state) {
          case -1:
          case 1:
            this.resetGame();
            break;
          case 0:
            this.state = this.mode;
        }
      }
    } else if(this.stage == 4) {
      if(this.game.pressedKey != DocomoUtil.KEY_FIRE && this.game.pressedKey != DocomoUtil.KEY_NUM5) {
        ;
      } else if(this.frame > 5) {
        if(this.menuType != 2 && this.menuType != 1) {
          this.stage = 3;
        } else {
          this.resetGame();
        }
      }
    }

    this.game.pressedKey = DocomoUtil.KEY_INVALID;

  }
}
