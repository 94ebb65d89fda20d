package velbetia;

/**
 * Stream cipher mode in which each keystream block is produced by encrypting
 * the previous block of cipher text.
 */
public final class OfbMode extends StreamCipher
{
    private int blockSize;
    private KeyedBlockCipher cipher;

    private byte[] encRegister;
    private byte[] encFeedback;
    private int    encPos = 0;

    private byte[] decRegister;
    private byte[] decFeedback;
    private int    decPos = 0;

    /**
     * Construct a feedback stream cipher.
     *
     * @param key the key
     * @param iv the initialization vector
     */
    public OfbMode(
        byte[] key, 
        byte[] iv)
    {
        // The block size is the IV length, and the block cipher is built for that size, so the IV
        // must be one full block.
        this.blockSize = iv.length;

        this.encRegister = new byte[blockSize];
        this.decRegister = new byte[blockSize];
        this.cipher = new KeyedBlockCipher( key, blockSize );

        // The first keystream block is the IV encrypted. Encryption and decryption keep separate
        // registers, so one instance can run both directions independently.
        cipher.processBlock( iv, 0, encRegister, 0 );

        System.arraycopy( encRegister, 0, decRegister, 0, blockSize );
        encPos = decPos = 0;

        this.encFeedback = new byte[ blockSize ];
        this.decFeedback = new byte[ blockSize ];
    }

    /**
     * Implementation of the {@link StreamCipher#encrypt(byte[],int,byte[],int, int) encrypt(byte[],int, byte[],int, int) } 
     * method in the super class, encrypts a portion of the input data
     *
     * @param input the input data
     * @param inOff start offset inside the input data
     * @param output the output data
     * @param outOff offset inside the output data
     * @param length the number of bytes to encrypt
     */
    public byte[] encrypt(
        byte[] input,
        int inOff,
        byte[] output,
        int outOff,
        int length
    )
    {
        int inPos = 0;
        while ( inPos < length )
        {
            // The inner loop stops at the end of the current keystream block, and encPos carries a
            // partial block into the next call. With a block size of 16, encPos at 10 and a length
            // of 20: 6 bytes finish the block, then 14 bytes of the next block are used, leaving
            // encPos at 14.
            int maxlen = Math.min( length - inPos, blockSize - encPos);

            for ( int i = 0; i < maxlen; i++ )
            {
                output[outOff + inPos] = (byte)( input[inOff + inPos] ^ encRegister[encPos]);
                // The feedback is the ciphertext just written. Reading it from output keeps
                // in-place encryption correct.
                encFeedback[encPos] = output[outOff + inPos];
                inPos++;
                encPos++;
            }

            if ( encPos == blockSize )
            {
                // A new keystream block is made only after a full block of ciphertext has been
                // collected.
                cipher.processBlock( encFeedback, 0, encRegister, 0 );
                encPos = 0;
            }
        }

        // The caller's output array is returned.
        return output;
    }

    /**
     * Decrypts a portion of data.
     *
     * @param input the input data
     * @param inOff start offset inside the input data
     * @param output the output data
     * @param outOff offset inside the output data
     * @param length the number of bytes to decrypt
     */
    public byte[] decrypt(
        byte[] input,
        int inOff,
        byte[] output,
        int outOff,
        int length
    )
    {
        int inPos = 0;
        while ( inPos < length )
        {
            int maxlen = Math.min( length-inPos, blockSize-decPos );

            for ( int i = 0; i < maxlen; i++ )
            {
                // The ciphertext is saved before output is written, so decryption also works when
                // input and output are the same array.
                decFeedback[decPos] = input[inOff + inPos];
                output[outOff + inPos] = (byte)(input[inOff + inPos] ^ decRegister[decPos]);
                inPos++;
                decPos++;
            }

            if ( decPos == blockSize )
            {
                cipher.processBlock( decFeedback, 0, decRegister, 0 );
                decPos = 0;
            }
        }

        return output;
    }
}
