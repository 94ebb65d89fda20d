package velbetia;

/**
 * VelbeTia client. Provides operations VelbeTiaClientHello in plain and in OTP mode.
 */
public final class VelbeTiaClient2 {
  /**
   * The same handler is given to the configuration and kept here, so getSession sees extensions
   * stored during provisioning.
   */
  private ClientProcessor processor;
  private ExtensionHandler deviceStore;

  /**
   * Constructs a VelbeTia client.
   */
  public VelbeTiaClient2() {
    final DskppConfiguration config = new DskppConfiguration();
    deviceStore = new ExtensionHandler();
    config.setExtensionHandler(deviceStore);
    processor = new ClientProcessor(config);
  }

  /**
   * Executes a VelbeTiaClientHello protocol.
   * @param deviceId the device ID to be used in DeviceLicense
   * @param ctx the ClientContext object containing additional parameters
   * @return the result of the exchange, or null on a protocol error
   */
  public final String getDeviceKey(final String deviceId, final ClientContext ctx) {
    // A ProtocolException is turned into null, unlike the OTP methods, which pass it on to the
    // caller.
    try {
      final DeviceLicense devl = new DeviceLicense("DeviceId",Namespaces.VELBETIA); // $NON-NLS-1$
      devl.getSerialNo().setValue(deviceId);
      return processor.provision(ctx,devl);
    } catch (ProtocolException pe) {
      return null;
    }
  }

  /**
   * Executes a VelbeTiaClientHelloOTP protocol.
   * @param kpu the VelbeTiaURI content that defines the device
   * @return the result of the exchange, or null
   */
  public final String getValue(final String kpu) throws ProtocolException {
    final DskppMessage result = processor.provisionOtp(kpu);
    if (result != null) {
      return result.getMessageType();
    }
    return null;
  }

  /***
   * Executes the first part of a VelbeTiaClientHelloOTP protocol.
   * @param kpu the VelbeTiaURI content that defines the device
   */
  public final DskppMessage getEntry(final String kpu) throws ProtocolException {
    return processor.startOtp(kpu);
  }

  /**
   * A null message gives null without calling finishOtp; a null result from finishOtp also gives
   * null.
   */
  public final String getValue(final DskppMessage dm) throws ProtocolException {
    if (dm != null) {
      final DskppMessage result = processor.finishOtp(dm);
      if (result != null) {
        return result.getMessageType();
      }
    }
    return null;
  }

  /**
   * Fetches a session extension from the extension handler
   * @param sessionID the session ID identifying the session
   */
  public final CriticalTypedExtension getSession(final String sessionID) {
    return deviceStore.getExtension(sessionID);
  }
}
