package velbetia;

/**
 * Key bytes together with a counter value.
 * 
 */
public interface KeyMaterial {

	/**
	 * Key bytes, paired with the counter returned by getCounter.
	 */
	public byte[] getBytes();
	public long getCounter();
}
