package velbetia;

/**
 * This interface is used as a callback for the http transport.
 * 
 */
public interface HttpSender {
	/**
	 * Invoked by the HTTP transport with a URL, content and a text buffer.
	 */
	public int append(String url, String content, StringBuffer textBuffer);
}
