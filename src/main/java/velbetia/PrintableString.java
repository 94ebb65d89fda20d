package velbetia;

import java.io.IOException;

/**
 * ASN.1 string object encoded with one byte per character.
 */
public final class PrintableString extends AbstractEquatable implements Asn1StringMarker {
   /**
    * The value of this {@link Asn1StringMarker Asn1StringMarker} object
    */
   private String value;

   /**
    * Instantiates an {@link Asn1StringMarker Asn1StringMarker} object from a byte[].
    *
    * @param value the byte[] to instantiate the encoded String object from
    */
   public PrintableString( byte[] value ) {
      // Each byte maps to a char in the range 0 to 255. For example, 0xE9 becomes U+00E9, not a
      // negative value.
      char[] tmpArray = new char[ value.length ];
      for ( int i = 0; i != tmpArray.length; i++ )
         tmpArray[ i ] = (char)( value[ i ] & 0xff );

      this.value = new String( tmpArray );
   }

   /**
    * @return  the encapsulated value object or string
    */
   public final String getString() { return value; }

   /**
    * @return the encoded object's String value.
    */
   public String toString(){
      return value;
   }

   /**
    * Encodes the object into the specified {@link DerOutputStream DerOutputStream}.
    *
    * @param  dOut the stream to encode the PrintableString object into.
    */
   final void encodeTo( DerOutputStream dOut ) throws IOException {
      final char[] ca = value.toCharArray();
      final byte[] tmpArray = new byte[ ca.length ];
   
      // Only the low 8 bits of each char are kept, so only chars up to U+00FF survive encoding
      // unchanged. For example, U+0141 becomes 0x41.
      for ( int i = 0; i != tmpArray.length; i++ )
         tmpArray[ i ] = (byte)ca[ i ];

      dOut.writeTaggedBytes( 18, tmpArray );
   }

   /**
    * @return  the hashcode of the string representation of this PrintableString object
    */
   public final int hashCode() { return getString().hashCode(); }

   /**
    * Equality is by string value alone, matching hashCode.
    */
   final boolean isEquivalentTo( final Asn1Encodable obj ) {
      if ( !( obj instanceof PrintableString ) )
         return false;

      final PrintableString other = (PrintableString)obj;
      return getString().equals( other.getString() );
   }
}
