package velbetia;

import java.io.IOException;
import java.io.Writer;

/***
 * QuietWriter does not throw exceptions.
 *
 */
public final class QuietWriter extends Writer {
  /**
   * Every write and flush goes to this writer; IOExceptions are swallowed, so failures are silent.
   */
  private Writer writer;

  /**
   * Constructs a QuietWriter object.
   *
   * @param writer the underlying writer
   */
  public QuietWriter(final Writer writer) {
    // The wrapped writer is also the lock object used by Writer.
    super(writer);
    this.writer = writer;
  }

  /**
   * Closes the underlying stream. Errors are ignored.
   */
  @Override
  public final void close() {
    try {
      this.writer.close();
    } catch (IOException ioe) {
      // ignore
    }
  }

  /**
   * Flushes the underlying stream. Errors are ignored.
   *
   */
  @Override
  public final void flush() {
    try {
      this.writer.flush();
    } catch (IOException ioe) {
      // ignore
    }
  }

  /**
   * Writes to the underlying stream. Errors are ignored.
   *
   * @param b The character to be written
   */
  @Override
  public final void write(final int b) {
    try {
      this.writer.write(b);
    } catch (IOException ioe) {
      // ignore
    }
  }

  /**
   * Writes to the underlying stream. Errors are ignored.
   * @param cbuf the character array to be written
   * @param off the start index
   * @param len the length
   */
  @Override
  public final void write(final char[] cbuf, final int off, final int len) {
    try {
      this.writer.write(cbuf,off,len);
    } catch (IOException ioe) {
      // ignore
    }
  }

  /**
   * Writes to the underlying stream. Errors are ignored.
   * @param str the string to be written
   */
  @Override
  public final void write(final String str) {
    // A null str throws NullPointerException here; writeString maps null to "null" before reaching
    // this.
    try {
      this.writer.write(str,0,str.length());
    } catch (IOException ioe) {
      // ignore
    }
  }

  /**
   * Writes a char to the underlying stream. Errors are ignored.
   * @param ch the character to be written
   */
  public final void writeChar(final char ch) {
    this.write(String.valueOf(ch));
  }

  /**
   * Writes a string to the underlying stream. Errors are ignored.
   * @param str the string to be written; null is written as "null"
   */
  public final void writeString(final String str) {
    this.write(str == null ? "null" : str); // $NON-NLS-1$
  }

  /**
   * Writes a '>' with a line break to the underlying stream.
   * @param ch not used; '>' is always written
   */
  public final void writeCharLine(final char ch) {
    this.writeChar('>');
    this.write('\n');
  }

  /**
   * Writes a string with a line break to the underlying stream.
   * @param str the string to be written
   */
  public final void writeLine(final String str) {
    this.writeString(str);
    this.write('\n');
  }
}
