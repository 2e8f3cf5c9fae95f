//=================================================
// 剧情演出场景
//=================================================
public class DirectionScene {

	/**
	 * Host object that this scene reads and writes. It supplies screen metrics, the story arrays,
	 * the map renderer, the drawing surface and key state. It receives requestedScene, storyIndex
	 * and the text cursor values back.
	 */
	GameScreen game;					//游戏主类

	/**
	 * When true, layouts, positions and scripts come from the intro tables and files, and
	 * runStage(0) steps introStep through the intro index.
	 */
	boolean introMode;					//片头模式
	int centerX,centerY;				//屏幕中心坐标
	int screenWidth,screenHeight;		//屏幕宽高

	/**
	 * One reader is reused for several files. Each load replaces what it held, and callers also
	 * overwrite recordCount, for example with the layout count or the script row count.
	 */
	BinaryReader reader;				//剧情信息文件读取器
	/**
	 * The first index is the row number minus one. The second is the sprite slot, from 0 to
	 * itemCount-1; slot itemCount holds the name side, the speaker and the text. The third index
	 * is the cell.
	 */
	String[][][] table=null;			//当前剧情脚本

	/**
	 * Scratch counters shared by every method. update calls loadRow and drawSprites, and runStage
	 * calls loadRow, so after such a call these fields hold the callee's values, not the caller's.
	 */
	int loopIndex,innerIndex,tempIndex;	//循环嵌套变量
	/**
	 * Multi-purpose fields. boxY holds the overlay map number in runStage(1), the bounce frame in
	 * drawSprites, the dialog top in drawDialog and the centering rows in phase 9. boxWidth and
	 * textWidth hold widths or offsets in the same way.
	 */
	int boxY,boxWidth,textWidth;		//共用
	int spareA,spareB,spareC;

	boolean spareF;
	/**
	 * Cleared at the start of every phase-2 frame. It is set when the shared step counter reaches
	 * a mover's step count, and that moves the script to the next row.
	 */
	boolean moveFinished;				//移动到达目标位置标志
	boolean spareE;

	/**
	 * Incremented at the start of each update once no scene request is pending. Timed phases reset
	 * it to 0, or to -1 so that the next update sees 0.
	 */
	int frameCount;						//通用时钟
	/**
	 * runStage(0) increments this before seeking, so the first intro record read is record 1. When
	 * it reaches 7, the skip hint is hidden and phase 3 stops chaining intro pages.
	 */
	byte introStep;						//片头动画阶段编号
	boolean spriteLoaded;
	/**
	 * Controls both drawing the skip image and whether the pound key may skip. runStage(1) clears
	 * it for story codes 26, 35, 36 and for code 37 in slot 0.
	 */
	boolean skipVisible=true;			//是否显示快进提示
	/**
	 * runStage(2) sets this from the position record's icon type. Phases 0, 7 and 8 reset it to -1
	 * on their first frame. savedIcon keeps the value before the intro default of 35 is applied.
	 */
	int iconIndex=-1;
	int savedIcon;

	/**
	 * The two texts for story code 37. A row whose text cell is "1" or "2" shows the first or
	 * second of them.
	 */
	String[] choiceTexts;
	/**
	 * Built only for story code 2 and intro code 3, as byte pairs from a sub file. loadRow maps a
	 * row's column-1 value through remapSheets to a sprite slot and through remapAnims to an
	 * animation.
	 */
	byte[] remapSheets;
	byte[] remapAnims;
	/**
	 * Per-row movement tables, indexed by mover number rather than by sprite slot. movingIndex
	 * gives the sprite slot. moveDirs holds 0, 3, 6 or 9 for left, right, up or down, and
	 * moveSteps holds the step count.
	 */
	byte[] moveDirs;
	byte[] moveSteps;
	byte[] movingIndex;
	boolean[] moving;
	boolean dialogShown;					//是否显示对话
	/**
	 * Marks the last non-moving sprite on a row after row 2 that has no text and no mover.
	 * drawSprites plays that sprite's animation once, and its end advances the script.
	 */
	boolean[] blocked;

	/*半透明窗口坐标*/
	int viewX,viewY,viewWidth,viewHeight;

	/**
	 * Takes 0, 1 or 2 from script codes 100 to 102. Phase 10 uses it to choose which of the three
	 * host name strings to fill.
	 */
	byte nameInputIndex;				//输入名字的对象
	/**
	 * Counts the choice rows with codes 50 and 51 in this scene instance. handleKey applies
	 * stepSize only while the count is 1 or 3.
	 */
	byte choicesSeen;
	/*移动步长，默认为单步*/
	byte stepSize=1;
	/**
	 * Holds what drawAnim returned for a blocked sprite during the latest drawSprites call.
	 * drawSprites clears it first, so it only reflects the current frame.
	 */
	boolean blockedAnimEnded;

	/*对话对象排序*/
	int[] order;						//对象序号
	/**
	 * Parallel to order. It holds the sprite Y values being sorted, so that order ends up listing
	 * slots from top to bottom of the screen.
	 */
	int[] sortKey;

	String speakerName;					//说话人名字
	String currentLine;					//当前对话文字
	/**
	 * 0 draws the name box at the left of the dialog and 1 at the right. Any other value draws no
	 * name box.
	 */
	byte nameSide;						//名字框置左或置右
	/*剧情标号*/
	byte mode;							//对话脚本类型标志

	/**
	 * Counted from 1, because loadRow reads table[index - 1]. Once it exceeds rowCount, loadRow
	 * switches to the closing phase 3 instead of reading a row.
	 */
	int rowIndex;					//剧情标号
	int rowCount;						//剧情内容数量

	/**
	 * Screen X of each sprite's anchor. It starts as the placement tile times 16, minus the camera
	 * and renderer offsets, and phase 2 moves it.
	 */
	int[] spriteX;
	/*Y坐标*/
	int[] spriteY;
	/**
	 * Animation number per sprite slot, passed to drawAnim together with that slot's cursor.
	 */
	byte[] spriteAnims;
	/*对话对象图标标号*/
	byte[] iconIndexes;
	/**
	 * Raw movement code from the script. 1 to 9 moves right and -1 to -9 moves left by that many
	 * steps. Values above 10 move down by value-10, and values below -10 move up by -value-10.
	 */
	byte[] moveCounts;
	boolean[] visible;
	/**
	 * Index into loadedSprites for each script slot, giving the sprite data slot to draw with.
	 */
	byte[] spriteIndex;
	/*对话对象数量*/
	byte itemCount;
	byte spareByte;

	/**
	 * baseName is the map file stem and sceneTitle is the caption that phase 1 passes to drawHint.
	 * spriteName holds each sprite file stem while stage 1 loads it.
	 */
	String baseName,sceneTitle,spriteName;
	/**
	 * Data slot numbers given to setSpriteData, one per layout sprite row. This array is sized by
	 * the layout's sprite count, not by itemCount.
	 */
	byte[] loadedSprites;
	byte spriteImageBase;

	/**
	 * 0 splits the screen open, 1 shows the title and 2 plays the script. 3 closes and dispatches,
	 * 4 shows the end message, 5 and 11 are choice panels, 7 is the staff roll, 8 is game over, 9
	 * shows intro text pages and 10 is name input.
	 */
	int phase;						//演出阶段
	int rowType;

	/*对话类型标志*/
	boolean pageScrolling,redrawDialog;
	/**
	 * The value of textEnd recorded at the last full dialog redraw. The scroll animation restores
	 * the text cursors to it on every frame.
	 */
	int savedCursor;
	/**
	 * Counts scroll animation frames from 0 to 4. handleKey ignores advance keys while it is
	 * non-zero.
	 */
	int scrollFrame;
	int counter;
	int waitCounter;
	/**
	 * Set by choice keys 1 and 2 in the main story. It selects the overlay drawn in mode 2, and
	 * the follow-up code that phase 3 runs after codes 27 and 30.
	 */
	byte endingType;					//结尾动画编号
	/**
	 * Records the phase that was active when a skip or a mode-2 key sent the scene to phase 3.
	 */
	int previousPhase;

//**********************************
// 创建游戏剧情类
//**********************************
	public DirectionScene(GameScreen gameScreen, boolean introMode) {
		// Only the screen metrics are copied here. Scripts and sprites are loaded later by
		// runStage, stage 0 first in the intro, then stages 1, 2 and 3.
		this.game = gameScreen;
		this.introMode = introMode;
		reader = new BinaryReader();
		//读取游戏信息
		this.centerX = this.game.centerX;
		this.centerY = this.game.centerY;
		this.screenWidth = this.game.screenWidth;
		this.screenHeight = this.game.screenHeight;
		// Starts at 0 so that the first runStage(0) reads record 1.
		this.introStep = 0;
	}

//**********************************
// 初始化scene
//**********************************
	public void runStage(int index) {
		// Each stage relies on fields from the one before. Stage 1 sets itemCount and loads the
		// map and sprites. Stage 2 allocates per-sprite arrays and picks the script. Stage 3 loads
		// row 1 and starts phase 0.
		switch (index) {
			case 0: {
				//片头阶段
				this.skipVisible=true;
				if(this.introMode) {
					//每次增1
					introStep++;

					// The index file is loaded again on each call, because the shared reader may
					// hold another file by now.
					reader.load("DIRECTION_INTRO_INDEX.HEX");

					// The record at introStep supplies the layout level and the story code for
					// slot 0. Later stages read both through storyIndex, which the intro sets to
					// 0.
					reader.seek(introStep);

					//数据
					this.game.storyLevels[0] = reader.readByte();

					//代码
					this.game.storyCodes[0] = reader.readByte();

					if (introStep == 7) {
						this.skipVisible = false;
					}
				}
				break;
			}
			case 1: {
				// This check reads slot 0 of storyCodes whatever storyIndex is. The checks that
				// follow use storyIndex.
				if (this.game.storyCodes[0] == 37) {
					this.choiceTexts = new String[2];
					// For code 37, the goal table row is chosen by year minus 2008. Its first
					// cell adds to goals[5], and the next two supply the texts for
					// choices 1 and 2.
					this.game.state.goals[5] += Integer.parseInt(StoryData.stockGoalTexts[this.game.state.year - 2008][0]);
					this.choiceTexts[0] = StoryData.stockGoalTexts[this.game.state.year - 2008][1];
					this.choiceTexts[1] = StoryData.stockGoalTexts[this.game.state.year - 2008][2];
					this.skipVisible = false;
				}

				if (this.game.storyCodes[this.game.storyIndex] == 35 || this.game.storyCodes[this.game.storyIndex] == 36) {
					// Codes 35 and 36 load image set "1016" into slot 65. Phase 2 draws from slot
					// 65 when mode is 2 and endingType is 1.
					this.game.surface.loadData("1016");
					this.game.surface.createImagesFromData(65);
					this.skipVisible = false;
				}

				if (this.game.storyCodes[this.game.storyIndex] == 26) {
					this.skipVisible = false;
				}

				//对话信息
				String[][][] layoutTable = null;
				//根据模式读取对话数据
				if (!introMode) {
					layoutTable = StoryData.sceneLayouts;
				} else {
					layoutTable = StoryData.introSceneLayouts;
				}

				// The layout row is storyLevels[storyIndex]-1, so levels count from 1. In row 0,
				// cell 0 is the script sprite count, 1 the overlay number, 2 the sprite file
				// count, 3 the map name and 4 the title.
				reader.recordCount = layoutTable.length;
				
				//剧情人物数
				this.itemCount = (byte) Integer.parseInt(layoutTable[this.game.storyLevels[this.game.storyIndex] - 1][0][0]);

				//地图图像
				this.baseName = layoutTable[this.game.storyLevels[this.game.storyIndex] - 1][0][3];
				//剧情对话动画
				this.sceneTitle = layoutTable[this.game.storyLevels[this.game.storyIndex] - 1][0][4];

				//剧情动态地图标号
				this.boxY = Integer.parseInt(layoutTable[this.game.storyLevels[this.game.storyIndex] - 1][0][1]);

				//精灵数量
				this.tempIndex = Integer.parseInt(layoutTable[this.game.storyLevels[this.game.storyIndex] - 1][0][2]);

				// Layout rows 1 onward describe sprite files. Cell 0 is the data slot, cell 1 the
				// image base and cell 2 the file stem.
				this.loadedSprites = new byte[this.tempIndex];

				//载入地图
				if (this.boxY == 0) {
					// An overlay number of 0 draws the plain map. Any other number draws the map
					// with that numbered overlay file for the current month.
					this.game.drawMap(this.baseName + ".brm", 3, 3, true);
				} else {
					//载入动态变换地图
					this.game.drawMapWithOverlay(this.baseName + ".brm", "LOADING_DIRFIELDIMAGENAME_" + this.boxY + ".HEX", 3, 3, 1, this.game.state.month, -1);
				}

				// Here the flag means image slot 58 is loaded, so the image is loaded once per
				// stage-1 call. loadRow later reuses the same flag to mean that the speaker was
				// "$".
				this.spriteLoaded = false;
				
				if (this.introMode) {
					this.game.surface.loadImage("30009.png",58);
					this.spriteLoaded=true;
				}

				//载入人物
				for (this.loopIndex = 0; this.loopIndex < this.tempIndex; this.loopIndex++) {
					//spr文件名（除后缀）
					this.spriteName = layoutTable[this.game.storyLevels[this.game.storyIndex] - 1][1 + this.loopIndex][2];

					this.loadedSprites[this.loopIndex] = (byte) Integer.parseInt(layoutTable[this.game.storyLevels[this.game.storyIndex] - 1][1 + this.loopIndex][0]);
					this.spriteImageBase = (byte) Integer.parseInt(layoutTable[this.game.storyLevels[this.game.storyIndex] - 1][1 + this.loopIndex][1]);

					//载入动画人物
					this.game.setSpriteData(this.loadedSprites[this.loopIndex], this.spriteName, "spr_" + this.spriteName, this.spriteImageBase);
					// Only the sprite files named "store" and "dircha_hero" cause image 58 to be
					// loaded outside the intro.
					if (!this.spriteLoaded && (this.spriteName.equals("store") || this.spriteName.equals("dircha_hero"))) {
						this.game.surface.loadImage("30009.png",58);
						this.spriteLoaded=true;
					}
				}

				//窗口范围
				this.tempIndex = this.game.mapRenderer.objectIndexOfPlacement(100);
				// Placement markers 100 and 101 give the tiles of the window's top-left and
				// bottom-right corners. For example, tile x 5 with camX 32 and addx 0 gives
				// 5*16-32 = 48 pixels.
				this.viewX = this.game.mapRenderer.sprites[this.tempIndex + 1] * 16 - this.game.camX - this.game.mapRenderer.addx;
				this.viewY = this.game.mapRenderer.sprites[this.tempIndex + 2] * 16 - this.game.camY - this.game.mapRenderer.addy;
				//限制在屏幕左上内
				if (this.viewX < 0) {
					this.viewX = 0;
				}
				if (this.viewY < 0) {
					this.viewY = 0;
				}
				
				this.tempIndex = this.game.mapRenderer.objectIndexOfPlacement(101);
				this.viewWidth = this.game.mapRenderer.sprites[this.tempIndex + 1] * 16 - this.game.camX - this.game.mapRenderer.addx;
				this.viewHeight = this.game.mapRenderer.sprites[this.tempIndex + 2] * 16 - this.game.camY - this.game.mapRenderer.addy;
				//限制在屏幕右下内
				if (this.viewWidth + 16 > this.screenWidth) {
					this.viewWidth = this.screenWidth - 16;
				}
				if (this.viewHeight + 16 > this.screenHeight) {
					this.viewHeight = this.screenHeight - 16;
				}
				// Converts the corner to a size that includes the 16-pixel corner tile. For
				// example, viewX 16 and a corner at 144 give 144-16+16 = 144.
				this.viewWidth = this.viewWidth - this.viewX + 16;
				this.viewHeight = this.viewHeight - this.viewY + 16;

				this.game.state.redraw();
				break;
			}
			case 2: {
				// These arrays are sized by itemCount from stage 1, so stage 2 must run after
				// stage 1 and before loadRow.
				this.spriteX = new int[this.itemCount];
				this.spriteY = new int[this.itemCount];

				this.spriteAnims = new byte[this.itemCount];
				this.visible = new boolean[this.itemCount];
				this.iconIndexes = new byte[this.itemCount];
				this.moveCounts = new byte[this.itemCount];
				this.spriteIndex = new byte[this.itemCount];

				this.order = new int[this.itemCount];
				this.sortKey = new int[this.itemCount];

				//剧情对话人物起始位置
				if (!introMode) {
					reader.load("DIRECTION_POSITION_INDEX.HEX");
				} else {
					reader.load("DIRECTION_INTRO_POSITION.HEX");
				}

				reader.position = 0;
				// The first short is the record count, and the reader uses it when seeking.
				// Records are found by story code.
				reader.recordCount = reader.readShort();

				// A record holds the script mode byte, one placement id per sprite and then an
				// icon type byte, read in that order.
				reader.seek(this.game.storyCodes[this.game.storyIndex]);

				//剧情脚本类型
				this.mode=reader.readByte();

				//读取人物起始位置
				for (this.loopIndex = 0; this.loopIndex < this.itemCount; this.loopIndex++) {
					//人物地图位置标号
					this.tempIndex = this.game.mapRenderer.objectIndexOfPlacement(reader.readByte());

					//人物起始位置
					this.spriteX[this.loopIndex] = this.game.mapRenderer.sprites[this.tempIndex + 1] * 16 - this.game.camX - this.game.mapRenderer.addx + 8;
					// Adding 8 and 16 puts the anchor at the bottom centre of the 16-pixel tile.
					this.spriteY[this.loopIndex] = this.game.mapRenderer.sprites[this.tempIndex + 2] * 16 - this.game.camY - this.game.mapRenderer.addy + 16;
					//默认可见
					this.visible[this.loopIndex] = true;
					//设置排列序号
					this.order[this.loopIndex] = this.loopIndex;
				}

				// Icon types 1, 2 and 3 select icons 7, 33 and 34. Any other type leaves -1.
				this.tempIndex = reader.readByte();

				this.iconIndex = -1;

				if (this.tempIndex == 1) {
					this.iconIndex = 7;
				} else if (this.tempIndex == 2) {
					this.iconIndex = 33;
				} else if (this.tempIndex == 3) {
					this.iconIndex = 34;
				}

				this.savedIcon=this.iconIndex;

				// In the intro, when no type matched, icon 35 is used. savedIcon still keeps -1.
				if (introMode && this.iconIndex == -1) {
					this.iconIndex = 35;
				}

				if (this.game.storyCodes[this.game.storyIndex] == 2) {
					// Each record in the sub file is one sheet byte followed by one animation
					// byte, and recordCount records are read.
					reader.load("DIRECTION_2_SUB.HEX");

					//读取人物精灵映射索引
					this.remapSheets = new byte[reader.recordCount];
					this.remapAnims = new byte[reader.recordCount];

					for (this.loopIndex = 0; this.loopIndex < reader.recordCount; this.loopIndex++) {
						this.remapSheets[this.loopIndex] = reader.readByte();
						this.remapAnims[this.loopIndex] = reader.readByte();
					}
				} else if (introMode && this.game.storyCodes[this.game.storyIndex] == 3) {
					reader.load("DIRECTION_INTRO_3_SUB.HEX");

					//读取人物精灵映射索引
					this.remapSheets = new byte[reader.recordCount];
					this.remapAnims = new byte[reader.recordCount];

					for (this.loopIndex = 0; this.loopIndex < reader.recordCount; this.loopIndex++) {
						this.remapSheets[this.loopIndex] = reader.readByte();
						this.remapAnims[this.loopIndex] = reader.readByte();
					}
				}

				//读取剧情数据
				if (!introMode) {
					// Main-story codes 1-15 index DialogueScript.scenes. Higher codes index
					// StoryDialogueTable.dialogues, starting from code 17.
					if (this.game.storyCodes[this.game.storyIndex] <= 15) {
						// Script rows are counted from 1 by loadRow, so rowCount equals the table
						// length and the last row is number rowCount.
						this.table = DialogueScript.scenes[this.game.storyCodes[this.game.storyIndex] - 1];
					} else {
						this.table = StoryDialogueTable.dialogues[this.game.storyCodes[this.game.storyIndex] - 17];
					}
				} else {
					this.table = StoryData.dialogueTable[this.game.storyCodes[this.game.storyIndex] - 1];
				}

				//剧情内容数量
				reader.recordCount = this.table.length;
				this.rowCount = reader.recordCount;
				this.game.state.redraw();
				break;
			}
			case 3: {
				if (this.skipVisible) {
					// The skip image goes into slot 48 only when the hint will be shown.
					// drawSkipHint draws from slot 48 under the same flag.
					this.game.surface.loadImage("skip.png",48);
				}
				
				/*初始化片头动画*/
				this.rowIndex = 1;

				this.frameCount = 0;
				this.choicesSeen = 0;
				this.phase = 0;

				// Row 1 is loaded before the first frame, so sprites already have animations
				// during the split-open phase. Phase 1 then moves on to row 2.
				this.loadRow(this.rowIndex);

				this.game.endBackBuffer();
				this.game.flushBuffer();
				// Clears the whole screen with colour 0 before phase 0 draws its shrinking bars.
				this.game.surface.fillRectIfEnabled(0, 0, this.game.screenWidth, this.game.screenHeight, 0);

				//重绘
				this.game.state.redraw();
				break;
			}
		}
	}

	/**
	 * Every call here passes rowIndex as index. The end-of-script test reads rowIndex, and the
	 * cell reads use index.
	 */
	public void loadRow(int index) {
		if (this.rowIndex > this.rowCount) {
			//剧情结束
			this.phase = 3;
			this.game.fadeTicks = 0;
			this.frameCount = 0;
			return;
		}

		/*默认为单步*/
		this.stepSize=1;

		//清零步数
		this.waitCounter=0;
		/*初始化可动的人物标号*/
		this.movingIndex = new byte[this.itemCount];
		// Fresh arrays for each row keep movers from a previous row from carrying over. moveSteps
		// and blocked start all zero and all false.
		this.moving = new boolean[this.itemCount];
		/*初始化可动人物的移动方向*/
		this.moveDirs = new byte[this.itemCount];
		this.moveSteps = new byte[this.itemCount];
		this.blocked = new boolean[this.itemCount];
		// -1 marks mover slots that the loop below does not fill.
		this.game.fillByteArray(this.movingIndex, -1);
		this.game.fillBooleanArray(this.moving, false);

		this.game.fillByteArray(this.moveDirs, 0);

		/*默认显示对话文字*/
		this.dialogShown = true;
		this.blockedAnimEnded = false;

		// In the main story, a first cell of 50 turns the whole row into a choice panel with
		// built-in text 0, and no sprite data is read.
		if (50 == Integer.parseInt(this.table[index - 1][0][0]) && !introMode) {
			this.currentLine = DocomoUtil.getInsideText(0);
			this.game.state.choice=0;
			this.phase = 5;
		} else if (mode == 0||mode == 2) {
			for (this.loopIndex = 0; this.loopIndex < this.itemCount; this.loopIndex++) {
				this.spriteAnims[loopIndex] = (byte) Integer.parseInt(this.table[index - 1][loopIndex][0]);

				this.spriteIndex[loopIndex] = (byte) Integer.parseInt(this.table[index - 1][loopIndex][1]);

				this.iconIndexes[loopIndex] = (byte) Integer.parseInt(this.table[index - 1][loopIndex][2]);

				this.moveCounts[loopIndex] = 0;

				// Each sprite's animation cursor goes back to step 0 so that the new animation
				// plays from its start.
				this.game.state.cursors[0 + loopIndex].stepIndex = 0;
			}

			//置左或置右
			this.nameSide = (byte) Integer.parseInt(this.table[index - 1][this.itemCount][0]);

			//名字
			this.speakerName = this.table[index - 1][this.itemCount][1];

			//内容
			this.currentLine = this.table[index - 1][this.itemCount][2];
		} else {
			// Scripts 2 and intro 3 use a remap table: column 1 indexes remapSheets/remapAnims.
			// Codes 100-102 open name entry for the player, the rival or the extra name. Codes 50
			// and 51 open choice panels and increment choicesSeen.
			if (this.game.storyCodes[this.game.storyIndex] == 2 || introMode && this.game.storyCodes[this.game.storyIndex] == 3) {
				for (this.loopIndex = 0; this.loopIndex < this.itemCount; this.loopIndex++) {
					//0表隐藏，1为显示
					this.tempIndex = Integer.parseInt(this.table[index - 1][loopIndex][0]);

					if (this.tempIndex == 0) {
						this.visible[loopIndex] = false;
					} else if (this.tempIndex == 1) {
						this.visible[loopIndex] = true;
					} else if (this.tempIndex == 100 || this.tempIndex == 101 || this.tempIndex == 102) {
						//输入人名
						this.nameInputIndex = (byte) (tempIndex - 100);
						this.phase = 10;
						this.redrawDialog = true;
						this.visible[loopIndex] = true;
						// Setting tempIndex to 1 makes the special codes fall into the data read
						// below, like a visible sprite.
						this.tempIndex = 1;
					} else if (this.tempIndex == 50) {
						this.choicesSeen++;
						this.game.state.choice=0;
						this.phase = 5;
						this.visible[loopIndex] = true;
						this.tempIndex = 1;
					} else if (this.tempIndex == 51) {
						this.choicesSeen++;
						this.game.state.choice=0;
						this.phase = 11;
						this.visible[loopIndex] = true;
						this.tempIndex = 1;
					}

					// A value at or below 1 reads the rest of the row. Any other unhandled value
					// leaves the sprite's sheet, animation, move code and icon from the previous
					// row.
					if (this.tempIndex <= 1) {
						this.tempIndex = Integer.parseInt(this.table[index - 1][loopIndex][1]);
						// For example, a cell 1 value of 4 takes remapSheets[4] as the sprite slot
						// and remapAnims[4] as the animation.
						this.spriteIndex[loopIndex] = this.remapSheets[tempIndex];

						this.spriteAnims[loopIndex] = this.remapAnims[tempIndex];

						this.moveCounts[loopIndex] = (byte) Integer.parseInt(this.table[index - 1][loopIndex][2]);

						this.iconIndexes[loopIndex] = (byte) Integer.parseInt(this.table[index - 1][loopIndex][3]);
					}
					this.game.state.cursors[0 + loopIndex].stepIndex = 0;
				}
			} else {
				//读取人物信息
				for (this.loopIndex = 0; this.loopIndex < this.itemCount; this.loopIndex++) {
					// In general scripts, script slot i draws sprite data i. Cell 0 is visibility,
					// 1 the animation, 2 the move code and 3 the icon.
					this.spriteIndex[loopIndex] = (byte) loopIndex;
					this.visible[loopIndex] = Integer.parseInt(this.table[index - 1][loopIndex][0]) != 0;

					this.spriteAnims[loopIndex] = (byte) Integer.parseInt(this.table[index - 1][loopIndex][1]);
					//移动步骤数
					this.moveCounts[loopIndex] = (byte) Integer.parseInt(this.table[index - 1][loopIndex][2]);

					this.iconIndexes[loopIndex] = (byte) Integer.parseInt(this.table[index - 1][loopIndex][3]);
					this.game.state.cursors[0 + loopIndex].stepIndex = 0;
				}
			}
			
			/*处理需要移动的角色标号与移动方向*/
			this.tempIndex = 0;

			//最后一个不移动的人物
			byte lastStill = -1;

			//是否有人移动
			boolean someoneMoved=false;

			for (this.loopIndex = 0; this.loopIndex < this.itemCount; this.loopIndex++) {
				if (this.moveCounts[loopIndex] != 0) {
					this.moving[tempIndex] = true;
					//记录移动中的人物
					this.movingIndex[tempIndex] = (byte) loopIndex;

					// For example, 3 moves right 3 steps, -4 moves left 4 steps, 14 moves down 4
					// steps and -12 moves up 2 steps.
					if (this.moveCounts[loopIndex] < 10 && this.moveCounts[loopIndex] > 0) {
						//向右移动
						this.moveDirs[tempIndex] = 3;
						this.moveSteps[tempIndex] = this.moveCounts[loopIndex];
					} else if (this.moveCounts[loopIndex] > -10 && this.moveCounts[loopIndex] < 0) {
						//向左移动
						this.moveDirs[tempIndex] = 0;
						//乘-1，将负值转为正值，就可以计算对应的步骤数
						this.moveSteps[tempIndex] = (byte) (this.moveCounts[loopIndex] * -1);
					} else if (this.moveCounts[loopIndex] > 10) {
						//向下移动
						this.moveDirs[tempIndex] = 9;
						this.moveSteps[tempIndex] = (byte) (this.moveCounts[loopIndex] - 10);
					} else if (this.moveCounts[loopIndex] < -10) {
						//向上移动
						this.moveDirs[tempIndex] = 6;
						this.moveSteps[tempIndex] = (byte) (this.moveCounts[loopIndex] * -1 - 10);
					}

					this.tempIndex++;
					//标记本轮有人移动
					someoneMoved=true;
				} else {
					// Ends up as the highest sprite slot with a move code of 0, or -1 when every
					// sprite moves.
					lastStill=(byte) loopIndex;
				}
			}

			/*载入当前对话内容*/
  			
			//置左或置右
			this.nameSide = (byte) Integer.parseInt(this.table[index - 1][this.itemCount][0]);

			//名字
			this.speakerName = this.table[index - 1][this.itemCount][1];

			// For story code 37, the text cell is a selector rather than text. Any value other
			// than "1" or "2" gives an empty line.
			if (this.game.storyCodes[0] == 37) {
				String subType=this.table[index - 1][this.itemCount][2];
				if (subType.equals("1")) {
					this.currentLine = this.choiceTexts[0];
				} else if (subType.equals("2")) {
					this.currentLine = this.choiceTexts[1];
				} else {
					this.currentLine = "";
				}
			} else {
				//内容
				this.currentLine = this.table[index - 1][this.itemCount][2];
			}

			//大于2回合、对话为空并且没有人移动时
			if(this.rowIndex>2&&this.currentLine.equals("")&&!someoneMoved) {
				// With no text and no mover, the row would otherwise have nothing to end it. The
				// last still sprite's one-shot animation ends it through blockedAnimEnded.
				this.blocked[lastStill]=true;
			}
		}

		// From here the flag means the speaker is "$". Phase 2 then draws image 58 at the window's
		// bottom-right corner.
		this.spriteLoaded = false;

		if (this.speakerName.equals("$")) {
			//替换$字段为玩家名字
			this.speakerName = this.game.dollarText;
			this.spriteLoaded = true;
		}

		//没有文字
		if (this.currentLine.equals("")) {
			// With no dialog shown, phase 2 waits for a move to finish or a blocked animation to
			// end. Advance keys are ignored then, except in mode 2.
			this.dialogShown = false;
		} else {
			//文字处理相关初始化
			this.scrollFrame = 0;
			this.pageScrolling = false;
			this.redrawDialog = true;
			// The text cursor state is reset and the text is prepared once per row. drawDialog
			// then pages through it.
			this.game.prepareText(this.currentLine);
		}
	}

	public void drawSprites() {
		//设置排列序号
		for (this.loopIndex = 0; this.loopIndex < this.itemCount; this.loopIndex++) {
			// order and sortKey are rebuilt on every call, because movement changes spriteY
			// between frames.
			this.order[loopIndex] = loopIndex;
			this.sortKey[loopIndex] = this.spriteY[loopIndex];
		}

		//*****************冒泡分类开始****************************

		for (this.loopIndex = 0; this.loopIndex < this.itemCount; this.loopIndex++) {
			for (this.innerIndex = this.loopIndex; this.innerIndex < this.itemCount; this.innerIndex++) {
				// Swaps also happen on equal keys and on self-comparison. Keys [40,20,30] become
				// [20,40,30] and then [20,30,40], so lower sprites are drawn later, on top.
				if (this.sortKey[loopIndex] >= this.sortKey[innerIndex]) {
					this.tempIndex = this.sortKey[loopIndex];
					this.sortKey[loopIndex] = this.sortKey[innerIndex];
					this.sortKey[innerIndex] = this.tempIndex;

					this.tempIndex = this.order[loopIndex];
					this.order[loopIndex] = this.order[innerIndex];
					this.order[innerIndex] = this.tempIndex;
				}
			}
		}

		//*****************冒泡分类结束******************************

		this.blockedAnimEnded=false;

		//描绘人物
		for (this.loopIndex = 0; this.loopIndex < this.itemCount; this.loopIndex++) {
			// order holds sprite slots, so every per-sprite array below is indexed by tempIndex.
			this.tempIndex = this.order[loopIndex];
			if (this.visible[tempIndex]) {
				if(!this.blocked[tempIndex]) {
					// Other sprites draw with the last argument true, and their result is not
					// used.
					this.game.state.drawAnim(this.game.state.cursors[0 + tempIndex], this.loadedSprites[this.spriteIndex[tempIndex]], this.spriteAnims[tempIndex], this.spriteX[tempIndex], this.spriteY[tempIndex], true);
				}else {
					// A blocked sprite draws with the last argument false. It reports true when
					// its animation has ended, which phase 2 uses to advance.
					this.blockedAnimEnded=this.game.state.drawAnim(this.game.state.cursors[0 + tempIndex], this.loadedSprites[this.spriteIndex[tempIndex]], this.spriteAnims[tempIndex], this.spriteX[tempIndex], this.spriteY[tempIndex], false);
				}
			}

			//对话对象标识
			if (this.iconIndexes[tempIndex] != -1) {
				// The bounce table is indexed by frameCount modulo 4, and any entry equal to 2 is
				// drawn as -1.
				this.boxY = this.frameCount % 4;

				//上下浮动偏移
				this.boxWidth = MotionTable.bounceOffsets[this.boxY] == 2 ? -1 : MotionTable.bounceOffsets[this.boxY];

				// Icon frames are 17 pixels wide in image 35, at x = icon number * 17, and are
				// drawn 35 pixels above the sprite anchor plus the bounce.
				this.game.surface.drawSprite(35, this.spriteX[tempIndex] - 1, this.spriteY[tempIndex] - 35 + this.boxWidth, this.iconIndexes[tempIndex] * 17, 0, 17, 17, 33);
				// Queues an 18 by 17 area offset 9 pixels left of the icon's x and one icon height
				// above its y.
				this.game.queueSprite(this.spriteX[tempIndex] - 1 - 9, this.spriteY[tempIndex] - 35 + this.boxWidth - 17, 18, 17);
			}
		}

		//描绘前景图层
		this.game.mapRenderer.drawLayer_x(this.game.surface.graphics, 2, this.game.camX, this.game.camY);
	}

	public void clearCaches() {
		/*清理缓存字符串*/
		for (this.loopIndex = 0; this.loopIndex < this.game.sceneTexts.length; this.loopIndex++) {
			this.game.sceneTexts[this.loopIndex] = null;
		}
		/*清理缓存图像*/
		for (this.loopIndex = 0; this.loopIndex < this.game.surface.spriteImages.length; this.loopIndex++) {
			this.game.surface.spriteImages[this.loopIndex] = null;
		}
	}

	public void drawSkipHint() {
		if(this.skipVisible) {
			// Draws image slot 48 two pixels in from the bottom-right corner. Slot 48 is loaded in
			// runStage(3) only when skipVisible was true then.
			this.game.surface.drawLoadedImage(48, this.screenWidth - 2, this.screenHeight - 2, 40);
		}
	}
	
	public void update() {
		// A pending scene request is handled first. It is stored as loadTarget and scene 11 is
		// entered, with no drawing this frame.
		if (this.game.requestedScene != -1) {
			this.game.loadTarget = this.game.requestedScene;
			this.game.requestedScene = 11;
			this.game.setScene(this.game.requestedScene);
			return;
		}

		// Counted before the switch, so a phase that sets frameCount to -1 sees 0 on its next
		// frame.
		this.frameCount++;
		
		switch (phase) {
			case 0: {

				// The intro icon is reset on the first frame of the opening.
				if (this.iconIndex != -1) {
					this.iconIndex = -1;
				}

				this.game.flushBuffer();
				//描绘地图
				this.game.flushQueue();

				this.drawSprites();

				this.drawSkipHint();

				// Each 24-pixel band gets a black bar that starts 2*frameCount down and is
				// 24-4*frameCount tall. Frame 3 gives a 12-pixel bar at offset 6, and frame 6
				// gives height 0 and ends the phase.
				this.tempIndex = this.frameCount * 2;
				//窗口上下分裂
				if (24 - this.tempIndex * 2 > 0) {
					for (this.loopIndex = 0; this.loopIndex < this.game.screenHeight + 24; this.loopIndex += 24) {
						this.game.surface.fillRectIfEnabled(0, this.loopIndex + this.tempIndex, this.game.screenWidth, 24 - this.tempIndex * 2, 0);
					}
				} else {
					//上下分裂结束
					this.phase = 1;
					// -1 makes the title phase start at frameCount 0 after the increment.
					this.frameCount = -1;
					this.game.hintStep = 0;
				}
				break;
			}
			case 1: {
				//描绘地图
				this.game.flushQueue();

				this.drawSprites();

				this.drawSkipHint();
				
				this.game.drawHint(this.sceneTitle);

				// The scene title shows for about 11 frames, then the first dialogue row loads.
				// The row at rowIndex 1 was already loaded in runStage(3).
				if (this.frameCount > 10) {
					this.phase = 2;
					this.frameCount = 0;
					this.game.hintStep = 0;
					this.waitCounter = 0;
					this.counter = 0;

					this.rowIndex++;

					this.loadRow(this.rowIndex);

					this.game.flushBuffer();

					this.game.flushQueue();
					this.drawSprites();
					this.drawSkipHint();
				}
				break;
			}
			case 2: {
				this.moveFinished = false;

				this.waitCounter++;
				
				// Mover slots without a mover have moving false and are skipped.
				for (this.loopIndex = 0; this.loopIndex < this.itemCount; this.loopIndex++) {
					if (this.moving[loopIndex]) {
						switch (this.moveDirs[loopIndex]) {
							case 0:
								// Movers travel 4 pixels per frame, so each 4-frame step covers
								// one 16-pixel tile.
								this.spriteX[this.movingIndex[loopIndex]] -= 4;
								break;
							case 3:
								this.spriteX[this.movingIndex[loopIndex]] += 4;
								break;
							case 6:
								this.spriteY[this.movingIndex[loopIndex]] -= 4;
								break;
							case 9:
								this.spriteY[this.movingIndex[loopIndex]] += 4;
								break;
							default:
								break;
						}

						//每4帧计一步
						if (this.waitCounter == 4) {
							this.waitCounter = 0;
							this.counter++;

							//到达规定位置停止移动
							if (this.counter == this.moveSteps[loopIndex]) {
								this.counter = 0;
								this.moveFinished = true;
							}
						}
					}
				}

				// blockedAnimEnded is set by drawSprites when a blocked sprite's one-shot animation reports
				// that it has finished. That also advances the script.
				if (this.moveFinished || this.blockedAnimEnded) {
					this.rowIndex++;
					this.loadRow(this.rowIndex);
				}

				// Sprites are drawn only inside the view window taken from placement markers 100
				// and 101. The clip is then returned to the full screen for overlays and dialog.
				this.game.setScreenClip(this.viewX, this.viewY, this.viewWidth, this.viewHeight);

				this.game.flushQueue();
				
				//描绘场景人物
				this.drawSprites();

				this.game.setScreenClip(0, 0, this.screenWidth, this.screenHeight);
				
				if (this.mode == 2) {
					// Mode 2 draws a banner at centerY - 2*centerY/3, about a third of the height.
					// It is made of a left cap, 10-pixel middle pieces from centerX-50 up to
					// centerX+40, and a right cap.
					this.game.surface.drawSprite(66, this.centerX - 50, this.centerY - this.centerY * 2 / 3, 0, 0, 25, 29, 24);
					for (this.loopIndex = this.centerX - 50; this.loopIndex < this.centerX + 50; this.loopIndex += 10) {
						this.game.surface.drawImageClipped(66, this.loopIndex, this.centerY - this.centerY * 2 / 3, 25, 0, 10, 29);
					}
					this.game.surface.drawSprite(66, this.centerX + 50, this.centerY - this.centerY * 2 / 3, 35, 0, 25, 29, 20);

					if (this.endingType == 1) {
						this.game.surface.drawSprite(65, this.centerX, this.centerY - this.centerY * 2 / 3 + 7, 68, 0, 36, 13, 20);

						this.game.surface.drawSprite(65, this.centerX, this.centerY - this.centerY * 2 / 3 + 8, 0, 0, 33, 13, 24);
					} else if (this.endingType == 2) {
						// For endingType 2, the image is created from "/ending.png" and drawn on
						// every frame that this branch runs.
						DocomoUtil.drawImage(this.game.screenGraphics, DocomoUtil.createImage("/ending.png"), this.centerX, this.centerY - this.centerY * 2 / 3 + 8, 17);
					}
				}

				if (this.dialogShown) {
					//描绘对话框
					this.drawDialog();

					if(this.spriteLoaded) {
						// Drawn only when the row's speaker was "$", at the bottom-right corner of
						// the view window.
						this.game.surface.drawLoadedImage(58, this.viewX + this.viewWidth, this.viewY + this.viewHeight, 40);
					}
				}
				
				this.drawSkipHint();
				break;
			}
			case 3: {
				// Closing bars grow around y = 12, 36, 60 and so on, 2*counter tall. Frame 3 gives
				// counter 6 and a 12-pixel bar from 6 to 18. At frame 7, counter*2 exceeds 24 and
				// the scene dispatches.
				this.counter = this.frameCount * 2;
				
				if (this.counter * 2 <= 24) {
					this.game.setScreenClip(this.viewX, this.viewY, this.viewWidth, this.viewHeight);

					for (this.loopIndex = 12; this.loopIndex < this.game.screenHeight; this.loopIndex += 24) {
						this.game.surface.fillRectIfEnabled(0, this.loopIndex - this.counter, this.game.screenWidth, this.counter * 2, 0);
					}
					
					this.game.setScreenClip(0, 0, this.screenWidth, this.screenHeight);
				} else {
					this.game.surface.fillRectIfEnabled(0, 0, this.screenWidth, this.screenHeight, 0);

					if (!introMode) {
						//开启快进
						this.skipVisible = true;

						this.tempIndex = this.game.storyCodes[this.game.storyIndex];

						// Codes 31 to 34 and 38 go to the game-over phase. It loads image set
						// "1020" into slot 65 and the gameover sprite into data slot 0, and mode
						// is reused as the game-over sub-step.
						if (this.tempIndex == 31 || this.tempIndex == 33 || this.tempIndex == 34 || this.tempIndex == 32 || this.tempIndex == 38) {
							this.phase = 8;
							this.game.surface.loadData("1020");

							this.game.surface.createImagesFromData(65);

							this.game.setSpriteData(0, "gameover", "spr_gameover", 15);
							this.mode=0;
							this.frameCount=0;
						} else if (this.tempIndex == 19) {
							this.phase = 7;
							this.frameCount = 0;
							this.innerIndex = this.screenHeight;
							this.counter = 0;
							this.iconIndex = 7;
							this.savedIcon = this.iconIndex;
						} else if(this.tempIndex == 35||this.tempIndex == 36) {
							// After codes 35 and 36, the code at the same storyIndex becomes 19
							// with level 1, so the rebuilt scene's closing leads into the staff
							// roll.
							this.game.storyCodes[this.game.storyIndex] = 19;
							this.game.storyLevels[this.game.storyIndex] = 1;

							this.runStage(1);
							this.runStage(2);
							this.runStage(3);
						} else if(this.endingType == 1 && this.tempIndex == 27) {
							// Choice 1 after code 27 plays code 35 with layout level 11 in place
							// of the next story entry.
							this.game.storyCodes[this.game.storyIndex] = 35;
							this.game.storyLevels[this.game.storyIndex] = 11;

							this.runStage(1);
							this.runStage(2);
							this.runStage(3);
						} else if (this.tempIndex == 37) {
							// Code 37 repeats with the same storyIndex while comboCount is true
							// after updateResult. Otherwise the story ends in phase 4.
							this.game.state.updateResult();
							if (this.game.state.comboCount) {
								this.runStage(1);
								this.runStage(2);
								this.runStage(3);
							} else {
								this.phase = 4;
							}
						} else if (this.endingType == 2 && this.tempIndex == 30) {
							// Choice 2 after code 30 plays code 36 with layout level 12.
							this.game.storyCodes[this.game.storyIndex] = 36;
							this.game.storyLevels[this.game.storyIndex] = 12;

							this.runStage(1);
							this.runStage(2);
							this.runStage(3);
						} else {
							// Otherwise the next story entry plays. A code of 0 or the end of the
							// array counts as the end of the story.
							this.game.storyIndex++;

							if (this.game.storyCodes.length > this.game.storyIndex) {
								if (this.game.storyCodes[this.game.storyIndex] != 0) {
									this.runStage(1);
									this.runStage(2);
									this.runStage(3);
								} else {
									//全部剧情完成
									this.phase = 4;
								}
							} else {
								//全部剧情完成
								this.phase = 4;
							}
						}
						
						if (this.phase == 8) {
							// Only the game-over phase gets icon 17 here.
							this.iconIndex = 17;
						}
					} else if (this.introStep < 7) {
						// The intro continues while introStep is below 7. runStage(0) reads the
						// next record, and a level of 0 there means a text-only page shown in
						// phase 9.
						this.game.storyIndex = 0;
						this.runStage(0);

						//判断是否要显示片头对话
						if (this.game.storyLevels[0] != 0) {
							this.runStage(1);
							this.runStage(2);
							this.runStage(3);
						} else {
							//对话
							this.currentLine = StoryData.storyTexts[this.game.storyCodes[0] - 1];
							this.game.prepareText(this.currentLine);
							//描绘片头对话框
							this.game.measureLines(this.centerX - 88, this.centerY - 88, 176, 200, 6);

							this.phase = 9;
							this.counter = 1;
							this.waitCounter = 0;
						}
					} else if (this.game.tutorialChosen) {
						// After the last intro record, the scene is chosen by the tutorial choice.
						// requestedScene is handled at the top of the next update.
						this.game.requestedScene=14;
					} else {
						this.game.requestedScene=4;
					}
				}
				
				this.drawSkipHint();
				break;
			}
			case 4: {
				this.game.surface.fillRectIfEnabled(0, 0, this.screenWidth, this.screenHeight, 0);

				// The end message is built-in text 3, drawn at the bottom-right corner two pixels
				// in.
				this.game.drawHangul(DocomoUtil.getInsideText(3), this.screenWidth - 2, this.screenHeight - 2, 40);
				break;
			}
			case 5: {
				this.game.flushQueue();

				this.drawSprites();
				
				this.game.state.showPanel=true;

				// The panel is a 120 by 120 frame centred on screen. The question text sits 25
				// pixels below its top, and the choices 37 pixels below the centre.
				this.game.state.drawFrame(this.centerX - 60, this.centerY - 60, 120, 120, 2, 0, 0);

				//描绘内文框
				this.game.drawHangulWrapped(this.currentLine, this.centerX - 40, this.centerY - 60 + 25, 80, 100, 20);

				this.game.state.drawChoices(this.game.state.choice, this.centerY - 50 + 87);

				this.drawSkipHint();
				break;
			}
			case 7: {
				if (this.iconIndex != -1) {
					this.iconIndex = -1;
				}

				this.game.surface.fillRectIfEnabled(0, 0, this.screenWidth, this.screenHeight, 0);

				//向上滚动
				this.innerIndex -= 3;

				this.counter = 0;
				for (this.loopIndex = 0; this.loopIndex < StoryData.staffRoll.length; this.loopIndex++) {
					this.rowType = Integer.parseInt(StoryData.staffRoll[loopIndex][0]);
					this.currentLine = StoryData.staffRoll[loopIndex][1];

					// A row is drawn only while its top lies between -20 and the screen height.
					// Rows further down still advance counter.
					if (this.innerIndex + this.counter + 20 > 0 && this.innerIndex + this.counter < this.screenHeight) {
						switch (this.rowType) {
							case 1: {
								this.game.surface.drawLineIfEnabled(this.centerX - 50, this.innerIndex + this.counter, this.centerX + 50, this.innerIndex + this.counter, 65280);
								this.game.surface.drawText(this.currentLine, this.centerX, this.innerIndex + this.counter + 2, 17, 16777215);
								this.game.surface.drawLineIfEnabled(this.centerX - 50, this.innerIndex + this.counter + 4 + this.game.lineHeight, this.centerX + 50, this.innerIndex + this.counter + 4 + this.game.lineHeight, 65280);
								break;
							}
							case 3: {
								this.game.surface.drawText(this.currentLine, this.centerX, this.innerIndex + this.counter, 17, 16777215);
								break;
							}
							case 4: {
								// Placeholder rows "$" and "&" show the two names entered earlier.
								if (this.currentLine.trim().equals("$")) {
									this.currentLine=this.game.dollarText;
								}else if (this.currentLine.trim().equals("&")) {
									this.currentLine=this.game.ampText;
								}
								this.game.surface.drawText(this.currentLine, this.centerX, this.innerIndex + this.counter, 17, 16777215);
								break;
							}
							case 10: {
								// The type-10 row ends the roll once it scrolls to the top, and it
								// runs only while that row is in the visible band.
								if (this.innerIndex + this.counter <= 0) {
									this.phase = 4;//全部结束
									this.game.finishedFlag = true;
									this.game.endScene();
								}
								break;
							}
							default:
								break;
						}
					}
					if (this.rowType == 1) {
						// A type-1 row takes 6 extra pixels, which leaves room for the line drawn
						// below its text.
						this.counter += 6;
					}
					this.counter += this.game.lineHeight + 2;
				}

				this.drawSkipHint();
				break;
			}
			case 8: {
				if (this.iconIndex != -1) {
					this.iconIndex = -1;
				}

				// Fade ticks are held at 0 for the whole game-over phase.
				this.game.fadeTicks = 0;
				this.game.flushQueue();
				this.game.surface.fillRectIfEnabled(0, 0, this.screenWidth, this.screenHeight, 0);
				//从中间展开
				if (this.frameCount * 4 < 100) {
					this.game.setScreenClip(this.centerX - this.frameCount * 2, 0, this.frameCount * 4, this.screenHeight);
				} else {
					this.game.setScreenClip(0, 0, this.screenWidth, this.screenHeight);
				}

				this.counter++;
				// Sub-steps advance as follows. Mode 0 becomes 1 once the width passes 100, and
				// mode 1 becomes 2 after 11 more frames. Mode 2 plays its animation once, and mode
				// 3 adds the sprite that alternates between two 16-pixel rows and lets a key
				// leave.
				if (this.mode == 0 && this.frameCount * 4 > 100) {
					this.mode = 1;
					this.counter = 0;
				} else if (this.mode == 1 && this.counter > 10) {
					this.mode = 2;
				}

				this.game.surface.drawLoadedImage(66, this.centerX - 14, this.centerY - 20, 20);

				this.game.surface.drawLoadedImage(67, this.centerX - 14, this.centerY - 20 + 40, 24);

				this.game.surface.drawLoadedImage(68, this.centerX - 14 + 27, this.centerY - 20 + 40, 20);
				
				if (this.mode == 2) {
					// Cursor 9 is used here, separate from the sprite cursors that start at 0.
					if (this.game.state.drawAnim(this.game.state.cursors[9], 0, this.mode, this.centerX, this.centerY - 20 + 40 + 44, false)) {
						this.mode = 3;
					}
				} else {
					this.game.state.drawAnim(this.game.state.cursors[9], 0, this.mode, this.centerX, this.centerY - 20 + 40 + 44, true);
				}

				if (this.mode > 2) {
					this.game.surface.drawSprite(65,this.centerX, this.centerY - 40, 0, 16 * (this.frameCount % 2), 100, 16, 17);
				}
				
				this.drawSkipHint();
				break;
			}
			case 9: {
				this.game.surface.fillRectIfEnabled(0, 0, this.screenWidth, this.screenHeight, 0);

				this.tempIndex = this.game.lastLineCount;
				// boxY is half the last line index rounded up, so the block is vertically centered. For
				// example, a last line index of 5 gives 3, which places the first line at centerY - 56.
				this.boxY = tempIndex / 2 + ((tempIndex % 2) == 1 ? 1 : 0);
				// lines holds lastLineCount+1 entries, and null entries are skipped.
				for (this.loopIndex = 0; this.loopIndex < tempIndex + 1; this.loopIndex++) {
					if (this.game.lines[this.loopIndex] != null) {
						this.boxWidth = DocomoUtil.stringWidth(this.game.lines[this.loopIndex]);
						this.game.drawHangul(this.game.lines[this.loopIndex],this.centerX, this.centerY - boxY * 17 - 5 + loopIndex * 17, 17);
						
						// The line at waitCounter shows through a gap between two black bars, each
						// 8-counter tall, and the gap widens as counter grows. Later lines stay
						// covered by a 14-pixel bar.
						if(this.counter<=6 && this.waitCounter == loopIndex) {
							this.game.surface.fillRectIfEnabled(0, this.centerY - boxY * 17 - 5 + loopIndex * 17, this.screenWidth, 6 - this.counter + 2, 0);
							this.game.surface.fillRectIfEnabled(0, this.centerY - boxY * 17 - 5 + loopIndex * 17 + 6 + this.counter, this.screenWidth, 6 - this.counter + 2, 0);
						}else if(this.waitCounter<loopIndex) {
							this.game.surface.fillRectIfEnabled(0, this.centerY - boxY * 17 - 5 + loopIndex * 17, this.screenWidth, 14, 0);
						}
					}
				}
				// counter goes 1, 2, 4, 8. At 8 it resets to 1 and the next line starts, so each
				// line takes three frames.
				this.counter+=this.counter;
				
				if(this.counter>6) {
					this.waitCounter++;
					this.counter=1;
				}

				this.drawSkipHint();
				break;
			}
			case 10: {
				// The name string is filled from built-in texts 841, 842 or 843. The phase lasts
				// one frame and then returns to dialog with the next row.
				if (this.nameInputIndex == 0) {
					this.game.dollarText=DocomoUtil.getInsideText(841);
				} else if (this.nameInputIndex==1) {
					this.game.ampText=DocomoUtil.getInsideText(842);
				} else if (this.nameInputIndex==2) {
					this.game.atText=DocomoUtil.getInsideText(843);
				}

				this.game.flushBuffer();

				this.phase = 2;
				this.rowIndex++;
				this.loadRow(this.rowIndex);

				this.redrawDialog = true;
				break;
			}
			case 11: {
				this.game.flushQueue();

				this.drawSprites();
				
				this.game.state.showPanel=true;
				this.game.state.drawFrame(this.centerX-60, this.centerY-60, 120,120, 2, 0, 0);

				//描绘内文框
				this.game.drawHangulWrapped(this.currentLine, this.centerX-42, this.centerY-60+20, 90, 100, 20);

				//选中项的位置
				int buttonX;
				// The selected button sits at centerX-36 for choice 0 and at centerX+4 for any
				// other choice. It is made of a left cap, two middle pieces and a right cap.
				if (this.game.state.choice == 0) {
					buttonX = this.centerX - 36;
				} else {
					buttonX = this.centerX + 4;
				}
				
				this.game.surface.drawSprite(34, buttonX, this.centerY - 50 + 87,15,0,10,16, 20);
				this.game.surface.drawImageClipped(34, buttonX+10, this.centerY - 50 + 87,18,0, 9, 16);
				this.game.surface.drawImageClipped(34, buttonX+16, this.centerY - 50 + 87,18,0, 9, 16);
				this.game.surface.drawSprite(34, buttonX+32, this.centerY - 50 + 87,20,0,10,16, 24);

				// The two button labels are built-in texts 1 and 2, centred 20 pixels either side
				// of centerX.
				this.game.drawTwoLines(DocomoUtil.getInsideText(1),DocomoUtil.getInsideText(2),this.centerX-20, this.centerX+20, this.centerY-50+87+3, 17, 17);

				this.drawSkipHint();
				break;
			}
			default:
				break;
		}
	}
	
/*----------------------内部方法分割线----------------------*/

	//画出名字框和对话文字
	public void drawDialog() {
		// There is nothing to draw until prepareText has produced workText.
		if (this.game.workText == null) {
			return;
		}

		// The box is 172 wide and centred on screens wider than 176. Narrower screens get a box 4
		// pixels narrower than the screen.
		if (this.screenWidth > 176) {
			this.tempIndex = this.centerX - 88 + 2;
			this.boxWidth = 172;
		} else {
			this.tempIndex = 2;
			this.boxWidth = this.screenWidth - 4;
		}

		if (this.screenHeight > 220) {
			// On screens taller than 220 the box starts 110 pixels above the centre. Otherwise it
			// starts 2 pixels from the top.
			this.boxY = this.centerY - 112 + 2;
		} else {
			this.boxY = 2;
		}

		//文字滚动动画
		if (this.pageScrolling) {
			//文字宽度
			this.textWidth = this.game.font.stringWidth(this.speakerName);

			//置左
			if (this.nameSide == 0) {
				//名字框
				this.game.state.drawBox(33, this.tempIndex + 6, this.boxY + 46, this.textWidth + 14, 25);
				//名字
				this.game.surface.drawText(this.speakerName, this.tempIndex + 15, this.boxY + 59 - 6, 20, 16777215);
			} else if (this.nameSide == 1) {
				//置右
				//名字框
				this.game.state.drawBox(33, this.tempIndex + this.boxWidth - (this.textWidth + 14 + 6), this.boxY + 46, this.textWidth + 14, 25);
				//名字
				this.game.surface.drawText(this.speakerName, this.tempIndex + this.boxWidth - (this.textWidth + 14 + 6) + 10, this.boxY + 59 - 6, 20, 16777215);
			}

			// Restoring both cursors on every frame makes drawWrappedLines redraw the same page
			// while it slides up.
			this.game.textEnd = this.game.textIndex = this.savedCursor;

			this.scrollFrame++;

			//框
			this.game.state.drawBox(33, this.tempIndex, this.boxY, this.boxWidth, 50);

			//剪切
			this.game.surface.setClipRegion(this.tempIndex + 8, this.boxY + 10, this.boxWidth - 16, 32);

			// During the scroll animation the text is drawn higher each frame, by lineHeight/4 per
			// frame, and clipped to the 32-pixel inner area. After four frames the text has moved
			// up a full row.
			this.game.drawWrappedLines(this.tempIndex + 8, this.boxY + 8 - this.game.lineHeight / 4 * this.scrollFrame-3, this.boxWidth - 16, 60,20-this.game.state.lineOffset, 16777215,20);
			this.game.surface.setClipRegion(0, 0, this.screenWidth, this.screenHeight);

			// After four frames the scroll animation stops: the cursor is restored, and
			// redrawDialog forces a full redraw on the next call.
			if (this.scrollFrame >= 4) {
				// The next page starts at the end of the old first line, so the text has moved up
				// by one line.
				this.game.textIndex = this.game.textEnd = this.game.firstLineEnd;
				this.pageScrolling = false;
				this.redrawDialog = true;
				this.scrollFrame = 0;
			}
		}

		//重新描绘整个对话框
		if (this.redrawDialog) {
			//文字宽度
			this.textWidth = this.game.font.stringWidth(this.speakerName);

			//置左
			if (this.nameSide == 0) {
				//名字框
				this.game.state.drawBox(33, this.tempIndex + 6, this.boxY + 46, this.textWidth + 14, 25);
				//名字
				this.game.surface.drawText(this.speakerName, this.tempIndex + 15, this.boxY + 59 - 6, 20, 16777215);
			} else if (this.nameSide == 1) {
				//置右
				//名字框
				this.game.state.drawBox(33, this.tempIndex + this.boxWidth - (this.textWidth + 14 + 6), this.boxY + 46, this.textWidth + 14, 25);
				//名字
				this.game.surface.drawText(this.speakerName, this.tempIndex + this.boxWidth - (this.textWidth + 14 + 6) + 10, this.boxY + 59 - 6, 20, 16777215);
			}

			//框
			this.game.state.drawBox(33, this.tempIndex, this.boxY, this.boxWidth, 50);

			//记录已显示的文字光标值
			this.savedCursor = this.game.textEnd;

			// A full redraw fits 40 pixels of text. The scroll draw allows 60, so the line coming
			// in is visible within the clip.
			this.game.drawWrappedLines(this.tempIndex + 8, this.boxY + 8, this.boxWidth - 16, 40,20-this.game.state.lineOffset, 16777215,20);
			this.redrawDialog = false;
		}

		// On frames with no redraw and no scroll, the lines from the last wrap are drawn again
		// without wrapping, one row every lineHeight+20-lineOffset pixels.
		if (!this.redrawDialog && !this.pageScrolling) {
			//文字宽度
			this.textWidth = this.game.font.stringWidth(this.speakerName);

			//置左
			if (this.nameSide == 0) {
				//名字框
				this.game.state.drawBox(33, this.tempIndex + 6, this.boxY + 46, this.textWidth + 14, 25);
				//名字
				this.game.surface.drawText(this.speakerName, this.tempIndex + 15, this.boxY + 59 - 6, 20, 16777215);
			} else if (this.nameSide == 1) {
				//置右
				//名字框
				this.game.state.drawBox(33, this.tempIndex + this.boxWidth - (this.textWidth + 14 + 6), this.boxY + 46, this.textWidth + 14, 25);
				//名字
				this.game.surface.drawText(this.speakerName, this.tempIndex + this.boxWidth - (this.textWidth + 14 + 6) + 10, this.boxY + 59 - 6, 20, 16777215);
			}

			//框
			this.game.state.drawBox(33, this.tempIndex, this.boxY, this.boxWidth, 50);

			for (this.loopIndex = 0; this.loopIndex <= this.game.lastLine; this.loopIndex++) {
				this.game.surface.drawText(this.game.lines[this.loopIndex], this.tempIndex + 8, this.boxY + 13 + this.loopIndex * (this.game.lineHeight+20-this.game.state.lineOffset)-7, 20, 16777215);
			}
		}
	}

	//==================================================
	//外部调用
	//==================================================

//**********************************
// 用户按键时的游戏逻辑
//**********************************
	public void handleKey() {
		// KEY_INVALID marks "no key pending". Every handled path resets pressedKey to it, so a key press
		// acts only once.
		if (this.game.pressedKey == DocomoUtil.KEY_INVALID) {
			return;
		}

		//快进键
		if (this.game.pressedKey == DocomoUtil.KEY_POUND && this.skipVisible && this.phase != 3 && this.phase != 9) {
			if (this.phase == 8) {
				this.game.requestedScene = 1;
			} else if (this.phase == 7) {
				this.game.finishedFlag = true;
				this.game.endScene();
				this.phase = 4;
			} else {
				this.previousPhase = this.phase;
				this.phase = 3;
				this.game.fadeTicks = 0;
				this.frameCount = 0;
				this.redrawDialog = true;
			}
		} else {
			switch (phase) {
			case 2:
				//显示对话框
				if (this.dialogShown) {
					// KEY_SOFT_LEFT only forces a redraw and never starts a scroll. FIRE and 5
					// either advance to the next row or start scrolling the page.
					switch (this.game.pressedKey) {
					case DocomoUtil.KEY_SOFT_LEFT:
					case DocomoUtil.KEY_FIRE:
					case DocomoUtil.KEY_NUM5:
						if (this.game.pressedKey == DocomoUtil.KEY_SOFT_LEFT) {
							this.redrawDialog = true;
						}
						
						//文字动画播放完毕才切换
						if (this.scrollFrame == 0) {
							// Once all of the text has been shown, the key loads the next row.
							if (this.game.stringLen <= this.game.textIndex) {
								this.game.flushBuffer();

								if (!introMode) {
									this.rowIndex++;
								} else if (introMode) {
									// In the intro, choicesSeen counts the choice rows seen so far
									// (codes 50 and 51). While it is 1 or 3, rows advance by
									// stepSize, so the branch chosen earlier skips its sibling
									// rows.
									if (this.choicesSeen == 1||this.choicesSeen == 3) {
										this.rowIndex+=stepSize;
									} else {
										this.rowIndex++;
									}
								}

								this.loadRow(this.rowIndex);

								this.redrawDialog = true;
								this.pageScrolling = false;
								this.frameCount = 0;
							} else {
								if (this.game.pressedKey != DocomoUtil.KEY_SOFT_LEFT) {
									//开始文字滚动
									this.pageScrolling= true;
								}
							}
						}

						//清除按键
						this.game.pressedKey = DocomoUtil.KEY_INVALID;
						break;
					default:
						break;
					}
				} else {
					// Rows without dialog advance on their own, except in mode 2, where FIRE or 5
					// closes the scene.
					if (this.mode == 2) {
						if (this.game.pressedKey == DocomoUtil.KEY_NUM5 || this.game.pressedKey == DocomoUtil.KEY_FIRE) {
							this.previousPhase = this.phase;
							this.phase = 3;
							this.game.fadeTicks = 0;
							this.frameCount = 0;
							this.redrawDialog = true;
						}
					}
				}
				break;
			case 5:
			case 11: {
				// Soft-left is cleared before handleChoiceKeys is called. The switches below act
				// only on KEY_NUM1 and KEY_NUM2.
				if (this.game.pressedKey == DocomoUtil.KEY_SOFT_LEFT) {
					//清除按键
					this.game.pressedKey = DocomoUtil.KEY_INVALID;
				}
				
				this.game.state.handleChoiceKeys();
				
				if (!introMode) {
					switch (this.game.pressedKey) {
					case DocomoUtil.KEY_NUM1:
						// In the main story, choice 1 records endingType 1 and loads the next row.
						// The phase stays as loadRow leaves it.
						this.endingType = 1;

						this.game.flushBuffer();

						this.rowIndex++;

						this.loadRow(this.rowIndex);
						break;
					case DocomoUtil.KEY_NUM2:
						this.endingType = 2;

						this.rowIndex++;
						
						this.loadRow(this.rowIndex);
						
						// Choice 2 loads the next row first and then advances storyIndex, so phase
						// 3 reads the following story entry.
						this.game.storyIndex++;
						
						this.game.flushBuffer();
						break;
					default:
						break;
					}
				} else {
					switch (this.game.pressedKey) {
					case DocomoUtil.KEY_NUM1:
						if (this.phase == 11) {
							// choiceValue is written only from the two-button panel in phase 11.
							this.game.choiceValue=0;
						}

						this.game.tutorialChosen=true;

						this.phase = 2;
						this.rowIndex++;
						this.loadRow(this.rowIndex);

						// This is set after loadRow on purpose, so the row loaded now still uses
						// the old step size. Later advances while choicesSeen is 1 or 3 then jump two
						// rows at a time.
						this.stepSize=2;
						
						this.game.flushBuffer();
						break;
					case DocomoUtil.KEY_NUM2:
						if (this.phase == 11) {
							this.game.choiceValue=1;
						}

						this.game.tutorialChosen=false;

						if (this.phase==5) {
							// From a phase-5 panel, choice 2 skips the row that belongs to choice
							// 1, so rowIndex 4 becomes 6. From phase 11 it moves on by one.
							this.rowIndex += 2;
						} else {
							this.rowIndex++;
						}

						this.loadRow(this.rowIndex);

						this.stepSize=1;
						
						this.game.flushBuffer();

						this.phase = 2;
						break;
					default:
						break;
					}
				}
				break;
			}

			case 8:
				// Game over accepts a key only after mode reaches 3, that is after its one-shot
				// animation has ended.
				if (this.mode > 2 && (this.game.pressedKey == DocomoUtil.KEY_FIRE || this.game.pressedKey == DocomoUtil.KEY_NUM5)) {
					//跳到下一个场景
					this.game.requestedScene = 1;
				}
				break;
			case 9:
				if (this.game.pressedKey == DocomoUtil.KEY_FIRE || this.game.pressedKey == DocomoUtil.KEY_NUM5 || this.game.pressedKey == DocomoUtil.KEY_POUND) {
					if (this.introMode) {
						// This repeats phase 3's intro chaining without checking introStep, so
						// each confirm key reads the next intro record.
						this.runStage(0);
						
						//判断是否要显示片头对话
						if (this.game.storyLevels[0] != 0) {
							this.runStage(1);
							this.runStage(2);
							this.runStage(3);
						} else {
							//对话
							this.currentLine=StoryData.storyTexts[this.game.storyCodes[0]-1];
							this.game.prepareText(this.currentLine);
							//描绘片头对话框
							this.game.measureLines(this.centerX - 88, this.centerY - 88, 176, 200, 6);
							
							this.phase = 9;
							this.counter=1;
							this.waitCounter=0;
						}
					}
				}
				break;
			default:
				break;
			}
		}

		// Cleared on every path, including keys that nothing handled.
		this.game.pressedKey = DocomoUtil.KEY_INVALID;
	}
}
