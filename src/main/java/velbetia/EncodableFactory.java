package velbetia;

import java.io.IOException;

public final class EncodableFactory implements Asn1Holder {
	private final int index;
	private final ObjectParser source;

	/**
	 * Package-private so only code in this package builds these factories.
	 */
	EncodableFactory(int index, ObjectParser source) {
		this.index = index;
		this.source = source;
	}

	@Override
	public final Asn1Encodable toAsn1Object() {
		try {
			// Parse failures from the segment source surface as an unchecked Asn1ParseException
			// carrying the original cause.
			return new TaggedSequence(this.index, this.source.readAll());
		} catch (IOException ex) {
			throw new Asn1ParseException(ex.getMessage(), ex);
		}
	}
}
