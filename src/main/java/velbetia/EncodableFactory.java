package velbetia;

import java.io.IOException;

public final class EncodableFactory implements Asn1Holder {
	private final int tagNo;
	private final ObjectParser source;

	/**
	 * Package-private so only code in this package builds these factories.
	 */
	EncodableFactory(int tagNo, ObjectParser source) {
		this.tagNo = tagNo;
		this.source = source;
	}

	@Override
	public final Asn1Encodable toAsn1Object() {
		try {
			// Parse failures from the parser surface as an unchecked Asn1ParseException
			// carrying the original cause.
			return new TaggedSequence(this.tagNo, this.source.readAll());
		} catch (IOException ex) {
			throw new Asn1ParseException(ex.getMessage(), ex);
		}
	}
}
