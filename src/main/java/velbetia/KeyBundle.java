package velbetia;

import java.security.Key;

/**
 * This is a simple interface for the generated keys, a MAC key and an encryption key.
 * 
 * 
 *
 */
public interface KeyBundle {
	
	/**
	 * @return the MAC key
	 */
	public Key getMacKey();
	
	/**
	 * @return the encryption key
	 */
	public Key getEncKey();
	
	/**
	 * @return the algorithm to be used for encrypting the generated key.
	 */
	public EmptyHolder getEncAlg();
	
	/**
	 * @return the algorithm that was used for MAC
	 */
	public EmptyHolder getMacAlg();
	
	/**
	 * @return the algorithm that the encrypted keys should be put inside
	 */
	public ClientContext getKeyWrapper();

}
