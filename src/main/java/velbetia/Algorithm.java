package velbetia;

/**
 * An Algorithm, used in ClientHello to transmit a list of supported protocol
 * variants or authentication mechanisms.
 */
public final class Algorithm extends NamedFlag {

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// The hash combines the parent's hash with the variant, to match equals below.
		result = prime * result + ((this.variant == null) ? 0 : this.variant.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Algorithm other = (Algorithm) obj;
		// Comparing by identity works because a found variant is always an entry of
		// DskppProtocol.values.
		if (this.variant != other.variant) {
			return false;
		}
		return true;
	}

	private DskppProtocol variant;

	/**
	 * Initializes this algorithm with the given algorithm name and looks up
	 * the matching variant. An unknown name leaves the variant null.
	 *
	 * @param algorithmName
	 *            Name of the algorithm.
	 */
	public Algorithm(String algorithmName) {

		// The name must be set before findByName reads it.
		super( algorithmName);
		findByName();
	}

	private void findByName() {
		for( int c=0; c < DskppProtocol.values.length; c++ ) {
			DskppProtocol variant = DskppProtocol.values[c];
			// The match ignores case, so names that differ only in case map to the same variant.
			if(variant.getUri().toLowerCase().equals(super.getName().toLowerCase()) ) {
				this.variant = variant;
				return;
			}
		}
		this.variant = null;
	}

	public final DskppProtocol getVariant() {
		return variant;
	}
}
