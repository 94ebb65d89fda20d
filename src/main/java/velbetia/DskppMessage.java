package velbetia;

import java.util.Vector;

/**
 * Base of the DSKPP message types: parse() wraps an incoming XML node in its handler,
 * processIncoming() builds the response, and initialize() prepares an outgoing message exactly
 * once.
 */
public abstract class DskppMessage
{
    private boolean initialized = false;
    private ServerRequest session = null;
    
    /**
     * Maps the parsed node type to its handler class. A node of any other type leaves the result
     * null and is reported as UNKNOWN_REQUEST below.
     */
    public static DskppMessage parse(String xmlMessage) throws ProtocolException
    {
        XmlNode message = null;
        DskppMessage dskppMessage = null;
        
        try
        {
            message = XmlNode.parse(xmlMessage);
            
            if (message instanceof DskppRequest)
            {
                dskppMessage = new ClientHello((DskppRequest) message);
            }
            
            else if (message instanceof ServerFinishedMessage)
            {
                dskppMessage = new ServerFinished((ServerFinishedMessage) message);
            }
            
            else if (message instanceof ClientNonceRequest)
            {
                dskppMessage = new ClientNonceProtocol((ClientNonceRequest) message);
            }
            
            else if (message instanceof ServerHello)
            {
                dskppMessage = new VelbeTiaServerHello((ServerHello) message);
            }            
        }
        catch (NamedAttribute e)
        {
            LogProcessor.getInstance().errorLog.logError("Failed to parse incoming DSKPP message " + e.getMessage(), null);
            // Both parse failures surface as MALFORMED_REQUEST so callers only ever see
            // ProtocolException from this method.
            throw new ProtocolException(ResultStatus.MALFORMED_REQUEST, "Failed to parse incoming DSKPP message");
        } catch (XmlParseException e) {
            LogProcessor.getInstance().errorLog.logError("Xml parse exception " + e.getMessage(), null);
            throw new ProtocolException(ResultStatus.MALFORMED_REQUEST, "Xml parse exception" + e.getMessage());
        }
        
        if (dskppMessage != null)
        {
            return dskppMessage;
        }
        
        else
        {
            // A node that parsed but matched no known type ends up here. If parsing returned null,
            // message.toString() throws NullPointerException instead.
            LogProcessor.getInstance().errorLog.logError("Unknown DSKPP message type: " + message.toString(), null);
            throw new ProtocolException(ResultStatus.UNKNOWN_REQUEST, "Unknown DSKPP message type: " + message.toString());
        }
    }

    /**
     * Binds the session to this DSKPP message while it is being initialized.
     * 
     * @param session the session being used for initialization
     */
    protected abstract void bindSession(ServerRequest session);
    
    /**
     * Initializes this outgoing DSKPP message for the given session, or for 
     * the session bound earlier if no session is given.
     * 
     * @param session the session to associate with the DSKPP message
     * @param config the configuration for the DSKPP message
     * @throws ProtocolException if an error occured
     */
    public final void initialize(ServerRequest session, DskppConfiguration config)
    throws ProtocolException
    {
        // A null session falls back to the one stored by processIncoming(). That stored session is
        // cleared, so it is used for one initialize call only.
        if (session == null)
        {
            if (this.session != null)
            {
                session = this.session;
                this.session = null;
            }
            
            else
            {
                throw new RuntimeException("session unassigned!");
            }
        }
        
        if (config == null)
        {
            throw new RuntimeException("configuration unassigned!");
        }
        
        // This check runs after the null checks, so a second call fails here even when valid
        // arguments are given.
        if (initialized)
        {
            throw new RuntimeException("Already initialized!");
        }
        
        // Debug: Initializing DSKPP message
        LogProcessor.getInstance().debugLog.logDebug("Initializing outgoing DSKPP message.",
            session.getSessionId());
        
        // prepare() runs before bindSession(), so a subclass binds a session only after it has
        // been prepared with it.
        prepare(session, config);
        bindSession(session);
        
        // Debug: Attaching extensions to DSKPP message.
        LogProcessor.getInstance().debugLog.logDebug("Attaching extensions to outgoing DSKPP message.",
            session.getSessionId());
        
        // The accepted extensions collected from the incoming message are moved into this outgoing
        // message. A null extensions element is treated as an error.
        ExtensionsElement extensions = getExtensionsType();
        
        if (extensions != null)
        {
            DskppMessage.attachExtensions(session, extensions);
        }
        
        else
        {
            throw new RuntimeException("extensionsType unassigned!");
        }
        
        // The session records this message's XML, and the message is marked initialized, only after
        // every earlier step has passed. A thrown exception leaves the message uninitialized.
        session.record(toXml());
        initialized = true;
    }

    /**
     * The prepare method is called by the DSKPP message base class during 
     * initialization.
     * 
     * @param session the session to associate with the DSKPP message
     * @param config the configuration for the DSKPP message
     * @throws ProtocolException if an error occurs
     */
    protected abstract void prepare(ServerRequest session, DskppConfiguration config)
    throws ProtocolException;
    
    
    /**
     * Processes this incoming DSKPP message and creates the response to it.
     * 
     * @param config the configuration to be used for generating the response 
     * message
     * @param simulatingRequestor if true, the response is initialized right 
     * away, otherwise the session is only bound to the response
     * @param xmlMessage the XML text of this message, recorded on the session
     * @return the response to this message, or null if there is none
     * @throws ProtocolException if the message cannot be processed
     * @throws RuntimeException if the configuration argument is not assigned
     */
    public final DskppMessage processIncoming(DskppConfiguration config, boolean simulatingRequestor,  String xmlMessage)
    throws ProtocolException
    {
        if (config == null)
        {
            throw new RuntimeException("configuration unassigned!");
        }
        
        // Debug: Processing incoming DSKPP message.
        LogProcessor.getInstance().debugLog.logDebug("Processing incoming DSKPP message.",
            (String) null);
        
        // A missing session is fatal (the third argument is true), so no status response is
        // produced for it.
        ServerRequest session = findSession(config);
        
        if (session == null)
        {
            // Debug: Could not find session for incoming DSKPP message.
            LogProcessor.getInstance().errorLog.logError("No applicable session for incoming DSKPP message.",
                null);
            throw new ProtocolException(ResultStatus.ABORT, "No session could be applied to incoming message.", true);
        }
        
        DskppMessage response = null;
        
        try
        {
            // Extension handling runs before the version check, so a rejected critical extension
            // is reported ahead of an unsupported version.
            handleExtensions(config, session);
            
            // Check for valid protocol version
            if (!"1.0".toLowerCase().equals(getVersion().toLowerCase()))
            {
                // Debug: Incompatible DSKPP version.
                LogProcessor.getInstance().errorLog.logError("Incompatible version [" + getVersion() + "] of incoming DSKPP message.",
                    session.getSessionId());
                throw new ProtocolException(ResultStatus.UNSUPPORTED_VERSION, "Message has unsupported version (" + getVersion() + ").");
            }
            
            // A true result rejects the message with MALFORMED_REQUEST, so the branch at the next
            // check is only reached when the result is false.
            if (isAllowedForConfig())
            {
                // Debug: DSKPP message is not allowed for this configuration.
                LogProcessor.getInstance().errorLog.logError("Incoming DSKPP message is not allowed for this configuration.",
                    session.getSessionId());
                throw new ProtocolException(ResultStatus.MALFORMED_REQUEST, "Message is not allowed for this configuration.");
            }
            
            // The two branches differ only in ordering: in the first, xmlMessage is recorded
            // before the response is created; in the second, after it.
            if (isAllowedForConfig())
            {
                session.record(xmlMessage);
                response = createResponse(session, config);
                
                // A response returned by createResponse must not be initialized yet, because
                // initialize() below, or a later caller, will initialize it.
                if ((response != null) && response.initialized)
                {
                    throw new RuntimeException("Responce initialized!");
                }
            }
            
            else
            {
                response = createResponse(session, config);
                
                if ((response != null) && response.initialized)
                {
                    throw new RuntimeException("Response initialized!");
                }
                
                session.record(xmlMessage);
            }
            
            if (response != null)
            {
                // When not simulating the requestor, the session is stored on the response. A
                // later initialize(null, config) then picks it up.
                if (simulatingRequestor)
                {
                    response.initialize(session, config);
                }
                
                else
                {
                    response.session = session;
                }
            }
        }
        
        catch (ProtocolException e)
        {
            LogProcessor.getInstance().errorLog.logError(e.getMessage(),
                session.getSessionId());
            
            // Fatal errors are rethrown unchanged. Non-fatal errors become a status response built
            // by handleError().
            if (e.isFatal())
            {
                // Debug: Fatal exception thrown. No status response will be generated.
                LogProcessor.getInstance().errorLog.logError("Fatal exception thrown. No status response will be generated.",
                    session.getSessionId());
                throw e;
            }
            
            else
            {
                response = handleError(session, e);
            }
        }
        catch (NamedAttribute e)
        {
            LogProcessor.getInstance().errorLog.logError(e.getMessage(),
                session.getSessionId());
            // A parse error raised during processing becomes a non-fatal ABORT, but it is thrown
            // rather than turned into a status response.
            throw new ProtocolException(ResultStatus.ABORT, "Invalid xml: " + e.getMessage());
        }
        
        return response;
    }
    
    /**
     * Handles some error situation which has happened while processing an 
     * incoming DSKPP message.
     * 
     * @param session the session with which to associate the response object
     * @param exception the exception that has occurred.
     * @return the DSKPP message to be sent to the issuer of the triggering 
     * DSKPP message
     * @throws ProtocolException if an internal error occurred
     */
    protected abstract DskppMessage handleError(ServerRequest session, ProtocolException exception)
    throws ProtocolException;

    /**
     * Returns the DSKPP message serialized as XML.
     * 
     * @return the XML text of this DSKPP message.
     */
    public abstract String toXml();
    
    /**
     * Returns the version of this DSKPP message.
     * 
     * @return the version of this DSKPP message.
     */
    public abstract String getVersion();

    /**
     * Creates a DSKPP reponse for this DSKPP message in an abstract way.
     * 
     * @param session the session to be used to generate the response
     * @param config the configuration to be used to generate the response
     * @return the response to the incoming DSKPP message
     * @throws ProtocolException if something goes wrong while generating a 
     * response to the incoming DSKPP message
     */
    protected abstract DskppMessage createResponse(ServerRequest session, DskppConfiguration config)
    throws ProtocolException;

    /**
     * Selects which extension types are accepted for this DSKPP message and 
     * how it is handled when received; an incoming message for which this 
     * returns true is rejected.
     * 
     * @return the flag described above.
     */
    protected abstract boolean isAllowedForConfig();
    
    /**
     * Returns the extensions values of this DSKPP message.
     * 
     * @return the extensions values of this DSKPP message.
     */
    protected abstract ExtensionsElement getExtensionsType();

    /**
     * Retrieves the session applicable to this DSKPP message in an abstract 
     * way.
     * 
     * @param config the configuration to be used to find the applicable 
     * session
     * @return the session applicable to this DSKPP message
     */
    protected abstract ServerRequest findSession(DskppConfiguration config);
    
    /**
     * Rebuilds the session's accepted extension list from the set extensions of this message and
     * validates each one with the configured handler.
     */
    private void handleExtensions(DskppConfiguration config, ServerRequest session)
    throws ProtocolException
    {
        // Debug: Handling extensions attached to incoming DSKPP message.
        LogProcessor.getInstance().debugLog.logDebug("Handling extensions attached to incoming DSKPP message.",
            session.getSessionId());
        
        Vector legalExtensions = session.getAcceptedExtensions();
        // The accepted list is shared with the session and cleared first, so extensions from an
        // earlier message never carry over.
        legalExtensions.removeAllElements();
        ExtensionsElement extensionsElem = getExtensionsType();
        
        if (extensionsElem != null)
        {
            CriticalTypedExtension[] extensions = extensionsElem.getExtensions();
            
            if (extensions != null)
            {
                for (int i = 0; i < extensions.length; i++)
                {
                    CriticalTypedExtension extension = extensions[i];
                    
                    if (extension.isPresent())
                    {
                        // Only BinaryExtension instances are accepted when isAllowedForConfig() is
                        // true, and only DskppServerExtension instances otherwise.
                        if (isAllowedForConfig())
                        {
                            if (extension instanceof BinaryExtension)
                            {
                                legalExtensions.addElement(extension);                        
                            }
                        }
                        
                        else
                        {
                            if (extension instanceof DskppServerExtension)
                            {
                                legalExtensions.addElement(extension);
                            }
                        }
                        
                        ExtensionHandler handler = config.getExtensionHandler();
                        
                        if (handler != null)
                        {
                        	if (extension instanceof BinaryExtension)
                        	{
                        		BinaryExtension binaryExt = (BinaryExtension) extension;
                        		String data = new String(binaryExt.getValue());
                        		
                        		// The extension has already been added to the accepted list above;
                        		// this only skips the handler call for it.
                        		if (!StringUtil.isEmpty(data) && data.startsWith("ClientSession:"))
                        		{
                        			// Extensions carrying client session data are not passed to the handler.
                        			continue;
                        		}
                        	}
                        	
                            int result = handler.handle(extension);
                            
                            // Handler results only matter for critical extensions: 1 means unknown
                            // and 2 means rejected. Any other result, or any non-critical
                            // extension, is accepted.
                            if (extension.isCritical())
                            {
                                if (result == 1)
                                {
                                    // Debug: Received critical extension was unknown.
                                    LogProcessor.getInstance().errorLog.logError("Received critical extension was unknown.",
                                        session.getSessionId());
                                    throw new ProtocolException(ResultStatus.UNKNOWN_CRITICAL_EXTENSION, "Received critical extension was unknown.");
                                }
                                
                                else if (result == 2)
                                {
                                    // Debug: Received critical extension was rejected.
                                    LogProcessor.getInstance().errorLog.logError("Received critical extension was rejected.",
                                        session.getSessionId());
                                    throw new ProtocolException(ResultStatus.ABORT, "Received critical extension was rejected.");
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Moves the session's accepted extensions into the given element and then empties the list.
     * With a null element the list is left untouched.
     */
    protected static void attachExtensions(ServerRequest session, ExtensionsElement extensionsType)
    {
        Vector extensions = session.getAcceptedExtensions();
        
        if (extensionsType != null)
        {
            for (int i = 0; i < extensions.size(); i++)
            {
                CriticalTypedExtension extension = (CriticalTypedExtension) extensions.elementAt(i);
                extensionsType.addExtension(extension);
            }
            
            extensions.removeAllElements();
        }
    }
}
