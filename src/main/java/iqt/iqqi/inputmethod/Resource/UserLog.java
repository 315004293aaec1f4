/*
 * Locates and deletes one log file in the app's files directory, reached through the registered
 * service.
 */
package iqt.iqqi.inputmethod.Resource;

import java.io.File;

/**
 * The user's input log file (kept only when CommonConfig.SUPPORT_LOG_RECORD is on).
 */
public class UserLog {
	public static boolean mManualCancel = false;

	public static File getLogFile() {
		// Requires a registered service, since IMEServiceInfo gives a null context before that.
		return new File(IMEServiceInfo.getApplicationContext().getFilesDir(), "UserLog.txt");
	}

	public static void deleteLogFile() {
		if (IMEServiceInfo.getApplicationContext() != null) {
			getLogFile().delete();
		}
	}
}
