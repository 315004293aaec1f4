/*
 * Edits one phrase and saves it to the "Phrase" table of a SQLite database on external storage,
 * keyed by the "position" extra. onCreate reads the "position" and "text" extras, then initLayout
 * wires the done, cancel and delete-all buttons and a live character counter. onResume sizes the
 * edit area to the space above the keyboard and requests the soft keyboard after a delay, which
 * onPause cancels. Done saves the text and finishes; cancel finishes without saving.
 */
package com.dalviria.iqqijni.thai.feature;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalviria.iqqijni.thai.R;
import com.dalviria.iqqijni.thai.preference.SettingProvider;

import iqt.iqqi.inputmethod.Resource.CustomKeyboardHeight;
import iqt.iqqi.inputmethod.Resource.SQLite;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class EditEssayActivity extends Activity {
    private final static String TAG = EditEssayActivity.class.getSimpleName();
    private Context mContext;
    /** widget */
    private ImageButton mDone;
    private ImageButton mCancel;
    private ImageButton mDeleteAll;
    private EditText    mEditText;
    private TextView    mTextView;
    private RelativeLayout mRL;

    private String mDatabasePath;
    /**
     * Shown as the denominator of the character counter, as in "12 / 256".
     */
    private final int EDIT_MAX_NUMBER = 256;
    /**
     * Row key for the phrase in the Phrase table, taken from the "position" extra.
     */
    private int mViewID;
    private String mStrEditText;
    private Timer mTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.com_dalviria_iqqijni_edit_essay_view);
    	// The application context serves the settings, the database path and the input method
    	// service.
    	mContext = getApplicationContext();
    	mDatabasePath = SQLite.getExternalStorageDatabasePath(mContext);
    	Bundle bundle = getIntent().getExtras();
    	mViewID = bundle.getInt("position");
    	mStrEditText = bundle.getString("text");
    	initLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on each resume, so the edit area follows the keyboard height settings as they
        // are at that moment.
        setEditAreaHeight();

        // The keyboard is requested after a 300 ms delay rather than immediately. Timer runs the
        // task on its own background thread, until onPause cancels it.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditText, 0);
            }
        }, 300);
    }

    @Override
    protected void onPause() {
        // Drops a pending keyboard request if the activity pauses within the delay; a cancelled
        // Timer cannot take new tasks, so onResume creates a new one each time.
        mTimer.cancel();
        super.onPause();
    }

    private void initLayout() {
        SettingProvider setting = SettingProvider.getInstance(mContext);
        // Button height from settings, applied to all three buttons at the end of this method.
        int height = setting.getImageButton();

        mRL = (RelativeLayout) findViewById(R.id.com_dalviria_iqqijni_edit_essay_activity_rel_layout);
        // Must run after mRL is found, because setEditAreaHeight sets its layout params.
        setEditAreaHeight();

        mEditText = (EditText) findViewById(R.id.com_dalviria_iqqijni_edit_essay_activity_edit);
        mEditText.setText(mStrEditText);
        mEditText.setHint(R.string.iqqi_edit_essay_tips_addword);
        // Puts the cursor at the end of the prefilled text.
        mEditText.setSelection(mEditText.length());
        mEditText.addTextChangedListener(mTextWatcher);

        mTextView = (TextView) findViewById(R.id.com_dalviria_iqqijni_edit_essay_activity_wordcount);
        // Initial count; after this, the watcher keeps it current.
        mTextView.setText(mEditText.length() + " / " + EDIT_MAX_NUMBER);

        mCancel = (ImageButton) findViewById(R.id.com_dalviria_iqqijni_edit_essay_activity_cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditEssayActivity.this.finish();
			}
		});

		mDone = (ImageButton) findViewById(R.id.com_dalviria_iqqijni_edit_essay_activity_done);
		mDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveData();
				EditEssayActivity.this.finish();
			}
		});

		mDeleteAll = (ImageButton) findViewById(R.id.com_dalviria_iqqijni_edit_essay_activity_delete_all);
		mDeleteAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    // Clearing fires the watcher, so the counter drops to 0; nothing is saved until
			    // Done.
			    mEditText.setText(null);
			}
		});

		// The three buttons share one LayoutParams instance, so all get the same height, and any
		// later change to it affects all three.
		LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) mCancel.getLayoutParams();
		linearLayoutParams.height = height;
		mCancel.setLayoutParams(linearLayoutParams);
		mDone.setLayoutParams(linearLayoutParams);
		mDeleteAll.setLayoutParams(linearLayoutParams);
    }

    private void setEditAreaHeight() {
    int displayHeight = mContext.getResources().getDisplayMetrics().heightPixels;
    SettingProvider setting = SettingProvider.getInstance(mContext);
    CustomKeyboardHeight keyboard = new CustomKeyboardHeight(mContext, setting.getHashMap(), true);
    // The edit area height is the screen height minus the keyboard height, less a 10 px margin; a
    // 1920 px display and a 700 px keyboard give 1220, so 1210 px. abs keeps the value positive if
    // the keyboard value exceeds the screen height.
    int startY = Math.abs(displayHeight - keyboard.getKeyHeight());
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            startY - 10);
    mRL.setLayoutParams(lp);
  }

    private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			mTextView.setText(s.length() + " / " + EDIT_MAX_NUMBER);
		}
	};

    private void saveData() {
        String column[] = new String[] {
                "phrase_view_id",
                "phrase_value"
        };

        SQLite sqLite = new SQLite(
                "Phrase",
                column);
        // The table and query steps run only if the database opens; closeDB runs either way.
        if(sqLite.openOrCreateDatabase(mDatabasePath, null)) {
        
        	sqLite.openOrCreateTable();
        	// query data
        	Cursor cursor = sqLite.queryData(
        			new String[] { "phrase_view_id" },
        			new String[] { "phrase_view_id" },
        			new String[] { String.valueOf(mViewID) });
        	// A null cursor or no matching row inserts a new id and text pair; otherwise the
        	// phrase_value of the existing row is replaced with the current text.
        	if(cursor == null ||  cursor.getCount() == 0) {
        	    String insert[] = new String[] { 
        				String.valueOf(mViewID),
        				mEditText.getText().toString() };
        		sqLite.insertData(column, insert);
        	} else {
        		sqLite.updateDate(
        				"phrase_value", 
        				mEditText.getText().toString(),
        				"phrase_view_id", 
        				String.valueOf(mViewID));
        	}
        }

        sqLite.closeDB();
    }

    @Override
	protected void onDestroy() {
    	// Drops the references to views and data so these fields no longer hold the destroyed
    	// activity's objects.
    	mContext = null;
        mRL = null;
    	mEditText = null;
    	mTextView = null;
    	mDone = null;
    	mCancel = null;
    	mDeleteAll = null;
    	mDatabasePath = null;
        mViewID = 0;
        mStrEditText = null;
		super.onDestroy();
	}

    /**
     * Looks up the class by name at runtime and invokes its static setNoetData with the two
     * strings, using a null receiver. A missing class, or any other failure such as a missing
     * method, is only logged.
     */
    private void setDejavuNoteData(String packageName, String noteTitle) {
        try {
          Class<?> clazz = Class.forName("iqt.iqqi.inputmethod.SearchTyping.SearchTyping"); 
          try {
            Method setNote = clazz.getMethod("setNoetData", String.class, String.class);
            setNote.invoke(null, packageName, noteTitle);
          } catch (Exception e) {
            iqlog.i(TAG, "setDejavuNoteData() " + e.getMessage());
          }
        } catch (ClassNotFoundException e) {
            iqlog.i(TAG, "setDejavuNoteData() ClassNotFoundException");
        }
    }
}
