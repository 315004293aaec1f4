package preference.widget;

import android.content.Context;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

/**
 * Handwriting pen colour preference: an int colour, picked in the same field as the background
 * colour. ChangePenColor shows the stored colour in the summary.
 */
public class ColorPickerDialog extends DialogPreference {
	private int mColor = Color.BLUE;
	private BackgroundColorPickerDialog.ColorView mColorView;

	public ColorPickerDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View onCreateDialogView() {
		mColor = getPersistedInt(mColor);
		mColorView = new BackgroundColorPickerDialog.ColorView(getContext(), mColor, Color.WHITE);
		return mColorView;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult && callChangeListener(mColorView.getColor())) {
			persistInt(mColorView.getColor());
		}
	}

	public void ChangePenColor(int color) {
		mColor = color;
		setSummary(String.format("#%06X", 0xFFFFFF & color));
	}
}
