/*
 * Reads everything from an ObjectParser and wraps it in one ExternalData, turning read and
 * argument failures into Asn1ParseException.
 */
package velbetia;

import java.io.IOException;

public final class DerEncoder implements Asn1Holder
{
    private ObjectParser parser;

    public DerEncoder(final ObjectParser parser)
    {
        this.parser = parser;
    }

    @Override
    public Asn1Encodable toAsn1Object()
    {
        try
        {
            // The parser is fully consumed here, and both caught exception types keep their cause.
            return new ExternalData(parser.readAll());
        }
        catch (IOException ex)
        {
            throw new Asn1ParseException("unable to get DER object", ex);
        }
        catch (IllegalArgumentException ex)
        {
            throw new Asn1ParseException("unable to get DER object", ex);
        }
    }
}
