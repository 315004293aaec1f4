/*
 * Wraps one TextView in a PopupWindow and places it directly above an anchor view. Subclasses only
 * change how their strings are joined before calling show. show may be called again and again: an
 * open popup is moved rather than reopened.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Floating line of text above the keyboard (COMPOSING_BUFFER_MODE other than 0 shows the
 * composing text here instead of in the editor). close() dismisses it and tells the listener.
 */
public class ComposingBuffer extends PopupWindow {
	public interface OnCloseListener {
		void onClick();
	}

	protected final View mAnchor;
	protected final TextView mTextView;
	private OnCloseListener mCloseListener;

	public ComposingBuffer(Context context, View anchor) {
		super(context);
		mAnchor = anchor;
		mTextView = new TextView(context);
		mTextView.setTextColor(Color.BLACK);
		mTextView.setBackgroundColor(Color.rgb(0xFF, 0xF8, 0xDC));
		mTextView.setPadding(8, 4, 8, 4);
		setContentView(mTextView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setCloseListener(OnCloseListener listener) {
		mCloseListener = listener;
	}

	public void show(String text, boolean isRemove) {
		mTextView.setText(text);
		// The text is set before this check. A popup whose anchor is not yet attached keeps the
		// text and shows nothing until a later call.
		if (mAnchor == null || mAnchor.getWindowToken() == null) {
			return;
		}
		// The view is measured first so its height is known. For example, an anchor top at y 1200
		// and a 50 px line put the popup at y 1150.
		mTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int[] location = new int[2];
		mAnchor.getLocationInWindow(location);
		int y = location[1] - mTextView.getMeasuredHeight();
		if (isShowing()) {
			// Passing -1 for width and height keeps the popup's current size while it moves.
			update(location[0], y, -1, -1);
		} else {
			showAtLocation(mAnchor, Gravity.NO_GRAVITY, location[0], y);
		}
	}

	/** The text cursor is kept at the end of the buffer, never to the right of it. */
	public boolean isRight() {
		return false;
	}

	public void close() {
		if (isShowing()) {
			dismiss();
		}
		// The listener runs even when the popup was not showing.
		if (mCloseListener != null) {
			mCloseListener.onClick();
		}
	}
}
