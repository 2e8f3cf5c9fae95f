/**
 * A timed push-the-cow minigame screen. initPhase runs in order: phase 2 loads images, sprites and
 * tables and fixes the weight class; phase 4 resets the fight values; phase 5 draws the scene.
 * updateFrame then runs a state machine keyed on fightState. State 0 is weight selection, 1 waits
 * for the first push, 2 fills a power gauge that drains each frame, 3 shows the result animation,
 * 4 shows a result panel, and 5 plays the animation for stage and then moves to nextStage. onKey
 * moves between these states and adds power, sharing power, stage, nextStage and the timer fields
 * with updateFrame.
 */
public class CowFightGame extends MenuScreen
{	
	/**
	 * Holds several tables in turn during phase 2, and from then on the cow-fight table whose
	 * bytes drive the per-frame power drain.
	 */
	BinaryReader	gameTable;
	/**
	 * tableOffset is the index in gameTable.data where the drain values for the chosen row start;
	 * onKey sets it when the fight begins.
	 */
	int				cursor2, tableOffset;
	
	/**
	 * Hundredths taken off subTimer each time drawTimer runs unpaused.
	 */
	int				timerStep;
	
	/**
	 * Set in phase 4 as 60 * 100 / 13 / 5, which integer division makes 92.
	 */
	int				maxTicks;
	
	int				spare;
	int				selection, minSelection, maxSelection, stage, padding;
	/**
	 * power is raw pushing strength; gaugeValue is power scaled to gaugeLength pixels against
	 * maxPower; barIndex and offset advance once per filled bar.
	 */
	int				timeLeft, subTimer, fightX, fightY, fightState, power, maxPower, barIndex, offset, gaugeLength, gaugeValue;
	byte			flag;
	
	int				slotWidth, targetValue;
	short[]			levelMap	= {0, 1, 2, 3, 4, 5, 5, 5, 5};
	/**
	 * Three bonus values from the item table, chosen by time left on a win in menu type 6.
	 */
	byte[]			rewards		= new byte[3];
	
	int				startX, startY, segmentSize;
	boolean			bonusActive, ready;
	/**
	 * nextStage is the stage animation to play after the current one ends; pushStage is the stage
	 * entered when pushing starts from fightState 1.
	 */
	int				bonusCounter, nextStage, pushStage, powerStep;

	public CowFightGame(GameScreen gameScreen)
	{
		super(gameScreen, true);
	}
	
	/**
	 * Cases are ordered with default first and each returns or breaks, so phases never run into
	 * one another.
	 */
	@SuppressWarnings("fallthrough")
	public void initPhase(int phase)
	{		
		System.out.println("MiniGame_CowFight !!! Init(int "+ phase + ")");
		
		switch (phase)
		{
		default:
			return;
		case 5:
			// Cells come in triples whose first entry is a frame index. Entries 0..11 are remapped
			// to the pair for the chosen weight class, keeping parity: with selection 2, even
			// frames become 4 and odd frames become 5.
			for (index = 0; index < game.sprites[0].cells.length; index += 3)
			{
				if (game.sprites[0].cells[index] >= 0 && game.sprites[0].cells[index] <= 11)
				{	
					if (game.sprites[0].cells[index] % 2 == 0)
						this.game.sprites[0].cells[index] = (short)(byte)(selection * 2);
					else
						this.game.sprites[0].cells[index] = (short)(byte)(selection * 2 + 1);
				}
			}
			drawSelectBase();
			drawTimer();
			drawHud();
			// Map placements are in 16-pixel tiles; subtracting camera and renderer offsets turns
			// them into screen coordinates for the crowd grid and the fight spot.
			cursor = game.mapRenderer.objectIndexOfPlacement(2);
			startX = this.game.mapRenderer.sprites[cursor + 1] * 16 - this.game.camX - this.game.mapRenderer.addx;
			startY = this.game.mapRenderer.sprites[cursor + 2] * 16 - this.game.camY - this.game.mapRenderer.addy + 30;
			cursor = this.game.mapRenderer.objectIndexOfPlacement(0);
			fightX = this.game.mapRenderer.sprites[cursor + 1] * 16 - this.game.camX - this.game.mapRenderer.addx;
			fightY = this.game.mapRenderer.sprites[cursor + 2] * 16 - this.game.camY - this.game.mapRenderer.addy - 8;
			game.state.drawAnim(game.state.cursors[13], 0, stage, fightX, fightY, true);
			game.state.cursors[15].stepIndex = 0;
			game.state.eventTimer = 0;
			drawRows(0);
			break;
		case 4:
			fightState = 0;
			timeLeft = 60;
			timerStep = 13;
			subTimer = 13;
			// 60 * 100 = 6000, divided by 13 gives 461, divided by 5 gives 92.
			maxTicks = timeLeft * 100 / timerStep / 5;
			barIndex = offset = frame = stage = 0;
			nextStage = 2;
			pushStage = 3;
			// With a 320-pixel screen the gauge is 217 pixels long, and segmentSize is 217 / 15 =
			// 14.
			gaugeLength = screenHeight - 103;
			segmentSize = gaugeLength / 15;
			ready = false;
			flag = 0;
			slotWidth = 15;
			maxPower = 300;
			power = 0;
			powerStep = 18;
			bonusActive = false;
			break;
		case 2:
			game.surface.loadData("5002");
			game.surface.createImagesFromData(72);
			this.game.setSpriteData(0, "MINIGAME_COWFIGHT", "MINIGAME_COWFIGHT_SPR", 0);
			menuType = game.menuType;
			hintText = DocomoUtil.getInsideText(787);
			int tableIndex = 0;
			
			switch (this.game.menuType)
			{
			case 1:
			case 2:
				// levelMap clamps the row to 0..5, so rows 5 to 8 all map to level 5.
				this.selection = this.levelMap[this.game.state.rowFor(this.game.params[0])];
				this.minSelection = this.maxSelection = this.selection;
				break;
			case 3:
				this.gameTable = new BinaryReader("IDH_EVENTMINIGAMERESULT_TABLE.HEX");
				// The year indexes a row of the event result table, capped at 7 so later years
				// reuse the last row.
				tableIndex = this.game.state.year - 2008;
				if (tableIndex > 7)
				{
					tableIndex = 7;
				}
				this.gameTable.seek(tableIndex);
				loadStats(this.gameTable);
				break;
			case 6:
				// Item record layout: a short mapped to a level, one skipped byte, then the three
				// reward bytes.
				this.gameTable = new BinaryReader("COWITEMMINIGAME_TABLE.HEX");
				this.gameTable.position = 0;
				this.gameTable.seek(this.game.params[0]);
				short levelValue = this.levelMap[this.game.state.rowFor(this.gameTable.readShort())];
				this.selection = levelValue;
				this.minSelection = levelValue;
				this.maxSelection = levelValue;
				this.gameTable.readByte();
				this.bonus = 0;
				for (index = 0; index < 3; ++index)
				{
					this.rewards[index] = this.gameTable.readByte();
				}

			// Case 6 runs into this empty default, which is harmless.
			default:
			}
			
			this.gameTable = new BinaryReader("MINIGAME_COWFIGHT_TABLE.HEX");
			// For the event, the row index picked above selects a byte at record 6 of the
			// cow-fight table, and that byte becomes the fixed weight class.
			if (this.game.menuType == 3)
			{
				this.gameTable.seek(6);
				tableIndex = this.gameTable.data[this.gameTable.position + tableIndex];
				this.selection = tableIndex;
				this.minSelection = tableIndex;
				this.maxSelection = tableIndex;
			}
			cursor2 = 0;
			tableOffset = 0;
		}
	}

	void drawSelectBase()
	{
		// Screens at least 320 wide use the landscape map, others the portrait one.
		if (screenWidth >= 320)
			game.drawMap("mini_game_fight_320_240.brm", 3, 2, true);
		else
			game.drawMap("mini_game_fight_240_320.brm", 3, 2, true);
		// The left panel is built in the back buffer: the frame, the timer box at y 5, the weight
		// box at y 28 and the gauge column from slotB = 51 down to the screen bottom.
		this.game.beginBackBuffer();
		game.surface.fillRectIfEnabled(0, 0, 46, screenHeight, 3221760);
		game.surface.fillRectIfEnabled(1, 1, 44, screenHeight - 2, 7561984);
		game.surface.fillRectIfEnabled(2, 2, 42, screenHeight - 4, 15189603);
		pageIndex = 5;
		this.slotA = 28;
		game.surface.fillRectIfEnabled(5, pageIndex, 36, 11, 3221760);
		game.surface.fillRectIfEnabled(4, pageIndex + 1, 38, 10, 3221760);
		game.surface.fillRectIfEnabled(4, pageIndex + 11, 38, 10, 9200417);
		game.surface.fillRectIfEnabled(5, pageIndex + 11, 36, 11, 9200417);
		game.surface.fillRectIfEnabled(5, this.slotA, 36, 11, 3221760);
		game.surface.fillRectIfEnabled(4, this.slotA + 1, 38, 10, 3221760);
		game.surface.fillRectIfEnabled(4, this.slotA + 11, 38, 10, 9200417);
		game.surface.fillRectIfEnabled(5, this.slotA + 11, 36, 11, 9200417);
		this.slotB = this.slotA + 23;
		game.surface.fillRectIfEnabled(4, this.slotB, 38, screenHeight - (this.slotB + 3), 3221760);
		game.surface.fillRectIfEnabled(3, this.slotB + 1, 40, screenHeight - (this.slotB + 5), 3221760);
		game.surface.fillRectIfEnabled(5, this.slotB + 23, 36, screenHeight - (this.slotB + 5 + 23), 7561984);
		for (index = 0; index < 3; ++index)
		{
			game.surface.drawImageClipped(72, 5 + 12 * index, 62, 12, 0, 12, 12);
		}
		game.surface.drawSprite(77, 22, pageIndex + 1, 0, 0, 23, 11, 17);
		game.surface.drawSprite(77, 22, this.slotA + 1, 23, 0, 23, 11, 17);
		game.surface.drawSprite(77, 46, this.slotB + 1, 47, 0, 73, 11, 17);
		// The gauge background is tiled every 5 pixels inside a clip so the last tile doesn't
		// spill past the bottom cap; the clip is reset before the caps are drawn.
		game.surface.setClip(10, this.slotB + 24 + 11, 25, screenHeight - 17 - this.slotB - 35);
		for (index = this.slotB + 24 + 11; index < screenHeight - 17; index += 5)
		{
			game.surface.drawSprite(73, 10, index, 0, 0, 25, 6, 20);
		}
		game.surface.setClip(0, 0, screenWidth, screenHeight);
		game.surface.drawImageClipped(80, 9, this.slotB + 24, 0, 0, 27, 14);
		game.surface.drawImageClipped(80, 9, screenHeight - 17 - 1, 0, 13, 27, 14);
		game.endBackBuffer();
		game.flushBuffer();
	}

	void restoreTimerTick()
	{
		// Gives back one timerStep, cancelling the decrement the next drawTimer call makes, so a
		// redraw costs no time.
		subTimer += timerStep;
	}

	public void unloadPhase(int phase)
	{
		switch (phase)
		{
		case 1:
			// Phase 1 drops the table data, so the table is only usable between load and this
			// unload.
			this.gameTable.data = null;
			this.gameTable = null;
			break;
		case 2:
			game.surface.clearImages(72, 82);
			this.game.sprites[0] = null;
			game.surface.clearSprites(0, 3);
			break;
		case 3:
			this.game.mapRenderer.releaseData();
			break;
		case 4:
			game.surface.clearImage(58);
			break;
		default:
			break;
		}
	}

	void drawRows(int rowKind)
	{
		// Clears everything to the right of the panel from 38 pixels above the first crowd row,
		// then clips drawing to that area.
		game.drawBufferedTile(46, startY - 38, screenWidth - 46, screenHeight - (startY - 38));
		this.game.surface.setClip(46, 0, screenWidth - 46, screenHeight);
		
		pageIndex = 0;
		game.animPlayer.queueBounds = false;
		// Crowd rows are 20 pixels apart and columns 26 apart. pageIndex counts rows, so every odd
		// row is shifted by 13 pixels, half a column, to stagger the crowd.
		for (countT = this.startY; countT < screenHeight + 40; countT += 20)
		{
			++pageIndex;
			for (index = this.startX; index < screenWidth + 20; index += 26)
			{
				switch (rowKind)
				{
				case -1:
					game.state.drawSprite(this.game.state.cursors[14], 0, 21, index + (pageIndex % 2 == 1 ? 13 : 0), countT, true);
					break;
				case 0:
					game.animPlayer.drawAnim(49, index + (pageIndex % 2 == 1 ? 13 : 0), countT, 0, false);
					break;
				case 1:
					game.state.drawSprite(this.game.state.cursors[14], 0, 20, index + (pageIndex % 2 == 1 ? 13 : 0), countT, true);
				}
			}
		}
		// The win (20) or lose (21) animation is advanced once after the whole grid so every
		// figure shows the same frame; rowKind 0 uses the animation player instead.
		if (rowKind != 0)
		{
			this.game.state.animator.nextFrame(this.game.state.cursors[14], 0, rowKind == -1 ? 21 : 20, true);
		}
		game.animPlayer.queueBounds = true;
		this.game.surface.setClip(0, 0, screenWidth, screenHeight);
	}

	void drawCows()
	{
		// pageIndex and slotA are forced to 0, so the offset terms below add nothing; the two
		// 44x22 areas above the cows are cleared first.
		pageIndex = 0;
		slotA = 0;
		game.drawBufferedTile(fightX - 18 - 20 - 8 - 13 + slotA, fightY - 102 + pageIndex, 44, 22);
		game.drawBufferedTile(fightX + 18 + 20 - 8 - 13 - slotA, fightY - 102 + pageIndex, 44, 22);
		
		// frame % 4 is 0 or 1 for one pose and 2 or 3 for the mirrored pose, so the cows swap
		// every two frames.
		if (frame % 4 <= 1)
		{
			game.surface.drawSprite(76, fightX - 18  - 20 + slotA, fightY - 80  + pageIndex, 0, 0, 16, 20, 33);
			game.surface.drawSprite(75, fightX - 18  - 21 + slotA, fightY - 80 - 9  + pageIndex, 0, 20, 7, 8, 33);
			game.surface.drawSprite(76, fightX + 18  + 20 - slotA, fightY - 80 + pageIndex, 0, 20, 16, 18, 33);
			game.surface.drawSprite(75, fightX + 18  + 20 - slotA, fightY - 80 - 7 + pageIndex, 7, 20, 7, 8, 33);
			game.surface.drawSprite(75, fightX + 18 + 20 - 7 - slotA, fightY - 80  + pageIndex, 0, 0, 13, 19, 40);
			game.surface.drawSprite(75, fightX + 18 + 20 + 7 - slotA, fightY - 80 + pageIndex, 13, 0, 13, 19, 36);
		}
		else
		{
			game.surface.drawSprite(76, fightX - 18 - 20 + slotA, fightY - 80 + pageIndex, 0, 20, 16, 18, 33);
			game.surface.drawSprite(75, fightX - 18 - 21 + slotA, fightY - 80 - 7 + pageIndex, 0, 20, 7, 8, 33);
			game.surface.drawSprite(75, fightX - 18 - 20 - 7 + slotA, fightY - 80 + pageIndex, 0, 0, 13, 19, 40);
			game.surface.drawSprite(75, fightX - 18 - 20 + 7 + slotA, fightY - 80 + pageIndex, 13, 0, 13, 19, 36);
			game.surface.drawSprite(76, fightX + 18 + 20 - slotA, fightY - 80 + pageIndex, 0, 0, 16, 20, 33);
			game.surface.drawSprite(75, fightX + 18 + 20 - slotA, fightY - 80 - 9 + pageIndex, 7, 20, 7, 8, 33);
		}
	}

	public void updateFrame()
	{
		if (showHint)
		{
			drawHintBox();
			return;
		}
		// Each frame first restores the left 240 pixels from the buffer, then the current state
		// draws on top.
		game.drawBufferedTile(0, 0, 240, screenHeight);
		
		++frame;
		
		switch (fightState)
		{
		// Selection screen: the stage animation plus a weight label showing (selection + 1) * 100.
		case 0:
			game.flushQueue();
			game.state.drawAnim(game.state.cursors[13], 0, stage, fightX, fightY, true);
			game.surface.drawLoadedImage(74, fightX, fightY - 70, 17);
			game.surface.drawSprite(75, fightX - 18, fightY - 67, 14, 19, 6, 9, 24);
			game.surface.drawSprite(75, fightX + 18, fightY - 67, 20, 19, 6, 9, 20);
			game.surface.drawIntAutoCentered(7, fightX, fightY - 67, 6, 7, 1, (selection + 1) * 100);
			break;
		case 1:
			game.flushQueue();
			drawTimer();
			drawCows();
			game.state.drawAnim(game.state.cursors[13], 0, stage, fightX, fightY, true);
			break;
		case 2:
			game.flushQueue();
			// power drains each frame by the table value for the current bar
			if (!game.paused){
				power -= this.gameTable.data[tableOffset + offset];
			}
			// power is kept in 0..maxPower + 20 (0..320 after phase 4), so a little overfill is
			// allowed; gaugeValue can then exceed gaugeLength until drawGauge clamps it.
			if (power <= 0)
			{
				power = 0;
			}
			else if (power > maxPower + 20)
			{
				power = maxPower + 20;
			}
			// Example: power 150 with maxPower 300 and gaugeLength 217 gives 150 * 217 / 300 = 108
			// pixels.
			gaugeValue = power * gaugeLength / maxPower;
			drawCows();
			game.state.drawAnim(game.state.cursors[13], 0, stage, fightX, fightY, true);
			drawTimer();
			drawGauge();
			// drawGauge has just clamped gaugeValue, so a full gauge compares equal here. The
			// gauge must stay full: at a count of 15 the stage 12 animation plays, and past 30 the
			// fight is won through stage 15 to 17.
			if (bonusActive)
			{
				if (!game.paused){
					++bonusCounter;
				}
				if (gaugeValue == gaugeLength)
				{
					drawBonusIcons();
					if (bonusCounter > 30)
					{
						fightState = 5;
						game.state.cursors[13].stepIndex = 0;
						stage = 15;
						nextStage = 17;
						break;
					}
					if (bonusCounter == 15)
					{
						fightState = 5;
						stage = 12;
						nextStage = 13;
						game.state.cursors[13].stepIndex = 0;
					}
				}
				else
				{
					// Letting the gauge drop while the bonus runs erases the bonus icons, resets
					// the counter and plays stage 14 before returning to pushing at stage 11.
					game.drawBufferedTile(5, 62, 36, 12);
					bonusActive = false;
					bonusCounter = 0;
					fightState = 5;
					stage = 14;
					nextStage = 11;
					game.state.cursors[13].stepIndex = 0;
				}
			}
			else if (gaugeValue >= gaugeLength)
			{
				// A filled bar outside the bonus advances the stage. From the start, one push at
				// stage 3 that fills the bar gives stage 4, nextStage 5 and pushStage 6. Then the
				// gauge empties and the next bar's colour and drain value are used.
				game.drawBufferedTile(fightX - 18 - 20 - 8 - 13, fightY - 102, 44, 22);
				game.drawBufferedTile(fightX + 18 + 20 - 8 - 13, fightY - 102, 44, 22);
				game.state.cursors[13].stepIndex = 0;
				
				if(stage == 13){
					bonusActive = true;
					bonusCounter = 0;
					offset = 4;
				} else {
					stage++;
				}
				
				if (stage < 9)
				{
					nextStage = stage + 1;
					pushStage = stage + 2;
					fightState = 5;
					gaugeValue = power = 0;
					++barIndex;
					++offset;
					game.drawBufferedTile(15, 86, 15, gaugeLength);
				}
				else
				{
					fightState = 5;
					// Filling at stage 9 reaches 10, which resets the gauge and goes straight on
					// to pushing at 11. Filling at 11 reaches 12, which sets power to full before
					// the bonus stage 13.
					if (stage == 10)
					{
						game.drawBufferedTile(15, 86, 15, gaugeLength);
						nextStage = 11;
						gaugeValue = power = 0;
						++barIndex;
						++offset;
					}
					else if (stage == 12)
					{
						nextStage = 13;
						bonusCounter = 0;
						power = maxPower;
					}
				}
			}
			break;
		case 3:
			game.flushQueue();
			// Result animation: stage 16 is a loss, and every other stage here counts as a win,
			// with matching crowd animation and icon.
			drawBonusIcons();
			eraseIcon(centerX, centerY);
			game.state.drawAnim(game.state.cursors[13], 0, stage, fightX, fightY, true);
			if (stage == 16)
			{
				dismissIntro(-1);
				drawRows(-1);
				drawLoseIcon(centerX, centerY);
			}
			else
			{
				dismissIntro(1);
				drawRows(1);
				drawWinIcon(centerX, centerY);
			}
			break;
		case 4:
			this.game.flushQueue();
			drawBonusIcons();
			game.state.drawAnim(game.state.cursors[13], 0, stage, fightX, fightY, true);
			if (stage == 16)
				drawRows(-1);
			else
				drawRows(1);
			// state chooses the panel: -1 loss, 1 win, 0 the event ranking built by rollScores.
			switch (state)
			{
			case -1:
				drawPanel(81, centerX, centerY, 120, 140, this.menuType == 3 ? 2 : -1, 4864272);
				if (menuType != 3)
					drawLoseIcon(centerX, centerY + 20 - 70);
				drawSummary(DocomoUtil.getInsideText(105), true);
				game.state.drawAnim(game.state.cursors[15], 0, 22, centerX, centerY + 70 - 15, true);
				break;
			case 0:
				drawPanel(81, centerX, centerY, 120, 140, 0, 4864272);
				this.game.surface.fillRectIfEnabled(centerX - 60 + 6, centerY - 70 + 28, 108, game.lineHeight + 3, 204077);
				this.game.drawThreeLines(DocomoUtil.getInsideText(788), DocomoUtil.getInsideText(82), DocomoUtil.getInsideText(789), centerX - 60 + 17, centerX - 60 + 55, centerX - 60 + 95, centerY - 70 + 31, 17);
				this.slotB = centerX - 60 + 10;
				// The highlight bar sits on the player's row: one header line plus playerRank
				// lines below the title.
				slotC = centerY - 70 + 31 + (game.lineHeight + 3) * (playerRank + 1);
				slotD = 101;
				this.slotE = game.lineHeight + 3;
				this.game.surface.fillRectIfEnabled(this.slotB, slotC, slotD, slotE, 12012662);
				
				for (index = 0; index < 4; ++index)
				{
					game.drawTwoLines(1 + index + "", rankNames[index], centerX - 60 + 17, centerX - 60 + 55, centerY - 70 + 31 + 3 + (game.lineHeight + 3) * (index + 1), 17, 17);
					// After a loss in the ranking, the player's row shows a text instead of a
					// weight.
					if (playerRank == index && mode == -1)
					{
						game.drawHangul(DocomoUtil.getInsideText(791), centerX - 60 + 95, centerY - 70 + 31 + 3 + (game.lineHeight + 3) * (index + 1), 17);
					}
					else
					{
						game.drawHangul(rankValues[index] + "kg", centerX - 60 + 95, centerY - 70 + 31 + 3 + (game.lineHeight + 3) * (index + 1), 17);
					}
				}
				this.game.surface.setClip(this.slotB, slotC, slotD, this.slotE);

				// The four edge images are drawn 0 or 2 pixels out on alternate frames and clipped
				// to the bar, which makes its border flicker.
				if (frame % 2 == 0)
				{
					cursor = 0;
				}
				else
				{
					cursor = 2;
				}
				this.game.surface.drawLoadedImage(68, this.slotB - cursor, slotC, 20);
				this.game.surface.drawLoadedImage(68, this.slotB - cursor, slotC + this.slotE - 1, 20);
				this.game.surface.drawLoadedImage(69, this.slotB, slotC - cursor, 20);
				this.game.surface.drawLoadedImage(69, this.slotB + slotD - 1, slotC - cursor, 20);
				this.game.surface.setClip(0, 0, screenWidth, screenHeight);
				break;
			case 1:
				drawPanel(81, centerX, centerY, 120, 140, this.menuType == 3 ? 1 : -1, 4864272);
				if (menuType != 3)
					drawWinIcon(centerX, centerY + 20 - 70);
				drawInfo(DocomoUtil.getInsideText(105));
				game.state.drawAnim(game.state.cursors[15], 0, 23, centerX, centerY + 70 - 15, true);
			}
			break;
		case 5:
			game.flushQueue();
			// While heading to a loss the timer isn't drawn. That keeps the -1 values set by the
			// timeout below, which would otherwise turn back into 0 and 0 and set off the timeout
			// again.
			if (nextStage != 16)
			{
				drawTimer();
			}
			// Nothing changes until drawAnim returns true for the current stage; then nextStage
			// decides the new state.
			if (game.state.drawAnim(game.state.cursors[13], 0, stage, fightX, fightY, false))
			{
				game.state.cursors[13].stepIndex = 0;
				if (nextStage == 17 || nextStage == 16)
				{
					if (nextStage == 17)
					{
						// A win (17) becomes a loss (16) when selection is below targetValue.
						if (selection < targetValue)
						{
							nextStage = 16;
						}
						if (game.menuType == 6 && nextStage == 17)
						{
							// Item rewards scale with time left: 30 seconds or more gives
							// rewards[2], 20 to 29 gives rewards[1], less gives rewards[0].
							if (timeLeft >= 30)
							{
								this.bonus = rewards[2];
							}
							else if (timeLeft >= 20)
							{
								this.bonus = rewards[1];
							}
							else
							{
								this.bonus = rewards[0];
							}
						}
					}
					fightState = 3;
					// All animation cursors restart, and frame is zeroed so onKey can wait a few
					// frames before confirming.
					for (index = 0; index < game.state.cursors.length; ++index)
					{
						game.state.cursors[index].stepIndex = 0;
					}
					game.drawBufferedTile(fightX - 18 - 20 - 8 - 13, fightY - 102, 44, 22);
					game.drawBufferedTile(fightX + 18 + 20 - 8 - 13, fightY - 102, 44, 22);
					frame = 0;
				}
				else if (nextStage >= 11)
				{
					if (nextStage == 13)
					{						
						bonusActive = true;
						offset = 4;
					}
					fightState = 2;
				}
				else
				{
					fightState = 1;
				}
				stage = nextStage;
			}
			break;
		default:
			break;
		}
		// Timeout fires once, when both counters reach 0. Setting them to -1 stops it repeating,
		// then the loss runs through stage 15 to 16.
		if (this.timeLeft == 0 && subTimer == 0)
		{
			game.drawBufferedTile(fightX - 18 - 20 - 8 - 13, fightY - 102, 44, 22);
			game.drawBufferedTile(fightX + 18 + 20 - 8 - 13, fightY - 102, 44, 22);
			game.drawBufferedTile(15, 86, 15, gaugeLength);
			timeLeft = subTimer = -1;
			fightState = 5;
			game.state.cursors[13].stepIndex = 0;
			stage = 15;
			nextStage = 16;
		}
		drawHud();
	}

	public void drawBonusIcons()
	{
		// Icons light up as bonusCounter reaches 12, 19 and 26, one per 7 counts after the first
		// 5.
		slotD = 7;
		if (bonusCounter >= slotD + 5)
		{
			game.surface.drawImageClipped(72, 5, 62, 0, 0, 12, 12);
		}
		if (bonusCounter >= slotD * 2 + 5)
		{
			game.surface.drawImageClipped(72, 17, 62, 0, 0, 12, 12);
		}
		if (bonusCounter >= slotD * 3 + 5)
		{
			game.surface.drawImageClipped(72, 29, 62, 0, 0, 12, 12);
		}
	}

	public void rollScores()
	{
		// rankValues[playerRank] holds the player's weight; entries above it are heavier and entries below
		// it lighter, each differing from its neighbour by 1 to 5 kg, so the list stays strictly
		// descending.
		playerRank = placePlayer(game.dollarText);
		// Example: selection 2 with playerRank 1 gives 300 for the player, 301..305 above and each
		// lower entry 1 to 5 less than the one before.
		this.rankValues[playerRank] = (selection + 1) * 100;
		if (playerRank == 0)
		{
			for (index = 1; index < 4; ++index)
			{
				this.rankValues[index] = this.rankValues[index - 1] - (ByteUtils.randomBelow(5) + 1);
			}
		}
		else
		{
			for (index = playerRank - 1; index >= 0; --index)
			{
				this.rankValues[index] = this.rankValues[index + 1] + (ByteUtils.randomBelow(5) + 1);
			}
			for (index = playerRank + 1; index < 4; ++index)
			{
				this.rankValues[index] = this.rankValues[index - 1] - (ByteUtils.randomBelow(5) + 1);
			}
		}
		// Moves the result panel to the ranking view.
		state = 0;
	}

	void drawHud()
	{
		// Clears the weight box and writes (selection + 1) * 100, for example 300 for selection 2.
		game.surface.fillRectIfEnabled(4, 39, 38, 10, 9200417);
		game.surface.drawIntAutoCentered(7, 22, 41, 6, 7, 1, (selection + 1) * 100);
	}

	void drawTimer()
	{
		game.surface.fillRectIfEnabled(4, 16, 38, 10, 9200417);
		game.surface.drawSprite(73, 20, 19, 25, 0, 4, 5, 20);

		if (!game.paused){
			// The sub-second counter runs 0..99 and loses timerStep per frame; on wrap it adds 100
			// and takes one whole second. game.paused freezes the clock.
			subTimer -= timerStep;
		}
		// Example with timerStep 13 from 60 and 13: 13 becomes 0, then -13 wraps to 87 with
		// timeLeft 59. Going below 0 seconds pins both counters at 0.
		if (subTimer < 0)
		{
			subTimer += 100;
			--timeLeft;
			if (timeLeft < 0)
			{
				timeLeft = 0;
				subTimer = 0;
			}
		}
		// Values under 10 get a leading zero drawn to their left so both fields always show two
		// digits.
		if (timeLeft < 10)
		{
			game.surface.drawIntRight(7, 12, 18, 6, 7, 1, 0);
		}
		game.surface.drawIntRight(7, 19, 18, 6, 7, 1, timeLeft);
		if (subTimer < 10)
		{
			game.surface.drawIntRight(7, 31, 18, 6, 7, 1, 0);
		}
		game.surface.drawIntRight(7, 38, 18, 6, 7, 1, subTimer);
	}

	void drawGauge()
	{
		// Caps the fill at the gauge length, which also lets updateFrame test for a full gauge
		// with equality.
		if (gaugeValue >= gaugeLength)
		{
			gaugeValue = gaugeLength;
		}
		game.drawBufferedTile(15, 89, 15, gaugeLength - 4);
		game.surface.setClip(15, 89, 15, gaugeLength - 4);
		// The top of the fill sits at 86 + gaugeLength - gaugeValue, for example 86 + 217 - 108 =
		// 195. Its head sprite is drawn 6 pixels higher and alternates between two 9-pixel rows
		// each frame. Column 15 * barIndex picks each bar's colours.
		if (frame % 2 == 0)
		{
			game.surface.drawImageClipped(79, 15, 86 + gaugeLength - gaugeValue - 9 + 3, 15 * barIndex, 0, 15, 9);
		}
		else
		{
			game.surface.drawImageClipped(79, 15, 86 + gaugeLength - gaugeValue - 9 + 3, 15 * barIndex, 9, 15, 9);
		}
		// The body is tiled in 5-pixel strips from the fill top down to the gauge bottom, clipped
		// so the strips stop inside the gauge.
		game.surface.setClip(15, 86 + gaugeLength - gaugeValue + 3, 15, gaugeValue - 4);
		for (index = 86 + gaugeLength - gaugeValue; index < 86 + gaugeLength; index += 5)
		{
			game.surface.drawImageClipped(79, 15, index, 15 * barIndex, 18, 15, 5);
		}
		game.surface.setClip(0, 0, screenWidth, screenHeight);
	}
	
	@SuppressWarnings("fallthrough")
	public void onKey()
	{
		// The soft keys show or hide the hint box and consume the key. Hiding it redraws the
		// crowd, timer and weight, and adds one timerStep first so the redraw doesn't take time
		// off the clock.
		if (game.pressedKey == DocomoUtil.KEY_SOFT_LEFT)
		{
			eraseHint();
			showHint = true;
			game.pressedKey = DocomoUtil.KEY_INVALID;
			if (!showHint && (fightState < 3 || fightState == 5))
			{
				drawRows(0);
			}
			if (!showHint)
			{
				subTimer += timerStep;
				drawTimer();
				drawHud();
			}
		}
		if (game.pressedKey == DocomoUtil.KEY_SOFT_RIGHT)
		{
			eraseHint();
			showHint = false;
			game.pressedKey = DocomoUtil.KEY_INVALID;
			if (!showHint && (fightState < 3 || fightState == 5))
			{
				drawRows(0);
			}
			if (!showHint)
			{
				subTimer += timerStep;
				drawTimer();
				drawHud();
			}
		}
		if (game.pressedKey == DocomoUtil.KEY_INVALID)
		{
			return;
		}
		// While the hint is shown, all other keys are ignored.
		if (showHint)
		{
			return;
		}
		
		switch (fightState)
		{
		case 0:
			
			switch (game.pressedKey)
			{
			case DocomoUtil.KEY_NUM4:
			case DocomoUtil.KEY_LEFT:
				// Left and right move the weight class within minSelection..maxSelection; every
				// key here then remaps the sprite frames and redraws the weight.
				selection--;
				if (selection < minSelection)
				{
					selection = minSelection;
				}
				break;
			case DocomoUtil.KEY_NUM5:
			case DocomoUtil.KEY_FIRE:
				fightState = 5;
				++stage;
				pageIndex = 5;
				// Records 0..5 are tried in order, and the first whose first byte is at least a
				// ByteUtils.randomBelow(6) roll ends the loop. The next byte read, the one after
				// that first byte, is subtracted from selection, clamped at 0, to pick the row.
				for (index = 0; index < 6; ++index)
				{
					this.gameTable.seek(index);
					slotA = this.gameTable.readByte();
					if (ByteUtils.randomBelow(6) <= slotA)
					{
						pageIndex = index;
						break;
					}
				}
				slotA = selection - this.gameTable.readByte();
				if (slotA < 0)
				{
					slotA = 0;
				}
				slotB = slotA;
				// The drain values for that row start 3 bytes into its record; updateFrame reads
				// them at tableOffset + offset.
				this.gameTable.seek(slotB);
				this.gameTable.position += 3;
				tableOffset = this.gameTable.position;
				game.drawBufferedTile(fightX - 24, fightY - 70, 48, 15);
				break;
			case DocomoUtil.KEY_NUM6:
			case DocomoUtil.KEY_RIGHT:
				selection++;
				if (selection > maxSelection)
				{
					selection = maxSelection;
				}
			}
			for (index = 0; index < game.sprites[0].cells.length; index += 3)
			{
				if (game.sprites[0].cells[index] >= 0 && game.sprites[0].cells[index] <= 11)
				{
					if (game.sprites[0].cells[index] % 2 == 0)
					{
						this.game.sprites[0].cells[index] = (short)(byte)(selection * 2);
					}
					else
					{
						this.game.sprites[0].cells[index] = (short)(byte)(selection * 2 + 1);
					}
				}
			}
			drawHud();
			
			break;
		case 1:
			// Any of the four push keys starts the push: state 2 at stage pushStage.
			if (this.game.pressedKey == DocomoUtil.KEY_NUM1 || this.game.pressedKey == DocomoUtil.KEY_NUM3 || this.game.pressedKey == DocomoUtil.KEY_LEFT || this.game.pressedKey == DocomoUtil.KEY_RIGHT)
			{
				game.state.cursors[13].stepIndex = 0;
				fightState = 2;
				stage = pushStage;
			}
			break;
		case 2:
			switch (this.game.pressedKey)
			{
			case DocomoUtil.KEY_NUM3:
			case DocomoUtil.KEY_RIGHT:
				// Both arrow/number pairs add the same power per press; returning early skips the
				// shared pressedKey reset at the end.
				power += powerStep;
				game.pressedKey = DocomoUtil.KEY_INVALID;
				return;
			case DocomoUtil.KEY_NUM1:
			case DocomoUtil.KEY_LEFT:
				power += powerStep;
				game.pressedKey = DocomoUtil.KEY_INVALID;
				return;
			default:
				game.pressedKey = DocomoUtil.KEY_INVALID;
				return;
			}
		case 3:
			// frame was zeroed on entering state 3, so the result stays on screen for a few frames
			// before it can be confirmed.
			if ((this.game.pressedKey == DocomoUtil.KEY_FIRE || this.game.pressedKey == DocomoUtil.KEY_NUM5) && frame > 5)
			{
				fightState = 4;
				// mode is set before rollScores so lastResult and state see it.
				if (stage == 16)
				{
					mode = -1;
				}
				else
				{
					mode = 1;
				}
				game.lastResult = mode;
				if(menuType != 3)
					this.state = mode;
				else
					rollScores();
				
				// A loss applies a cost and a win a gain through the base class. Menu types 1, 3
				// and 6 also update counter 0 on a win or counter 1 on a loss, and menu type 1
				// leaves at once.
				if (stage == 16)
				{
					applyCost(6);
				}
				else
				{
					applyGain(6);
				}
				if ((menuType == 6 || menuType == 3) || menuType == 1)
				{
					if (mode == 1)
					{
						adjustCounter(0);
					}
					else
					{
						adjustCounter(1);
					}
				}
				if (menuType == 1)
				{
					resetGame();
				}
			}
			break;
		case 4:
			if (game.pressedKey == DocomoUtil.KEY_FIRE)
			{
				// On the win or loss panel, fire leaves the game. On the ranking it switches to
				// the win or loss panel and saves the records.
				switch (state)
				{
				case -1:
				case 1:
					resetGame();
					break;
				case 0:
					state = mode;
					this.game.state.saveRecords();
				}
			}
			break;
		default:
			break;
		}
		// Every path that reaches here consumes the key, so it is handled only once.
		game.pressedKey = DocomoUtil.KEY_INVALID;
	}
}
