/*
 * A dialog preference whose only addition writes a colour into its summary as hex.
 */
package preference.widget;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * The type of the settings' handwriting pen colour (an int colour); no settings screen shows it.
 * ChangePenColor shows the stored colour in the summary.
 */
public class ColorPickerDialog extends DialogPreference {

	public ColorPickerDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void ChangePenColor(int color) {
		// Alpha is masked off, so 0xFF336699 shows as #336699.
		setSummary(String.format("#%06X", 0xFFFFFF & color));
	}
}
