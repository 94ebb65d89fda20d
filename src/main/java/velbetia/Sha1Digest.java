package velbetia;

/**
 * implementation of SHA-1
 */
public final class Sha1Digest
    extends BlockDigest
{

    private int     h0, h1, h2, h3, h4;

    private int     wOff;
    private int     w[] = new int[80];

    /**
     * Initialise the digest.
     */
    public Sha1Digest()
    {
        super();
        reset();
    }

    /**
     * Return the Algorithm Name
     *
     * @return algorithm name.
     */
    @Override
    public final String getAlgorithmName()
    {
        return "SHA-1";
    }

    /**
     * Return the size the digest is producing.
     *
     * @return digest size.
     */
    @Override
    public final int getDigestSize()
    {
        return 20;
    }

    /**
     * process one big-endian word of input.
     *
     * @param in byte array containing the word.
     * @param inOff offset in the byte array.
     */
    @Override
    protected final void compress(byte[] in, int inOff)
    {
        // The first byte needs no mask because its sign bits are shifted out; the others are
        // masked to stop sign extension. Bytes 12 34 56 78 give the word 0x12345678.
        w[wOff] = in[ inOff++]<< 24 | ((in[ inOff++] & 0xff)<< 16 | (in[ inOff++] & 0xff)<< 8 | (in[ inOff++] & 0xff));

        wOff ++;
        // Sixteen words make one 64-byte block, and it is compressed as soon as it is full.
        if (wOff == 16) {
            finishBlock();
        }
    }

    /**
     * Do the length padding
     */
    @Override
    protected final void processLength(long length)
    {
        // The length takes words 14 and 15. If word 14 is already used, the current block is
        // compressed first and the length goes into the next block, which finishBlock leaves
        // zeroed.
        if (wOff > 14) {
            finishBlock();
        }

        // High 32 bits first, then low 32 bits, so the length is stored big-endian like the data
        // words.
        w[14] = (int)(length >>> 32);
        w[15] = (int)(length);
    }


    /**
     * write the result from the digest back to the caller.
     *
     * @param out the array the digest is to be copied into.
     * @param outOff the offset into the array the digest is to start at.
     */
    @Override
    public final int doFinal(byte[] out, int outOff)
    {
        // finish() must run before the chaining values are read, so the last partial block and the
        // length are included.
        finish();

        ByteUtil.putInt(h0, out, outOff);
        ByteUtil.putInt(h1, out, outOff + 4);
        ByteUtil.putInt(h2, out, outOff + 8);
        ByteUtil.putInt(h3, out, outOff + 12);
        ByteUtil.putInt(h4, out, outOff + 16);

        // The instance is put back to its start state, ready to hash a new message.
        reset();

        return 20;
    }

    /**
     * reset the chaining variables
     */
    @Override
    public final void reset()
    {
        super.reset();

        h0 = 0x67452301;
        h1 = 0xefcdab89;
        h2 = 0x98badcfe;
        h3 = 0x10325476;
        h4 = 0xc3d2e1f0;

        wOff = 0;

        // All 80 words are cleared here; finishBlock clears only the first 16.
        for (int i = 0; i != w.length; i++) {
            w[i] = 0;
        }
    }

    private static int ch(int x, int y, int z)
    {
        return  x & y | ~x & z;
    }

    private static int maj(int x, int y, int z)
    {
        return  x & y | x & z | y & z;
    }

    @Override
    protected final void finishBlock()
    {
        int     a, b, c, d, e;

        //
        // expand 16 word block into 80 word block.
        //
        for (int i = 16; i < 80; i++) {
            // Each added word is the XOR of four earlier words, rotated left by one bit.
            int t = w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16];
            w[i] = t<< 1 | t >>> 31;
        }

        //
        // set up working variables.
        //
        a = h0;
        b = h1;
        c = h2;
        d = h3;
        e = h4;

        int     idx = 0;

        // Each pass does five rounds and shifts the role of a..e by one position. Four passes make
        // 20 rounds per stage, so idx reaches 80 after the fourth stage.
        for (int j = 0; j < 4; j++) {
            e += (a<< 5 | a >>> 27) + ch(b, c, d) + w[idx++] + 0x5a827999;  b = b<< 30 | b >>> 2;
            d += (e<< 5 | e >>> 27) + ch(a, b, c) + w[idx++] + 0x5a827999;  a = a<< 30 | a >>> 2;
            c += (d<< 5 | d >>> 27) + ch(e, a, b) + w[idx++] + 0x5a827999;  e = e<< 30 | e >>> 2;
            b += (c<< 5 | c >>> 27) + ch(d, e, a) + w[idx++] + 0x5a827999;  d = d<< 30 | d >>> 2;
            a += (b<< 5 | b >>> 27) + ch(c, d, e) + w[idx++] + 0x5a827999;  c = c<< 30 | c >>> 2;
        }

        for (int j = 0; j < 4; j++) {
            e += (a<< 5 | a >>> 27) + (b ^ c ^ d) + w[idx++] + 0x6ed9eba1;  b = b<< 30 | b >>> 2;
            d += (e<< 5 | e >>> 27) + (a ^ b ^ c) + w[idx++] + 0x6ed9eba1;  a = a<< 30 | a >>> 2;
            c += (d<< 5 | d >>> 27) + (e ^ a ^ b) + w[idx++] + 0x6ed9eba1;  e = e<< 30 | e >>> 2;
            b += (c<< 5 | c >>> 27) + (d ^ e ^ a) + w[idx++] + 0x6ed9eba1;  d = d<< 30 | d >>> 2;
            a += (b<< 5 | b >>> 27) + (c ^ d ^ e) + w[idx++] + 0x6ed9eba1;  c = c<< 30 | c >>> 2;
        }

        for (int j = 0; j < 4; j++) {
            e += (a<< 5 | a >>> 27) + maj(b, c, d) + w[idx++] + 0x8f1bbcdc;  b = b<< 30 | b >>> 2;
            d += (e<< 5 | e >>> 27) + maj(a, b, c) + w[idx++] + 0x8f1bbcdc;  a = a<< 30 | a >>> 2;
            c += (d<< 5 | d >>> 27) + maj(e, a, b) + w[idx++] + 0x8f1bbcdc;  e = e<< 30 | e >>> 2;
            b += (c<< 5 | c >>> 27) + maj(d, e, a) + w[idx++] + 0x8f1bbcdc;  d = d<< 30 | d >>> 2;
            a += (b<< 5 | b >>> 27) + maj(c, d, e) + w[idx++] + 0x8f1bbcdc;  c = c<< 30 | c >>> 2;
        }

        for (int j = 0; j <= 3; j++) {
            e += (a<< 5 | a >>> 27) + (b ^ c ^ d) + w[idx++] + 0xca62c1d6;  b = b<< 30 | b >>> 2;
            d += (e<< 5 | e >>> 27) + (a ^ b ^ c) + w[idx++] + 0xca62c1d6;  a = a<< 30 | a >>> 2;
            c += (d<< 5 | d >>> 27) + (e ^ a ^ b) + w[idx++] + 0xca62c1d6;  e = e<< 30 | e >>> 2;
            b += (c<< 5 | c >>> 27) + (d ^ e ^ a) + w[idx++] + 0xca62c1d6;  d = d<< 30 | d >>> 2;
            a += (b<< 5 | b >>> 27) + (c ^ d ^ e) + w[idx++] + 0xca62c1d6;  c = c<< 30 | c >>> 2;
        }

        // The block result is added to the chaining values modulo 2^32, through int overflow.
        h0 += a;
        h1 += b;
        h2 += c;
        h3 += d;
        h4 += e;

        //
        // reset start of the buffer.
        //
        wOff = 0;
        // Only words 0..15 need clearing; words 16..79 are rewritten for every block.
        // processLength depends on words 14 and 15 being zero here.
        for (int i = 0; i < 16; i++) {
            w[i] = 0;
        }
    }

}
