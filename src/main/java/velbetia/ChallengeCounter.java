package velbetia;

/**
 * An element holding a numeric (int) counter value.
 */
public final class ChallengeCounter extends XmlElement 
{
	private int value;
	
	/**
	 * Creates a new ChallengeCounter object with Namespace attributes.
	 * @param tag The name/tag of the element
	 * @param kv The Namespace attributes KeyValue pair.
	 */
	public ChallengeCounter(String tag, KeyValue kv){
		super(tag,kv);
	}

	public ChallengeCounter(String tag, KeyValue kv, boolean preset){
		super(tag,kv,preset);
	}

	/**
	 * Returns the value of the ChallengeCounter object and marks it present.
	 *@return int.
	 *@see ChallengeCounter 
	 */
	public final int getValue(){
		// Reading the value also marks the element present, so a getter call alone makes it appear
		// in the output.
		super.markPresent();
		return value;
	}

	/**
	 * Assigns the value of the ChallengeCounter object.
	 * @param value int input value.
	 * @see ChallengeCounter 
	 */
	public final void setValue(int value){
		super.markPresent();
		this.value = value;
	}
	
	/**
	 * Sets the text value of the ChallengeCounter object.
	 * @param text String input value.
	 * @see ChallengeCounter 
	 */
	@Override
	public final void setText(String text){
		// Throws NumberFormatException for null or non-decimal text. Unlike setValue, this
		// does not mark the element present.
		this.value = Integer.parseInt(text);
	}
 
	/**
	 * Builds the string value of the ChallengeCounter object.
	 *@return String.
	 *@see ChallengeCounter 
	 */
	@Override
	public final String getText(){
		// Decimal form: 42 gives "42" and -5 gives "-5".
		return Integer.toString(this.value);
	}

	
 
	/**
	 * Returns a copy of the ChallengeCounter object.
	 * @return XmlNode object.
	 * @see ChallengeCounter
	 */ 
	@Override
	public final XmlNode copy(){
		// The copy keeps the name, namespace and unprefixed flag, but its counter starts at zero.
		return new ChallengeCounter(this.name,this.namespace,this.unprefixed);
	}

}
