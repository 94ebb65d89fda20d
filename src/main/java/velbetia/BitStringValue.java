package velbetia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * An ASN.1 string object encoded with universal tag 28. Its text form is the hex dump 
 * of its encoding.
*/

public final class BitStringValue
	extends AbstractEquatable
	implements Asn1StringMarker
{
	private static final char[] HEX_DIGITS = new char[]
		{ '0' , '1' , '2' , '3', '4' , '5' , '6' , '7',
		  '8' , '9' , 'A' , 'B', 'C' , 'D' , 'E' , 'F' };

	private byte[] bytes;
	
	/**
	 * Creates a new object with the specified content bytes.
	 * @param bytes of the type <code>byte[]</code>
	 * @see BitStringValue#encodeTo(DerOutputStream)
	 */
	public BitStringValue(byte[] bytes){
		// The caller's array is kept, not copied, so later changes to it change this value.
		this.bytes = bytes;
	}
	
	/**
	 * Returns the string representation of the encoded object. The 
	 * string starts with '#' sign and is followed by upper-case hex digits.
	 *@return String
	 *@see BitStringValue
	 */
	@Override
	public final String getString() {
		// The hex covers the whole encoding written by EncodingOutputStream, not just the content
		// bytes.
		StringBuffer encodedString = new StringBuffer("#"); 
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		EncodingOutputStream ei = new EncodingOutputStream(bOut);
	 	try{
	 		ei.writeObject(this);
	 	}catch(IOException e){
	 		// Writes go to an in-memory stream. Any IOException becomes unchecked so getString can
	 		// keep its signature.
	 		throw new RuntimeException("internal error encoding BitString");
	 	}
	 	byte[]  bytes = bOut.toByteArray();
		for(int i= 0; i != bytes.length; i++){
			// Masking after >>> 4 drops the sign bits: byte 0xF0 (-16) gives 'F', then '0'.
			encodedString.append(HEX_DIGITS[(bytes[i] >>> 4) & 0x0f]);
			encodedString.append(HEX_DIGITS[bytes[i] & 0x0f]);
		}
		return encodedString.toString();
	}

	/**
	 * Returns the string representation of the encoded object. The string starts 
	 * with '#' sign and is followed by upper-case hex digits.
	 * @return String
	 * @see BitStringValue
	 */
	@Override
	public final String toString() {
		return getString();
	}

	/**
	 * Writes the content bytes with universal tag 28 to the stream. 
	 * @param eo the <code>DerOutputStream</code> that receives the encoding.
	 * @throws IOException
	 */
	@Override
	final void encodeTo(DerOutputStream eo) throws IOException	{
		eo.writeTaggedBytes(28, this.bytes);
	}

	/**
	 * Checks if an object equals this one by comparing their hexadecimal strings.
	 * @param other of the type <code>Asn1Encodable.</code>
	 * @return boolean<code>(</code>true if equivalent, otherwise, false<code>)</code>.
	 * @see BitStringValue
	 */
	@Override
	final boolean isEquivalentTo(Asn1Encodable other){
		if ((other == null) || !(other instanceof BitStringValue))
		{
			return false;
		}
		BitStringValue s = (BitStringValue)other;
		// Comparison re-encodes both objects on every call, so the cost grows with content length.
		return this.getString().equals(s.getString());
	}

	/**
	 * Returns the hashcode of the hexadecimal string.
	 * @return int<code>(</code>hash code<code>)</code>.
	 * @see BitStringValue
	 */
	@Override
	public final int hashCode(){
		// Hash uses the same string as isEquivalentTo, so equivalent objects hash alike.
		return this.getString().hashCode();
	}
}
