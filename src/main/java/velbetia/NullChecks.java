package velbetia;

/**
 * A helper routine to factor out a commonly used processing step.
 * 
  */
public final class NullChecks {
	
	private static final LogProcessor log = LogProcessor.getInstance();

	/**
	 * Checks an object is not null and logs and throws an exception, generally for missing receiver data
	 * 
	 * @throws ProtocolException with the given result status
	 * @param thing The object to be tested
	 * @param elementName The name of the element being handled
	 * @param status The result status of the exception
	 * @param request The request whose session id is logged
	 * @param clientSupport Not used; the exception is always created with true
	 */
	public static void checkNotNull(Object thing, String elementName, ResultStatus status, ServerRequest request, boolean clientSupport) throws ProtocolException{
		
		// Non-null values return without logging.
		if(thing == null) {
			// Logs the element name and the request's session id before throwing; request must be
			// non-null here, since its session id is read.
			log.logger.record(elementName, request.getSessionId());
			throw new ProtocolException(status, elementName, true);
		}
	}

}
