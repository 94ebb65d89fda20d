package velbetia;

import java.util.Vector;

/**
 * Node that tells which key protection methods are supported.
 * 
 * 
 */
public final class PassValueElement extends XmlElement {


	/** Holds the supported methods of protection */
	private Vector protectionMethods;


	/**
	* Constructs a suggested password node.  The developer is then responsible for adding
	* appropriate information.
	*@param nodeName name of the node
	* */
	public PassValueElement(String nodeName) {
		super(nodeName, Namespaces.DSKPP);
		// The vector must not be empty when parsed: parseChildren uses its first element as the
		// template.
		this.protectionMethods = new Vector();
		//Start off with a single empty protection method.
		this.protectionMethods.addElement(new TextAttribute("SupportedKeyProtectionMethod", Namespaces.DSKPP));
	}


	/**
	 * Sets the protection methods to the values supplied.
	 *
	 * @param methods List of string representations of acceptable protection methods
	 */
	public final void setProtectionMethods(String[] methods) {
		// The node is marked present even when methods is empty.
		super.markPresent();
		// has already been created so delete old values
		this.protectionMethods.removeAllElements();
		/// Using the supplied list of methods modify the current of protection methods
		for (int i = 0; i < methods.length; i++) {
			super.markPresent();
			// Create Uri node and optionally set text
			TextAttribute uri =
				new TextAttribute("SupportedKeyProtectionMethod", Namespaces.DSKPP);
			this.protectionMethods.addElement(uri);
			uri.setValue( methods[i]);

		}

	}
	
	/**
	 * @return the supported protection method nodes
	 */
	public final TextAttribute[] getProtectionMethods() {
		// Reading the methods also marks the node present.
		markPresent();
		return (TextAttribute[]) KeyValue.toArray(protectionMethods,
								new TextAttribute[protectionMethods.size()]);
	}
	
	/**
	 *	{@inheritDoc}
	 */
	public final XmlNode copy() {
		return new PassValueElement(this.name);
	}

	/**
	 *	{@inheritDoc}
	 */
	public final Vector getChildGroups() {
		Vector result = new Vector();
		// The live vector is returned so parseChildren refills protectionMethods in place.
		result.addElement(this.protectionMethods);
		return result;
	}
	
	/**
	 *	{@inheritDoc}
	 */
	public final Vector getChildren(){
		Vector result = new Vector();
		// Every protection method is written out; none when the list was set empty.
		KeyValue.addAll(result, this.protectionMethods);
		return result;
	}
	

}
