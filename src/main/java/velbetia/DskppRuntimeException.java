package velbetia;

/**
 * Unchecked exception with an optional message.
 * 
 */
public class DskppRuntimeException extends RuntimeException {

	/**
	 * {@inheritDoc}
	 */
	public DskppRuntimeException() {
		// Unchecked, so methods need not declare it in throws clauses.
		super();
	}

	/**
	 * {@inheritDoc}
	 */
	public DskppRuntimeException(String message) {
		super(message);
	}

}
