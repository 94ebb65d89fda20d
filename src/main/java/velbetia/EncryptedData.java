package velbetia;

import java.util.Vector;

/***
 * Encrypted data parameters.
 */
public final class EncryptedData extends XmlElement {
  /**
   * Both slots hold exactly one element, set in the constructor.
   */
  private Vector cipherData; // CipherData
  private Vector encryptionMethod; // EncryptionMethod

  /***
   * Constructs encrypted data parameters.
   * @param name the XML element name
   * @param namespace the namespace of the element
   */
  public EncryptedData(final String name, final KeyValue namespace) {
    super(name,namespace);
    cipherData = new Vector(1);
    cipherData.addElement(new CipherDataElement("CipherData")); // $NON-NLS-1$
    encryptionMethod = new Vector(1);
    encryptionMethod.addElement(new AlgorithmRequest("EncryptionMethod")); // $NON-NLS-1$
  }

  @Override
  public final XmlNode copy() {
    return new EncryptedData(this.name,this.namespace);
  }

  /**
   * EncryptionMethod is emitted before CipherData; this order is the order of the child elements.
   */
  @Override
  public final Vector getChildGroups() {
    final Vector v = new Vector();
    v.addElement(encryptionMethod);
    v.addElement(cipherData);
    return v;
  }

  @Override
  public final Vector getChildren() {
    final Vector v = new Vector();
    v.addElement(encryptionMethod.firstElement());
    v.addElement(cipherData.firstElement());
    return v;
  }
}
