/*
 * Holds no state; its one method joins path segments.
 */
package iqt.iqqi.inputmethod.Resource;

import java.io.File;

/**
 * Builds file paths (skin images) from their segments.
 */
public class IQQIPathOperator {
	public IQQIPathOperator() {
	}

	/**
	 * Joins the segments with the file separator, e.g. ("/sdcard", "a", "b") gives "/sdcard/a/b".
	 */
	public String getFilePath(String... parts) {
		StringBuilder path = new StringBuilder();
		for (String part : parts) {
			// Only the end of the path so far is checked, so ("/sdcard/", "a") gives "/sdcard/a"
			// with one slash, and an empty first part adds no leading separator.
			if (path.length() > 0 && path.charAt(path.length() - 1) != File.separatorChar) {
				path.append(File.separatorChar);
			}
			path.append(part);
		}
		return path.toString();
	}
}
