package velbetia;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The classes containing all the known namespaces for xml parsing.
 */
public final class Namespaces {

	/**
	 * DSKPP namespace.
	 */
	public static final KeyValue DSKPP = new KeyValue(
			"urn:ietf:params:xml:ns:velbetia:dskpp", "dskpp");

	/**
	 * PSKC namespace.
	 */
	public static final KeyValue PSKC = new KeyValue(
			"urn:ietf:params:xml:ns:velbetia:pskc", "pskc");

	/**
	 * DSIG namespace.
	 */
	public static final KeyValue DSIG = new KeyValue(
			"http://www.w3.org/2000/09/xmldsig#", "dsig");

	/**
	 * The 2001 XENC namespace.
	 */
	public static final KeyValue XENC = new KeyValue(
		"http://www.w3.org/2001/04/xmlenc#", "xenc");

    /**
     * The 2009 XENC namespace.
     */
    public static final KeyValue XENC11 = new KeyValue(
        "http://www.w3.org/2009/xmlenc11#", "xenc11");

	/**
	 * The PKCS #5 v2.0 namespace.
	 */
	public static final KeyValue PKCS5 = new KeyValue(
			"http://www.rsasecurity.com/rsalabs/pkcs/schemas/pkcs-5v2-0#",
			"pkcs5");

	/**
	 * The namespace for the XS schema.
	 */
	public static final KeyValue XS = new KeyValue(
			"http://www.w3.org/2001/XMLSchema", "xs");

    /**
     * The namespace for the XS instance schema.
     */
    public static final KeyValue XSI = new KeyValue(
        "http://www.w3.org/2001/XMLSchema-instance", "xsi");

	/**
	 * The internal storage of the namespaces for this list.
	 */
	private Vector namespaces;

	/**
	 * Default Constructor for this class.
	 */
	public Namespaces() {
		super();
		this.namespaces = new Vector();
	}

	/**
	 * Reads xmlns attributes: plain "xmlns" gives an empty prefix, "xmlns:p" gives prefix "p".
	 * Returns how many were newly added, the count to pass to popNamespaces when the element ends.
	 */
	public final int addNamespacesFromAttributes(final XmlWriter attrs) throws NamedAttribute {
		int added = 0;
		for (Enumeration names = attrs.getAttributeNames(); names.hasMoreElements(); ) {
			String name = (String) names.nextElement();
			if (name.startsWith("xmlns")) {
				String namespaceUrl = attrs.getAttribute(name);
				String prefix = "";
				if (name.indexOf(":") != -1) {
					prefix = name.substring(name.indexOf(":") + 1);
				}
				if (this.addNamespace(new KeyValue(namespaceUrl, prefix))) {
					added++;
				}
			}
		}
		return added;
	}

	/**
	 * used to cleanup namespaces from the parser.
	 *
	 * @param i
         *            the number of namespaces to cleanup.
	 * @throws NamedAttribute
         *             if something goes wrong.
	 */
	public final void popNamespaces(final int i) throws NamedAttribute {
		// Popping more entries than exist means pushes and pops are out of step, so parsing fails.
		if (i > this.namespaces.size()) {
			throw new NamedAttribute("missmatch in namespace parsing");
		}
		for (int n = 0; n < i; n++) {
			// Entries are removed from the end, so the newest declarations go first, as on a
			// stack.
			this.namespaces.removeElementAt(this.namespaces.size() - 1);
		}
	}

	/**
	 * This function adds a namespace to the list.
	 *
	 * @param namespace
         *            the namespace to add.
	 * @return boolean - returns true if it was added false if it wasn't.
	 * @throws NamedAttribute the
         *             exception if the namespace in conflict.
	 */
	public final boolean addNamespace(final KeyValue namespace)
			throws NamedAttribute {

		// Key is the namespace URI and value is the prefix. Entries with a null part are ignored
		// and not counted.
		if (namespace == null || namespace.getKey() == null
				|| namespace.getValue() == null) {
			return false;
		}
		boolean added = false;
		for (Enumeration e = this.namespaces.elements(); e.hasMoreElements();) {
			KeyValue registeredNS = (KeyValue) e.nextElement();
			// A prefix already bound to the same URI is not added again and returns false. Binding
			// it to a different URI throws, even in a nested scope.
			if (registeredNS.getValue().equals(namespace.getValue())) {
				if (registeredNS.getKey().equals(namespace.getKey())) {
					added = true;
				} else {
					throw new NamedAttribute("Namespace " + namespace
							+ " and " + registeredNS
							+ " has conflicting names");
				}
			}
		}
		if (!added) {
			this.namespaces.addElement(namespace);
			return true;
		}
		return false;
	}

	public final Enumeration getNamespaces() {
		return this.namespaces.elements();
	}

	/**
	 * Returns a new vector of entries whose key equals the argument; the entries themselves are
	 * shared.
	 */
	public final Vector getNamespacesWithUri(final String uri) {
		Vector withUri = new Vector();
		for (Enumeration e = this.namespaces.elements(); e.hasMoreElements();) {
			KeyValue ns = (KeyValue) e.nextElement();
			if (ns.getKey().equals(uri)) {
				withUri.addElement(ns);
			}
		}
		return withUri;
	}
}
