/*
 * Small path helpers: deleting a file and taking the last segment of a path.
 */
package com.miratra;

import java.io.File;

public class FileHelper {
	public static boolean deleteFile(String path) {
		File f = new File(path);
		// Returns false both when the file is absent and when deletion fails.
		return f.exists() && f.delete();
	}

	/** The last segment of a path, e.g. "a/b/c.amr" gives "c.amr". */
	public static String getFileName(String path) {
		// With no '/', lastIndexOf gives -1, so the whole string is returned; a trailing '/'
		// yields "".
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
