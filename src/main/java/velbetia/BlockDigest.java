package velbetia;

/**
 * base implementation of MD4 family style digest.
 */
public abstract class BlockDigest implements ExtendedDigest
{
    /**
     * Input is collected one word at a time; compress consumes buffer.length bytes from the offset
     * it is given.
     */
    private byte[]      buffer = new byte[4];
    private int         bufferOffset = 0;
    private long        byteCount; // number of bytes hashed

    /**
     * Standard constructor
     */
    protected BlockDigest()
    {
    }

    private void updateByte(byte inByte)
    {
        buffer[bufferOffset++] = inByte;

        if (bufferOffset == buffer.length)
        {
            compress(buffer, 0);
            bufferOffset = 0;
        }

        byteCount++;
    }

    /**
     * update the digest with the byte array passed in.
     *
     * @param in the array containing the data.
     * @param inOff the offset into the in array where the data starts.
     * @param len the length of the data.
     */
    public final void update(
        byte[]  in,
        int     inOff,
        int     len)
    {
        //
        // fill the current word
        //
        while ((bufferOffset != 0) && (len > 0))
        {
            updateByte(in[inOff]);
            inOff++;
            len--;
        }

        //
        // process whole words.
        //
        while (len > buffer.length)
        {
            // Whole words are compressed straight from the caller's array. The strict > sends an
            // exact final word to updateByte, which compresses it too.
            compress(in, inOff);

            inOff += buffer.length;
            len -= buffer.length;
            // byteCount must include these bytes as well, or finish would write a length that is
            // too short.
            byteCount += buffer.length;
        }

        //
        // load in the remainder.
        //
        while (len > 0)
        {
            updateByte(in[inOff]);

            inOff++;
            len--;
        }
    }

    /**
     * close the digest: pads the input, processes the bit length and
     * finishes the last block.
     */
    public final void finish()
    {
        // The bit length is taken before padding because updateByte also counts pad bytes. For
        // example, 5 bytes give 40.
        long    bitLength = (byteCount << 3);

        //
        // add the pad bytes.
        //
        updateByte((byte)128);

        // Zero bytes fill the word until it is compressed, so the buffer is empty before
        // processLength.
        while (bufferOffset != 0)
        {
            updateByte((byte)0);
        }

        processLength(bitLength);

        finishBlock();
    }

    /**
     * reset the digest back to it's initial state.
     */
    public void reset()
    {
        byteCount = 0;

        bufferOffset = 0;
        for (int i = 0; i < buffer.length; i++)
        {
            buffer[i] = 0;
        }
    }

    protected abstract void compress(byte[]  in, int inOff);

    protected abstract void finishBlock();

    protected abstract void processLength(long bitLength);
 }
