/*
 * Builds a scrolling column of check boxes, one per entry of GlobalConfig.imeList in list order,
 * each labelled with its keyboard language and tagged with its IME id. Each box reads its state
 * from the default shared preferences and writes every change straight back under the same key, so
 * nothing needs saving when the screen closes.
 */
package com.dalviria.iqqijni.thai.preference;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dalviria.iqqijni.thai.CircularSwitch;
import com.dalviria.iqqijni.thai.R;
import com.dalviria.iqqijni.thai.globalconfig.GlobalConfig;

/**
 * Lists the input methods of GlobalConfig.imeList with a check box each and stores the enabled
 * set where CircularSwitch reads it (boolean CircularSwitch.PREF_IME_ENABLED + IME id; English is
 * on and the others off until chosen). Thai stays enabled: its box is checked and cannot change.
 */
public class IMEEnableActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.com_dalviria_iqqijni_title_ime_enable);
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < GlobalConfig.imeList.length; i++) {
			final String id = GlobalConfig.imeList[i].getIMEID();
			CheckBox box = new CheckBox(this);
			box.setText(GlobalConfig.imeList[i].getKeyboardLanguage());
			box.setTag(id);
			if (id.equals("Thai")) {
				box.setChecked(true);
				box.setEnabled(false);
			} else {
				// With nothing stored, only "En" defaults to true, so a fresh install shows
				// English checked besides the fixed Thai box.
				box.setChecked(pref.getBoolean(CircularSwitch.PREF_IME_ENABLED + id, id.equals("En")));
			}
			// The listener is attached after setChecked, so the initial state is not written back;
			// each toggle commits synchronously under the key it was read from.
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton button, boolean checked) {
					pref.edit().putBoolean(CircularSwitch.PREF_IME_ENABLED + id, checked).commit();
				}
			});
			list.addView(box);
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		setContentView(scroll);
		// Always reports RESULT_OK, whether or not any box changed.
		setResult(RESULT_OK);
	}
}
