package velbetia;

import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Key decoder building public keys from X.509 encoded key data, using the
 *	cipher name of its key format as key algorithm.
 */
public final class PublicKeyGenerator implements KeyDecoder {
   private KeyFactory keyFactory;
   private String algorithm;

   /**
    * Builds an instance of a public key from the X.509 encoded byte array sent in.
    * @param encoded the encoded key object
    * @return an instance of a public key
    */
   public final Key decode( byte[] encoded ) throws InvalidKeySpecException {
      // The factory is null when setSource could not find the algorithm. That failure surfaces
      // here as InvalidKeySpecException.
      if ( keyFactory == null )
         throw new InvalidKeySpecException( "No factory to use for key generation" );

      // The bytes must be a DER X.509 SubjectPublicKeyInfo.
      return keyFactory.generatePublic( new X509EncodedKeySpec( encoded ) );
   }

   public final void setSource( final KeyFormatInfo keyFormat ) {
      try {
         // The algorithm is stored before the factory lookup, so toString names it even when the
         // lookup fails.
         algorithm = keyFormat.getCipherName();
         keyFactory = KeyFactory.getInstance( algorithm );
      } catch ( NoSuchAlgorithmException e ){
         keyFactory = null;
      }

      return;
   }

   public final String toString(){
      return "PublicKeyGenerator(" + algorithm + ")";
   }
}
