/*
 * Returns the full display width in pixels, read again on each call so it follows rotation.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;

/**
 * Width of the dialogs shown over the keyboard: they span the screen from its left to its right edge.
 */
public class DialogWidth {

	private Context mContext;

	public DialogWidth(Context context) {
		mContext = context;
	}

	public int getWidth_RL() {
		return mContext.getResources().getDisplayMetrics().widthPixels;
	}
}
