/**
 * Minigame screen for the cow, obstacle and virus modes.
 */
public class CowMinigame extends MenuScreen
{

    GameScreen engine;
    GameState gameState;
    /**
     * Snapshots of the nine units, taken in enterState step 1 and copied back in endGame so the
     * minigame's changes to units do not outlast it.
     */
    StatusSnapshot[] savedUnits = new StatusSnapshot[9];
    /**
     * Copy of the player taken in enterState step 1 and restored in endGame.
     */
    PlayerState savedPlayer = new PlayerState();
    /**
     * Round length in ticks: the table value times 10, compared against elapsed. A table value of
     * 30 gives 300 ticks.
     */
    int goal;
    /**
     * Counts play ticks in phase 2, then serves as a timer for the result animations; rollScores
     * turns it into a ranking value.
     */
    int elapsed;
    int index;
    int unitKind;
    int unitCount;
    /**
     * Values from before enterState step 1 zeroes them; endGame writes them back.
     */
    int savedScore;
    int savedCombo;
    int savedBonus;
    int extra;
    int fieldMode;
    int sectionCount;
    int virusCount;
    /**
     * Units placed at the start in modes 9 and 10; the round is lost once player.count no longer
     * matches it.
     */
    int totalUnits;
    int[] idBuffer;
    int spare;
    /**
     * Picks the 20-pixel column of the mode icon: 0 for mode 4, 1 for mode 9, 2 for mode 10.
     */
    byte variant;

    /**
     * Runs before enterState, so the saved score, combo and bonus hold the values from before step
     * 1 resets them.
     */
    public CowMinigame(GameScreen engine, GameState gameState, int fieldMode)
    {
        super(engine, true);
        this.engine = engine;
        this.gameState = gameState;
        this.gameState.missCount = 0;
        this.gameState.streak = 0;
        this.fieldMode = fieldMode;
        this.savedScore = this.gameState.score;
        this.savedCombo = this.gameState.combo;
        this.savedBonus = this.gameState.bonus;
    }

    /**
     * Sets up the minigame in numbered steps 1 to 4. Step 4 starts play by setting countQ 2.
     */
    public void enterState(int step)
    {
        BinaryReader reader;
        // Step 1 snapshots state and loads images, step 2 loads sprites and reads the mode's table
        // row, step 3 places units and schedules timed events, and step 4 draws the first frame.
        switch (step)
        {
            case 1:
                this.gameState.spawnBlocked = false;

                // A new snapshot is made for each of the nine slots before copying, so endGame can
                // restore every unit.
                for (this.index = 0; this.index < 9; ++this.index)
                {
                    this.savedUnits[this.index] = new StatusSnapshot(this.engine);
                    this.savedUnits[this.index].copyFrom(this.gameState.units[this.index]);
                }

                this.savedPlayer.copyFrom(this.gameState.player);
                this.gameState.player.init(this.gameState.spawnX[10], this.gameState.spawnY[10]);
                this.gameState.eventTimer = 0;
                this.gameState.cursors[9].stepIndex = 0;
                // Zeroed only after the constructor has saved the previous values.
                this.gameState.bonus = this.gameState.combo = this.gameState.score = 0;
                this.engine.surface.loadData("1011");
                this.engine.surface.createImagesFromData(79);
                this.engine.surface.loadData("6002");
                this.engine.surface.createImagesFromData(72);
                this.engine.surface.loadData("6006");
                this.engine.surface.createImagesFromData(53);
                this.engine.surface.loadImage("crazycowicon.png", 19);
                break;
            case 2:
                this.engine.setSpriteData(2, "cow", "spr_cow", 0);
                this.engine.setSpriteData(1, "cha", "spr_zzayo", 12);
                this.gameState.loadAssets(1);
                this.gameState.loadAssets(5);
                this.elapsed = 0;
                this.menuType = this.engine.menuType;
                reader = new BinaryReader();
                switch (this.fieldMode)
                {
                    case 4:
                        this.variant = 0;
                        this.hintText = DocomoUtil.getInsideText(794);
                        reader.load("IDH_CRAZYCOWMINIGAME_TABLE.HEX");
                        // rowFor picks the row for the current year. Its ints are read in a fixed
                        // order: goal, unit count, unit kind, and then any extra values for the
                        // mode.
                        this.cursor = this.engine.state.rowFor(this.engine.state.year);
                        reader.seek(this.cursor);
                        this.goal = reader.readInt() * 10;
                        this.unitCount = reader.readInt();
                        this.unitKind = reader.readInt();
                        switch (this.menuType)
                        {
                            case 3:
                                reader.load("IDH_EVENTMINIGAMERESULT_TABLE.HEX");
                                // The result row counts years from a base year and is capped at 7,
                                // so every later year shares the last row.
                                int resultRow = this.engine.state.year - 2008;
                                if (resultRow > 7)
                                {
                                    resultRow = 7;
                                }

                                reader.seek(resultRow);
                                this.loadStats(reader);
                                break;
                            default:
                                break;
                        }

                        break;
                    case 9:
                        this.hintText = DocomoUtil.getInsideText(795);
                        reader.load("IDH_OBSMINIGAME_TABLE.HEX");
                        this.cursor = this.engine.state.rowFor(this.engine.state.year);
                        reader.seek(this.cursor);
                        this.goal = reader.readInt() * 10;
                        this.unitCount = reader.readInt();
                        this.totalUnits = this.unitCount;
                        this.unitKind = reader.readInt();
                        // Mode 9 rows carry two more ints: the number of obstacle sections and the
                        // obstacle level passed to setupObstacles.
                        this.sectionCount = reader.readInt();
                        this.gameState.obstacleLevel = reader.readInt();
                        this.gameState.setupObstacles();
                        // Pool 2 grows by two entries for each obstacle section.
                        this.gameState.poolSizes[2] += this.sectionCount * 2;
                        this.variant = 1;
                        break;
                    case 10:
                        this.hintText = DocomoUtil.getInsideText(795);
                        reader.load("IDH_VIRUSMINIGAME_TABLE.HEX");
                        this.cursor = this.engine.state.rowFor(this.engine.state.year);
                        reader.seek(this.cursor);
                        this.goal = reader.readInt() * 10;
                        this.unitCount = reader.readInt();
                        this.totalUnits = this.unitCount;
                        this.unitKind = reader.readInt();
                        // Mode 10 rows add the virus count, and pool 3 grows by that count plus
                        // three.
                        this.virusCount = reader.readInt();
                        this.gameState.poolSizes[3] += this.virusCount + 3;
                        this.variant = 2;
                        break;
                    default:
                        break;
                }

                this.frame = 0;
                break;
            case 3:
                // player.count starts at unitCount. All nine units are cleared to state 0 first,
                // so only the first unitCount slots become active.
                for (this.gameState.player.count = this.unitCount, this.index = 0; this.index < 9; ++this.index)
                {
                    this.gameState.units[this.index].state = 0;
                }

                for (this.index = 0; this.index < this.unitCount; ++this.index)
                {
                    this.gameState.units[this.index].state = 3;
                    this.gameState.units[this.index].kind = this.unitKind;
                    // Each active unit gets the table's kind and hunger 6, its gold on
                    // engine.state.units is the kind times 20 (kind 2 gives 40), and a growth
                    // track starts at that kind's speed.
                    this.gameState.units[this.index].hunger = 6;
                    this.engine.state.units[this.index].gold = this.engine.state.units[this.index].kind * 20;
                    this.gameState.growthTimer.initTrack(this.index, this.gameState.units[this.index], this.gameState.growthSpeeds[this.gameState.units[this.index].kind], this.engine.state.areaData);
                }

                if (this.fieldMode == 10)
                {
                    // This is sized by player.count, which was just set to unitCount, and only active
                    // units are listed.
                    int[] candidates = new int[this.gameState.player.count];

                    for (this.index = 0; this.index < 9; ++this.index)
                    {
                        // 10000 marks a unit with no virus scheduled; the candidate scan looks for
                        // exactly that value.
                        this.gameState.units[this.index].virusTime = 10000;
                    }

                    // Give each virus a spawn time in its own slice of the goal, on a random unit not yet chosen.
                    for (this.index = 0; this.index < this.virusCount; ++this.index)
                    {
                        // The candidate list is rebuilt on each pass, so a unit given a time below
                        // 10000 drops out of later picks.
                        int candidateCount = 0;

                        for (this.countT = 0; this.countT < 9; ++this.countT)
                        {
                            if (this.gameState.units[this.countT].state == 3 && this.gameState.units[this.countT].virusTime == 10000)
                            {
                                candidates[candidateCount] = this.countT;
                                ++candidateCount;
                            }
                        }

                        this.cursor = candidates[ByteUtils.randomBelow(candidateCount)];
                        // Each virus falls in its own slice of the goal. With goal 300 and 3
                        // viruses, virus 1 gets 100 plus randomBelow(100).
                        this.gameState.units[this.cursor].virusTime = this.goal / this.virusCount * this.index + ByteUtils.randomBelow(this.goal / this.virusCount);
                        this.gameState.units[this.cursor].sickFrames = 0;
                        this.gameState.units[this.cursor].level = 0;
                    }
                }
                else if (this.fieldMode == 9)
                {
                    this.gameState.obstacleFired = new boolean[this.sectionCount];
                    this.gameState.obstacleTimes = new int[this.sectionCount];
                    // No section has fired yet; tick sets these flags as obstacles are released.
                    this.engine.fillBooleanArray(this.gameState.obstacleFired, false);

                    for (this.index = 0; this.index < this.sectionCount; ++this.index)
                    {
                        // Sections are spread evenly, each with a jitter of up to a third of a
                        // slice. With goal 300 and 3 sections, section 2 gets 200 plus
                        // randomBelow(33).
                        this.gameState.obstacleTimes[this.index] = this.goal / this.sectionCount * this.index + ByteUtils.randomBelow(this.goal / (this.sectionCount * 3));
                    }
                }

                this.engine.saveCamera(0, 0);
                break;
            case 4:
                // All four layers are flagged so that refreshView and redraw repaint the whole
                // screen for view mode 3.
                this.gameState.redrawMap = true;
                this.gameState.redrawUnits = true;
                this.gameState.redrawHud = true;
                this.gameState.redrawBar = true;
                this.gameState.viewMode = 3;
                this.gameState.refreshView();
                this.engine.beginBackBuffer();
                // The icon's source x is 20 times variant, so mode 10 takes the cell at x 40 of
                // the image loaded into slot 19.
                this.engine.surface.drawSprite(19, this.screenWidth - 2, 2, 0, 20 * this.variant, 20, 20, 24);
                this.engine.endBackBuffer();
                this.engine.flushBuffer();
                this.gameState.redraw();
                this.countQ = 2;
                this.mode = 0;
                this.elapsed = 0;
                this.looping = false;
                break;
            default:
                break;
        }
    }

    /**
     * Teardown is grouped differently from setup: step 1 drops the snapshots and resets obstacle
     * state, step 2 releases sprites, step 3 clears the images loaded in enterState step 1, and
     * step 4 unloads assets 1 and 5 and clears image 58.
     */
    public void exitState(int step)
    {
        switch (step)
        {
            case 1:
                this.savedUnits = null;
                this.savedPlayer = null;
                switch (this.fieldMode)
                {
                    case 9:
                        this.gameState.obstacleIndex = 0;
                        // For mode 9, the obstacle arrays go back to seven zeroed slots, and the
                        // index, level, timer and active flag are cleared.
                        this.gameState.obstacleFired = new boolean[7];
                        this.gameState.obstacleTimes = new int[7];
                        this.gameState.game.fillIntArray(this.gameState.obstacleTimes, 0);
                        this.gameState.game.fillBooleanArray(this.gameState.obstacleFired, false);
                        this.gameState.obstacleActive = false;
                        this.sectionCount = 0;
                        this.gameState.obstacleLevel = 0;
                        this.gameState.obstacleTimer = 0;
                        break;
                    default:
                        break;
                }

                return;
            case 2:
                this.gameState.releaseSprites(2, 0, 12);
                this.gameState.releaseSprites(1, 12, 9);
                this.gameState.releaseSprites(0, 21, 5);
                break;
            case 3:
                // These ranges pair with the three loadData sets and the icon in slot 19 from
                // enterState step 1.
                this.engine.surface.clearImages(79, 85);
                this.engine.surface.clearImages(72, 78);
                this.engine.surface.clearImages(53, 57);
                this.engine.surface.clearImage(19);
                break;
            default:
                break;
            case 4:
                this.gameState.unloadAssets(1);
                this.gameState.unloadAssets(5);
                this.engine.surface.clearImage(58);
                break;
        }

    }

    /**
     * Draws one frame in the phase given by countQ: 2 plays and decides the result, 3 shows the
     * result icon, and 4 shows the panel that state selects.
     */
    public void tick()
    {
        if (this.showHint)
        {
            // While the hint is shown, it replaces the whole frame and play is paused.
            this.drawHintBox();
        }
        else
        {
            this.engine.drawBufferedTile(0, 0, 240, this.screenHeight);
            switch (this.countQ)
            {
                case 2:
                    // frameNo receives the value from before the increment. frame and elapsed both
                    // advance here, but obstacle times are checked against frame and the goal
                    // against elapsed.
                    this.gameState.frameNo = this.frame++;
                    ++this.elapsed;
                    // Obstacles are held back while spawnBlocked is set; enterState step 1 clears
                    // it.
                    if (this.fieldMode == 9 && !this.gameState.spawnBlocked)
                    {
                        // At most one obstacle is released per tick.
                        for (this.index = 0; this.index < this.sectionCount; ++this.index)
                        {
                            if (this.frame > this.gameState.obstacleTimes[this.index] && !this.gameState.obstacleFired[this.index])
                            {
                                // Pushing the time to 100000 and setting the fired flag both keep
                                // the section from firing again.
                                this.gameState.obstacleTimes[this.index] = 100000;
                                this.gameState.obstacleFired[this.index] = true;
                                this.gameState.spawnObstacle();
                                break;
                            }
                        }
                    }

                    this.gameState.game.flushQueue();
                    this.gameState.update(true);
                    this.gameState.redraw();
                    // The progress bar shows elapsed out of goal.
                    this.gameState.drawProgress(this.elapsed, this.goal);
                    if (this.fieldMode == 4)
                    {
                        // Checked in priority order: any miss loses, no units left wins, and
                        // reaching the goal loses. elapsed rises by one each tick, so the equality
                        // is met exactly once.
                        if (this.gameState.missCount != 0)
                        {
                            this.state = 0;
                            this.mode = -1;
                            this.frame = 0;
                        }
                        else if (this.gameState.player.count == 0)
                        {
                            this.state = 0;
                            this.mode = 1;
                            this.frame = 0;
                        }
                        else if (this.goal == this.elapsed)
                        {
                            this.state = 0;
                            this.mode = -1;
                            this.frame = 0;
                        }

                        if (this.mode != 0)
                        {
                            this.countQ = 3;
                            // Outside menuType 3 the panel goes straight to win or lose. In
                            // menuType 3, rollScores ranks the player and sets state 0, so the
                            // ranking panel comes first.
                            if (this.menuType != 3)
                            {
                                this.state = this.mode;
                            }
                            else
                            {
                                this.rollScores();
                            }

                            // Reset only after rollScores has read elapsed, so the result
                            // animations can reuse it as a timer.
                            this.elapsed = 0;
                        }
                    }
                    else if (this.fieldMode == 9)
                    {
                        // cursor is reused here to count units in state 8 among the first
                        // totalUnits.
                        this.cursor = 0;

                        for (this.index = 0; this.index < this.totalUnits; ++this.index)
                        {
                            if (this.gameState.units[this.index].state == 8)
                            {
                                ++this.cursor;
                            }
                        }

                        // The round goes on only while no unit has been lost and none is in state
                        // 8, and it is won once elapsed reaches goal. A single unit in state 8 is
                        // an immediate loss.
                        if (this.totalUnits == this.gameState.player.count && this.cursor == 0)
                        {
                            if (this.elapsed >= this.goal)
                            {
                                this.countQ = 3;
                                this.state = 1;
                                this.mode = 1;
                                this.frame = 0;
                            }
                        }
                        else
                        {
                            this.countQ = 3;
                            this.state = -1;
                            this.mode = -1;
                            this.frame = 0;
                        }
                    }
                    else if (this.fieldMode == 10)
                    {
                        // Any change in player.count from the starting total loses; otherwise the
                        // round is won when elapsed reaches goal.
                        if (this.totalUnits != this.gameState.player.count)
                        {
                            this.countQ = 3;
                            this.state = -1;
                            this.mode = -1;
                            this.frame = 0;
                        }
                        else if (this.goal <= this.elapsed)
                        {
                            this.countQ = 3;
                            this.state = 1;
                            this.mode = 1;
                            this.frame = 0;
                        }
                    }

                    // This runs only in the tick that decides the result, because every branch
                    // that sets mode also moves countQ to 3, and gain or cost is applied once.
                    if (this.mode != 0)
                    {
                        // With GameCanvas.forceWin 1 the result is forced to success.
                        if (GameCanvas.forceWin == 1)
                        {
                            this.mode = 1;
                            this.state = 1;
                            this.applyGain(-1);
                        }
                        else if (this.mode == 1)
                        {
                            this.applyGain(-1);
                        }
                        else
                        {
                            this.applyCost(-1);
                        }
                    }
                    break;
                case 3:
                    // frame keeps counting in this phase so handleInput can ignore keys for the
                    // first few ticks after the result.
                    this.dismissIntro(this.mode);
                    this.eraseIcon(this.centerX, this.centerY);
                    this.engine.flushQueue();
                    this.gameState.update(false);
                    ++this.frame;
                    if (this.mode == 1)
                    {
                        this.drawWinIcon(this.centerX, this.centerY);
                    }
                    else if (this.mode == -1)
                    {
                        this.drawLoseIcon(this.centerX, this.centerY);
                    }
                    break;
                case 4:
                    this.engine.flushQueue();
                    // state -1 shows the lose panel, 1 the win panel, and 0 the ranking table that
                    // rollScores prepared.
                    switch (this.state)
                    {
                        case -1:
                            ++this.frame;
                            this.drawPanel(84, this.centerX, this.centerY, 120, 140, -1, 4866576);
                            this.drawLoseIcon(this.centerX, this.centerY - 70 + 20);
                            this.drawSummary("", false);
                            this.engine.state.drawAnim(this.engine.state.cursors[0], 2, 2, this.centerX, this.centerY + 70 - 14, true);
                            break;
                        case 1:
                            ++this.frame;
                            this.drawPanel(84, this.centerX, this.centerY, 120, 140, -1, 4866576);
                            this.drawWinIcon(this.centerX, this.centerY - 70 + 20);
                            this.drawInfo(DocomoUtil.getInsideText(264));
                            // elapsed times how long the looping animation has run.
                            ++this.elapsed;
                            switch (this.fieldMode)
                            {
                                case 4:
                                    // Each mode plays a one-shot animation, then switches to a
                                    // looping one when drawAnim returns true (mode 4 uses 2 then
                                    // 1, mode 9 uses 10 then 24, mode 10 uses 14 then 15). After
                                    // more than 10 ticks of looping it goes back to the one-shot.
                                    if (!this.looping)
                                    {
                                        if (this.engine.state.drawAnim(this.engine.state.cursors[9], 1, 2, this.centerX, this.centerY + 70 - 14, false))
                                        {
                                            this.elapsed = 0;
                                            this.looping = true;
                                            this.engine.state.cursors[9].stepIndex = 0;
                                        }
                                    }
                                    else
                                    {
                                        this.engine.state.drawAnim(this.engine.state.cursors[9], 1, 1, this.centerX, this.centerY + 70 - 14, true);
                                    }
                                    break;
                                case 9:
                                    if (!this.looping)
                                    {
                                        if (this.engine.state.drawAnim(this.engine.state.cursors[9], 1, 10, this.centerX, this.centerY + 70 - 14, false))
                                        {
                                            this.elapsed = 0;
                                            this.looping = true;
                                            this.engine.state.cursors[9].stepIndex = 0;
                                        }
                                    }
                                    else
                                    {
                                        this.engine.state.drawAnim(this.engine.state.cursors[9], 1, 24, this.centerX, this.centerY + 70 - 14, true);
                                    }
                                    break;
                                case 10:
                                    if (!this.looping)
                                    {
                                        if (this.engine.state.drawAnim(this.engine.state.cursors[9], 1, 14, this.centerX, this.centerY + 70 - 14, false))
                                        {
                                            this.elapsed = 0;
                                            this.looping = true;
                                            this.engine.state.cursors[9].stepIndex = 0;
                                        }
                                    }
                                    else
                                    {
                                        this.engine.state.drawAnim(this.engine.state.cursors[9], 1, 15, this.centerX, this.centerY + 70 - 14, true);
                                    }
                                    break;
                                default:
                                    break;
                            }

                            if (this.looping && this.elapsed > 10)
                            {
                                this.looping = false;
                                this.engine.state.cursors[9].stepIndex = 0;
                            }
                            break;
                        case 0:
                            this.drawPanel(84, this.centerX, this.centerY, 120, 140, 0, 4866576);
                            // Header band with three column titles at x offsets 17, 55 and 95 from
                            // the panel's left edge.
                            this.engine.surface.fillRectIfEnabled(this.centerX - 60 + 6, this.centerY - 70 + 28, 108, this.engine.lineHeight + 3, 4866576);
                            this.engine.drawThreeLines(DocomoUtil.getInsideText(788), DocomoUtil.getInsideText(82), DocomoUtil.getInsideText(799), this.centerX - 60 + 17, this.centerX - 60 + 55, this.centerX - 60 + 95, this.centerY - 70 + 31, 17);
                            this.slotB = this.centerX - 60 + 10;
                            // The highlight covers the player's row, where row 0 is the header.
                            // With lineHeight 12 the rows are 15 pixels tall, so playerRank 1 sits
                            // 30 pixels below the header's top.
                            this.slotC = this.centerY - 70 + 31 + (this.engine.lineHeight + 3) * (this.playerRank + 1);
                            this.slotD = 101;
                            this.slotE = this.engine.lineHeight + 3;
                            this.engine.surface.fillRectIfEnabled(this.slotB, this.slotC, this.slotD, this.slotE, 12012662);

                            for (this.index = 0; this.index < 4; ++this.index)
                            {
                                this.engine.drawTwoLines(1 + this.index + "", this.rankNames[this.index], this.centerX - 60 + 17, this.centerX - 60 + 55, this.centerY - 70 + 31 + 3 + (this.engine.lineHeight + 3) * (this.index + 1), 17, 17);
                                // On a loss the player's own row shows text 791 instead of a
                                // value.
                                if (this.playerRank == this.index && this.mode == -1)
                                {
                                    this.engine.drawHangul(DocomoUtil.getInsideText(791), this.centerX - 60 + 95, this.centerY - 70 + 31 + 3 + (this.engine.lineHeight + 3) * (this.index + 1), 17);
                                }
                                else
                                {
                                    this.engine.drawHangul(this.rankValues[this.index] + DocomoUtil.getInsideText(801), this.centerX - 60 + 95, this.centerY - 70 + 31 + 3 + (this.engine.lineHeight + 3) * (this.index + 1), 17);
                                }
                            }

                            ++this.frame;
                            // Clipped to the highlighted row, so the border images drawn next do
                            // not spill past it.
                            this.engine.surface.setClip(this.slotB, this.slotC, this.slotD, this.slotE);
                            // Alternating offset makes the highlight border flicker.
                            if (this.frame % 2 == 0)
                            {
                                this.cursor = 0;
                            }
                            else
                            {
                                this.cursor = 2;
                            }

                            // Images 68 run along the top and bottom edges and images 69 along the
                            // left and right, shifted by 0 or 2 pixels on alternate frames.
                            this.engine.surface.drawLoadedImage(68, this.slotB - this.cursor, this.slotC, 20);
                            this.engine.surface.drawLoadedImage(68, this.slotB - this.cursor, this.slotC + this.slotE - 1, 20);
                            this.engine.surface.drawLoadedImage(69, this.slotB, this.slotC - this.cursor, 20);
                            this.engine.surface.drawLoadedImage(69, this.slotB + this.slotD - 1, this.slotC - this.cursor, 20);
                            this.engine.surface.setClip(0, 0, this.screenWidth, this.screenHeight);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Ranks the player with placePlayer, gives that row the score, then fills the other three rows
     * so values rise down the table, each differing from its neighbour by randomBelow(5) plus 1.
     */
    public void rollScores()
    {
        this.playerRank = this.placePlayer(this.engine.dollarText);
        // The score is elapsed divided by 10, so 250 ticks give 25.
        this.rankValues[this.playerRank] = this.elapsed / 10;
        if (this.playerRank == 0)
        {
            // When the player is first, each lower row is built from the row above it.
            for (this.index = 1; this.index < 4; ++this.index)
            {
                this.rankValues[this.index] = this.rankValues[this.index - 1] + (ByteUtils.randomBelow(5) + 1);
            }
        }
        else
        {
            // Rows above the player are built upward from the player's value and rows below are
            // built downward. With playerRank 2 and value 25, row 1 gets 25 minus 1 to 5 and row 3
            // gets 25 plus 1 to 5.
            for (this.index = this.playerRank - 1; this.index >= 0; --this.index)
            {
                this.rankValues[this.index] = this.rankValues[this.index + 1] - (ByteUtils.randomBelow(5) + 1);
                if (this.rankValues[this.index] > 100)
                {
                    this.rankValues[this.index] = 100;
                }
            }

            for (this.index = this.playerRank + 1; this.index < 4; ++this.index)
            {
                this.rankValues[this.index] = this.rankValues[this.index - 1] + (ByteUtils.randomBelow(5) + 1);
            }
        }

        // State 0 selects the ranking panel in phase 4.
        this.state = 0;
    }

    /**
     * The soft keys toggle the hint at any time; other keys go to the current phase only while the
     * hint is hidden.
     */
    public void handleInput()
    {
        if (this.engine.pressedKey != DocomoUtil.KEY_INVALID)
        {
            // The left soft key opens the hint, and the key is consumed.
            if (this.engine.pressedKey == DocomoUtil.KEY_SOFT_LEFT)
            {
                this.eraseHint();
                this.showHint = true;
                this.engine.pressedKey = DocomoUtil.KEY_INVALID;
                if (!this.showHint)
                {
                    this.gameState.redrawMap = true;
                    this.gameState.redrawUnits = true;
                    this.gameState.redrawHud = true;
                    this.gameState.redrawBar = true;
                    this.gameState.redraw();
                }

            }
            else if (this.engine.pressedKey == DocomoUtil.KEY_SOFT_RIGHT)
            {
                // The right soft key closes the hint and repaints all four layers that the hint
                // box covered.
                this.eraseHint();
                this.showHint = false;
                this.engine.pressedKey = DocomoUtil.KEY_INVALID;
                if (!this.showHint)
                {
                    this.gameState.redrawMap = true;
                    this.gameState.redrawUnits = true;
                    this.gameState.redrawHud = true;
                    this.gameState.redrawBar = true;
                    this.gameState.redraw();
                }

            }
            else if (!this.showHint)
            {
                switch (this.countQ)
                {
                    case 2:
                        this.gameState.handleKeys();
                        break;
                    case 3:
                        // Input is ignored until more than five ticks after the result, so a key
                        // held from play does not skip it.
                        if ((this.engine.pressedKey == DocomoUtil.KEY_FIRE || this.engine.pressedKey == DocomoUtil.KEY_NUM5) && this.frame > 5)
                        {
                            // menuType 1 and 2 skip the panels and end at once.
                            if (this.engine.menuType != 2 && this.engine.menuType != 1)
                            {
                                this.countQ = 4;
                                this.engine.state.cursors[9].stepIndex = 0;
                                this.elapsed = 0;
                            }
                            else
                            {
                                this.endGame();
                            }
                        }
                        break;
                    case 4:
                        if (this.frame > 5 && this.engine.pressedKey == DocomoUtil.KEY_FIRE)
                        {
                            switch (this.state)
                            {
                                case -1:
                                case 1:
                                    this.endGame();
                                    break;
                                case 0:
                                    // Leaving the ranking shows the win or lose panel for mode and
                                    // saves the records.
                                    this.state = this.mode;
                                    this.engine.state.saveRecords();
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    default:
                        break;
                }

                // Every key reaching the phases is consumed, even one no phase used.
                this.engine.pressedKey = DocomoUtil.KEY_INVALID;
            }
        }
    }

    public void endGame()
    {
        if (this.state == 1)
        {
            // Only state 1 counts as a win; any other state reports -1.
            this.engine.lastResult = 1;
        }
        else
        {
            this.engine.lastResult = -1;
        }

        // The snapshot units and player are copied back first, then the score, combo and bonus
        // saved by the constructor, before resetGame.
        for (this.index = 0; this.index < 9; ++this.index)
        {
            this.gameState.units[this.index].copyFrom(this.savedUnits[this.index]);
        }

        this.gameState.player.copyFrom(this.savedPlayer);

        for (this.index = 0; this.index < 6; ++this.index)
        {
            this.savedUnits[this.index] = null;
        }

        this.savedPlayer = null;
        this.gameState.score = this.savedScore;
        this.gameState.combo = this.savedCombo;
        this.gameState.bonus = this.savedBonus;
        this.resetGame();
    }
}
