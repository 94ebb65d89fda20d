package com.lanlenix.mid.clients.mobileid.truid;

import velbetia.ProvisioningSink;
import velbetia.VelbeTiaClient;
import velbetia.HttpTransport;

/**
 * Encapsulates profile data for quick store and retrieval
 */
public final class ProfileData {

    private String name;
    private ProvisioningSink mode;
    private VelbeTiaClient keys;
    private HttpTransport cert;

    /**
     * The result code defaults to 0 until it is set.
     */
    private int resultCode;

    /**
     * Retrieves the stored profile mode
     *
     * @return mode
     */
    public final ProvisioningSink getMode() {
        // May return null if no mode was set; callers such as CredentialsView check for that.
        return mode;
    }

    /**
     * Retrieves the stored profile keys database reference
     *
     * @return keys
     */
    public final VelbeTiaClient getKeys() {
        return keys;
    }

    /**
     * Retrieves the stored client certificate
     *
     * @return cert
     */
    public final HttpTransport getCert() {
        return cert;
    }

    /**
     * Sets the profile's mode
     *
     * @param inMode Input value for [mode]
     *
     */
    public final void setMode(ProvisioningSink inMode) {
        // No validation is done; null is stored as it is.
        mode = inMode;
    }

    /**
     * Sets the profiles key database
     *
     * @param inKeys Input value for [keys]
     *
     */
    public final void setKeys(VelbeTiaClient inKeys) {
        keys = inKeys;
    }

    /**
     * Sets the profiles client certificate
     *
     * @param inCert Input value for [cert]
     *
     */
    public final void setCert(HttpTransport inCert) {
        cert = inCert;
    }

    /**
     * Retrieves the identifier of the profile
     *
     * @return name
     */
    public final String getName() {
        // Null until setName is called.
        return name;
    }

    /**
     * Sets the profile's identifer to a new value
     *
     * @param inName Input value for [name]
     *
     */
    public final void setName(String inName) {
        name = inName;
    }

    /**
     * Sets the profile's [resultCode] value
     *
     * @param inResultCode Input value for [resultCode]
     *
     */
    public final void setResultCode(int inResultCode) {
        // Any int is accepted, including negative values.
        resultCode = inResultCode;
    }

    /**
     * Retrieves the profile's [resultCode] value
     *
     * @return resultCode
     */
    public final int getResultCode() {
        return resultCode;
    }
}
