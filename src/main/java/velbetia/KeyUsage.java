package velbetia;

/**
 * Represents the charset that is used for transporting keys to the Client. 
 * @see CharacterSet
 */
public final class KeyUsage {

	

	/**
	 * Factory variable since only two instances are needed.
	 */
	private static KeyUsage DEFAULT = new KeyUsage(CharacterSet.DECIMAL);
	
	/**
	 * Factory variable since only two instances are needed.
	 */
	public static final KeyUsage ALTERNATE = new KeyUsage(CharacterSet.ALPHANUMERIC);

	/**
	 * All known instances, used for lookup by encoding
	 */
	private static KeyUsage[] VALUES = {DEFAULT, ALTERNATE};
	
	/**
	 * The encoding of this instance
	 */
	private CharacterSet encoding;

	private KeyUsage(CharacterSet encoding) {
		this.encoding = encoding;
	}
	
	/**
	 * Gets the encoding
	 * 
	 * @return the encoding of this instance
	 */
	public final CharacterSet getEncoding() {
		return encoding;
	}
	/**
	 * Finds the instance for the given encoding.
	 *
	 * @param encoding The encoding to look up.
	 * @return The instance for the encoding.
	 * @throws KeyFormatException When there is no instance for the encoding
	 */
	public static KeyUsage fromEncoding(CharacterSet encoding) throws KeyFormatException{
		// Linear search over the two known instances; the first with an equal encoding wins, so
		// instances should have distinct encodings.
		for(KeyUsage key : VALUES) {
			if(key.encoding.equals(encoding)) {
				return key;
			}
		}
		// Reached for any encoding other than DECIMAL and ALPHANUMERIC, which callers must handle
		// as a format error.
		throw new KeyFormatException("Unkonwn Key algorithm encoding: " + encoding.toString());
	}
	
}
