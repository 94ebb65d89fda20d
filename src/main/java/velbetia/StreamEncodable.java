package velbetia;

import java.io.IOException;
import java.io.InputStream;

/**
 * Octet stream source backed by a stream parser.
 */
public final class StreamEncodable implements OctetStreamSource {
  private ObjectParser source;

  StreamEncodable(final ObjectParser source) {
    this.source = source;
  }

  /**
   * Returns the content stream.
   * @return the content stream
   */
  @Override
  public final InputStream getInputStream() {
    // Each call wraps the same parser, so a second stream continues from where the first one
    // stopped.
    return new ChainedInputStream(this.source);
  }

  /**
   * Converts this object to a Asn1Encodable.
   * @return an octet string holding all bytes of the content stream
   */
  @Override
  public final Asn1Encodable toAsn1Object() {
    try {
      // The whole content is buffered in memory.
      return new OctetStringObject(this.getInputStream().readAllBytes());
    } catch (IOException ioe) {
      throw new Asn1ParseException("IOException converting stream to byte array: " + ioe.getMessage(),ioe);
    }
  }
}
