package velbetia;

/**
 * Runtime exception with an optional descriptive message.
*/

public final class NamedAttribute extends DskppRuntimeException
{
	/**
	 * Creates a new instance of this exception object without a message.
	 */
	public NamedAttribute() {}
	/**
	 * Creates a new instance of this exception object with a descriptive string.
	 */	
	public NamedAttribute(String s) { super(s); }
}
