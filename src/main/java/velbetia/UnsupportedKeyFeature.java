package velbetia;

/**
 * Key feature that cannot handle any token; every encode or decode throws.
 */
final class UnsupportedKeyFeature extends KeyAlgorithm {
	private String name;

	public UnsupportedKeyFeature(String name) {
		this.name = name;
	}

	public final int getTokenLength() {
		return 666;
	}

	public final String getName() {
		return name;
	}

	/**
	 * always throws an exception.
	 *
	 * @param keyInfo
	 *            ignored.
	 * @param deviceInfo
	 *            ignored.
	 * @param encoded
	 *            ignored.
	 * @exception KeyFormatException
	 *                always.
	 */
	protected final KeyMaterial decodeToken(KeyInfo keyInfo,
			DeviceLicense deviceInfo, byte[] encoded) throws KeyFormatException {
		throw new KeyFormatException("Do not know how to decode token "
				+ this.name + ".");
	}

	/**
	 * always throws an exception.
	 *
	 * @param keyInfo
	 *            ignored.
	 * @param request
	 *            ignored.
	 * @param config
	 *            ignored.
	 * @param token
	 *            ignored.
	 * @exception KeyFormatException
	 *                always.
	 */
	protected final KeyMaterial encodeToken(KeyInfo keyInfo,
			ServerRequest request, DskppConfiguration config, byte[] token)
			throws KeyFormatException {
		throw new KeyFormatException("Do not know how to encode token "
				+ this.name + ".");
	}

	/**
	 * always throws an exception.
	 *
	 * @param encoded
	 *            ignored.
	 * @exception KeyFormatException
	 *                always.
	 */
	protected final void rejectToken(byte[] encoded) throws KeyFormatException {
		throw new KeyFormatException("Unsupported token type " + this.name
				+ ".");
	}

	/**
	 * a simple string description.
	 */
	public final String toString() {
		return "<Unsupported Key Feature>";
	}
}
