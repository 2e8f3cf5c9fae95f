/**
 * Runs a falling-pipe puzzle on a 5-column, 10-row grid whose per-cell state lives in 50-entry
 * row-major byte arrays. Rows of tiles rise from the bottom on a timer, the player picks up and
 * moves tiles, and water traced through matching pipes from the left column to the right column
 * fills, drains and scores progress. enterState builds everything in stages and render dispatches
 * on countQ; while playing, updateBoard drives one frame in a fixed order: shiftRows, spreadWater,
 * drawFlowingTiles, checkMatches, updateTimer. handleInput, moveCursor and tickDelayedInput change
 * tiles and cursor between frames, and their redraw flags tell the next updateBoard to trace water
 * again. spreadWater, markConnected, floodNeighbors and canMoveTo pass neighborCell, floodDir,
 * pathCells, pathDirs and pathLen through fields, and index, innerIndex, drawX, drawW, scratch and
 * fillHeight are shared counters, so a call inside a loop can change a value its caller still
 * uses.
 */
public class FloodMinigame extends MenuScreen {
    // positions of the item buttons beside the board
    int[] npcX = new int[3];
    int[] npcY = new int[3];
    /**
     * npcBaseX and npcBaseY anchor HUD cursors 13 and 14 in drawHud, and npcX/npcY hold three more
     * anchors for cursors 15 to 17. loadLevel fills all of them, from map placements 20 and 10..12
     * in farm mode or from fixed offsets from boardX and boardY otherwise.
     */
    int npcBaseX, npcBaseY;
    // main board frame
    int boardX, boardY, boardWidth, boardHeight;
    // tile dimensions
    int boardCenterX, cellSize, tileSize, halfCellSize;
    /**
     * Toggled between 0 and 1 on each row shift. drawTile picks one of two backgrounds by
     * comparing cell parity with flip, and since a shift moves content by five cells, an odd step,
     * flipping keeps each background with the row that moved.
     */
    byte flip;
    // game state
    int cursorCol, cursorRow, cursorX, cursorY, cursorMode, stage, progress;
    /**
     * -1 means no chain. checkMatches raises it for each frame in which the water changed and adds
     * dropCount times gainRate to progress once it is above 0. drawCursor sets it back to -1 after
     * a placement while no water flows.
     */
    byte dropCount;
    boolean dropActive;
    /**
     * dropPhase steps 0 to 3 as drawDropSprites draws the chain number rising. clearDropArea
     * erases the previous phase at the start of the next frame and clears dropActive when the
     * phase reaches 4.
     */
    byte dropPhase;
    /**
     * Bounds of the cursor row. minRow is 0 from enterState. maxRow is 8 from a row shift until
     * timerBase+9, so a held tile cannot be moved down into row 9 while the new row arrives;
     * otherwise it is 9.
     */
    int minRow, maxRow;
    // target progress and score rates
    int targetProgress, bonusBase, bonusRate, gainRate;
    /**
     * Counts unpaused frames of the tutorial play state 7. Above 100, render restores the tutorial
     * layout and text.
     */
    int idleTicks;
    /**
     * Row of the pipe table read in enterState. It comes from game.params[0] for menu types 1 and
     * 2, and from the current year for types 3 and 4.
     */
    int levelIndex;
    // reward rolls per progress tier
    byte[] rewardCounts = new byte[4];
    /**
     * pathCells and pathDirs form the stack of the flood walks, indexed 0..pathLen, holding each
     * cell and the direction bit it was entered with. sortOrder and sortCounts have 15 entries,
     * three tile sets of five columns each, as filled by computeRanking.
     */
    int[] pathCells, pathDirs, sortOrder, sortCounts;
    /**
     * Water animation cap. A wet cell steps from 1 up past this value, losing its tile at
     * fillLimit-2 and draining above fillLimit.
     */
    int fillLimit;
    // incoming rows
    byte[] topRow, nextRow;
    /**
     * tiles holds -1 for an empty cell or a kind 0..11, in three sets of four (0..3, 4..7, 8..11).
     * spreadWater rebuilds tileGroups with each kind relative to the set being traced, or -1. A
     * nonzero cellFlags entry replaces the set's image offset in drawTileAt.
     */
    byte[] tiles, cellFlags, tileGroups;
    // water level per cell
    byte[] cellFill, prevCellFill;
    /**
     * Per-cell direction bits (1 and 2). markConnected sets cellMarks on walks from the left
     * column, and floodNeighbors sets cellHits on walks from the right column. Both arrays are
     * cleared at the start of each spreadWater pass.
     */
    byte[] cellMarks, cellHits;
    /**
     * Selects the map, HUD anchors, progress bar direction and result panel texts. enterState
     * chooses it from the menu type and month.
     */
    boolean farmMode = true;
    /**
     * Used only while enterState(2) reads the tables; it is set to null afterwards.
     */
    BinaryReader pipeReader;
    /**
     * Set by shiftRows after the board image moved up. While it is set, the partial repaints in
     * drawLockedCells, drawCursorFrame, redrawCellArea and updateTimer are skipped. The next
     * updateBoard then copies the whole board from the back buffer and clears the flag.
     */
    boolean redrawBoard;
    /**
     * updateBoard runs spreadWater only while both this and needsLargeRedraw are set, then clears
     * both. Placements, tile pushes in moveCursor and the end of each timer cycle set both.
     */
    boolean needsSmallRedraw;
    boolean needsLargeRedraw;
    /**
     * Set while any cell in column 0 holds water (checked on each updateBoard) or when the flood
     * walk starts new water. drawFlowingTiles runs only while it is set, and it is cleared after a
     * drain bonus.
     */
    boolean flowActive;
    /**
     * First cell index the flow loops visit; enterState sets it to 0. The cursor clipping also
     * treats a start of 10 with cursor row 2 like the top row.
     */
    int startRow;
    boolean tilePlaced;
    /**
     * timerTicks counts frames of the row cycle against timerBase from the level table. tileBase
     * and tileColor are outputs of selectTileSet.
     */
    int timerTicks, timerBase, tileBase, tileColor;
    /**
     * Set when timerTicks reaches timerBase and consumed by shiftRows on the next updateBoard.
     */
    boolean rowShifted;
    /**
     * Key repeat for direction keys: handleInput sets inputDelayed and zeroes delayCount, and
     * tickDelayedInput counts up.
     */
    boolean inputDelayed;
    int delayCount;
    /**
     * heldTile is -1 with an empty hand. lastFillState keeps the previous topRowsFilled so
     * updateBoard can restart the inlet animation when it changes.
     */
    byte heldTile, lastFillState, topRowsFilled;
    /**
     * Five-entry scratch. computeRanking uses it to swap five-entry blocks of sortOrder and
     * sortCounts, and as the list of columns still free for the new row.
     */
    int tempOrder[] = new int[5];
    /**
     * In spreadWater it walks column 0 or column 4 in steps of 5, and it is reused there as a
     * found flag (100 when the right column was reached).
     */
    int floodCheckIndex;
    /**
     * Inlet animation state for drawInlet; flashStep is the frame, 11 pixels of source height per
     * frame.
     */
    boolean flashActive;
    byte flashStep;
    /**
     * Number of successful reward rolls after a loss in menu type 4; the lose panel shows it.
     */
    int bonusCount;
    /**
     * Scratch for canMoveTo (cellType, neighborType) and for the reversed direction that
     * floodNeighbors pushes.
     */
    byte cellType, neighborType, reverseDir;
    /**
     * True from enterState. When it is false and a tile is held, left and right moves are ignored,
     * and the side arrows are not drawn or erased.
     */
    boolean cursorFree;
    /**
     * Gate the flip and drop keys while a tile is held; enterState sets both true.
     */
    boolean canFlip;
    boolean canDrop;
    /**
     * True from a pick until the tile is placed. drawCursor draws the held tile and the arrows
     * while it is set.
     */
    boolean holdingTile;
    /**
     * Set when a cell's water reaches fillLimit-2, so updateBoard draws the breaking overlay. It
     * is cleared once breakFinished has been handled.
     */
    boolean pipesBreaking;
    /**
     * Number of tiles in the next incoming row, 3 or 4, chosen in computeRanking(0).
     */
    int newTileCount;
    /**
     * Columns with no dry tile of any set. When all 5 are empty, the new row picks random columns.
     */
    int emptyColumns;
    /**
     * Chooses which tile-set block computeRanking moves to the front. checkMatches also uses it as
     * its scan counter.
     */
    int pickIndex;
    /**
     * In computeRanking(1) it first holds the number of active sets (stage/4+1), then the count of
     * columns still free.
     */
    int choiceCount;
    /**
     * flowStarted makes the next drawFlowingTiles reset the drain count. cellDrained and
     * drainedCount carry a drain from the cell loop to the bonus that follows it.
     */
    boolean flowStarted;
    boolean cellDrained;
    int drainedCount;
    boolean drainPending;
    /**
     * drawProgressBar, and with it the win check, does nothing unless this is set.
     */
    boolean showHud = true;
    /**
     * One flag per HUD cursor 13..17. spreadWater sets all of them when new water starts, so
     * drawHud plays their one-shot animations, and each flag is cleared when its animation reports
     * it ended.
     */
    boolean[] flowAnimPlaying = new boolean[5];
    /**
     * Top of the pathCells/pathDirs stack during a flood walk. Each recursion step pushes one
     * entry and pops it on return.
     */
    int pathLen;
    int scratch;
    /**
     * Cell of the last placement; drawCursor reads it on the following frame.
     */
    int cellSlot;
    /**
     * Set when spreadWater starts water in a right-column cell, so the HUD animations restart once
     * per pass.
     */
    boolean fillStarted;
    /**
     * Neighbour index that canMoveTo reads instead of a parameter. Set it before every canMoveTo
     * call.
     */
    int neighborCell;
    int[] neighborOffsets;
    /**
     * Direction bit chosen by canMoveTo for the last accepted step. floodNeighbors remaps it
     * before testing marks.
     */
    byte floodDir;
    /**
     * floodNeighbors sets flowMerged when water meets water of another level, and flowTouched when
     * it reaches any marked cell. checkMatches reads both, and updateBoard clears both each frame.
     */
    boolean flowMerged;
    boolean flowTouched;
    /**
     * Shared pixel scratch. drawX also serves as a loop counter in updateBoard and as a path cell
     * in floodNeighbors, and drawW serves as the cell index in drawFlowingTiles.
     */
    int drawX, drawY, drawW, drawH, fillHeight, cellX, cellY;
    /**
     * Set when an overlay cell reached fillLimit. The next updateBoard then erases the wet cells
     * from the screen and ends the breaking state.
     */
    boolean breakFinished;

    /**
     * Allocates only the sort arrays and neighbour offsets. The board arrays come from
     * enterState(2), so enterState must run before any drawing or input.
     */
    public FloodMinigame(GameScreen gameScreen) {
        super(gameScreen, true);
        sortOrder = new int[15];
        sortCounts = new int[15];
        // Offsets of the eight neighbours in a 5-wide row-major grid, indexed by canMoveTo's
        // direction: 0 up-left, 1 up, 2 up-right, 3 right, 4 down-right, 5 down, 6 down-left, 7
        // left. Example: from cell 12 (row 2, column 2), direction 4 gives 18.
        neighborOffsets = new int[] {-6, -5, -4, 1, 6, 5, 4, -1};
    }

    /**
     * Each case frees one group of resources: 0 the image ranges and sprite set 0, 1 every board
     * array from enterState(2), 2 the table reader, 3 one more image. After case 1, enterState(2)
     * must run again before play.
     */
    public void releaseBuffers(int i) {
        switch (i) {
        case 0:
            game.surface.clearImages(72, 76);
            game.surface.clearImages(77, 87);
            game.sprites[0] = null;
            game.surface.clearSprites(0, 4);
            break;
        case 1:
            topRow = null;
            nextRow = null;
            cellFlags = null;
            cellMarks = null;
            cellHits = null;
            tiles = null;
            tileGroups = null;
            pathCells = null;
            pathDirs = null;
            cellFill = null;
            prevCellFill = null;
            break;
        case 2:
            pipeReader = null;
            break;
        case 3:
            game.surface.clearImage(58);
            break;
        default:
            break;
        }
    }

    /**
     * Setup runs as numbered states: 1 creates the first image range; 2 allocates the board
     * arrays, lays out the board and reads the tables; 3 clears the board and picks tutorial or
     * play; 4 loads sounds and draws the level. State 3 fills arrays allocated in 2, and state 4
     * uses the layout from 2, so they must come in that order.
     */
    public void enterState(int state) {
        switch (state) {
        case 1:
            game.pendingFlag = 0;
            game.surface.loadData("5006");
            game.surface.createImagesFromData(72);
            break;
        case 2:
            game.surface.loadData("6005");
            game.surface.createImagesFromData(77);
            game.setSpriteData(0, "MINIGAME_FARM", "MINIGAME_FARMMASTER_SPR", 0);
            topRow = new byte[5];
            nextRow = new byte[5];
            cellFlags = new byte[50];
            cellMarks = new byte[50];
            cellHits = new byte[50];
            tiles = new byte[50];
            tileGroups = new byte[50];
            pathCells = new int[50];
            pathDirs = new int[50];
            cellFill = new byte[50];
            prevCellFill = new byte[50];
            cellSize = 19;
            tileSize = 19;
            // The board sits at the right side, 95 pixels wide and 190 tall with cellSize 19. On a
            // 240-pixel-wide screen boardX is 240 - 95 - 38 = 107 and boardCenterX is 107 + 47 =
            // 154. boardY puts the board's middle 4 pixels below centerY.
            boardX = screenWidth - cellSize * 5 - 38;
            boardY = centerY - cellSize * 5 + 4;
            dropCount = -1;
            boardWidth = cellSize * 5;
            boardHeight = tileSize * 10;
            boardCenterX = boardX + (boardWidth >> 1);
            // 9 with cellSize 19.
            halfCellSize = (byte) (cellSize >> 1);
            // The cursor starts empty-handed at column 2, row 8, which gives cursorX 38 and
            // cursorY 152.
            cursorCol = 2;
            cursorRow = 8;
            flip = 1;
            cursorMode = 3;
            cursorX = cursorCol * cellSize;
            cursorY = cursorRow * cellSize;
            fillLimit = 18;
            redrawBoard = false;
            startRow = 0;
            minRow = 0;
            heldTile = -1;
            cursorFree = true;
            maxRow = 9;
            flashActive = false;
            flashStep = 0;
            topRowsFilled = 0;
            bonusCount = 0;
            canFlip = true;
            canDrop = true;
            menuType = game.menuType;
            hintText = DocomoUtil.getInsideText(810);
            pipeReader = new BinaryReader();
            // Menu types 1 and 2 take the level from params and set farmMode when month > 6. Type
            // 4 turns farmMode on for month 9 and off for month 5, and otherwise keeps its value.
            // Type 3 first loads stats from the result table row for levelIndex - 1.
            switch (game.menuType) {
            case 1:
            case 2: {
                levelIndex = game.params[0];
                if (game.state.month > 6) {
                    farmMode = true;
                    break;
                }
                farmMode = false;
                break;
            }
            case 4: {
                if (game.state.month == 9)
                    farmMode = true;
                else if (game.state.month == 5)
                    farmMode = false;
                levelIndex = game.state.year;
                break;
            }
            case 3:
                levelIndex = game.state.year;
                pipeReader
                        .load("IDH_EVENTMINIGAMERESULT_TABLE.HEX");
                pipeReader.seek(game.state.rowFor(levelIndex - 1));
                loadStats(pipeReader);
                break;
            default:
                break;
            }
            // Row layout read here: one byte for timerBase, a short for targetProgress, then four
            // reward bytes.
            pipeReader
                    .load("MINIGAME_PIPE_TABLE.HEX");
            pipeReader.seek(game.state.rowFor(levelIndex));
            timerBase = pipeReader.readByte();
            // Starting 10 ticks below timerBase makes the first row shift come 10 unpaused frames
            // into play instead of after a full cycle. The tutorial states hold timerTicks at 0 in
            // the meantime.
            timerTicks = timerBase - 10;
            targetProgress = pipeReader.readShort();
            for (index = 0; index < 4; index++) {
                rewardCounts[index] = pipeReader.readByte();
            }
            // Rows 0, 1 and 2 each give one rate from byte 7, so bonusBase, bonusRate and gainRate
            // are the same for every level.
            pipeReader.seek(0);
            pipeReader.position += 7;
            bonusBase = pipeReader.readByte();
            pipeReader.seek(1);
            pipeReader.position += 7;
            bonusRate = pipeReader.readByte();
            pipeReader.seek(2);
            pipeReader.position += 7;
            gainRate = pipeReader.readByte();
            pipeReader = null;
            break;
        case 3:
            stage = 0;
            progress = 0;
            // Clears every cell and both incoming rows before the first row is generated.
            game.fillByteArray(tiles, -1);
            game.fillByteArray(nextRow, -1);
            game.fillByteArray(topRow, -1);
            game.fillByteArray(cellFill, 0);
            game.fillByteArray(prevCellFill, 0);
            for (index = 0; index < 5; index++) {
                // Rewinds the five HUD animations.
                game.state.cursors[13 + index].stepIndex = 0;
            }
            // Counts must be taken (mode 0) before the first incoming row is built from them (mode
            // 1).
            computeRanking(0);
            computeRanking(1);
            // first play starts with a fixed tutorial layout
            if (game.state.tutorialFlags[0]) {
                // 6 waits on tutorial text with five preset tiles; 1 starts normal play at once.
                countQ = 6;
                tiles[30] = 1;
                tiles[26] = 1;
                tiles[22] = 2;
                tiles[28] = 1;
                tiles[19] = 2;
                game.surface.loadImage("30010.png", 47);
                game.prepareText(StringTable.lines[0]);
                game.state.tutorialActive = true;
            } else
                countQ = 1;
            break;
        case 4:
            game.loadSounds(2, 0);
            loadLevel();
            System.gc();
            break;
        default:
            break;
        }
    }

    /**
     * Draws one frame for the current countQ: 1 is normal play, 3 the win or lose icon over the
     * board, 4 the result panel, 6 tutorial text over a frozen board, 7 tutorial play. The hint
     * box replaces everything while showHint is set.
     */
    public void render() {
        if (showHint) {
            drawHintBox();
            return;
        } else {
            game.drawBufferedTile(0, 0, 240, screenHeight);
        }
        switch (countQ) {
        case 1:
            updateBoard();
            break;
        case 3:
            eraseIcon(centerX, centerY);
            clearDropArea();
            game.flushQueue();
            drawHud();
            game.surface.setClipRegion(0, 0, screenWidth, screenHeight);
            dismissIntro(mode);
            if (mode == 1)
                drawWinIcon(centerX, centerY);
            else
                drawLoseIcon(centerX, centerY);
            // frame counts up from 0, where the game's end set it. handleInput ignores confirms
            // until it passes 5.
            frame++;
            break;
        case 4:
            frame++;
            game.flushQueue();
            drawHud();
            game.surface.setClipRegion(0, 0, screenWidth, screenHeight);
            // Farm-mode panels use animations 13 and 14, the others 15 and 16. Both place the icon
            // 50 pixels above the centre.
            if (farmMode) {
                if (mode == 1) {
                    drawPanel(76, centerX, centerY,
                            160, 140, -1, 0x4A4210);
                    drawWinIcon(centerX, centerY - 70 + 20);
                    drawInfo(DocomoUtil.getInsideText(264));
                    game.state.drawAnim(
                            game.state.cursors[18],
                            0,
                            13,
                            centerX,
                            centerY + 70 - 14,
                            true);
                    break;
                }
                if (mode == -1) {
                    drawPanel(76, centerX, centerY,
                            160, 140, -1, 0x4A4210);
                    drawLoseIcon(centerX, centerY - 70 + 20);
                    // For menu type 4, a loss shows bonusCount joined into the text instead of the
                    // plain lose text.
                    if (menuType == 4) {
                        game.drawHangul(
                                game.state.concat(
                                        game.state.concatNumber(
                                                DocomoUtil.getInsideText(147),
                                                bonusCount), DocomoUtil.getInsideText(813)), centerX,
                                centerY - 70 + 28, 17);
                        game.drawHangul(DocomoUtil.getInsideText(814), centerX,
                                centerY - 70 + 28 + game.lineHeight + 3, 17);
                    } else {
                        game.drawHangul(DocomoUtil.getInsideText(815), centerX,
                                centerY - 70 + 28, 17);
                        game.drawHangul(DocomoUtil.getInsideText(814), centerX,
                                centerY - 70 + 28 + game.lineHeight + 3, 17);
                    }
                    game.state.drawAnim(
                            game.state.cursors[18],
                            0,
                            14,
                            centerX,
                            centerY + 70 - 24,
                            true);
                }
                break;
            }
            if (mode == 1) {
                drawPanel(76, centerX, centerY,
                        160, 140, -1, 0x4A4210);
                drawWinIcon(centerX, centerY - 70 + 20);
                drawInfo(DocomoUtil.getInsideText(264));
                game.state.drawAnim(
                        game.state.cursors[18],
                        0,
                        15,
                        centerX,
                        centerY + 70 - 24,
                        true);
                break;
            }
            if (mode == -1) {
                drawPanel(76, centerX, centerY,
                        160, 140, -1, 0x4A4210);
                drawLoseIcon(centerX, centerY - 70 + 20);
                if (menuType == 4) {
                    game.drawHangul(
                            game.state.concat(
                                    game.state.concatNumber(
                                            DocomoUtil.getInsideText(147), bonusCount), DocomoUtil.getInsideText(819)), centerX,
                            centerY - 70 + 28, 17);
                    game.drawHangul(DocomoUtil.getInsideText(820), centerX,
                            centerY - 70 + 28 + game.lineHeight + 3, 17);
                } else {
                    game.drawHangul(DocomoUtil.getInsideText(815), centerX,
                            centerY - 70 + 28, 17);
                    game.drawHangul(DocomoUtil.getInsideText(814), centerX,
                            centerY - 70 + 28 + game.lineHeight + 3, 17);
                }
                game.state.drawAnim(
                        game.state.cursors[18],
                        0,
                        16,
                        centerX,
                        centerY + 70 - 24,
                        true);
            }
            break;
        case 6:
            // Holding timerTicks at 0 keeps rows from scrolling while text is shown.
            timerTicks = 0;
            updateBoard();
            game.state.drawTutorial();
            break;
        case 7:
            updateBoard();
            // Any progress in tutorial play means water flowed: the follow-up text is queued, the
            // first-play flag is cleared and the text state resumes.
            if (progress != 0) {
                game.prepareText(StringTable.lines[1]);
                game.state.tutorialActive = true;
                game.state.tutorialFlags[0] = false;
                countQ = 6;
                break;
            }
            // After 100 idle frames the board, counters and HUD animations go back to the tutorial
            // layout. The layout is redrawn into the back buffer and the hint text is shown again.
            if (idleTicks > 100) {
                game.prepareText(StringTable.lines[2]);
                stage = 0;
                progress = 0;
                heldTile = -1;
                cursorMode = 3;
                for (index = 0; index < 5; index++) {
                    game.state.cursors[13 + index].stepIndex = 0;
                }
                game.fillByteArray(tiles, -1);
                game.fillByteArray(nextRow, -1);
                game.fillByteArray(topRow, -1);
                game.fillByteArray(cellFill, 0);
                game.fillByteArray(prevCellFill, 0);
                tiles[30] = 1;
                tiles[26] = 1;
                tiles[22] = 2;
                tiles[28] = 1;
                tiles[19] = 2;
                computeRanking(0);
                computeRanking(1);
                game.beginBackBuffer();
                drawAllTiles();
                game.endBackBuffer();
                game.flushBuffer();
                countQ = 6;
                idleTicks = 0;
                game.state.tutorialActive = true;
                break;
            }
            if (!game.paused) {
                idleTicks++;
            }
            timerTicks = 0;
            break;
        default:
            break;
        }
    }

    /**
     * Runs one play frame, and the order matters. The drop-number area is erased before shiftRows
     * may move the board. The flood trace runs before the column-0 check sets flowActive. Flowing
     * tiles are drawn before the cursor and bar. updateTimer runs after checkMatches, so a trace
     * the timer requests happens on the next frame.
     */
    void updateBoard() {
        game.flushQueue();
        clearDropArea();
        shiftRows();
        if (breakFinished) {
            game.endBackBuffer();
            drawLockedCells();
            pipesBreaking = false;
            breakFinished = false;
        }
        game.endBackBuffer();
        flowTouched = false;
        flowMerged = false;
        // drawX is also changed by the flood fill, so it stays a field here
        drawX = 0;
        // Traces each active tile set: with stage 0 only base 0, with stage 4 bases 0 and 4, with
        // stage 8 bases 0, 4 and 8.
        while (drawX <= stage) {
            if (needsLargeRedraw && needsSmallRedraw) {
                spreadWater(drawX);
            }
            drawX += 4;
        }
        needsLargeRedraw = false;
        needsSmallRedraw = false;
        // Scans cells 45, 40, ..., 0, which is column 0 only, for water.
        drawX = 45;
        while (drawX >= 0) {
            if (cellFill[drawX] != 0) {
                flowActive = true;
                break;
            }
            drawX -= 5;
        }
        // After a row shift, the whole board area, one pixel wider on each side, is copied from
        // the back buffer in one go.
        if (redrawBoard) {
            game.endBackBuffer();
            game.surface.drawImage(game.backBuffer, boardX - 1, boardY,
                    boardWidth + 2, boardHeight);
            redrawBoard = false;
        }
        if (flowActive) {
            drawFlowingTiles();
        }
        drawCursor();
        drawProgressBar();
        checkMatches();
        updateTimer();
        if (pipesBreaking) {
            index = 0;
            while (index < 50) {
                // Overlay frames follow the fill level: fillLimit-2 shows frame 2, fillLimit-1
                // frame 1, fillLimit frame 0. Reaching fillLimit sets breakFinished so the next
                // updateBoard erases the locked cells.
                if (cellFill[index] >= fillLimit - 2) {
                    // Cell to pixels: e.g. cell 23 is column 3, row 4, at boardX + 57, boardY +
                    // 76.
                    drawX = boardX + index % 5 * cellSize;
                    drawY = boardY + index / 5 * cellSize;
                    if (cellFill[index] == fillLimit - 2) {
                        game.surface.drawImageClipped(83, drawX, drawY, 0,
                                tileSize * 2, tileSize, tileSize);
                    } else if (cellFill[index] == fillLimit - 1) {
                        game.surface.drawImageClipped(83, drawX, drawY, 0,
                                tileSize, tileSize, tileSize);
                    } else if (cellFill[index] == fillLimit) {
                        game.surface.drawImageClipped(83, drawX, drawY, 0, 0,
                                tileSize, tileSize);
                        breakFinished = true;
                    }
                }
                index++;
            }
        }
        drawDropSprites();
        drawHud();
        game.surface.setClipRegion(0, 0, screenWidth, screenHeight);
        topRowsFilled = 0;
        index = 0;
        // topRowsFilled is 1 while any tile sits in the top two rows (cells 0..9). A change restarts
        // the inlet animation.
        while (index < 10) {
            if (tiles[index] != -1) {
                topRowsFilled = 1;
                break;
            }
            index++;
        }
        if (lastFillState != topRowsFilled) {
            lastFillState = topRowsFilled;
            flashActive = true;
            flashStep = 0;
        }
        drawInlet();
        if (!game.paused) frame++;
    }

    // animates the inlet above the board when the top rows fill or empty
    void drawInlet() {
        if (flashActive) {
            // Emptying (case 0) plays source rows 33, 22, 11, 0 and stops after the fourth frame.
            // Filling (case 1) plays rows 0 to 44, then loops between frames 3 and 4 (rows 33 and
            // 44) while the top rows stay filled.
            switch (topRowsFilled) {
            case 0:
                game.surface.drawSprite(78, boardCenterX, boardY - 1, 0, 33 - flashStep * 11,
                        49, 11, 33);
                flashStep++;
                if (flashStep == 4) {
                    flashActive = false;
                }
                break;
            case 1:
                game.surface.drawSprite(78, boardCenterX, boardY - 1, 0, 11 * flashStep, 49,
                        11, 33);
                flashStep++;
                if (flashStep == 5) {
                    flashStep = 3;
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Draws the vertical gauge right of the board and also detects the win. fillHeight scales
     * progress to 156 pixels: e.g. progress 150 of 300 gives 78. Reaching targetProgress clamps
     * progress, switches countQ to 3 with mode 1 and restores the cursor area.
     */
    void drawProgressBar() {
        if (showHud) {
            drawX = boardX + boardWidth + 16;
            drawY = boardY + 17;
            drawW = 7;
            drawH = 156;
            if (farmMode) {
                fillHeight = progress * drawH / targetProgress;
                if (progress >= targetProgress) {
                    progress = targetProgress;
                    fillHeight = drawH;
                    countQ = 3;
                    game.queueSprite(boardX,
                            boardY + boardHeight - cellSize, boardWidth,
                            cellSize);
                    drawCursorFrame();
                    mode = 1;
                    frame = 0;
                }
                game.drawBufferedTile(drawX, drawY, drawW, drawH);
                game.surface.setClipRegion(drawX, drawY + drawH
                        - fillHeight, drawW, fillHeight);
                index = 0;
                // Tiles 8-pixel strips upward from the bottom edge under the clip. The extra 8
                // covers the last partial strip: e.g. fillHeight 78 draws strips for index 0 to
                // 80.
                while (index < fillHeight + 8) {
                    game.surface.drawImageClipped(81, drawX, drawY + drawH - index, 0,
                            0, drawW, 8);
                    index += 8;
                }
                game.surface.setClipRegion(0, 0, screenWidth, screenHeight);
            } else {
                if (progress >= targetProgress) {
                    progress = targetProgress;
                }
                // Outside farm mode the clip covers only the part below fillHeight, so the drawn
                // strip shrinks as progress grows: at 78 of 156 only the lower 78 pixels show.
                game.drawBufferedTile(drawX, drawY, drawW, drawH);
                fillHeight = progress * drawH / targetProgress;
                if (progress >= targetProgress) {
                    progress = targetProgress;
                    fillHeight = drawH;
                    countQ = 3;
                    game.queueSprite(boardX,
                            boardY + boardHeight - cellSize, boardWidth,
                            cellSize);
                    drawCursorFrame();
                    mode = 1;
                    frame = 0;
                }
                game.surface.setClipRegion(drawX, drawY
                        + fillHeight, drawW, drawH
                        - fillHeight);
                index = 0;
                while (index < drawH - fillHeight + 8) {
                    game.surface.drawImageClipped(81, drawX, drawY + drawH - index, 0,
                            0, drawW, 8);
                    index += 8;
                }
                game.surface.setClipRegion(0, 0, screenWidth, screenHeight);
            }
        }
    }

    /**
     * Erases what drawDropSprites drew in the previous phase, so each case here matches the
     * drawing of the phase before it. At phase 4 it erases the last image and ends the effect.
     */
    void clearDropArea() {
        if (dropActive) {
            drawX = boardX + boardWidth / 2;
            drawY = boardY + boardHeight / 2;
            switch (dropPhase) {
            case 1:
                game.drawBufferedTile(drawX - 19, drawY, 38, 9);
                game.drawBufferedTile(drawX - 20, drawY + 10, 40, 12);
                break;
            case 2:
                game.drawBufferedTile(drawX - 25, drawY - 11, 50, 11);
                game.drawBufferedTile(drawX - 20, drawY + 1, 40, 12);
                break;
            case 3:
                game.drawBufferedTile(drawX - 25, drawY - 15, 50, 11);
                game.drawBufferedTile(drawX - 20, drawY - 3, 40, 12);
                break;
            case 4:
                game.drawBufferedTile(drawX - 25, drawY - 16, 50, 11);
                game.drawBufferedTile(drawX - 20, drawY - 4, 40, 12);
                dropActive = false;
                break;
            default:
                break;
            }
        }
    }

    /**
     * Draws phase 0 as a sprite with the number below it, and phases 1 to 3 as an image rising to
     * 11, 15 and 16 pixels above centre with the number moving along. It then advances the phase;
     * from phase 4 on nothing is drawn.
     */
    void drawDropSprites() {
        if (dropActive) {
            drawX = boardX + boardWidth / 2;
            drawY = boardY + boardHeight / 2;
            switch (dropPhase) {
            case 0:
                game.surface.drawSprite(66, drawX, drawY, 34, 9, 38, 9, 17);
                game.surface.drawIntAutoCentered(
                        74, drawX, drawY + 10, 10, 11, 1, dropCount);
                break;
            case 1:
                game.surface.drawLoadedImage(75, drawX, drawY - 11, 17);
                game.surface.drawIntAutoCentered(
                        74, drawX, drawY + 1, 10, 11, 1, dropCount);
                break;
            case 2:
                game.surface.drawLoadedImage(75, drawX, drawY - 15, 17);
                game.surface.drawIntAutoCentered(
                        74, drawX, drawY - 3, 10, 11, 1, dropCount);
                break;
            case 3:
                game.surface.drawLoadedImage(75, drawX, drawY - 16, 17);
                game.surface.drawIntAutoCentered(
                        74, drawX, drawY - 4, 10, 11, 1, dropCount);
                break;
            default:
                break;
            }
            dropPhase++;
        }
    }

    /**
     * Scores chains of water changes, and runs only on frames where the flood walk reached a
     * marked cell. Without a merge it looks for any cell whose level differs from the snapshot.
     * With a merge it counts at once, starting a chain from 0.
     */
    void checkMatches() {
        if (!flowTouched) {
            return;
        }
        boolean droppedTile = false;
        if (!flowMerged) {
            pickIndex = 49;
            while (pickIndex >= 0) {
                if (cellFill[pickIndex] != prevCellFill[pickIndex]) {
                    droppedTile = true;
                    break;
                }
                pickIndex--;
            }
        } else {
            droppedTile = true;
            if (dropCount == -1) {
                dropCount = 0;
            }
            flowMerged = false;
        }
        // Each counted frame snapshots the levels and raises dropCount, and progress grows by
        // dropCount times gainRate. E.g. with gainRate 5, three merge frames in a row give 5, 10
        // and 15. A non-merge change with no chain running only takes dropCount from -1 to 0 and
        // scores nothing.
        if (droppedTile) {
            System.arraycopy(cellFill, 0, prevCellFill, 0, 50);
            dropCount++;
            if (dropCount > 0) {
                dropActive = true;
                progress += dropCount * gainRate;
                dropPhase = 0;
            }
        }
    }

    /**
     * Draws the bobbing gauge at the top right of the board (3 pixels per frame over 4 frames),
     * then the HUD characters clipped to the area left of the board. Each character plays its
     * one-shot animation while its flowAnimPlaying flag is set, and its looping idle otherwise. In
     * farm mode the three extra characters show only when placed more than 8 pixels left of the
     * board.
     */
    public void drawHud() {
        game.drawBufferedTile(boardX + boardWidth + 12, boardY - 16, 16, 18);
        game.surface.setClipRegion(boardX + boardWidth + 12, boardY - 16, 16,
                18);
        game.surface.drawImageClipped(87, boardX + boardWidth + 12, boardY - 16 + frame % 4
                * 3, cellSize * 2, 0, 16, 19);
        game.surface.setClipRegion(0, 0, boardX - 10, screenHeight);
        scratch = boardX / 2 + 8;
        if (flowAnimPlaying[0]) {
            if (game.state.drawAnim(game.state.cursors[13], 0, 1,
                    npcBaseX, npcBaseY, false)) {
                flowAnimPlaying[0] = false;
            }
        } else {
            game.state
                    .drawAnim(game.state.cursors[13], 0, 0,
                            npcBaseX, npcBaseY, true);
        }
        if (flowAnimPlaying[1]) {
            if (game.state
                    .drawAnim(game.state.cursors[14], 0, 3,
                            npcBaseX - 27, npcBaseY + 3,
                            false)) {
                flowAnimPlaying[1] = false;
            }
        } else {
            game.state.drawAnim(game.state.cursors[14], 0, 2,
                    npcBaseX - 27, npcBaseY + 3,
                    true);
        }
        if (!farmMode) {
            for (index = 0; index < 3; index++) {
                if (flowAnimPlaying[2 + index]) {
                    if (game.state.drawAnim(
                            game.state.cursors[15 + index], 0, 7 + index,
                            npcX[index],
                            npcY[index], false)) {
                        flowAnimPlaying[2 + index] = false;
                    }
                } else {
                    game.state.drawAnim(
                            game.state.cursors[15 + index], 0, 4 + index,
                            npcX[index],
                            npcY[index], true);
                }
            }
        } else {
            for (index = 0; index < 3; index++) {
                if (npcX[index] < boardX - 8)
                    game.state.drawAnim(
                            game.state.cursors[15 + index], 0, 10 + index,
                            npcX[index],
                            npcY[index], true);
            }
        }
    }

    // advances the row timer and scrolls the next row in
    void updateTimer() {
        // One cycle lasts timerBase+12 frames. Example with timerBase 40: at 40 rowShifted is set;
        // frames 46 to 51 repaint the bottom row each frame; rails 15, 31, 47, 31 and 15 pixels
        // wide are drawn at 46 to 50 (boardWidth 95); 47 moves topRow into nextRow and recounts;
        // 48 builds a new topRow and writes nextRow into cells 45..49; 51 wraps to 0 and asks for
        // a flood trace.
        if (!game.paused) timerTicks++;
        if (timerTicks > timerBase + 11) {
            timerTicks = 0;
        }
        if (timerTicks >= timerBase + 6 && timerTicks <= timerBase + 11) {
            if (!redrawBoard) {
                game.drawBufferedTile(boardX, boardY + boardHeight - cellSize,
                        boardWidth, cellSize);
            }
            if (cursorRow >= 8) {
                drawCursor();
            }
        }
        if (timerTicks == timerBase + 11) {
            timerTicks = 0;
            needsLargeRedraw = true;
            needsSmallRedraw = true;
        } else if (timerTicks == timerBase + 6 || timerTicks == timerBase + 10) {
            drawRail(boardWidth / 6);
        } else if (timerTicks == timerBase + 7 || timerTicks == timerBase + 9) {
            drawRail(boardWidth / 3);
            if (timerTicks == timerBase + 9) {
                maxRow = 9;
            }
            if (timerTicks == timerBase + 7) {
                System.arraycopy(topRow, 0, nextRow, 0, 5);
                game.fillByteArray(topRow, -1);
                computeRanking(0);
            }
        } else if (timerTicks == timerBase + 8) {
            computeRanking(1);
            // The row placed now is the topRow built in the previous cycle (or at setup), because
            // nextRow was filled before the new topRow was built.
            System.arraycopy(nextRow, 0, tiles, 45, 5);
            game.beginBackBuffer();
            drawAllTiles();
            game.endBackBuffer();
            drawRail(boardWidth / 2);
        }
        if (timerTicks == timerBase) {
            rowShifted = true;
        }
    }

    /**
     * Draws two rails of the given width on row 9, growing in from each side edge, in 21-pixel
     * pieces with 4-pixel end caps. With width 47 of 95 they meet near the middle.
     */
    public void drawRail(int width) {
        game.surface.setClipRegion(boardX, boardY + cellSize * 9, width, cellSize);
        index = boardX;
        while (index < boardX + width) {
            game.surface.drawImageClipped(79, index, boardY + cellSize * 9, 4, 0, 21, cellSize);
            index += 21;
        }
        game.surface.drawImageClipped(79, boardX, boardY + cellSize * 9, 0, 0, 4, cellSize);
        game.surface.drawSprite(79, boardX + width, boardY + cellSize * 9, 25, 0, 4, cellSize, 24);
        game.surface.setClipRegion(boardX + boardWidth - width, boardY + cellSize * 9, width, cellSize);
        index = boardX + boardWidth - width;
        while (index < boardX + boardWidth) {
            game.surface.drawImageClipped(79, index, boardY + cellSize * 9, 4, 0, 21, cellSize);
            index += 21;
        }
        game.surface.drawImageClipped(79, boardX + boardWidth - width, boardY + cellSize * 9, 0, 0, 4, cellSize);
        game.surface.drawSprite(79, boardX + boardWidth, boardY + cellSize * 9, 25, 0, 4, cellSize, 24);
        game.surface.setClipRegion(0, 0, screenWidth, screenHeight);
    }

    /**
     * Chooses one of two background squares from cell parity against flip.
     */
    public void drawTile(int x, int y, int cell) {
        if ((cell % 2) == flip) {
            game.surface.drawImageClipped(87, x, y, 0, 0, cellSize, cellSize);
        } else {
            game.surface.drawImageClipped(87, x, y, cellSize, 0, cellSize,
                    cellSize);
        }
    }

    /**
     * Runs once after timerTicks reached timerBase. Before moving anything it checks for the end:
     * a tile held with the cursor at the top also sets countQ 3 and a loss. It then moves every
     * per-cell array up one row and clears row 9 and nextRow.
     */
    public void shiftRows() {
        if (rowShifted) {
            if (flip == 0) {
                flip = 1;
            } else {
                flip = 0;
            }
            rowShifted = false;
            maxRow = 8;
            index = 0;
            while (index < 5) {
                // a tile still sitting in the top row ends the game
                if (tiles[index] != -1 && cellFill[index] == 0) {
                    countQ = 3;
                    game.queueSprite(boardX,
                            boardY + boardHeight - cellSize,
                            boardWidth, cellSize);
                    drawCursorFrame();
                    // GameCanvas.forceWin equal to 1 turns this end into a win.
                    mode = GameCanvas.forceWin == 1 ? (byte) 1
                            : (byte) -1;
                    frame = 0;
                }
                index++;
            }
            if (cursorMode == 1 && cursorY == 0 && heldTile != -1) {
                countQ = 3;
                game.queueSprite(boardX, boardY + boardHeight
                        - cellSize,
                        boardWidth, cellSize);
                drawCursorFrame();
                mode = GameCanvas.forceWin == 1 ? (byte) 1
                        : (byte) -1;
                frame = 0;
            }
            if (menuType == 4 && mode == -1) {
                int rolls = 0;
                // Loss reward tiers by percent of target reached: up to 50, 51..80 and 81..99 take
                // rewardCounts[1..3]. Each roll that succeeds adds one to bonusCount. rewardCounts[0]
                // is never read here.
                scratch = progress * 100 / targetProgress;
                // Example: progress 130 of 200 gives 65, so rewardCounts[2] rolls. At 100 percent
                // none of the ranges match and no rolls happen.
                if (scratch <= 50) {
                    rolls = rewardCounts[1];
                } else if (scratch > 50 && scratch <= 80) {
                    rolls = rewardCounts[2];
                } else if (scratch > 80 && scratch <= 99) {
                    rolls = rewardCounts[3];
                }
                bonusCount = 0;
                for (index = 0; index < rolls; index++) {
                    if (game.state.rollChance())
                        bonusCount++;
                }
            }
            // The row-major layout makes the shift one copy per array: cells 5..49 move to 0..44.
            System.arraycopy(tiles, 5, tiles, 0, 45);
            System.arraycopy(cellFill, 5, cellFill, 0, 45);
            System.arraycopy(prevCellFill, 5, prevCellFill, 0, 45);
            System.arraycopy(cellMarks, 5, cellMarks, 0, 45);
            System.arraycopy(cellHits, 5, cellHits, 0, 45);
            System.arraycopy(cellFlags, 5, cellFlags, 0, 45);
            for (index = 0; index < 5; index++) {
                tiles[45 + index] = -1;
                cellFill[45 + index] = 0;
                cellFlags[45 + index] = 0;
                cellMarks[45 + index] = 0;
                cellHits[45 + index] = 0;
                prevCellFill[45 + index] = 0;
                nextRow[index] = -1;
            }
            // A held tile at the top row cannot follow the board up, so the mode goes back to 3
            // there; heldTile itself is left as it is.
            if (cursorMode == 1 && cursorRow == minRow && heldTile != -1) {
                cursorMode = 3;
            }
            // The cursor rises with the board so it stays on the same content, clamped at minRow.
            cursorRow--;
            if (cursorRow < minRow) {
                cursorRow = minRow;
            }
            cursorY = cursorRow * cellSize;
            // the board moves up a row through the overlay (the back buffer cannot draw itself)
            game.ensureOverlay();
            DocomoUtil.drawImage(GameScreen.overlayGraphics, game.backBuffer, 0, 0, 20);
            game.beginBackBuffer();
            // Redraws the saved board one cell higher into the back buffer, then repaints the
            // background of the new bottom row, cells 45..49.
            game.surface.drawImageRegion(game.overlayImage, boardX, boardY, 0,
                    -cellSize, boardWidth, boardHeight - cellSize);
            for (index = 45; index < 50; index++) {
                cellToScreen(index);
                drawTile(cellX, cellY, index);
            }
            game.endBackBuffer();
            redrawBoard = true;
        }
    }

    // mode 0 counts the free tiles per column and tile set, mode 1 builds the next top row
    void computeRanking(int mode) {
        switch (mode) {
        case 0:
            // 3 or 4 tiles per incoming row.
            newTileCount = ByteUtils.randomBelow(2) + 3;
            for (index = 0; index < 15; index++) {
                sortOrder[index] = index;
                sortCounts[index] = 0;
            }
            emptyColumns = 0;
            index = 0;
            // Counts dry tiles per column and set at entry column + 5 * set, where set 0 is kinds
            // 0..3, set 1 is 4..7 and set 2 is 8..11. Example: kind 6 in column 2 adds to
            // sortCounts[7]. Wet cells are skipped.
            while (index < 50) {
                innerIndex = 0;
                while (innerIndex < 5) {
                    if (tiles[index + innerIndex] != -1 && cellFill[index + innerIndex] == 0) {
                        if (tiles[index + innerIndex] < 4) {
                            sortCounts[innerIndex]++;
                        }
                        if (tiles[index + innerIndex] < 8 && tiles[index + innerIndex] >= 4) {
                            sortCounts[innerIndex + 5]++;
                        }
                        if (tiles[index + innerIndex] < 12 && tiles[index + innerIndex] >= 8) {
                            sortCounts[innerIndex + 10]++;
                        }
                    }
                    innerIndex++;
                }
                index += 5;
            }
            emptyColumns = 0;
            for (index = 0; index < 5; index++) {
                if (sortCounts[index] == 0 && sortCounts[index + 5] == 0
                        && sortCounts[index + 10] == 0) {
                    emptyColumns++;
                }
            }
            break;
        case 1:
            // Number of active sets: stage 0 gives 1, 4 gives 2, 8 gives 3. pickIndex is later
            // drawn from that range.
            choiceCount = stage / 4 + 1;
            pickIndex = 0;
            if (stage >= 0) {
                // Exchange sort of the set-0 block, ascending by count, carrying sortOrder along,
                // so sortOrder[0..4] lists columns from fewest dry set-0 tiles upward. sortOrder
                // entries keep their original values 0..14, so after any swap value / 5 still
                // names the set and value % 5 the column.
                for (index = 0; index < 4; index++) {
                    innerIndex = index;
                    while (innerIndex < 5) {
                        if (sortCounts[index] > sortCounts[innerIndex]) {
                            scratch = sortCounts[index];
                            sortCounts[index] = sortCounts[innerIndex];
                            sortCounts[innerIndex] = scratch;
                            scratch = sortOrder[index];
                            sortOrder[index] = sortOrder[innerIndex];
                            sortOrder[innerIndex] = scratch;
                        }
                        innerIndex++;
                    }
                }
            }
            if (stage >= 4) {
                pickIndex = ByteUtils.randomBelow(choiceCount);
                for (index = 0; index < 4; index++) {
                    innerIndex = index;
                    while (innerIndex < 5) {
                        if (sortCounts[index + 5] > sortCounts[innerIndex + 5]) {
                            scratch = sortCounts[index + 5];
                            sortCounts[index + 5] = sortCounts[innerIndex + 5];
                            sortCounts[innerIndex + 5] = scratch;
                            scratch = sortOrder[index + 5];
                            sortOrder[index + 5] = sortOrder[innerIndex + 5];
                            sortOrder[innerIndex + 5] = scratch;
                        }
                        innerIndex++;
                    }
                }
            }
            if (stage == 8) {
                for (index = 0; index < 4; index++) {
                    innerIndex = index;
                    while (innerIndex < 5) {
                        if (sortCounts[index + 10] > sortCounts[innerIndex + 10]) {
                            scratch = sortCounts[index + 10];
                            sortCounts[index + 10] = sortCounts[innerIndex + 10];
                            sortCounts[innerIndex + 10] = scratch;
                            scratch = sortOrder[index + 10];
                            sortOrder[index + 10] = sortOrder[innerIndex + 10];
                            sortOrder[innerIndex + 10] = scratch;
                        }
                        innerIndex++;
                    }
                }
            }
            // pickIndex is re-rolled only when stage >= 4; below that it stays 0, so no locked set
            // is swapped to the front.
            if (pickIndex == 1) {
                // Swaps block 0 with the chosen set's block, so the new row is built from that
                // set's ordering.
                System.arraycopy(sortOrder, 5, this.tempOrder, 0, 5);
                System.arraycopy(sortOrder, 0, sortOrder, 5, 5);
                System.arraycopy(this.tempOrder, 0, sortOrder, 0, 5);
                System.arraycopy(sortCounts, 5, this.tempOrder, 0, 5);
                System.arraycopy(sortCounts, 0, sortCounts, 5, 5);
                System.arraycopy(this.tempOrder, 0, sortCounts, 0, 5);
            } else if (pickIndex == 2) {
                System.arraycopy(sortOrder, 10, this.tempOrder, 0, 5);
                System.arraycopy(sortOrder, 0, sortOrder, 10, 5);
                System.arraycopy(this.tempOrder, 0, sortOrder, 0, 5);
                System.arraycopy(sortCounts, 10, this.tempOrder, 0, 5);
                System.arraycopy(sortCounts, 0, sortCounts, 10, 5);
                System.arraycopy(this.tempOrder, 0, sortCounts, 0, 5);
            }
            // tempOrder restarts as the five columns 0..4, and topRow as empty.
            for (index = 0; index < 5; index++) {
                this.tempOrder[index] = index;
                topRow[index] = -1;
            }
            choiceCount = 5;
            // When no column holds a dry tile, columns are drawn at random without repeats, by
            // removing each chosen entry from tempOrder.
            if (emptyColumns == 5) {
                for (index = 0; index < newTileCount; index++) {
                    drawX = ByteUtils.randomBelow(choiceCount);
                    // topRow starts at -1, so adding randomBelow(4) + 1 + set * 4 leaves a kind of
                    // set * 4 + 0..3. E.g. sortOrder entry 7 is set 1, giving kind 4..7.
                    topRow[this.tempOrder[drawX]] += ByteUtils.randomBelow(4) + 1 + sortOrder[index] / 5 * 4;
                    choiceCount--;
                    System.arraycopy(this.tempOrder, drawX + 1, this.tempOrder,
                            drawX, 5 - drawX - 1);
                }
                break;
            } else {
                for (index = 0; index < newTileCount; index++) {
                    // Otherwise the tiles go into the first newTileCount sorted columns, those
                    // with the fewest dry tiles of the chosen set. The block holds one set's five
                    // entries, so the columns all differ.
                    scratch = sortOrder[index] % 5;
                    topRow[scratch] += ByteUtils.randomBelow(4) + 1 + sortOrder[index] / 5 * 4;
                    choiceCount--;
                    System.arraycopy(this.tempOrder, scratch + 1, this.tempOrder, scratch,
                            5 - scratch - 1);
                }
                break;
            }
        default:
            break;
        }
    }

    /**
     * Example: cell 17 is column 2, row 3, so cellX is boardX + 38 and cellY is boardY + 57.
     */
    void cellToScreen(int i) {
        cellX = boardX + i % 5 * cellSize;
        cellY = boardY + i / 5 * cellSize;
    }

    /**
     * Advances and draws every wet cell from startRow on, removes tiles that reach fillLimit-2,
     * drains cells past fillLimit and pays the drain bonus. It then copies the wet cells from the
     * back buffer to the screen.
     */
    public void drawFlowingTiles() {
        game.beginBackBuffer();
        if (flowStarted) {
            flowStarted = false;
            drainedCount = 0;
        }
        drainPending = false;
        // drawW is borrowed as the cell index, so drawW cannot be read as a width during this
        // loop. Each filled cell advances one animation step per frame unless game.paused holds it.
        for (drawW = startRow; drawW < 50; drawW++) {
            if (cellFill[drawW] != 0) {
                index = drawW % 5;
                innerIndex = drawW / 5;
                drawX = boardX + index * cellSize;
                drawY = boardY + innerIndex * cellSize;
                if (!game.paused) {
                    cellFill[drawW]++;
                    prevCellFill[drawW]++;
                }
                selectTileSet(tiles[drawW]);
                drawTile(drawX, drawY, drawW);
                if (cellFill[drawW] == fillLimit - 1) {
                    drainPending = true;
                }
                // At fillLimit-2 (16 with the default 18) the pipe tile is removed and pipesBreaking asks
                // updateBoard to draw the breaking overlay.
                if (cellFill[drawW] == fillLimit - 2) {
                    tiles[drawW] = -1;
                    pipesBreaking = true;
                } else if (cellFill[drawW] >= fillLimit - 2 - 4) {
                    // At fillLimit-6 and above (12 or more with 18), apart from the level that
                    // removes the tile, the image alternates by level and column parity between
                    // two frames starting at cellSize*2. Neighbouring columns therefore blink out
                    // of step.
                    if (cellFill[drawW] % 2 == 0) {
                        if (index % 2 == 0) {
                            drawH = 0;
                        } else {
                            drawH = tileSize;
                        }
                    } else if (index % 2 == 0) {
                        drawH = tileSize;
                    } else {
                        drawH = 0;
                    }
                    game.surface.drawImageClipped(77, drawX, drawY, cellSize * 2
                            + drawH, tileSize * (tiles[drawW] - tileBase),
                            tileSize, tileSize);
                } else {
                    // Below that, the frame alternates with level parity between the first two
                    // frames of the tile's row.
                    game.surface.drawImageClipped(77, drawX, drawY,
                            tileSize * (cellFill[drawW] % 2), tileSize
                                    * (tiles[drawW] - tileBase), tileSize,
                            tileSize);
                }
                // A cell past fillLimit (19 with the default) is drained and cleared in all three
                // fill arrays. It counts toward the drain bonus below.
                if (cellFill[drawW] > fillLimit) {
                    drainedCount++;
                    cellDrained = true;
                    cellFill[drawW] = 0;
                    prevCellFill[drawW] = 0;
                    cellFlags[drawW] = 0;
                }
            }
        }
        game.endBackBuffer();
        // The bonus is bonusBase plus bonusRate for each drained cell beyond five in this pass.
        // E.g. bonusBase 10, bonusRate 3 and 7 drained give 16, while 3 drained give 4.
        if (cellDrained) {
            progress += bonusBase;
            progress += (drainedCount - 5) * bonusRate;
            showHud = true;
            pathLen = 0;
            flowActive = false;
            cellDrained = false;
            drainedCount = 0;
        }
        drawLockedCells();
    }

    /**
     * Copies each wet cell from the back buffer to the screen; skipped while a full-board copy is
     * pending.
     */
    public void drawLockedCells() {
        if (!redrawBoard) {
            for (index = startRow; index < 50; index++) {
                if (cellFill[index] != 0) {
                    drawX = index % 5;
                    drawY = index / 5;
                    drawX = boardX + drawX * cellSize;
                    drawY = boardY + drawY * cellSize;
                    game.drawBufferedTile(drawX, drawY, tileSize, tileSize);
                }
            }
        }
    }

    /**
     * Three cases. Right after a placement it draws the placed tile into the buffer and a second
     * cursor frame, and ends the drop chain if no water flows. While a tile is held it draws
     * blinking arrows, a highlight, the held tile and a blinking frame. Otherwise it draws the
     * plain cursor.
     */
    void drawCursor() {
        if (cursorMode == 3) {
            if (tilePlaced) {
                game.beginBackBuffer();
                selectTileSet(tiles[cellSlot]);
                if (cellFlags[cellSlot] == 0) {
                    game.surface.drawImageClipped(77, boardX + cursorX, boardY
                            + cursorY, 0, tileSize
                            * (tiles[cellSlot] - tileBase),
                            tileSize, tileSize);
                }
                game.endBackBuffer();
                drawCursorFrame();
                game.surface.drawImageClipped(85, boardX + cursorX, boardY + cursorY, 0,
                        cellSize, cellSize, cellSize);
                tilePlaced = false;
                if (!flowActive) {
                    dropCount = -1;
                }
            } else {
                game.surface.drawImageClipped(85, boardX + cursorX, boardY + cursorY, 0, 0,
                        cellSize, cellSize);
            }
        } else if (holdingTile) {
            // frame parity chooses the blink offsets and the source row of image 84.
            scratch = frame % 2;
            // The clip grows with the rows around the cursor: the top row includes the row below,
            // row 9 the row above, and other rows one row on each side. E.g. row 5 clips from
            // cursorY - 20 with height 58.
            if ((startRow == 0 && cursorRow == 0)
                    || (startRow == 10 && cursorRow == 2)) {
                game.setScreenClip(boardX + cursorX - 1, boardY + cursorY
                        - 1, cellSize + 1, 1 + cellSize * 2);
            } else if (cursorRow == 9) {
                game.setScreenClip(boardX + cursorX - 1, boardY
                        + cursorY - cellSize - 1, cellSize + 1, 1 + cellSize
                        * 2);
            } else {
                game.setScreenClip(boardX + cursorX - 1, boardY
                        + cursorY - cellSize - 1, cellSize + 1, 1 + cellSize
                        * 3);
            }
            // arrows blink between two offsets
            if (scratch == 0) {
                game.surface.drawLoadedImage(73, boardX + cursorX - 1,
                        boardY + cursorY - cellSize, 20);
                game.surface.drawLoadedImage(73, boardX + cursorX
                        + cellSize - 1,
                        boardY + cursorY - cellSize - 3, 20);
                game.surface.drawLoadedImage(72, boardX + cursorX - 1 - 3,
                        boardY + cursorY - cellSize - 1,
                        20);
                game.surface.drawLoadedImage(72, boardX + cursorX - 1,
                        boardY + cursorY - 1 + cellSize * 2,
                        20);
            } else {
                game.surface.drawLoadedImage(73, boardX + cursorX - 1,
                        boardY + cursorY
                                - cellSize
                                - 3, 20);
                game.surface.drawLoadedImage(73, boardX + cursorX
                        + cellSize - 1,
                        boardY + cursorY - cellSize, 20);
                game.surface.drawLoadedImage(72, boardX + cursorX - 1,
                        boardY + cursorY - cellSize - 1,
                        20);
                game.surface.drawLoadedImage(72, boardX + cursorX - 1 - 3,
                        boardY + cursorY - 1 + cellSize * 2,
                        20);
            }
            game.setScreenClip(
                    0,
                    0,
                    screenWidth, screenHeight);
            // Side arrows follow the same idea horizontally: columns 0 and 4 clip two cells, the
            // others three.
            if (cursorFree) {
                if (cursorCol == 0) {
                    game.setScreenClip(boardX + cursorX - 1,
                            boardY + cursorY - 1, cellSize * 2
                                    + 1, cellSize + 1);
                } else if (cursorCol == 4) {
                    game.setScreenClip(boardX + cursorX
                            - cellSize - 1, boardY + cursorY - 1, cellSize * 2
                            + 1, cellSize + 1);
                } else {
                    game.setScreenClip(boardX + cursorX
                            - cellSize - 1, boardY + cursorY - 1, cellSize * 3
                            + 1, cellSize + 1);
                }
                if (frame % 2 == 0) {
                    game.surface.drawLoadedImage(73, boardX + cursorX
                            - cellSize - 1,
                            boardY + cursorY - 3, 20);
                    game.surface.drawLoadedImage(73, boardX + cursorX
                            + cellSize * 2 - 1,
                            boardY + cursorY, 20);
                    game.surface.drawLoadedImage(72, boardX + cursorX
                            - cellSize,
                            boardY + cursorY - 1, 20);
                    game.surface.drawLoadedImage(72, boardX + cursorX
                            - cellSize - 3,
                            boardY + cursorY + cellSize - 1, 20);
                } else {
                    game.surface.drawLoadedImage(73, boardX + cursorX
                            - cellSize - 1,
                            boardY + cursorY, 20);
                    game.surface.drawLoadedImage(73, boardX + cursorX
                            + cellSize
                            * 2 - 1, boardY + cursorY - 3, 20);
                    game.surface.drawLoadedImage(72, boardX + cursorX
                            - cellSize
                            - 3, boardY + cursorY - 1, 20);
                    game.surface.drawLoadedImage(72, boardX + cursorX
                            - cellSize,
                            boardY + cursorY + cellSize - 1, 20);
                }
                game.setScreenClip(
                        0,
                        0,
                        screenWidth, screenHeight);
            }
            game.surface.fillRectIfEnabled(boardX
                    + cursorX - 1,
                    boardY
                            + cursorY - 1,
                    tileSize, tileSize,
                    0xFF4700);
            selectTileSet(heldTile);
            game.surface.drawImageClipped(77, boardX + cursorX - 1, boardY
                    + cursorY - 1, 0, tileSize
                    * (heldTile - tileBase),
                    tileSize, tileSize);
            game.surface.drawImageClipped(84, boardX + cursorX - 1, boardY
                    + cursorY - 1, 0, (cellSize
                    + 1) * scratch, cellSize
                    + 1, cellSize + 1);
        } else {
            game.surface.drawImageClipped(85, boardX + cursorX, boardY + cursorY, 0, 0,
                    cellSize, cellSize);
        }
    }

    /**
     * Handles one key per frame by countQ. Soft keys toggle the hint first. Then 6 advances
     * tutorial text, 1 and 7 play, 3 confirms the result and 4 leaves. Afterwards the key is kept
     * in repeatKey for the repeat logic and pressedKey is cleared.
     */
    public void handleInput() {
        // Soft keys toggle the hint overlay in every state except waiting. pressedKey is
        // swallowed so it does not also act on the board.
        if (game.pressedKey == DocomoUtil.KEY_SOFT_LEFT && countQ != 6) {
            eraseHint();
            showHint = true;
            if (countQ < 3) {
                drawCursor();
            }
            showHud = true;
            game.pressedKey = DocomoUtil.KEY_INVALID;
        } else if (game.pressedKey == DocomoUtil.KEY_SOFT_RIGHT && countQ != 6) {
            eraseHint();
            showHint = false;
            if (countQ < 3) {
                drawCursor();
            }
            showHud = true;
            game.pressedKey = DocomoUtil.KEY_INVALID;
        }
        if (game.pressedKey == DocomoUtil.KEY_INVALID) {
            return;
        } else if (showHint) {
            return;
        } else if (countQ == 6) { // waiting to start
            game.state.tutorialActive = false;
            needsLargeRedraw = false;
            if (game.pressedKey == DocomoUtil.KEY_FIRE || game.pressedKey == DocomoUtil.KEY_NUM5
                    || game.pressedKey == DocomoUtil.KEY_SOFT_RIGHT) {
                if (game.pressedKey == DocomoUtil.KEY_SOFT_RIGHT) {
                    game.state.tutorialActive = true;
                    needsLargeRedraw = true;
                }
                // Once the text is fully shown (stringLen reached textEnd), a confirm starts
                // tutorial play (7) if nothing has scored yet, or normal play otherwise. Before
                // that it asks for the next part of the text.
                if (game.state.scrollState == 0) {
                    if (game.stringLen <= game.textEnd) {
                        game.flushBuffer();
                        game.state.tutorialActive = true;
                        needsLargeRedraw = true;
                        game.state.waitingForInput = false;
                        if (progress == 0) {
                            countQ = 7;
                            idleTicks = 0;
                        } else {
                            countQ = 1;
                            showHud = true;
                            game.surface.clearImage(47);
                        }
                        showHud = true;
                        game.surface.drawSprite(78, boardCenterX, boardY - 1, 0, 0,
                                49, 11, 33);
                    } else if (game.pressedKey != DocomoUtil.KEY_SOFT_RIGHT) {
                        game.state.waitingForInput = true;
                    }
                }
                game.pressedKey = DocomoUtil.KEY_INVALID;
            }
        } else if (countQ == 1 || countQ == 7) { // game running
            needsLargeRedraw = true;
            // Index of the cell under the cursor.
            int cellIndex = cursorCol + cursorRow * 5;
            switch (game.pressedKey) {
            case DocomoUtil.KEY_SOFT_RIGHT:
            case DocomoUtil.KEY_NUM3:
                // move the held tile down to the lowest free cell of the column
                if (cursorMode == 1 && canDrop) {
                    index = cellIndex;
                    // Scans down the column from the cursor to the first occupied cell or past row
                    // 9. E.g. cursor row 3 in column 2 with a tile at row 7 stops at 37 and lands
                    // at 32, row 6.
                    while (index < 50 && tiles[index] == -1) {
                        index += 5;
                    }
                    game.drawBufferedTile(boardX + cursorX, boardY + cursorY,
                            tileSize, tileSize);
                    // If the scan fell through to the bottom while a row is arriving (timerTicks
                    // at or past timerBase), it stops at row 8 instead of 9.
                    if (timerTicks >= timerBase && index >= 50) {
                        index -= 10;
                    } else {
                        index -= 5;
                    }
                    drawCursorFrame();
                    cursorRow = index / 5;
                    cursorY = cursorRow * cellSize;
                }
                break;
            case DocomoUtil.KEY_SOFT_LEFT:
            case DocomoUtil.KEY_NUM1:
                if (cursorMode == 1 && canFlip) {
                    // Flips the lowest bit, pairing kinds 0 with 1, 2 with 3 and so on; e.g. 5
                    // becomes 4.
                    heldTile ^= 1;
                }
                break;
            case DocomoUtil.KEY_FIRE:
            case DocomoUtil.KEY_NUM5:
                if (cursorMode == 1) {
                    tryPlaceTile(cellIndex);
                    break;
                }
                if (cursorMode == 3) {
                    tryPickTile(cellIndex);
                }
                break;
            case DocomoUtil.KEY_RIGHT:
            case DocomoUtil.KEY_LEFT:
            case DocomoUtil.KEY_DOWN:
            case DocomoUtil.KEY_UP:
            case DocomoUtil.KEY_NUM2:
            case DocomoUtil.KEY_NUM4:
            case DocomoUtil.KEY_NUM6:
            case DocomoUtil.KEY_NUM8:
                moveCursor(game.pressedKey);
                // Starts the key repeat that tickDelayedInput counts.
                inputDelayed = true;
                delayCount = 0;
                break;
            case DocomoUtil.KEY_NUM0:
                // Steps the tile under the cursor. It is cleared once it is above 3.
                tiles[cellIndex]++;
                if (tiles[cellIndex] > 3) {
                    tiles[cellIndex] = -1;
                }
                break;
            default:
                break;
            }
            game.endBackBuffer();
        } else if (countQ == 3) {
            // A confirm is accepted only after 5 frames of the result. It applies the gain or
            // cost, then moves menu types 3 and 4 to the panel, and otherwise reports to the
            // tutorial or resets.
            if ((game.pressedKey == DocomoUtil.KEY_FIRE || game.pressedKey == DocomoUtil.KEY_NUM5)
                    && frame > 5) {
                if (mode == 1)
                    applyGain(-1);
                else if (mode == -1)
                    applyCost(-1);
                if (menuType == 4 || menuType == 3) {
                    countQ = 4;
                } else {
                    if (game.tutorialOn) {
                        if (mode == 1)
                            game.tutorial.onWin();
                        else if (mode == -1)
                            game.tutorial.onLose();
                    } else
                        resetGame();
                }
                state = mode;
                game.lastResult = mode;
            }
        } else if (countQ == 4) {
            resetGame();
        }
        // Kept for tickDelayedInput; pressedKey is cleared so the key acts once.
        game.repeatKey = game.pressedKey;
        game.pressedKey = DocomoUtil.KEY_INVALID;
    }

    // repeats a held direction key after a short delay
    public void tickDelayedInput() {
        // Example: ticks 1 and 2 wait, then every tick from 3 on moves again while the key is
        // held, since delayCount is not reset while repeating.
        if (inputDelayed) {
            delayCount++;
            // Waits 3 ticks before repeating a held direction. !game.keyHeld cancels the repeat.
            if (delayCount < 3) {
                return;
            } else {
                if (game.repeatKey == DocomoUtil.KEY_INVALID) {
                    return;
                } else if (!game.keyHeld) {
                    delayCount = 0;
                    inputDelayed = false;
                    game.repeatKey = DocomoUtil.KEY_INVALID;
                    return;
                }
                moveCursor(game.repeatKey);
                game.endBackBuffer();
            }
        }
    }

    private void tryPlaceTile(int cellSlot) {
        // Places only into an empty, non-draining cell. tilePlaced makes the next
        // drawCursor draw the dropped tile once and reset the drop chain.
        if (cellFill[cellSlot] == 0 && tiles[cellSlot] == -1) {
            tiles[cellSlot] = heldTile;
            heldTile = -1;
            game.beginBackBuffer();
            selectTileSet(tiles[cellSlot]);
            // Draws the tile into the buffer, then copies the cell to the screen. Setting both
            // redraw flags makes the next updateBoard trace water again.
            game.surface.drawSprite(77, boardX + cursorCol * cellSize, boardY
                    + cursorRow * cellSize, 0, tileSize
                    * (tiles[cellSlot] - tileBase),
                    tileSize, tileSize, 20);
            game.endBackBuffer();
            game.drawBufferedTile(boardX + cursorCol * cellSize,
                    boardY + cursorRow * cellSize, cellSize, cellSize);
            needsSmallRedraw = true;
            needsLargeRedraw = true;
            holdingTile = false;
            this.cellSlot = cellSlot;
            cursorMode = 3;
            tilePlaced = true;
        }
    }

    /**
     * Takes the tile out of the grid so heldTile now holds its kind. Only dry, occupied cells can
     * be picked.
     */
    private void tryPickTile(int cellSlot) {
        if (tiles[cellSlot] != -1 && cellFill[cellSlot] == 0) {
            holdingTile = true;
            heldTile = tiles[cellSlot];
            tiles[cellSlot] = -1;
            redrawCellArea(cellSlot, 0, 0, 0);
            cursorMode = 1;
        }
    }

    void edgeReached(int cellIndex) {
    }

    /**
     * Moves the cursor one cell. While a tile is held, moving onto a dry cell pushes whatever tile
     * is there back into the dry cell just left. E.g. holding at cell 12 with kind 5 at 13, moving
     * right leaves 5 at 12 and 13 empty. A push of a real tile asks for a new flood trace.
     */
    public void moveCursor(int key) {
        int cellIndex = cursorCol + cursorRow * 5;
        switch (key) {
        case DocomoUtil.KEY_RIGHT:
        case DocomoUtil.KEY_NUM6:
            // With cursorFree off, a held tile cannot move sideways.
            if (!cursorFree && cursorMode == 1)
                break;
            eraseCursor(cellIndex);
            cursorCol++;
            if (cursorCol > 4) {
                cursorCol = 4;
                edgeReached(cellIndex);
                break;
            }
            if (cursorMode == 1) {
                int cell = cursorCol + cursorRow * 5;
                if (cellFill[cell] == 0 && cellFill[cell - 1] == 0
                        && tiles[cell - 1] == -1) {
                    tiles[cell - 1] = tiles[cell];
                    if (tiles[cell] != -1) {
                        needsLargeRedraw = true;
                        needsSmallRedraw = true;
                    }
                    tiles[cell] = -1;
                    redrawCellArea(cell, -1, 0, -1);
                }
            }
            break;
        case DocomoUtil.KEY_LEFT:
        case DocomoUtil.KEY_NUM4:
            if (!cursorFree && cursorMode == 1)
                break;
            eraseCursor(cellIndex);
            cursorCol--;
            if (cursorCol < 0) {
                cursorCol = 0;
                edgeReached(cellIndex);
                break;
            }
            if (cursorMode == 1) {
                int cell = cursorCol + cursorRow * 5;
                if (cellFill[cell] == 0 && cellFill[cell + 1] == 0
                        && tiles[cell + 1] == -1) {
                    tiles[cell + 1] = tiles[cell];
                    if (tiles[cell] != -1) {
                        needsLargeRedraw = true;
                        needsSmallRedraw = true;
                    }
                    tiles[cell] = -1;
                    redrawCellArea(cell, 1, 0, 1);
                }
            }
            break;
        case DocomoUtil.KEY_DOWN:
        case DocomoUtil.KEY_NUM8:
            eraseCursor(cellIndex);
            cursorRow++;
            // When holding a tile the lowest row is maxRow (8 while a row arrives); empty-handed
            // it is 9.
            if (cursorMode == 1 && cursorRow > maxRow) {
                cursorRow = maxRow;
                edgeReached(cursorCol + cursorRow * 5);
                break;
            }
            if (cursorMode == 3 && cursorRow > 9) {
                cursorRow = 9;
                edgeReached(cursorCol + cursorRow * 5);
                break;
            }
            if (cursorMode == 1) {
                int cell = cursorCol + cursorRow * 5;
                if (cellFill[cell] == 0 && cellFill[cell - 5] == 0
                        && tiles[cell - 5] == -1) {
                    tiles[cell - 5] = tiles[cell];
                    if (tiles[cell] != -1) {
                        needsLargeRedraw = true;
                        needsSmallRedraw = true;
                    }
                    tiles[cell] = -1;
                    redrawCellArea(cell, 0, -1, -5);
                }
            }
            break;
        case DocomoUtil.KEY_UP:
        case DocomoUtil.KEY_NUM2:
            eraseCursor(cellIndex);
            cursorRow--;
            if (cursorRow < minRow) {
                cursorRow = minRow;
                edgeReached(cellIndex);
                break;
            }
            if (cursorMode == 1) {
                int cell = cursorCol + cursorRow * 5;
                if (cellFill[cell] == 0 && cellFill[cell + 5] == 0
                        && tiles[cell + 5] == -1) {
                    tiles[cell + 5] = tiles[cell];
                    if (tiles[cell] != -1) {
                        needsLargeRedraw = true;
                        needsSmallRedraw = true;
                    }
                    tiles[cell] = -1;
                    redrawCellArea(cell, 0, 1, 5);
                }
            }
            break;
        default:
            break;
        }
        // The pixel position is recomputed whether or not the move hit an edge.
        cursorX = cursorCol * cellSize;
        cursorY = cursorRow * cellSize;
    }

    /**
     * Repaints the cell under the cursor and, when cellOffset is nonzero, the neighbour at
     * (colOffset, rowOffset) with its tile, into the buffer. It then copies both areas, one pixel
     * larger on each side, to the screen unless a full-board copy is pending. Example: a right
     * move passes -1, 0, -1 for the cell just left.
     */
    void redrawCellArea(int cellIndex, int colOffset, int rowOffset, int cellOffset) {
        cursorX = cursorCol * cellSize;
        cursorY = cursorRow * cellSize;
        game.beginBackBuffer();
        game.drawBufferedTile(boardX - 1 + (cursorCol + colOffset)
                * cellSize, boardY - 1 + (cursorRow + rowOffset)
                * cellSize,
                cellSize + 2, cellSize + 2);
        drawTile(boardX + cursorX, boardY + cursorY, cellIndex
                + cellOffset);
        if (cellOffset != 0) {
            drawTileAt(tiles[cellIndex + cellOffset], cellIndex + cellOffset,
                    (cursorCol + colOffset) * cellSize, (cursorRow + rowOffset)
                            * cellSize,
                    0, 0);
        }
        game.endBackBuffer();
        if (!redrawBoard) {
            game.drawBufferedTile(boardX + cursorX - 1, boardY + cursorY
                    - 1, cellSize + 2,
                    cellSize + 2);
            game.drawBufferedTile(boardX - 1 + (cursorCol + colOffset)
                    * cellSize,
                    boardY - 1 + (cursorRow + rowOffset) * cellSize, cellSize + 2,
                    cellSize + 2);
        }
    }

    /**
     * Restores the cell under the cursor and its tile, then the arrow area. Call it before
     * cursorCol or cursorRow change, since it uses cursorX and cursorY.
     */
    void eraseCursor(int cellIndex) {
        game.beginBackBuffer();
        drawTileAt(tiles[cellIndex], cellIndex, cursorX, cursorY, 0, 0);
        game.endBackBuffer();
        drawCursorFrame();
    }

    /**
     * Draws the background, then the tile; a nonzero cellFlags entry replaces tileColor as the
     * image offset. Example: kind 6 selects tileColor 1 and tileBase 4, so image 78 with source
     * row tileSize * 2.
     */
    public void drawTileAt(byte tile, int cellIndex, int baseX, int baseY,
            int tileOffsetX, int tileOffsetY) {
        drawTile(boardX + baseX, boardY + baseY, cellIndex);
        if (tile == -1)
            return;
        selectTileSet(tile);
        if (cellFlags[cellIndex] == 0) {
            game.surface.drawSprite(77 + tileColor, boardX + baseX + tileOffsetX,
                    boardY + baseY + tileOffsetY, 0, tileSize
                            * (tile - tileBase), tileSize, tileSize, 20);
        } else {
            game.surface.drawSprite(77 + cellFlags[cellIndex], boardX + baseX + tileOffsetX,
                    boardY + baseY + tileOffsetY, 0, tileSize
                            * (tile - tileBase), tileSize, tileSize, 20);
        }
    }

    /**
     * Maps a kind to its set: 0..3 to 0, 4..7 to 1, 8 and up to 2. -1 falls into set 0.
     */
    public void selectTileSet(byte t) {
        if (t <= 3) {
            tileColor = 0;
            tileBase = 0;
        } else if (t <= 7) {
            tileColor = 1;
            tileBase = 4;
        } else {
            tileColor = 2;
            tileBase = 8;
        }
    }

    /**
     * Restores from the buffer the areas drawCursor's arrows may have covered, using the same row
     * and column cases with 3 extra pixels on the left. Skipped while a full-board copy is
     * pending.
     */
    void drawCursorFrame() {
        if (redrawBoard) {
            return;
        }
        if ((startRow == 0 && cursorRow == 0)
                || (startRow == 10 && cursorRow == 2)) {
            game.drawBufferedTile(boardX + cursorX - 4, boardY + cursorY
                    - 1, cellSize + 4,
                    cellSize * 2 + 1);
        } else if (cursorRow == 9) {
            game.drawBufferedTile(boardX + cursorX - 4, boardY + cursorY
                    - 1 - cellSize, cellSize + 4,
                    cellSize * 2 + 1);
        } else {
            game.drawBufferedTile(boardX + cursorX - 4, boardY + cursorY
                    - 1 - cellSize, cellSize + 4,
                    cellSize * 3 + 1);
        }
        if (cursorFree) {
            if (cursorCol == 0) {
                game.drawBufferedTile(boardX + cursorX - 1,
                        boardY + cursorY - 1, cellSize
                                * 2 + 1, cellSize + 1);
            } else if (cursorCol == 4) {
                game.drawBufferedTile(boardX + cursorX - cellSize
                        - 1,
                        boardY + cursorY - 1, cellSize * 2 + 1,
                        cellSize + 1);
            } else {
                game.drawBufferedTile(boardX + cursorX - cellSize
                        - 1,
                        boardY + cursorY - 1, cellSize * 3 + 1,
                        cellSize + 1);
            }
        }
    }

    // follows the pipes of one tile set from the left column and starts the water at the right column
    public void spreadWater(int setBase) {
        // Builds tileGroups for one set (kind minus setBase, or -1 for other sets and empty cells)
        // and clears both mark arrays.
        this.index = 0;
        while (this.index < 50) {
            cellMarks[index] = cellHits[index] = 0;
            if (tiles[index] >= setBase && tiles[index] <= setBase + 3) {
                tileGroups[index] = tiles[index];
                tileGroups[index] -= setBase;
            } else {
                tileGroups[index] = -1;
            }
            index++;
        }
        floodCheckIndex = 0;
        // Each left-column cell of this set whose mark is not 1 starts a marking walk entered with
        // direction 1.
        while (floodCheckIndex < 50) {
            if (tileGroups[floodCheckIndex] != -1 && cellMarks[floodCheckIndex] != 1) {
                if (cellMarks[floodCheckIndex] < 3) {
                    cellMarks[floodCheckIndex]++;
                }
                pathDirs[0] = 1;
                pathLen = 0;
                pathCells[0] = floodCheckIndex;
                markConnected(floodCheckIndex);
            }
            floodCheckIndex += 5;
        }
        floodCheckIndex = 0;
        index = 4;
        // If no right-column cell was marked, no path crosses the board and nothing fills.
        while (index < 50) {
            if (cellMarks[index] != 0) {
                floodCheckIndex = 100;
            }
            index += 5;
        }
        if (floodCheckIndex == 0) {
            return;
        }
        floodCheckIndex = 4;
        // Each right-column cell reached with bit 1 and not yet hit with bit 1 gets water (level 1
        // if dry). It then starts the filling walk back toward the left, entered with direction 2.
        while (floodCheckIndex < 50) {
            if (tileGroups[floodCheckIndex] != -1) {
                if ((cellMarks[floodCheckIndex] & 1) == 1 && (cellHits[floodCheckIndex] & 1) != 1) {
                    cellHits[floodCheckIndex]++;
                    pathDirs[0] = 2;
                    if (cellFill[floodCheckIndex] == 0) {
                        cellFill[floodCheckIndex] = 1;
                        fillStarted = true;
                    }
                    pathLen = 0;
                    pathCells[0] = floodCheckIndex;
                    floodNeighbors(floodCheckIndex);
                }
            } else {
                pathLen = 0;
            }
            floodCheckIndex += 5;
        }
        // New water restarts all five HUD animations, once per pass.
        if (fillStarted) {
            game.fillBooleanArray(flowAnimPlaying, true);
            for (index = 0; index < 5; index++) {
                game.state.cursors[13 + index].stepIndex = 0;
            }
            fillStarted = false;
        }
    }

    /**
     * Depth-first walk from cell. Each neighbour that canMoveTo accepts and whose mark differs
     * from floodDir gets floodDir added (while below 3), is pushed on the path and walked in turn;
     * pathLen pops on return. floodDir is a field, so after a nested walk it holds whatever the
     * last canMoveTo set.
     */
    public void markConnected(int cell) {
        for (int dir = 0; dir < 8; dir++) {
            neighborCell = cell + neighborOffsets[dir];
            if (canMoveTo(cell, dir) && cellMarks[neighborCell] != floodDir) {
                if (cellMarks[neighborCell] < 3) {
                    cellMarks[neighborCell] += floodDir;
                }
                pathLen++;
                pathCells[pathLen] = neighborCell;
                pathDirs[pathLen] = floodDir;
                markConnected(neighborCell);
            }
        }
        if (pathLen > 0) {
            pathLen--;
        }
    }

    /**
     * Filling walk from the right column. For each neighbour canMoveTo accepts, floodDir is
     * remapped (0 to 3, 2 to 1, 1 to 2) so it tests the bit the marking walk left in the other
     * direction. Only neighbours carrying that mark take part in the fill.
     */
    public void floodNeighbors(int cell) {
        for (int dir = 0; dir < 8; dir++) {
            neighborCell = cell + neighborOffsets[dir];
            if (canMoveTo(cell, dir)) {
                if (floodDir != 3) {
                    if (floodDir == 0) {
                        floodDir = 3;
                    } else if (floodDir == 2) {
                        floodDir = 1;
                    } else {
                        floodDir = 2;
                    }
                }
                if ((cellMarks[neighborCell] & floodDir) != 0) {
                    flowTouched = true;
                    // Where the levels differ, the two flows join. A lower or equal level takes
                    // the neighbour's level back along the path until a cell already has it;
                    // otherwise the neighbour takes this cell's level. E.g. new water at 1 meeting
                    // a level-5 cell sets the path to 5, so the joined cells drain together.
                    if (cellFill[neighborCell] != cellFill[cell]) {
                        if (cellFill[neighborCell] > 1 || cellFill[cell] > 1) {
                            flowMerged = true;
                        }
                        if (cellFill[cell] <= cellFill[neighborCell]) {
                            // pull the older water level back along the path
                            innerIndex = pathLen;
                            while (true) {
                                if (innerIndex < 0) {
                                    break;
                                }
                                drawX = pathCells[innerIndex];
                                if (cellFill[drawX] == cellFill[neighborCell]) {
                                    break;
                                }
                                cellFill[drawX] = cellFill[neighborCell];
                                innerIndex--;
                            }
                        } else {
                            cellFill[neighborCell] = cellFill[cell];
                        }
                    }
                    // A neighbour is walked only if cellHits lacks the floodDir bits. New water
                    // starts at level 1 and marks the flow active.
                    if ((cellHits[neighborCell] & floodDir) == 0) {
                        if (cellHits[neighborCell] < 3) {
                            cellHits[neighborCell] += floodDir;
                        }
                        if (cellFill[neighborCell] == 0) {
                            cellFill[neighborCell] = 1;
                            flowActive = true;
                            flowStarted = true;
                        }
                        pathLen++;
                        pathCells[pathLen] = neighborCell;
                        // The entry direction pushed for the next step is the reversed bit (0 and
                        // 3 swap, 1 and 2 swap).
                        reverseDir = floodDir;
                        switch (floodDir) {
                        case 0:
                            reverseDir = 3;
                            break;
                        case 1:
                            reverseDir = 2;
                            break;
                        case 2:
                            reverseDir = 1;
                            break;
                        case 3:
                            reverseDir = 0;
                            break;
                        default:
                            break;
                        }
                        pathDirs[pathLen] = reverseDir;
                        floodNeighbors(neighborCell);
                    }
                }
            }
        }
        if (pathLen > 0) {
            pathLen--;
        }
    }

    // checks whether the pipe in cell connects to neighborCell in the given direction
    public boolean canMoveTo(int cell, int dir) {
        // Rejects cells off the board, cells not of the traced set, and cells already on the path
        // below the top. fillHeight is borrowed as the loop counter here.
        if (neighborCell >= 0 && neighborCell < 50) {
            if (tileGroups[neighborCell] == -1)
                return false;
            fillHeight = 0;
            while (fillHeight < pathLen) {
                if (pathCells[fillHeight] == neighborCell) {
                    return false;
                }
                fillHeight++;
            }
            cellType = tileGroups[cell];
            neighborType = tileGroups[neighborCell];
            // Each direction checks the pipe types of both cells and the direction the current
            // cell was entered with (pathDirs[pathLen]), and sets floodDir to the bit for the
            // step. Leftward steps (0, 6, 7) are refused from column 0 and rightward ones (2, 3,
            // 4) from column 4, so moves cannot wrap to another row.
            switch (dir) {
            // Up-left: only from types 0 or 3 entered with 2, into types 0 or 2.
            case 0:
                floodDir = 2;
                if (cellType == 1 || cellType == 2 || pathDirs[pathLen] != 2) return false;
                if (neighborType == 1 || neighborType == 3) return false;
                if (cell % 5 == 0) return false;
                return true;
            // Up: type 0 into types 1 or 2 needs entry 2; type 1 into 0 or 2 needs entry 1; type 3
            // into 0, 1 or 2 follows the rules below; type 2 is refused.
            case 1:
                switch (cellType) {
                case 0:
                    if (neighborType != 1 && neighborType != 2) break;
                    floodDir = 1;
                    if (pathDirs[pathLen] != 2) return false;
                    return true;
                case 1:
                    if (neighborType != 0 && neighborType != 2) break;
                    floodDir = 2;
                    if (pathDirs[pathLen] != 1) return false;
                    return true;
                case 3:
                    switch (neighborType) {
                    case 0:
                        if (pathDirs[pathLen] != 1) return false;
                        floodDir = 2;
                        break;
                    case 1:
                        if (pathDirs[pathLen] != 2) return false;
                        floodDir = 1;
                        break;
                    case 2:
                        switch (pathDirs[pathLen]) {
                        case 0:
                            reverseDir = 3;
                            break;
                        case 1:
                            reverseDir = 2;
                            break;
                        case 2:
                            reverseDir = 1;
                            break;
                        case 3:
                            reverseDir = 0;
                            break;
                        default:
                            break;
                        }
                        break;
                    case 3:
                        return false;
                    default:
                        break;
                    }
                    return true;
                default:
                    break;
                }
                return false;
            // Up-right: only from types 1 or 3 entered with 1, into types 1 or 2.
            case 2:
                floodDir = 1;
                if (cellType == 0 || cellType == 2 || pathDirs[pathLen] != 1) return false;
                if (neighborType == 0 || neighborType == 3) return false;
                if (cell % 5 == 4) return false;
                return true;
            // Right: needs entry 1. Types 0 or 2 join types 1 or 2, and types 1 or 3 join types 0
            // or 3.
            case 3:
                floodDir = 1;
                if (pathDirs[pathLen] != 1) return false;
                if (cell % 5 == 4) return false;
                switch (cellType) {
                case 0:
                case 2:
                    if (neighborType == 1 || neighborType == 2) return true;
                    break;
                case 1:
                case 3:
                    if (neighborType == 0 || neighborType == 3) return true;
                    break;
                default:
                    break;
                }
                return false;
            // Down-right: needs entry 1, from types 0 or 2 into types 0 or 3.
            case 4:
                floodDir = 1;
                if (pathDirs[pathLen] != 1) return false;
                if (cellType == 1 || cellType == 3) return false;
                if (neighborType == 1 || neighborType == 2) return false;
                if (cell % 5 == 4) return false;
                return true;
            // Down: type 0 into types 1 or 3 needs entry 1; type 1 into 0 or 3 needs entry 2; type
            // 2 into 0, 1 or 3 follows the rules below, and into type 3 it takes the reversed
            // entry bit; type 3 is refused.
            case 5:
                switch (cellType) {
                case 0:
                    if (neighborType != 1 && neighborType != 3) break;
                    if (pathDirs[pathLen] != 1) return false;
                    floodDir = 2;
                    return true;
                case 1:
                    if (neighborType != 0 && neighborType != 3) break;
                    if (pathDirs[pathLen] != 2) return false;
                    floodDir = 1;
                    return true;
                case 2:
                    switch (neighborType) {
                    case 0:
                        if (pathDirs[pathLen] != 2) return false;
                        floodDir = 1;
                        break;
                    case 1:
                        if (pathDirs[pathLen] != 1) return false;
                        floodDir = 2;
                        break;
                    case 2:
                        return false;
                    case 3:
                        switch (pathDirs[pathLen]) {
                        case 0:
                            reverseDir = 3;
                            break;
                        case 1:
                            reverseDir = 2;
                            break;
                        case 2:
                            reverseDir = 1;
                            break;
                        case 3:
                            reverseDir = 0;
                            break;
                        default:
                            break;
                        }
                        floodDir = reverseDir;
                        break;
                    default:
                        break;
                    }
                    return true;
                default:
                    break;
                }
                return false;
            // Down-left: needs entry 2, from types 1 or 2 into types 1 or 3.
            case 6:
                floodDir = 2;
                if (pathDirs[pathLen] != 2) return false;
                if (cellType == 0 || cellType == 3) return false;
                if (neighborType == 0 || neighborType == 2) return false;
                if (cell % 5 == 0) return false;
                return true;
            // Left: needs entry 2. Types 0 or 3 join types 1 or 3, and types 1 or 2 join types 0
            // or 2.
            case 7:
                floodDir = 2;
                if (pathDirs[pathLen] != 2) return false;
                if (cell % 5 == 0) return false;
                switch (cellType) {
                case 0:
                case 3:
                    if (neighborType == 1 || neighborType == 3) return true;
                    break;
                case 1:
                case 2:
                    if (neighborType == 0 || neighborType == 2) return true;
                    break;
                default:
                    break;
                }
                return false;
            default:
                break;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the screen to countQ 0 and forces a full-board copy on the next updateBoard.
     */
    public void resetMenu() {
        countQ = 0;
        redrawBoard = true;
    }

    /**
     * Draws the background and tile for all 50 cells into the active target, using image 77
     * whatever cellFlags holds. Callers wrap it in beginBackBuffer and endBackBuffer.
     */
    public void drawAllTiles() {
        for (index = 0; index < 50; index++) {
            cellToScreen(index);
            drawTile(cellX, cellY, index);
            if (tiles[index] != -1) {
                selectTileSet(tiles[index]);
                game.surface.drawImageClipped(77, cellX, cellY, 0, tileSize * (tiles[index] - tileBase),
                        tileSize, tileSize);
            }
        }
    }

    /**
     * Draws the map for the mode and screen size, finds the HUD anchors, and paints the board and
     * its frame into the back buffer. It then flushes and draws the inlet, HUD, cursor and bar on
     * top.
     */
    public void loadLevel() {
        if (farmMode) {
            if (screenWidth >= 320) {
                game.drawMap("mini_game_flood_320_240.brm", 6, 3, true);
            } else {
                game.drawMap("mini_game_flood_240_320.brm", 6, 3, true);
            }
            // HUD anchors come from map placements, converted from 16-pixel map units to screen
            // pixels by subtracting the camera.
            scratch = game.mapRenderer.objectIndexOfPlacement(20);
            npcBaseX = game.mapRenderer.sprites[scratch + 1] * 16
                    - game.camX;
            npcBaseY = game.mapRenderer.sprites[scratch + 2] * 16
                    - game.camY;
            for (index = 0; index < 3; index++) {
                scratch = game.mapRenderer
                        .objectIndexOfPlacement(10 + index);
                npcX[index] = game.mapRenderer.sprites[scratch + 1] * 16
                        - game.camX;
                npcY[index] = game.mapRenderer.sprites[scratch + 2] * 16
                        - game.camY;
            }
        } else {
            if (screenWidth >= 320) {
                game.drawMap("mini_game_farm_320_240.brm", 6, 3, true);
            } else {
                game.drawMap("mini_game_farm_240_320.brm", 6, 3, true);
            }
            // Example: boardX 107 gives npcBaseX 61. The three others sit at x 39, 65 and 39, and
            // at y npcBaseY + 25, + 53 and + 81.
            npcBaseX = boardX / 2 + 8;
            npcBaseY = boardY + 57;
            for (index = 0; index < 3; index++) {
                npcX[index] = npcBaseX - 22 + (index == 1 ? 26 : 0);
                npcY[index] = npcBaseY + 25 + 28 * index;
            }
        }
        game.beginBackBuffer();
        drawAllTiles();
        // board frame
        drawX = boardX - 10;
        drawY = boardY - 16;
        // With cellSize 19 the frame spans boardWidth + 20 = 115 by boardHeight + 37 = 227,
        // starting 10 pixels left of and 16 above the board.
        drawW = boardWidth + 20;
        drawH = boardHeight + 27 + 10;
        game.surface.drawImageClipped(86, drawX, drawY, 0, 0, 21, 16);
        game.surface.drawSprite(86, drawX + drawW, drawY, 31, 0, 20, 16, 24);
        game.surface.drawSprite(86, drawX, drawY + drawH, 0, 16, 20, 11, 36);
        game.surface.drawSprite(86, drawX + drawW, drawY + drawH, 9, 16, 22, 11,
                40);
        game.surface.setClipRegion(drawX + 20, drawY, drawW - 40,
                drawH);
        // The top and bottom edges are filled with 10-pixel pieces between the corners.
        for (index = drawX + 20; index < drawX + drawW - 20; index += 10) {
            game.surface.drawImageClipped(86, index, drawY, 21, 0, 10, 16);
            game.surface.drawSprite(86, index, drawY + drawH, 9, 16, 10, 11,
                    36);
            game.surface.drawSprite(86, index, drawY + drawH - 13, 9, 16, 10,
                    8, 36);
        }
        game.surface.setClipRegion(drawX, boardY, drawW, boardHeight + 10);
        for (index = drawX + 20; index < drawX + drawW - 20; index += 10) {
            game.surface.drawSprite(86, index - 15, drawY + drawH - 13, 9, 16,
                    10, 8, 36);
            game.surface.drawSprite(86, index + 15, drawY + drawH - 13, 9, 16,
                    10, 8, 36);
        }
        // The left and right edges are filled with 10-pixel pieces down the board height.
        for (index = boardY; index < boardY + boardHeight + 10; index += 10) {
            game.surface.drawImageClipped(86, drawX, index, 31, 16, 10, 10);
            game.surface.drawSprite(86, drawX + drawW, index, 41, 16, 10, 10, 24);
        }
        game.surface.setClipRegion(0, 0, screenWidth, screenHeight);
        game.surface.drawSprite(82, drawX + 1, boardY + 1 + cellSize
                * 9, 13, 30, 6, 17, 24);
        game.surface.drawSprite(82, drawX + 1, boardY + 1,
                13, 30, 6, 17, 24);
        game.surface.drawImageClipped(81, drawX + 4, drawY + 4,
                7, 0, 7, 8);
        game.surface.drawSprite(81, drawX + drawW - 4, drawY + 4, 7, 0, 7,
                8, 24);
        game.surface.setClipRegion(drawX + drawW, boardY + 2 + 12, 16,
                boardHeight - 28);
        // Segments every 17 pixels down the gauge on the right.
        for (index = boardY + 17; index < boardY + boardHeight - 17; index += 17) {
            game.surface.drawImageClipped(82, drawX + drawW + 3, index, 0, 30, 13, 17);
        }
        game.surface.setClipRegion(0, 0, screenWidth, screenHeight);
        game.surface.drawImageClipped(82, drawX + drawW - 1, boardY + 2, 0,
                0, 21, 15);
        game.surface.drawSprite(82, drawX + drawW - 1,
                boardY + boardHeight - 2, 0, 15, 21, 15,
                36);
        game.surface.fillRectIfEnabled(drawX + 4,
                drawY + drawH - 20, 105,
                15,
                0xDE3939);
        game.surface.drawImageClipped(80, boardX - 1, boardY + boardHeight + 1, 0, 0,
                28, 12);
        game.surface.drawSprite(80, boardX + boardWidth + 25, boardY + boardHeight + 1, 28, 0,
                56, 12, 24);
        // Map data is released once everything is drawn into the buffer.
        game.mapRenderer.releaseData();
        game.needsRepaint = true;
        game.endBackBuffer();
        game.flushBuffer();
        // Draws the inlet at its first frame; drawInlet animates it later.
        game.surface.drawSprite(78, boardCenterX, boardY - 1, 0, 0, 49, 11, 33);
        showHud = true;
        drawHud();
        drawCursor();
        drawProgressBar();
    }
}
