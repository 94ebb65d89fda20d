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
	 * @return the user with the given client id, or null if there is none
	 */
	public ClientContext findUser(String clientId);

	/**
	 * @return the server certificate sent for key transport
	 */
	public CertificateWrapper getCertificate();

	/**
	 * @return the public key of the server certificate
	 */
	public Key getPublicKey();

	/**
	 * @return the private key of the server certificate
	 */
	public Key getPrivateKey();

}
