package velbetia;

/**
 * Server side of DSKPP; only the one-pass variant is handled.
 */
public final class DskppServerProtocol extends ServerProtocolBase {
	@Override
	protected final KeyMaterial processFinished(DskppSession session,
			KeyContainerParams container)
			throws KeyFormatException, ProtocolException {
		KeyInfo keyInfo;
		if (container == null) {
			throw new ProtocolException(ResultStatus.INVALID_REQUEST,
					"No KeyContainer sent from DSKPP server");
		}

		// Only the first key package is used; any more are ignored.
		if (container.getKeyPackages().length < 1) {
			throw new ProtocolException(ResultStatus.INVALID_REQUEST,
					"No keys found in KeyContainer");
		}

		KeyPackage keyPackage = container.getKeyPackages()[0];
		if ((keyInfo = keyPackage.getKeyInfo()) == null) {
			throw new ProtocolException(ResultStatus.INVALID_REQUEST,
					"No key found in KeyContainer from DSKPP server");
		}

		SessionChecks.require(session.getRequest(), "Key type is missing on session",
				ResultStatus.INVALID_REQUEST, session, true);
		DskppSessionRequest request = session.getRequest();
		// The delivered key's algorithm must map to the same session type as the requested key
		// type.
		if (!DskppSessionId.of(request.getKeyType()).equals(DskppSessionId.of(keyInfo.getAlgorithm()))) {
			throw new ProtocolException(ResultStatus.KEY_TYPE_MISMATCH,
					"VelbeTiaServerFinished contained a KeyType that wasn't agreed on during VelbeTiaServerHello");
		}

		SessionChecks.require(session.getProtocolVariant(),
				"Protocol variant is missing on session", ResultStatus.INVALID_REQUEST, session,
				true);

		// Pass number 1 derives the MAC and finishes; 0 is rejected, and any other value ends in
		// the fallback error.
		switch (session.getProtocolVariant().getProtocol().getPassNumber()) {
		case 1:
			SessionChecks.require(session.getRequest(), "Key type is missing on session",
					ResultStatus.INVALID_REQUEST, session, true);

			request = session.getRequest();
			return DskppSessionId.of(request.getKeyType())
					.finish(keyInfo, keyPackage.getKeyId(), computeMac(session));

		case 0:
			throw new ProtocolException(ResultStatus.INVALID_REQUEST, "Two Pass protocol not implemented.");
		}

		throw new ProtocolException(ResultStatus.INVALID_REQUEST, "Unkonwn protocol pass");
	}

	/**
	 * Every input is checked first, so a missing value becomes a ProtocolException rather than a
	 * null dereference.
	 */
	private static byte[] computeMac(DskppSession session)
			throws ProtocolException {
		SessionChecks.require(session.getMacAlgorithm(), "Mac algorithm is missing on session",
				ResultStatus.INVALID_REQUEST, session, true);
		SessionChecks.require(session.getRequest(), "Key type is missing on session",
				ResultStatus.INVALID_REQUEST, session, true);
		SessionChecks.require(session.getRawKey(), "Raw key is missing on session",
				ResultStatus.INVALID_REQUEST, session, true);
		SessionChecks.require(session.getServerRandom(), "R_S is missing on session",
				ResultStatus.INVALID_REQUEST, session, true);
		SessionChecks.require(session.getClientRandom(), "R_C is missing on session",
				ResultStatus.INVALID_REQUEST, session, true);

		DskppSessionRequest request = session.getRequest();
		StringUtil derived = KeyDerivation.derive(session.getMacAlgorithm().getName(),
				DskppSessionId.of(request.getKeyType()).getName(), session.getRawKey(),
				session.getServerRandom(), session.getClientRandom());

		// The session's raw key is replaced by the derived key, so calling this twice derives
		// again from a changed key.
		session.setRawKey(derived.rawKey);

		return derived.mac;
	}

	@Override
	protected final KeyMaterial processHello(DskppSession session, DskppConfiguration configuration,
			KeyContainerParams container)
			throws KeyFormatException, ProtocolException {
		// Version and Id are stamped on the container before the key package is filled.
		container.setVersion("1.0");

		container.setId(KeyContainerNamespace.NAMESPACE.toString());

		KeyPackage keyPackage = container.getKeyPackage();
		DeviceLicense license;
		if ((license = session.getDeviceLicense()) != null) {
			keyPackage.setLicense(license);
		}

		SessionChecks.require(session.getProtocolVariant(),
				"Protocol variant is missing on session", ResultStatus.INVALID_REQUEST, session,
				true);

		switch (session.getProtocolVariant().getProtocol().getPassNumber()) {
		case 1:
			SessionChecks.require(session.getRequest(), "Key type is missing on session",
					ResultStatus.INVALID_REQUEST, session, true);

			DskppSessionRequest request = session.getRequest();
			return DskppSessionId.of(request.getKeyType())
					.start(keyPackage.getKeyInfo(), session, configuration, computeMac(session));
		}

		// Reached for every pass number other than 1.
		throw new ProtocolException(ResultStatus.INVALID_REQUEST, "Two Pass protocol not implemented.");
	}

	@Override
	public final String toString() {
		return "PSKCKeyContainer";
	}
}
