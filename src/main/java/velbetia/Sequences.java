package velbetia;

final class Sequences {
	/**
	 * Shared empty instances are returned for empty input instead of new objects.
	 */
	private static DerSequence emptySequence = new DerSequence();
	private static DerSet emptySet = new DerSet();

	static DerSequence sequenceOf(Asn1Vector vector) {
		if (vector.elements.size() < 1) {
			return emptySequence;
		}

		return new DerSequence(vector);
	}

	static DerSet setOf(Asn1Vector vector, boolean sorted) {
		if (vector.elements.size() < 1) {
			return emptySet;
		}

		// The sorted argument is not passed on; sets are always built unsorted.
		return new DerSet(vector, false);
	}
}
