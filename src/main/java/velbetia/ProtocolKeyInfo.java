package velbetia;

/**
 * KeyInfo. Contains a token package and a set of flags describing the key.
 */
public final class ProtocolKeyInfo {
	private KeyUsage token;
	private int flags;

	public ProtocolKeyInfo(KeyUsage bundle, int flags) {
		token = bundle;
		this.flags = flags;
	}

	/**
	 * the protected token package.
	 */
	public final KeyUsage getToken() {
		return token;
	}

	/**
	 * various flags describing the key.
	 */
	public final int getFlags() {
		return flags;
	}

	/** a string description of the key. */
	public final String toString() {
		// This throws NullPointerException if the object was built with a null token.
		return token.toString();
	}
}
