/*
 * Imports the phone's contact names into the engine's learned words, with a small progress view.
 * importName starts a worker thread that reads display names and learns each non-blank one,
 * trimmed. After every row it posts "done / total" to the main thread. stopImportName sets a
 * volatile flag that the loop checks before each row. The OK button only calls the finish
 * listener.
 */
package com.dalviria.iqqijni.thai.preference;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

/**
 * Adds the names of the phone's contacts to the user dictionary (the engine's learned words) on a
 * worker thread, showing the progress in its view. The view's OK button calls the finish
 * listener.
 */
public class ContactNameImport {
	private static final String TAG = "ContactNameImport";

	public interface OnFinishListener {
		void onClick();
	}

	private Context mContext;
	private LinearLayout mView;
	private TextView mText;
	private ProgressBar mProgress;
	private OnFinishListener mFinishListener;
	/**
	 * Volatile, so a stop set on the UI thread is seen by the worker at its next row.
	 */
	private volatile boolean mStop = false;
	/**
	 * Bound to the main looper, so the worker's progress posts touch the views on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public ContactNameImport(Context context) {
		mContext = context;
		mView = new LinearLayout(context);
		mView.setOrientation(LinearLayout.VERTICAL);
		mText = new TextView(context);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only notifies the listener; an import still running is not stopped.
				finish();
			}
		});
		mView.addView(mText);
		mView.addView(mProgress);
		mView.addView(ok);
	}

	public View getImportView() {
		return mView;
	}

	public void setFinishListener(OnFinishListener listener) {
		mFinishListener = listener;
	}

	public void stopImportName() {
		mStop = true;
	}

	private void finish() {
		if (mFinishListener != null) {
			mFinishListener.onClick();
		}
	}

	private void show(final int done, final int total) {
		mHandler.post(new Runnable() {
			public void run() {
				mProgress.setMax(total);
				mProgress.setProgress(done);
				mText.setText(done + " / " + total);
			}
		});
	}

	public void importName() {
		// Cleared here, so an import can run again after an earlier stop.
		mStop = false;
		new Thread(new Runnable() {
			public void run() {
				int done = 0;
				// try-with-resources closes the cursor at the end and skips closing when the query
				// returned null.
				try (Cursor c = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
						new String[] { ContactsContract.Contacts.DISPLAY_NAME }, null, null, null)) {
					// A null cursor counts as zero contacts, and the loop never runs.
					int total = (c == null) ? 0 : c.getCount();
					while (c != null && !mStop && c.moveToNext()) {
						String name = c.getString(0);
						if (name != null && name.trim().length() > 0) {
							// Blank or null names are skipped here but still counted as done
							// below.
							iqqijni.IQ_LearnWord_SC(16, name.trim(), name.trim());
						}
						show(++done, total);
					}
					// Posted once more after the loop, so 0 contacts shows "0 / 0" and a stop
					// shows the count reached.
					show(done, total);
				} catch (Exception e) {
					// Any failure, such as a SecurityException when contacts permission is
					// missing, is only logged, and the view keeps its last progress.
					iqlog.i(TAG, "importName() " + e);
				}
			}
		}).start();
	}
}
