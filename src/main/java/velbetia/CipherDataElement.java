package velbetia;

import java.util.Vector;

/**
 * Class representation of a CipherData element, an element containing encrypted data
 *  in a contained &quot;CipherValue&quot;-element.
 */
public final class CipherDataElement extends XmlElement {
   /**
    * This holds the single CipherValue child created in the constructor.
    */
   private Vector cipherValues = new Vector( 1 );

   /** 
    * Constructs a new object with the specified qualified name
    * @param name the qualified name for this XML element
    */
   public CipherDataElement( final String name ) {
      super( name, Namespaces.XENC );

      final Base64Element element = new Base64Element( "CipherValue", Namespaces.XENC );
      cipherValues.addElement( element );
   }

   /**
    * Copies this XmlNode object. Works essentially like <code>clone()</code>, but cloneable object do not need to implement the Cloneable interface.
    *
    * @return	a copy of this XmlNode object.
    */
   public final XmlNode copy() {
      // The copy gets a fresh, empty CipherValue with the same name. The current value is not
      // carried over.
      return new CipherDataElement( name );
   }

   public final Vector getChildGroups() {
      final Vector result = new Vector();
      result.addElement( cipherValues );
      return result;
   }

   public final Vector getChildren() {
      final Vector result = new Vector();
      result.addElement( cipherValues.firstElement() );

      return result;
   }
}
