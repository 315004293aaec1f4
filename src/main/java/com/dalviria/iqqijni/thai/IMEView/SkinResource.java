/*
 * Picks the keyboard skin named by CommonConfig.KEYBOARD_SKIN_VALUE and keeps what it yields in
 * static fields: a key background, a text color, a keyboard background and whether candidate-bar
 * icons use the white set. Building an instance fills these fields, tells IMECommonOperator the
 * chosen backgrounds, and then builds a table from candidate-bar button string ids to icon
 * drawables. Views then read the results through the static getters with no instance, so a getter
 * called before the first construction sees default or null state. For image backgrounds,
 * getSpecialBackaground measures the image, decodes it, and cuts out the band that matches one
 * part of the input view.
 */
package com.dalviria.iqqijni.thai.IMEView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.dalviria.iqqijni.thai.R;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IQQIPathOperator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class SkinResource {
	/**
	 * Static, so every newly built SkinResource replaces the context that the static getters and
	 * bitmap helpers use to reach resources and display metrics.
	 */
	private static Context mContext;
	/**
	 * Maps a candidate-bar button's string resource id to its icon drawable id. It stays null
	 * until the first constructor call, and getFunctionButtonIcon dereferences it without a null
	 * check.
	 */
	private static HashMap<Integer,Integer> mFunctionButtons;
	/**
	 * Holds one of three kinds of value: an Integer resource id (xml, drawable or color), an
	 * Integer ARGB color for USER_COLOR, or a String file path for a user image that exists. The
	 * getters below pick their branch with instanceof on this field.
	 */
	private static Object mKeyboardBackgroundResource;
	private static int mTextColor = 0;
	private static int mKeyBackgroundResource = 0;
	private static boolean mCandidateIconWhite = false;
	/**
	 * Order matters: initSkinStyle must run first because initFunctionButtonStyle reads the
	 * mCandidateIconWhite it sets.
	 */
	public SkinResource(Context context){
		mContext = context;
		initSkinStyle();
		initFunctionButtonStyle();
	}
	/**
	 * Each case sets the icon shade, the key background, the text color and the keyboard
	 * background for one skin. Some themed skins choose a landscape or portrait drawable from the
	 * orientation in effect at construction, so a rotation needs a new instance to change the
	 * image.
	 */
	private void initSkinStyle() {
		// Enum.valueOf throws IllegalArgumentException when the configured string names no
		// constant, and NullPointerException when it is null. The default branch only catches
		// constants that have no case of their own.
		switch (CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE)){
		case BLACK:
			mCandidateIconWhite = true;
			mKeyBackgroundResource = R.xml.iqqi_btn_keybackground; 
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
    		mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_black;    
    		break;    	
    	case GRAY:
    		mCandidateIconWhite = true;
    		mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_gray; 
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
    		mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_gray;    	
    		break;
    	case PINK:
    		mCandidateIconWhite = false;
    		mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_pink; 
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
    		mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_pink;  	
    		break;
    	case BLUE:
    		mCandidateIconWhite = false;
    		mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_blue; 
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
    		mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_blue;  	
    		break;
    	case USER_IMAGE:
    		mCandidateIconWhite = true;
    		mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_transparent_shadow;
    		mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
    		// This string is only the base that IQQIPathOperator.getFilePath combines with
    		// external storage, the preference folder name, the package name and the image key for
    		// the current orientation.
    		String filePath = mContext.getString(R.string.com_dalviria_iqqijni_para_background_pathImage);
    		IQQIPathOperator path = new IQQIPathOperator();
    		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { 
    			filePath = path.getFilePath(Environment.getExternalStorageDirectory().toString(),filePath,
    	    			mContext.getString( R.string.iqqi_preference_para_skin_backgroud),
    	    			mContext.getPackageName(), mContext.getString( R.string.com_dalviria_iqqijni_key_background_image_landscape));  //橫的    				
    		} else {
    			filePath = path.getFilePath(Environment.getExternalStorageDirectory().toString(),filePath,
    	    			mContext.getString( R.string.iqqi_preference_para_skin_backgroud),
    	    			mContext.getPackageName(), mContext.getString( R.string.com_dalviria_iqqijni_key_background_image_portrait)); //直
    		}
    		File file = new File(filePath); 
    	    // When the image is present, the String path is stored, so getSpecialBackaground will
    	    // cut bands from the file. Its whole image is also handed to IMECommonOperator as a
    	    // Drawable.
    	    if (file.exists()) {
    	    	mKeyboardBackgroundResource = filePath.toString();
    	    	Drawable drawable = Drawable.createFromPath(filePath.toString());
    	    	IMECommonOperator.setSkinSpecialBackgroundResource(drawable);
    	    } else {
    	    	// When the image file is absent, the skin falls back to a bundled drawable, so the
    	    	// field holds an Integer id and not a path.
    	    	mKeyboardBackgroundResource = R.drawable.iqqi_special_topic_going_landscape;
    	    }
    		break;
    	case USER_COLOR:
    		mCandidateIconWhite = true;
    		mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_transparent_gray;
    		mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
    		// Stores the color value itself, taken from default shared preferences, or Color.WHITE
    		// when the key is unset. It is not a resource id, even though it has the same Integer
    		// type as the other backgrounds.
    		int backgroundColor =  PreferenceManager.getDefaultSharedPreferences(mContext).getInt(
    				mContext.getString(R.string.com_dalviria_iqqijni_key_background_color), Color.WHITE);
    		mKeyboardBackgroundResource = backgroundColor;
    		break;
    	case SPCEIAL_TOPIC:
    		mCandidateIconWhite = true;
    		mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_transparent_shadow;
    		mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
    		mKeyboardBackgroundResource = R.drawable.iqqi_special_topic_going_portrait;
    		break;
    	case YELLOW: 
    		mCandidateIconWhite = true;
    		mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_yellow; 
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
    		mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_yellow;
    		break;
    	case AWFUL:
    		mCandidateIconWhite = true;
    		mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_halloween; 
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
    		mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_awful;
    		break;
    	case HALLOWEEN:
    		mCandidateIconWhite = true;
    		mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_transparent_shadow; 
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
			if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { 
				mKeyboardBackgroundResource = R.drawable.iqqi_special_topic_halloween_landscape;
    		} else {
    			mKeyboardBackgroundResource = R.drawable.iqqi_special_topic_halloween_portrait;
    		}
			break;
    	case TAIPEI_101:  
    		mCandidateIconWhite = true;
    		mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_transparent_shadow;
    		mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
    		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { 
    			mKeyboardBackgroundResource = R.drawable.iqqi_special_topic_taipei_landscape;
    		} else {
    			mKeyboardBackgroundResource = R.drawable.iqqi_special_topic_taipei_portrait;
    		}
    		break;
    	case PURPLE:
    		mCandidateIconWhite = false;
    		mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_purple; 
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
    		mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_purple;
    		break;
    	case XIAOMI:
    		mCandidateIconWhite = false;
    		mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_xiaomi; 
    		mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_xiaomi_key_text_color);
    		mKeyboardBackgroundResource = R.drawable.iqqi_candidate_bar_background_xiaomi;
    		break;
    	case ROYAL_BLUE:
    		mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_royalblue;
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
    		mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_gray;
    		break;
    	case COWBOY:
    		mCandidateIconWhite = true;
    		mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_cowboy; 
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
    		mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_cowboy;
    		break;
    	case MIDDLE_EASTERN:  
    		mCandidateIconWhite = true;
    		mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_transparent_shadow; 
    		mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
    		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { 
    			mKeyboardBackgroundResource = R.drawable.iqqi_special_topic_middle_eastern_landscape;
    		} else {
    			mKeyboardBackgroundResource = R.drawable.iqqi_special_topic_middle_eastern_portrait; 
    		}	
    		break;
    	case ANDROID_L: 
    		mCandidateIconWhite = true;
    		mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_android_l; 
    		mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
    		mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_androidl;	
    		break;
    	case XMAS: 
    		mCandidateIconWhite = true;
    		mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_transparent_shadow; 
    		mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color); 
    		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { 
    			mKeyboardBackgroundResource = R.drawable.iqqi_special_topic_xmas_landscape;
    		} else {
    			mKeyboardBackgroundResource = R.drawable.iqqi_special_topic_xmas_portrait; 
    		}
    		break;
    	case LENOVO:
    		mCandidateIconWhite = true;
    		mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_lenovo;
    		mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_lenovo_key_text_color);
    		mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_gray;	
    		break;
    	case HACKATHON:
    		mCandidateIconWhite = true;
    		mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_hackathon;
    		mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
    		// Here the background is a color resource id, not a drawable or xml id.
    		mKeyboardBackgroundResource = R.color.iqqi_skin_background_hackathon_function;
    		break;
    	case DEJAVU:
    		mCandidateIconWhite = true;
    		mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_dejavu;
    		mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
    		mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_dejavu;	
    		break;
    	case DREAMPINK:
    		mCandidateIconWhite = true;
    		mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_transparent_gray; 
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
    		mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_dreampink;  
    		break;
    	case LIGHTNINGPURPLE:
    		mCandidateIconWhite = true;
    		mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_transparent_gray; 
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
    		mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_lightningpurple;
    		break;
    	case SEABLUE:
    		mCandidateIconWhite = true;
    		mKeyBackgroundResource = R.xml.iqqi_btn_keybackground_transparent_white; 
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
    		mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_seablue;
    		break;
		default:
			mCandidateIconWhite = true;
			mKeyBackgroundResource = R.xml.iqqi_btn_keybackground; 
			mTextColor = mContext.getResources().getColor(R.color.iqqi_keyboard_key_text_color);
    		mKeyboardBackgroundResource = R.xml.iqqi_btn_keyboardbackground_black;  
			break;		
    	}
		// The cast succeeds for every Integer, including the raw color from USER_COLOR. A String
		// path throws ClassCastException, so no background id is sent for it; the image path was
		// already handed over as a Drawable above.
		try {
			IMECommonOperator.setSkinBackgroundResource((Integer) mKeyboardBackgroundResource);
		} catch (ClassCastException ex) {
			// background is an image path, not a resource id
		}
		// The key background is always an xml id, so it is forwarded without a type check.
		IMECommonOperator.setSkinKeyBackgroundResource(mKeyBackgroundResource);
	}

	/**
	 * Rebuilds the icon table from scratch. Icons that do not depend on the shade are added first,
	 * the shade-dependent set comes next, and customerIcon runs last so its entries override
	 * earlier ones.
	 */
	@SuppressLint("UseSparseArrays")
	private void initFunctionButtonStyle() {
		if(mFunctionButtons==null){
			mFunctionButtons = new HashMap<Integer, Integer>();
		}
		// The map is reused across constructions, so clearing it drops icons from the previous
		// skin or flags. For example, a handwriting entry added earlier would otherwise outlive a
		// flag change that now leaves it out.
		mFunctionButtons.clear();
		mFunctionButtons.put(R.string.iqqi_btn_candidateview_separate, R.drawable.iqqi_btn_lenovo_separate);
		mFunctionButtons.put(R.string.iqqi_btn_candidateview_ahah, R.drawable.iqqi_btn_hackathon_candidateview_icon);
		mFunctionButtons.put(R.string.iqqi_btn_candidateview_fabulaz, R.drawable.iqqi_btn_candidateview_fabulaz);
		mFunctionButtons.put(R.string.iqqi_btn_candidateview_two_ime_toggle, R.drawable.iqqi_btn_candidateview_mic_white);
		
		// A true shade puts the white icon variants in the map and false puts the dark ones. Both
		// branches fill the same keys, apart from the flag-gated handwriting entry.
		if(mCandidateIconWhite){
			// With this flag set, no handwriting entry is added, so getFunctionButtonIcon returns
			// 0 for that button.
			if(!CommonConfig.SUPPORT_PANASONIC_AIR)
				mFunctionButtons.put(R.string.iqqi_btn_candidateview_handwriting, R.drawable.iqqi_btn_candidateview_handwriting_white);
			// The trad button shows the simplified icon when output converts traditional to
			// simplified, and the traditional icon otherwise.
			if (CommonConfig.CANDIDATE_TC_TO_SC_OUTPUT) {
				mFunctionButtons.put(R.string.iqqi_btn_candidateview_trad, R.drawable.iqqi_btn_candidateview_simple_white);	
			} else {
				mFunctionButtons.put(R.string.iqqi_btn_candidateview_trad, R.drawable.iqqi_btn_candidateview_trad_white);
			}
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_mic, R.drawable.iqqi_btn_candidateview_mic_white);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_clipboard, R.drawable.iqqi_btn_candidateview_clipboard_white);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_symbol, R.drawable.iqqi_btn_candidateview_symbol_white);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_phrase, R.drawable.iqqi_btn_candidateview_phrase_white);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_skin, R.drawable.iqqi_btn_candidateview_skin_white);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_zoom, R.drawable.iqqi_btn_candidateview_keyboard_zoom_white);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_simple_zoom, R.drawable.iqqi_btn_candidateview_keyboard_simple_zoom_white);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_setting, R.drawable.iqqi_btn_candidateview_setting_white);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_fifa_webview, R.drawable.iqqi_btn_candidateview_football_white);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_imeSwitch, R.drawable.iqqi_btn_candidateview_ime_change_white);
		}else{
			if(!CommonConfig.SUPPORT_PANASONIC_AIR)
				mFunctionButtons.put(R.string.iqqi_btn_candidateview_handwriting, R.drawable.iqqi_btn_candidateview_handwriting_black);
			if (CommonConfig.CANDIDATE_TC_TO_SC_OUTPUT) {
				mFunctionButtons.put(R.string.iqqi_btn_candidateview_trad, R.drawable.iqqi_btn_candidateview_simple);	
			} else { 
				mFunctionButtons.put(R.string.iqqi_btn_candidateview_trad, R.drawable.iqqi_btn_candidateview_trad);
			}
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_mic, R.drawable.iqqi_btn_candidateview_mic);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_clipboard, R.drawable.iqqi_btn_candidateview_clipboard);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_symbol, R.drawable.iqqi_btn_candidateview_symbol);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_phrase, R.drawable.iqqi_btn_candidateview_phrase);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_skin, R.drawable.iqqi_btn_candidateview_skin);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_zoom, R.drawable.iqqi_btn_candidateview_keyboard_zoom);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_simple_zoom, R.drawable.iqqi_btn_candidateview_keyboard_simple_zoom);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_setting, R.drawable.iqqi_btn_candidateview_setting);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_fifa_webview, R.drawable.iqqi_btn_candidateview_football);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_imeSwitch ,R.drawable.iqqi_btn_candidateview_ime_change);
		}	
		customerIcon();
	}
	/**
	 * Only when the customer flag is set does it overwrite six existing keys with the customer's
	 * icons, and these replace white or dark entries alike. It adds no new key, because separate
	 * is already mapped to the same drawable.
	 */
	private void customerIcon() {
		
		if(CommonConfig.SUPPORT_LENOVO){
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_symbol, R.drawable.iqqi_btn_lenovo_symbol);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_phrase, R.drawable.iqqi_btn_lenovo_phrase);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_setting, R.drawable.iqqi_btn_lenovo_setting);
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_separate, R.drawable.iqqi_btn_lenovo_separate);
			if (CommonConfig.CANDIDATE_TC_TO_SC_OUTPUT) {
				mFunctionButtons.put(R.string.iqqi_btn_candidateview_trad, R.drawable.iqqi_btn_lenovo_candidateview_simple);
			} else {
				mFunctionButtons.put(R.string.iqqi_btn_candidateview_trad, R.drawable.iqqi_btn_lenovo_candidateview_trad);
			}
			mFunctionButtons.put(R.string.iqqi_btn_candidateview_zoom, R.drawable.iqqi_btn_lenovo_keyboard_zoom);
		}
	}
	/**
	 * Returns 0 for any id not in the table, which callers can treat as "no icon". A lookup before
	 * any SkinResource is built throws NullPointerException, because the map is still null.
	 */
	public static int getFunctionButtonIcon(int id){
		if(mFunctionButtons.containsKey(id)){
			// The trad entry is refreshed before the read, so a change to
			// CANDIDATE_TC_TO_SC_OUTPUT after construction shows up on the next lookup without
			// rebuilding the table.
			updateIcon(id);
			return mFunctionButtons.get(id);
		}
		return 0;
	}
	/**
	 * Only the trad id is refreshed. It applies the same precedence as construction: the customer
	 * flag first, then the white or dark shade, then the conversion direction. Every other id
	 * falls to default and keeps its stored icon.
	 */
	private static void updateIcon(int id) {
		switch (id) {
		case R.string.iqqi_btn_candidateview_trad:
			if(CommonConfig.SUPPORT_LENOVO){
				if (CommonConfig.CANDIDATE_TC_TO_SC_OUTPUT) {
					mFunctionButtons.put(R.string.iqqi_btn_candidateview_trad, R.drawable.iqqi_btn_lenovo_candidateview_simple);
				} else {
					mFunctionButtons.put(R.string.iqqi_btn_candidateview_trad, R.drawable.iqqi_btn_lenovo_candidateview_trad);
				}
			}else{
				if(mCandidateIconWhite){
					if (CommonConfig.CANDIDATE_TC_TO_SC_OUTPUT) {
						mFunctionButtons.put(R.string.iqqi_btn_candidateview_trad, R.drawable.iqqi_btn_candidateview_simple_white);
					} else {
						mFunctionButtons.put(R.string.iqqi_btn_candidateview_trad, R.drawable.iqqi_btn_candidateview_trad_white);
					}
				}else{
					if (CommonConfig.CANDIDATE_TC_TO_SC_OUTPUT) {
						mFunctionButtons.put(R.string.iqqi_btn_candidateview_trad, R.drawable.iqqi_btn_candidateview_simple);
					} else {
						mFunctionButtons.put(R.string.iqqi_btn_candidateview_trad, R.drawable.iqqi_btn_candidateview_trad);
					}
				}
			}
			break;

		default:
			break;
		}
	}
	/**
	 * A String value is read as a file path and an Integer as a raw resource to decode. Any other
	 * value, including null before construction, returns null.
	 */
	public static Drawable getSpecialBackaground(int part){ 
		if(mKeyboardBackgroundResource instanceof String){ 
		    return cutBitmap(readSDKDrawable((String)mKeyboardBackgroundResource), part);
		}else if(mKeyboardBackgroundResource instanceof Integer){
			return cutBitmap(readResDrawable((Integer) mKeyboardBackgroundResource), part);
		}else{
			return null;
		}
	}
	
	/**
	 * Returns 0 when the background is a String path, so callers get either a usable Integer or 0
	 * and never the path.
	 */
	public static Integer getNomalBackaground(){ 
		return (mKeyboardBackgroundResource instanceof Integer)?(Integer)mKeyboardBackgroundResource:0;
	}
	
	/**
	 * Gives the same result as getNomalBackaground. For USER_COLOR the Integer returned is the
	 * ARGB color, not a resource id.
	 */
	public static Integer getColorBackaground(){ 
		return (mKeyboardBackgroundResource instanceof Integer)?(Integer)mKeyboardBackgroundResource:0;
	}

	public static int getTextColor(){
		return mTextColor;
	}
	public static int getKeyBackgroundResource(){
		return mKeyBackgroundResource;
	}
	public static boolean isCandidateIconWhite(){
		return mCandidateIconWhite;
	}
	
	/**
	 * Cuts one horizontal band out of the background image and scales it to the screen width and
	 * the combined candidate plus keyboard height. The band is chosen by part: 1 is the
	 * candidate strip, 2 is the top 80% of the keyboard area, 3 is the bottom 20%, and any other
	 * value is everything below the candidate strip.
	 */
	private static Drawable cutBitmap(DrawableInfo drawaleInfo, int part) {     	
		    	// These are the source dimensions measured by the bounds-only pass in
		    	// readResDrawable or readSDKDrawable, before any pixels were decoded.
		    	int width = drawaleInfo.opt.outWidth;
		    	int height = drawaleInfo.opt.outHeight;
		    	// The bands follow the on-screen layout. For example, CANDIDATE_HEIGHT 100 and
		    	// KEYBOARD_HEIGHT 400 give a total of 500, so the candidate share is 0.2, the
		    	// upper keyboard share 0.64 and the lower 0.16. Casting to int truncates each row
		    	// offset and height, so a band can lose a pixel.
		    	int totalHeight = CommonConfig.CANDIDATE_HEIGHT + CommonConfig.KEYBOARD_HEIGHT;
		    	double candidateViewHeightProp = (double)CommonConfig.CANDIDATE_HEIGHT/(double)totalHeight;
		    	double SymbolsViewProp = CommonConfig.KEYBOARD_HEIGHT*0.8/(double)totalHeight;
		    	double SymbolsKeyProp = CommonConfig.KEYBOARD_HEIGHT*0.2/(double)totalHeight;
		    	// One matrix serves every band. With a 720 by 1000 image, a 1080 pixel screen and
		    	// a total of 500, the scales are 1.5 and 0.5, so a 200 row candidate band becomes
		    	// 100 rows tall.
		    	float scaleWidth =  (float)mContext.getResources().getDisplayMetrics().widthPixels/(float)width;
		    	float scaleHeight = (float)totalHeight/(float)height;
		    	Matrix matrix = new Matrix();
		    	matrix.postScale(scaleWidth, scaleHeight);
		    	
		    	// The same Options object was set to bounds-only while measuring. It must be
		    	// switched off here, or the second decode also returns null and createBitmap gets
		    	// no source.
		    	drawaleInfo.opt.inJustDecodeBounds = false;
		    	Bitmap temp = null;
		    	if(drawaleInfo.res instanceof Integer){//resBitmap
		    		InputStream is = mContext.getResources().openRawResource((Integer) drawaleInfo.res);
		    		temp = BitmapFactory.decodeStream(is, null, drawaleInfo.opt);
		    		try {
		    			is.close();
		    		} catch (IOException e) {
		    			e.printStackTrace();
		    		}
		    	}else if(drawaleInfo.res instanceof String){//sdkBitmap 
		    		temp = readFile(drawaleInfo.opt, (String)drawaleInfo.res); 
		    	}
		    	  
		    	// For an Integer background, the resource is decoded in full just to replace
		    	// non-positive measured dimensions. A String path makes the cast throw, so the
		    	// measured sizes stay as they are.
		    	try{
		    		Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(),(Integer) mKeyboardBackgroundResource);
		    		if (width <= 0) {
		    			width = bm.getWidth();
		    		}
		    		if (height <= 0) {
		    			height = bm.getHeight();
		    		}
		    	}catch(ClassCastException e) {
		    		// background is an image path, not a resource id
		    	}
		    	// With the numbers above and a 1000 row image, part 1 takes rows 0 to about 200.
		    	// Part 2 starts at about 200 and takes about 640 rows, and part 3 starts near 840
		    	// and takes about 160. Any other part takes about 800 rows from row 200.
		    	switch (part) {
		    	case 1:
		    		return covertBitmapToDrawable(Bitmap.createBitmap(temp, 0, 0, width, (int)(height*candidateViewHeightProp), matrix, true));
		    	case 2:
		    		return covertBitmapToDrawable(Bitmap.createBitmap(temp, 0, (int)(height*candidateViewHeightProp), width, (int)(height*SymbolsViewProp), matrix, true));
		    	case 3:
		    		return covertBitmapToDrawable(Bitmap.createBitmap(temp, 0, (int)(height*(candidateViewHeightProp + SymbolsViewProp)), width, (int)(height*SymbolsKeyProp), matrix, true));
		    	default:
		    		return covertBitmapToDrawable(Bitmap.createBitmap(temp, 0, (int)(height*candidateViewHeightProp), width, (int)(height*(1-candidateViewHeightProp)), matrix, true));
			}
	}
	/**
	 * Measures a raw resource without loading its pixels and returns the id together with the
	 * filled Options. cutBitmap then reuses both for the real decode, so these option settings
	 * carry into that decode.
	 */
	private static DrawableInfo readResDrawable(int resId){
		InputStream is = mContext.getResources().openRawResource(resId);	
		Options opt = new Options(); 
		opt.inJustDecodeBounds = true;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888; 
		opt.inPurgeable = true;  
		opt.inInputShareable = true; 
		DrawableInfo info = new DrawableInfo();
		// With inJustDecodeBounds set, the decode returns null and only fills outWidth and
		// outHeight, which is why the result is ignored.
		@SuppressWarnings("unused")
		Bitmap temp = BitmapFactory.decodeStream(is, null, opt);	
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		info.opt = opt;
		info.res = resId;
		return info;
	}
	/**
	 * The file-path twin of readResDrawable. When the file is missing, outWidth and outHeight keep
	 * whatever values a fresh Options holds, since readFile skips the decode.
	 */
	private static DrawableInfo readSDKDrawable(String fileName){
		Options opt = new Options(); 
    	opt.inJustDecodeBounds = true;
    	opt.inPreferredConfig = Bitmap.Config.ARGB_8888; 
    	opt.inPurgeable = true;  
    	opt.inInputShareable = true; 	    	
    	@SuppressWarnings("unused")
    	Bitmap temp = readFile(opt,fileName); 
    	DrawableInfo info = new DrawableInfo();
		info.opt = opt;
		info.res = fileName;
		return info;
	}
	/**
	 * Returns null when the file does not exist, when it cannot be opened, or when opt is
	 * bounds-only. The stream is closed in finally whenever it was opened.
	 */
	private static Bitmap readFile(Options opt, String fileName){
    	File imgFile = new  File(fileName);
    	InputStream fis = null; 
    	Bitmap b = null;
    	if(imgFile.exists()){
    		try {
    			fis = new FileInputStream(imgFile);
    			b = BitmapFactory.decodeStream(fis, null, opt);
    		} catch (FileNotFoundException e1) {
    			e1.printStackTrace(); 
    		}finally{
    			if (fis != null) {
    				try {
    					fis.close();
    				} catch (IOException e) {
    					e.printStackTrace();
    				}
    			}
    		}
    	}
    	return b;
	}
	/**
	 * Wraps a bitmap with the single-argument BitmapDrawable constructor, which takes no
	 * Resources.
	 */
	private static Drawable covertBitmapToDrawable(Bitmap bitmap){
    		return new BitmapDrawable(bitmap);
	} 
	
	/**
	 * Pairs the decode source with the Options measured for it, so the bounds pass and the later
	 * full decode use the same source and settings. res holds an Integer resource id or a String
	 * file path.
	 */
	static class DrawableInfo{
		public Object res;
		public BitmapFactory.Options opt;
	}
}
