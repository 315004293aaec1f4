/*
 * Reuses the composing-buffer popup to show all situation words on one line, separated by two
 * spaces, so {"a", "b"} becomes "a  b".
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * Popup above the keyboard listing the situation words for the typed text.
 */
public class SituationCandidate extends ComposingBuffer {
	public SituationCandidate(Context context, View anchor) {
		super(context, anchor);
	}

	public void showSituationInfo(String[] situations, boolean isRemove) {
		show(TextUtils.join("  ", situations), isRemove);
	}
}
