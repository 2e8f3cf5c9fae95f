/**
 * Runs a five-lane rhythm mini-game: notes enter at the bottom of the screen and rise by stepSpeed
 * pixels per frame toward a fixed hit line, and the player presses the key mapped to a note's lane
 * while it is near that line. enterState prepares each sub-state and exitState releases it;
 * sub-state 3 uses stepSpeed read in sub-state 2, and sub-state 5 uses hitLineY from sub-state 3,
 * so they depend on that order. updateFrame steps countQ through start-up, play, result icon and
 * result panel, erasing dirty rectangles before redrawing notes, dancer, sparkles, hit rate and
 * progress. handleKey turns presses into hits or misses on the shared note arrays and counters.
 * The final percentage, 100 * hitCount / totalNotes, is compared with game.passScore to decide the
 * outcome.
 */
public class DanceMiniGame extends MenuScreen
{
    /**
     * Pixels a moving note rises per frame: the table value plus an optional increase from a
     * second row. It is also the step used to place hitLineY.
     */
    int stepSpeed;
    /**
     * Size of every note slot array, chosen from screenHeight in sub-state 3.
     */
    int maxNotes;
    /**
     * Y of the lane targets, always screenHeight minus a whole number of stepSpeed steps, so
     * rising notes land on it exactly.
     */
    int hitLineY;
    /**
     * Slot to fill in spawnNote. handleKey reuses it for the chosen note, with -1 meaning no note
     * is in range.
     */
    int freeSlot;
    /**
     * Spawn attempts happen only on frames whose count is a multiple of this value.
     */
    int spawnInterval;
    int[] noteX;
    int[] noteY;
    /**
     * Per-slot state: 0 free, 1 moving, 2 hit, 3 missed press, 4 hit during a combo. States 2 to 4
     * last until noteTicks reaches 3.
     */
    int[] noteState;
    /**
     * Frames since a note was hit or missed. It selects the fade frames and decides when the slot
     * becomes free again.
     */
    int[] noteTicks;
    /**
     * Lane 0 to 4 of each note. It is compared with the remapped key value and also picks the
     * 19-pixel column in image 72.
     */
    int[] noteLane;
    /**
     * Left x of each lane, filled in sub-state 5 as 30 * lane + 7, which gives 7, 37, 67, 97 and
     * 127.
     */
    int[] laneX;
    /**
     * Sparkle offsets inside a 41 by 24 area above the dancer. A value of -1 in sparkleX[0] means
     * there is nothing drawn to erase.
     */
    int[] sparkleX = new int[3];
    int[] sparkleY = new int[3];
    /**
     * Frame used for the dancing pose in phases 2 and 4. It is replaced by a random value below 7
     * whenever drawAnim returns true.
     */
    int hitAnimFrame;
    /**
     * Dancer pose read by drawDancer: 0 idle, 2 after a hit, 3 after a missed press or an escaped
     * note.
     */
    int phase;
    /**
     * Play frames counted while not paused. Spawning stops at durationTicks, and the round ends
     * once this value exceeds it.
     */
    int elapsedTicks;
    int durationTicks;
    /**
     * Year that selects the difficulty row; it is capped at 2015 before the lookup.
     */
    int year;
    /**
     * Bonus values for menuType 6, indexed by score band: 0 for 70 to 89, 1 for 90 to 99, 2 for
     * 100.
     */
    byte[] rewards = new byte[3];
    int unusedSpeed;
    /**
     * Resolved notes, the denominator of the hit rate. A note is counted when a hit or missed note
     * reaches noteTicks 1, or when a moving note passes the top.
     */
    int totalNotes;
    /**
     * Successful presses, the numerator of the hit rate.
     */
    int hitCount;
    /**
     * Set whenever hitCount or totalNotes may have changed, so drawHitRate repaints the number
     * only then.
     */
    boolean needsRedraw;
    /**
     * Consecutive hits. It is reset by a missed press, by an expiring missed note and by a note
     * passing the top.
     */
    int comboCount = 0;
    /**
     * Frame of the current effect. drawNotes draws that frame and increments the value;
     * eraseEffects then clears the previous frame and ends the effect at 4.
     */
    int effectStep;
    /**
     * Slots that are not free; spawnNote does nothing while this equals maxNotes.
     */
    int activeNotes;
    /**
     * Frame and lane of the last spawn, used to keep notes that are close together out of the same
     * lane.
     */
    int lastSpawnTick;
    int lastLane;
    /**
     * Phase before the latest change. It is compared with phase so the dancer animation restarts
     * only when the pose really changes.
     */
    int previousPhase;
    /**
     * Active effect: 0 none, 2 hit, 3 miss, 4 combo.
     */
    int effectType;

    public DanceMiniGame(GameScreen screen)
    {
        super(screen, true);
    }

    public void enterState(int state)
    {
        switch (state)
        {
        case 1:
            // Each loadData is followed by createImagesFromData with a base index; exitState(1)
            // clears the matching ranges 72 to 87 and 88 to 92.
            game.surface.loadData("5003");
            game.surface.createImagesFromData(72);
            game.surface.loadData("6003");
            game.surface.createImagesFromData(88);
            break;

        case 2:
            game.setSpriteData(0, "MINIGAME_DANCE", "MINIGAME_DANCE_SPR", 0);
            BinaryReader reader = new BinaryReader();
            menuType = game.menuType;
            switch(game.menuType)
              {
            default:
              break;

            // Event mode picks the row by years since 2008, capped at 7. For example, year 2012
            // reads row 4 and 2020 reads row 7. loadStats then consumes that row.
            case 3:
                reader.load("IDH_EVENTMINIGAMERESULT_TABLE.HEX");
                year = game.state.year;
                int tableRow = year - 2008;
                if(tableRow > 7)
                {
                    tableRow = 7;
                }
                reader.seek(tableRow);
                loadStats(reader);
                break;

            case 1:
            case 2:
                year = game.state.year;
                break;

            case 6:
                // Item mode reads its row at game.params[0]: a short year, one ignored byte, then
                // the three reward bytes.
                reader.load("COWITEMMINIGAME_TABLE.HEX");
                reader.seek(game.params[0]);
                year = reader.readShort();
                reader.readByte();
                for(index = 0; index < 3; index++)
                {
                    rewards[index] = reader.readByte();
                }

                break;
              }
            // A round lasts 400 play frames in every mode.
            durationTicks = 400;
            reader.load("IDH_DANCEMINIGAME_TABLE.HEX");
            if(year > 2015)
            {
                year = 2015;
            }
            // cursor and pageIndex hold temporary values here: the player's stat 4 and the first
            // byte of the difficulty row.
            cursor = game.state.getStat(4);
            reader.seek(game.state.rowFor(year));
            pageIndex = reader.readByte();
            // This reduces to pageIndex - cursor, the amount by which the row's value exceeds the
            // stat. For example, 50 and 25 give 25.
            slotA = pageIndex - 30 - (cursor - 30);
            // Item mode skips the table's pass score and always requires 70 percent.
            if(menuType == 6)
            {
                reader.readByte();
                game.passScore = 70;
            } else
            {
                game.passScore = reader.readByte();
            }
            // Two bytes are skipped so that the next two reads give the base stepSpeed and
            // spawnInterval.
            reader.position += 2;
            stepSpeed = reader.readByte();
            spawnInterval = reader.readByte();
            // When the row value exceeds the stat, a second row chosen by the tens of the
            // difference adds two more bytes to speed and interval. A difference of 25 gives slotB
            // 2 and reads row 3, and any row past 7 is clamped to 7.
            if(slotA > 0)
            {
                slotB = slotA / 10;
                reader.seek(slotB + 1 <= 7 ? slotB + 1 : 7);
                reader.position += 2;
                stepSpeed += reader.readByte();
                spawnInterval += reader.readByte();
            }
            // The hint is text 803, then the pass score as a number, then text 804.
            hintText = game.state.concat(game.state.concatNumber(DocomoUtil.getInsideText(803), game.passScore), DocomoUtil.getInsideText(804));
            break;

        case 3:
            // Taller screens get more slots: above 300 gets 16, 220 to 300 gets 14, 200 to 219
            // gets 13, and anything lower gets 12.
            if(screenHeight > 300)
            {
                maxNotes = 16;
            } else
            if(screenHeight >= 220)
            {
                maxNotes = 14;
            } else
            if(screenHeight >= 200)
            {
                maxNotes = 13;
            } else
            {
                maxNotes = 12;
            }
            freeSlot = 0;
            activeNotes = 0;
            noteY = new int[maxNotes];
            noteX = new int[maxNotes];
            noteState = new int[maxNotes];
            noteTicks = new int[maxNotes];
            noteLane = new int[maxNotes];
            laneX = new int[5];
            // Parking every slot at screenHeight with state 0 marks them all free and off the
            // playfield.
            game.fillIntArray(noteY, screenHeight);
            game.fillIntArray(noteState, 0);
            // hit line sits on a position that falling notes reach exactly
            hitLineY = screenHeight;
            // The loop subtracts stepSpeed until the line is within 30 + stepSpeed. With
            // screenHeight 240 and stepSpeed 7 it stops at 37, which a note starting at 240
            // reaches after 29 steps.
            while(hitLineY > 30 + stepSpeed) 
            {
                hitLineY -= stepSpeed;
            }
            // countQ 0 starts updateFrame's sequence, and the totals are reset so a new round
            // scores from zero.
            countQ = 0;
            frame = 0;
            phase = 0;
            totalNotes = 0;
            hitCount = 0;
            needsRedraw = true;
            break;

        case 5:
            // Sub-state 5 draws the whole static playfield once into the background buffer and
            // then commits it. Per-frame code only redraws moving parts and repairs dirty
            // rectangles with drawBufferedTile, so anything drawn here must stay fixed for the whole
            // round.
            System.out.println("2 pMC.bgX = Graphics2D.getGraphics2D(MainCanvas.bg); !!");
            game.beginBackBuffer();
            game.surface.fillRectIfEnabled(0, 0, screenWidth, screenHeight, 0);
            // cursor 153 is the left edge of the stage panel to the right of the lanes, and
            // pageIndex is that panel's width. slotA becomes the panel centre and is the dancer's
            // x from here on; with screenWidth 240 it is 153 + 43 = 196. cursor keeps 153 during
            // play, and effects are centred on cursor / 2.
            cursor = 153;
            pageIndex = screenWidth - cursor;
            slotA = cursor + pageIndex / 2;
            for(index = slotA - 24; index < slotA + 24; index += 16)
            {
                game.surface.drawImageClipped(83, index, game.screenHeight - 50, 0, 32, 16, 6);
                game.surface.drawImageClipped(83, index, game.screenHeight - 30, 0, 32, 16, 6);
            }

            for(index = 0; index < centerY; index += 32)
            {
                game.surface.drawImageClipped(83, slotA - 40, index, 0, 0, 16, 32);
                game.surface.drawSprite(83, slotA + 40, index, 0, 0, 16, 32, 24);
            }

            // Five nested rectangles, each one pixel smaller on every side, frame the hit-rate box
            // that drawHitRate later clears at slotA + 7.
            game.surface.fillRectIfEnabled(slotA - 44, 0, 88, 19, 2171177);
            game.surface.fillRectIfEnabled(slotA - 44 + 1, 1, 86, 17, 7500420);
            game.surface.fillRectIfEnabled(slotA - 44 + 2, 2, 84, 15, 4868682);
            game.surface.fillRectIfEnabled(slotA - 44 + 3, 3, 82, 13, 2171177);
            game.surface.fillRectIfEnabled(slotA - 44 + 4, 4, 80, 11, 0);
            game.surface.drawSprite(90, slotA - 39, 6, 0, 0, 27, 11, 20);
            game.surface.drawSprite(78, slotA + 32, 6, 1, 39, 7, 7, 20);
            // The stage floor is built from 4-pixel columns from x 153 to the screen edge, with
            // repeated strips down to centerY + 40.
            for(index = cursor; index < screenWidth; index += 4)
            {
                game.surface.drawLoadedImage(79, index, centerY - 10, 20);
                for(countT = (centerY - 10) + 30; countT <= centerY + 40; countT += 15)
                {
                    game.surface.drawImageClipped(79, index, countT, 0, 15, 4, 15);
                }

            }

            for(index = cursor; index < screenWidth; index += 9)
            {
                game.surface.drawSprite(78, index, centerY + 35, 0, 0, 9, 32, 20);
            }

            game.surface.drawLoadedImage(77, cursor + pageIndex / 2, centerY + 44, 17);
            // alternate rows are shifted by half a tile
            slotC = 0;
            for(countT = centerY + 3; countT < centerY + 25; countT += 10)
            {
                for(index = cursor; index < screenWidth; index += 20)
                {
                    game.surface.drawImageClipped(78, index + (slotC % 2 == 0 ? 0 : 10), countT, 0, 32, 7, 7);
                }

                slotC++;
            }

            game.surface.drawLoadedImage(84, cursor, centerY + 37, 36);
            game.surface.drawLoadedImage(84, screenWidth, centerY + 37, 40);
            game.surface.drawLoadedImage(92, slotA - 30, centerY, 40);
            game.surface.drawLoadedImage(92, slotA + 30, centerY, 36);
            for(index = cursor; index < screenWidth; index += 30)
            {
                game.surface.drawLoadedImage(75, index, centerY + 60, 20);
                game.surface.drawImageClipped(75, index, centerY + 120, 0, 20, 30, 40);
            }

            game.surface.drawLoadedImage(76, slotA, 34, 17);
            game.surface.drawSprite(82, (cursor + pageIndex / 2) - 22, centerY, 0, 0, 23, 24, 24);
            game.surface.drawSprite(82, (cursor + pageIndex / 2) + 22, centerY, 23, 0, 23, 24, 20);
            game.surface.fillRectIfEnabled((cursor + pageIndex / 2) - 22, centerY - 1, 44, 26, 0);
            game.surface.fillRectIfEnabled((cursor + pageIndex / 2) - 14, centerY - 2, 28, 28, 0);
            game.animPlayer.drawAnim(24, cursor + pageIndex / 2, centerY + 10, 0, false);
            // Lane background columns are drawn every 30 pixels across the first 150 pixels,
            // repeated down the whole screen height.
            for(index = 0; index < 150; index += 30)
            {
                for(countT = 0; countT < screenHeight; countT += 15)
                {
                    game.surface.drawImageClipped(88, index, countT, 0, 10, 33, 15);
                }

                game.surface.drawImageClipped(88, index, 0, 0, 0, 33, 15);
            }

            for(index = 0; index < 120; index += 30)
            {
                game.surface.drawImageClipped(88, index + 29, 0, 29, 0, 3, 10);
            }

            for(index = 0; index < 150; index += 4)
            {
                game.surface.drawImageClipped(85, index, screenHeight - 23, 1, 0, 4, 23);
            }

            game.surface.drawImageClipped(85, 0, screenHeight - 23, 0, 0, 3, 23);
            game.surface.drawSprite(85, 153, screenHeight - 23, 3, 0, 3, 23, 24);
            // Each lane target is drawn at hitLineY and its x is stored in laneX, so moving notes
            // of the same 19-pixel size line up with it exactly.
            for(index = 0; index < 5; index++)
            {
                game.surface.drawImageClipped(88, 30 * index + 3, hitLineY - 3, 3, 25, 27, 25);
                game.surface.drawImageClipped(72, 30 * index + 7, hitLineY, index * 19, 0, 19, 19);
                laneX[index] = 30 * index + 7;
            }

            // The empty progress bar is made of column-5 tiles of image 91 filling 114 pixels from
            // x 34 under a clip. drawProgress later covers it from the left with column-0 tiles.
            game.surface.fillRectIfEnabled(3, screenHeight - 15, 147, 11, 0);
            game.surface.drawSprite(90, 7, screenHeight - 15 + 1, 33, 0, 54, 11, 20);
            game.surface.setClip(34, screenHeight - 13, 114, 7);
            for(index = 0; index < 114; index += 5)
            {
                game.surface.drawImageClipped(91, index + 34, screenHeight - 13, 5, 0, 5, 7);
            }

            game.surface.setClip(0, 0, screenWidth, screenHeight);
            // The dancer is drawn after endBackBuffer, so it is not part of the committed
            // background.
            game.endBackBuffer();
            game.flushBuffer();
            drawDancer();
            frame = 0;
            System.out.println("pMC.bgX = Graphics2D.getGraphics2D(MainCanvas.bg); !!");
            break;

        default:
            break;
        }
    }

    public void exitState(int state)
    {
        switch (state)
        {
        case 1:
            // Releases the image ranges created in sub-state 1.
            game.surface.clearImages(72, 87);
            game.surface.clearImages(88, 92);
            break;

        case 2:
            game.sprites[0] = null;
            game.surface.clearSprites(0, 3);
            break;

        case 3:
            // Drops the per-round arrays, so sub-state 3 must run again before another round can
            // be drawn.
            sparkleX = null;
            sparkleY = null;
            noteY = null;
            noteX = null;
            noteState = null;
            noteTicks = null;
            noteLane = null;
            laneX = null;
            break;

        case 4:
            game.surface.clearImage(58);
            break;

        default:
            break;
        }
    }

    /**
     * Repaints the percentage only when needsRedraw is set, clearing the box first. Integer
     * division truncates, so 7 hits out of 9 notes shows 77; with no resolved notes it shows 0
     * instead of dividing.
     */
    void drawHitRate()
    {
        if(needsRedraw)
        {
            game.surface.fillRectIfEnabled(slotA + 7, 6, 24, 7, 0);
            if(totalNotes == 0)
            {
                game.surface.drawIntRight(6, slotA + 31, 6, 5, 7, 1, 0);
            } else
            {
                game.surface.drawIntRight(6, slotA + 31, 6, 5, 7, 1, (100 * hitCount) / totalNotes);
            }
            needsRedraw = false;
        }
    }

    /**
     * Draws the dancer at the stage centre slotA with a pose chosen by phase, then draws animation
     * 23 at the same spot. Phase 0 uses frame 7, phase 3 uses frame 9, and phases 2 and 4 cycle
     * random frames.
     */
    public void drawDancer()
    {
        switch(phase)
        {
        default:
            break;

        case 0:
            game.state.drawAnim(game.state.cursors[13], 0, 7, slotA, centerY + 10, false);
            break;

        case 2:
        case 4:
            if(game.state.drawAnim(game.state.cursors[13], 0, hitAnimFrame, slotA, centerY + 10, false))
            {
                hitAnimFrame = ByteUtils.randomBelow(7);
            }
            break;

        case 3:
            game.state.drawAnim(game.state.cursors[13], 0, 9, slotA, centerY + 10, false);
            break;
        }
        game.animPlayer.drawAnim(23, slotA, centerY + 10, 0, false);
    }

    /**
     * Fills the bar in proportion to elapsed time: slotC = elapsedTicks * 114 / durationTicks,
     * capped at 114. For example, 200 of 400 ticks gives 57 pixels, and the clip trims the last
     * 5-pixel tile to that width.
     */
    public void drawProgress()
    {
        slotC = (elapsedTicks * 114) / durationTicks;
        if(slotC > 114)
        {
            slotC = 114;
        }
        game.surface.setClip(34, screenHeight - 13, slotC, 7);
        for(index = 0; index < slotC; index += 5)
        {
            game.surface.drawImageClipped(91, index + 34, screenHeight - 13, 0, 0, 5, 7);
        }

        game.surface.setClip(0, 0, screenWidth, screenHeight);
    }

    void updateWait()
    {
    }

    /**
     * Advances countQ by one frame: 0 goes to 2, 2 runs updateWait and goes to 1, 1 plays the
     * round, 3 shows the win or lose icon, and 4 shows the result panel. While the hint is open
     * nothing else runs and frame does not advance.
     */
    public void updateFrame()
    {
        if(showHint)
        {
            drawHintBox();
            return;
        }
        // Restores the left 240 pixels from the background before anything is redrawn this frame.
        game.drawBufferedTile(0, 0, 240, screenHeight);
        switch(countQ)
        {
        case 0:
            countQ = 2;
            break;

        case 1:
            // elapsedTicks is frozen while paused, so a pause lengthens the round in frames.
            if(!game.paused)
            {
                elapsedTicks++;
            }
            game.flushQueue();
            // Spawning stops at durationTicks, and the round ends on the tick after elapsedTicks
            // passes it.
            if(elapsedTicks < durationTicks)
            {
                spawnNote();
            }
            // The order matters: updateNotes moves notes, advances noteTicks and erases old
            // effects; drawNotes then counts newly resolved notes and draws; drawHitRate shows the
            // updated totals last.
            updateNotes();
            drawDancer();
            drawNotes();
            drawHitRate();
            drawProgress();
            drawSparkles();
            if(elapsedTicks > durationTicks)
            {
                countQ = 3;
                // Resetting every animation cursor restarts the result animations from their first
                // step.
                for(index = 0; index < game.state.cursors.length; index++)
                {
                    game.state.cursors[index].stepIndex = 0;
                }

                updateNotes();
                drawProgress();
                frame = 0;
                // Final percentage; for example, 45 hits of 60 notes gives 75. From here cursor
                // holds the score instead of the 153 used to place effects.
                cursor = (100 * hitCount) / totalNotes;
                // In these modes state and mode both take the outcome, so countQ 4 goes straight
                // to the win or lose panel.
                if(menuType == 1 || menuType == 2 || menuType == 6)
                {
                    if(cursor >= game.passScore)
                    {
                        state = 1;
                        mode = 1;
                    } else
                    {
                        // On a failed score the result is still a pass when GameCanvas.forceWin is 1.
                        // state and mode are both set to the same value.
                        state = (mode = (byte)(GameCanvas.forceWin == 1 ? 1 : -1));
                    }
                    if(menuType == 6)
                    {
                        // Bonus by score: 100 gives rewards[2], 90 to 99 gives rewards[1], 70 to
                        // 89 gives rewards[0], and anything lower gives 0.
                        bonus = 0;
                        if(cursor == 100)
                        {
                            bonus = rewards[2];
                        } else
                        if(cursor >= 90)
                        {
                            bonus = rewards[1];
                        } else
                        if(cursor >= 70)
                        {
                            bonus = rewards[0];
                        }
                    }
                } else
                if(menuType == 3)
                {
                    // Event mode records the outcome in mode but sets state 0, so countQ 4 first
                    // shows the ranking table.
                    if(cursor >= game.passScore)
                    {
                        mode = 1;
                    } else
                    {
                        mode = (byte)(GameCanvas.forceWin == 1 ? 1 : -1);
                    }
                    state = 0;
                }
                // A win stores lastResult, then calls applyGain(4) and adjustCounter(0). A loss
                // calls applyCost(4), stores lastResult and calls adjustCounter(1).
                if(mode == 1)
                {
                    game.lastResult = mode;
                    applyGain(4);
                    adjustCounter(0);
                } else
                if(mode == -1)
                {
                    applyCost(4);
                    game.lastResult = mode;
                    adjustCounter(1);
                }
            }
            break;

        case 2:
            countQ = 1;
            updateWait();
            break;

        case 3:
            // The result icon stays on screen until handleKey accepts a fire press after frame 5.
            // eraseIcon clears the centre before the icon is redrawn.
            game.flushQueue();
            eraseIcon(centerX, centerY);
            drawProgress();
            drawHitRate();
            game.state.drawAnim(game.state.cursors[13], 0, mode != 1 ? 9 : 8, slotA, centerY + 10, true);
            game.animPlayer.drawAnim(23, slotA, centerY + 10, 0, false);
            drawSparkles();
            dismissIntro(mode);
            if(mode == 1)
            {
                drawWinIcon(centerX, centerY);
            } else
            {
                drawLoseIcon(centerX, centerY);
            }
            break;

        case 4:
            game.flushQueue();
            drawProgress();
            drawHitRate();
            game.state.drawAnim(game.state.cursors[13], 0, mode != 1 ? 9 : 8, slotA, centerY + 10, true);
            game.animPlayer.drawAnim(23, slotA, centerY + 10, 0, false);
            drawSparkles();
            // state picks the panel: 1 win, -1 lose, 0 ranking table. Any other value draws no
            // panel.
            switch(state)
            {
            default:
                frame++;
                return;

            case 1:
                drawPanel(86, centerX, centerY, 120, 140, menuType != 3 ? -1 : 1, 1589850);
                if(menuType != 3)
                {
                    drawWinIcon(centerX, (centerY - 70) + 20);
                }
                drawInfo(DocomoUtil.getInsideText(103));
                game.state.drawAnim(game.state.cursors[14], 0, 10, centerX, centerY + 70 - 15, true);
                frame++;
                return;

            case 0:
                drawPanel(86, centerX, centerY, 120, 140, 0, 1589850);
                game.surface.fillRectIfEnabled((centerX - 60) + 6, (centerY - 70) + 28, 108, game.lineHeight + 3, 204077);
                game.drawThreeLines(DocomoUtil.getInsideText(788), DocomoUtil.getInsideText(82), DocomoUtil.getInsideText(807), (centerX - 60) + 17, (centerX - 60) + 55, (centerX - 60) + 95, (centerY - 70) + 31, 17);
                // Highlight rectangle for the player's row. The header is row 0, so rank r sits r
                // + 1 line heights below the header's y.
                slotB = (centerX - 60) + 10;
                slotC = (centerY - 70) + 31 + (game.lineHeight + 3) * (playerRank + 1);
                slotD = 101;
                slotE = game.lineHeight + 3;
                game.surface.fillRectIfEnabled(slotB, slotC, slotD, slotE, 12012662);
                for(index = 0; index < 4; index++)
                {
                    // Each row shows the rank number, the rankNames entry and the rankValues
                    // percentage.
                    game.drawThreeLines(game.state.numberWithSuffix(1 + index, ""), rankNames[index], game.state.numberWithSuffix(rankValues[index], "%"), (centerX - 60) + 17, (centerX - 60) + 55, (centerX - 60) + 95, ((centerY - 70) + 31 + 3) + (game.lineHeight + 3) * (index + 1), 17);
                }

                game.surface.setClip(slotB, slotC, slotD, slotE);
                // blinking frame around the player's row
                if(frame % 2 == 0)
                {
                    cursor = 0;
                } else
                {
                    cursor = 2;
                }
                // Top and bottom borders shift left, and side borders shift up, by cursor pixels.
                // The clip to the row keeps only the part inside it, which makes the frame blink.
                game.surface.drawLoadedImage(68, slotB - cursor, slotC, 20);
                game.surface.drawLoadedImage(68, slotB - cursor, slotC + slotE - 1, 20);
                game.surface.drawLoadedImage(69, slotB, slotC - cursor, 20);
                game.surface.drawLoadedImage(69, slotB + slotD - 1, slotC - cursor, 20);
                game.surface.setClip(0, 0, screenWidth, screenHeight);
                frame++;
                return;

            case -1:
                drawPanel(86, centerX, centerY, 120, 140, menuType != 3 ? -1 : 2, 1589850);
                if(menuType != 3)
                {
                    drawLoseIcon(centerX, (centerY - 70) + 20);
                }
                drawSummary(DocomoUtil.getInsideText(103), true);
                game.state.drawAnim(game.state.cursors[14], 0, 11, centerX, centerY + 70 - 15, true);
                frame++;
                return;
            }

        default:
            break;
        }
        frame++;
    }

    /**
     * Places the player with placePlayer and gives that row the real percentage. The other three
     * rows are filled outward from it with random gaps of 1 to 5: rows above are higher, capped at
     * 100, and rows below are lower. For rank 2 and score 80, one run could give 85, 83, 80, 77.
     * Sets state 0 so countQ 4 shows the table.
     */
    void computeScores()
    {
        playerRank = placePlayer(game.dollarText);
        rankValues[playerRank] = (100 * hitCount) / totalNotes;
        if(playerRank == 0)
        {
            for(index = 1; index < 4; index++)
            {
                rankValues[index] = rankValues[index - 1] - (ByteUtils.randomBelow(5) + 1);
            }

        } else
        {
            for(index = playerRank - 1; index >= 0; index--)
            {
                rankValues[index] = rankValues[index + 1] + (ByteUtils.randomBelow(5) + 1);
                if(rankValues[index] > 100)
                {
                    rankValues[index] = 100;
                }
            }

            for(index = playerRank + 1; index < 4; index++)
            {
                rankValues[index] = rankValues[index - 1] - (ByteUtils.randomBelow(5) + 1);
            }

        }
        state = 0;
    }

    /**
     * Erases the previous three sparkles by restoring their rectangles. On every eighth frame it
     * draws three new ones at random offsets from slotA - 22 and y 29, each using one of three
     * 17-pixel sprite rows. Because erasing happens on the next call, each set stays visible for
     * one frame.
     */
    void drawSparkles()
    {
        if(sparkleX[0] != -1)
        {
            for(index = 0; index < 3; index++)
            {
                game.drawBufferedTile((slotA - 22 + sparkleX[index]) - 8, 29 + sparkleY[index], 15, 18);
                sparkleX[index] = -1;
            }

        }
        if(frame % 8 == 0)
        {
            sparkleX[0] = ByteUtils.randomBelow(41);
            sparkleX[1] = ByteUtils.randomBelow(41);
            sparkleX[2] = ByteUtils.randomBelow(41);
            sparkleY[0] = ByteUtils.randomBelow(24);
            sparkleY[1] = ByteUtils.randomBelow(24);
            sparkleY[2] = ByteUtils.randomBelow(24);
            for(index = 0; index < 3; index++)
            {
                game.surface.drawSprite(73, slotA - 22 + sparkleX[index], 29 + sparkleY[index], 0, 17 * ByteUtils.randomBelow(3), 15, 17, 17);
            }

        }
    }

    /**
     * For every slot it first restores the note's old rectangle, then either moves the note (state
     * 1) or ages it toward being freed (states 2 to 4).
     */
    void updateNotes()
    {
        for(index = 0; index < maxNotes; index++)
        {
            if(noteState[index] == 1)
            {
                game.drawBufferedTile(noteX[index], noteY[index], 19, 19);
                if(!game.paused)
                {
                    // A note exactly on the line moves down one pixel instead of up, so it lingers
                    // near the line for an extra frame; from hitLineY + 1 it rises normally again.
                    if(noteY[index] == hitLineY)
                    {
                        noteY[index]++;
                    } else
                    {
                        noteY[index] -= stepSpeed;
                    }
                }
                // note left the screen without being hit
                if(noteY[index] < 0)
                {
                    // An escaped note counts toward totalNotes as a miss, breaks the combo and
                    // switches the dancer to pose 3; the animation restarts only if the pose
                    // changed.
                    previousPhase = phase;
                    phase = 3;
                    if(previousPhase != phase)
                    {
                        game.state.cursors[13].stepIndex = 0;
                    }
                    noteY[index] = screenHeight;
                    noteState[index] = 0;
                    comboCount = 0;
                    activeNotes--;
                    needsRedraw = true;
                    totalNotes++;
                }
                continue;
            }
            if((noteState[index] == 2) || (noteState[index] == 4))
            {
                // Hit notes also erase the flash below the lane target. After three frames the
                // slot is freed and parked at screenHeight.
                game.drawBufferedTile(noteX[index], noteY[index], 19, 19);
                game.drawBufferedTile(30 * noteLane[index] + 3, hitLineY + 22, 27, 28);
                noteTicks[index]++;
                if(noteTicks[index] >= 3)
                {
                    noteY[index] = screenHeight;
                    noteState[index] = 0;
                    noteTicks[index] = 0;
                    activeNotes--;
                }
            } else
            if(noteState[index] == 3)
            {
                // A missed press is freed after three frames like a hit, and also resets the combo
                // at that point.
                game.drawBufferedTile(noteX[index], noteY[index], 19, 19);
                noteTicks[index]++;
                if(noteTicks[index] >= 3)
                {
                    noteY[index] = screenHeight;
                    noteState[index] = 0;
                    noteTicks[index] = 0;
                    comboCount = 0;
                    activeNotes--;
                }
            }
        }

        // Effects are erased every frame here, before drawNotes draws the effect's next frame.
        eraseEffects();
    }

    /**
     * Restores the area the current effect drew one step earlier. drawNotes draws step n and then
     * increments effectStep, so this method sees n + 1 and erases step n's rectangle; step 4
     * erases the last drawing and ends the effect. Positions are relative to cursor / 2, which is
     * 76 while cursor still holds 153.
     */
    void eraseEffects()
    {
        switch(effectType)
        {
        default:
            break;

        case 2:
        case 3:
            switch(effectStep)
            {
            default:
                break;

            case 1:
                game.drawBufferedTile(cursor / 2 - 17, centerY, 34, 9);
                break;

            case 2:
                game.drawBufferedTile(cursor / 2 - 22, centerY - 15, 44, 11);
                break;

            case 3:
                game.drawBufferedTile(cursor / 2 - 22, centerY - 19, 44, 11);
                break;

            case 4:
                game.drawBufferedTile(cursor / 2 - 22, centerY - 20, 44, 11);
                effectType = 0;
                effectStep = 0;
                break;
            }
            break;

        case 4:
            switch(effectStep)
            {
            default:
                break;

            case 1:
                game.drawBufferedTile(cursor / 2 - 19, centerY, 38, 9);
                game.drawBufferedTile(cursor / 2 - 20, centerY + 10, 40, 12);
                break;

            case 2:
                game.drawBufferedTile(cursor / 2 - 25, centerY - 11, 50, 11);
                game.drawBufferedTile(cursor / 2 - 20, centerY + 1, 40, 12);
                break;

            case 3:
                game.drawBufferedTile(cursor / 2 - 25, centerY - 15, 50, 11);
                game.drawBufferedTile(cursor / 2 - 20, centerY - 3, 40, 12);
                break;

            case 4:
                game.drawBufferedTile(cursor / 2 - 25, centerY - 16, 50, 11);
                game.drawBufferedTile(cursor / 2 - 20, centerY - 4, 40, 12);
                effectType = 0;
                effectStep = 0;
                break;
            }
            break;
        }
    }

    /**
     * Draws in passes under a clip that excludes the top 6 pixels and the 23-pixel bottom bar: hit
     * flashes, then moving notes, then hit and missed notes on top, then the current effect. A
     * resolved note is added to totalNotes on the frame it is drawn with noteTicks 1.
     */
    public void drawNotes()
    {
        game.surface.setClip(0, 6, screenWidth, screenHeight - 23 - 6);
        for(index = 0; index < maxNotes; index++)
        {
            if((noteState[index] == 2) || (noteState[index] == 4))
            {
                // Flash frame 1 uses the whole image; frame 2 uses a 27 by 16 part starting 12
                // pixels down.
                if(noteTicks[index] == 1)
                {
                    game.surface.drawLoadedImage(89, 30 * noteLane[index] + 3, hitLineY + 22, 20);
                    continue;
                }
                if(noteTicks[index] == 2)
                {
                    game.surface.drawImageClipped(89, 30 * noteLane[index] + 3, hitLineY + 22, 0, 12, 27, 16);
                }
            }
        }

        for(index = 0; index < maxNotes; index++)
        {
            if(noteState[index] == 1)
            {
                game.surface.drawImageClipped(72, noteX[index], noteY[index], 19 * noteLane[index], 19, 19, 19);
            }
        }

        for(index = 0; index < maxNotes; index++)
        {
            if((noteState[index] == 2) || (noteState[index] == 4))
            {
                // Hit notes use row 38 + 19 * noteTicks of image 72, so tick 1 reads row 57 and
                // tick 2 reads row 76.
                game.surface.drawImageClipped(72, noteX[index], noteY[index], 19 * noteLane[index], 38 + 19 * noteTicks[index], 19, 19);
                if(noteTicks[index] == 1)
                {
                    totalNotes++;
                }
                continue;
            }
            if(noteState[index] == 3)
            {
                // Missed notes use image 67 at 17 + 17 * noteTicks, offset by one pixel to centre
                // the 17-pixel frame inside the 19-pixel slot.
                game.surface.drawImageClipped(67, noteX[index] + 1, noteY[index] + 1, 0, 17 + 17 * noteTicks[index], 17, 17);
                if(noteTicks[index] == 1)
                {
                    totalNotes++;
                }
            }
        }

        if(effectType != 0)
        {
            switch(effectType)
            {
            default:
                break;

            case 2:
                switch(effectStep)
                {
                default:
                    break;

                case 0:
                    game.surface.drawSprite(66, cursor / 2, centerY, 0, 9, 34, 9, 17);
                    break;

                case 1:
                    game.surface.drawSprite(74, cursor / 2, centerY - 15, 0, 0, 34, 11, 17);
                    break;

                case 2:
                    game.surface.drawSprite(74, cursor / 2, centerY - 19, 0, 0, 34, 11, 17);
                    break;

                case 3:
                    game.surface.drawSprite(74, cursor / 2, centerY - 20, 0, 0, 34, 11, 17);
                    break;
                }
                break;

            case 3:
                switch(effectStep)
                {
                default:
                    break;

                case 1:
                    game.surface.drawSprite(74, cursor / 2 + 30, centerY - 15, 68, 0, 101, 11, 17);
                    break;

                case 2:
                    game.surface.drawSprite(74, cursor / 2 + 30, centerY - 19, 68, 0, 101, 11, 17);
                    break;

                case 3:
                    game.surface.drawSprite(74, cursor / 2 + 30, centerY - 20, 68, 0, 101, 11, 17);
                    break;
                }
                break;

            case 4:
                switch(effectStep)
                {
                default:
                    break;

                case 0:
                    // The combo number is comboCount - 1, so the third hit in a row shows 2.
                    game.surface.drawIntAutoCentered(80, cursor / 2, centerY + 10, 10, 11, 1, comboCount - 1);
                    break;

                case 1:
                    game.surface.drawSprite(74, cursor / 2, centerY - 11, 34, 0, 35, 11, 17);
                    game.surface.drawIntAutoCentered(80, cursor / 2, centerY + 1, 10, 11, 1, comboCount - 1);
                    break;

                case 2:
                    game.surface.drawSprite(74, cursor / 2, centerY - 15, 34, 0, 35, 11, 17);
                    game.surface.drawIntAutoCentered(80, cursor / 2, centerY - 3, 10, 11, 1, comboCount - 1);
                    break;

                case 3:
                    game.surface.drawSprite(74, cursor / 2, centerY - 16, 34, 0, 35, 11, 17);
                    game.surface.drawIntAutoCentered(80, cursor / 2, centerY - 4, 10, 11, 1, comboCount - 1);
                    break;
                }
                break;
            }
            // Advancing the step here means the next call to eraseEffects erases this frame's
            // drawing first.
            effectStep++;
        }
        game.surface.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Attempts a note only on every spawnInterval-th frame. It skips when all slots are busy and
     * on 3 of the 10 values randomBelow(10) can return. Otherwise the note takes the first free
     * slot, starts at screenHeight in a random lane and becomes state 1.
     */
    public void spawnNote()
    {
        if(maxNotes <= activeNotes)
        {
            return;
        }
        if(frame % spawnInterval != 0)
        {
            return;
        }
        if(ByteUtils.randomBelow(10) < 3)
        {
            return;
        }
        for(index = 0; index < maxNotes; index++)
        {
            if(noteState[index] == 0)
            {
                freeSlot = index;
                break;
            }
        }

        // avoid overlapping notes in the same lane
        if((frame - lastSpawnTick) * stepSpeed < 19)
        {
            // If the last note has risen less than one note height of 19 pixels, a different lane
            // is forced. For example, with stepSpeed 6 and a 3-frame gap, 18 is under 19, so the
            // lane must change.
            do
            {
                slotE = ByteUtils.randomBelow(5);
            } while(slotE == lastLane);
        } else
        {
            slotE = ByteUtils.randomBelow(5);
        }
        lastSpawnTick = frame;
        lastLane = slotE;
        noteY[freeSlot] = screenHeight;
        noteX[freeSlot] = laneX[slotE];
        noteLane[freeSlot] = slotE;
        noteState[freeSlot] = 1;
        activeNotes++;
    }

    /**
     * Handles one press per call. Soft keys open or close the hint, and other keys are ignored
     * while it is open. Otherwise countQ decides the meaning: lane presses during play, a fire
     * press on the result icon, and any key on the result panel.
     */
    public void handleKey()
    {
        if(game.pressedKey == DocomoUtil.KEY_INVALID)
        {
            return;
        }
        if(game.pressedKey == DocomoUtil.KEY_SOFT_LEFT)
        {
            eraseHint();
            showHint = true;
            game.pressedKey = DocomoUtil.KEY_INVALID;
            return;
        }
        if(game.pressedKey == DocomoUtil.KEY_SOFT_RIGHT)
        {
            eraseHint();
            showHint = false;
            game.pressedKey = DocomoUtil.KEY_INVALID;
            return;
        }
        if(showHint)
        {
            return;
        }
        if(countQ == 1)
        {
            // map keys to lane numbers
            switch(game.pressedKey)
            {
            case DocomoUtil.KEY_FIRE:
            case DocomoUtil.KEY_NUM5:
                game.pressedKey = 2;
                break;

            case DocomoUtil.KEY_RIGHT:
            case DocomoUtil.KEY_NUM6:
                game.pressedKey = 4;
                break;

            case DocomoUtil.KEY_LEFT:
            case DocomoUtil.KEY_NUM4:
                game.pressedKey = 0;
                break;

            case DocomoUtil.KEY_DOWN:
            case DocomoUtil.KEY_NUM8:
                game.pressedKey = 3;
                break;

            case DocomoUtil.KEY_UP:
            case DocomoUtil.KEY_NUM2:
                game.pressedKey = 1;
                break;

            default:
                break;
            }
            // Finds the nearest moving note in the pressed lane within a window from stepSpeed
            // above the line to 2 * stepSpeed below it; with hitLineY 37 and stepSpeed 7 the
            // window is y 30 to 51. slotC starts at 1000 so that any note in the window beats it.
            slotC = 1000;
            freeSlot = -1;
            for(index = 0; index < maxNotes; index++)
            {
                if(noteY[index] > hitLineY + stepSpeed * 2 || noteY[index] < hitLineY - stepSpeed || noteLane[index] != game.pressedKey || noteState[index] != 1)
                {
                    continue;
                }
                slotB = Math.abs(noteY[index] - hitLineY);
                if(slotB < slotC)
                {
                    slotC = slotB;
                    freeSlot = index;
                    slotE = slotB;
                }
            }

            // A press with no note in range does nothing: it neither counts as a miss nor breaks
            // the combo.
            if(freeSlot == -1)
            {
                game.pressedKey = DocomoUtil.KEY_INVALID;
                return;
            }
            // The previous effect's last drawing is cleared before effectStep is reset below;
            // after the reset its rectangle could no longer be derived.
            eraseEffects();
            previousPhase = phase;
            // Only a note within 2 pixels of the line is a hit; anything else in the window
            // becomes a missed press that resets the combo. With hitLineY 37, a note at 39 is a
            // hit and one at 44 is a miss.
            if(noteLane[freeSlot] == game.pressedKey && slotE <= 2)
            {
                noteState[freeSlot] = 2;
                phase = 2;
                comboCount++;
                effectType = 2;
                // From the second consecutive hit onward, the note and the effect switch to their
                // combo versions.
                if(comboCount >= 2)
                {
                    noteState[freeSlot] = 4;
                    effectType = 4;
                }
                hitCount++;
            } else
            {
                noteState[freeSlot] = 3;
                phase = 3;
                comboCount = 0;
                effectType = 3;
            }
            if(phase != previousPhase)
            {
                game.state.cursors[13].stepIndex = 0;
            }
            effectStep = 0;
            // noteTicks 0 means the next updateNotes makes it 1, the frame on which drawNotes adds
            // the note to totalNotes.
            noteTicks[freeSlot] = 0;
            needsRedraw = true;
        } else
        if(countQ == 3)
        {
            // frame was reset to 0 when the round ended, so presses during the first frames after
            // the end are ignored.
            if((game.pressedKey == DocomoUtil.KEY_FIRE || game.pressedKey == DocomoUtil.KEY_NUM5) && frame > 5)
            {
                // Event mode builds the ranking first, item mode goes to its panel, and other
                // modes leave through resetGame at once.
                if(menuType == 3)
                {
                    computeScores();
                    countQ = 4;
                } else
                if(menuType == 6)
                {
                    countQ = 4;
                } else
                {
                    resetGame();
                }
            }
        } else
        if(countQ == 4)
        {
            // On the panel any key continues. Win and lose panels call resetGame, while the
            // ranking table switches state to mode so the win or lose panel follows.
            switch(state)
            {
            case -1:
            case 1:
                resetGame();
                break;

            case 0:
                state = mode;
                break;

            default:
                break;
            }
        }
        game.pressedKey = DocomoUtil.KEY_INVALID;
    }
}
