/**
 * This is a cursor over a whole resource held in memory. Multi-byte values are read little-endian,
 * and each read advances position.
 */
public class BinaryReader {
	public byte[] data;
	public int position = 0;
	public int baseOffset = 0;
	
	public int recordCount;
	
	int tempInt;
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
	 * This jumps to the given entry of the 2-byte offset table at the start of data. With entry 3,
	 * the short at bytes 6-7 becomes the new position.
	 */
	public void seek(int entry) {
		position = baseOffset = 0;
		// each entry of the offset table is a 2-byte position
		position += entry * 2; 
		position = readShort() ;
	}

	byte tempByte;
	short tempShort;
	
	
	
	public  byte readByte() {
		tempByte = data[position];
		
		position++;
		return tempByte;
	}

	public short readShort() {
		tempShort = ByteUtils.readShortLE(data, position);
		position += 2;
		
		return tempShort;
	}

	public int readInt() {
		
		tempInt = ByteUtils.readIntLE(data, position);
		position += 4;
		return tempInt;
	}
	
}
