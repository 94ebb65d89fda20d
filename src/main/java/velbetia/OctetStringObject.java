package velbetia;

import java.io.IOException;

/**
 * An OCTET STRING value holding raw bytes.
 * */
public class OctetStringObject
    extends BinaryValue
{
    public OctetStringObject(
        byte[]  string) 
    {
        // BinaryValue holds the content bytes, and encodeTo writes them unchanged.
        super(string);
    }

    // universal tag 4: OCTET STRING
    @Override
    void encodeTo(DerOutputStream eo) throws IOException
    {
        eo.writeTaggedBytes(4, this.content);
    }
}
