/*
 * onCreate decodes and crops the image before showing anything, so a failed read finishes at once
 * without a screen. The crop is sized from SettingProvider's stored keyboard height for the chosen
 * orientation. Both the orientation and the saved file's path come from the same "mStyle" extra.
 * Every exit goes through finishWith, which always writes the cancel flag, so the settings screen
 * can tell a save from a cancel.
 */
package com.dalviria.iqqijni.thai.preference;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalviria.iqqijni.thai.R;

import iqt.iqqi.inputmethod.Resource.IQQIPathOperator;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Cuts the picked image (extra "mUri") to the keyboard's size for the orientation named by
 * "mStyle" (the portrait or landscape key) and shows it. OK saves it where SkinResource reads the
 * user image and selects the Image skin ("4"); Cancel, or an image that can't be read, raises
 * para_background_Mode_image_Cancel so that SettingActivity puts the old skin back.
 */
public class SplitImageActivity extends Activity {
	private static final String TAG = "SplitImageActivity";
	private Bitmap mImage;
	private String mStyle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getParcelableExtra("mUri");
		mStyle = getIntent().getStringExtra("mStyle");
		mImage = cut(uri);
		if (mImage == null) {
			finishWith(false);
			return;
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView preview = new ImageView(this);
		preview.setAdjustViewBounds(true);
		preview.setImageBitmap(mImage);
		layout.addView(preview);
		addButton(layout, android.R.string.ok, true);
		addButton(layout, android.R.string.cancel, false);
		setContentView(layout);
	}

	private void addButton(LinearLayout layout, int text, final boolean save) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// For Cancel, save is false and && short-circuits, so no file is written; OK
				// counts as saved only if compress succeeded.
				finishWith(save && save());
			}
		});
		layout.addView(button);
	}

	private boolean isLandscape() {
		// Any style other than the landscape key, including null, is treated as portrait.
		return getString(R.string.com_dalviria_iqqijni_key_background_image_landscape).equals(mStyle);
	}

	/** The centre of the image, scaled to cover the keyboard of that orientation. */
	private Bitmap cut(Uri uri) {
		Bitmap src = null;
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			src = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			iqlog.i(TAG, "cut() " + e);
		}
		if (src == null) {
			return null;
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The short and long sides are taken whatever the current rotation, so the crop matches
		// the requested orientation even when the device is turned the other way.
		int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
		int longSide = Math.max(dm.widthPixels, dm.heightPixels);
		SettingProvider setting = SettingProvider.getInstance(this);
		int w = isLandscape() ? longSide : shortSide;
		int h = isLandscape() ? shortSide * setting.getKeyboardHeightLandscape() / 100
				: longSide * setting.getKeyboardHeightPortrait() / 100;
		// The larger ratio makes the image cover both sides; for example, portrait on 1080x1920 at
		// 40% gives w 1080 and h 768, and a 2000x1000 source gives ratios 0.54 and 0.768, so it is
		// scaled to 1536x768.
		float scale = Math.max((float) w / src.getWidth(), (float) h / src.getHeight());
		Bitmap scaled = Bitmap.createScaledBitmap(src, Math.max(w, Math.round(src.getWidth() * scale)),
				Math.max(h, Math.round(src.getHeight() * scale)), true);
		// Crops the centre: in the example, the x offset is (1536 - 1080) / 2 = 228 and the y
		// offset is 0.
		return Bitmap.createBitmap(scaled, (scaled.getWidth() - w) / 2, (scaled.getHeight() - h) / 2, w, h);
	}

	private boolean save() {
		String path = new IQQIPathOperator().getFilePath(Environment.getExternalStorageDirectory().toString(),
				getString(R.string.com_dalviria_iqqijni_para_background_pathImage),
				getString(R.string.iqqi_preference_para_skin_backgroud), getPackageName(), mStyle);
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless and ignores the quality value; the result of compress decides
			// whether the save counts.
			return mImage.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			iqlog.i(TAG, "save() " + e);
			return false;
		}
	}

	private void finishWith(boolean saved) {
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		// Written on every exit: true after Cancel or a failed read or save, false after a
		// successful save.
		editor.putBoolean(getString(R.string.com_dalviria_iqqijni_para_background_Mode_image_Cancel), !saved);
		if (saved) {
			// Only a successful save switches the skin to the Image value.
			editor.putString(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect),
					getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_Image_value));
		}
		editor.commit();
		finish();
	}
}
