/*
 * Overlay for picking the keyboard's vertical band. It draws a dimmed screen, the current
 * rectangle and three buttons. A touch falls to a button first, then, when scaling is on, to the
 * top or bottom edge, then to the rectangle's inside. Moves shift one edge or the whole band and
 * never change X, which only setters or saved values set. onBindSetting must follow the size
 * setters, since its default band is built from them.
 */
package com.dalviria.iqqijni.thai.feature;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalviria.iqqijni.thai.R;

/**
 * Full-screen mask on which the user drags the keyboard rectangle: a drag inside it moves it, a
 * drag near its top or bottom edge resizes it (when scaling is on, never below the minimum
 * height). Three buttons at the top of the screen: OK, Default, Cancel.
 */
public class KeyboardZoom extends View {
	/**
	 * Label order matches mListeners: 0 is OK, 1 Default, 2 Cancel.
	 */
	private static final String[] LABELS = {"OK", "Default", "Cancel"};
	/**
	 * Pixel distance from an edge within which a down grabs that edge.
	 */
	private static final int EDGE = 40;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mFill = new Paint();
	private final Paint mText = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnButtonClickListener[] mListeners = new OnButtonClickListener[3];
	private int mBitmapWidth, mBitmapHeight, mKeyboardHeight, mMinHeight;
	private boolean mScale;
	private float mStarX, mStarY, mEndX, mEndY;
	/**
	 * mMode is 0 for no drag, 1 for the top edge, 2 for the bottom edge and 3 for moving the band;
	 * mPressed is -1 when no button is held.
	 */
	private int mMode, mPressed = -1;
	private float mLastY;

	public interface OnButtonClickListener {
		void click();
	}

	public KeyboardZoom(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mText.setColor(Color.BLACK);
		mText.setTextAlign(Paint.Align.CENTER);
		mText.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setBitmapHeight(int h) { mBitmapHeight = h; }
	public void setBitmapWidth(int w) { mBitmapWidth = w; }
	public void setKeyboardHeight(int h) { mKeyboardHeight = h; }
	public void setScale(boolean scale) { mScale = scale; }
	public void setPaintWidth(int w) { mPaint.setStrokeWidth(w); }
	public void setPaintColor(int color) { mPaint.setColor(color); }
	public void setMinHeight(int h) { mMinHeight = h; }
	public void setOnOKButtonClickListener(OnButtonClickListener l) { mListeners[0] = l; }
	public void setOnDefaultlButtonClickListener(OnButtonClickListener l) { mListeners[1] = l; }
	public void setOnCancelButtonClickListener(OnButtonClickListener l) { mListeners[2] = l; }
	public float getStrX() { return mStarX; }
	public float getStrY() { return mStarY; }
	public float getEndX() { return mEndX; }
	public float getEndY() { return mEndY; }
	public void setmStarX(float x) { mStarX = x; }
	public void setmStarY(float y) { mStarY = y; }
	public void setmEndX(float x) { mEndX = x; }
	public void setmEndY(float y) { mEndY = y; }

	/** Loads the saved rectangle for this orientation; -1 (or nothing saved) is the default bottom band. */
	public void onBindSetting(Context context) {
		SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
		boolean portrait = context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
		mStarX = pre.getFloat(context.getString(portrait ? R.string.iqqi_preference_input_zoom_portrait_start_x : R.string.iqqi_preference_input_zoom_landscape_start_x), -1);
		mStarY = pre.getFloat(context.getString(portrait ? R.string.iqqi_preference_input_zoom_portrait_start_y : R.string.iqqi_preference_input_zoom_landscape_start_y), -1);
		mEndX = pre.getFloat(context.getString(portrait ? R.string.iqqi_preference_input_zoom_portrait_end_x : R.string.iqqi_preference_input_zoom_landscape_end_x), -1);
		mEndY = pre.getFloat(context.getString(portrait ? R.string.iqqi_preference_input_zoom_portrait_end_y : R.string.iqqi_preference_input_zoom_landscape_end_y), -1);
		// If any one value is missing or negative, all four are replaced, so a partial save never
		// mixes with defaults.
		if (mStarX < 0 || mStarY < 0 || mEndX < 0 || mEndY < 0) {
			mStarX = 0;
			mStarY = mBitmapHeight - mKeyboardHeight;
			mEndX = mBitmapWidth;
			mEndY = mBitmapHeight;
		}
		invalidate();
	}

	private RectF button(int i) {
		// Each button takes a third of the width, less 4 px on every side: at width 1080, button 1
		// spans 364 to 716. Height is three text sizes.
		float w = mBitmapWidth / 3f, h = mText.getTextSize() * 3;
		return new RectF(i * w + 4, 4, (i + 1) * w - 4, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Mask first, then the translucent fill, then the outline, so the outline stays on top.
		canvas.drawColor(Color.argb(120, 0, 0, 0));
		mFill.setColor(Color.argb(80, 255, 255, 255));
		canvas.drawRect(mStarX, mStarY, mEndX, mEndY, mFill);
		canvas.drawRect(mStarX, mStarY, mEndX, mEndY, mPaint);
		for (int i = 0; i < LABELS.length; i++) {
			RectF r = button(i);
			mFill.setColor(i == mPressed ? Color.rgb(120, 170, 255) : Color.rgb(230, 230, 230));
			canvas.drawRect(r, mFill);
			// The baseline is lowered by a third of the text size to centre the label roughly in
			// its box.
			canvas.drawText(LABELS[i], r.centerX(), r.centerY() + mText.getTextSize() / 3, mText);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mPressed = -1;
				for (int i = 0; i < LABELS.length; i++) {
					if (button(i).contains(x, y)) {
						mPressed = i;
					}
				}
				// Checked in priority order. With mStarY 1320, a down at y 1340 is within 40 px
				// and grabs the top edge, even though it is also inside the band. Without scaling,
				// only moving is possible.
				mMode = mPressed >= 0 ? 0 : (mScale && Math.abs(y - mStarY) < EDGE) ? 1
						: (mScale && Math.abs(y - mEndY) < EDGE) ? 2 : (y > mStarY && y < mEndY) ? 3 : 0;
				mLastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = y - mLastY;
				// A step that would make the band shorter than mMinHeight or push it off screen is
				// dropped whole, not clamped.
				if (mMode == 1 && mEndY - (mStarY + dy) >= mMinHeight && mStarY + dy >= 0) {
					mStarY += dy;
				} else if (mMode == 2 && (mEndY + dy) - mStarY >= mMinHeight && mEndY + dy <= mBitmapHeight) {
					mEndY += dy;
				} else if (mMode == 3 && mStarY + dy >= 0 && mEndY + dy <= mBitmapHeight) {
					mStarY += dy;
					mEndY += dy;
				}
				// Updated even after a dropped step, so movement made while blocked is not caught
				// up later.
				mLastY = y;
				break;
			case MotionEvent.ACTION_UP:
				int pressed = mPressed;
				mPressed = -1;
				// Fires only when released over the same button that was pressed, and only if a
				// listener is set.
				if (pressed >= 0 && button(pressed).contains(x, y) && mListeners[pressed] != null) {
					mListeners[pressed].click();
				}
				break;
		}
		// Redraws after every event, including ones that changed nothing.
		invalidate();
		return true;
	}
}
