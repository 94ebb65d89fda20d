package velbetia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * utility class for converting hex data to bytes and back again.
 */
public final class Hex
{
    /**
     * One shared encoder serves every call.
     */
    private static final HexEncoder    encoder = new HexEncoder();

    /**
     * encode the input data producing a hex encoded byte array.
     *
     * @return a byte array containing the hex encoded data.
     */
    public static byte[] encode(byte[] data)
    {
        return encode(data, 0, data.length);
    }

    /**
     * encode the input data producing a hex encoded byte array.
     *
     * @return a byte array containing the hex encoded data.
     */
    private static byte[] encode(
        byte[]  data,
        int     off,
        int     length)
    {
        ByteArrayOutputStream    bOut = new ByteArrayOutputStream();

        try
        {
            encoder.encode(data, 0, length, bOut);
        }
        catch (IOException e)
        {
            // IOException is wrapped in an unchecked exception so callers need no throws clause.
            throw new RuntimeException("exception encoding Hex string: " + e);
        }

        return bOut.toByteArray();
    }

    /**
     * hex decode the hex encoded string returning the corresponding byte array.
     *
     * @param data the hex encoded string.
     * @exception RuntimeException if the string is an invalid length, or contains non hex characters.
     * @return the decoded data as a byte array.
     */
    public static byte[] decode(
        String   data)
    {
        ByteArrayOutputStream    bOut = new ByteArrayOutputStream();

        try
        {
            encoder.decode(data, bOut);
        }
        catch (IOException e)
        {
            // Decoding failures are wrapped the same way, as RuntimeException.
            throw new RuntimeException("exception decoding Hex string: " + e);
        }

        return bOut.toByteArray();
    }
}
