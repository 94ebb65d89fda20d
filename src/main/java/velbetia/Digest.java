package velbetia;

/**
 * Base interface for a fixed length output digest.
 */
public interface Digest
{
    /**
     * Provide the name of the algorithm.
     * @return  The name of the algorithm.
     */
    public String getAlgorithmName();

    /**
     * Return the size, in bytes, of the digest produced by this message digest.
     * @return  The size, in bytes, of the digest produced by this message digest.
     */
    public int getDigestSize();

    /**
     * Update the message digest with a block of bytes.
     * @param input The array holding the input bytes.
     * @param offset The offset of the first byte to use.
     * @param len The number of bytes to use.
     */
    public void update(byte[] input, int offset, int len);

    /**
     * Close the digest, producing the final digest value. The doFinal
     * call leaves the digest reset.
     * @param output The array the digest is to be copied into.
     * @param outOff the offset into the out array the digest is to start at.
     */
    public int doFinal(byte[] output, int outOff);

    /**
     * Reset the digest back to it's initial state.
     */
    public void reset();
}
