package velbetia;

/**
 * Exception to be thrown whenever an error occurs during parsing of the XML document.
 */
public final class XmlParseException extends RuntimeException
{

   /**
    * A null tag yields "the XML definition" in the message.
    */
   public XmlParseException( String tag, int lineNumber, String msg ){
      super( "XML Parse Exception during parsing of " +
              ( tag == null ? "the XML definition" : "a " + tag + "-tag" ) +
              " at line " + lineNumber + ": " + msg );
   }
}
