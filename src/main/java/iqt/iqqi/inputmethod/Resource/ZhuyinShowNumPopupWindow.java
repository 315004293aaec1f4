/*
 * Adds nothing to the composing-buffer popup; callers use its show and close directly.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;
import android.view.View;

/**
 * Popup above the keyboard for the numbered-key hint of number-row layouts.
 */
public class ZhuyinShowNumPopupWindow extends ComposingBuffer {
	public ZhuyinShowNumPopupWindow(Context context, View anchor) {
		super(context, anchor);
	}
}
