package velbetia;

/**
 * MacAlgorithm - The possible mac algorithms available to server.
 *
 */
public final class MacAlgorithm {

	/**
	 * HMAC-SHA-1 algorithm.
	 */
	public static final MacAlgorithm HMAC_SHA1 = new MacAlgorithm("http://www.w3.org/2000/09/xmldsig#hmac-sha1",
															 "HmacSHA1", 0);

	/**
	 * Unknown algorithm.
	 */
	private static MacAlgorithm UNKNOWN = new MacAlgorithm("unknown", "Unknown", 1);

	/**
	 * all known algorithms.
	 */
	private static MacAlgorithm[] VALUES = {HMAC_SHA1, UNKNOWN};

	/**
	 * Algorithm identifier.
	 */
	private String uri;

	/**
	 * name used by the Java Cipher class.
	 */
	private String jceName;


	/**
	 * get the algorithms identifier.
	 *
	 * @return identifier for the algorithm
	 */
	public final String getUri() {
		return this.uri;
	}

	/**
	 * Private constructor for a new Mac algorithm
	 *
	 * @param _uri
         *            - identifying uri
	 * @param _jceName
         *            - the name used for the algorithm by the jce.
	 * @param ordinal
         *            - position of the algorithm in the list of known algorithms.
	 */
	private MacAlgorithm(final String _uri, final String _jceName, final int ordinal) {
		// The ordinal is not stored.
		this.uri = _uri;
		this.jceName = _jceName;
	}

	/**
	 * Get the jce name assigned to the algorithm.
	 *
	 * @return the name
	 */
	public final String getJceName() {
		return this.jceName;
	}

	/**
	 * Find the mac algorithm based on the uri.
	 *
	 * @param uri - identifier of the desired algorithm.
	 * @return an Algorithm representing the uri.
	 */
	public static MacAlgorithm fromString(final String uri) {
		// The match ignores case. A uri that matches nothing falls back to HMAC_SHA1, so UNKNOWN
		// is returned only for "unknown". A null uri throws NullPointerException.
		for (int i = 0; i < VALUES.length; i++) {
			if (VALUES[i].getUri().toLowerCase().equals(uri.toLowerCase())) {
				return VALUES[i];
			}
		}
		//default to this.
		return HMAC_SHA1;
	}
}
