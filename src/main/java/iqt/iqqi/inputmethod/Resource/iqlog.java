/*
 * Logging is off until ENABLE is set to true. Each call checks the flag, so logging can be
 * switched on or off at runtime.
 */
package iqt.iqqi.inputmethod.Resource;

import android.util.Log;

/**
 * Debug log of the input method; every class logs through i().
 */
public class iqlog {
	public static boolean ENABLE = false;

	public static void i(String tag, String msg) {
		if (ENABLE) {
			Log.i(tag, msg);
		}
	}
}
