package velbetia;

import java.util.Vector;

/**
 * Element carrying an Algorithm attribute.
 */
public final class AlgorithmElement extends XmlElement {

	/**
	 * The value of the Algorithm attribute.
	 */
	private String algorithm = "";

	/**
	 * Creates the element in the XML schema namespace.
	 *
	 * @param name The name of the element
         * @param unprefixed true if the element is written without its namespace prefix.
	 */
	public AlgorithmElement(final String name, final boolean unprefixed) {
		super(name, Namespaces.XS, unprefixed);
	}

	/**
	 * Setter for Algorithm to be added when built.
	 *
	 * @param algorithm the new value for this elements algorithm
         */
	public final void setAlgorithm(final String algorithm) {
		// Setting a value marks the element present, even when the value is empty.
		super.markPresent();
		this.algorithm = algorithm;
	}

	public final String getValue() {
		// Empty string until an algorithm is set or read.
		return this.algorithm;
	}

	@Override
	public final XmlNode copy() {
		// The copy keeps the name and prefix setting but not the algorithm value.
		return new AlgorithmElement(this.name, this.unprefixed);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void parseAttribute(final KeyValue attribute) {
		// Only the "Algorithm" attribute is taken; other attributes are ignored.
		if ("Algorithm".equals(attribute.getKey())) {
			this.algorithm = attribute.getValue();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Vector getAttributes() {
		Vector atts = new Vector();
		atts.addElement(new KeyValue("Algorithm", this.algorithm));
		return atts;
	}

}
