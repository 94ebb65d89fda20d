package velbetia;

/**
 * This class wraps static methods to convert numeric data types and byte arrays.
 * <p>Use this class to work with numeric data in byte arrays. The methods in this class 
 * do not throw exceptions.</p>
*/
public abstract class ByteUtil
{

	/**
	 * This method stores the int value into a 4-byte array at a specified offset.
	 * The value is stored in Big-Endian format.
	 * @param value A signed 32-bit integer value.
	 * @param buffer Destination byte array. 
	 * @param offset Index in the <code>buffer</code> where the value begins to be stored.  
	 */
	public static void putInt(int value, byte[] buffer, int offset) {
		// Each cast keeps only the low 8 bits, so >> and >>> give the same byte. 0x01020304 writes
		// 01 02 03 04 starting at offset.
		buffer[offset++] = (byte)(value >> 24);
		buffer[offset++] = (byte)(value >>> 16);
		buffer[offset++] = (byte)(value >>> 8);
		buffer[offset++] = (byte)value;
	}
}
