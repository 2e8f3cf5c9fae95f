/*
 * Converts game data to and from a flat byte buffer and stores it through DocomoUtil under a
 * record-store id that GameCanvas.getRecordStoreId derives from the position of fileName in
 * fileNames. The constructor picks one of three layouts: the full game record from a GameState, a
 * four-byte settings record from a GameScreen, or a per-slot summary that fills GameScreen tables.
 * save() runs the matching write method and hands the buffer over, while load() swaps in the
 * stored bytes and runs the matching read method. Every reader and writer moves the shared offset
 * cursor, which starts at 0 and is never reset, so each instance serves one save or one load.
 * Numbers are big-endian, booleans take one byte, arrays carry a length prefix and strings are
 * zero-terminated UTF-8.
 */
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

public class SaveCodec
{
	/**
	 * Read and write cursor into buffer. Every primitive reader or writer advances it by the width
	 * it used, so each read method must call the primitives in exactly the order its matching
	 * write method did.
	 */
	int offset;
	/**
	 * Sized per mode by the constructor for writing. load() replaces it with the stored array and
	 * sets it to null after a successful decode.
	 */
	byte[] buffer;
	GameState state;
	/**
	 * Null in the full-record mode; the settings and summary modes read or write through it.
	 */
	GameScreen game = null;
	/**
	 * Looked up in fileNames to choose the record-store id, so it must match one of those entries
	 * exactly.
	 */
	String fileName;
	/**
	 * Selects writeFull/readFull over the settings layout, and is consulted only when
	 * summaryRecord is false.
	 */
	boolean fullRecord;
	/**
	 * Set only by the three-argument constructor.
	 */
	boolean summaryRecord;
	/**
	 * Slot number: it builds fileName in the full and summary modes, and readSlotSummary uses it
	 * to pick the row of the GameScreen tables.
	 */
	int index;
	/**
	 * The position of a name in this array is what indexOfName returns and what is passed to
	 * getRecordStoreId, so reordering the array changes the id requested for each file name.
	 */
	String[] fileNames;
	String label;
	String caption;
	String message;
	
	/**
	 * Linear, case-sensitive search: "socket2" gives 2 and "zzayo31" gives 3. A null name throws
	 * NullPointerException from equals.
	 */
	public int indexOfName(String name) {
		for (int i = 0; i < this.fileNames.length; ++i) {
			if (name.equals(this.fileNames[i])) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Full-record codec for one save slot. The 5500-byte buffer must hold everything writeFull
	 * emits, or writeByte and the put methods throw, and save() turns that into false.
	 */
	public SaveCodec(GameState state, final int index) {
		this.fileNames = new String[] { "zzayo3save", "socket1", "socket2", "zzayo31", "zzayo32" };
		this.offset = 0;
		this.state = state;
		this.buffer = new byte[5500];
		this.fullRecord = true;
		this.index = index;
		// Index 0 gives "zzayo31" and index 1 gives "zzayo32", which are entries 3 and 4 of
		// fileNames. Any other index builds a name that indexOfName does not find.
		this.fileName = new StringBuffer().append("zzayo3").append(this.index + 1).toString();
	}
	
	/**
	 * Settings codec stored under "zzayo3save", which is entry 0 of fileNames.
	 */
	public SaveCodec(final GameScreen game) {
		this.fileNames = new String[] { "zzayo3save", "socket1", "socket2", "zzayo31", "zzayo32" };
		this.game = game;
		this.fullRecord = false;
		this.offset = 0;
		this.fileName = "zzayo3save";
		// writeSettings uses only the first four of these 40 bytes.
		this.buffer = new byte[40];
	}
	
	/**
	 * Slot-summary record, stored as "socket1" for index 0 or "socket2" for index 1. Writing uses
	 * state; reading fills game's tables at row index.
	 */
	public SaveCodec(final GameScreen game, final GameState state, final int index) {
		this.fileNames = new String[] { "zzayo3save", "socket1", "socket2", "zzayo31", "zzayo32" };
		this.game = game;
		this.state = state;
		this.offset = 0;
		this.summaryRecord = true;
		this.index = index;
		// writeSlotSummary needs 9 ints plus one long, which is 44 bytes, so the three strings share 156
		// bytes. Less their three terminators, that leaves 153 bytes of UTF-8 in total.
		this.buffer = new byte[200];
		this.fileName = new StringBuffer().append("socket").append(this.index + 1).toString();
	}
	
	/**
	 * Returns false when any write or the store call throws, for example
	 * ArrayIndexOutOfBoundsException when the data outgrows buffer. Because offset is not reset, a
	 * second call on the same instance appends after the first record and runs out of room sooner.
	 */
	public boolean save() {
		boolean saveResult = true;
		
		try {
			// summaryRecord takes precedence over fullRecord. The same mode flags must be used on
			// load, or the bytes are decoded with the wrong layout.
			if (!this.summaryRecord) {
				if (this.fullRecord) {
					this.writeFull();
				}
				else {
					this.writeSettings();
				}
			}
			else {
				this.writeSlotSummary();
			}
			// A name missing from fileNames gives -1 here, and that value is still passed to
			// getRecordStoreId.
			DocomoUtil.saveData(this.buffer, 0, GameCanvas.getRecordStoreId(this.indexOfName(this.fileName)));
		}
		catch (Exception e2) {
			// Any exception, including one from DocomoUtil.saveData, becomes false. Nothing is
			// rolled back, and offset and buffer keep whatever was written.
			saveResult = false;
		}
		return saveResult;
	}
	
	/**
	 * Returns true once the stored bytes are fetched and decoded. If decoding throws, it returns
	 * false, and fields read before the failure keep their new values.
	 */
	public boolean load() {
		boolean loadResult = false;
		// The id is looked up once and used for both the existence check and the fetch.
		final int loadIndex = this.indexOfName(this.fileName);
		// When no stored record exists, nothing is read, every field stays untouched and the
		// method returns false.
		if (DocomoUtil.checkRecordStore(0, GameCanvas.getRecordStoreId(loadIndex))) {
			try {
				// Decoding reads from the stored array rather than the sized buffer, so reading
				// past its end throws and the method returns false.
				this.buffer = DocomoUtil.loadData(0, GameCanvas.getRecordStoreId(loadIndex));
				if (!this.summaryRecord) {
					if (this.fullRecord) {
						this.readFull();
					}
					else {
						this.readSettings();
					}
				}
				else {
					this.readSlotSummary();
				}
				loadResult = true;
				// Because the array is dropped after a successful read, a later save() on this
				// instance meets a null buffer and returns false. Create a new codec to save.
				this.buffer = null;
			}
			catch (Exception ex) {}
		}
		return loadResult;
	}
	
	/**
	 * Must mirror writeSettings: three bytes followed by one boolean byte.
	 */
	public void readSettings() {
		this.game.soundVolume = this.readByte();
		this.game.vibration = this.readByte();
		this.game.gameSpeed = this.readByte();
		this.game.settingFlag = this.readBoolean();
	}
	
	/**
	 * Four bytes in all: offsets 0, 1 and 2 hold volume, vibration and speed, and offset 3 holds
	 * the flag as 1 or 0.
	 */
	public void writeSettings() {
		this.writeByte(this.game.soundVolume);
		this.writeByte(this.game.vibration);
		this.writeByte(this.game.gameSpeed);
		this.writeBoolean(this.game.settingFlag);
	}
	
	// Summary of a save slot: nine ints, one long and three strings, read back by readSlotSummary().
	public void writeSlotSummary() {
		// The current time is captured once, so month, day, hour and minute all come from the same
		// instant. For 14:05 on 3 March the four ints are 3, 3, 14 and 5.
		final Calendar cal = Calendar.getInstance();
		this.writeInt(this.state.progressValue);
		this.writeInt(this.state.progressCount);
		// Calendar.MONTH is zero-based, so January is stored as 1. Fields 5, 11 and 12 are day of
		// month, 24-hour hour and minute.
		this.writeInt(cal.get(2) + 1);
		this.writeInt(cal.get(5));
		this.writeInt(cal.get(11));
		this.writeInt(cal.get(12));
		// Stored as an int 0 or 1 so that readSlotSummary can read all nine leading values as ints.
		if (this.state.game.tutorialOn) {
			this.writeInt(1);
		}
		else {
			this.writeInt(0);
		}
		// statusTable needs at least 17 entries for index 16 to exist.
		this.writeInt(this.state.statusTable[8]);
		this.writeInt(this.state.statusTable[16]);
		// The long starts at byte 36, after the nine ints, and the strings start at byte 44.
		this.writeLong(this.state.game.timeA);
		// The texts go in the order at, amp, dollar, so readSlotSummary puts atText in column 0 of
		// slotTexts. writeFull uses the order dollar, at, amp instead.
		this.writeString(this.state.game.atText);
		this.writeString(this.state.game.ampText);
		this.writeString(this.state.game.dollarText);
	}
	
	/**
	 * Loop counter shared by every loop in the class. The array writers reset it, so none of them
	 * may be called from inside another loop driven by loopIndex, or the outer loop loses its
	 * position.
	 */
	private int loopIndex;
	
	/**
	 * Second counter, used only by the nested entryFlags loops.
	 */
	private int innerIndex;
	
	/**
	 * Mirrors writeSlotSummary: nine ints (progress, count, month, day, hour, minute, tutorial 0/1, two
	 * status values), then the time, then three strings.
	 */
	public void readSlotSummary() {
		// Row index of slotSummaries must have at least nine columns and slotTexts at least three.
		// Otherwise an ArrayIndexOutOfBoundsException makes load() return false after the row is
		// partly filled.
		for ( loopIndex = 0; loopIndex < 9; ++loopIndex) {
			this.game.slotSummaries[this.index][loopIndex] = this.readInt();
		}
		this.game.slotTimes[this.index] = this.readLong();
		for (this.loopIndex = 0; this.loopIndex < 3; ++this.loopIndex) {
			this.game.slotTexts[this.index][this.loopIndex] = this.readString();
		}
	}
	
	/**
	 * Writes the full save in a fixed order that readFull repeats field for field. Any field
	 * added, removed or moved here must change there in the same place, or every later field is
	 * decoded from the wrong bytes.
	 */
	public void writeFull() {
		// The header is seven ints and one long, 36 bytes in all, so the unit records start at
		// byte 36.
		this.writeInt(this.state.stageNumber);
		this.writeInt(this.state.progressValue);
		this.writeInt(this.state.progressCount);
		// timeB is written at byte 12, after three ints.
		this.writeLong(this.state.game.timeB);
		this.writeInt(this.state.stageProgress);
		this.writeInt(this.state.fundAmount);
		this.writeInt(this.state.gameType);
		this.writeInt(this.state.profile.baseValue);
		// Each of the nine units takes 17 ints and 2 booleans, which is 70 bytes. The unit block
		// therefore spans 630 bytes, from byte 36 to byte 665.
		for (this.loopIndex = 0; this.loopIndex < 9; ++this.loopIndex) {
			this.writeInt(this.state.units[this.loopIndex].state);
			this.writeInt(this.state.units[this.loopIndex].stage);
			this.writeBoolean(this.state.units[this.loopIndex].poisoned);
			this.writeBoolean(this.state.units[this.loopIndex].stunned);
			this.writeInt(this.state.units[this.loopIndex].tileX);
			this.writeInt(this.state.units[this.loopIndex].growthRate);
			this.writeInt(this.state.units[this.loopIndex].stageCost);
			this.writeInt(this.state.units[this.loopIndex].areaBonus);
			this.writeInt(this.state.units[this.loopIndex].kind);
			this.writeInt(this.state.units[this.loopIndex].gold);
			this.writeInt(this.state.units[this.loopIndex].level);
			this.writeInt(this.state.units[this.loopIndex].sickFrames);
			this.writeInt(this.state.units[this.loopIndex].hunger);
			this.writeInt(this.state.units[this.loopIndex].boostPercent);
			this.writeInt(this.state.units[this.loopIndex].progress);
			this.writeInt(this.state.units[this.loopIndex].maxGold);
			this.writeInt(this.state.units[this.loopIndex].tileY);
			this.writeInt(this.state.units[this.loopIndex].virusTime);
			this.writeInt(this.state.units[this.loopIndex].wisdom);
		}
		// From here on, variable-length arrays carry their own length byte, so later offsets
		// depend on the array sizes at the time of writing.
		this.writeIntArray(this.state.valueTable);
		this.writeIntArray(this.state.countTable);
		this.writeInt(this.state.profile.levelValue);
		this.writeInt(this.state.profile.growthValue);
		this.writeInt(this.state.profile.powerValue);
		this.writeInt(this.state.profile.guardValue);
		this.writeInt(this.state.profile.speedValue);
		this.writeInt(this.state.profile.skillValue);
		this.writeInt(this.state.profile.luckValue);
		this.writeInt(this.state.eventStep);
		this.writeByte(this.state.modeCode);
		this.writeInt(this.state.eventTimer);
		this.writeInt(this.state.turnCount);
		this.writeInt(this.state.dayCount);
		this.writeInt(this.state.weekCount);
		this.writeByteArray(this.state.modeList);
		this.writeInt(this.state.stockAmount);
		this.writeInt(this.state.stockLimit);
		this.writeInt(this.state.stockCount);
		this.writeIntArray(this.state.stockTable);
		this.writeInt(this.state.rankValue);
		this.writeBoolean(this.state.profile.activeFlag);
		// Six entries of one boolean and five ints each: 21 bytes per entry and 126 in all.
		for (this.loopIndex = 0; this.loopIndex < 6; ++this.loopIndex) {
			this.writeBoolean(this.state.entries[this.loopIndex].openFlag);
			this.writeInt(this.state.entries[this.loopIndex].typeId);
			this.writeInt(this.state.entries[this.loopIndex].levelValue);
			this.writeInt(this.state.entries[this.loopIndex].playCount);
			this.writeInt(this.state.entries[this.loopIndex].month);
			this.writeInt(this.state.entries[this.loopIndex].result);
		}
		this.writeInt(this.state.profile.scoreValue);
		this.writeByteArray(this.state.itemList);
		this.writeByteArray(this.state.itemCounts);
		this.writeInt(this.state.bonusValue);
		this.writeInt(this.state.bonusCount);
		this.writeBoolean(this.state.eventFlag);
		this.writeInt(this.state.rewardValue);
		this.writeByte(this.state.menuIndex);
		this.writeInt(this.state.rewardCount);
		this.writeByte(this.state.cursorIndex);
		this.writeByte(this.state.pageIndex);
		this.writeByte(this.state.tabIndex);
		this.writeByte(this.state.phaseIndex);
		this.writeByteArray(this.state.slotList);
		this.writeByte(this.state.stepIndex);
		this.writeByte(this.state.levelIndex);
		this.writeBoolean(this.state.stageFlag);
		this.writeIntArray(this.state.bonusTable);
		this.writeByte(this.state.rankIndex);
		this.writeInt(this.state.recordValue);
		this.writeInt(this.state.recordCount);
		this.writeInt(this.state.recordLimit);
		this.writeByteArray(this.state.unitList);
		this.writeInt(this.state.scoreValue);
		this.writeInt(this.state.scoreBest);
		this.writeInt(this.state.scoreTotal);
		this.writeBoolean(this.state.bonusFlag);
		this.writeByte(this.state.typeIndex);
		this.writeByte(this.state.styleIndex);
		this.writeBooleanArray(this.state.itemFlags);
		this.writeByte(this.state.colorIndex);
		this.writeByte(this.state.soundIndex);
		this.writeInt(this.state.game.sessionValue);
		this.writeInt(this.state.game.sessionCount);
		this.writeIntArray(this.state.limitTable);
		this.writeInt(this.state.game.record.bestValue);
		this.writeInt(this.state.game.record.bestCount);
		this.writeByte(this.state.areaIndex);
		this.writeByte(this.state.placeIndex);
		this.writeIntArray(this.state.rewardTable);
		this.writeByteArray(this.state.areaList);
		// Short arrays use two bytes per element after the length byte, so an itemValues of 10
		// elements takes 21 bytes.
		this.writeShortArray(this.state.itemValues);
		this.writeShortArray(this.state.itemLimits);
		this.writeBooleanArray(this.state.unitFlags);
		this.writeByteArray(this.state.placeList);
		this.writeByteArray(this.state.placeCounts);
		this.writeIntArray(this.state.statusTable);
		this.writeBoolean(this.state.recordFlag);
		this.writeByteArray(this.state.eventList);
		this.writeBoolean(this.state.endFlag);
		this.writeByteArray(this.state.stageList);
		this.writeByteArray(this.state.stageCounts);
		this.writeByteArray(this.state.partList);
		this.writeByteArray(this.state.partCounts);
		this.writeIntArray(this.state.scoreTable);
		this.writeByteArray(this.state.shopList);
		this.writeByteArray(this.state.shopCounts);
		this.writeBooleanArray(this.state.partFlags);
		this.writeByteArray(this.state.stockList);
		this.writeByteArray(this.state.stockCounts);
		this.writeIntArray(this.state.recordTable);
		this.writeIntArray(this.state.levelTable);
		this.writeByteArray(this.state.rankList);
		this.writeByteArray(this.state.rankCounts);
		this.writeShortArray(this.state.unitValues);
		this.writeShortArray(this.state.unitLimits);
		this.writeShortArray(this.state.partValues);
		this.writeShortArray(this.state.partLimits);
		this.writeShortArray(this.state.shopValues);
		this.writeByteArray(this.state.typeList);
		this.writeByteArray(this.state.typeCounts);
		this.writeByteArray(this.state.levelList);
		this.writeIntArray(this.state.eventTable);
		this.writeIntArray(this.state.goals);
		this.writeBooleanArray(this.state.shopFlags);
		// entryFlags has no length prefix. Its 6 by 3 shape is fixed on both sides and takes 18
		// bytes.
		for ( loopIndex = 0; loopIndex < 6; ++loopIndex) {
			for (this.innerIndex = 0; this.innerIndex < 3; ++this.innerIndex) {
				this.writeBoolean(this.state.entryFlags[this.loopIndex][this.innerIndex]);
			}
		}
		this.writeIntArray(this.state.finalTable);
		// The tutorial flag decides whether the step int and page byte follow. readFull tests the
		// flag it has just read, so both sides agree on whether those five bytes are present.
		this.writeBoolean(this.state.game.tutorialOn);
		if (this.state.game.tutorialOn) {
			this.writeInt(this.state.game.tutorial.step);
			this.writeByte(this.state.game.tutorial.page);
		}
		this.writeInt(this.state.finalValue);
		this.writeByteArray(this.state.finalList);
		this.writeBooleanArray(this.state.finalFlags);
		this.writeString(this.state.game.dollarText);
		this.writeString(this.state.game.atText);
		this.writeString(this.state.game.ampText);
		this.writeString(this.state.messageText);
		// String arrays use a one-byte count followed by zero-terminated strings, so their size
		// depends on the UTF-8 length of every element.
		this.writeStringArray(this.state.newsTexts);
		this.writeStringArray(this.state.noteTexts);
	}
	
	// Arrays are stored as a one-byte length followed by their elements.
	public void writeIntArray(final int[] values) {
		// The length is cast to a byte, and readFull reads it back as a signed byte. A length of
		// 127 round-trips, but 200 is stored as -56: the read loop then runs zero times and the
		// 200 elements are taken as the next fields. Arrays must therefore stay at 127 elements or
		// fewer.
		this.writeByte((byte)values.length);
		for ( loopIndex = 0; loopIndex < values.length; ++loopIndex) {
			this.writeInt(values[loopIndex]);
		}
	}
	
	public void writeShortArray(final short[] values) {
		this.writeByte((byte)values.length);
		for ( loopIndex = 0; loopIndex < values.length; ++loopIndex) {
			this.writeShort(values[loopIndex]);
		}
	}
	
	public void writeByteArray(final byte[] values) {
		this.writeByte((byte)values.length);
		for ( loopIndex = 0; loopIndex < values.length; ++loopIndex) {
			this.writeByte(values[loopIndex]);
		}
	}
	
	public void writeBooleanArray(final boolean[] values) {
		this.writeByte((byte)values.length);
		for ( loopIndex = 0; loopIndex < values.length; ++loopIndex) {
			this.writeBoolean(values[loopIndex]);
		}
	}
	
	public void writeStringArray(final String[] values) {
		this.writeByte((byte)values.length);
		for ( loopIndex = 0; loopIndex < values.length; ++loopIndex) {
			this.writeString(values[loopIndex]);
		}
	}
	
	/**
	 * Reads the fields in writeFull's order into the existing state objects. state.units and
	 * state.entries must already hold nine and six objects, since only their fields are assigned
	 * here.
	 */
	public void readFull() {
		this.state.stageNumber = this.readInt();
		this.state.progressValue = this.readInt();
		this.state.progressCount = this.readInt();
		this.state.game.timeB = this.readLong();
		this.state.stageProgress = this.readInt();
		this.state.fundAmount = this.readInt();
		this.state.gameType = this.readInt();
		this.state.profile.baseValue = this.readInt();
		for ( loopIndex = 0; loopIndex < 9; ++loopIndex) {
			this.state.units[this.loopIndex].state = this.readInt();
			this.state.units[this.loopIndex].stage = this.readInt();
			this.state.units[this.loopIndex].poisoned = this.readBoolean();
			this.state.units[this.loopIndex].stunned = this.readBoolean();
			this.state.units[this.loopIndex].tileX = this.readInt();
			this.state.units[this.loopIndex].growthRate = this.readInt();
			this.state.units[this.loopIndex].stageCost = this.readInt();
			this.state.units[this.loopIndex].areaBonus = this.readInt();
			this.state.units[this.loopIndex].kind = this.readInt();
			this.state.units[this.loopIndex].gold = this.readInt();
			this.state.units[this.loopIndex].level = this.readInt();
			this.state.units[this.loopIndex].sickFrames = this.readInt();
			this.state.units[this.loopIndex].hunger = this.readInt();
			this.state.units[this.loopIndex].boostPercent = this.readInt();
			this.state.units[this.loopIndex].progress = this.readInt();
			this.state.units[this.loopIndex].maxGold = this.readInt();
			this.state.units[this.loopIndex].tileY = this.readInt();
			this.state.units[this.loopIndex].virusTime = this.readInt();
			this.state.units[this.loopIndex].wisdom = this.readInt();
		}
		// Each array is read as a signed length byte followed by that many elements. A negative
		// length skips the loop entirely.
		int l = this.readByte();
		// The array is replaced only when the stored length exceeds it. When the stored array is
		// shorter, for example 3 elements read into a current array of 5, elements 3 and 4 keep
		// their previous values.
		if (this.state.valueTable.length < l) {
			this.state.valueTable = new int[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.valueTable[loopIndex] = this.readInt();
		}
		l = this.readByte();
		if (this.state.countTable.length < l) {
			this.state.countTable = new int[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.countTable[loopIndex] = this.readInt();
		}
		this.state.profile.levelValue = this.readInt();
		this.state.profile.growthValue = this.readInt();
		this.state.profile.powerValue = this.readInt();
		this.state.profile.guardValue = this.readInt();
		this.state.profile.speedValue = this.readInt();
		this.state.profile.skillValue = this.readInt();
		this.state.profile.luckValue = this.readInt();
		this.state.eventStep = this.readInt();
		this.state.modeCode = this.readByte();
		this.state.eventTimer = this.readInt();
		this.state.turnCount = this.readInt();
		this.state.dayCount = this.readInt();
		this.state.weekCount = this.readInt();
		l = this.readByte();
		if (this.state.modeList.length < l) {
			this.state.modeList = new byte[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.modeList[loopIndex] = this.readByte();
		}
		this.state.stockAmount = this.readInt();
		this.state.stockLimit = this.readInt();
		this.state.stockCount = this.readInt();
		l = this.readByte();
		if (this.state.stockTable.length < l) {
			this.state.stockTable = new int[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.stockTable[loopIndex] = this.readInt();
		}
		this.state.rankValue = this.readInt();
		this.state.profile.activeFlag = this.readBoolean();
		for (this.loopIndex = 0; this.loopIndex < 6; ++this.loopIndex) {
			this.state.entries[this.loopIndex].openFlag = this.readBoolean();
			this.state.entries[this.loopIndex].typeId = this.readInt();
			this.state.entries[this.loopIndex].levelValue = this.readInt();
			this.state.entries[this.loopIndex].playCount = this.readInt();
			this.state.entries[this.loopIndex].month = this.readInt();
			this.state.entries[this.loopIndex].result = this.readInt();
		}
		this.state.profile.scoreValue = this.readInt();
		l = this.readByte();
		if (this.state.itemList.length < l) {
			this.state.itemList = new byte[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.itemList[loopIndex] = this.readByte();
		}
		l = this.readByte();
		if (this.state.itemCounts.length < l) {
			this.state.itemCounts = new byte[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.itemCounts[loopIndex] = this.readByte();
		}
		this.state.bonusValue = this.readInt();
		this.state.bonusCount = this.readInt();
		this.state.eventFlag = this.readBoolean();
		this.state.rewardValue = this.readInt();
		this.state.menuIndex = this.readByte();
		this.state.rewardCount = this.readInt();
		this.state.cursorIndex = this.readByte();
		this.state.pageIndex = this.readByte();
		this.state.tabIndex = this.readByte();
		this.state.phaseIndex = this.readByte();
		l = this.readByte();
		if (this.state.slotList.length < l) {
			this.state.slotList = new byte[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.slotList[loopIndex] = this.readByte();
		}
		this.state.stepIndex = this.readByte();
		this.state.levelIndex = this.readByte();
		this.state.stageFlag = this.readBoolean();
		l = this.readByte();
		if (this.state.bonusTable.length < l) {
			this.state.bonusTable = new int[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.bonusTable[loopIndex] = this.readInt();
		}
		this.state.rankIndex = this.readByte();
		this.state.recordValue = this.readInt();
		this.state.recordCount = this.readInt();
		this.state.recordLimit = this.readInt();
		l = this.readByte();
		if (this.state.unitList.length < l) {
			this.state.unitList = new byte[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.unitList[loopIndex] = this.readByte();
		}
		this.state.scoreValue = this.readInt();
		this.state.scoreBest = this.readInt();
		this.state.scoreTotal = this.readInt();
		this.state.bonusFlag = this.readBoolean();
		this.state.typeIndex = this.readByte();
		this.state.styleIndex = this.readByte();
		l = this.readByte();
		if (this.state.itemFlags.length < l) {
			this.state.itemFlags = new boolean[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.itemFlags[loopIndex] = this.readBoolean();
		}
		this.state.colorIndex = this.readByte();
		this.state.soundIndex = this.readByte();
		this.state.game.sessionValue = this.readInt();
		this.state.game.sessionCount = this.readInt();
		l = this.readByte();
		if (this.state.limitTable.length < l) {
			this.state.limitTable = new int[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.limitTable[loopIndex] = this.readInt();
		}
		this.state.game.record.bestValue = this.readInt();
		this.state.game.record.bestCount = this.readInt();
		this.state.areaIndex = this.readByte();
		this.state.placeIndex = this.readByte();
		l = this.readByte();
		if (this.state.rewardTable.length < l) {
			this.state.rewardTable = new int[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.rewardTable[loopIndex] = this.readInt();
		}
		l = this.readByte();
		if (this.state.areaList.length < l) {
			this.state.areaList = new byte[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.areaList[loopIndex] = this.readByte();
		}
		l = this.readByte();
		if (this.state.itemValues.length < l) {
			this.state.itemValues = new short[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.itemValues[loopIndex] = this.readShort();
		}
		l = this.readByte();
		if (this.state.itemLimits.length < l) {
			this.state.itemLimits = new short[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.itemLimits[loopIndex] = this.readShort();
		}
		l = this.readByte();
		if (this.state.unitFlags.length < l) {
			this.state.unitFlags = new boolean[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.unitFlags[loopIndex] = this.readBoolean();
		}
		l = this.readByte();
		if (this.state.placeList.length < l) {
			this.state.placeList = new byte[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.placeList[loopIndex] = this.readByte();
		}
		l = this.readByte();
		if (this.state.placeCounts.length < l) {
			this.state.placeCounts = new byte[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.placeCounts[loopIndex] = this.readByte();
		}
		l = this.readByte();
		if (this.state.statusTable.length < l) {
			this.state.statusTable = new int[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.statusTable[loopIndex] = this.readInt();
		}
		this.state.recordFlag = this.readBoolean();
		l = this.readByte();
		if (this.state.eventList.length < l) {
			this.state.eventList = new byte[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.eventList[loopIndex] = this.readByte();
		}
		this.state.endFlag = this.readBoolean();
		l = this.readByte();
		if (this.state.stageList.length < l) {
			this.state.stageList = new byte[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.stageList[loopIndex] = this.readByte();
		}
		l = this.readByte();
		if (this.state.stageCounts.length < l) {
			this.state.stageCounts = new byte[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.stageCounts[loopIndex] = this.readByte();
		}
		l = this.readByte();
		if (this.state.partList.length < l) {
			this.state.partList = new byte[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.partList[loopIndex] = this.readByte();
		}
		l = this.readByte();
		if (this.state.partCounts.length < l) {
			this.state.partCounts = new byte[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.partCounts[loopIndex] = this.readByte();
		}
		l = this.readByte();
		if (this.state.scoreTable.length < l) {
			this.state.scoreTable = new int[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.scoreTable[loopIndex] = this.readInt();
		}
		l = this.readByte();
		if (this.state.shopList.length < l) {
			this.state.shopList = new byte[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.shopList[loopIndex] = this.readByte();
		}
		l = this.readByte();
		if (this.state.shopCounts.length < l) {
			this.state.shopCounts = new byte[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.shopCounts[loopIndex] = this.readByte();
		}
		l = this.readByte();
		if (this.state.partFlags.length < l) {
			this.state.partFlags = new boolean[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.partFlags[loopIndex] = this.readBoolean();
		}
		l = this.readByte();
		if (this.state.stockList.length < l) {
			this.state.stockList = new byte[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.stockList[loopIndex] = this.readByte();
		}
		l = this.readByte();
		if (this.state.stockCounts.length < l) {
			this.state.stockCounts = new byte[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.stockCounts[loopIndex] = this.readByte();
		}
		l = this.readByte();
		if (this.state.recordTable.length < l) {
			this.state.recordTable = new int[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.recordTable[loopIndex] = this.readInt();
		}
		l = this.readByte();
		if (this.state.levelTable.length < l) {
			this.state.levelTable = new int[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.levelTable[loopIndex] = this.readInt();
		}
		l = this.readByte();
		if (this.state.rankList.length < l) {
			this.state.rankList = new byte[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.rankList[loopIndex] = this.readByte();
		}
		l = this.readByte();
		if (this.state.rankCounts.length < l) {
			this.state.rankCounts = new byte[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.rankCounts[loopIndex] = this.readByte();
		}
		l = this.readByte();
		if (this.state.unitValues.length < l) {
			this.state.unitValues = new short[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.unitValues[loopIndex] = this.readShort();
		}
		l = this.readByte();
		if (this.state.unitLimits.length < l) {
			this.state.unitLimits = new short[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.unitLimits[loopIndex] = this.readShort();
		}
		l = this.readByte();
		if (this.state.partValues.length < l) {
			this.state.partValues = new short[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.partValues[loopIndex] = this.readShort();
		}
		l = this.readByte();
		if (this.state.partLimits.length < l) {
			this.state.partLimits = new short[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.partLimits[loopIndex] = this.readShort();
		}
		l = this.readByte();
		if (this.state.shopValues.length < l) {
			this.state.shopValues = new short[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.shopValues[loopIndex] = this.readShort();
		}
		l = this.readByte();
		if (this.state.typeList.length < l) {
			this.state.typeList = new byte[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.typeList[loopIndex] = this.readByte();
		}
		l = this.readByte();
		if (this.state.typeCounts.length < l) {
			this.state.typeCounts = new byte[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.typeCounts[loopIndex] = this.readByte();
		}
		l = this.readByte();
		if (this.state.levelList.length < l) {
			this.state.levelList = new byte[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.levelList[loopIndex] = this.readByte();
		}
		l = this.readByte();
		if (this.state.eventTable.length < l) {
			this.state.eventTable = new int[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.eventTable[loopIndex] = this.readInt();
		}
		l = this.readByte();
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.goals[loopIndex] = this.readInt();
		}
		l = this.readByte();
		if (this.state.shopFlags.length < l) {
			this.state.shopFlags = new boolean[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.shopFlags[loopIndex] = this.readBoolean();
		}
		// Read without a length byte, matching the fixed 6 by 3 block that writeFull emits.
		for (this.loopIndex = 0; this.loopIndex < 6; ++this.loopIndex) {
			for (this.innerIndex = 0; this.innerIndex < 3; ++this.innerIndex) {
				this.state.entryFlags[this.loopIndex][this.innerIndex] = this.readBoolean();
			}
		}
		l = this.readByte();
		if (this.state.finalTable.length < l) {
			this.state.finalTable = new int[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.finalTable[loopIndex] = this.readInt();
		}
		// The flag is read first and controls whether the step and page follow.
		this.state.game.tutorialOn = this.readBoolean();
		if (this.state.game.tutorialOn) {
			// A tutorial object is created on demand so that the step and page have somewhere to
			// go.
			if (this.state.game.tutorial == null) {
				this.state.game.tutorial = new TutorialScreen(this.state.game);
			}
			this.state.game.tutorial.step = this.readInt();
			this.state.game.tutorial.page = this.readByte();
		}
		this.state.finalValue = this.readInt();
		l = this.readByte();
		if (this.state.finalList.length < l) {
			this.state.finalList = new byte[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.finalList[loopIndex] = this.readByte();
		}
		l = this.readByte();
		if (this.state.finalFlags.length < l) {
			this.state.finalFlags = new boolean[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.finalFlags[loopIndex] = this.readBoolean();
		}
		// Same order as writeFull: dollar, at, amp, then the message text.
		this.state.game.dollarText = this.readString();
		this.state.game.atText = this.readString();
		this.state.game.ampText = this.readString();
		this.state.messageText = this.readString();
		// newsTexts is grown like the other arrays, and each string read is also printed to
		// standard output.
		l = this.readByte();
		if (this.state.newsTexts.length < l) {
			this.state.newsTexts = new String[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.newsTexts[loopIndex] = this.readString();
			System.out.println(new StringBuffer().append("t.strNews[").append(this.loopIndex).append("] ===========").append(this.state.newsTexts[loopIndex]).toString());
		}
		l = this.readByte();
		if (this.state.noteTexts.length < l) {
			this.state.noteTexts = new String[l];
		}
		for ( loopIndex = 0; loopIndex < l; ++loopIndex) {
			this.state.noteTexts[loopIndex] = this.readString();
		}
	}
	
	/**
	 * Writes four big-endian bytes at offset and advances it by 4.
	 */
	public void writeInt(final int value) {
		this.putIntBytes(this.buffer, this.offset, value);
		this.offset += 4;
	}
	
	/**
	 * The caller must leave at least four bytes at index position, or this throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void putIntBytes(final byte[] array, final int position, final int value) {
		// Most significant byte first: 0x12345678 becomes 12 34 56 78 at position, position+1, +2
		// and +3. It leaves offset alone, so it can also patch an array at any position.
		array[position + 3] = (byte)(value & 0xFF);
		array[position + 2] = (byte)(value >> 8 & 0xFF);
		array[position + 1] = (byte)(value >> 16 & 0xFF);
		array[position + 0] = (byte)(value >> 24 & 0xFF);
	}
	
	public void writeLong(final long value) {
		this.putLongBytes(this.buffer, this.offset, value);
		this.offset += 8;
	}
	
	public void putLongBytes(final byte[] array, final int position, final long value) {
		// Big-endian like putIntBytes: 1L becomes seven zero bytes and then 01. Shifting the long
		// itself keeps all 64 bits available, so the high four bytes come out correctly.
		array[position + 7] = (byte)(value & 0xFFL);
		array[position + 6] = (byte)(value >> 8 & 0xFFL);
		array[position + 5] = (byte)(value >> 16 & 0xFFL);
		array[position + 4] = (byte)(value >> 24 & 0xFFL);
		array[position + 3] = (byte)(value >> 32 & 0xFFL);
		array[position + 2] = (byte)(value >> 40 & 0xFFL);
		array[position + 1] = (byte)(value >> 48 & 0xFFL);
		array[position + 0] = (byte)(value >> 56 & 0xFFL);
	}
	
	/**
	 * Takes an int but keeps only its low 16 bits: 70000 (0x11170) is stored as 0x1170, which
	 * reads back as 4464.
	 */
	public void writeShort(final int value) {
		this.putShortBytes(this.buffer, this.offset, value);
		this.offset += 2;
	}
	
	public void putShortBytes(final byte[] array, final int position, final int value) {
		array[position + 1] = (byte)(value & 0xFF);
		array[position + 0] = (byte)(value >> 8 & 0xFF);
	}
	
	/**
	 * Has no bounds check of its own. Writing past buffer throws ArrayIndexOutOfBoundsException,
	 * which save() catches.
	 */
	public void writeByte(final byte b) {
		this.buffer[this.offset] = b;
		++this.offset;
	}
	
	/**
	 * Returns the int starting at offset, then advances offset by 4.
	 */
	public int readInt() {
		final int intBytes = this.getIntBytes(this.buffer, this.offset);
		this.offset += 4;
		return intBytes;
	}
	
	public int getIntBytes(final byte[] array, final int position) {
		// Masking with 0xFF stops the signed bytes from sign-extending before they are shifted.
		// The four terms never overlap, so adding them equals OR-ing them. Bytes FF FF FF FE give
		// 0xFFFFFFFE, which is -2.
		return ((array[position] & 0xFF) << 24) + ((array[position + 1] & 0xFF) << 16) + ((array[position + 2] & 0xFF) << 8) + (array[position + 3] & 0xFF);
	}
	
	public long readLong() {
		final long longBytes = this.getLongBytes(this.buffer, this.offset);
		this.offset += 8;
		return longBytes;
	}
	
	public long getLongBytes(final byte[] array, final int position) {
		// Each byte is widened to long before shifting, because an int shift by 32 or more would
		// use only the low five bits of the distance and land in the wrong place.
		return ((long)(array[position] & 0xFF) << 56) + ((long)(array[position + 1] & 0xFF) << 48) + ((long)(array[position + 2] & 0xFF) << 40) + ((long)(array[position + 3] & 0xFF) << 32) + ((long)(array[position + 4] & 0xFF) << 24) + ((long)(array[position + 5] & 0xFF) << 16) + ((long)(array[position + 6] & 0xFF) << 8) + (array[position + 7] & 0xFF);
	}
	
	public byte readByte() {
		final byte b = this.buffer[this.offset];
		++this.offset;
		return b;
	}
	
	public short readShort() {
		final short shortBytes = this.getShortBytes(this.buffer, this.offset);
		this.offset += 2;
		return shortBytes;
	}
	
	public short getShortBytes(final byte[] array, final int position) {
		// The cast back to short restores the sign: bytes FF 9C give 0xFF9C, which is -100.
		return (short)((array[position + 0] << 8 & 0xFF00) | (array[position + 1] & 0xFF));
	}
	
	public boolean readBoolean() {
		// Only the byte 1 counts as true; 0, 2 or any other value reads as false.
		return this.readByte() == 1;
	}
	
	// Strings are stored as UTF-8 bytes followed by a zero terminator.
	public String readString() {
		int i;
		// Scans forward to the zero terminator. If there is none before the end of buffer, this
		// throws ArrayIndexOutOfBoundsException.
		for (i = 0; this.buffer[this.offset + i] != 0; ++i) {}
		String utf8String = "";
		// A zero length means an empty or null string was written, and only the terminator is
		// consumed.
		if (i != 0) {
			final byte[] array = new byte[i];
			System.arraycopy(this.buffer, this.offset, array, 0, i);
			try {
				// If decoding fails, the result stays empty, but offset still skips the bytes and
				// the terminator, so the fields after it are read from the right place.
				utf8String = new String(array, "UTF-8");
			}
			catch (Exception e) {}
			// Skips the text plus its terminator: for "abc", offset moves by 4.
			this.offset += i + 1;
		}
		else {
			++this.offset;
		}
		System.out.println(new StringBuffer().append("READstr===============").append(utf8String).toString());
		// Trimmed, matching the trim in writeString, so leading and trailing spaces are never
		// stored or returned.
		return utf8String.trim();
	}
	
	public void writeBoolean(final boolean b) {
		this.writeByte((byte)(b ? 1 : 0));
	}
	
	/**
	 * A null text is stored as a lone terminator and so reads back as an empty string, not null.
	 */
	public void writeString(String text) {
		if (text != null) {
			text = text.trim();
			byte[] bytes = new byte[text.length()];
			try {
				// The UTF-8 byte count, not text.length(), decides the space used: "é" is one char
				// but two bytes.
				bytes = text.getBytes("UTF-8");
			}
			catch (UnsupportedEncodingException e) {}
			System.out.println(new StringBuffer().append("WRITEstr================").append(text).toString());
			// A U+0000 character in the text encodes as a zero byte, which readString would take
			// as the end of the string.
			System.arraycopy(bytes, 0, this.buffer, this.offset, bytes.length);
			this.offset += bytes.length;
			// The terminator takes one more byte, so a string of n UTF-8 bytes uses n + 1.
			this.buffer[this.offset] = 0;
			++this.offset;
		}
		else {
			this.buffer[this.offset] = 0;
			++this.offset;
		}
	}
}
