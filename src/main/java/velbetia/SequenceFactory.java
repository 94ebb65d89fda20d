package velbetia;

import java.io.IOException;

public final class SequenceFactory implements Asn1Holder {
	private SegmentSource source;

	/**
	 * Package-private constructor; parse errors become IllegalStateException, which keeps only the
	 * message.
	 */
	SequenceFactory(SegmentSource source) {
		this.source = source;
	}

	@Override
	public final Asn1Encodable build() {
		try {
			return new DerSequence(this.source.getVector());
		} catch (IOException ex) {
			throw new IllegalStateException(ex.getMessage());
		}
	}
}
