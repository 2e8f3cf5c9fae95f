/**
 * This is a cursor over a whole resource held in memory. Multi-byte values are read little-endian,
 * and each read advances position.
 */
public class BinaryReader {
	public byte[] data;
	public int position = 0;
	public int baseOffset = 0;
	
	public int recordCount;
	
	int firstValue;
	String name;
	
	public BinaryReader(String name) {
		load(name);
	}
	public BinaryReader() {
		
	}

	public void reset(){
		// reset data to null to be free for Garbage Collection
		data=null;
	}

	/**
	 * The first 4 bytes are taken as recordCount. Any load error leaves data null, and later reads
	 * then throw.
	 */
	public void load(String name) {
		try {
			data = DocomoUtil.readResource(name);
			
			position = 0;
			baseOffset = 0;
			recordCount = readInt();
		} catch (Exception e) {
			
		}
	}
	
	
	/**
	 * This jumps to entry param of the 2-byte offset table at the start of data. With param 3, the
	 * short at bytes 6-7 becomes the new position.
	 */
	public void seek(int param) {
		position = baseOffset = 0;
		// each entry of the offset table is a 2-byte position
		position += param * 2; 
		position = readShort() ;
	}

	byte tempByte;
	short tempShort;
	
	
	
	public  byte readByte() {
		tempByte = (byte) (data[position]);
		
		position++;
		return tempByte;
	}

	public short readShort() {
		tempShort = ByteUtils.readShortLE(data, position);
		position += 2;
		
		return tempShort;
	}

	public int readInt() {
		
		firstValue = ByteUtils.readIntLE(data, position);
		position += 4;
		return firstValue;
	}
	
}
