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
    public Authentication createAuthentication()
    {
        return null;
    }
    
    /**
     * Creates a message builder holding a bind request for the default 
     * session type.
     * @return a new message builder.
     */
    public DskppMessageBuilder createSessionRequest()
    {
        DskppMessageBuilder message = new DskppMessageBuilder();
        message.add(new DskppBindRequest(DskppSessionType.DEFAULT.getName()));
        return message;
    }

    /**
     * Creates a message builder holding a session request for the default 
     * session id.
     * @return a new message builder.
     */
    public DskppMessageBuilder createTokenRequest()
    {
        DskppMessageBuilder message = new DskppMessageBuilder();
        message.add(new DskppSessionRequest(DskppSessionId.DEFAULT.getValue()));
        return message;
    }

    /**
     * Creates a message builder holding credentials for two PRF algorithms.
     * @return a new message builder.
     */
    public DskppMessageBuilder createCredentialsRequest()
    {
        DskppMessageBuilder message = new DskppMessageBuilder();
        message.add(new DskppCredentials(PrfAlgorithm.PRIMARY.getUri()));
        message.add(new DskppCredentials(PrfAlgorithm.SECONDARY.getUri()));        
        return message;
    }

    /**
     * Creates a message builder holding a token request for the default 
     * key container namespace.
     * @return a new message builder.
     */
    public DskppMessageBuilder createBindRequest()
    {
        DskppMessageBuilder message = new DskppMessageBuilder();
        message.add(new DskppTokenRequest(KeyContainerNamespace.DEFAULT.getUri(), true));
        return message;
    }

    /**
     * Creates the list of extensions, holding one extension list with a 
     * single default entry.
     * @return the list of extensions.
     */
    public Vector createExtensionList()
    {
        Vector extensionList = new Vector();
        DskppExtensionList extension = new DskppExtensionList(DskppProtocol.DEFAULT);
        extension.addEntry(new DskppExtensionEntry(DskppExtensionType.DEFAULT.getValue()));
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
     * Returns the limits of this configuration.
     * @return the limits of this configuration.
     */
    public DskppLimits getLimits()
    {
    	// A new limits object is built on every call, with the default limit type and the value 6.
    	return new DskppLimits(DskppLimitType.DEFAULT, 6);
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
