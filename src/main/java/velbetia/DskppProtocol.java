package velbetia;

/**
 * Class holding the different DSKPP protocol types available in the API.
 */
public final class DskppProtocol {
	/**
	 * Constant defining the transport protocol type
	 */
	public static final DskppProtocol TRANSPORT = new DskppProtocol( "urn:ietf:params:xml:schema:velbetia:dskpp:transport", 0 ); 

	/**
	 * Constant defining the wrap protocol type
	 */
	public static final DskppProtocol WRAP = new DskppProtocol( "urn:ietf:params:xml:schema:velbetia:dskpp:wrap", 1 );

	/**
	 * Constant defining the passphrase wrap protocol type.
	 */
	public static final DskppProtocol PASSPHRASE_WRAP = new DskppProtocol( "urn:ietf:params:xml:schema:velbetia:dskpp:passphrase-wrap", 2 );

	/**
     * Placeholder entry, not to be used by applications.
     */
	private static DskppProtocol UNKNOWN_TYPE = new DskppProtocol( "fuck up!", 3 );

   /**
    * The values as an array
    */
   public static final DskppProtocol[] values = new DskppProtocol[] {
      TRANSPORT, WRAP, PASSPHRASE_WRAP,
      UNKNOWN_TYPE
   };

	/**
	 * Both fields are set only in the constructor. Ordinals 0 to 3 equal each instance's position
	 * in values, and that array also exposes UNKNOWN_TYPE.
	 */
	private String uri;
	private int ordinal;

	//Constructor that is private to avoid external instance creations
	private DskppProtocol( String uri, int ordinal ) { this.uri = uri; this.ordinal = ordinal; }

	/**
	 * @return  the URI for this specific protocol.
	 */
	public final String getUri() { return uri; }

	/**
	 * @return  the ordinal for this object.
	 */
	public final int getOrdinal() { return ordinal; }
}
