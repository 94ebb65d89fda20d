package velbetia;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/** 
 * PBKDF2 key derivation with a configurable MAC function.
 */
public final class PBKDF2Derivation {

  /**
   * Every deriveKey call needs a config; the no-arg constructor leaves it null, so deriveKey then
   * throws NullPointerException.
   */
  private PbkdfConfig config;

  private MacFunction prf;

  /**
   * Constructs an instance without a configuration.
   */
  public PBKDF2Derivation() {
    this.config = null;
    this.prf = null;
  }

  /**
   * Constructs an instance with the given configuration.
   */
  public PBKDF2Derivation(final PbkdfConfig config) {
    this.config = config;
    this.prf = null;
  }

  /**
   * Derives a key from the password and the configured salt and iteration count.
   * A key length of 0 means the MAC length.
   */
  public final byte[] deriveKey(final String password, final int keyLengthBytes) throws NoSuchAlgorithmException {
    // This local is unused; the salt comes from the config.
    final byte[] salt = null;

    final String charsetName = this.config.getCharsetName();

    // A null password is treated as the empty string.
    final String secret = password == null ? "" : password; // $NON-NLS-1$

    byte[] pwd;

    // platform default charset when none is configured
    try {
      pwd = charsetName == null ? secret.getBytes() : secret.getBytes(charsetName);
    } catch (UnsupportedEncodingException uee) {
      throw new RuntimeException(uee.getMessage());
    }

    this.updatePrf(pwd);

    // A length of 0 uses the MAC length; for example, a 20-byte MAC gives a 20-byte key.
    final int keyLength = keyLengthBytes == 0 ? this.prf.getMacLength() : keyLengthBytes;
    return this.deriveBlocks(this.prf,this.config.getSalt(),this.config.getIterationCount(),keyLength);
  }

  /**
   * Derives a 16-byte key from the password, iterating for at most maxSeconds
   * per block, and stores the number of iterations performed in params.
   */
  public final byte[] deriveKey(final String password, final int keyLengthBytes, final PbkdfParams params, final int maxSeconds) throws NoSuchAlgorithmException {
    // This local is unused; the salt comes from the config.
    final byte[] salt = null;

    final String charsetName = this.config.getCharsetName();

    final String secret = password == null ? "" : password; // $NON-NLS-1$

    byte[] pwd;

    // platform default charset when none is configured
    try {
      pwd = charsetName == null ? secret.getBytes() : secret.getBytes(charsetName);
    } catch (UnsupportedEncodingException uee) {
      throw new RuntimeException(uee.getMessage());
    }

    this.updatePrf(pwd);

    // keyLengthBytes is not used; 16 bytes are always derived

    final int keyLength = 16;
    return this.deriveBlocksTimed(this.prf,this.config.getSalt(),this.config.getIterationCount(),keyLength,params,maxSeconds);
  }

  /**
   * The MAC is created once and kept, so a later change to the config's algorithm has no effect;
   * the key is reset on every call.
   */
  private void updatePrf(final byte[] pwd) throws NoSuchAlgorithmException {
    if (this.prf == null) {
      this.prf = new MacFunction(this.config.getMacAlgorithm());
    }

    this.prf.init(pwd);
  }

  /**
   * This is the standard PBKDF2 F function: each block is the XOR of U1 to Uc, with U1 = PRF(salt
   * || INT(blocknum)).
   */
  private byte[] deriveBlocks(final MacFunction prf, final byte[] salt2, final int iterations, final int keyLength) {
    final byte[] salt = salt2 == null ? new byte[0] : salt2;
    final int hLen = prf.getMacLength();

    final int l = blockCount(keyLength,hLen);

    // r is the number of bytes used from the last block; for example, keyLength 40 and hLen 32
    // give l = 2 and r = 8.
    final int r = keyLength - (l - 1) * hLen;

    final byte[] output = new byte[l * hLen];
    int block_start = 0;

    for (int blocknum = 1; blocknum <= l; blocknum++) {
      final byte[] t_output = new byte[prf.getMacLength()];
      // Uc starts as salt followed by 4 bytes for the block number, then becomes each MAC output
      // in turn.
      byte[] Uc = new byte[salt.length + 4];

      // salt followed by the block number
      System.arraycopy(salt,0,Uc,0,salt.length);
      writeBigEndianInt(Uc,salt.length,blocknum);

      // With 0 iterations no MAC is computed and the block stays all zero.
      for (int u = 0; u < iterations; u++) {

        // Uc = PRF(Uc)
        Uc = prf.compute(Uc);

        xorInto(t_output,Uc);
      }

      // Write out this block's data to output
      System.arraycopy(t_output,0,output,block_start,t_output.length);
      block_start += hLen;

    }

    // The output is truncated only when the last block is partial; if keyLength is a multiple of
    // hLen, the whole buffer is returned.
    if (r < hLen) {
      final byte[] rb = new byte[keyLength];
      System.arraycopy(output,0,rb,0,keyLength);
      return rb;
    } else {
      return output;
    }
  }

  /**
   * Like deriveBlocks, but stops iterating a block once maxSeconds of wall clock
   * time have passed, and records the iterations performed in params.
   * @param prf the MAC function keyed with the password
   * @param salt2 the salt, or null for none
   * @param iterations the maximum number of iterations per block
   * @param keyLength the length of the derived key in bytes
   * @param params the parameters receiving the iteration count performed
   * @param maxSeconds the time limit per block in seconds
   * @return the derived key
   */
  private byte[] deriveBlocksTimed(final MacFunction prf, final byte[] salt2, final int iterations, final int keyLength, final PbkdfParams params, final int maxSeconds) {
    int iterationsPerformed = 0;
    final byte[] salt = salt2 == null ? new byte[0] : salt2;
    final int hLen = prf.getMacLength();

    final int l = blockCount(keyLength,hLen);

    final int r = keyLength - (l - 1) * hLen;

    final byte[] output = new byte[l * hLen];
    int block_start = 0;

    for (int blocknum = 1; blocknum <= l; blocknum++) {
      final byte[] t_output = new byte[prf.getMacLength()];
      byte[] Uc = new byte[salt.length + 4];

      // salt followed by the block number
      System.arraycopy(salt,0,Uc,0,salt.length);
      writeBigEndianInt(Uc,salt.length,blocknum);

      // The time limit applies to each block separately, and it is checked only between batches of
      // up to 100 iterations.
      final int limit = 1000 * maxSeconds;
      final long start = System.currentTimeMillis();
      // The counter is reset for each block, so only the last block's count is stored in params.
      iterationsPerformed = 0;
      // If iterations is 0, k is 0 and the loop spins until the time runs out, doing no work.
      int k = iterations > 100 ? 100 : iterations;

      // iterate in steps of at most 100 until done or out of time
      while (System.currentTimeMillis() - start < limit) {
        if (iterationsPerformed + k > iterations) {
          k = iterations - iterationsPerformed;
        }

        for (int u = 0; u < k; u++) {

          // Uc = PRF(Uc)
          Uc = prf.compute(Uc);
          xorInto(t_output,Uc);
        }

        iterationsPerformed += k;
        if (iterationsPerformed == iterations) {
          break;
        }
      }

      // Update the output parameter
      params.getIterationCount().setValue(iterationsPerformed);

      // Write out this block's data to output
      System.arraycopy(t_output,0,output,block_start,t_output.length);
      block_start += hLen;
    }

    if (r < hLen) {
      final byte[] rb = new byte[keyLength];
      System.arraycopy(output,0,rb,0,keyLength);

      return rb;
    } else {

      return output;
    }
  }

  /**
   * This is ceiling division; for example, 16 and 20 give 1, and 40 and 20 give 2.
   */
  private static int blockCount(final int keyLength, final int hLen) {
    final int l = (keyLength % hLen) > 0 ? 1 : 0;
    return l + (keyLength / hLen);
  }

  /**
   * u must be at least as long as t_output.
   */
  private static void xorInto(final byte[] t_output, final byte[] u) {
    for (int i = 0; i < t_output.length; i++) {
      t_output[i] ^= u[i];
    }
  }

  /**
   * This writes four bytes, most significant first; the casts keep only the low 8 bits of each
   * quotient, so 258 becomes 00 00 01 02.
   */
  private static void writeBigEndianInt(final byte[] Uc, final int offset, final int val) {
    Uc[offset] = (byte)(val / 0x1000000);
    Uc[offset + 1] = (byte)(val / 0x10000);
    Uc[offset + 2] = (byte)(val / 0x100);
    Uc[offset + 3] = (byte)val;
  }
}
