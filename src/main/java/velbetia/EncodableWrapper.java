package velbetia;

import java.io.IOException;

/**
 * Helper class to allow conversion from a ObjectParser to Asn1Encodable.
 */
public final class EncodableWrapper implements Asn1Holder {
  /**
   * Each toAsn1Object call reads from the parser again, so a second call sees whatever the parser
   * yields next.
   */
  private ObjectParser source;

  /**
   * Constructor
   * @param source the underlying object
   */
  EncodableWrapper(final ObjectParser source) {
    this.source = source;
  }

  /**
   * Converts this object to a Asn1Encodable.
   * @return a sequence built from the vector read by the parser
   */
  @Override
  public final Asn1Encodable toAsn1Object() {
    try {
      return new IndefiniteSequence(this.source.readAll());
    } catch (IOException ioe) {
      throw new IllegalStateException(ioe.getMessage());
    }
  }
}
