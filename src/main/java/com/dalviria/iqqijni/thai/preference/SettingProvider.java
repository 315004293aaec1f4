/*
 * Each getter resolves its key through a string resource and reads the default shared preferences
 * on every call, falling back to a fixed default. Nothing is cached, so a change shows up on the
 * next call. Keyboard heights are stored as percentages of the display height, and the pixel
 * helpers convert them with the current display metrics and orientation. The candidate bar and
 * image button heights are derived from that keyboard height. getHashMap snapshots every value as
 * a string in one map.
 */
package com.dalviria.iqqijni.thai.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.dalviria.iqqijni.thai.R;
import com.dalviria.iqqijni.thai.globalconfig.DevelopConfig;
import com.dalviria.iqqijni.thai.globalconfig.GlobalConfig;

import java.util.HashMap;

/**
 * Reads the user settings from the default shared preferences. Every getter returns the stored
 * value or the GlobalConfig/DevelopConfig default. getHashMap gives all of them as text, keyed by
 * the preference keys, for IMEController.updateSettings.
 */
public class SettingProvider {

	/**
	 * Holds one instance at a time; a call with a different application context replaces it.
	 */
	private static SettingProvider mInstance;
	private Context mContext;

	private SettingProvider(Context context) {
		mContext = context;
	}

	/** One instance per application context. */
	public static synchronized SettingProvider getInstance(Context context) {
		// Keeps the application context when there is one, so the singleton does not hold on to an
		// Activity; otherwise it keeps the given context itself.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Compared by identity; within one process the application context stays the same, so the
		// same instance comes back.
		if (mInstance == null || mInstance.mContext != app) {
			mInstance = new SettingProvider(app);
		}
		return mInstance;
	}

	private SharedPreferences pref() {
		return PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	/**
	 * Preference keys are string resources, so the key is the resource text, not its id.
	 */
	private String key(int id) {
		return mContext.getString(id);
	}

	private boolean getBoolean(int id, boolean def) {
		return pref().getBoolean(key(id), def);
	}

	private String getString(int id, String def) {
		return pref().getString(key(id), def);
	}

	public String getSkinValue() {
		return getString(R.string.com_dalviria_iqqijni_key_key_skin_effect, GlobalConfig.SKIN_DEFAULT);
	}

	public String getKeySoundStyle() {
		return getString(R.string.com_dalviria_iqqijni_key_key_sounds_effect, GlobalConfig.KEYSOUND_DEFAULT);
	}

	public String getCandidateWordScale() {
		return getString(R.string.com_dalviria_iqqijni_key_candidateview_word_size, GlobalConfig.CANDIDATAVIEW_WORD_SIZE_DEFAULT);
	}

	public boolean isKeyVibrateEnabled() {
		return getBoolean(R.string.com_dalviria_iqqijni_key_key_vibrate_effect, GlobalConfig.KEYVIBRATE_DEFAULT);
	}

	public boolean isKeyPreviewEnabled() {
		return getBoolean(R.string.com_dalviria_iqqijni_key_key_preview_effect, GlobalConfig.KEYPREVIEW_DEFAULT);
	}

	public boolean is2DCandidateListEnabled() {
		return getBoolean(R.string.com_dalviria_iqqijni_key_2d_candidate, GlobalConfig.SHOW_2D_CANDIDATE_TEXT_DEFAULT);
	}

	public boolean isAutoCapsOnFirstLetter() {
		return getBoolean(R.string.com_dalviria_iqqijni_key_autocaps_on_first_letter, GlobalConfig.AUTOCAPS_ON_FIRST_LETTER_DEFAULT);
	}

	public boolean isAutoSpaceEnabled() {
		return getBoolean(R.string.com_dalviria_iqqijni_key_autospace, GlobalConfig.AUTO_SPACE_DEFAULT);
	}

	private int screenSize() {
		// Masking keeps only the size bits of screenLayout, so the switches below match the
		// SCREENLAYOUT_SIZE_* constants whatever the other layout flags are.
		return mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	/** Default keyboard height in percent of the display height, by screen size. */
	public int getKeyboardHeightDefaultPortrait() {
		switch (screenSize()) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL: return DevelopConfig.KEYBOARD_HEIGHT_SMALL_PORTRAIT;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL: return DevelopConfig.KEYBOARD_HEIGHT_NORMAL_PORTRAIT;
		case Configuration.SCREENLAYOUT_SIZE_LARGE: return DevelopConfig.KEYBOARD_HEIGHT_LARGE_PORTRAIT;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE: return DevelopConfig.KEYBOARD_HEIGHT_XLARGE_PORTRAIT;
		// Covers SCREENLAYOUT_SIZE_UNDEFINED and any other size value.
		default: return DevelopConfig.KEYBOARD_HEIGHT_UNDEFINED_PORTRAIT;
		}
	}

	public int getKeyboardHeightDefaultLandscape() {
		switch (screenSize()) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL: return DevelopConfig.KEYBOARD_HEIGHT_SMALL_LANDSCAPE;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL: return DevelopConfig.KEYBOARD_HEIGHT_NORMAL_LANDSCAPE;
		case Configuration.SCREENLAYOUT_SIZE_LARGE: return DevelopConfig.KEYBOARD_HEIGHT_LARGE_LANDSCAPE;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE: return DevelopConfig.KEYBOARD_HEIGHT_XLARGE_LANDSCAPE;
		default: return DevelopConfig.KEYBOARD_HEIGHT_UNDEFINED_LANDSCAPE;
		}
	}

	public int getKeyboardHeightPortrait() {
		// Stored as an int percentage; with nothing stored, the screen-size default applies.
		return pref().getInt(key(R.string.com_dalviria_iqqijni_para_keyboard_height_portrait), getKeyboardHeightDefaultPortrait());
	}

	public int getKeyboardHeightLandscape() {
		return pref().getInt(key(R.string.com_dalviria_iqqijni_para_keyboard_height_landscape), getKeyboardHeightDefaultLandscape());
	}

	private boolean isPortrait() {
		// Anything that is not landscape, including an undefined orientation, counts as portrait.
		return mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	/** Smallest keyboard height of the zoom, in pixels of the current orientation. */
	public int getKeyboardZoomMinHeight() {
		int min = isPortrait() ? DevelopConfig.KEYBOARD_HEIGHT_MIN : DevelopConfig.KEYBOARD_HEIGHT_LANDSCAPE_MIN;
		// Integer arithmetic, multiplying before dividing: with heightPixels 1920 and a minimum of
		// 30, the result is 1920 * 30 / 100 = 576 pixels.
		return mContext.getResources().getDisplayMetrics().heightPixels * min / 100;
	}

	/**
	 * Candidate bar height in pixels: the height of one of the keyboard's five key rows, times the
	 * DevelopConfig candidate factor of the orientation.
	 */
	public int getCandidateViewHeight() {
		int percent = isPortrait() ? getKeyboardHeightPortrait() : getKeyboardHeightLandscape();
		double factor = isPortrait() ? DevelopConfig.NORMAL_CANDIDATE_VIEW__HEIGHT_PORTRAIT : DevelopConfig.NORMAL_CANDIDATE_VIEW__HEIGHT_LANDSCAPE;
		int keyboard = mContext.getResources().getDisplayMetrics().heightPixels * percent / 100;
		// keyboard / 5 is an integer division done before the factor: at 1920 pixels and 40%, the
		// keyboard is 768 and one row is 153 (not 153.6); a factor of 0.8 then gives 122.4,
		// truncated to 122.
		return (int) (keyboard / 5 * factor);
	}

	/** Height in pixels of the image buttons of the phrase editor: the candidate bar height. */
	public int getImageButton() {
		return getCandidateViewHeight();
	}

	public HashMap<String, String> getHashMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(key(R.string.com_dalviria_iqqijni_key_key_skin_effect), getSkinValue());
		map.put(key(R.string.com_dalviria_iqqijni_key_key_sounds_effect), getKeySoundStyle());
		map.put(key(R.string.com_dalviria_iqqijni_key_key_vibrate_effect), String.valueOf(isKeyVibrateEnabled()));
		map.put(key(R.string.com_dalviria_iqqijni_key_key_preview_effect), String.valueOf(isKeyPreviewEnabled()));
		map.put(key(R.string.com_dalviria_iqqijni_key_autocaps_on_first_letter), String.valueOf(isAutoCapsOnFirstLetter()));
		map.put(key(R.string.com_dalviria_iqqijni_key_autospace), String.valueOf(isAutoSpaceEnabled()));
		// These two keys have no dedicated getter; "0" is used when they are unset.
		map.put(key(R.string.com_dalviria_iqqijni_key_composing_buffer_mode), getString(R.string.com_dalviria_iqqijni_key_composing_buffer_mode, "0"));
		map.put(key(R.string.com_dalviria_iqqijni_key_candidate_showing_select), getString(R.string.com_dalviria_iqqijni_key_candidate_showing_select, "0"));
		// Keys without a getter default to false here.
		map.put(key(R.string.com_dalviria_iqqijni_key_slid), String.valueOf(getBoolean(R.string.com_dalviria_iqqijni_key_slid, false)));
		map.put(key(R.string.com_dalviria_iqqijni_key_candidate_ct2cs), String.valueOf(getBoolean(R.string.com_dalviria_iqqijni_key_candidate_ct2cs, false)));
		map.put(key(R.string.com_dalviria_iqqijni_key_2d_candidate), String.valueOf(is2DCandidateListEnabled()));
		map.put(key(R.string.com_dalviria_iqqijni_key_key_text_shadow), String.valueOf(getBoolean(R.string.com_dalviria_iqqijni_key_key_text_shadow, false)));
		map.put(key(R.string.com_dalviria_iqqijni_key_key_popupwindow), String.valueOf(getBoolean(R.string.com_dalviria_iqqijni_key_key_popupwindow, false)));
		map.put(key(R.string.com_dalviria_iqqijni_key_key_hackathon), String.valueOf(getBoolean(R.string.com_dalviria_iqqijni_key_key_hackathon, false)));
		map.put(key(R.string.com_dalviria_iqqijni_key_candidateview_word_size), getCandidateWordScale());
		String candidateHeight = String.valueOf(getCandidateViewHeight());
		map.put(key(R.string.com_dalviria_iqqijni_para_candidateview_height), candidateHeight);
		// The same candidate height is published under a literal key as well as its resource key,
		// so readers of either find it.
		map.put("candidate_view_default_height", candidateHeight);
		map.put(key(R.string.iqqi_preference_dialog_imagebutton_height), String.valueOf(getImageButton()));
		map.put(key(R.string.com_dalviria_iqqijni_para_keyboard_height_portrait), String.valueOf(getKeyboardHeightPortrait()));
		map.put(key(R.string.com_dalviria_iqqijni_para_keyboard_height_landscape), String.valueOf(getKeyboardHeightLandscape()));
		// Each call computes the values fresh into a new map; later preference changes do not
		// reach a map already returned.
		return map;
	}
}
