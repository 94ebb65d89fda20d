package velbetia;

/**
 * Super class for DER encodable classes that represent a NULL-value, as specified by ASN.1.
 */
public abstract class NullValue extends AbstractEquatable
{
   /**
    * All NULL values are equal, so they share one constant hash.
    */
   public int hashCode(){
      return -1;
   }

   final boolean isEquivalentTo( Asn1Encodable o ){
      if ( !( o instanceof NullValue ) )
         return false;

      return true;
   }

   public String toString(){
      return "NULL";
   }
}
