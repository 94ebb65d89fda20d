package velbetia;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class represents a node in the xml structure being generated or parsed.  It enables
 * us to structure the code as follows:
 * -- Abstract class XmlNode to provide the services across all nodes.
 * -- Extended classes that deal with each of the node types and expose the appropriate
 *   interfaces for them.
 *
 * A second class, Namespaces is used in conjunction with this class to handle node namespaces.
 */
public abstract class XmlNode {
  protected String name;              // this node's local name
  protected KeyValue namespace;       // the node's namespace
  protected boolean unprefixed;       // true iff the node's name is written without its namespace prefix
  private boolean present = false;

  /**
   * Make a node with the given name and namespace whose name is written with the namespace prefix.
   *
   * @param name the local name of the node
   * @param namespace the node's namespace
   */
  public XmlNode(String name, KeyValue namespace) {
    this(name, namespace, false);
  }

  /**
   * Make a node with the given name and namespace, and set the unprefixed flag.
   *
   * @param name the local name of the node
   * @param namespace the node's namespace
   * @param unprefixed true if the name is written without the namespace prefix
   */
  public XmlNode(String name, KeyValue namespace, boolean unprefixed) {
    this.name = name;
    this.namespace = namespace;
    this.unprefixed = unprefixed;
  }

  /**
   * @return a string representation for the node and all its descendants
   */
  public final String toXmlString() throws NamedAttribute {
    Namespaces namespaces = new Namespaces();
    // Namespaces come from this node and every present descendant, and are all declared as xmlns
    // attributes on the root element only.
    collectNamespaces(namespaces);
    XmlWriter xml = buildDocument();
    for (Enumeration e = namespaces.getNamespaces(); e.hasMoreElements(); ) {
      KeyValue ns = (KeyValue) e.nextElement();
      // Each namespace's value is its prefix and its key the URI, giving xmlns:prefix="uri".
      xml.addAttribute("xmlns:" + ns.getValue(), ns.getKey());
    }
    return xml.toString();
  }

  /**
   * Create a node representing this node and all its descendants.
   */
  private XmlWriter buildDocument() {
    // The namespace value serves as the prefix; the bare name is written only when unprefixed is
    // set.
    String base = namespace.getValue() + ":" + name;
    // construct the root element
    XmlWriter xml = new XmlWriter(new Hashtable(), false, false);
    // add the elements body
    xml.setName(unprefixed ? name : base);
    // add the children
    for (Enumeration e = getChildren().elements(); e.hasMoreElements(); ) {
      XmlNode child = (XmlNode) e.nextElement();
      // Absent children are left out entirely, along with their subtrees.
      if (child.present) {
        xml.getChildElements().addElement(child.buildDocument());
      }
    }
    // add the attributes
    for (Enumeration e = getAttributes().elements(); e.hasMoreElements(); ) {
      KeyValue attribute = (KeyValue) e.nextElement();
      // Null attribute keys or values are written as empty strings.
      xml.addAttribute(
              attribute.getKey() != null ? attribute.getKey() : "",
              attribute.getValue() != null ? attribute.getValue() : "");
    }
    // add any text
    xml.setText(getText());
    return xml;
  }

  /**
   * Parse the contents of a string into an XmlNode.
   *
   * @param xmlStr the data to be parsed
   * @throws NamedAttribute on any parse errors
   */
  public static XmlNode parse(String xmlStr) throws NamedAttribute {
    XmlWriter xml = new XmlWriter(new Hashtable(), false, false);
    xml.parse(xmlStr);

    Namespaces namespaces = new Namespaces();
    // Only namespaces declared on the root are known here; child declarations are pushed later in
    // parseChildren.
    namespaces.addNamespacesFromAttributes(xml);

    // Known types are tried in array order and the first match wins; a copy is parsed so the
    // shared templates stay empty.
    for (int match = 0; match < KNOWN_TYPES.length; match++) {
      if (KNOWN_TYPES[match].matches(xml, namespaces)) {
        return KNOWN_TYPES[match].copy().parseFrom(xml, namespaces);
      }
    }
    throw new NamedAttribute("Input message is not DSKPP"); // didn't match any known type
  }

  /**
   * @return whether the given node matches this in type, name, and namespace
   * @param parent the parent node to be checked
   * @param parentNamespaces the parents list of namespaces.
   */
  private boolean matches(XmlWriter parent, Namespaces parentNamespaces) {
    String rootName = parent.getName();
    // Quick reject: the root name must at least end with the local name before any prefix is
    // checked.
    if (rootName == null || !rootName.endsWith(name)) {
      return false;
    }
    /* The node is named properly. Does it have the right namespace? */
    boolean match = false;
    if (!unprefixed) {
      /*
       * Accept the name under any prefix declared for this node's namespace.
       */
      for (Enumeration namespaces =
           parentNamespaces.getNamespacesWithUri(namespace.getKey()).elements();
           namespaces.hasMoreElements(); ) {

        String prefix = new String();
        KeyValue p = (KeyValue) namespaces.nextElement();
        if (p != null) {
          // An empty prefix means the default namespace, so the bare name is compared.
          if ((p.getValue()).length() != 0) {
            prefix = prefix + p.getValue() + ":";
          }
          if (rootName.equals(prefix + name)) {
            match = true;
            break;
          }
        }
      }
    } else {
      /* The name is expected without a namespace prefix */
      String prefix = new String();
      if (rootName.equals(prefix + name)) {
        match = true;
      }
    }
    return match && isMatch(parent, parentNamespaces);
  }

  /**
   * Parse this node from the node contained
   * in the given Xml document.  This will also handle devolving to children nodes.
   * The real handling of children is done in parseChildren.
   *
   * @param parent the document containing the node
   * @param parentNamespaces the list of namespaces from the parent.
   * @return this node, with its values set as parsed from the given document
   * @throws NamedAttribute on any parse errors
   */
  private XmlNode parseFrom(XmlWriter parent, Namespaces parentNamespaces)
    throws NamedAttribute {
    // Get mandatory children
    parseChildren(parent, getChildGroups(), true, parentNamespaces);
    // Get optional children
    parseChildren(parent, getOptionalChildren(), false, parentNamespaces);
    // keep the remaining attributes that are not namespace declarations
    for (Enumeration attr = parent.getAttributeNames(); attr.hasMoreElements(); ) {
      String key = (String) attr.nextElement();
      String value = parent.getAttribute(key);
      // Attributes other than namespace declarations are handed to parseAttribute and mark the node
      // present.
      if (!key.startsWith("xmlns:")) {
        parseAttribute(new KeyValue(key, value));
        this.markPresent();
      }
    }
    String text = parent.getText();
    if (text != null) {
      // Text is trimmed; any non-null text, even whitespace only, marks the node present.
      setText(text.trim());
      this.markPresent();
    }
    return this;
  }

  private static void parseChildren(XmlWriter parent, Vector children,
                                    boolean required, Namespaces parentNs) throws NamedAttribute {
    // Each entry of children is a Vector group whose first element is a template node; the group
    // is refilled in place with the parsed nodes.
    for (Enumeration childAlternatives = children.elements();
         childAlternatives.hasMoreElements(); ) {

      Vector alternatives = (Vector) childAlternatives.nextElement();
      boolean found = false;
      // The first element is the template; matched nodes replace it
      XmlNode node = (XmlNode) alternatives.firstElement();
      // The group ends holding every matched node in document order, or just the template when
      // nothing matched.
      alternatives.removeAllElements();
      // Process each of the child nodes that could be present with the appropriate search
      // routines.
      for (Enumeration childNodes = parent.getChildElements().elements();
           childNodes.hasMoreElements(); ) {
        XmlWriter document = (XmlWriter) childNodes.nextElement();
        // Namespaces declared on this child apply only while it is matched and parsed;
        // popNamespaces then removes exactly those added.
        int numAdded = parentNs.addNamespacesFromAttributes(document);
        if (node.matches(document, parentNs)) {
          node.parseFrom(document, parentNs);
          node.markPresent();
          alternatives.addElement(node);
          // A fresh copy becomes the template so a later matching sibling does not overwrite the
          // node just stored.
          node = node.copy();
          found = true;
        }
        parentNs.popNamespaces(numAdded);
      }
      if (!found) {
        alternatives.addElement(node);
      }
      if (required && !found) {
        // When nothing matched, the template is the only element, so its name is reported.
        throw new NamedAttribute("Mandatory child missing: " +
                ((XmlNode) alternatives.firstElement()).name);
      }
    }
  }

  /**
   * Add this node's namespace and the namespaces of all its present descendants
   * to the given namespaces.
   *
   * @param namespaces the namespaces collected so far
   */
  private void collectNamespaces(Namespaces namespaces) throws NamedAttribute {
    Enumeration children = getChildren().elements();
    while (children.hasMoreElements()) {
      XmlNode child = (XmlNode) children.nextElement();
      if (child.present) {
        // Recursion follows the same present flag as buildDocument, so only written nodes
        // contribute declarations.
        child.collectNamespaces(namespaces);
      }
    }
    namespaces.addNamespace(namespace);
  }

  /**
   * Sets the present flag
   */
  protected final void markPresent() {
    this.present = true;
  }

  /**
   * @return true if this node was present in the parsed message
   */
  public final boolean isPresent() {
    return present;
  }

  /*
  * Node specific check made after the name and namespace have matched.
  *
  * @param parent the element or document to be examined
  * @return whether this type matches the given XML node.
  */
  public abstract boolean isMatch(XmlWriter parent, Namespaces parentNs);

  /**
   * @return a list of the attributes associated with this node, if any
   */
  public abstract Vector getAttributes();

  /**
   * @return an empty copy of this node
   */
  public abstract XmlNode copy();

  /**
   * @return a list of the children of this node that are written out, if any.
   */
  public abstract Vector getChildren();

  /**
   * @return a list of the optional children of this node.
   */
  public abstract Vector getOptionalChildren();

  /**
   * @return a list of the groups of mandatory children of this node
   */
  public abstract Vector getChildGroups();

  /**
   * @return this node's text, if any; otherwise null
   */
  public abstract String getText();

  /**
   * Set the text of this node.
   *
   * @param text the string that the node contains
   */
  public abstract void setText(String text);

  /**
   * Add the given key and value to this node.
   *
   * @param attribute the key and value to be added
   */
  public abstract void parseAttribute(KeyValue attribute);

  /**
   * Order matters: parse returns the first type whose match succeeds.
   */
  private static final XmlNode[] KNOWN_TYPES =
          {new DskppRequest(), new ServerHello(),
           new ClientNonceRequest(), new ServerFinishedMessage()};
}
