package velbetia;

import java.io.File;

/**
 * Provides access to a file.
 */

public interface FileSource {

/**
 * Opens the file source.
 */
	public void open();

/**
 * Returns a handle to the file.
 * @return File handle.
 */
	public File getFile();

}
