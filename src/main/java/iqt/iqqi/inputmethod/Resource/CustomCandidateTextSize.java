/*
 * Static holder for one text size shared by every caller, 30 px by default. Once a context is set,
 * the size can also be given in sp.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;

/**
 * The candidate bar's text size in pixels, shared with the popups and lists that match it.
 */
public class CustomCandidateTextSize {
	private static Context mContext;
	private static int mTextSize = 30;
	private static int mSpecifyTextSize = 15;

	public static void setContext(Context context) {
		mContext = context;
	}

	public static void setTextSize(int pixelSize) {
		mTextSize = pixelSize;
	}

	public static void setSpecifyTextSize(int pixelSize) {
		mSpecifyTextSize = pixelSize;
	}

	public static int getPixelTextSize() {
		return mTextSize;
	}

	/** The size in sp (for setTextSize with COMPLEX_UNIT_SP). */
	public static float getDipTextSize() {
		if (mContext == null) {
			return mTextSize;
		}
		// Pixels are divided by the font scale density, so 30 px at scaledDensity 2.0 gives 15.
		// Before setContext the pixel value is returned unchanged.
		return mTextSize / mContext.getResources().getDisplayMetrics().scaledDensity;
	}
}
