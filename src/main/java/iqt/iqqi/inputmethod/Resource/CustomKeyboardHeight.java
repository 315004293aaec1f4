/*
 * Turns a percentage setting into pixels once, at construction, using the current orientation and
 * screen height. After a rotation a new instance is needed to get the new height.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;
import android.content.res.Configuration;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;

import java.util.HashMap;

/**
 * Keyboard height from the settings map: the percentage of the screen height stored under
 * com_dalviria_iqqijni_para_keyboard_height_portrait / _landscape (50 when missing).
 * The rows form gives the height of one key row and the pixels left over (getRemainder);
 * the boolean form gives the whole keyboard height, with the candidate bar when true.
 */
public class CustomKeyboardHeight {
	private static final int DEFAULT_PERCENT = 50;
	private int mKeyHeight;
	private int mRemainder;

	public CustomKeyboardHeight(Context context, HashMap<String, String> setting, int rows) {
		int height = getKeyboardHeight(context, setting);
		// rows must be above zero. For example, 1920 px at 40% is 768; with 5 rows each row gets
		// 153 px and 3 px remain.
		mKeyHeight = height / rows;
		mRemainder = height % rows;
	}

	public CustomKeyboardHeight(Context context, HashMap<String, String> setting, boolean withCandidate) {
		// In this form the remainder stays 0, and CANDIDATE_HEIGHT is added on top of the keyboard
		// part.
		mKeyHeight = getKeyboardHeight(context, setting) + (withCandidate ? CommonConfig.CANDIDATE_HEIGHT : 0);
	}

	private static int getKeyboardHeight(Context context, HashMap<String, String> setting) {
		boolean portrait = context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
		String name = portrait ? "com_dalviria_iqqijni_para_keyboard_height_portrait"
				: "com_dalviria_iqqijni_para_keyboard_height_landscape";
		int percent = DEFAULT_PERCENT;
		// The setting's key is itself a string resource, looked up by name. When no such resource
		// exists, the default of 50 is used.
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		if (setting != null && id != 0) {
			try {
				// A missing entry gives null, which parseInt rejects with NumberFormatException.
				// It therefore falls back to the default the same way non-numeric text does.
				percent = Integer.parseInt(setting.get(context.getString(id)));
			} catch (NumberFormatException e) {
				// not set: the default stays
			}
		}
		// Multiplying before dividing keeps integer precision; 1921 px at 40% gives 768, with the
		// fraction dropped.
		return context.getResources().getDisplayMetrics().heightPixels * percent / 100;
	}

	public int getKeyHeight() {
		return mKeyHeight;
	}

	public int getRemainder() {
		return mRemainder;
	}
}
