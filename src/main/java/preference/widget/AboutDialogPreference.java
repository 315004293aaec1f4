/*
 * A preference row that only opens a dialog; nothing it shows is saved.
 */
package preference.widget;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * The "About" row: a plain dialog preference, whose message, title and icon SettingActivity sets.
 */
public class AboutDialogPreference extends DialogPreference {

	public AboutDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Because it is not persistent, closing the dialog writes nothing to the shared
		// preferences.
		setPersistent(false);
	}
}
