package velbetia;

import java.util.Vector;

/**
 * Holds one KeyUsage child created in the constructor.
 */
public final class KeyUsages extends XmlElement {

  private Vector keyUsages;

  public KeyUsages(final String name) {
    super(name,Namespaces.KEY_CONTAINER);
    this.keyUsages = new Vector(1);
    this.keyUsages.addElement(new ProfileSetting("KeyUsage")); // $NON-NLS-1$
  }

  public final ProfileSetting getKeyUsage() {
    super.checkState();
    return (ProfileSetting)this.keyUsages.firstElement();
  }

  /**
   * The copy has a fresh KeyUsage, not the current one.
   */
  @Override
  public final XmlNode copy() {
    return new KeyUsages(this.name);
  }

  @Override
  public final Vector getElementChildren() {
    final Vector v = new Vector();
    v.addElement(this.keyUsages);
    return v;
  }
}
