package velbetia;

final class Sequences {
	/**
	 * Shared empty instances are returned for empty input instead of new objects.
	 */
	private static DerSequence emptySequence = new DerSequence();
	private static DerSet emptySet = new DerSet();

	static DerSequence sequenceOf(ObjectList vector) {
		if (vector.items.size() < 1) {
			return emptySequence;
		}

		return new DerSequence(vector);
	}

	static DerSet setOf(ObjectList vector, boolean sorted) {
		if (vector.items.size() < 1) {
			return emptySet;
		}

		// The elements are sorted into DER order only when sorted is true.
		return new DerSet(vector, sorted);
	}
}
