package velbetia;

/**
 * This interface is used as a callback for the http transport.
 * 
 */
public interface HttpSender {
	/**
	 * Posts content to a URL and appends the reply to a text buffer.
	 */
	public int post(String url, String content, StringBuffer textBuffer);
}
