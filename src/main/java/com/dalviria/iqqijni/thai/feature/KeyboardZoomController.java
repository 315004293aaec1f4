/*
 * Lets the user drag out a custom keyboard area and saves it per screen orientation. The caller
 * sets the screen size with setmHeight and setmWidth and then calls setup. setup configures the
 * KeyboardZoom view and attaches three button listeners that share one preferences editor. OK
 * stores the rectangle and a height percentage, then closes the dialog and refreshes the keyboard.
 * Cancel only closes the dialog. Default resets the drawn rectangle to a full-width band at the
 * bottom of the screen.
 */
package com.dalviria.iqqijni.thai.feature;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.dalviria.iqqijni.thai.DialogController;
import com.dalviria.iqqijni.thai.R;
import com.dalviria.iqqijni.thai.feature.KeyboardZoom.OnButtonClickListener;
import com.dalviria.iqqijni.thai.preference.SettingProvider;

import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;

public class KeyboardZoomController {

	private Context mContext;
	private View mLayout;
	/**
	 * Zero until the setters run, so setup must come after setmHeight and setmWidth or the view
	 * gets a zero-sized bitmap.
	 */
	private int mHeight = 0;
	private int mWidth = 0;
	/**
	 * Holds a screen-height percentage from the settings first, then that percentage converted to
	 * pixels.
	 */
	private int mKeyboardHeight;

	public KeyboardZoomController(Context context, View layout) {
		this.mContext = context;
		this.mLayout = layout;
	}

	public void setup() {
		SharedPreferences pre = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		final SharedPreferences.Editor editor = pre.edit();
		final KeyboardZoom keyboardZoom = (KeyboardZoom) mLayout
				.findViewById(R.id.com_dalviria_iqqijni_mask_touch);

		// 設置背景及畫圖的bitmap提供給ui
		keyboardZoom.setBitmapHeight(mHeight);
		keyboardZoom.setBitmapWidth(mWidth);
		// 設置預設鍵盤高度比率給ui
		SettingProvider setting = SettingProvider.getInstance(mContext);
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mKeyboardHeight = setting.getKeyboardHeightDefaultPortrait();
		} else {
			mKeyboardHeight = setting.getKeyboardHeightDefaultLandscape();
		}
		// Converts the percentage to pixels, e.g. 40 on a 1920 px tall display gives 1920 * 0.40 =
		// 768.
		mKeyboardHeight = (int) (mContext.getResources().getDisplayMetrics().heightPixels * (mKeyboardHeight / 100.0f));

		keyboardZoom.setKeyboardHeight(mKeyboardHeight);

		keyboardZoom.setScale(true);
		keyboardZoom.setPaintWidth(7);
		keyboardZoom.setPaintColor(Color.BLUE);
		SettingProvider settings = SettingProvider.getInstance(mContext);
		keyboardZoom.setMinHeight(settings.getKeyboardZoomMinHeight());
		keyboardZoom.setOnCancelButtonClickListener(new OnButtonClickListener() {

			@Override
			public void click() {
				// DialogController for back
				DialogController.closeKeyboardZoom();
			}
		});

		keyboardZoom.setOnOKButtonClickListener(new OnButtonClickListener() {

			@Override
			public void click() {
				float strX = keyboardZoom.getStrX();
				float strY = keyboardZoom.getStrY();
				float endX = keyboardZoom.getEndX();
				float endY = keyboardZoom.getEndY();

				// The height is saved as a whole percentage of the display height, not in pixels.
				int height = computeKeyboardHeight(keyboardZoom.getStrY(),
						keyboardZoom.getEndY());

				// 原始鍵盤區域
				if (strX < 2 && Math.abs(endX - mWidth) < 2
						&& Math.abs(strY - (mHeight - mKeyboardHeight)) < 2
						&& Math.abs(endY - mHeight) < 2) {
					// A rectangle within 2 px of the default bottom band on every edge is saved as
					// all -1 rather than as coordinates.
					strX = -1;
					strY = -1;
					endX = -1;
					endY = -1;
				}

				// 依目前方向存放鍵盤座標
				if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					editor.putFloat(
							mContext.getString(R.string.iqqi_preference_input_zoom_portrait_start_x),
							strX);
					editor.putFloat(
							mContext.getString(R.string.iqqi_preference_input_zoom_portrait_start_y),
							strY);
					editor.putFloat(
							mContext.getString(R.string.iqqi_preference_input_zoom_portrait_end_x),
							endX);
					editor.putFloat(
							mContext.getString(R.string.iqqi_preference_input_zoom_portrait_end_y),
							endY);
					editor.putInt(
							mContext.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_portrait),
							height);

				} else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

					editor.putFloat(
							mContext.getString(R.string.iqqi_preference_input_zoom_landscape_start_x),
							strX);
					editor.putFloat(
							mContext.getString(R.string.iqqi_preference_input_zoom_landscape_start_y),
							strY);
					editor.putFloat(
							mContext.getString(R.string.iqqi_preference_input_zoom_landscape_end_x),
							endX);
					editor.putFloat(
							mContext.getString(R.string.iqqi_preference_input_zoom_landscape_end_y),
							endY);
					editor.putInt(
							mContext.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_landscape),
							height);

				}

				// commit writes synchronously, so the values are on disk before the dialog closes
				// and updateKeyboard runs.
				editor.commit();
				// DialogController for back
				DialogController.closeKeyboardZoom();
				// 更新鍵盤
				IMEServiceInfo.updateKeyboard();

			}
		});

		keyboardZoom.setOnDefaultlButtonClickListener(new OnButtonClickListener() {

			@Override
			public void click() {
				keyboardZoom.setmStarX(0);
				// Resets to the band the OK handler treats as default: full width, mKeyboardHeight
				// tall, flush with the bottom.
				keyboardZoom.setmStarY(mHeight - mKeyboardHeight);
				keyboardZoom.setmEndX(mWidth);
				keyboardZoom.setmEndY(mHeight);
				// postInvalidate queues a redraw of the view with the reset rectangle.
				keyboardZoom.postInvalidate();
			}
		});

		keyboardZoom.onBindSetting(mContext);
	}

	/**
	 * Returns the span between the two y values as a truncated percentage of the display height.
	 * Example: y values 1000 and 1800 on 1920 px give 800 / 1920 * 100 = 41. The order of the
	 * arguments does not matter because of abs.
	 */
	private int computeKeyboardHeight(float StarY, float EndY) {
		float ScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
		// The difference is cast to int before abs, so fractional pixels are dropped first.
		float CustomHeight = Math.abs((int) (StarY - EndY));
		return (int) ((CustomHeight / ScreenHeight) * 100);
	}

	public void setmHeight(int h) {
		mHeight = h;
	}

	public void setmWidth(int w) {
		mWidth = w;
	}

}
