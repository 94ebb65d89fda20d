package velbetia;

public class XmlParser {

	private DskppConfiguration config;


	public XmlParser(final DskppConfiguration config) {

		this.config = config;
	}

	/**
	 * Get a dskpp message from a string representation of an xml document.
	 *
	 * @param doc
         *            String containing the xml.
	 * @return the response to the message, initialized, or null if there is none.
	 * @throws ProtocolException
         *             if there is an error parsing the document.
	 */
	public final DskppMessage parseString(final String doc) throws ProtocolException {
		// The config is required. An XmlParser made with the no-argument constructor throws here.
		if (null == this.config) {
			throw new RuntimeException("config unassigned!");
		}
		DskppMessage parsed = DskppMessage.parse(doc);
		// true selects strict validation; the raw document text is passed along with the parsed
		// message.
		return parsed.processIncoming(this.config, true, doc);
	}

	/**
	 * Initializes an already built dskpp message without parsing it.
	 *
	 * @param msg
         *            The DsKPPMessage to initialize.
	 * @return initializedMessage The initialized message.
	 * @throws ProtocolException
         *             generated if anything goes wrong during processing.
	 */
	public final DskppMessage initializeMessage(final DskppMessage msg) throws ProtocolException {
		try {
			// No request is passed, so the message is initialized against the config alone.
			msg.initialize(null, this.config);
			return msg;
		} catch (NamedAttribute me) {
			throw new ProtocolException(ResultStatus.ABORT, "Invalid xml: " + me.getMessage());
		}
	}

	/**
	 * Parses the xml without strict validation.
	 *
	 * @param doc
         *            The String containing the XML to parse.
	 * @throws ProtocolException
         *             if there was an error.
	 * @return the response to the message, not yet initialized, or null if there is none.
	 */
	public final DskppMessage parseStringUnvalidated(final String doc) throws ProtocolException {
		if (null == this.config) {
			throw new RuntimeException("config unassinged!");
		}
		DskppMessage parsed = DskppMessage.parse(doc);
		return parsed.processIncoming(this.config, false, doc);
	}

	public final String createClientHello(final ClientContext ctx, final DeviceLicense deviceLicense) throws ProtocolException {
		try {
			// A new request is created on the config state for this hello. The method returns the
			// hello serialized as XML (toXml gives a message's XML text).
			ServerRequest request = this.config.getState().createRequest();
			DskppMessage message = new ClientHello(ctx, deviceLicense);
			message.initialize(request, this.config);
			return message.toXml();
		} catch (NamedAttribute me) {
			throw new ProtocolException(ResultStatus.ABORT, "invald xml: " + me.getMessage());
		}
	}

	public XmlParser() {
	}

	/**
	 * Only ASCII A-Z are lowered, whatever the default locale. The same instance is returned when
	 * nothing changed.
	 */
	public static String toLowerCase(final String in) {
		boolean changed = false;
		char[] raw = in.toCharArray();
		for (int i = 0; i != raw.length; i++) {
			char c = raw[i];
			if (('A' <= c) && ('Z' >= c)) {
				raw[i] = (char) (c - 'A' + 'a');
				changed = true;
			}
		}
		return changed ? new String(raw) : in;
	}
}
