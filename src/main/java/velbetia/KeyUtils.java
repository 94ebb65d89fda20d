package velbetia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;

import com.lanlenix.mid.clients.mobileid.truid.Screen;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Key derivation and MAC helpers, and rebuilding of the controls of a composite.
 * 
 * 
 */
public class KeyUtils {
	
	/**
	 * Composite whose controls are rebuilt
	 */
	private Composite parent;
	
	/**
	 * Instances made here have no parent, so showScreen needs the Composite constructor.
	 */
	public KeyUtils() {}
	
	/**
	 * Derives a key using PBKDF2 derivation
	 * 
	 * @param alg
	 *            - the MAC algorithm, HMAC-SHA1 when null
	 * @param info
	 *            - the key format, decides whether parity bits are set
	 * @param passWord
	 *            - String used to generate the key
	 * @param salt
	 *            - Salt used to scramble the generated key, this value needs to
	 *            be supplied
	 * @param iterationCount
	 *            - the PBKDF2 iteration count
	 * @param keySize
	 *            - the size of the key to derive
	 * @throws ProtocolException
	 */
	public static byte[] deriveKeyPbkdf2(MacAlgorithm alg, KeyFormatInfo info,
			String passWord, byte[] salt, int iterationCount, int keySize)
			throws ProtocolException {

		// Both checks run before any derivation, so invalid counts or sizes never reach PBKDF2.
		if (iterationCount < 1)
			throw new ProtocolException(ResultStatus.INVALID_ARGUMENT,
					"PBKDF2 key generation with zero or negative iteration"
							+ " count is not allowed.");

		if (keySize < 1)
			throw new ProtocolException(ResultStatus.INVALID_ARGUMENT,
					"PBKDF2 key generation with zero or negative key size is "
							+ "not allowed.");
		MacAlgorithm algo = alg;
		try {
			// Default when no algorithm is given
			if(algo == null){
				// A null algorithm falls back to HMAC-SHA1 for the PRF.
				algo = MacAlgorithm.HMAC_SHA1;
			}
			PbkdfConfig config = new PbkdfConfig(algo.getJceName(), "UTF8", salt, iterationCount);
			PBKDF2Derivation derivator = new PBKDF2Derivation(config);
			byte[] key = derivator.deriveKey(passWord, keySize);

			// Ordinals 0 to 2 keep the derived bytes unchanged, 3 adjusts the low bit of each
			// byte, and anything else is rejected after derivation.
			switch (info.getOrdinal()) {
			case 0:
			case 1:
			case 2:
				break;
			case 3:
				// set the lowest bit of each byte from the count of set bits
				for (int j = 0; j < key.length; ++j) {
					// odd ends true when the byte, low bit included, has an odd number of set
					// bits; the low bit is then set, otherwise cleared. Example: 0x02 becomes
					// 0x03, and 0x03 becomes 0x02.
					boolean odd = false;
					for (int i = 0; i < 8; ++i) {
						if (((key[j] & (1 << i)) != 0)) {
							odd = !odd;
						}
					}
					if (odd) {
						key[j] |= 1;
					} else {
						key[j] &= 0xFE;
					}
				}
				break;
			default:
				throw new ProtocolException(
						ResultStatus.UNSUPPORTED_ALGORITHM,
						"Unknown Key type used when generating key using PBKDF2");
			}
			return key;

		} catch (NoSuchAlgorithmException e) {
			throw new ProtocolException(ResultStatus.INTERNAL_ERROR,
					"Unknown Algorithm when generating key from password: "
							+ algo.getUri());
		} 
	}

	/**
	 * Function to generate a MAC key from a user password.
	 * 
	 * @param alg
	 *            - specifies the algorithm for derivation
	 * @param password
	 *            - password used as a basis for derivation
	 * @param k
	 *            - K is included in a request
	 * @param iterationCount
	 *            - the iteration count used
	 * @param params
	 *            - the derivation parameters; when maxSeconds is 0 the
	 *            iteration count is stored in them
	 * @param maxSeconds
	 *            - time limit per block in seconds, passed on to the derivation when not 0
	 * @return the derived MAC key
	 * @throws ProtocolException
	 */
	public static byte[] deriveMacKey(MacAlgorithm alg, String password,
			byte[] k, int iterationCount, PbkdfParams params, int maxSeconds) throws ProtocolException {
		
		if (password == null) {
			throw new ProtocolException(ResultStatus.INTERNAL_ERROR,
					"No password provided in MAC key generation");
		}
		
		if (k == null) {
			throw new ProtocolException(ResultStatus.INTERNAL_ERROR,
					"No K provided in MAC key generation");
		}
		
		// Unlike deriveKeyPbkdf2, bad input here is reported as INTERNAL_ERROR.
		if (iterationCount < 1) {
			throw new ProtocolException(ResultStatus.INTERNAL_ERROR,
					"Iteration count to MAC key generation must be a positive number.");
		}

		try {
			MacAlgorithm algo = alg;
			// Default when no algorithm is given
			if(algo == null){
				algo = MacAlgorithm.HMAC_SHA1;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// K becomes the PBKDF2 salt; the password is label-formatted before derivation.
			baos.write(k);
			PbkdfConfig config = new PbkdfConfig(algo.getJceName(), "UTF-8",
					baos.toByteArray(), iterationCount);
			// A non-zero maxSeconds passes params and maxSeconds on; zero first writes iterationCount
			// into params, which must then be non-null.
			if( maxSeconds != 0 ){
				PBKDF2Derivation derivator = new PBKDF2Derivation(config);
				return derivator.deriveKey(LabelFormatter.format(LabelType.PASSWORD, password), 16, params, maxSeconds);
			}else {
				//Record the iteration count in the parameters
				params.getIterationCount().setValue(iterationCount);
				PBKDF2Derivation derivator = new PBKDF2Derivation(config);
				return derivator.deriveKey(LabelFormatter.format(LabelType.PASSWORD, password), 16);
			}


		} catch (IOException e) {
			throw new ProtocolException(ResultStatus.INTERNAL_ERROR,
					"Internal error when generating K_AC for DSKPP.");
		}  catch (NoSuchAlgorithmException e) {
			throw new ProtocolException(ResultStatus.INTERNAL_ERROR,
					"Unknown algorithm when generating K_AC for DSKPP:" + alg);
		}
		
		
	}
	
	
	/**
	 * Function to generate a resulting array of bytes using the PRF.
	 * 
	 * This method as abstracted for the use of other DSKPP utilities as the
	 * PRF is used in multiple use cases.
	 * 
	 * @param prfAlgo
	 *            - specifies the algorithm for derivation
	 * @param key
	 *            - key used as a basis for derivation
	 * @param data
	 *            - data to be hashed for the underlying expanded data
	 * @param length
	 *            - number of bytes of output data.
	 * @return the expanded data
	 * @throws ProtocolException
	 * 
	 * */

	private static byte[] prfExpand(String prfAlgo, byte[] key, byte[] data,
			int length) throws ProtocolException {

		byte[] bigBuff;

		PrfAlgorithm algorithm = PrfAlgorithm.fromUri(prfAlgo);

		if (length > Integer.MAX_VALUE) {
			throw new ProtocolException(ResultStatus.INVALID_PARAMETER,
					"Size of key to generate, too large");
		}

		if (key == null) {
			throw new ProtocolException(ResultStatus.INTERNAL_ERROR,
					"Trying DSKPP_PRF without a key");
		}
		if (data == null) {
			throw new ProtocolException(ResultStatus.INTERNAL_ERROR,
					"Trying DSKPP_PRF without a salt");
		}

		BlockCipher cipher;

		try {
			// prepare cipher
			// ------------------------------
			switch (algorithm.getCode()) {
			case 0:
				cipher = new HmacSha1Mac();
				break;
			case 1:
				cipher = new AesCipher();
				break;
			default:
				throw new ProtocolException(ResultStatus.INVALID_PARAMETER,
						"Trying DSKPP_PRF with unknown algorithm: " + prfAlgo);
			}
			// calc
			// -----------------------------------------------------------------------------------------
			int blockSize = cipher.getBlockSize();
			// Number of PRF blocks, rounded up. Example: blockSize 20 and length 50 give 3 blocks,
			// the last cut to 10 bytes. Length 0 gives no blocks and an empty result.
			int numIterations = (length + (blockSize - 1)) / blockSize; // int
																		// ceiling
																		// of
																		// resut/blockSize
			int lastBlockLength = length - (blockSize * (numIterations - 1));

			ByteArrayOutputStream os = new ByteArrayOutputStream();

			for (int x = 0; x < numIterations; x++) {
				byte[] result = cipher.computeBlock(key, data, x);
				if (x + 1 == numIterations) { // last iteration, have to use
												// part of the block.
					byte[] part = KeyValue.copyOfRange(result, 0, lastBlockLength);
					os.write(part);
				} else {
					os.write(result);
				}
			}
			bigBuff = os.toByteArray();

		} catch (IOException e) {
			throw new ProtocolException(ResultStatus.INTERNAL_ERROR,
					"Internal error in DSKPP_PRF");
		} catch (InvalidKeyException e) {
			throw new ProtocolException(ResultStatus.INTERNAL_ERROR,
					"Internal error in DSKPP_PRF when initializing using key. "
							+ e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			throw new ProtocolException(ResultStatus.INTERNAL_ERROR,
					"Internal error in DSKPP_PRF when initializing using algorithm. "
							+ e.getMessage());
		}
		return bigBuff;
	}

	/**
	 * Function to generate a MAC over the client id and the nonce using the PRF.
	 * 
	 * @param prfAlgo
	 *            - specifies the algorithm for derivation
	 * @param key
	 *            - key used as a basis for derivation
	 * @param clientId
	 *            - data to be part of the resulting value
	 * @param adNonce
	 *            - nonce that is part of the resulting value
	 * @return the 16 byte MAC
	 * @throws ProtocolException
	 * 
	 * */
	public static byte[] createMac(String prfAlgo, byte[] key,
			String clientId, byte[] adNonce) throws ProtocolException {

		byte[] origin;

		try {

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			if (clientId == null) {
				throw new ProtocolException(ResultStatus.MISSING_INPUT,
						"Trying to (re)create MAC without clientId");
			}
			if (adNonce == null) {
				throw new ProtocolException(ResultStatus.MISSING_INPUT,
						"Trying to (re)create MAC without ADNonce");
			}

			// The MAC input is the label-formatted client id in UTF-8, followed by the nonce; both
			// must be non-null.
			os.write(LabelFormatter.format(LabelType.CLIENT_ID, clientId).getBytes("UTF-8"));
			os.write(adNonce);
			origin = os.toByteArray();
		} catch (IOException e) {
			throw new ProtocolException(ResultStatus.INTERNAL_ERROR,
					"Internal error when creating MAC for DSKPP message");
		}

		// we only need 16 bytes
		return prfExpand(prfAlgo, key, origin, 16);
	}
		/**
		 * Function to generate a K_PROV Key (provisioning key).
		 * 
		 * 
		 * @param prfAlgo
		 *            - specifies the algorithm for derivation
		 * @param tokenLength
		 *            - length of the tokens
		 * @param key
		 *            - a key, password derived or a secret key
		 * @param rS
		 *            - random source from server
		 * @param rC
		 *            - random source from client
		 * @return the first keyLength bytes of the derived data and
		 *         tokenLength bytes from its second half
		 * @throws ProtocolException
		 * 
		 * */
		public static StringUtil deriveProvKey(String prfAlgo, int tokenLength,
				byte[] key, byte[] rS, byte[] rC) throws ProtocolException {
	
			try{
				PrfAlgorithm algorithm = PrfAlgorithm.fromUri(prfAlgo);
				
				if(PrfAlgorithm.UNKNOWN.equals(algorithm)){
					throw new ProtocolException(ResultStatus.UNSUPPORTED_ALGORITHM, "Unknown Prf Algorithm: " + prfAlgo);
				}
				
				if(tokenLength < 1){
					throw new ProtocolException(ResultStatus.INTERNAL_ERROR, "Invalid token lenght");
				}
				
				if(key == null) {
					throw new ProtocolException(ResultStatus.INTERNAL_ERROR, "No Key provided to generate K_PROV for DSKPPP from");
				}
				
				//Check R_C
				if(rC == null) {
					throw new ProtocolException(ResultStatus.INTERNAL_ERROR, "No R_C provided to generate K_PROV for DSKPPP from");
				}
				
				//Check R_S
				if(rS == null) {
					throw new ProtocolException(ResultStatus.INTERNAL_ERROR, "No R_S provided to generate K_PROV for DSKPPP from");
				}
				
				//Step 1: determine # and size of  data that should be derived
				int keyLength = algorithm.getKeyLength();
				// Integer ceiling of tokenLength / keyLength, so keyLength must be non-zero.
				// Example: tokenLength 20 and keyLength 16 give 2, doubled to 4, so 64 bytes are
				// generated.
				int lengthToGen = (tokenLength / keyLength) + ((tokenLength % keyLength) + (keyLength - 1))/ keyLength;
				//Double it to derive two halves
				lengthToGen = lengthToGen << 1;
				//Make it into a number of bytes
				lengthToGen = lengthToGen * keyLength;
				
				//Step 2: Create the input data (the label and random data)
				
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				
				// Input order is label, key, then R_S; changing it changes every derived byte.
				os.write("Key generation".getBytes());
				os.write(key);
				os.write(rS);
				
				//Actually generate the data
				byte[] bigBuf = prfExpand(prfAlgo, rC, os.toByteArray(), lengthToGen);
		
				// R_C serves as the PRF key. keyLength bytes come from the start of the first half
				// and tokenLength bytes from the start of the second; in the example above, these
				// are bytes 0 to 15 and 32 to 51.
				return new StringUtil(KeyValue.copyOfRange(bigBuf, 0, keyLength), KeyValue.copyOfRange(bigBuf, bigBuf.length/2, bigBuf.length/2 + tokenLength));
			}catch(IOException e){
				throw new ProtocolException(ResultStatus.INTERNAL_ERROR, "Internal error when creating K_PROV for DSKPP message");
			}
			
			
	
	}
	public static byte[] createMacFromList(String prfAlgo, byte[] key, Vector itemsToMac) throws ProtocolException{

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		HashAccumulator accumulator = new HashAccumulator();

		try {
			// Hash all incoming data
			for (int i = 0; i < itemsToMac.size(); i++) {
				// Every item must be a String; items are hashed in list order as UTF-8.
				String item = (String) itemsToMac.elementAt(i);
				byte[] bytesToAdd = item.getBytes("UTF-8");
				accumulator.update(bytesToAdd, 0, bytesToAdd.length);
			}

			// Use the first 32 bytes of the hash;
			byte[] digest = new byte[32];
			// An empty list still yields a digest, of empty input.
			accumulator.doFinal(digest, 0);

			// Add the label for the MAC1 calculation

			os.write(MacLabel.MAC1.getDescription().getBytes("UTF-8"));
			os.write(digest);
			// The MAC1 label precedes the digest; the result is 32 bytes, matching the digest
			// buffer.
			return prfExpand(prfAlgo, key, os.toByteArray(), digest.length);

		} catch (UnsupportedEncodingException e) {
			throw new ProtocolException(ResultStatus.FAILED_MAC,
					"Failed to create mac1 for: " + prfAlgo);
		} catch (IOException e) {
			throw new ProtocolException(ResultStatus.FAILED_MAC,
					"Failed to create mac1 due to I/O problems for alg: " + prfAlgo);

		}

	
		
	}
	
	/**
	 * Constructs the key utility with controls
	 * @param parent the composite whose controls are rebuilt
	 * 
	 */
	public KeyUtils(Composite parent){
		this.parent = parent;
	}
	
	/**
	 * Disposes of all controls in the parent and then
	 * lets the screen populate it again.
	 * @param screen the screen that adds the new controls
	 */
	public void showScreen( Screen screen ){
		//Controls have been added again and the Parent Composite has to be laid out for those controls
		// to become visible
		Control[] children = parent.getChildren();
		for( Control c : children ){
			// All existing controls are disposed before screen.show adds new ones.
			c.dispose();
		}
		parent.layout();
		screen.show(this.parent);
		// The second layout makes the newly added controls visible.
		parent.layout();
	}


}
