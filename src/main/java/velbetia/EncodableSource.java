package velbetia;

/**
 * Source of an Asn1Encodable object.
 */
public abstract class EncodableSource {

  /**
   * Converts this object to an Asn1Encodable object.
   * @return the Asn1Encodable object
   */
  public abstract Asn1Encodable toEncodable() ;
}
