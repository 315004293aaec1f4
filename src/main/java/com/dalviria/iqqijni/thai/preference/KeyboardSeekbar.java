/*
 * Builds a padded vertical layout holding, for each orientation, a label above a seek bar. Each
 * bar works in an offset range that starts at 0, and its orientation's minimum is kept in the
 * bar's tag. The setters and getters use that tag to convert between percentages and progress.
 * Callers fill the bars through setPortraitValue and setLandscapeValue and read the percentages
 * back through the getters.
 */
package com.dalviria.iqqijni.thai.preference;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalviria.iqqijni.thai.R;
import com.dalviria.iqqijni.thai.globalconfig.DevelopConfig;

/**
 * The view of the keyboard height dialog: a portrait and a landscape seek bar, each with a label
 * that shows its percentage of the display height, between DevelopConfig's minimum and maximum.
 */
public class KeyboardSeekbar {
	private Context mContext;
	private LinearLayout mView;
	private SeekBar mPortrait;
	private SeekBar mLandscape;

	public KeyboardSeekbar(Context context, String prefKey) {
		mContext = context;
		mView = new LinearLayout(context);
		mView.setOrientation(LinearLayout.VERTICAL);
		// 16 dp of padding, converted to pixels with the display density.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		mView.setPadding(pad, pad, pad, pad);
		mPortrait = addBar(R.string.com_dalviria_iqqijni_title_keyboard_height_portrait, DevelopConfig.KEYBOARD_HEIGHT_MIN);
		mLandscape = addBar(R.string.com_dalviria_iqqijni_title_keyboard_height_landscape, DevelopConfig.KEYBOARD_HEIGHT_LANDSCAPE_MIN);
	}

	/** The seek bar's progress is the percentage less min; its tag holds min. */
	private SeekBar addBar(final int titleRes, final int min) {
		final TextView label = new TextView(mContext);
		label.setText(mContext.getString(titleRes) + ": " + min + "%");
		SeekBar bar = new SeekBar(mContext);
		bar.setTag(min);
		// Example: with min 20 and KEYBOARD_HEIGHT_MAX 70, the bar runs 0..50 and the label shows
		// 20%..70%.
		bar.setMax(DevelopConfig.KEYBOARD_HEIGHT_MAX - min);
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only the label changes here; the value itself lives in the bar's progress and is
				// read back through the getters.
				label.setText(mContext.getString(titleRes) + ": " + (progress + min) + "%");
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		mView.addView(label);
		mView.addView(bar);
		return bar;
	}

	private void setValue(SeekBar bar, int value) {
		int min = (Integer) bar.getTag();
		// Clamps to the bar's range: with min 20 and max 70, a value of 85 gives progress 50 (read
		// back as 70) and 10 gives 0 (read back as 20).
		bar.setProgress(Math.max(0, Math.min(bar.getMax(), value - min)));
	}

	public void setPortraitValue(int value) {
		setValue(mPortrait, value);
	}

	public void setLandscapeValue(int value) {
		setValue(mLandscape, value);
	}

	public int getPortraitValue() {
		return mPortrait.getProgress() + (Integer) mPortrait.getTag();
	}

	public int getLandscapeValue() {
		return mLandscape.getProgress() + (Integer) mLandscape.getTag();
	}

	public View getView() {
		return mView;
	}
}
