package velbetia;

/**
 * Key bytes together with a time value.
 * 
 */
public interface KeyMaterial {

	/**
	 * Key bytes, paired with the time value returned by getTime.
	 */
	public byte[] getBytes();
	public long getTime();
}
