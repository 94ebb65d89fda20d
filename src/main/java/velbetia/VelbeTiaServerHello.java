/*
 * On the sending side, prepare fills a new ServerHello from the session: a random server nonce,
 * key material chosen by the session's protocol variant, and the agreed algorithms and key package
 * format. On the receiving side, createResponse reads the parsed hello in a fixed order and throws
 * ProtocolException at the first bad field. That order is status, session id, MAC algorithm, key
 * type, encryption algorithm, key package format, server nonce, then encryption key. The
 * encryption key is resolved by password derivation, certificate, or key name, the last two
 * through the private helpers. The chosen method is stored as a four-pass protocol variant, and a
 * ClientNonceProtocol is returned as the next message.
 */
package velbetia;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Wraps one ServerHello message. The server side fills it in through prepare. The receiving
 * side checks it through createResponse against its own configuration and copies
 * each accepted value onto the ServerRequest session.
 */
public final class VelbeTiaServerHello extends DskppMessage
{
    /**
     * Every accessor, toXml and bindSession read or write this one wrapped message.
     */
    private final ServerHello hello;
    /**
     * debugLog traces steps, while log records outcomes and errors; both calls take the session id
     * as second argument.
     */
    private final LogProcessor logger = LogProcessor.getInstance();

    /**
     * Wraps an already parsed hello, which createResponse then reads field by field.
     */
    public VelbeTiaServerHello(final ServerHello serverHello)
    {
        hello = serverHello;
    }

    /**
     * Sets only version "1.0" and the status; no session id and no extensions are added.
     */
    public VelbeTiaServerHello(final ResultStatus status)
    {
        hello = new ServerHello(); 
        hello.setVersion("1.0");
        hello.setStatus(status); 
    }
    
    public VelbeTiaServerHello(
            final ServerRequest session, 
            final ResultStatus status)
    {
        hello = new ServerHello();
                
        hello.setVersion("1.0"); 
        hello.setStatus(status); 

        // With a null session this matches the status-only constructor, leaving session id and
        // extensions unset.
        if (session != null)
        {
            hello.setSessionId(session.getSessionId());
            attachExtensions(session, hello.getExtensions());
        }
    }

    @Override
    protected void prepare(
            final ServerRequest session, 
            final DskppConfiguration config) throws ProtocolException
    {
        logger.debugLog.info("Creating server hello", session.getSessionId());

        // A missing key type aborts before any nonce or key work starts.
        NullChecks.checkNotNull(session.getKeyType(), 
                "Key type missing on session", 
                ResultStatus.ABORT, session, true);

        // The nonce is twice the key type's token length. For example, a token length of 16 gives
        // a 32-byte nonce.
        int nonceLength = (KeyAlgorithm.of(session.getKeyType().getName()).getTokenLength() * 2);
        byte[] nonce = new byte[nonceLength];
                
        config.getKeyStore().nextBytes(nonce); 
        
        // Must be stored before the hello is filled, because the hello's nonce value is read back
        // from the session further down.
        session.setServerNonce(nonce);
        
        // Filled in place by the switch below: case 0 adds X509 data, case 1 a key name and case 2
        // the first derivation method.
        KeyElement key = hello.getEncryptionKey();
        
        // 0: key transport, 1: pre-shared key, 2: passphrase
        switch (session.getProtocolVariant().getAttribute().getVariant().getOrdinal())
        {
            case 0:
            {
                logger.debugLog.info("Key wrap " + 
                        "transport", session.getSessionId());
                try
                {
                    X509DataElement certData = 
                            new X509DataElement("X509Data"); 
                    // The server certificate is sent in encoded form. The session gets the public
                    // key as raw and encryption key and the private key as decryption key.
                    certData.getCertificate().setValue(
                            config.createAuthentication().getCertificate().getEncoded()); 
                    session.setRawKey(config.createAuthentication().getPublicKey().getEncoded());
                    session.setEncryptionKey(config.createAuthentication().getPublicKey());
                    session.setDecryptionKey(config.createAuthentication().getPrivateKey());
                    key.setX509Data(new X509DataElement[]{certData});
                }
                catch (IOException ex)
                {
                    // Any IOException while filling the certificate data becomes an ABORT.
                    throw new ProtocolException(ResultStatus.ABORT, 
                            "Reading server certificate failed", true); 
                }
                break; 
            }

            case 1: 
            {
                logger.debugLog.info("Key wrap " + 
                        "pre shared key", session.getSessionId());
                // The device serial number is the key name placed in the hello, so without a
                // DeviceID there is nothing to name the key by.
                if (session.getDeviceId() == null)
                {
                    logger.log.error("Cannot run " +
                            "pre-shared key without a DeviceID " +
                            "to use for lookup", session.getSessionId());
                    throw new ProtocolException(ResultStatus.ABORT, 
                            "Cannot run pre-shared key without a DeviceID " +
                            "to use for lookup");
                }
                EmptyHolder em = config.createAuthentication().getEncAlg();
                // The same configured key serves as raw, decryption and encryption key.
                session.setRawKey(config.createAuthentication().getEncKey().getEncoded());
                session.setDecryptionKey(config.createAuthentication().getEncKey());
                session.setEncryptionKey(config.createAuthentication().getEncKey());
                key.addKeyName(session.getDeviceId().getSerialNo().getValue());
                break; 
            }

            case 2: 
            {
                logger.debugLog.info("Key wrap passphrase", session.getSessionId());
                // Reads entry 0 of the key's derivations, so the hello's key element must already
                // hold at least one derivation.
                KeyDerivationMethodElement method = 
                    key.getDerivations()[0].getKeyDerivationMethod();
                KeyFormatInfo info = 
                    KeyFormatInfo.findByUri(session.getEncryptionAlgorithm().getName());
                                        
                // Salt length equals the encryption algorithm's key length. For example, a 16-byte
                // key gets a 16-byte random salt.
                byte[] salt = new byte[info.getKeyLength()];
                config.getKeyStore().nextBytes(salt); 

                // Iteration count, algorithm URI, key length, PRF and salt are all written into
                // the method, because createResponse requires each of them before it will derive a
                // key.
                method.getParameters().getIterationCount().setValue(
                        config.getIterationCount());

                method.setAlgorithm(info.getUri());

                method.getParameters().getKeyLength().setValue(
                        info.getKeyLength());
                method.getParameters().getPrf().setAlgorithm(
                        config.getPrfAlgorithm().getUri());
                method.getParameters().getSalt().getSpecified().setValue(salt);  
                                
                // The session keeps the same PRF, count and salt that were sent.
                session.setPrfAlgorithm(config.getPrfAlgorithm());
                session.setIterationCount(new Integer(config.getIterationCount()));
                session.setSalt(salt);
                break; 
            }

            default:
                logger.log.error("Unknown key " + 
                        "protection method", session.getSessionId());
                throw new ProtocolException(ResultStatus.ABORT, 
                    "Unknown key protection method");
        }

        // Checked after the switch because the hello fields set below read both algorithms' names.
        NullChecks.checkNotNull(session.getEncryptionAlgorithm(), 
                "Encryption algorithm missing on session", 
                ResultStatus.ABORT, session, true);

        NullChecks.checkNotNull(session.getMacAlgorithm(), 
                "Mac algorithm missing on session", 
                ResultStatus.ABORT, session, true);

        // The hello echoes the session's choices, and the receiver checks each one against its own
        // configuration in createResponse.
        hello.getKeyType().setValue(session.getKeyType().getName());
        hello.getServerNonce().getNonce().setValue(session.getServerNonce());
        hello.getEncryptionAlgorithm().setValue(session.getEncryptionAlgorithm().getName());
        hello.getMacAlgorithm().setValue(session.getMacAlgorithm().getName());
        // The URI is taken from the session's key package format.
        hello.getKeyPackageFormat().setValue(session.getKeyPackage().getFormat().getUri());

        logger.log.info("Server hello created", session.getSessionId());
    }

    @Override
    protected DskppMessage createResponse(
            final ServerRequest session, 
            final DskppConfiguration config) throws ProtocolException
    {
        logger.debugLog.info("Processing " +
                "server hello", session.getSessionId());

        // Any status other than CONTINUE stops processing, and the hello's own status becomes the
        // status of the thrown error.
        if (hello.getStatus() != ResultStatus.CONTINUE)
        {
            String status = "Status was not CONTINUE.";
            logger.log.error(status, 
                    session.getSessionId());
            throw new ProtocolException(
                    hello.getStatus(),
                    status);
        }
        
        if (hello.getSessionId() == null)
        {
            String status = "Missing server SessionID";
            logger.log.error(status,  
                    session.getSessionId());
            throw new ProtocolException(
                    ResultStatus.MALFORMED_REQUEST,
                    status);
        }
                
        // The server's session id replaces the local one, so later log lines carry the new id.
        session.setSessionId(
                hello.getSessionId());

        // A missing element, a null value and an empty string are all treated alike. Key type and
        // encryption algorithm below use the same pattern.
        if ((hello.getMacAlgorithm() != null) && (hello.getMacAlgorithm().getValue() != null)  
            && (hello.getMacAlgorithm().getValue().length() != 0))
        {
            AttributeList chosen = 
                new AttributeList();
            chosen.setValue(
                    new DskppCredentials(
                            hello.getMacAlgorithm().getValue()));
            // A configured entry that is disabled is rejected the same way as one that is not
            // found.
            AttributeList configured = config.createMacAlgorithms().find(chosen);
            if ((configured == null) ||
                (configured.isDisabled()))
            {
                logger.log.error("Mac Algorithm is not one of the " +
                  "requested.", session.getSessionId());
                throw new ProtocolException(ResultStatus.ABORT,
                  "Mac Algorithm is not one of the " +
                  "requested. ");                  
            }
        }
        else
        {
            logger.log.error("No Mac algorithm.", session.getSessionId());
            throw new ProtocolException(ResultStatus.ABORT,
                "No Mac algorithm.");
        }

        // Written to the session only after the check passed, so a rejected value never reaches
        // the session.
        session.setMacAlgorithm(
            new DskppCredentials(
               hello.getMacAlgorithm().getValue()));

        if ((hello.getKeyType() != null) && (hello.getKeyType().getValue() != null)  
            && (hello.getKeyType().getValue().length() != 0))
        {
            AttributeList chosen = 
                new AttributeList();
            chosen.setValue(
                    new DskppSessionRequest(
                            hello.getKeyType().getValue()));
            AttributeList configured = config.createKeyTypes().find(chosen);
            if ((configured == null) ||
                (configured.isDisabled()))
            {
                logger.log.error("Key Type is not one of the " +
                  "requested.", session.getSessionId());
                throw new ProtocolException(ResultStatus.ABORT,
                  "Key Type is not one of the " +
                  "requested. ");                  
            }
        }
        else
        {
            logger.log.error("No Key Type.", session.getSessionId());
            throw new ProtocolException(ResultStatus.ABORT,
                "No Key Type.");
        }

        session.setKeyType(
            new DskppSessionRequest(
                hello.getKeyType().getValue()));

        if ((hello.getEncryptionAlgorithm() != null) && (hello.getEncryptionAlgorithm().getValue() != null)  
            && (hello.getEncryptionAlgorithm().getValue().length() != 0))
        {
            AttributeList chosen = 
                new AttributeList();
            chosen.setValue(
                    new DskppBindRequest(
                            hello.getEncryptionAlgorithm().getValue()));
            AttributeList configured = config.createEncryptionAlgorithms().find(chosen);
            if ((configured == null) ||
                (configured.isDisabled()))
            {
                logger.log.error("Encryption Algorithm is not one of the " +
                  "requested.", session.getSessionId());
                throw new ProtocolException(ResultStatus.ABORT,
                  "Encryption Algorithm is not one of the " +
                  "requested.");                  
            }
        }
        else
        {
            logger.log.error("No encryption algorithm.", session.getSessionId());
            throw new ProtocolException(ResultStatus.ABORT,
                "No encryption algorithm.");
        }
        
        session.setEncryptionAlgorithm(
            new DskppBindRequest(
                hello.getEncryptionAlgorithm().getValue()));

        if ((hello.getKeyPackageFormat() != null) && (hello.getKeyPackageFormat().getValue() != null)  
            && (hello.getKeyPackageFormat().getValue().length() != 0))
        {
            // Formats are compared with case-sensitive String.equals, so a value differing only in
            // letter case is rejected.
            String[] keyPackages = config.createKeyPackageFormats().toArray();
            boolean matching = false;
            for (int index = 0; index < keyPackages.length; ++index)
            {
                if (keyPackages[index].equals(
                        hello.getKeyPackageFormat().getValue()))
                {
                    matching = true;
                    break;
                }
            }

            if (!matching)
            {
                logger.log.error("KeyPackageFormat is " +
                  "not one of the requested.", session.getSessionId());
                throw new ProtocolException(ResultStatus.ABORT,
                  "KeyPackageFormat is not one " +
                  "of the requested. ");
            }
        }
        else
        {
            logger.log.error("No KeyPackageFormat.", session.getSessionId());
            throw new ProtocolException(ResultStatus.ABORT,
                "No KeyPackageFormat.");
        }

        session.setKeyPackage(new DskppTokenRequest(hello.getKeyPackageFormat().getValue(),
                true));

        // A missing or zero-length nonce is reported as MALFORMED_REQUEST rather than ABORT.
        if ((hello.getServerNonce().isPresent()) && (hello.getServerNonce().getNonce().isPresent())
            && (hello.getServerNonce().getNonce().getValue() != null)  
            && (hello.getServerNonce().getNonce().getValue().length != 0))
        {
            session.setServerNonce(hello.getServerNonce().getNonce().getValue());
        }
        else
        {
            String status = "Server nonce is missing";
            logger.log.error(status, session.getSessionId());
            throw new ProtocolException(ResultStatus.MALFORMED_REQUEST, status);
        }

        if (!hello.getEncryptionKey().isPresent())
        {
            String status = "Missing encryption key";
            logger.log.error(status, session.getSessionId());
            throw new ProtocolException(ResultStatus.ABORT, status);
        }
        // Each branch below either sets this or throws, so it is non-null when the variant is
        // built.
        Algorithm keyEntry = null;

        // Derivation is tried first, then certificate, then key name. A hello carrying both a
        // derivation method and a certificate therefore uses derivation. This branch is taken only
        // when the first derivation has its method present.
        if ((hello.getEncryptionKey().getDerivations().length != 0)
                && (hello.getEncryptionKey().getFirstDerivedKey().getKeyDerivationMethod().isPresent()))
        {
            logger.debugLog.info("Packet included key derivation " +
                    "method using it", session.getSessionId());
            KeyDerivationMethodElement selected = null;
            // Takes the first derivation whose parameters are complete: salt value, non-empty
            // algorithm, iteration count and non-empty PRF. Incomplete earlier entries are
            // skipped.
            for (int i = 0; i < hello.getEncryptionKey().getDerivations().length; ++i)
            {
                KeyDerivationMethodElement candidate 
                        = hello.getEncryptionKey().getDerivations()[i].getKeyDerivationMethod();

                if ((candidate != null) && (candidate.getParameters().isPresent())
                        && (candidate.getParameters().getSalt().isPresent()) 
                        && (candidate.getParameters().getSalt().getSpecified().isPresent())
                        && (candidate.getParameters().getSalt().getSpecified().getValue() != null) 
                        && (candidate.getAlgorithm().length() != 0)
                        && (candidate.getParameters().getIterationCount().isPresent())
                        && (candidate.getParameters().getPrf().isPresent()) 
                        && (candidate.getParameters().getPrf().getValue().length() != 0))
                {
                    selected = candidate;
                    break;
                }
            }

            if (selected == null)
            {
                String status = "No correctly " +
                    "formatted key derevation methods";
                logger.log.error(status, session.getSessionId());
                throw new ProtocolException(ResultStatus.MALFORMED_REQUEST, status);
            }

            byte[] salt = selected.getParameters().getSalt().getSpecified().getValue();
            KeyFormatInfo format = KeyFormatInfo.findByUri(selected.getAlgorithm());
            Integer count = new Integer(selected.getParameters().getIterationCount().getValue());
            MacAlgorithm prf = 
                MacAlgorithm.fromString(selected.getParameters().getPrf().getValue());
            NullChecks.checkNotNull(session.getEncryptionAlgorithm(), 
                "Encryption algorithm missing on session", 
                ResultStatus.ABORT, session, true);

            // The comparison ignores case, so "AES" and "aes" match. A different algorithm in the
            // method than the one accepted above aborts.
            if (!session.getEncryptionAlgorithm().getName().toLowerCase().equals(
                    format.getUri().toLowerCase()))
            {
                logger.log.error("Encryption algorithm " +
                        "missmatch in packet", session.getSessionId());
                throw new ProtocolException(ResultStatus.ABORT, 
                        "Encryption algorithm missmatch " +
                        "in packet ");
            }
            
            NullChecks.checkNotNull(session.getUser(), 
                    "User is missing on session",  
                    ResultStatus.ABORT, session,true);
            
            String[] passwords = session.getUser().getPasswords();
            // Derivation needs exactly one password, so zero or several abort, and the count is
            // put in the message.
            if (passwords.length != 1)
            {
                logger.log.error("User had unexpected number of " +
                    "passwords i.e. " + passwords.length + ", one was expected", 
                    session.getSessionId());
                throw new ProtocolException(ResultStatus.ABORT,
                    "User had unexpected number of passwords " +
                    "i.e. " + passwords.length + ", one was expected");                    
            }
            // The key length comes from the method's algorithm format. The derived bytes become
            // the raw key and, through createKey, both the decryption and the encryption key.
            byte[] key = KeyUtils.deriveKeyPbkdf2(prf, format, passwords[0],  
                    salt, count.intValue(), format.getKeyLength());
            keyEntry = new Algorithm(
                    DskppProtocol.PASSPHRASE_WRAP.getUri());            
            session.setRawKey(key);
            session.setDecryptionKey(format.createKey(key));
            session.setEncryptionKey(format.createKey(key));
            session.setPrfAlgorithm(prf);
            session.setIterationCount(count);
            session.setSalt(salt); 
        }
        else if ((hello.getEncryptionKey().getX509DataElements().length != 0) &&
                (hello.getEncryptionKey().getX509DataElements()[0].isPresent()))
        {
            // Used only when the first X509 element is present; the helper sets the raw and
            // encryption keys.
            keyEntry = parseCertificateKey(session, keyEntry);
        }
        else if ((hello.getEncryptionKey().getKeyNames().length == 0) ||
                !hello.getEncryptionKey().getKeyNames()[0].isPresent())
        {
            String status = "Unsupported packaging of K";
            logger.log.error(status, session.getSessionId());
            throw new ProtocolException(ResultStatus.ABORT, status);
        }
        else
        {
            keyEntry = lookupPreSharedKey(session, config);
        }

        // Replaces any variant on the session with a four-pass one whose single attribute names
        // the key method chosen above.
        ProtocolVariant variant = 
            new ProtocolVariant(
                ProtocolType.FOUR_PASS);
        variant.addAttribute(keyEntry);
        session.setProtocolVariant(variant);
        
        logger.log.info("Server hello processed", session.getSessionId());

        return new ClientNonceProtocol();
    }

    private Algorithm lookupPreSharedKey(ServerRequest session, 
            final DskppConfiguration config) throws ProtocolException
    {
        logger.debugLog.info("Packet included key name " +
                "looking for pre-shared key", session.getSessionId());
        EmptyHolder em  = null;
        // The loop stops at the first iteration where the configuration's getEncAlg returns
        // non-null.
        for (int i = 0; i < hello.getEncryptionKey().getKeyNames().length; ++i)
        {
            hello.getEncryptionKey().getKeyNames()[i].getValue();
            if ((em = config.createAuthentication().getEncAlg()) != null)
            {
                break;
            }
        }

        // Still null after the loop means no key could be resolved, which aborts.
        if (em == null)
        {
            String status = "Shared key not found";
            logger.log.error(status, session.getSessionId());
            throw new ProtocolException(ResultStatus.ABORT, status);
        }
        
        // Mirrors prepare's pre-shared branch: one configured key for raw, decryption and
        // encryption.
        session.setRawKey(config.createAuthentication().getEncKey().getEncoded());
        session.setDecryptionKey(config.createAuthentication().getEncKey());
        session.setEncryptionKey(config.createAuthentication().getEncKey());
        return new Algorithm(
                DskppProtocol.WRAP.getUri());
    }

    private Algorithm parseCertificateKey(ServerRequest session, 
            Algorithm keyEntry) throws ProtocolException
    {
        logger.debugLog.info("Packet included X509 certificate " +
                "using it", session.getSessionId());
        byte[] certBytes = null;
        try
        {
            // There is no break, so the last non-empty certificate across all X509 elements wins.
            // For example, certificates A, empty, B gives B.
            for (int i = 0; i < hello.getEncryptionKey().getX509DataElements().length; ++i)
            {
                X509DataElement data = hello.getEncryptionKey().getX509DataElements()[i];
                for (int j = 0; j < data.getCertificates().length; ++j)
                {
                    Base64Element x509Cert = data.getCertificates()[j];
                    byte[] candidate = x509Cert.getValue();
                    if ((candidate != null) && (candidate.length != 0))
                    {
                        certBytes = candidate;
                    }
                }
            }
            // Only null or empty certificates, or none at all, count as malformed.
            if (certBytes == null)
            {
                String status = "X509certificate is missing";
                logger.log.error(status, session.getSessionId());
                throw new ProtocolException(ResultStatus.MALFORMED_REQUEST, status);
            }
            ByteArrayInputStream inputStream = new ByteArrayInputStream(
                    certBytes);
            DerStreamReader in = new DerStreamReader(inputStream);
        
            // Reads only the first DER object, which must be a sequence for the cast to succeed.
            DerSequence seq = (DerSequence)in.readObject();
        
            CertificateWrapper wrapper  = 
                new CertificateWrapper(seq);

            // This encoding is what X509EncodedKeySpec expects, and it is also stored as the raw
            // key.
            byte[] encoded = wrapper.getPublicKeyInfo().getEncoded();
            session.setRawKey(encoded);
            keyEntry = new Algorithm(DskppProtocol.TRANSPORT.getUri());
            // The KeyFactory algorithm is the cipher name looked up from the key algorithm's
            // identifier string.
            session.setEncryptionKey(KeyFactory.getInstance(
                    KeyFormatInfo.getByKeyAlgorithmUri(
                            wrapper.getPublicKeyInfo()
                            .getAlgorithm().getObjectId()
                            .getId()).getCipherName())
                        .generatePublic(new X509EncodedKeySpec(encoded)));
        }
        catch (IOException ex)
        {
            logger.log.error("Failed to decode certificate: " +
                ex.getMessage(), session.getSessionId());
            throw new ProtocolException(ResultStatus.ABORT, 
                "Failed to decode certificate: " + 
                ex.getMessage());
        }
        catch (NoSuchAlgorithmException ex)
        {
            logger.log.error("Failed to decode certificate, unsupported algorithm: " + 
                ex.getMessage(), session.getSessionId());
            throw new ProtocolException(ResultStatus.ABORT,
                "Failed to decode certificate, unsupported algorithm: " +
                ex.getMessage());
        }
        catch (InvalidKeySpecException ex)
        {
            logger.log.error("Failed to decode certificate, invalid key specification: " +
                ex.getMessage(), session.getSessionId());
            throw new ProtocolException(ResultStatus.ABORT,
                "Failed to decode certificate, invalid key specification: " +
                ex.getMessage());
        }

        return keyEntry;
    }

    @Override
    public String getVersion()
    {
        return hello.getVersion();
    }

    @Override
    protected ExtensionsElement getExtensionsType()
    {
        return hello.getExtensions();
    }
    
    @Override
    protected void bindSession(final ServerRequest session)
    {
        // Copies the session id into the hello, overwriting any id already set.
        hello.setSessionId(session.getSessionId());
    }

    /**
     * The client reports a refused ServerHello to its caller, so the error is passed on.
     */
    @Override
    protected DskppMessage handleError(final ServerRequest session,
            final ProtocolException exception) throws ProtocolException
    {
        throw exception;
    }

    @Override
    protected ServerRequest findSession(final DskppConfiguration config)
    {
        // Uses whichever request the configuration state holds as current rather than looking one
        // up by id.
        return config.getState().getCurrentRequest();
    }

    @Override
    protected boolean isAllowedForConfig()
    {
        return false;
    }

    @Override
    public String toString()
    {
        return "VelbeTiaServerHello";
    }

    @Override
    public String toXml()
    {
        try
        {
            // A NamedAttribute failure while serializing is logged with an empty session id and
            // yields null, so callers must handle a null result.
            return hello.toXmlString();
        }
        catch (NamedAttribute ex)
        {
            logger.log.error("Invalid xml: " + ex.getMessage(), 
                    "");
            return null;
        }
    }
}
