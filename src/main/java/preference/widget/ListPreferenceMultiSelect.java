package preference.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A ListPreference whose dialog has a check box per entry; the value holds the checked entry
 * values joined with ",".
 */
public class ListPreferenceMultiSelect extends ListPreference {
	private boolean[] mChecked;

	public ListPreferenceMultiSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		CharSequence[] values = getEntryValues();
		List<String> current = Arrays.asList(TextUtils.split(getValue() == null ? "" : getValue(), ","));
		mChecked = new boolean[values.length];
		for (int i = 0; i < values.length; i++) {
			mChecked[i] = current.contains(values[i].toString());
		}
		builder.setMultiChoiceItems(getEntries(), mChecked, new DialogInterface.OnMultiChoiceClickListener() {
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				mChecked[which] = isChecked;
			}
		});
		builder.setPositiveButton(android.R.string.ok, this);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (!positiveResult) {
			return;
		}
		ArrayList<CharSequence> checked = new ArrayList<CharSequence>();
		CharSequence[] values = getEntryValues();
		for (int i = 0; i < values.length; i++) {
			if (mChecked[i]) {
				checked.add(values[i]);
			}
		}
		String value = TextUtils.join(",", checked);
		if (callChangeListener(value)) {
			setValue(value);
		}
	}
}
