package velbetia;

import java.util.Vector;

/**
 * Class used to hold data on a list of supported transport algorithms by the client.
 */
public final class AlgorithmList extends XmlElement {
   /**
    * The list holds one empty Algorithm entry until setAlgorithms replaces it.
    */
   private Vector algorithms = new Vector();

   public AlgorithmList( final String localName ) {
      super( localName, Namespaces.DSKPP );
      algorithms.addElement( new TextAttribute( "Algorithm", Namespaces.DSKPP ) );
   }

   public final TextAttribute[] getAlgorithms() {
      super.markPresent();

      return (TextAttribute[])KeyValue.toArray( algorithms,
         new TextAttribute[ algorithms.size() ] );
   }

   /**
    * Adds the specified array of algorithm URIs as supported by the client in this
    *  protocol run.
    * @param algorithmList the array of algorithm URIs, describing the algorithms supported
    *  by the client
    */
   public final void setAlgorithms( final String[] algorithmList ) {
      super.markPresent();

      // The list is replaced completely. An empty array leaves it empty but still marked present,
      // and a null array throws NullPointerException.
      algorithms.removeAllElements();
      for ( int i = 0; i < algorithmList.length; i++ ) {
         markPresent();

         final TextAttribute type = new TextAttribute( "Algorithm", Namespaces.DSKPP );
         algorithms.addElement( type );

         type.setValue( algorithmList[ i ] );
      }
   }

   /**
    * Copies this XmlNode object. Works essentially like <code>clone()</code>, but cloneable object do not need to implement the Cloneable interface.
    *
    * @return	a copy of this XmlNode object.
    */
   public final XmlNode copy() {
      return new AlgorithmList( this.name );
   }

   /**
    * This returns the live list, not a copy.
    */
   public final Vector getChildGroups() {
      final Vector result = new Vector();
      result.addElement( algorithms );

      return result;
   }

   public final Vector getChildren() {
      final Vector result = new Vector();
      KeyValue.addAll( result, algorithms );
   
      return result;
   }
}
