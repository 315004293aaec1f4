/*
 * A ListPreference with no behaviour of its own; its two-argument constructor only forwards to
 * ListPreference so preference XML can inflate it.
 */
package preference.widget;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * The type of the settings' handwriting input options (a multi-select list); no settings screen
 * shows it.
 */
public class ListPreferenceMultiSelect extends ListPreference {

	public ListPreferenceMultiSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
