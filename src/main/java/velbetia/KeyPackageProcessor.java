package velbetia;

/**
 * Abstract key package processor, handles most of the boiler plate for KeyPackage processing the
 * concrete processors implement just the needed pieces.
 *
 * @see KeyContainerParams
 */
public abstract class KeyPackageProcessor {

	/**
	 * A null package is rejected with ABORT before any subclass code runs. config is not passed
	 * on.
	 */
	public final KeyMaterial executeWithKeyPackage(final ServerRequest request,
			final DskppConfiguration config,
			final KeyContainerHolder keyPackage) throws KeyFormatException,
			ProtocolException {
		if (keyPackage == null) {
			throw new ProtocolException(ResultStatus.ABORT, "Missing key package");
		}
		return executeWithKey(request, keyPackage.getKeyContainer());
	}

	/**
	 * Execute with key - is a template method for subclasses to implement key specific processing.
	 * 
	 * @param request
         *            Serverrequest to process.
	 * @param key
         *            Holder for the container with the key in it.
	 * @return Keymaterial that was generated.
	 * @throws velbetia.KeyFormatException
         *             if there was a problem with the format of the key data.
         * @throws velbetia.ProtocolException
         *             if there is a problem executing the protocol.
	 */
	protected abstract KeyMaterial executeWithKey(ServerRequest request,
			KeyContainerParams key) throws KeyFormatException,
			ProtocolException;

	/**
	 * A null keyPackage reaches getKeyContainer and throws NullPointerException. config is passed
	 * through to the subclass.
	 */
	public final KeyMaterial executeUnchecked(final ServerRequest request,
			final DskppConfiguration config,
			final KeyContainerHolder keyPackage) throws KeyFormatException,
			ProtocolException {
		return executeWithKeyAndConfig(request, config,
				keyPackage.getKeyContainer());
	}

	protected abstract KeyMaterial executeWithKeyAndConfig(
			ServerRequest request, DskppConfiguration config,
			KeyContainerParams key) throws KeyFormatException,
			ProtocolException;

}
