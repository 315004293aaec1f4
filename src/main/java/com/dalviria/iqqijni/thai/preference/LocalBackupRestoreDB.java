/*
 * A backup walks two folder pairs and copies each data folder recursively into its backup folder,
 * then records a timestamp. A restore copies the same pairs the other way and replays the restored
 * learned-words file into the engine. Any IOException stops the remaining steps and turns the
 * final toast into the failure message. The caller must set the ProgressDialog before the thread
 * starts if it wants it dismissed. The Preferences are optional and are only updated after a
 * backup.
 */
package com.dalviria.iqqijni.thai.preference;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.widget.Toast;

import com.dalviria.iqqijni.thai.R;
import com.dalviria.iqqijni.thai.globalconfig.DevelopConfig;

import iqt.iqqi.inputmethod.Resource.SQLite;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Runs one job on a worker thread, then dismisses the progress dialog on the UI thread:
 * "BACKUP" copies the learned words (files folder) and the phrase database (databases folder) to
 * external storage and keeps the time in the "DBService_User_Data" preferences; "RESTORE" copies
 * them back, or fails when there is no backup.
 */
public class LocalBackupRestoreDB implements Runnable {
	private static final String TAG = "LocalBackupRestoreDB";
	private static final String KEY_LAST_BACKUP = "LastBackupTime";
	/** The engine's learned words, one a line, in the files folder. */
	private static final String LEARNED_WORDS = "iqqi_learned_words.txt";
	private Context mContext;
	private String mMode;
	private Preference mBackup;
	private Preference mRestore;
	private ProgressDialog mProgressDialog;
	/**
	 * Bound to the main looper, so the completion work touches views on the UI thread even though
	 * run() executes on a worker thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public LocalBackupRestoreDB(Context context, String mode, Preference backup, Preference restore) {
		mContext = context;
		mMode = mode;
		mBackup = backup;
		mRestore = restore;
	}

	public LocalBackupRestoreDB(Context context, String mode) {
		this(context, mode, null, null);
	}

	public void setProgressDialog(ProgressDialog dialog) {
		mProgressDialog = dialog;
	}

	/** The time of the last backup, or null when there was none. */
	public static String getLastBackupTime(Context context) {
		return context.getSharedPreferences(SettingActivity.PREF_NAME, Context.MODE_PRIVATE).getString(KEY_LAST_BACKUP, null);
	}

	private static File getBackupDir() {
		return new File(Environment.getExternalStorageDirectory(), DevelopConfig.LicenseFilePath + "/Backup");
	}

	/** Pairs of {data folder, its backup}: the files folder (learned words) and the databases folder (phrases). */
	private File[][] getFiles() {
		// The phrase database path comes from SQLite; its whole parent folder is copied, so any
		// other files there go along with it.
		File db = new File(SQLite.getExternalStorageDatabasePath(mContext)).getParentFile();
		return new File[][] { { mContext.getFilesDir(), new File(getBackupDir(), "files") },
				{ db, new File(getBackupDir(), "databases") } };
	}

	/**
	 * Copies files and folders recursively and overwrites existing targets; a source that does not
	 * exist is skipped without error.
	 */
	private static void copy(File from, File to) throws IOException {
		if (from.isDirectory()) {
			to.mkdirs();
			for (String name : from.list()) {
				copy(new File(from, name), new File(to, name));
			}
		} else if (from.exists()) {
			to.getParentFile().mkdirs();
			try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
				byte[] buf = new byte[8192];
				// Copies in 8 KB chunks until read returns no more data.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			}
		}
	}

	private static void learn(String text) {
		// Splits on runs of whitespace; the length check drops the empty first token that a line
		// with leading whitespace produces.
		for (String word : text.split("\\s+")) {
			if (word.length() > 0) {
				iqqijni.IQ_LearnWord_SC(16, word, word);
			}
		}
	}

	@Override
	public void run() {
		boolean ok = true;
		String time = null;
		try {
			if (mMode.equals("BACKUP")) {
				for (File[] pair : getFiles()) {
					copy(pair[0], pair[1]);
				}
				time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				mContext.getSharedPreferences(SettingActivity.PREF_NAME, Context.MODE_PRIVATE).edit()
						.putString(KEY_LAST_BACKUP, time).commit();
			} else if (mMode.equals("RESTORE")) {
				// Without a backup folder nothing is copied, and the job fails through the catch
				// below.
				if (!getBackupDir().isDirectory()) {
					throw new FileNotFoundException(getBackupDir().getPath());
				}
				for (File[] pair : getFiles()) {
					copy(pair[1], pair[0]);
				}
				// The running engine holds its learned words in memory: hand it the restored ones.
				File learned = new File(mContext.getFilesDir(), LEARNED_WORDS);
				if (learned.exists()) {
					ArrayList<String> words = new ArrayList<String>();
					try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(learned), "UTF-8"))) {
						for (String line; (line = reader.readLine()) != null;) {
							// Inserting at index 0 reverses the file order, so the last line is
							// learned first and the first line last.
							words.add(0, line);
						}
					}
					for (String word : words) {
						learn(word);
					}
				}
			}
		} catch (IOException e) {
			// Logs the error and marks failure; copies already made before the error stay in
			// place.
			iqlog.i(TAG, "run() " + mMode + " " + e);
			ok = false;
		}
		final boolean success = ok;
		final String backupTime = time;
		mHandler.post(new Runnable() {
			public void run() {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				// Only a successful backup sets backupTime; the restore entry is then enabled
				// because a backup now exists.
				if (backupTime != null && mBackup != null) {
					mBackup.setSummary(mContext.getString(R.string.com_dalviria_iqqijni_summary_db_backup_time_local) + " " + backupTime);
					mRestore.setEnabled(true);
				}
				Toast.makeText(mContext, success ? R.string.com_dalviria_iqqijni_toast_db_done
						: R.string.com_dalviria_iqqijni_toast_db_failed, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
