/*
 * Runs a ranking and item exchange with a game server over a socket on its own thread, reading
 * from and writing into the GameScreen it was built with. The constructor starts the thread. Its
 * first pass loads the phone number, connects and sends an opening packet, and later passes poll
 * for a reply while state is 1. Each reply starts with two ints, a length and a command id.
 * handleCommand answers a 0x01 greeting with a request chosen by serverType, then parses the
 * server's answer and closes the link. Outgoing packets are built in buffer at writePos and sent
 * by flush; incoming fields are read big-endian through readFully.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;
import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;


public class RankNetworkClient implements Runnable {

    /**
     * Screen whose fields supply request data and receive parsed results and the next UI state.
     */
    GameScreen canvas;


    public DataInputStream input;
    public DataOutputStream output;

    /**
     * Link phase: 0 before connecting, 1 while connected and awaiting replies, 2 after a reply has
     * been handled and streams closed, -1 after disconnect.
     */
    public int state;

    /**
     * Outgoing packet under construction; 1024 bytes, which holds the largest request built here
     * (104 bytes).
     */
    byte buffer[];

    /**
     * Next free index in buffer; writeHeader sets it to 24 and flush resets it to 0.
     */
    int writePos;

    /**
     * Cleared by closeStreams; once false, readFully returns at once, so later reads yield zero
     * ints and empty strings.
     */
    boolean connected;

    boolean closedFlag;


    String unusedText;

    /**
     * Ranking tables filled by a 0x30 reply: three groups, each with an id and six entries of
     * score, name, time and rank.
     */
    int groupIds[];
    int groupScores[][];
    String groupNames[][];
    long groupTimes[][];
    int groupRanks[][];

    /**
     * Result code from the latest reply; -1 after a greeting, and a reply of 7 to request 0x70 is
     * also stored as -1.
     */
    int result;


    public int count;


    /**
     * Picks which request is sent after the server's 0x01 greeting; fixed at construction.
     */
    private int serverType;

    Thread thread;
    boolean firstRun;
    boolean running;
    String message;

    /**
     * Phone number bytes placed in every packet header; loadPhoneNumber replaces these ten zero
     * bytes.
     */
    byte[] phoneBytes = new byte[10];

    /**
     * Starts the network thread at once, so registration begins as soon as the object exists;
     * state must be set before that.
     */
    public RankNetworkClient(GameScreen canvas, int serverType) {

        this.canvas = canvas;

        state = 0;


        connected = true;
        buffer = new byte[1024];
        this.serverType = serverType;

        firstRun = true;
        running = true;

        new Thread(this).start();
    }

    /**
     * Loads the phone number, opens the socket and sends the opening packet; any failure,
     * including a missing property, ends in disconnect.
     */
    public void startRegistration() {
        count = 1;
        try {

            System.out.println("canvas.m_fNowRegist" + canvas.nowRegist);
            if (canvas.registDone == false) {
                if (canvas.nowRegist) {

                } else {

                }
            } else {

            }

            loadPhoneNumber();

            // the server's address is a setting (rank.url); a phone without it uses Config's
            String url = System.getProperty("rank.url");
            SocketConnection connection = (SocketConnection) Connector.open(url != null ? url : Config.SOCKET_URL_PRIMARY);
            input = connection.openDataInputStream();
            output = connection.openDataOutputStream();

            // Must be 1 before the run loop's next pass, or processResponse will not read the
            // server's reply.
            state = 1;


            // The header argument is the total packet length: 24 header bytes plus three ints
            // gives 36.
            writeHeader(36);


            writeInt(0x01);

            int justtest = Integer.parseInt("114");
            writeInt(justtest);
            writeInt(2082407392);
            flush();

        } catch (Exception e) {
            System.out.println("NetworkRank error ===============>1 " + e);
            disconnect();
        }
    }

    /**
     * Loop on the network thread: registration once, then a response poll every 100 ms until
     * closeStreams clears running; exceptions are swallowed so the loop keeps going.
     */
    public void run() {

        while (running)
        {
            try {
                if (firstRun == true) {
                    startRegistration();
                    firstRun = false;
                } else {
                    processResponse();
                }

                Thread.sleep(100);
            }

            catch (Exception e) {

            }
        }
    }

    /**
     * Reads the two-int reply prefix, a length and a command id, and dispatches it; nothing is
     * read unless state is 1, so polling stops after a reply closes the link.
     */
    public void processResponse() {
        int hdrSize = 0, commandId = 0;

        if (state == 1)
        {
            try {

                hdrSize = readInt();
                commandId = readInt();


                handleCommand(hdrSize, commandId);
            } catch (Exception e) {

            }
        }
    }


    // Packet header: total packet length, then the phone number from offset 4
    public synchronized void writeHeader(int command) {
        // Only the first 20 bytes are cleared; the last four start at zero anyway as a new array.
        byte[] bufferProtocol = new byte[24];

        for (int i = 0; i < 20; i++) {
            bufferProtocol[i] = 0;
        }

        try {
            byte[] bufferID = new byte[20];

            for (int i = 0; i < bufferID.length; i++) {
                bufferID[i] = 0;
            }



            // Trim removes the zero padding of the default phoneBytes and any spaces before the
            // number is copied in.
            byte[] bStr = new String(phoneBytes).trim().getBytes();


            // A number longer than 20 bytes would overrun the 24-byte header; the exception is
            // caught here and the header is then not written.
            System.arraycopy(bStr, 0, bufferProtocol, 4, bStr.length);

            // Assumes writePos is 0 (a fresh or flushed buffer), since writePos is later set to 24
            // regardless.
            System.arraycopy(bufferProtocol, 0, buffer, writePos, 24);


            // writePos has not moved yet, so this int lands at offset 0 as the packet length,
            // overwriting the first four zero bytes.
            writeInt(command);

            writePos = 24;


        } catch (Exception e) {
        }
    }

    /**
     * Handles one reply by command id. A 0x01 greeting triggers the request for serverType; the
     * other ids are the server's answers to those requests, and most of them close the streams,
     * set state to 2 and choose canvas.state.nextState.
     */
    public synchronized void handleCommand(int hdrSize, int commandId) {

        switch (commandId) {
            case 0x00000001: {
                // Greeting body: a 20-byte id and 512 bytes of text, which is kept in message.
                byte[] idBuffer = new byte[20];
                byte[] textBuffer = new byte[512];

                readFully(idBuffer, 0, 20);
                readFully(textBuffer, 0, 512);
                message = new String(textBuffer, 0, 512).trim();
                result = -1;

                switch (serverType) {
                    case 0x00000030:
                        // Request length 104 = 24 header + 4 id + three 20-byte strings + 8-byte
                        // time + two ints.
                        writeHeader(104);
                        writeInt(0x30);
                        this.canvas.loadSlotSummaries();

                        // With no text in either save slot, fixed placeholder names and zero time,
                        // score and stage are sent.
                        if (this.canvas.slotTexts[1][0] == null && this.canvas.slotTexts[0][0] == null) {
                            this.canvas.ownerName = "小明";
                            this.canvas.ownerNick = "小红";
                            this.canvas.bestName = "小刚";
                            this.canvas.bestTime = this.canvas.bestScore = this.canvas.bestStage = 0;
                        } else {
                            // Summary index 7 is compared to pick the better slot; on a tie slot 0
                            // wins, and its name and index-8 value go with it.
                            if (this.canvas.slotSummaries[1][7] > this.canvas.slotSummaries[0][7]) {
                                this.canvas.bestScore = this.canvas.slotSummaries[1][7];
                                this.canvas.bestName = this.canvas.slotTexts[1][1];
                                this.canvas.bestStage = this.canvas.slotSummaries[1][8];
                            } else {
                                this.canvas.bestScore = this.canvas.slotSummaries[0][7];
                                this.canvas.bestName = this.canvas.slotTexts[0][1];
                                this.canvas.bestStage = this.canvas.slotSummaries[0][8];
                            }

                            // The larger slot time is sent as bestTime; on a tie slot 0's time is
                            // used.
                            if (this.canvas.slotTimes[1] > this.canvas.slotTimes[0]) {
                                this.canvas.ownerName = "小明";
                                this.canvas.ownerNick = "小红";
                                this.canvas.bestTime = this.canvas.slotTimes[1];
                            } else {
                                this.canvas.ownerName = "小明";
                                this.canvas.ownerNick = "小红";
                                this.canvas.bestTime = this.canvas.slotTimes[0];
                            }
                        }

                        writeString(this.canvas.ownerName, 20);
                        writeString(this.canvas.ownerNick, 20);
                        writeString(this.canvas.bestName, 20);
                        writeLong(this.canvas.bestTime);
                        writeInt(this.canvas.bestScore);
                        writeInt(this.canvas.bestStage);
                        break;

                    case 0x00000040:
                        writeHeader(32);
                        writeInt(0x40);
                        writeInt(1);
                        break;

                    case 0x00000050:
                        // Length 80 = 24 + 4 + two 20-byte strings + three ints.
                        writeHeader(80);
                        writeInt(0x50);
                        writeString(this.canvas.bestName, 20);
                        writeString(this.canvas.dollarText, 20);
                        writeInt(this.canvas.state.statusTable[8]);
                        writeInt(this.canvas.state.statusTable[17]);
                        writeInt(this.canvas.state.statusTable[16]);
                        break;

                    case 0x00000060:
                        // Length 52 = 24 + 4 + a 20-byte id + one int.
                        writeHeader(52);
                        writeInt(0x60);
                        writeString(this.canvas.state.userId, 20);
                        writeInt(this.canvas.state.statusTable[17]);
                        break;

                    case 0x00000070:
                        // Length 56 = 24 + 4 + a 20-byte id + two ints.
                        writeHeader(56);
                        writeInt(0x70);
                        writeString(this.canvas.state.userId, 20);
                        writeInt(this.canvas.state.statusTable[8]);
                        writeInt(this.canvas.state.statusTable[16]);
                        break;

                    case 0x00000080:
                        writeHeader(56);
                        writeInt(0x80);
                        writeString(this.canvas.state.userId, 20);
                        writeInt(this.canvas.state.price);
                        writeInt(this.canvas.state.useCount);
                        break;

                    case 0x00000090:
                        // A gift list request carries only the request id: 24 + 4 = 28.
                        writeHeader(28);
                        writeInt(0x90);
                        break;

                    case 0x000000AA:
                        writeHeader(48);
                        writeInt(0xAA);
                        writeString(this.canvas.state.userId, 20);
                        break;

                    case 0x000000BB:
                        writeHeader(32);
                        writeInt(0xBB);
                        writeInt(this.canvas.state.itemCounts[0]);
                        break;

                    default:
                        break;
                }

                // Sends whichever request was built; with an unknown serverType only writePos 0 is
                // seen and nothing is sent.
                flush();
                break;
            }

            case 0x00000030:

                // Ranking reply: one skipped int, then three groups of 220 bytes each (4 id + 24
                // scores + 120 names + 48 times + 24 ranks), 664 bytes in all.
                groupIds = new int[3];
                groupScores = new int[3][6];
                groupNames = new String[3][6];
                groupTimes = new long[3][6];
                groupRanks = new int[3][6];

                readInt();
                for (int i = 0; i < 3; ++i) {
                    groupIds[i] = readInt();

                    for (int j = 0; j < 6; ++j) {
                        groupScores[i][j] = readInt();
                    }

                    for (int j = 0; j < 6; ++j) {
                        groupNames[i][j] = readString(20);
                    }

                    for (int j = 0; j < 6; ++j) {
                        groupTimes[i][j] = readLong();
                    }

                    for (int j = 0; j < 6; ++j) {
                        groupRanks[i][j] = readInt();
                    }
                }

                // The link is finished after this reply; networkDone tells the screen the tables
                // are ready.
                this.closeStreams();

                state = 2;
                canvas.networkDone = true;

                break;

            case 0x00000040:


                try {
                    // Stores the registration answer on the screen; the link is left open and
                    // state stays 1.
                    canvas.registResult = readInt();
                } catch (Exception e) {

                }

                break;


            case 0x00000060:



                // Counts of 0, 100 and 99 are logged as special cases; only 1 to 9 are parsed, and
                // any other value moves to state 9000009.
                this.canvas.listCount = readInt();

                if (this.canvas.listCount == 0) {
                    this.canvas.logStep("카운터가 0이다 ~!!!!1");

                }
                if (this.canvas.listCount == 100) {
                    this.canvas.logStep("카운터가 100이네 성별이 같다 ");

                }
                if (this.canvas.listCount == 99) {
                    this.canvas.logStep("카운터가 99 내가 나를 찾네 같다 ");

                }

                if (this.canvas.listCount > 0 && this.canvas.listCount < 10) {

                    // Each entry is 68 bytes: three 20-byte strings and two ints.
                    this.canvas.listIds = new String[this.canvas.listCount];
                    this.canvas.listNames = new String[this.canvas.listCount];
                    this.canvas.listNicks = new String[this.canvas.listCount];
                    this.canvas.listScores = new int[this.canvas.listCount];
                    this.canvas.listLevels = new int[this.canvas.listCount];


                    for (int x = 0; x < this.canvas.listCount; x++) {

                        this.canvas.listIds[x] = this.readString(20);
                        this.canvas.listNames[x] = this.readString(20);
                        this.canvas.listNicks[x] = this.readString(20);
                        this.canvas.listScores[x] = this.readInt();
                        this.canvas.listLevels[x] = this.readInt();

                    }
                    result = 1;
                    this.canvas.state.nextState = this.canvas.state.returnState;


                } else {

                    this.canvas.state.nextState = 9000009;
                }

                this.closeStreams();
                state = 2;

                break;

            case 0x00000050:


                // 1 returns to returnState; any other value goes to failState.
                result = this.readInt();
                this.closeStreams();
                state = 2;

                if (result == 1)
                {
                    this.canvas.state.nextState = this.canvas.state.returnState;
                } else {
                    this.canvas.state.nextState = this.canvas.state.failState;
                }


                break;

            case 0x00000070:

                try {
                    result = readInt();
                    // A reply of 7 is stored as -1; this case does not change nextState.
                    if (result == 7) {
                        result = -1;
                    }
                    this.closeStreams();
                    state = 2;
                } catch (Exception e) {

                }

                break;

            case 0x00000080:

                // Purchase reply: 1 succeeds, 2 and 3 pick their own error states, other values
                // leave nextState as it was.
                result = this.readInt();
                if (result == 1)
                {
                    this.canvas.state.nextState = this.canvas.state.returnState;
                }
                this.closeStreams();
                state = 2;

                switch (result) {
                    case 1:
                        if (this.canvas.state.useCount > 0) {
                            // useCount is used as a countdown in the loop and restored afterwards.
                            // Example: useCount 2 and slots {6,-1,6,6} clears slots 0 and 2,
                            // leaves slot 3, lowers itemCounts[0] by 2, then useCount is 2 again.
                            this.canvas.state.savedCount = this.canvas.state.useCount;
                            for (int e = 0; e < this.canvas.state.slots.length; e++) {
                                if (this.canvas.state.slots[e] == 6) {
                                    this.canvas.state.slots[e] = -1;
                                    this.canvas.state.useCount--;
                                    this.canvas.state.itemCounts[0]--;
                                    if (this.canvas.state.useCount <= 0) {
                                        break;
                                    }
                                }
                            }
                            this.canvas.state.useCount = this.canvas.state.savedCount;
                        }
                        // The price is charged from attribute 32 and the slots are saved for the
                        // current level.
                        this.canvas.state.attributes[32] -= this.canvas.state.price;

                        this.canvas.trySaveSlot(this.canvas.currentLevel);
                        this.canvas.state.nextState = this.canvas.state.returnState;
                        break;
                    case 2:
                        this.canvas.state.nextState = 9000010;
                        break;
                    case 3:
                        this.canvas.state.nextState = 9000015;
                        break;
                    default:
                        break;
                }

                break;

            case 0x00000090:

                // Gift list reply: a count, then per gift a 20-byte name and two ints.
                int declaredCount = this.readInt();

                Vector giftNames = new Vector();
                Vector giftPointValues = new Vector();
                Vector giftItemValues = new Vector();

                // Stops early if the link drops mid-list, so listCount below is the number of
                // gifts actually read, not the declared count.
                for (int a = 0; a < declaredCount && connected; a++) {
                    String giftName = this.readString(20);
                    int giftPoint = this.readInt();
                    int giftItem = this.readInt();
                    if (!connected) {
                        break;
                    }
                    giftNames.addElement(giftName);
                    giftPointValues.addElement(new Integer(giftPoint));
                    giftItemValues.addElement(new Integer(giftItem));
                }

                this.canvas.listCount = giftNames.size();

                this.canvas.listNames = new String[this.canvas.listCount];
                this.canvas.giftItems = new int[this.canvas.listCount];
                this.canvas.giftPoints = new int[this.canvas.listCount];

                // Every received gift starts as available (1); a successful 0xAA reply sets one to
                // 0.
                this.canvas.giftAvailable = new byte[this.canvas.listCount];


                for (int a = 0; a < this.canvas.listCount; a++) {
                    this.canvas.giftAvailable[a] = 1;
                    this.canvas.listNames[a] = (String) giftNames.elementAt(a);
                    this.canvas.giftPoints[a] = ((Integer) giftPointValues.elementAt(a)).intValue();
                    this.canvas.giftItems[a] = ((Integer) giftItemValues.elementAt(a)).intValue();

                    System.out.println(this.canvas.listNames[a] + "씨앙 " + this.canvas.giftItems[a] + " 수소" + this.canvas.giftPoints[a]);

                }

                this.closeStreams();
                state = 2;


                this.canvas.state.nextState = this.canvas.state.returnState;

                // Maps each visible list position to its gift; at first it is the identity, and
                // 0xAA rebuilds it with only available gifts.
                this.canvas.state.giftIndexes = new int[this.canvas.listNames.length];

                for (int i = 0; i < this.canvas.state.giftIndexes.length; i++) {
                    this.canvas.state.giftIndexes[i] = i;
                }

                break;

            case 0x000000AA:
                this.result = this.readInt();

                this.closeStreams();
                state = 2;

                if (this.result == 1)
                {
                    // selectedGift arrives as a visible position and is replaced by the full-list
                    // index. Example: giftAvailable {1,0,1} gives giftIndexes {0,2}, so position 1
                    // becomes gift 2.
                    this.canvas.state.selectedGift = this.canvas.state.giftIndexes[this.canvas.state.selectedGift];
                    this.canvas.giftAvailable[this.canvas.state.selectedGift] = 0;
                    this.canvas.state.attributes[33] += this.canvas.giftPoints[this.canvas.state.selectedGift];

                    this.canvas.state.itemCounts[0] += this.canvas.giftItems[this.canvas.state.selectedGift];

                    this.count = 0;
                    // Fills empty slots (-1) with item 6, at most giftItems of the chosen gift,
                    // scanning from the first slot.
                    for (int e = 0; e < this.canvas.state.slots.length; e++) {
                        if (this.canvas.state.slots[e] == -1 && this.count < this.canvas.giftItems[this.canvas.state.selectedGift]) {
                            this.canvas.state.slots[e] = 6;
                            ++this.count;
                        }
                    }
                    this.count = 0;
                    // Rebuilds giftIndexes in two passes, counting available gifts and then
                    // listing them in order; the earlier example leaves giftIndexes {0}.
                    for (int a = 0; a < this.canvas.listNames.length; a++) {
                        if (this.canvas.giftAvailable[a] == 1) {
                            this.count++;
                        }
                    }

                    this.canvas.state.giftIndexes = new int[this.count];
                    this.count = 0;
                    for (int a = 0; a < this.canvas.listNames.length; a++) {
                        if (this.canvas.giftAvailable[a] == 1) {

                            this.canvas.state.giftIndexes[this.count] = a;
                            this.count++;

                        }
                    }

                    this.canvas.trySaveSlot(this.canvas.currentLevel);

                    this.canvas.state.nextState = this.canvas.state.returnState;

                } else {

                    this.canvas.state.nextState = 9323000;
                    System.out.println("선물 받기 실패 ");
                }
                break;

            case 0x000000BB:
                this.result = this.readInt();
                this.closeStreams();
                state = 2;

                if (this.result == 1)
                {
                    // Marks the entry for the current character's score band: a score of 300 sets
                    // flag index 2, so scores under 100 would index -1.
                    this.canvas.state.entryFlags[this.canvas.state.currentChar][this.canvas.state.charScores[this.canvas.state.currentChar] / 100 - 1] = true;

                    // Only the first empty slot receives item 6, and itemCounts[0] grows by one
                    // only if such a slot exists.
                    for (int e = 0; e < this.canvas.state.slots.length; e++) {
                        if (this.canvas.state.slots[e] == -1) {
                            this.canvas.state.slots[e] = 6;
                            ++this.canvas.state.itemCounts[0];
                            break;
                        }
                    }

                    this.canvas.trySaveSlot(this.canvas.currentLevel);

                    this.canvas.state.nextState = this.canvas.state.returnState;

                } else {
                    this.canvas.state.nextState = 206;
                }
                break;

            case 0x000000F0:

                // Reads and discards three ints, then ends the link; count is set to 6 first.
                this.count = 6;
                readInt();
                readInt();
                readInt();
                disconnect();

                break;

            case 0x000000FF:

                // Answers with a 28-byte packet: header plus 0xFF, leaving the link open.
                writeHeader(28);
                writeInt(0xFF);
                flush();

                break;

            default:


                break;

        }
    }


    /**
     * Stops the run loop and makes later reads no-ops; close errors are printed, and in that case
     * input, output and connected are left as they were.
     */
    public void closeStreams() {
        try {
        	
        	running = false;
        	
            if (output != null) {
                output.close();
            }

            if (input != null) {
                input.close();
            }

            input = null;
            output = null;

            this.connected = false;
            running = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Big-endian: the low byte goes to index 7, so 0x0102 becomes 00 00 00 00 00 00 01 02.
     */
    public void writeLong(long value) {
        byte[] bytes = new byte[8];

        for (int i = 7; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>= 8;
        }

        // writeRaw has an empty body, so only the copy into buffer has an effect.
        writeRaw(bytes);
        System.arraycopy(bytes, 0, buffer, writePos, 8);
        writePos = writePos + bytes.length;
    }

    /**
     * Big-endian encoding into buffer; no bounds check beyond what System.arraycopy enforces on
     * the 1024-byte buffer.
     */
    public void writeInt(int value) {
        byte[] bytes = new byte[4];

        for (int j = bytes.length - 1; j >= 0; j--) {
            bytes[j] = (byte) value;
            value >>= 8;
        }

        System.arraycopy(bytes, 0, buffer, writePos, 4);
        writePos = writePos + bytes.length;
    }

    public void writeByte(int value) {
        byte[] bytes = new byte[1];
        bytes[0] = (byte) value;

        System.arraycopy(bytes, 0, buffer, writePos, 1);
        writePos = writePos + 1;
    }

    /**
     * Writes exactly maxBytes, zero-padded; a string whose default-encoding bytes exceed maxBytes
     * makes System.arraycopy throw.
     */
    public void writeString(String s, int maxBytes) {
        byte[] buffer = new byte[maxBytes];

        System.arraycopy(s.getBytes(), 0, buffer, 0, s.getBytes().length);

        writeBytes(buffer, 0, buffer.length);
    }

    /**
     * writePos advances by nSize - nOffset, which equals nSize for the offset 0 that writeString
     * passes.
     */
    public void writeBytes(byte[] bBuf, int nOffset, int nSize) {
        System.arraycopy(bBuf, nOffset, buffer, writePos, nSize);

        writePos = writePos + (nSize - nOffset);
    }

    /**
     * Clears size bytes, copies len bytes of input, and advances by size, so len must not exceed
     * size.
     */
    public void writePadded(byte[] inbuffer, int len, int size) {
        for (int i = writePos; i < writePos + size; i++) {
            buffer[i] = 0;
        }
        System.arraycopy(inbuffer, 0, buffer, writePos, len);
        writePos = writePos + size;

    }


    public int readInt() {
        byte[] buf = new byte[4];
        readFully(buf, 0, 4);
        return bytesToInt(buf);
    }

    public long readLong() {
        byte[] buf = new byte[8];
        readFully(buf, 0, 8);
        return bytesToLong(buf);
    }

    /**
     * trim removes the zero padding (and spaces) of a fixed-width field; bytes are decoded with
     * the platform default encoding.
     */
    public String readString(int maxBytes) {
        byte[] buf = new byte[maxBytes];
        readFully(buf, 0, maxBytes);

        String returnString = new String(buf);

        return returnString.trim();
    }

    /**
     * Blocks until length bytes arrive, giving up via disconnect on end of stream, on an
     * exception, or on the fifth read that returns zero bytes; on failure the array keeps its
     * zeros.
     */
    public synchronized void readFully(byte[] inbuffer, int offset, int length) {

        if (!connected) {
            return;
        }

        int bytesToRead = length, totalRead = 0, zeroCount = 0, bytesRead;

        try {
            while (totalRead < bytesToRead) {

                // The requested count subtracts offset, which matches the remaining bytes only
                // when offset is 0, as every caller here passes.
                bytesRead = input.read(inbuffer, totalRead + offset, bytesToRead - totalRead - offset);

                if (bytesRead < 0) {
                    disconnect();
                    return;
                } else if (bytesRead == 0)
                {
                    if (zeroCount++ > 3)
                    {
                        disconnect();

                        return;
                    }
                }

                totalRead += bytesRead;
            }

        } catch (Exception e) {
            disconnect();
            return;
        }
    }

    /**
     * Marks the network work as done for the screen and sets state to -1 before closing, so
     * polling stops.
     */
    public void disconnect() {
        canvas.networkDone = true;
        state = -1;
        closeStreams();
    }

    /**
     * Big-endian decode; each masked byte is shifted into place, e.g. 00 00 01 02 gives 258.
     */
    public int bytesToInt(byte[] bytes) {

        return (bytes[0] << 24) & 0xFF000000 | (bytes[1] << 16) & 0xFF0000 | (bytes[2] << 8) & 0xFF00
                | bytes[3] & 0xFF;
    }

    /**
     * Big-endian decode of eight bytes; masking with 0xff keeps negative bytes from
     * sign-extending.
     */
    public long bytesToLong(byte[] buffer) {
        long value = 0;

        value = (long) (buffer[0] & 0xff) << 56;
        value += (long) (buffer[1] & 0xff) << 48;
        value += (long) (buffer[2] & 0xff) << 40;
        value += (long) (buffer[3] & 0xff) << 32;
        value += (long) (buffer[4] & 0xff) << 24;

        value += (long) (buffer[5] & 0xff) << 16;
        value += (long) (buffer[6] & 0xff) << 8;

        value += (buffer[7] & 0xff);

        return value;
    }


    public String bytesToString(byte[] bytes) {
        return new String(bytes);
    }

    /**
     * Sends buffer up to writePos and resets it to 0, which writeHeader relies on for the next
     * packet; a write failure disconnects.
     */
    public void flush() {
        try {
            if (writePos > 0) {
                output.write(buffer, 0, writePos);
                output.flush();
                writePos = 0;
            }
        } catch (Exception e) {
            disconnect();
        }
    }

    public void writeRaw(byte[] buf) {
    }

    public void writeRawByte(byte value) {
    }

    /**
     * Two-digit lowercase hex of a byte, zero-padded: 0x0A gives "0a" and -1 gives "ff".
     */
    public String toHex(byte byteIn) {
        StringBuffer buffer = new StringBuffer(Integer.toHexString(byteIn & 0xff));
        int len = buffer.length();
        for (int i = 0; i < 2 - len; i++) {
            buffer.insert(0, '0');
        }
        return buffer.toString();
    }

    /**
     * Builds the number from device properties: one vendor and model read MIN and drop a 3-char
     * prefix if it starts with '0', else 2 chars; others read m.MIN. A missing property throws
     * here and registration disconnects.
     */
    public void loadPhoneNumber() {
        String cellphoneNumber = null;

        String carrier = System.getProperty("m.CARRIER");

        if (System.getProperty("m.VENDER").equals("LG") && System.getProperty("m.MODEL").equals("56")) {
            String min = System.getProperty("MIN");

            if (min.charAt(0) == '0')
                cellphoneNumber = min.substring(3);
            else
                cellphoneNumber = min.substring(2);
        } else {
            cellphoneNumber = System.getProperty("m.MIN");
        }


        String phoneNumber = cellphoneNumber;

        String carrierId = null;

        // Known carrier codes map to three-digit prefixes; any other value is prefixed unchanged.
        if (carrier.equals("SKT"))
            carrierId = "011";
        else if (carrier.equals("STI"))
            carrierId = "017";
        else if (carrier.equals("LGT"))
            carrierId = "019";
        else if (carrier.equals("KTF"))
            carrierId = "016";
        else if (carrier.equals("HSP"))
            carrierId = "018";
        else if (carrier.equals("010"))
            carrierId = "010";
        else
            carrierId = carrier;

        if (carrierId != null) {
            phoneNumber = carrierId + phoneNumber;
        }



        if (phoneNumber != null) {
            // Replaces the ten-byte default with the composed number's bytes for every later
            // header.
            phoneBytes = phoneNumber.getBytes();

        }
    }
}
