package velbetia;

import java.util.Vector;

/**
 * Holds the configuration used for DSKPP message processing: the key store, 
 * the extension handler and the session state, plus the default contents 
 * of outgoing messages.
 */
public class DskppConfiguration
{
    private KeyStore keyStore;
    private ExtensionHandler extensionHandler;
    private SessionHandler state;

    /**
     * Constructs a new configuration with an empty key store, a default 
     * extension handler and an empty session state.
     */
    public DskppConfiguration()
    {
        keyStore = new KeyStore();
        extensionHandler = new ExtensionHandler();
        state = new SessionHandler();
    }
    
    /**
     * Returns the authentication object to use; none by default.
     * @return null
     */
    public KeyBundle createAuthentication()
    {
        return null;
    }
    
    /**
     * Creates the list of supported encryption algorithms, holding RSA 1.5 
     * only.
     * @return the new list.
     */
    public AttributeList createEncryptionAlgorithms()
    {
        AttributeList message = new AttributeList();
        message.add(new DskppBindRequest(KeyFormatInfo.RSA_1_5.getUri()));
        return message;
    }

    /**
     * Creates the list of supported key types, holding the default key 
     * type.
     * @return the new list.
     */
    public AttributeList createKeyTypes()
    {
        AttributeList message = new AttributeList();
        message.add(new DskppSessionRequest(KeyAlgorithm.DEFAULT.getName()));
        return message;
    }

    /**
     * Creates the list of supported MAC algorithms, holding two PRF algorithms.
     * @return the new list.
     */
    public AttributeList createMacAlgorithms()
    {
        AttributeList message = new AttributeList();
        message.add(new DskppCredentials(PrfAlgorithm.PRIMARY.getUri()));
        message.add(new DskppCredentials(PrfAlgorithm.SECONDARY.getUri()));        
        return message;
    }

    /**
     * Creates the list of supported key package formats, holding the PSKC 
     * key container format.
     * @return the new list.
     */
    public AttributeList createKeyPackageFormats()
    {
        AttributeList message = new AttributeList();
        message.add(new DskppTokenRequest(KeyContainerNamespace.NAMESPACE.getUri(), true));
        return message;
    }

    /**
     * Creates the list of protocol variants, holding the four-pass variant 
     * with key transport.
     * @return the list of protocol variants.
     */
    public Vector getProtocolVariants()
    {
        Vector extensionList = new Vector();
        ProtocolVariant extension = new ProtocolVariant(ProtocolType.FOUR_PASS);
        extension.addAttribute(new Algorithm(DskppProtocol.TRANSPORT.getUri()));
        extensionList.addElement(extension);
        return extensionList;
    }

    /**
     * Return value indicates the handler with which to validate any received 
     * extension.
     * @return the handler with which to validate any received extension.
     */
    public ExtensionHandler getExtensionHandler()
    {
        return extensionHandler;
    }

    /**
     * Returns the session that is associate with this configuration.
     * @return the session that is associate with this configuration.
     */
    public SessionHandler getState()
    {
        return state;
    }

    /**
     * Returns the key store of this configuration.
     * @return the key store of this configuration.
     */
    public KeyStore getKeyStore()
    {
        return keyStore;
    }

    /**
     * Returns the counter value a newly provisioned key starts at.
     * @return 0
     */
    public long getFirstCounter()
    {
        return 0;
    }

    /**
     * Returns the PBKDF2 iteration count for deriving K from a passphrase.
     * @return 10000
     */
    public int getIterationCount()
    {
        return 10000;
    }

    /**
     * Returns the PBKDF2 PRF for deriving K from a passphrase.
     * @return HMAC-SHA1
     */
    public MacAlgorithm getPrfAlgorithm()
    {
        return MacAlgorithm.HMAC_SHA1;
    }

    /**
     * Assigns an extension handler to this configuration. An extension handler 
     * is responsible for validating any received extenion.
     * @param extensionHandler the extension handler to assign to this 
     * configuration.
     */
    public void setExtensionHandler(ExtensionHandler extensionHandler)
    {
        this.extensionHandler = extensionHandler;
    }
}
