/*
 * Call order matters. setLineColor must come before onCreate, because the line colour is copied
 * into the view there. onCreate must come before setOnCancelListener, show, dismiss,
 * getColorPickerDialog or getCurrentColor, which all use the dialog and view it builds. The colour
 * lives only in the inner view until OK passes it on.
 */
package preference.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * Builds the colour picker dialog of the "Color" skin (onCreate), the caller then shows it. The
 * picker is a hue band across, from white at the top to black at the bottom, over a swatch of the
 * chosen colour. OK hands the colour to the listener; Cancel and back cancel the dialog.
 */
public class BackgroundColorPickerDialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private Context mContext;
	private int mInitialColor;
	private String mTitle;
	private OnColorChangedListener mListener;
	private int mLineColor = Color.WHITE;
	private ColorView mColorView;
	private AlertDialog mDialog;

	public BackgroundColorPickerDialog(Context context, int initialColor, String title, OnColorChangedListener listener) {
		mContext = context;
		mInitialColor = initialColor;
		mTitle = title;
		mListener = listener;
	}

	public void setLineColor(int color) {
		mLineColor = color;
	}

	public void onCreate() {
		mColorView = new ColorView(mContext, mInitialColor, mLineColor);
		mDialog = new AlertDialog.Builder(mContext).setTitle(mTitle).setView(mColorView)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Reads the colour at the moment OK is pressed; the listener must be set.
						mListener.colorChanged(mColorView.getColor());
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Calls cancel rather than dismiss, so the cancel listener runs just as it
						// does for back.
						dialog.cancel();
					}
				}).create();
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		mDialog.setOnCancelListener(listener);
	}

	public Dialog getColorPickerDialog() {
		return mDialog;
	}

	public int getCurrentColor() {
		return mColorView.getColor();
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	/** The hue/brightness field with the swatch of the current colour below it. */
	private static class ColorView extends View {
		private int mColor;
		private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private int mLine;

		public ColorView(Context context, int color, int lineColor) {
			super(context);
			mColor = color;
			mLine = lineColor;
		}

		public int getColor() {
			return mColor;
		}

		private int fieldHeight() {
			// The top three quarters pick the colour and the bottom quarter shows it. For example,
			// a 400 px view has its field at 0–300 and the swatch at 300–400.
			return getHeight() * 3 / 4;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			float d = getResources().getDisplayMetrics().density;
			// Asks for 280 by 200 dp, which is 560 by 400 px at density 2; resolveSize lets the
			// parent's limits win.
			setMeasuredDimension(resolveSize((int) (280 * d), widthMeasureSpec), resolveSize((int) (200 * d), heightMeasureSpec));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int w = getWidth(), h = fieldHeight();
			int[] hues = new int[7];
			for (int i = 0; i < 7; i++) {
				// Seven stops at hues 0, 60 … 360, so the band runs from red back to red across
				// the width.
				hues[i] = Color.HSVToColor(new float[] { i * 60f, 1f, 1f });
			}
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setShader(new LinearGradient(0, 0, w, 0, hues, null, Shader.TileMode.CLAMP));
			canvas.drawRect(0, 0, w, h, mPaint);
			// Drawn over the hue band: white fades out toward the middle, and black fades in below
			// it.
			mPaint.setShader(new LinearGradient(0, 0, 0, h, new int[] { Color.WHITE, Color.TRANSPARENT, Color.BLACK }, null, Shader.TileMode.CLAMP));
			canvas.drawRect(0, 0, w, h, mPaint);
			mPaint.setShader(null);
			mPaint.setColor(mColor);
			canvas.drawRect(0, h, w, getHeight(), mPaint);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(3);
			mPaint.setColor(mLine);
			// Inset by 1 px so the 3 px border stays inside the view.
			canvas.drawRect(1, h, w - 1, getHeight() - 1, mPaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float h = fieldHeight();
			if (event.getY() < h) {
				// x maps linearly to hue, clamped to 0–359; x 180 in a 360 px wide view gives 180.
				float hue = Math.max(0f, Math.min(359f, event.getX() * 360f / getWidth()));
				// Fraction of the way down the field; a touch above the view counts as the top.
				float t = Math.max(0f, event.getY() / h);
				// The upper half raises saturation from white to the pure hue, and the lower half
				// lowers brightness to black. For example, t 0.25 gives saturation 0.5, and t 0.75
				// gives brightness 0.5.
				mColor = (t < 0.5f) ? Color.HSVToColor(new float[] { hue, t * 2, 1f })
						: Color.HSVToColor(new float[] { hue, 1f, 2f - t * 2 });
				invalidate();
			}
			// Every touch is consumed, swatch touches included, so move events keep arriving
			// during a drag.
			return true;
		}
	}
}
