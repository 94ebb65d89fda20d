package velbetia;

import java.util.Vector;

/**
 * Class holding the data of on the response format, i.e. information on the format
 * of the delivered password to the client.
 */
public final class ResponseFormat extends XmlElement {
   /**
    * The length is 0 until it is set or parsed.
    */
   private int length;

   private CharacterSet encoding = CharacterSet.ALPHANUMERIC;

   /**
    * Constructs a new element with the specified qualified name.
    */
   public ResponseFormat( final String name ) {
      super( name, Namespaces.PSKC );
   }

   /**
    * This returns the encoding and marks the element present.
    */
   public final CharacterSet getEncoding() {
      super.markPresent();
      return encoding;
   }

   /**
    * Sets the character encoding to use for returning the OTP password.
    * See the enquated class for a description of the character sets available.
    * @param encoding the encoding to use for the returned OTP password
    */
   public final void setEncoding( final CharacterSet encoding ) {
      super.markPresent();
      this.encoding = encoding;
   }

   /**
    * Sets the length of the returned password
    * @param length the length of the password to produce.
    */
   public final void setLength( final int length ) {
      // Unlike setEncoding, this does not mark the element present.
      this.length = length;
   }

   /**
    * Copies this XmlNode object as an empty template: the same name, the default encoding and
    * length 0, as the parser needs for each further element it reads.
    *
    * @return	an empty copy of this XmlNode object.
    */
   public final XmlNode copy() {
      return new ResponseFormat( this.name );
   }

   public final void parseAttribute( KeyValue attribute ) {
      // Attribute names match case-sensitively, and other names are ignored. A non-numeric Length
      // throws NumberFormatException.
      if ( "Encoding".equals( attribute.getKey() ) )
         this.encoding = CharacterSet.fromSymbol( attribute.getValue() );
      else if ( "Length".equals( attribute.getKey() ) )
         this.length = Integer.parseInt( attribute.getValue() );
   }

   public final Vector getAttributes() {
      final Vector result = new Vector();
      result.addElement( new KeyValue( "Encoding", encoding.getSymbol() ) );
      // Both attributes are always written, Length in decimal, giving "0" when it was never set.
      result.addElement( new KeyValue( "Length", Integer.toString( length ) ) );

      return result;
   }
}
