/**
 * Runs a track-routing minigame. Staged setup loads images and a table row, then reads the map's
 * object records to build targets, rotatable pieces and the start, entry and exit points. Each
 * frame, movers spawn at the start point and follow the direction nibbles in the map's collision
 * data, while number keys rotate pieces by rewriting their map cell. setupPhase steps 1 to 4 must
 * run in order, since each sizes or fills arrays the next reads; releasePhase frees image, map and
 * sprite resources step by step. When every required mover has spawned and gone, the percent that
 * hit a matching target is compared with passScore to set win or lose.
 */
public class DirectMinigame extends MenuScreen {

	/**
	 * Screen positions of each spawned mover, indexed by spawn order; sized to requiredCount in
	 * setup step 3.
	 */
	int[] xPositions;
	int[] yPositions;
	/**
	 * Type of each mover, drawn from targetTypes at spawn; a hit needs it to equal the target id /
	 * 100.
	 */
	byte[] moverTypes;
	/**
	 * Mover state: -2 means not spawned or removed, 0 means moving, 4 and 5 mean it went on past a
	 * matching or non-matching target; only states of 0 and above move.
	 */
	byte[] moverStates;
	/**
	 * Direction each mover used last frame, reused between tile boundaries; codes 8, 9, 10 and 12
	 * move right, up, down and left in updateSprites.
	 */
	byte[] prevDirections;
	/**
	 * id / 100 of each target in map order, the pool spawnPiece picks mover types from.
	 */
	byte[] targetTypes;
	int targetTypeCount;
	int[] pieceX;
	int[] pieceY;
	/**
	 * Current direction of each piece, the high nibble of its map cell; pieceOrigDirections holds
	 * the low nibble, which rotatePiece skips when turning.
	 */
	byte[] pieceDirections;
	byte[] pieceOrigDirections;
	/**
	 * Map id of each piece; id / 10 chooses the rotation set in rotatePiece, and id % 10 is both
	 * the number key that selects it and its pieceFlags row.
	 */
	int[] pieceIds;
	int[] targetX;
	int[] targetY;
	int[] targetIds;
	/**
	 * Map cell of each target as column + row * map width, matched by hasTargetAt.
	 */
	int[] targetTileIndexes;
	/**
	 * Target animation state: -1 idle, 0 to 3 the hit animation, 10 to 13 the miss animation, -9
	 * finished; drawScene advances it once per frame.
	 */
	byte[] targetStates;
	byte[] targetFlags;
	int startX;
	int startY;
	/**
	 * Number of movers to spawn in the round, from the table row or params[1] in menuType 5; it
	 * also divides the progress bar width, so it must be above zero.
	 */
	int requiredCount;
	/**
	 * Pixels moved per frame; set to 4 in step 4, which divides the 16 px tile, so movers that
	 * start on a tile land exactly on later tile boundaries.
	 */
	int moveSpeed;
	byte[] digits;
	int anchorX;
	int exitX;
	int exitY;
	int entryX;
	int entryY;
	/**
	 * Per piece, indexed by id % 10: 1 where the map cell above [0], below [1] or right [3] has
	 * negative collision data, which draws an arrow there during the intro.
	 */
	int[][] pieceFlags;
	String mapName;
	/**
	 * 1 intro, 2 play, 3 result panel, 4 win or lose icon, 5 tutorial text.
	 */
	byte phase;
	boolean entryAnimDone = true;
	/**
	 * When true, drawHud redraws the progress bar; set by setup, each spawn, closing the hint and
	 * ending the tutorial.
	 */
	boolean dirty;
	int hitCount;
	int tickCounter;
	/**
	 * Movers that reached a target of their own type, or any target while GameCanvas.forceHit is
	 * 1.
	 */
	int solvedCount;
	int baseX;
	int blinkTimer;
	int frameCount;
	/**
	 * Frames to wait between spawns, from the table, and frames counted since the last spawn.
	 */
	int spawnDelay;
	int spawnTimer;
	/**
	 * Scratch values shared by the drawing and update loops and overwritten freely within them.
	 */
	int tempX;
	int tempY;
	int tempKind;
	int tempLow;
	int tempTile;
	/**
	 * Reused: counts targets in setup step 4, then counts spawned movers during play after being
	 * reset to 0 at the end of that step.
	 */
	int totalCount;
	/**
	 * Reused: level offset in step 2, piece count in step 4, then the lowest mover index that may
	 * still be live, so the mover loops start there.
	 */
	int firstActive;
	int selection;
	int spacing;
	int stage;
	boolean flagLong;
	public DirectMinigame(GameScreen s) {
		super(s,
				true);
	}
	/**
	 * Frees resources one step per call: the image ranges from 72 and 77, then the map data, then
	 * sprite slot 0 and sprites 0 to 2, then image 58; other step numbers do nothing.
	 */
	public void releasePhase(int step) {
		switch (step) {
		case 1:
			this.game.surface.clearImages(72, 76);
			this.game.surface.clearImages(77, 78);
			break;
		case 2:
			this.game.mapRenderer.releaseData();
			break;
		case 3:
			this.game.sprites[0] = null;
			this.game.surface.clearSprites(0, 2);
			break;
		case 4: {
			this.game.surface.clearImage(58);

			break;
		}
		}
	}
	/**
	 * Loads the round in four calls that must come in order: 1 assets and pass score, 2 the table
	 * row, 3 the map and mover arrays, 4 the object scan and screen setup.
	 */
	public void setupPhase(int phase) {
		switch (phase) {
		case 1: {
			this.game.loadSounds(5, 0);
			this.game.surface.loadData("5004");
			this.game.surface.createImagesFromData(72);

			this.game.surface.loadData("6004");
			this.game.surface.createImagesFromData(77);
			// Sprite slot 0 is dropped before setSpriteData fills it again.
			if (this.game.sprites[0] != null) {
				this.game.sprites[0] = null;
			}

			this.game.setSpriteData(0, "MINIGAME_DIRECT",
					"MINIGAME_DIRECT", 0);

			// The cursor picks the resource set for this screen size. phase 2 adds it to the level
			// index to choose mapName.
			if (this.game.screenHeight <= 220 && this.game.screenWidth < 320) {
				this.cursor = 5;
			} else if (this.game.screenHeight > 240) {
				this.cursor = 10;
			} else if (this.game.screenWidth < 320) {
				this.cursor = 5;
			} else {
				this.cursor = 15;
			}

			// menuType picks the pass percentage: 80, 50 or 70 for types 1, 2 and 5; any other
			// type keeps the passScore already set.
			switch (this.game.menuType) {
			case 1:
				this.game.passScore = 80;
				break;
			case 2:
				this.game.passScore = 50;
				break;
			case 5:
				this.game.passScore = 70;
				break;
			}

			// Hint text joins a fixed text with passScore and its suffix.
			this.hintText = this.game.state
					.concat(DocomoUtil.getInsideText(829),
							this.game.state.numberWithSuffix(this.game.passScore, DocomoUtil.getInsideText(830)));
			break;
		}
		case 2: {
			// The table row for params[0] gives the level offset, the spawn delay and, except in
			// menuType 5, the required mover count, read as bytes in that order.
			BinaryReader r = new BinaryReader("IDH_DIRECTMINIGAME_TABLE.HEX");
			r.seek(this.game.state.rowFor(this.game.params[0]));
			this.firstActive = r.readByte();
			this.spawnDelay = r.readByte();

			if (this.game.menuType == 5) {
				this.requiredCount = this.game.params[1];
			} else {
				this.requiredCount = r.readByte();
			}

			// Example: with cursor 10 and level offset 2, mapName is entry 12 of
			// miniGameResourceNames.
			this.mapName = StringTable.miniGameResourceNames[this.cursor
					+ this.firstActive];
			r = null;
			break;
		}
		case 3: {
			this.game.drawMap(this.mapName, 3,
					3, true);

			// Mover arrays are sized to requiredCount from step 2, and spawnPiece stops once that
			// many exist.
			this.xPositions = new int[this.requiredCount];
			this.yPositions = new int[this.requiredCount];
			this.moverTypes = new byte[this.requiredCount];
			this.moverStates = new byte[this.requiredCount];
			this.prevDirections = new byte[this.requiredCount];
			this.digits = new byte[6];

			// -2 marks every slot as not yet spawned, so updateSprites, drawStatuses and the end
			// check treat it as empty.
			for (this.index = 0; this.index < this.requiredCount; this.index++) {
				this.moverStates[this.index] = -2;
			}

			this.frameCount = 0;
			break;
		}
		case 4: {
			this.entryAnimDone = true;
			this.dirty = true;
			this.selection = 0;
			this.moveSpeed = 4;
			this.solvedCount = 0;
			this.phase = 1;
			this.totalCount = 0;
			this.firstActive = 0;
			this.temp = 0;

			// map object records are 5 ints wide: type, column, row, ...
			for (this.index = 0; this.index < this.game.mapRenderer.sprites.length; this.index += 5) {
				// Ids of 100 and above are targets and 10 to 99 are pieces; this first pass only
				// counts them so the arrays below can be sized.
				if (this.game.mapRenderer.sprites[this.index] >= 100) {
					this.totalCount++;
				} else if (this.game.mapRenderer.sprites[this.index] >= 10) {
					this.firstActive++;
				}
			}

			this.targetTypes = new byte[this.totalCount];

			for (this.index = 0; this.index < this.game.mapRenderer.sprites.length; this.index += 5) {
				if (this.game.mapRenderer.sprites[this.index] >= 100) {
					// A target's type is its id / 100; for example, id 301 gives type 3.
					this.targetTypes[this.temp] = (byte) (this.game.mapRenderer.sprites[this.index] / 100);
					this.temp++;
				}
			}

			// targetTypeCount equals the number of targets, so spawnPiece picks among all of them.
			this.targetTypeCount = this.temp;

			this.pieceX = new int[this.firstActive];
			this.pieceY = new int[this.firstActive];
			this.pieceDirections = new byte[this.firstActive];
			this.pieceIds = new int[this.firstActive];
			this.pieceOrigDirections = new byte[this.firstActive];
			this.pieceFlags = new int[this.firstActive][4];

			this.targetIds = new int[this.totalCount];
			this.targetX = new int[this.totalCount];
			this.targetY = new int[this.totalCount];
			this.targetTileIndexes = new int[this.totalCount];
			this.targetStates = new byte[this.totalCount];
			this.targetFlags = new byte[this.totalCount];

			// -1 marks every target idle, which allTargetsDone accepts as done.
			this.game.fillByteArray(this.targetStates, -1);
			// The counters are zeroed so the next pass can use them as fill positions.
			this.totalCount = 0;
			this.firstActive = 0;

			for (this.index = 0; this.index < this.game.mapRenderer.sprites.length; this.index += 5) {
				if (this.game.mapRenderer.sprites[this.index] >= 100) {
					this.targetIds[this.totalCount] = this.game.mapRenderer.sprites[this.index];
					// Tile column and row become screen pixels: 16 px per tile, minus the camera
					// and map offsets. For example, column 5 with camX 0 and addx 8 gives
					// 72.
					this.targetX[this.totalCount] = this.game.mapRenderer.sprites[this.index + 1]
							* 16 - this.game.camX - this.game.mapRenderer.addx;
					this.targetY[this.totalCount] = this.game.mapRenderer.sprites[this.index + 2]
							* 16 - this.game.camY - this.game.mapRenderer.addy;
					// Example: column 5, row 2 in a map 15 wide gives cell 35.
					this.targetTileIndexes[this.totalCount] = this.game.mapRenderer.sprites[this.index + 1]
							+ this.game.mapRenderer.sprites[this.index + 2] * this.game.mapRenderer.width;
					this.totalCount++;
				} else if (this.game.mapRenderer.sprites[this.index] >= 10) {
					// The piece's cell packs the current direction in the high nibble and the
					// original in the low nibble; a value of 168 gives direction 10 and original
					// 8.
					this.temp = this.game.mapRenderer.getMapColisionData(this.game.mapRenderer.sprites[this.index + 1],
							this.game.mapRenderer.sprites[this.index + 2]);
					this.pieceOrigDirections[this.firstActive] = (byte) (this.temp & 0xf);
					this.pieceDirections[this.firstActive] = (byte) (this.temp >> 4 & 0xf);
					this.pieceIds[this.firstActive] = this.game.mapRenderer.sprites[this.index];
					this.pieceX[this.firstActive] = this.game.mapRenderer.sprites[this.index + 1]
							* 16 - this.game.camX - this.game.mapRenderer.addx;
					this.pieceY[this.firstActive] = this.game.mapRenderer.sprites[this.index + 2]
							* 16 - this.game.camY - this.game.mapRenderer.addy;
					// Flags are stored by the piece's last id digit, the same number used to
					// select it by key.
					this.pieceFlags[this.pieceIds[this.firstActive] % 10][0] = this.game.mapRenderer.getMapColisionData(
							this.game.mapRenderer.sprites[this.index + 1],
							this.game.mapRenderer.sprites[this.index + 2] - 1) < 0 ? 1
									: 0;
					this.pieceFlags[this.pieceIds[this.firstActive] % 10][1] = this.game.mapRenderer.getMapColisionData(
							this.game.mapRenderer.sprites[this.index + 1],
							this.game.mapRenderer.sprites[this.index + 2] + 1) < 0 ? 1
									: 0;
					// Slot 2 stays 0, and render draws no arrow for it.
					this.pieceFlags[this.pieceIds[this.firstActive] % 10][2] = 0;
					this.pieceFlags[this.pieceIds[this.firstActive] % 10][3] = this.game.mapRenderer.getMapColisionData(
							this.game.mapRenderer.sprites[this.index + 1] + 1,
							this.game.mapRenderer.sprites[this.index + 2]) < 0 ? 1
									: 0;
					this.firstActive++;
				} else if (this.game.mapRenderer.sprites[this.index] == 2) {
					this.startX = this.game.mapRenderer.sprites[this.index + 1]
							* 16 - this.game.camX - this.game.mapRenderer.addx;
					this.startY = this.game.mapRenderer.sprites[this.index + 2]
							* 16 - this.game.camY - this.game.mapRenderer.addy;
				} else if (this.game.mapRenderer.sprites[this.index] == 3) {
					this.entryX = this.game.mapRenderer.sprites[this.index + 1]
							* 16 - this.game.camX - this.game.mapRenderer.addx;
					this.entryY = this.game.mapRenderer.sprites[this.index + 2]
							* 16 - this.game.camY - this.game.mapRenderer.addy;
				} else if (this.game.mapRenderer.sprites[this.index] == 4) {
					this.exitX = this.game.mapRenderer.sprites[this.index + 1]
							* 16 - this.game.camX - this.game.mapRenderer.addx;
					this.exitY = this.game.mapRenderer.sprites[this.index + 2]
							* 16 - this.game.camY - this.game.mapRenderer.addy;
				}
			}

			// Draws the footer into the back buffer: the 7 px tile repeated across the bottom 16
			// px strip, then a 41 by 11 label at the left.
			this.game.beginBackBuffer();

			for (this.index = 0; this.index < this.game.screenWidth; this.index += 7) {
				this.game.surface.drawImageClipped(78, this.index,
						this.game.screenHeight - 16, 0, 0, 7, 16);
			}

			this.game.surface.drawImageClipped(77, 5,
					this.game.screenHeight - 13, 0, 0, 41, 11);
			this.game.endBackBuffer();

			// Both counters drop back to 0 because play reuses them as the spawned count and the
			// first live mover.
			this.totalCount = 0;
			this.firstActive = 0;

			// When tutorial flag 1 is set, the round starts in phase 5 with the tutorial text, and
			// the flag is cleared so later rounds skip it.
			if (this.game.state.tutorialFlags[1]) {
				this.phase = 5;
				this.game.state.tutorialActive = true;
				this.game.prepareText(StringTable.textBlock);
				this.game.surface.loadImage("30010.png", 47);
				this.game.state.tutorialFlags[1] = false;
			}
			
			this.game.flushBuffer();
			this.game.state.cursors[13].stepIndex = 0;
			this.game.state.cursors[14].stepIndex = 0;
			this.updateButtons();
			this.drawHud();

			this.game.state.startTime = this.game.tickIndex;
		}
		}
	}
	/**
	 * Draws one frame for the current phase; the hint box replaces everything while showHint is
	 * set.
	 */
	public void render() {
		if (this.showHint) {
			this.drawHintBox();
		} else {
			// Restores the buffered background over the left 240 px before the phase draws on top.
			this.game.drawBufferedTile(0, 0, 240,
					this.screenHeight);
			this.game.needsRepaint = true;
			switch (this.phase) {
			case 1:
				this.game.flushQueue();
				this.updateButtons();
				this.drawHud();

				if (!this.game.paused) {
					this.frame++;
				}

				// For the first 50 frames the intro shows each piece's number label and arrows; 5
				// or fire in handleInput sets frame to 100 to skip ahead.
				if (this.frame < 50) {
					// frame % 4 of 0 or 1 picks label column 1 and 2 or 3 picks column 0, so the
					// label switches every two frames; frame 6 gives 2 and column 0.
					this.tempX = this.frame % 4;
					if (this.tempX <= 1) {
						this.tempX = 1;
					} else {
						this.tempX = 0;
					}

					this.tempY = 0;

					for (this.index = 0; this.index < this.pieceIds.length; this.index++) {
						this.tempKind = this.pieceIds[this.index] % 10;
						this.game.surface.drawSprite(75,
								this.pieceX[this.index] + 8,
								this.pieceY[this.index] + 16, this.tempX
								* 16, this.tempKind * 17, 16, 17, 33);
						this.game.queueSprite(this.pieceX[this.index],
								this.pieceY[this.index] + 16 - 17, 16, 17);

						// On column 0 frames the arrows shift 2 px outward, so they bounce in step
						// with the label.
						if (this.tempX == 0) {
							this.tempY = 2;
						}

						if (this.pieceFlags[this.tempKind][0] == 1) {
							this.game.surface.drawImageClipped(76,
									this.pieceX[this.index] + 3,
									this.pieceY[this.index] - 16 - this.tempY, 0, 0, 10,
									10);
							this.game.queueSprite(
									this.pieceX[this.index] + 3,
									this.pieceY[this.index] - 16 - this.tempY, 10, 10);
						}

						if (this.pieceFlags[this.tempKind][1] == 1) {
							this.game.surface.drawImageClipped(76,
									this.pieceX[this.index] + 3,
									this.pieceY[this.index] + 16 + 13 + this.tempY, 10,
									0, 10, 10);
							this.game.queueSprite(
									this.pieceX[this.index] + 3,
									this.pieceY[this.index] + 16 + 13 + this.tempY, 10,
									10);
						}

						if (this.pieceFlags[this.tempKind][3] == 1) {
							this.game.surface.drawImageClipped(76,
									this.pieceX[this.index] + 16 + 6 + this.tempY,
									this.pieceY[this.index] + 3, 30, 0, 10, 10);
							this.game.queueSprite(
									this.pieceX[this.index] + 22 + this.tempY,
									this.pieceY[this.index] + 3, 10, 10);
						}
					}
				} else {
					// After the intro, animateSprite runs until it reports done, then play starts
					// at frame 0.
					this.eraseSprite(this.centerX, this.centerY);
					if (this.animateSprite(this.centerX,
							this.centerY)) {
						this.eraseSprite(this.centerX, this.centerY);
						this.phase = 2;
						this.frame = 0;
					}
				}
				break;
			case 2:
				this.drawScene();
				break;
			case 3:

				this.frame++;
				this.drawResult();
				break;
			case 4:

				this.frame++;

				// Redraws the win or lose icon each frame at the screen centre, chosen by state.
				this.eraseIcon(this.centerX, this.centerY);
				this.dismissIntro(this.state);

				if (this.state == 1) {
					this.drawWinIcon(this.centerX, this.centerY);
				} else if (this.state == -1) {
					this.drawLoseIcon(this.centerX, this.centerY);
				}
				break;
			case 5:
				this.game.state.drawTutorial();
				break;
			}
		}
	}
	/**
	 * Integer percent of spawned movers that hit a matching target; 3 of 4 gives 75. totalCount
	 * must be above 0, or the division throws.
	 */
	public int getProgressPercent() {
		return this.solvedCount * 100 / this.totalCount;
	}
	/**
	 * Draws the result panel: a lose icon with a summary or a win icon with info text, or two
	 * fixed lines in menuType 5, with cursor 13's animation below.
	 */
	public void drawResult() {
		this.game.textPos = 0;

		if (this.state == -1) {
			this.drawPanel(73, this.centerX, this.centerY, 120, 140,
					-1, 1589850);

			this.drawLoseIcon(this.centerX, this.centerY - 70
					+ 20);

			if (this.menuType == 5) {
				this.game.drawHangul(DocomoUtil.getInsideText(831),
						this.centerX, this.centerY - 70 + 28, 17);
				this.game.drawHangul(DocomoUtil.getInsideText(832),
						this.centerX, this.centerY - 70 + 28
						+ this.game.lineHeight + 3, 17);
			} else {

				this.drawSummary("", false);
			}

			this.game.state.drawAnim(this.game.state.cursors[13], 0, 3,
					this.centerX, this.centerY + 46, true);
		} else {
			this.drawPanel(73, this.centerX, this.centerY, 120, 140,
					-1, 1589850);

			this.drawWinIcon(this.centerX, this.centerY - 70 + 20);

			if (this.menuType == 5) {
				this.game.drawHangul(DocomoUtil.getInsideText(831),
						this.centerX, this.centerY - 70 + 28, 17);
				this.game.drawHangul(DocomoUtil.getInsideText(834),
						this.centerX, this.centerY - 70 + 28
						+ this.game.lineHeight + 3, 17);
			} else {

				this.drawInfo(DocomoUtil.getInsideText(264));
			}

			this.game.state.drawAnim(this.game.state.cursors[13], 0, 2,
					this.centerX, this.centerY + 46, true);
		}

		// Resets the clip to the whole screen for later drawing.
		this.game.surface.setClip(0, 0, this.game.screenWidth,
				this.game.screenHeight);
	}
	/**
	 * One play frame: restore background under targets and movers, redraw track tiles, move and
	 * score movers, draw the overlay layer, HUD and target sprites, then test for round end.
	 * Erasing comes first so the later drawing is not wiped.
	 */
	public void drawScene() {
		// The clip leaves out the bottom 16 px, so the footer drawn in setup step 4 stays
		// untouched.
		this.game.surface.setClip(0, 0, this.game.screenWidth,
				this.game.screenHeight - 16);
		this.spawnPiece();

		// Restores the area behind the percent counter, which drawHud redraws later in the frame.
		this.game.drawBufferedTile(this.game.screenWidth - 13 - 28, 3,
				28, 13);

		// Each running target animation restores a 20 by 7 strip at an offset for its state; state
		// 3 or 13 is set to -10 so the increment below leaves it at -9, the finished value.
		for (this.index = 0; this.index < this.targetStates.length; this.index++) {
			if (this.targetStates[this.index] >= 0) {
				switch (this.targetStates[this.index]) {
				case 0:
				case 10:
					this.game.drawBufferedTile(
							this.targetX[this.index] + 8 - 10,
							this.targetY[this.index] - 7, 20, 7);
					break;
				case 1:
				case 11:
					this.game.drawBufferedTile(
							this.targetX[this.index] + 8 - 10,
							this.targetY[this.index] - 2 - 7, 20, 7);
					break;
				case 2:
				case 12:
					this.game.drawBufferedTile(
							this.targetX[this.index] + 8 - 10,
							this.targetY[this.index] - 1 - 7, 20, 7);
					break;
				case 3:
				case 13:
					this.game.drawBufferedTile(
							this.targetX[this.index] + 8 - 10,
							this.targetY[this.index] + 1 - 7, 20, 7);
					this.targetStates[this.index] = -10;
					break;
				}

				// Every state from 0 advances one step per frame, so a hit runs 0, 1, 2, 3 and
				// then rests at -9.
				this.targetStates[this.index]++;
			}
		}

		this.game.flushQueue();

		// Erases movers in state 0 or 8 with the area under their 16 by 17 sprite.
		for (this.index = this.firstActive; this.index < this.totalCount; this.index++) {
			if (this.moverStates[this.index] == 0 || this.moverStates[this.index] == 8) {
				this.game.drawBufferedTile(this.xPositions[this.index],
						this.yPositions[this.index] - 16 + 12, 16, 17);
			}
		}

		// track tiles alternate between two animation rows
		this.tempKind = this.frameCount % 2;

		// Redraws every non-empty track cell; target cells and the start cell get a plain tile,
		// and other cells pick a picture from their two nibbles, with the same result whichever
		// nibble holds which value.
		for (this.index = 0; this.index < this.game.mapRenderer.width; this.index++) {
			for (this.innerIndex = 0; this.innerIndex < this.game.mapRenderer.height; this.innerIndex++) {
				this.tempTile = this.game.mapRenderer.getMapColisionData(this.index, this.innerIndex);
				this.temp = this.tempTile >> 4 & 0xf;
				this.tempLow = this.tempTile & 0xf;

				if (this.tempTile != 0) {
					this.tempX = this.index * 16 - this.game.camX
					- this.game.mapRenderer.addx;
					this.tempY = this.innerIndex * 16 - this.game.camY
					- this.game.mapRenderer.addy;

					// Even frames draw from one set of rows in images[4] and odd frames from the
					// other; for example, 10 paired with 8 uses source (0,32) on even frames and
					// (0,0) on odd ones.
					if (this.tempKind == 0) {
						if (!this.hasTargetAt(this.index, this.innerIndex)
								&& (this.tempX != this.startX
								|| this.tempY != this.startY)) {
							// With no original direction only a straight piece is drawn: 8 or 12
							// use one picture and 9 or 10 another.
							if (this.tempLow == 0) {
								if (this.temp != 8 && this.temp != 12) {
									if (this.temp == 10 || this.temp == 9) {
										this.game.surface.drawImageClippedAt(
												this.game.mapRenderer.images[4],
												this.tempX, this.tempY, 16, 80, 16, 16);
									}
								} else {
									this.game.surface.drawImageClippedAt(
											this.game.mapRenderer.images[4],
											this.tempX, this.tempY, 16, 96, 16, 16);
								}
							} else if (this.tempLow == 12 && this.temp == 10
									|| this.temp == 12 && this.tempLow == 10) {
								this.game.surface.drawImageClippedAt(
										this.game.mapRenderer.images[4],
										this.tempX, this.tempY, 16, 32, 16, 16);
							} else if (this.tempLow == 9 && this.temp == 12
									|| this.tempLow == 12 && this.temp == 9) {
								this.game.surface.drawImageClippedAt(
										this.game.mapRenderer.images[4],
										this.tempX, this.tempY, 16, 48, 16, 16);
							} else if (this.tempLow == 9 && this.temp == 8
									|| this.tempLow == 8 && this.temp == 9) {
								this.game.surface.drawImageClippedAt(
										this.game.mapRenderer.images[4],
										this.tempX, this.tempY, 0, 48, 16, 16);
							} else if (this.tempLow == 12 && this.temp == 9
									|| this.tempLow == 9 && this.temp == 12) {
								this.game.surface.drawImageClippedAt(
										this.game.mapRenderer.images[4],
										this.tempX, this.tempY, 0, 48, 16, 16);
							} else if (this.tempLow == 10 && this.temp == 8
									|| this.tempLow == 8 && this.temp == 10) {
								this.game.surface.drawImageClippedAt(
										this.game.mapRenderer.images[4],
										this.tempX, this.tempY, 0, 32, 16, 16);
							} else if (this.tempLow == 12 && this.temp == 8
									|| this.tempLow == 8 && this.temp == 12) {
								this.game.surface.drawImageClippedAt(
										this.game.mapRenderer.images[4],
										this.tempX, this.tempY, 16, 96, 16, 16);
							} else if (this.tempLow == 9 && this.temp == 10
									|| this.tempLow == 10 && this.temp == 9) {
								this.game.surface.drawImageClippedAt(
										this.game.mapRenderer.images[4],
										this.tempX, this.tempY, 16, 80, 16, 16);
							}
						} else {
							// Target and start cells get the plain tile at (16,64) on even frames.
							this.game.surface.drawImageClippedAt(
									this.game.mapRenderer.images[4],
									this.tempX, this.tempY, 16, 64, 16, 16);
						}
					} else if (!this.hasTargetAt(this.index, this.innerIndex)
							&& (this.tempX != this.startX
							|| this.tempY != this.startY)) {
						if (this.temp != 0) {
							if (this.tempLow == 0) {
								if (this.temp != 8 && this.temp != 12) {
									if (this.temp == 10 || this.temp == 9) {
										this.game.surface.drawImageClippedAt(
												this.game.mapRenderer.images[4],
												this.tempX, this.tempY, 0, 80, 16, 16);
									}
								} else {
									this.game.surface.drawImageClippedAt(
											this.game.mapRenderer.images[4],
											this.tempX, this.tempY, 0, 96, 16, 16);
								}
							} else if (this.tempLow == 12 && this.temp == 10
									|| this.temp == 12 && this.tempLow == 10) {
								this.game.surface.drawImageClippedAt(
										this.game.mapRenderer.images[4],
										this.tempX, this.tempY, 16, 0, 16, 16);
							} else if (this.tempLow == 9 && this.temp == 12
									|| this.tempLow == 12 && this.temp == 9) {
								this.game.surface.drawImageClippedAt(
										this.game.mapRenderer.images[4],
										this.tempX, this.tempY, 16, 16, 16, 16);
							} else if (this.tempLow == 9 && this.temp == 8
									|| this.tempLow == 8 && this.temp == 9) {
								this.game.surface.drawImageClippedAt(
										this.game.mapRenderer.images[4],
										this.tempX, this.tempY, 0, 16, 16, 16);
							} else if (this.tempLow == 12 && this.temp == 9
									|| this.tempLow == 9 && this.temp == 12) {
								this.game.surface.drawImageClippedAt(
										this.game.mapRenderer.images[4],
										this.tempX, this.tempY, 0, 16, 16, 16);
							} else if (this.tempLow == 10 && this.temp == 8
									|| this.tempLow == 8 && this.temp == 10) {
								this.game.surface.drawImageClippedAt(
										this.game.mapRenderer.images[4],
										this.tempX, this.tempY, 0, 0, 16, 16);
							} else if (this.tempLow == 12 && this.temp == 8
									|| this.tempLow == 8 && this.temp == 12) {
								this.game.surface.drawImageClippedAt(
										this.game.mapRenderer.images[4],
										this.tempX, this.tempY, 0, 96, 16, 16);
							} else if (this.tempLow == 9 && this.temp == 10
									|| this.tempLow == 10 && this.temp == 9) {
								this.game.surface.drawImageClippedAt(
										this.game.mapRenderer.images[4],
										this.tempX, this.tempY, 0, 80, 16, 16);
							}
						}
					} else {
						// On odd frames target and start cells get the plain tile at (0,64).
						this.game.surface.drawImageClippedAt(
								this.game.mapRenderer.images[4],
								this.tempX,
								this.innerIndex * 16 - this.game.camY
								- this.game.mapRenderer.addy, 0, 64,
								16, 16);
					}
				}
			}
		}

		// Movers are moved and drawn before the overlay layer and target sprites, so those draw on
		// top of movers.
		this.updateSprites();
		this.drawStatuses();
		this.updateButtons();
		this.game.surface.setClip(0, 0, this.game.screenWidth,
				this.game.screenHeight - 16);
		this.game.mapRenderer.drawLayer(this.game.surface.graphics, 2,
				this.game.camX, this.game.camY);

		// Hit states 0 to 3 draw at targetX + 8 and miss states 10 to 13 at targetX + 20, each
		// switching source frame for its middle two steps.
		for (this.index = 0; this.index < this.targetStates.length; this.index++) {
			if (this.targetStates[this.index] >= 0) {
				if (this.targetStates[this.index] >= 10) {
					switch (this.targetStates[this.index]) {
					case 10:
						this.game.surface.drawSprite(74,
								this.targetX[this.index] + 20,
								this.targetY[this.index] - 4, 23, 11, 45, 24,
								33);
						break;
					case 11:
						this.game.surface.drawSprite(74,
								this.targetX[this.index] + 20,
								this.targetY[this.index] - 4, 23, 0, 45, 11, 33);
						break;
					case 12:
						this.game.surface.drawSprite(74,
								this.targetX[this.index] + 20,
								this.targetY[this.index] - 4, 23, 0, 45, 11, 33);
						break;
					case 13:
						this.game.surface.drawSprite(74,
								this.targetX[this.index] + 20,
								this.targetY[this.index] - 4, 23, 11, 45, 24,
								33);
						break;
					}
				} else {
					switch (this.targetStates[this.index]) {
					case 0:
						this.game.surface.drawSprite(74,
								this.targetX[this.index] + 8,
								this.targetY[this.index] - 4, 0, 11, 23, 24, 33);
						break;
					case 1:
						this.game.surface.drawSprite(74,
								this.targetX[this.index] + 8,
								this.targetY[this.index] - 4, 0, 0, 23, 11, 33);
						break;
					case 2:
						this.game.surface.drawSprite(74,
								this.targetX[this.index] + 8,
								this.targetY[this.index] - 4, 0, 0, 23, 11, 33);
						break;
					case 3:
						this.game.surface.drawSprite(74,
								this.targetX[this.index] + 8,
								this.targetY[this.index] - 4, 0, 11, 23, 24, 33);
						break;
					}
				}
			}
		}

		// The clip widens to the full screen so drawHud can reach the bar in the bottom strip.
		this.game.surface.setClip(0, 0, this.game.screenWidth,
				this.game.screenHeight);
		this.drawHud();

		// temp becomes a flag for a mover still live; tempLow is cleared too.
		this.temp = 0;
		this.tempLow = 0;

		// The round ends only when all required movers have spawned, every target animation has
		// finished and no mover from firstActive on is still live.
		if (this.totalCount >= this.requiredCount && this.allTargetsDone()) {
			for (this.index = this.firstActive; this.index < this.totalCount; this.index++) {
				if (this.moverStates[this.index] != -2) {
					this.temp = 1;
					break;
				}
			}

			if (this.temp == 0) {
				if (this.menuType == 5) {
					// Example: 7 of 10 hits is 70, which fails a passScore of 80 and passes one of
					// 50 or 70.
					if (this.solvedCount * 100 / this.totalCount < this.game.passScore) {
						this.state = -1;
					} else {
						this.state = 1;
					}

					// menuType 5 stores the percent in results[0] instead of calling applyCost or
					// applyGain.
					this.game.state.results[0] = this.solvedCount
					* 100 / this.totalCount;
				} else if (this.solvedCount * 100 / this.totalCount < this.game.passScore) {
					this.state = -1;
					this.applyCost(-1);
				} else {
					this.state = 1;
					this.applyGain(-1);
				}

				// state is copied into mode and game.lastResult, and every cursor's step restarts
				// for the phase 4 icons.
				this.mode = this.game.lastResult = this.state;
				this.phase = 4;
				this.frame = 0;
				this.flagLong = true;

				for (this.index = 0; this.index < this.game.state.cursors.length; this.index++) {
					this.game.state.cursors[this.index].stepIndex = 0;
				}
			}
		}

		// frameCount drives the track tile alternation, so pausing freezes it.
		if (!this.game.paused) {
			this.frameCount++;
		}
	}
	/**
	 * True when every target is idle (-1) or finished (-9); any running animation gives false. An
	 * empty target array gives true.
	 */
	boolean allTargetsDone() {
		boolean done = true;

		for (this.index = 0; this.index < this.targetStates.length; this.index++) {
			if (this.targetStates[this.index] != -9 && this.targetStates[this.index] != -1) {
				done = false;
				break;
			}
		}

		return done;
	}
	/**
	 * Draws each mover from firstActive: state 0 picks the 14 px row for types 1 to 6 (type 3 uses
	 * row 2, source y 28) and row 6 for any other type, state 4 uses row 7 and state 5 row 6.
	 */
	void drawStatuses() {
		for (this.index = this.firstActive; this.index < this.totalCount; this.index++) {
			if (this.moverStates[this.index] == 0) {
				if (this.moverTypes[this.index] < 1 || this.moverTypes[this.index] > 6) {
					this.game.surface.drawSprite(72,
							this.xPositions[this.index] + 2,
							this.yPositions[this.index] + 12, 0, 6 * 14, 12,
							14, 36);
				} else {
					this.game.surface.drawSprite(72,
							this.xPositions[this.index] + 2,
							this.yPositions[this.index] + 12, 0,
							(this.moverTypes[this.index] - 1) * 14, 12, 14,
							36);
				}
			} else if (this.moverStates[this.index] == 4) {
				this.game.surface.drawSprite(72, this.xPositions[this.index] + 2,
						this.yPositions[this.index] + 12, 0, 7 * 14, 12, 14, 36);
			} else if (this.moverStates[this.index] == 5) {
				this.game.surface.drawSprite(72, this.xPositions[this.index] + 2,
						this.yPositions[this.index] + 12, 0, 6 * 14, 12, 14, 36);
			}
		}
	}
	/**
	 * Draws the percent counter at the top right, showing 0 before any spawn so it never divides
	 * by zero, and, when dirty, the bar of movers still to spawn.
	 */
	void drawHud() {
		if (this.totalCount == 0) {
			this.game.surface.drawIntRight(4, this.game.screenWidth - 13,
					3, 8, 13, 1, 0);
		} else {
			this.game.surface.drawIntRight(4, this.game.screenWidth - 13,
					3, 8, 13, 1, this.solvedCount * 100 / this.totalCount);
		}

		this.game.surface.drawLoadedImage(5, this.game.screenWidth - 10,
				3, 20);

		if (this.dirty) {
			this.game.surface.fillRectIfEnabled(51, this.game.screenHeight - 13,
					this.game.screenWidth - 51 - 5, 11, 0);

			// Bar width scales with spawns left; screenWidth 240, requiredCount 10 and 4 spawned
			// give 180 * 6 / 10 = 108 px, drawn as 10 px tiles from 0 to 100 inside the clip.
			this.temp = (this.game.screenWidth - 60)
			* (this.requiredCount - this.totalCount) / this.requiredCount;
			this.game.surface.setClip(53, this.game.screenHeight - 12,
					this.game.screenWidth - 51 - 5 - 4, 9);

			for (this.index = 0; this.index < this.temp; this.index += 10) {
				this.game.surface.drawImageClipped(78, this.index + 53,
						this.game.screenHeight - 11, 0, 16, 10, 7);
			}

			this.game.surface.setClip(0, 0, this.game.screenWidth,
					this.game.screenHeight);
		}
	}
	/**
	 * Draws the entry button from cursor 13 and the exit button from cursor 14 at the positions
	 * read in setup step 4.
	 */
	void updateButtons() {
		if (!this.entryAnimDone) {
			// The entry button keeps its pressed look until drawAnim reports its animation is
			// done. A piece rotation clears entryAnimDone to replay it.
			this.entryAnimDone = this.game.state.drawAnim(this.game.state.cursors[13], 0, 1,
					this.entryX, this.entryY, false);
		} else {
			this.game.state.drawAnim(this.game.state.cursors[13], 0, 0,
					this.entryX, this.entryY, false);
		}

		this.game.state.drawAnim(this.game.state.cursors[14], 0, 4,
				this.exitX, this.exitY, false);
	}
	/**
	 * True when a target with an id of 100 or more, other than 700, sits on the cell at column x,
	 * row y; (5, 2) in a map 15 wide checks cell 35.
	 */
	boolean hasTargetAt(int x, int y) {
		this.hitCount = 0;

		for (int i = 0; i < this.targetTileIndexes.length; i++) {
			if (this.targetTileIndexes[i] == x + y * this.game.mapRenderer.width
					&& this.targetIds[i] >= 100 && this.targetIds[i] != 700) {
				return true;
			}
		}

		return false;
	}
	/**
	 * Moves each live mover one step and resolves arrivals at targets, then advances firstActive
	 * past removed movers.
	 */
	void updateSprites() {
		for (this.index = this.firstActive; this.index < this.totalCount; this.index++) {
			if (this.moverStates[this.index] >= 0) {
				// Converting back to map pixels finds the mover's tile: column temp / 16, row
				// tempLow / 16.
				this.temp = this.xPositions[this.index] + this.game.camX
				+ this.game.mapRenderer.addx;
				this.tempLow = this.yPositions[this.index] + this.game.camY
				+ this.game.mapRenderer.addy;
				this.tempTile = this.temp / 16;
				this.tempKind = this.tempLow / 16;

				// only re-read the track direction when aligned to a tile
				if (this.temp % 16 == 0 && this.tempLow % 16 == 0) {
					// The high nibble is the current direction, which a rotation rewrites, so
					// movers follow a rotated piece from the next tile they reach.
					this.temp = this.game.mapRenderer.getMapColisionData(this.tempTile, this.tempKind) >> 4 & 0xf;
				} else {
					this.temp = this.prevDirections[this.index];
				}

				// Paused frames keep the position but still record the direction below.
				if (!this.game.paused) {
					switch (this.temp) {
					case 8:
						this.xPositions[this.index] += this.moveSpeed;
						break;
					case 9:
						this.yPositions[this.index] -= this.moveSpeed;
						break;
					case 10:
						this.yPositions[this.index] += this.moveSpeed;
						break;
					case 12:
						this.xPositions[this.index] -= this.moveSpeed;
						break;
					}
				}

				this.prevDirections[this.index] = (byte) this.temp;

				// Arrival needs an exact position match, which the 16 px grid and 4 px steps make
				// reachable.
				for (this.innerIndex = 0; this.innerIndex < this.targetX.length; this.innerIndex++) {
					if (this.targetX[this.innerIndex] == this.xPositions[this.index]
							&& this.targetY[this.innerIndex] == this.yPositions[this.index]) {
						// A hit counts when the mover's type equals the target's id / 100. When
						// GameCanvas.forceHit is 1, any arrival counts as a hit. Targets whose id ends
						// in 1 let the mover continue in state 4 or 5, except ids of 700 and
						// above. Every other target removes the mover.
						if (this.moverTypes[this.index] == this.targetIds[this.innerIndex] / 100) {
							if (this.targetIds[this.innerIndex] % 10 == 1) {
								this.moverStates[this.index] = 4;

								if (this.targetIds[this.innerIndex] >= 700) {
									this.moverStates[this.index] = -2;
								}
							} else {
								this.moverStates[this.index] = -2;
							}

							// The target starts its hit animation and the hit counts toward the
							// score.
							this.targetStates[this.innerIndex] = 0;
							this.solvedCount++;
						} else if (GameCanvas.forceHit == 1) {
							if (this.targetIds[this.innerIndex] % 10 == 1) {
								this.moverStates[this.index] = 4;

								if (this.targetIds[this.innerIndex] >= 700) {
									this.moverStates[this.index] = -2;
								}
							} else {
								this.moverStates[this.index] = -2;
							}

							this.targetStates[this.innerIndex] = 0;
							this.solvedCount++;
						} else {
							if (this.targetIds[this.innerIndex] % 10 == 1) {
								this.moverStates[this.index] = 5;

								if (this.targetIds[this.innerIndex] >= 700) {
									this.moverStates[this.index] = -2;
								}
							} else {
								this.moverStates[this.index] = -2;
							}

							// A mismatch starts the miss animation and does not count.
							this.targetStates[this.innerIndex] = 10;
						}
					}
				}

				// A mover that went on past a target is dropped once it leaves the bottom of the
				// screen.
				if ((this.moverStates[this.index] == 4 || this.moverStates[this.index] == 5)
						&& this.yPositions[this.index] >= this.game.screenHeight) {
					this.moverStates[this.index] = -2;
				}
			}
		}

		// Scans down from the newest mover so temp ends on the lowest index not yet removed;
		// states -2, -2, 0, -2 from firstActive 0 give 2. If all are removed, firstActive stays
		// where it was.
		this.temp = this.firstActive;

		for (this.index = this.totalCount - 1; this.index >= this.firstActive; this.index--) {
			if (this.moverStates[this.index] != -2) {
				this.temp = this.index;
			}
		}

		this.firstActive = this.temp;
	}
	/**
	 * True when mover i's x equals baseX + spacing * k for k of 1, 2 or 3; baseX 20 and spacing 30
	 * match x 50, 80 or 110. It overwrites innerIndex, so it must not be called inside a loop over
	 * innerIndex.
	 */
	boolean isOnTrack(int i) {
		for (this.innerIndex = 0; this.innerIndex < 3; this.innerIndex++) {
			if (this.baseX + this.spacing * (this.innerIndex + 1) == this.xPositions[i]) {
				return true;
			}
		}

		return false;
	}
	/**
	 * Adds at most one mover per call, at the start point heading right (8), until requiredCount
	 * movers exist.
	 */
	void spawnPiece() {
		if (!this.game.paused) {
			this.spawnTimer++;
		}

		if (this.totalCount >= this.moverStates.length) {
			return;
		}

		// Waits until spawnDelay frames have passed since the last spawn.
		if (this.spawnTimer < this.spawnDelay) {
			return;
		}

		// A random value below 3 skips this frame without resetting the timer, so the next frame
		// tries again.
		if (ByteUtils.randomBelow(10) < 3) {
			return;
		} else {
			this.spawnTimer = 0;
		}

		// dirty makes drawHud shrink the bar for the new spawn.
		this.dirty = true;
		this.prevDirections[this.totalCount] = 8;
		this.moverStates[this.totalCount] = 0;
		// The type is picked from the types of the level's targets. targetTypeCount must be above zero,
		// which needs at least one target.
		this.moverTypes[this.totalCount] = this.targetTypes[ByteUtils.randomBelow(this.targetTypeCount)];
		this.xPositions[this.totalCount] = this.startX;
		this.yPositions[this.totalCount] = this.startY;
		this.totalCount++;
	}
	/**
	 * Consumes game.pressedKey: the soft keys open and close the hint in any phase but 5, and
	 * other keys act by phase; a handled key is reset to KEY_INVALID.
	 */
	public void handleInput() {
		if (this.game.pressedKey == DocomoUtil.KEY_INVALID) {
			return;
		}

		if (this.game.pressedKey == DocomoUtil.KEY_SOFT_LEFT && this.phase != 5) {
			this.eraseHint();
			this.showHint = true;
			this.game.pressedKey = DocomoUtil.KEY_INVALID;
		} else if (this.game.pressedKey == DocomoUtil.KEY_SOFT_RIGHT && this.phase != 5) {
			this.eraseHint();
			this.showHint = false;
			this.dirty = true;
			this.drawHud();
			this.updateButtons();
			this.game.pressedKey = DocomoUtil.KEY_INVALID;
		}

		// While the hint shows, other keys are ignored.
		if (this.showHint)
			return;

		int keyCode = this.game.pressedKey;

		switch (this.phase) {
		case 1:
			if (this.game.pressedKey == DocomoUtil.KEY_NUM5 || this.game.pressedKey == DocomoUtil.KEY_FIRE) {
				// Skips the intro: frame 100 is past the 50-frame label display.
				this.frame = 100;
			}

			break;
		case 2:
			// number keys 1-9 select the piece to rotate
			keyCode -= DocomoUtil.KEY_NUM1;
			// Only the first piece whose last id digit matches is rotated; the entry button
			// replays its pressed animation.
			for (this.index = 0; this.index < this.pieceIds.length; this.index++) {
				if (this.pieceIds[this.index] % 10 == keyCode) {
					this.game.playEffect(10);
					this.entryAnimDone = false;
					this.game.state.cursors[13].stepIndex = 0;

					// Screen position back to the tile column and row of the piece, whose cell
					// then gets the new direction in the high nibble and the unchanged original in
					// the low nibble.
					this.tempLow = (this.pieceX[this.index] + this.game.camX + this.game.mapRenderer.addx) / 16;
					this.tempTile = (this.pieceY[this.index] + this.game.camY + this.game.mapRenderer.addy) / 16;

					this.game.mapRenderer.setMapColisionData(this.tempLow, this.tempTile, this.rotatePiece(this.index));

					break;
				}
			}
			break;
		case 3:
			if (this.game.pressedKey == DocomoUtil.KEY_FIRE || this.game.pressedKey == DocomoUtil.KEY_NUM5) {
				this.resetGame();
			}
			break;
		case 4:
			switch (keyCode) {
			case DocomoUtil.KEY_FIRE:
			case DocomoUtil.KEY_NUM5:
				// After the icon, fire or 5 goes on to the result panel for menuTypes other than 1
				// and 2; those two report to the tutorial when it is on and otherwise reset.
				if (this.menuType != 2 && this.menuType != 1) {
					this.phase = 3;
				} else if (this.game.tutorialOn) {
					if (this.state == 1) {
						this.game.tutorial.onWin();
					} else if (this.state == -1) {
						this.game.tutorial.onLose();
					}
				} else {
					this.resetGame();
				}
				break;
			}
			break;
		case 5:
			// Both flags are cleared first and set again for the soft left key or when the text
			// ends.
			this.game.state.tutorialActive = false;
			this.flagLong = false;

			if (this.game.pressedKey == DocomoUtil.KEY_FIRE || this.game.pressedKey == DocomoUtil.KEY_NUM5
					|| this.game.pressedKey == DocomoUtil.KEY_SOFT_LEFT) {
				if (this.game.pressedKey == DocomoUtil.KEY_SOFT_LEFT) {
					this.game.state.tutorialActive = true;
					this.flagLong = true;
				}

				if (this.game.state.scrollState == 0) {
					// With all text shown, the tutorial ends and play starts at the intro (phase
					// 1), freeing the tutorial image 47.
					if (this.game.stringLen <= this.game.textEnd) {
						this.game.flushBuffer();
						this.game.state.tutorialActive = true;
						this.flagLong = true;
						this.game.state.waitingForInput = false;
						this.dirty = true;
						this.drawHud();
						this.phase = 1;
						this.game.surface.clearImage(47);
					} else {
						// Otherwise fire or 5 sets waitingForInput so the text continues.
						if (this.game.pressedKey != DocomoUtil.KEY_SOFT_LEFT) {
							this.game.state.waitingForInput = true;
						}
					}
				}
			}

			this.game.pressedKey = DocomoUtil.KEY_INVALID;

			break;
		}

		this.game.pressedKey = DocomoUtil.KEY_INVALID;
	}
	/**
	 * Turns piece idx to the next direction of its kind (id / 10), skipping its original
	 * direction, and returns the packed cell value. Kind 1 cycles 8, 10, 12, 9; kind 2 8, 12, 9;
	 * kind 3 8, 10, 12; kind 4 9, 10, 12; kind 5 8, 10, 9. A direction or kind outside these is
	 * left as it is.
	 */
	int rotatePiece(int idx) {
		switch (this.pieceIds[idx] / 10) {
		case 1:
			switch (this.pieceDirections[idx]) {
			case 8:
				if (this.pieceOrigDirections[idx] != 10) {
					this.pieceDirections[idx] = 10;
				} else {
					this.pieceDirections[idx] = 12;
				}
				break;
			case 9:
				if (this.pieceOrigDirections[idx] != 8) {
					this.pieceDirections[idx] = 8;
				} else {
					this.pieceDirections[idx] = 10;
				}
				break;
			case 10:
				if (this.pieceOrigDirections[idx] != 12) {
					this.pieceDirections[idx] = 12;
				} else {
					this.pieceDirections[idx] = 9;
				}
				break;
			case 12:
				if (this.pieceOrigDirections[idx] != 9) {
					this.pieceDirections[idx] = 9;
				} else {
					this.pieceDirections[idx] = 8;
				}
				break;
			}
			break;
		case 2:
			switch (this.pieceDirections[idx]) {
			case 8:
				if (this.pieceOrigDirections[idx] != 12) {
					this.pieceDirections[idx] = 12;
				} else {
					this.pieceDirections[idx] = 9;
				}
				break;
			case 9:
				if (this.pieceOrigDirections[idx] != 8) {
					this.pieceDirections[idx] = 8;
				} else {
					this.pieceDirections[idx] = 12;
				}
				break;
			case 12:
				if (this.pieceOrigDirections[idx] != 9) {
					this.pieceDirections[idx] = 9;
				} else {
					this.pieceDirections[idx] = 8;
				}
				break;
			}
			break;
		case 3:
			// Example: direction 8 with original 10 skips 10 and turns to 12.
			switch (this.pieceDirections[idx]) {
			case 8:
				if (this.pieceOrigDirections[idx] != 10) {
					this.pieceDirections[idx] = 10;
				} else {
					this.pieceDirections[idx] = 12;
				}
				break;
			case 10:
				if (this.pieceOrigDirections[idx] != 12) {
					this.pieceDirections[idx] = 12;
				} else {
					this.pieceDirections[idx] = 8;
				}
				break;
			case 12:
				if (this.pieceOrigDirections[idx] != 8) {
					this.pieceDirections[idx] = 8;
				} else {
					this.pieceDirections[idx] = 10;
				}
				break;
			}
			break;
		case 4:
			switch (this.pieceDirections[idx]) {
			case 9:
				if (this.pieceOrigDirections[idx] != 10) {
					this.pieceDirections[idx] = 10;
				} else {
					this.pieceDirections[idx] = 12;
				}
				break;
			case 10:
				if (this.pieceOrigDirections[idx] != 12) {
					this.pieceDirections[idx] = 12;
				} else {
					this.pieceDirections[idx] = 9;
				}
				break;
			case 12:
				if (this.pieceOrigDirections[idx] != 9) {
					this.pieceDirections[idx] = 9;
				} else {
					this.pieceDirections[idx] = 10;
				}
				break;
			}
			break;
		case 5:
			switch (this.pieceDirections[idx]) {
			case 8:
				if (this.pieceOrigDirections[idx] != 10) {
					this.pieceDirections[idx] = 10;
				} else {
					this.pieceDirections[idx] = 9;
				}
				break;
			case 9:
				if (this.pieceOrigDirections[idx] != 8) {
					this.pieceDirections[idx] = 8;
				} else {
					this.pieceDirections[idx] = 10;
				}
				break;
			case 10:
				if (this.pieceOrigDirections[idx] != 9) {
					this.pieceDirections[idx] = 9;
				} else {
					this.pieceDirections[idx] = 8;
				}
				break;
			}
			break;
		}

		// Example: direction 12 with original 10 gives 12 << 4 | 10 = 202, the same packing setup
		// step 4 decodes.
		return this.pieceDirections[idx] << 4 | this.pieceOrigDirections[idx];
	}
}
