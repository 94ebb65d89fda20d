package velbetia;

import java.io.IOException;

/**
 * Necessary code for representing a GeneralizedTime object as defined by ASN.1
 */
public final class GeneralizedTime extends Asn1Encodable {
	private String value;

	GeneralizedTime( byte[] bytes ) {
		// Each byte maps to one char in the range 0 to 255.
		char[] cs = new char[bytes.length];

      for (int i = 0; i != cs.length; i++)
      {
          cs[i] = (char)(bytes[i] & 0xff);
      }

      this.value = new String( cs );
	}

	/**
    * Encodes the object into the specified {@link DerOutputStream DerOutputStream}
    *
    * @param out the stream to encode to
    */
   final void encodeTo( DerOutputStream out ) throws IOException {
      final char[] cs = value.toCharArray();
      final byte[] bs = new byte[cs.length];

      for (int i = 0; i != bs.length; i++)
      {
          bs[i] = (byte)cs[i];
      }

      // 24 is the ASN.1 universal tag for GeneralizedTime. Only the low byte of each char is
      // written.
      out.writeTaggedBytes( 24, bs );
   }

	/**
	 * Equality compares the exact text, so two encodings of the same instant written differently
	 * are not equal.
	 */
	public final boolean equals( Object o ) {
		if ( ( o == null ) || !( o instanceof GeneralizedTime ) )
			return false;

		return value.equals( ( (GeneralizedTime)o ).value );
	}

	public final int hashCode(){
      return value.hashCode();
   }
}
