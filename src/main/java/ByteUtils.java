/*
 * Static helpers that pack and unpack integers in byte arrays in big- and little-endian order,
 * split bytes into nibbles and bit flags, draw non-negative random values from one shared
 * generator, and forward vibration requests. The only state is that shared Random.
 */
import java.util.Random;

class ByteUtils {
	static Random random = new Random();

	public static int randomBelow(int bound) {
		// The unsigned shift clears the sign bit, so the result lies in 0 to bound-1; a bound of
		// zero throws ArithmeticException.
		return (random.nextInt() >>> 1) % bound;
	}

	// The first argument is not used.
	public static void vibrate(int ignored, int hundredths) {
		// For example, 25 hundredths passes 250.
		DocomoUtil.startVibration(hundredths * 10);
	}

	public static byte[] toBigEndianBytes(int value) {
		byte[] bytes = new byte[4];
		bytes[0] = (byte) (value >> 24);
		bytes[1] = (byte) (value >> 16);
		bytes[2] = (byte) (value >> 8);
		bytes[3] = (byte) (value >> 0);
		return bytes;
	}

	public static int readInt(byte[] bytes) {
		return readIntAt(bytes, 0);
	}

	public static int readIntAt(byte[] bytes, int offset) {
		// Each mask drops the sign extension of a negative byte, so a byte 0x80 adds 0x80 rather
		// than 0xFFFFFF80.
		int result = bytes[offset] << 24 & 0xFF000000;
		result |= bytes[(offset + 1)] << 16 & 0xFF0000;
		result |= bytes[(offset + 2)] << 8 & 0xFF00;
		result |= bytes[(offset + 3)] & 0xFF;
		return result;
	}

	public static int readUnsignedByte(byte[] bytes, int offset) {
		return bytes[(offset + 0)] & 0xFF;
	}

	public static short readShortLE(byte[] bytes, int offset) {
		short s = (short) (bytes[(offset + 1)] << 8 & 0xFF00);
		s |= bytes[(offset + 0)] & 0xFF;
		return s;
	}

	public static int readIntLE(byte[] bytes, int offset) {
		int result = bytes[(offset + 3)] << 24 & 0xFF000000;
		result |= bytes[(offset + 2)] << 16 & 0xFF0000;
		result |= bytes[(offset + 1)] << 8 & 0xFF00;
		result |= bytes[(offset + 0)] & 0xFF;
		return result;
	}

	public static byte getHighNibble(byte[] bytes, int offset) {
		return (byte) (bytes[offset] & 0xF0);
	}

	public static byte getLowNibble(byte[] bytes, int offset) {
		return (byte) (bytes[offset] & 0xF);
	}

	public static byte shiftBits(byte[] bytes, int index, int leftShift,
			int rightBits) {
		int shifted = bytes[index] << leftShift;
		// Keeps the top rightBits of the shifted low byte: byte 0xB6, leftShift 2, rightBits 3
		// gives 0xD8 >> 5 = 6.
		return (byte) ((shifted & 0xFF) >> 8 - rightBits);
	}

	public static byte[] toLittleEndianBytes(int value) {
		// Only three bytes; the top byte of value is lost.
		byte[] bytes = new byte[3];

		bytes[0] = (byte) (value & 0xFF);
		bytes[1] = (byte) (value >> 8 & 0xFF);
		bytes[2] = (byte) (value >> 16 & 0xFF);
		return bytes;
	}

	// Writes the value with its most significant byte first.
	public static void writeIntBE(byte[] bytes, int offset, int value) {
		bytes[(offset + 3)] = (byte) (value & 0xFF);
		bytes[(offset + 2)] = (byte) (value >> 8 & 0xFF);
		bytes[(offset + 1)] = (byte) (value >> 16 & 0xFF);
		bytes[(offset + 0)] = (byte) (value >> 24 & 0xFF);
	}

	public static boolean[] toBitArray(byte value) {
		int count = 8;
		boolean[] bits = new boolean[count];
		// Bit 0, the least significant, lands at index 0.
		for (int j = 0; j < count; j++)
			if ((value >> j & 1) == 1)
				bits[j] = true;
			else
				bits[j] = false;
		return bits;
	}

	public static byte fromBitArray(boolean[] bits) {
		byte b = 0;
		for (int i = 0; i < 8; i++) {
			if (bits[i])
				b = (byte) (b + (1 << i));
		}
		return b;
	}
}
