package com.teltera.gallery.manager;

import java.io.File;

/**
 * Base of the file managers: shared file operations.
 */
public class Manager {

	/**
	 * Deletes a file, or a folder with everything in it. A missing path is left as it is.
	 */
	public static void deleteRecursive(File fileOrDirectory) {
		// listFiles returns null for a plain file or a missing path, so only folders recurse.
		File[] children = fileOrDirectory.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
			}
		}
		// Runs after the children, since a folder that still holds files is not deleted.
		fileOrDirectory.delete();
	}
}
