package velbetia;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

/**
 * Turns encoded bytes into a Key; the key format is set through setSource.
 */
public abstract interface KeyDecoder {
	public abstract Key decode(byte[] encoded)
			throws NoSuchAlgorithmException, InvalidKeySpecException;

	public abstract void setSource(KeyFormatInfo keyFormat);
}
