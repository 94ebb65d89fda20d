package velbetia;

import java.util.Vector;

/**
 * Class holding a protocol type together with a list of
 * {@link Algorithm Algorithm} attributes for that protocol.
 */
public final class ProtocolVariant {
   private final ProtocolType protocol;
   /**
    * getAttributes hands out this same list, so changes made by callers show up here.
    */
   private final AttributeList attributes =
      new AttributeList();

   /**
    * Constructs and initializes the protocol variant class with the specified
    * protocol type and an empty list
    */
   public ProtocolVariant( final ProtocolType type ) {
      new Vector();
      protocol = type;
   }

   /**
    * @return  the protocol part of this variant.
    */
   public final ProtocolType getProtocol() { return protocol; }

   /**
    * @return  the <code><b>AttributeList</b></code> object, containing specific protocol
    *		variant attributes
    */
   public final AttributeList getAttributes() { return attributes; }

   /**
    * Adds the specified algorithm to the list of supported algorithms for the
    *	protocol.
    * @param algorithm the algorithm of the protocol variant
    */
   public final void addAttribute( Algorithm algorithm ) {
      // Each call appends another algorithm. getAttribute returns only the one the list reports
      // first.
      attributes.add( algorithm );
   }

   /**
    * @return  the algorithm used for the protocol variant, as an object of class
    *    {@link Algorithm Algorithm}
    */
   public final Algorithm getAttribute() { return (Algorithm)attributes.getFirst(); }

   /**
    * @return the string representation of this object
    */
   public final String toString() {
      return "ProtocolVariant: " + protocol + "(" + attributes + ")";
   }
}
