package velbetia;

/**
 * Implemented by objects that can be converted to an ASN.1 object.
 */
public interface Asn1Holder
{
    /**
     * Returns the ASN.1 form of this object so it can be encoded.
     */
    public Asn1Encodable toAsn1Object();
}
