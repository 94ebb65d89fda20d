package velbetia;

import java.util.Vector;

/**
 * Represents an XML element carrying an Algorithm attribute.
*/
public final class AlgorithmRequest extends XmlElement
{
	private String algorithm = "";

	

	/**
	 * Creates a new AlgorithmRequest object with Namespace attributes.
	 * @param tag The name/tag of the element
	 */	
	public AlgorithmRequest(String tag){
		super(tag, Namespaces.XENC);
	}

 
	/**
	 * Returns a copy of the AlgorithmRequest object.
	 * @return XmlNode object.
	 * @see AlgorithmRequest
	 */ 
	@Override
	public final XmlNode copy(){
		// The copy keeps only the tag; a parsed Algorithm value is not carried over.
		return new AlgorithmRequest(this.name);
	}

	@Override
	public final void parseAttribute(KeyValue attr){
		// The key match ignores case, so "algorithm" is also accepted. Other attributes are
		// dropped.
		if("Algorithm".equalsIgnoreCase(attr.getKey())){
			this.algorithm = attr.getValue();
		}
	}	

	@Override
	public final Vector getAttributes(){
		// The Algorithm attribute is always emitted, even when it was never set.
		Vector atts = new Vector();
		atts.addElement(new KeyValue("Algorithm", this.algorithm));
		return atts;
	}
}
