package velbetia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Super class for all DER encodable classes regarded as a &quot;SET&quot;
 *   as described in ITU-T's X.690 specification.
 */
public abstract class EncodableSet extends AbstractEquatable {
   /**
    * Elements stay in insertion order until sort() reorders them.
    */
   private Vector elements = new Vector();

   public final Enumeration elements() { return elements.elements(); }

   /**
    * @return  the element at the specified index position. If no element
    *   is found in that position, an exception is raised
    */
   public final Asn1Holder get( final int index ) {
      return (Asn1Holder)elements.elementAt( index );
   }

   /**
    * @return  the number of elements in this set
    */
   public final int size() { return elements.size(); }

   /**
    * The hash starts from the element count, then for each element multiplies by 17 and XORs in
    * the element's hash, so order matters. For one element with hash 5: 1 * 17 = 17, and 17 ^ 5 =
    * 20.
    */
   public int hashCode() {
      final int loopNumSame = 17;
      final Enumeration e = elements.elements();

      int hashCode;

      for ( hashCode = elements.size(); e.hasMoreElements(); ) {
         final Object o = e.nextElement();

         hashCode *= loopNumSame;
         if ( o != null )
            hashCode ^= o.hashCode();
      }

      return hashCode;
   }

   /**
    * The comparison is position by position, so two sets holding the same members compare equal
    * only if both are in the same order, for example after both are sorted. Two null entries at
    * the same position count as equal.
    */
   final boolean isEquivalentTo( Asn1Encodable obj ) {
      if ( !( obj instanceof EncodableSet ) )
         return false;

      final EncodableSet other = (EncodableSet)obj;

      if ( elements.size() != other.elements.size() )
         return false;

      final Enumeration thisEnum = elements.elements();
      final Enumeration otherEnum = other.elements.elements();
      while ( thisEnum.hasMoreElements() ) {
         final Asn1Encodable obj1 = ( (Asn1Holder)thisEnum.nextElement() ).toAsn1Object(), 
            obj2 = ( (Asn1Holder)otherEnum.nextElement() ).toAsn1Object();

         if ( obj1 == obj2 )
            continue;
         else if ( obj1 != null && obj1.equals( obj2 ) )
            continue;

         return false;
      }

      return true;
   }

   /**
    * IOException becomes IllegalArgumentException so that sort() throws no checked exception.
    */
   private static byte[] encode( final Asn1Holder holder ) {
      final ByteArrayOutputStream bOut = new ByteArrayOutputStream();
      final EncodingOutputStream asnOut = new EncodingOutputStream( bOut );

      try {
         asnOut.writeObject( holder );
      } catch ( IOException e ) {
         throw new IllegalArgumentException( "cannot encode object added to SET" );
      }

      return bOut.toByteArray();
   }

   /**
    * Sorts the elements in this set by the unsigned byte order of their encodings.
    */
   protected final void sort() {   
      // This is a bubble sort on unsigned encodings. For example, {0x30,0x80} sorts after
      // {0x30,0x7F}, which a signed byte compare would reverse. An encoding that is a prefix of a
      // longer one comes first. Equal encodings are not swapped.
      if ( elements.size() > 1 ) {
         boolean swapped = true;
         int lastSwappedIndex = elements.size() - 1;

         while ( swapped ) {
            int index = 0;
            final int lastIndex = lastSwappedIndex;
            byte[] a = encode( (Asn1Holder)elements.elementAt( 0 ) );

            swapped = false;
            for ( int i = 0; i != lastIndex; i++ ) {
               final byte[] b = encode( (Asn1Holder)elements.elementAt( i + 1 ) ), thisBytes = a, otherBytes = b;
               // true when the encoding at i is less than or equal to the one at i + 1
               boolean inOrder = false;
               
               // The shorter or equal-length encoding is in order unless it shows a larger byte
               // first.
               if ( thisBytes.length <= otherBytes.length ) {
                  inOrder = true;
                  for ( int k = 0; k != thisBytes.length; k++ ) {
                     final int thisByte = thisBytes[ k ] & 0xff, otherByte = otherBytes[ k ] & 0xff;
                     if ( otherByte > thisByte )
                        break;
                     if ( thisByte > otherByte ) {
                        inOrder = false;
                        break;
                     }
                  }
               } else {
                  // The longer encoding is in order only if it shows a smaller byte before the
                  // shorter one ends. A matching prefix puts the shorter one first.
                  for ( int k = 0; k != otherBytes.length; k++ ) {
                     final int thisByte = thisBytes[ k ] & 0xff, otherByte = otherBytes[ k ] & 0xff;
                     if ( otherByte > thisByte ) {
                        inOrder = true;
                        break;
                     }
                     if ( thisByte > otherByte )
                        break;
                  }
               }

               // After a swap, a still holds the larger encoding, which now sits at i + 1. This
               // way each element is encoded once per pass.
               if ( inOrder )
                  a = b;
               else {
                  index = i;
                  swapped = true;
                  final Object o = elements.elementAt( i );
                  elements.setElementAt( elements.elementAt( i + 1 ), i );
                  elements.setElementAt( o, i + 1 );
               }
            }
            // Everything after the last swap is already in place, so the next pass stops there. A
            // final index of 0 ends the loop.
            lastSwappedIndex = index;
         }
      }
   }

   /**
    * Adds an {@link Asn1Holder Asn1Holder} object to this set
    *
    * @param holder the holder to add to this set
    */
   protected final void addElement( Asn1Holder holder ) {
      this.elements.addElement( holder );
   }

   public String toString() {
      return elements.toString();
   }
}
