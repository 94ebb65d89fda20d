package velbetia;

import java.io.IOException;

/**
 * String object holding one character per byte.
 */
public final class Latin1String extends AbstractEquatable implements Asn1StringMarker {
    private String value;

    /**
     * create a Latin-1 string object based on the byte array passed in.
     */
    public Latin1String(byte[] string) {
        char[] chars = new char[string.length];

        for (int i = 0; i != chars.length; i++) {
            // Masking with 0xff keeps bytes 0x80 to 0xFF positive, so byte 0xE9 becomes char
            // U+00E9 rather than a negative value.
            chars[i] = (char) (string[i] & 0xff);
        }

        value = new String(chars);
    }

    /**
     * return the Latin-1 string contained in the octet string.
     */
    public final String getString() {
        return value;
    }
    /**
     * return a string object representing the octets in the Latin-1 string.
     */
    public final String toString() {
        return value;
    }

    /*
    * Writes the characters as single bytes with tag 22.
    */
    final void encodeTo(DerOutputStream out) throws IOException {
        char[] cs = value.toCharArray();
        byte[] bs = new byte[cs.length];

        for (int i = 0; i != cs.length; i++) {
            // Only the low 8 bits of each char are kept, so chars above U+00FF do not round-trip.
            bs[i] = (byte) cs[i];
        }
        out.writeTaggedBytes(22, bs);
    }
    
    final boolean isEquivalentTo(Asn1Encodable asn1) {
        if (!(asn1 instanceof Latin1String)) {
            return false;
        }
        Latin1String other = (Latin1String) asn1;
        return getString().equals(other.getString());
    }
    public int hashCode() {
        return getString().hashCode();
    }
	
}
