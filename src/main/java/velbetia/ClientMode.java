package velbetia;

/**
 * Enumeration of the different ready states of the client
*/
public enum ClientMode {
   /**
    * The client works in straight-forward synchronized mode.
    */
   SYNCHRONIZED( "Acme Synchronized", 0 ),

   /**
    * The client works in challenge mode.
    */
   CHALLENGE( "Acme Challenge", 1 ),

   /**
    * if undefined
    */
   NONE( "None set.", 0xff );

   /**
    * Copies the values in this enumeration into a new array and returns the reference to that array. The user can then safely change
    * the contents of this array without affecting any other part of the program.
    */
   public static ClientMode[] copyValues() { return values().clone(); }

   private final String label;
   private final int code;

   //Constructor that is private to avoid external instance creations
   ClientMode( String label, int code ) {
      this.label = label;
      this.code = code;
   }

   /**
    * toString returns the label rather than the constant name, so valueOf(toString()) does not
    * find the constant.
    */
   public final String toString(){
      return label;
   }

   /**
    * @return  the DSKPP constant code to be sent during protocol runs to specify
    * the client mode
    */
   public final int getCode() { return code; }
   /**
    * @param  code The numeric code to find client mode enumeration for
    * @return   the DSKPP ready state bound to the sent in code, or NONE if no mode has that code
    */
   public static ClientMode fromCode( int code ) {
      // The codes are 0, 1 and 255, and the first match wins. fromCode(255) and any unknown code
      // both give NONE.
      final ClientMode[] modes = copyValues();

      for ( int i = 0; i < modes.length; i++ ) {
         final ClientMode current = modes[ i ];
         if ( current.code == code )
            return current;
      }
      return ClientMode.NONE;
   }
}
