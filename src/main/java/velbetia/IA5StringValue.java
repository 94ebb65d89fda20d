package velbetia;

import java.io.IOException;

/**
 * An ASN.1 string object encoded with universal tag 27, one byte per character.
*/

public final class IA5StringValue 
	extends AbstractEquatable 
	implements Asn1StringMarker
{
	private String text;

	public IA5StringValue(byte[] buf){
		char[] buffer = new char[buf.length];
		for (int i = 0; i != buffer.length; i++)
		{
			buffer[i] = (char)(buf[i] & 0xff);
		}
		this.text = new String(buffer);
	}

	/**
	 * Returns the current stored String value.
	 * @return String.
	 */
	@Override
	public final String getString(){
		return text;
	}

	/**Returns the string representation of the current string value.
	 * @return String.
	 */
	@Override
	public final String toString(){
		return this.text;
	}
 
	@Override
	void encodeTo(DerOutputStream eo) throws IOException
	{
		byte[]  bytes = new byte[this.text.toCharArray().length];
	    char[] characters = this.text.toCharArray();
		for (int i = 0; i != characters.length; i++)
		{
			// The cast keeps the low 8 bits, so a character above 0xFF loses its high bits.
			bytes[i] = (byte)characters[i];
		}
		eo.writeTaggedBytes(27, bytes);
	}

	 
	 /**Returns the hash code of the current string value.
		 * @return int.
		 */
	    @Override
	    public final int hashCode(){
			// Hash and equivalence both use the text, so equal strings hash alike.
			return getString().hashCode();
		}
	    
	@Override
	final boolean isEquivalentTo(Asn1Encodable other){
		if ((other == null) || !(other instanceof IA5StringValue))
		{
			return false;
		}
		IA5StringValue k = (IA5StringValue)other;
		return this.getString().equals(k.getString());
	}
}
