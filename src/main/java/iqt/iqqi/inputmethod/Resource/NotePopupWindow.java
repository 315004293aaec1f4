/*
 * Reuses the composing-buffer popup to show the notes one per line, so {"a", "b"} appears as "a"
 * and "b" on two lines.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * Popup above the candidate bar showing notes on the candidates.
 */
public class NotePopupWindow extends ComposingBuffer {
	public NotePopupWindow(Context context, View anchor) {
		super(context, anchor);
	}

	public void showNotePopupWindow(String[] notes, boolean isRemove) {
		show(TextUtils.join("\n", notes), isRemove);
	}
}
