package velbetia;

/**
 * Wraps a vector under the given tag number.
 */
public final class TaggedSequence extends TaggedObjectBase {
	public TaggedSequence(int tag, Asn1Vector vector) {
		super(tag, vector);
	}
}
