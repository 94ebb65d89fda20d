package velbetia;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Hashtable;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/**
 * Class used to hold information about the different key formats used by
 *  DSKPP. The information about the different formats is listed below
 * <table border="1">
 * <tr><td><b>URI</b></td><td><b>Cipher type</b></td><td><b>Mode</b></td><td><b>Padding</b></td><td><b>Block size</b></td><td><b>Key length</b></td></tr>
 * <tr><td>http://www.w3.org/2001/04/xmlenc#aes128-cbc</td><td>AES-128</td><td>CBC</td><td>PKCS#5</td><td>16</td><td>16</td></tr>
 * <tr><td>http://www.w3.org/2001/04/xmlenc#aes192-cbc</td><td>AES-192</td><td>CBC</td><td>PKCS#5</td><td>16</td><td>24</td></tr>
 * <tr><td>http://www.w3.org/2001/04/xmlenc#aes256-cbc</td><td>AES-256</td><td>CBC</td><td>PKCS#5</td><td>16</td><td>32</td></tr>
 * <tr><td>http://www.w3.org/2001/04/xmlenc#tripledes-cbc</td><td>DESede</td><td>CBC</td><td>PKCS#5</td><td>8</td><td>24</td></tr>
 * <tr><td>http://www.w3.org/2001/04/xmlenc#rsa_1_5</td><td>RSA</td><td>NONE</td><td>PKCS#1</td><td></td><td></td></tr>
 * </table>
 */
public final class KeyFormatInfo {
   /**
    * Each format binds a URI to its key decoder, cipher name, mode, padding, block size and key
    * length in bytes. The last argument is the ordinal, which equals the entry's position in ALL.
    */
   private static KeyFormatInfo AES128_CBC = new KeyFormatInfo( "http://www.w3.org/2001/04/xmlenc#aes128-cbc", 
      new SecretKeyGenerator(), "AES", "CBC", "PKCS5Padding", 16, 16, "", 0 );
   private static KeyFormatInfo AES192_CBC = new KeyFormatInfo( "http://www.w3.org/2001/04/xmlenc#aes192-cbc", 
      new SecretKeyGenerator(), "AES", "CBC", "PKCS5Padding", 16, 24, "", 1 );
   private static KeyFormatInfo AES256_CBC = new KeyFormatInfo( "http://www.w3.org/2001/04/xmlenc#aes256-cbc", 
      new SecretKeyGenerator(), "AES", "CBC", "PKCS5Padding", 16, 32, "", 2 );
   private static KeyFormatInfo TRIPLEDES_CBC = new KeyFormatInfo( "http://www.w3.org/2001/04/xmlenc#tripledes-cbc",
      new SecretKeyGenerator(), "DESede", "CBC", "PKCS5Padding", 8, 24, "", 3 );
   /**
    * Every lookup that finds no match returns this entry. It is also listed in ALL, so findByUri
    * matches its own URI string as well.
    */
   private static KeyFormatInfo UNKNOWN = new KeyFormatInfo( "kjkjkkJ", 
      new PublicKeyGenerator(), "kjkjkkJ", "kjkjkkJ", "kjkjkkJ", 666, 777, "kjkjkkJ", 4 );
   /**
    * This is the only format with a non-empty key algorithm identifier, so it is the only one
    * getByKeyAlgorithmUri can return. Its block size and key length are 0.
    */
   public static final KeyFormatInfo RSA_1_5 = new KeyFormatInfo( "http://www.w3.org/2001/04/xmlenc#rsa_1_5",
      new PublicKeyGenerator(), "RSA", "NONE", "PKCS1PADDING", 0, 0, "1.2.840.113549.1.1.1", 5 );
   /**
    * findByUri scans this array in order, and the first match wins.
    */
   private static KeyFormatInfo[] ALL = new KeyFormatInfo[] {
      AES128_CBC, 
      AES192_CBC, 
      AES256_CBC, 
      TRIPLEDES_CBC,
      UNKNOWN,
      RSA_1_5
   };
   /**
    * Both maps are built on first use inside the synchronized lookups and stay null until then.
    */
   private static Hashtable byUri, byKeyName;

   private String uri;
   private String cipherName, mode, padding;
   private int blockSize, keyLength;
   private KeyDecoder keyGenerator;
   private String keyAlgorithmUri;
   private int ordinal;

   //Private constructor to prevent external instance creation
   private KeyFormatInfo( String uri, KeyDecoder keyGenerator, String cipherName, String mode, 
      String padding, int blockSize, int keyLength, String keyAlgorithmUri, int ordinal ) {

      this.keyGenerator = keyGenerator;
      this.uri = uri;
      this.cipherName = cipherName;
      this.mode = mode;
      this.padding = padding;
      this.blockSize = blockSize;
      this.keyLength = keyLength;
      this.keyAlgorithmUri = keyAlgorithmUri;
      this.ordinal = ordinal;
      // This call comes last because the decoder may read this object while it is being set up.
      // PublicKeyGenerator reads getCipherName() here. Each format gets its own decoder, so
      // decoders are never reconfigured by another format.
      keyGenerator.setSource( this );
   }

   /**
    * @return  the size, in bytes, of the data blocks the current cipher works on
    */
   public final int getBlockSize() { return blockSize; }
   /**
    * @return  the URI describing this particular key format and cipher
    */
   public final String getUri() { return uri; }
   /**
    * @return  the name of the cipher algorithm
    */
   public final String getCipherName() { return cipherName; }
   /**
    * @return  the size, in bytes, of the key used for encrypting
    */
   public final int getKeyLength() { return keyLength; }
   /**
    * Retrieves the key format info corresponding to the URI sent in
    * @param uri the URI to find information for. This uri must coorespond to one of the
    * formats described in the class description.
    * @return the key format information, or UNKNOWN if no correct URI was sent in
    */
   public static KeyFormatInfo findByUri( String uri ) {
      // The match ignores case. A null uri throws NullPointerException on the first comparison.
      for ( int i = 0; i < ALL.length; i++ ) {
         final KeyFormatInfo current = ALL[ i ];
         if ( current.uri.toLowerCase().equals( uri.toLowerCase() ) )
            return current;
      }
      
      return UNKNOWN;
   }

   /**
    * Creates an instance of the format described by this object from the encrypted
    *  key sent in.
    * @param  encryptedKeyValue the key to create 
    */
   public final Key createKey( byte[] encryptedKeyValue ) throws ProtocolException {
      try {
         // Both checked decode failures become a ProtocolException with FAILED status, and the
         // cause's message is kept in the text.
         return keyGenerator.decode( encryptedKeyValue );
      } catch ( InvalidKeySpecException e ) {
         throw new ProtocolException( ResultStatus.FAILED,
            "Failed to create key of specified type: " + e.getMessage() );
      } catch ( NoSuchAlgorithmException e ) {
         throw new ProtocolException( ResultStatus.FAILED,
            "Failed to create key of specified type. Algorithm unknown: " +
            e.getMessage() );
      }
   }

   /**
    * @return  the cipher for this key format
    */
   public final Cipher getCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
      final String cipher;
      try {
         // Empty parts are skipped when building the transformation. AES128_CBC gives
         // "AES/CBC/PKCS5Padding" and RSA_1_5 gives "RSA/NONE/PKCS1PADDING".
         cipher = cipherName + ( mode.length() == 0 ? "" : "/" + mode ) +
            ( padding.length() == 0 ? "" : "/" + padding );

         return Cipher.getInstance( cipher );
      } catch ( NoSuchAlgorithmException e ) {
         // If the full transformation is rejected, this retries with the bare cipher name, which
         // leaves mode and padding to the provider's defaults. NoSuchPaddingException is not
         // retried and propagates.
         return Cipher.getInstance( cipherName );
      }
   }

   /**
    * @return  the ordinal representing this object. Each of the implemented key formats 
    *  is given a unique ordinal number.
    */
   public final int getOrdinal() { return ordinal; }

   /** 
    * Get the different instances of KeyFormatInfo by the key format URI&rsquo;s
    * @param uri the key format URI
    */
   public static synchronized KeyFormatInfo getByUri( String uri ) {

      // The map is filled once and never includes UNKNOWN. Matching is exact and case-sensitive,
      // unlike findByUri. A null uri makes Hashtable.get throw NullPointerException.
      if ( byUri == null ) {
         byUri = new Hashtable();
         byUri.put( AES128_CBC.uri, AES128_CBC );
         byUri.put( AES192_CBC.uri, AES192_CBC );
         byUri.put( AES256_CBC.uri, AES256_CBC );
         byUri.put( TRIPLEDES_CBC.uri, TRIPLEDES_CBC );
         byUri.put( RSA_1_5.uri, RSA_1_5 );
      }

      final KeyFormatInfo result = (KeyFormatInfo)byUri.get( uri );
      return result == null ? UNKNOWN : result;
   }

   /** 
    * Gets an instance of the key format for a cooresponding key algorithm identifier,
    * for example the OID &ldquo;1.2.840.113549.1.1.1&rdquo; gives <code> RSA_1_5 </code>.
    * Formats without a key algorithm identifier are not found this way.
    * @param uri the key algorithm identifier
    */
   public static synchronized KeyFormatInfo getByKeyAlgorithmUri( String uri ) {

      // Only formats with a non-empty keyAlgorithmUri are added. With the values above, that is
      // RSA_1_5 alone.
      if ( byKeyName == null ) {
         byKeyName = new Hashtable();

         if ( !StringUtil.isEmpty( AES128_CBC.keyAlgorithmUri ) )
            byKeyName.put( AES128_CBC.keyAlgorithmUri, AES128_CBC );
         if ( !StringUtil.isEmpty( AES192_CBC.keyAlgorithmUri ) )
            byKeyName.put( AES192_CBC.keyAlgorithmUri, AES192_CBC );
         if ( !StringUtil.isEmpty( AES256_CBC.keyAlgorithmUri ) )
            byKeyName.put( AES256_CBC.keyAlgorithmUri, AES256_CBC );
         if ( !StringUtil.isEmpty( TRIPLEDES_CBC.keyAlgorithmUri ) )
            byKeyName.put( TRIPLEDES_CBC.keyAlgorithmUri, TRIPLEDES_CBC );
         if ( !StringUtil.isEmpty( RSA_1_5.keyAlgorithmUri ) )
            byKeyName.put( RSA_1_5.keyAlgorithmUri, RSA_1_5 );                        
      }

      // A null identifier makes Hashtable.get throw NullPointerException. Any other unknown
      // identifier yields UNKNOWN.
      final KeyFormatInfo result = (KeyFormatInfo)byKeyName.get( uri );
      return result == null ? UNKNOWN : result;
   }
}
