/*
 * Applies the chosen keyboard skin to a framework keyboard view and to the candidate bar. The
 * constructor looks up private fields of android.inputmethodservice.KeyboardView by reflection.
 * setCurrentSkinOnKeyboardView writes key text sizes, text colour, key background, shadow radius,
 * popup layout and the key preview through those fields. It picks a branch from CommonConfig
 * vendor flags and KEYBOARD_SKIN_VALUE, then hands the view to IMEServiceInfo.
 * setCurrentCandidateViewContainerBackground picks six candidate colours per skin style and swaps
 * function-button icons. The static setSkinBackground is the shared helper both paths use for
 * per-style backgrounds.
 */
package com.dalviria.iqqijni.thai.IMEView;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalviria.iqqijni.thai.IMEController;
import com.dalviria.iqqijni.thai.R;
import com.dalviria.iqqijni.thai.feature.ExternalSkinInfo;
import com.dalviria.iqqijni.thai.preference.SettingProvider;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.IQQIPathOperator;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import preference.widget.SkinDialog;

/**
 * Holds one set of reflective field handles, resolved once per instance, and the context used for
 * resources, preferences and layout inflation.
 */
public class SkinController {
	private final String TAG = SkinController.class.getSimpleName();

	/**
	 * Set by setCurrentCandidateViewContainerBackground to the candidate parent view found in the
	 * container, and reused there for the skin-change background.
	 */
	private View mCandidateViewParent;
	private Context mContext;

	/**
	 * Handles to private KeyboardView fields; each is written with Field.set on the given keyboard
	 * view. mPopupLayout takes a layout resource id and mShadowRadius takes a float.
	 */
	private Field mKeyTextSize, mLabelTextSize, mKeyTextColor, mKeyBackground,
			mKeyPreviewHeight, mKeyPreviewTextView, mKeyPreviewTextSizeLarge,
			mPreviewPopup, mPopupLayout, mShadowRadius;

	/**
	 * Resolves every reflective handle in a fixed order. Each handle is made accessible right
	 * after lookup because the framework declares these fields private.
	 */
	public SkinController(Context context) {
		mContext = context;
		try {
			// KeyboardView is loaded by name so that its declared, non-public fields can be
			// reached with getDeclaredField.
			Class<?> keyboardViewClass = Class
					.forName("android.inputmethodservice.KeyboardView");
			try {
				mKeyTextSize = keyboardViewClass
						.getDeclaredField("mKeyTextSize");
				mKeyTextSize.setAccessible(true);
				mLabelTextSize = keyboardViewClass
						.getDeclaredField("mLabelTextSize");
				mLabelTextSize.setAccessible(true);
				mKeyTextColor = keyboardViewClass
						.getDeclaredField("mKeyTextColor");
				mKeyTextColor.setAccessible(true);
				mKeyBackground = keyboardViewClass
						.getDeclaredField("mKeyBackground");
				mKeyBackground.setAccessible(true);

				// The framework field names differ from the handle names here; for example,
				// mKeyPreviewTextView wraps the field mPreviewText.
				mKeyPreviewHeight = keyboardViewClass
						.getDeclaredField("mPreviewHeight");
				mKeyPreviewHeight.setAccessible(true);
				mKeyPreviewTextView = keyboardViewClass
						.getDeclaredField("mPreviewText");
				mKeyPreviewTextView.setAccessible(true);
				mKeyPreviewTextSizeLarge = keyboardViewClass
						.getDeclaredField("mPreviewTextSizeLarge");
				mKeyPreviewTextSizeLarge.setAccessible(true);
				mPreviewPopup = keyboardViewClass
						.getDeclaredField("mPreviewPopup");
				mPreviewPopup.setAccessible(true);
				mPopupLayout = keyboardViewClass.getDeclaredField("mPopupLayout");
				mPopupLayout.setAccessible(true);
				mShadowRadius = keyboardViewClass.getDeclaredField("mShadowRadius");
				mShadowRadius.setAccessible(true);
				
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Installs the inflated preview TextView as KeyboardView's key preview. KeyPreviewHeight is in
	 * dp and is converted with the system display density; for example, 60 at density 2.0 gives a
	 * preview height of 120 pixels.
	 */
	private void setKeyPreviewLayout(KeyboardViewFramework keyboardView,
			TextView keyPreview, int KeyPreviewHeight) {
		iqlog.i(TAG, "setKeyPreviewLayout()");

		// Resources.getSystem() gives the whole-display metrics, not metrics scaled by this
		// context's resources.
		final float density = Resources.getSystem().getDisplayMetrics().density;

		int height = (int) (KeyPreviewHeight * density);
		// The preview is inflated without a parent, so it needs explicit layout params; both
		// dimensions wrap their content.
		keyPreview.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		try {
			// The large preview text size is copied from the preview's current pixel text size. A
			// skin that sets the text size to 0 therefore also stores 0 here.
			mKeyPreviewTextView.set(keyboardView, keyPreview);
			mKeyPreviewTextSizeLarge.set(keyboardView,
					(int) keyPreview.getTextSize());
			mKeyPreviewHeight.set(keyboardView, height);
		
				// The framework's own preview PopupWindow is fetched and given the new TextView as
				// content, so the popup shows the skinned preview.
				PopupWindow popupWindow = (PopupWindow) mPreviewPopup
						.get(keyboardView);
				popupWindow.setContentView(keyPreview);
	

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set keyboard skin
	 */
	public void setCurrentSkinOnKeyboardView(KeyboardViewFramework keyboardView) {
		// Flow: read the candidate height setting, inflate a preview, set the text sizes, then
		// choose one branch. The vendor-only skins and the skin values 9999, negative, and any
		// other value each set the background and preview and register the view with
		// IMEServiceInfo.
		iqlog.i(TAG, "setCurrentSkinOnKeyboardView()");
		// Settings come back as strings, so the numeric height has to be parsed.
		HashMap<String, String> map = SettingProvider.getInstance(mContext)
				.getHashMap();
		// A missing or non-numeric value makes parseInt throw NumberFormatException. That
		// exception is not among those caught below, so it reaches the caller.
		int candidateViewHeight = Integer.parseInt(map.get("candidate_view_default_height"));

		try {
			LayoutInflater inflate = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The preview is inflated with a null parent. setKeyPreviewLayout supplies its layout
			// params later.
			TextView keyPreview = (TextView) inflate.inflate(
					R.layout.iqqi_kbd_keypreview, null);

			// Text sizes scale from the candidate height and are truncated by the int cast. A
			// height of 55 gives a key text size of 23 (23.1) and a label text size of 19 (19.8).
			mKeyTextSize.set(keyboardView, (int)( candidateViewHeight * 0.42));
			mLabelTextSize.set(keyboardView, (int)(candidateViewHeight * 0.36));
			// The same key text size is also published through IMECommonOperator.
			IMECommonOperator.setKeyBoardTextSize((int)(candidateViewHeight * 0.42));
			// When custom-only keyboards are configured, the vendor flags take precedence. Each
			// vendor branch returns early, so KEYBOARD_SKIN_VALUE is never consulted for it.
			if (CommonConfig.SUPPORT_KEYBOARD_CUSTOME_ONLY) {
				if (CommonConfig.SUPPORT_LENOVO) {
					mKeyBackground.set(keyboardView, mContext.getResources()
							.getDrawable(R.xml.iqqi_btn_keybackground_lenovo));
					
					mKeyTextColor.set(keyboardView, mContext
							.getResources()
							.getColor(R.color.iqqi_keyboard_lenovo_key_text_color));
					mPopupLayout.set(keyboardView, R.layout.iqqi_kbd_lenovo_popup_keyboard);
					// The value is cast to float so the boxed value matches the float field; 0
					// turns the key text shadow off.
					mShadowRadius.set(keyboardView, (float)(0.0));
					setKeyPreviewLayout(keyboardView, keyPreview, 60);
					keyboardView.setBackgroundResource(R.color.iqqi_keyboard_background);
					IMEServiceInfo.setKeyboardView(keyboardView);
					// Returning here skips the skin-value branches and the hackathon and voice
					// background override at the end.
					return;
				} else if (CommonConfig.SUPPORT_HISENSE){
					mKeyBackground.set(keyboardView, mContext.getResources()
							.getDrawable(R.xml.iqqi_btn_keybackground_hisense));
					
					mKeyTextColor.set(keyboardView, mContext
							.getResources()
							.getColor(R.color.iqqi_keyboard_hisense_key_text_color));
					mPopupLayout.set(keyboardView, R.layout.iqqi_kbd_popup_keyboard);
					mShadowRadius.set(keyboardView, (float)(0.0));
					setKeyPreviewLayout(keyboardView, keyPreview, 60);
					keyboardView.setBackgroundResource(R.color.iqqi_keyboard_background);
					IMEServiceInfo.setKeyboardView(keyboardView);
					return;
				}
			}
			// Skin value 9999 selects translucent keys. The keyboard background comes from the
			// keyboard view container, chosen by the current orientation.
			if (CommonConfig.KEYBOARD_SKIN_VALUE == 9999) {
				mKeyBackground.set(keyboardView, mContext.getResources()
						.getDrawable(R.xml.iqqi_btn_keybackground_translucent));
				
				mKeyTextColor.set(keyboardView, mContext
						.getResources()
						.getColor(R.color.iqqi_keyboard_key_text_color));				
				mShadowRadius.set(keyboardView, (float)(3.0));
				
				setKeyPreviewLayout(keyboardView, keyPreview, 60);
				if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					// The registered container is cast to BaseKeyboardViewContainer, so this
					// branch requires IMEServiceInfo to hold a container of that type.
					Drawable drawableLandscape = ((BaseKeyboardViewContainer)IMEServiceInfo.getKeyboardViewContainer()).getRemoteModeLandscape();
					keyboardView.setBackgroundDrawable(drawableLandscape);
				}else{
					Drawable drawablePortrait = ((BaseKeyboardViewContainer)IMEServiceInfo.getKeyboardViewContainer()).getRemoteModePortrait();
					keyboardView.setBackgroundDrawable(drawablePortrait);
				}
				
				IMEServiceInfo.setKeyboardView(keyboardView);
				
			} else if (CommonConfig.KEYBOARD_SKIN_VALUE < 0) {	
				
				// Negative skin values select an external skin. Keys are translucent with a
				// shadow, and the background is an image file on external storage.
				mKeyBackground.set(keyboardView, mContext.getResources()
						.getDrawable(R.xml.iqqi_btn_keybackground_translucent));
				
				mKeyTextColor.set(keyboardView, mContext
						.getResources()
						.getColor(R.color.iqqi_keyboard_key_text_color));				
				mShadowRadius.set(keyboardView, (float)(3.0));
				setKeyPreviewLayout(keyboardView, keyPreview, 60);
			
				String skinName = ExternalSkinInfo.getCurrentSkinName();
				// With no current external skin name, the bundled fallback drawable at the else
				// branch is used instead.
				if (skinName != null) {
				String subPath;
				subPath = mContext.getString(R.string.com_dalviria_iqqijni_para_background_pathImage);
				// The image path is built from the external storage root, a configured sub-path, a
				// title string, the package name, "External", the skin name, and the orientation
				// word "Landscape" or "Portrait".
				IQQIPathOperator iqqiPath = new IQQIPathOperator();
				String Imagepath = "";
				if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					Imagepath = iqqiPath.getFilePath(Environment
							.getExternalStorageDirectory().toString(), subPath,
							mContext.getString(R.string.com_dalviria_iqqijni_title_key_skin_effect),
							mContext.getPackageName(), "External",
							skinName, "Landscape");
				} else {
					Imagepath = iqqiPath.getFilePath(Environment
							.getExternalStorageDirectory().toString(), subPath,
							mContext.getString(R.string.com_dalviria_iqqijni_title_key_skin_effect),
							mContext.getPackageName(), "External",
							skinName, "Portrait");
				}
			
				File file = new File(Imagepath);
				
				// The file is decoded only if it exists; otherwise the same bundled drawable as
				// the no-name case is used.
				if (file.exists()) {
					keyboardView.setBackgroundDrawable(Drawable.createFromPath(Imagepath));				
				} else {
					keyboardView.setBackgroundResource(R.drawable.iqqi_special_topic_going_landscape);
				}
			  } else {
				keyboardView.setBackgroundResource(R.drawable.iqqi_special_topic_going_landscape);
			  }				
				IMEServiceInfo.setKeyboardView(keyboardView);
			} else {
				// Built-in skins: the popup layout is fixed first, and text shadow is applied only
				// when configured.
				mPopupLayout.set(keyboardView, R.layout.iqqi_kbd_popup_keyboard);
				if (CommonConfig.SUPPORT_TEXT_SHADOW) {
					mShadowRadius.set(keyboardView, (float)(3.0));
				}
				// Black is only a starting value. Every case of the switch below, including
				// default, replaces the background.
				keyboardView.setBackgroundColor(Color.BLACK);

				// The preview height in dp defaults to 60. Some styles raise it to 100, and AWFUL
				// raises it to 300.
				int previewSize = 60;
				// A SkinResource is built from the context before its static getters below are
				// read, and the instance itself is not kept.
				new SkinResource(mContext);
				
				mKeyBackground.set(keyboardView, mContext.getResources()
						.getDrawable(SkinResource.getKeyBackgroundResource()));			
				mKeyTextColor.set(keyboardView, SkinResource.getTextColor());
				
				// The numeric skin value is mapped to a SkinStyle, and each case sets the keyboard
				// background. Some cases also restyle the inflated preview before it is installed.
				switch (CommonConfig.SkinStyle
						.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE)) {
				// These styles all share the single normal background from SkinResource.
				case BLACK:
				case GRAY:
				case PINK:
				case BLUE:
				case YELLOW:
				case LENOVO:
				case HACKATHON:
				case DEJAVU:
				case DREAMPINK:
				case LIGHTNINGPURPLE:
				case SEABLUE:
						keyboardView.setBackgroundResource(SkinResource.getNomalBackaground());
					break;
				case USER_IMAGE:
					// Image-based styles delegate to initialKeyboardBackground, which chooses the
					// image by the multi-symbol state.
					initialKeyboardBackground(keyboardView);
					break;
				case USER_COLOR:
					// The user colour comes from default shared preferences and falls back to
					// white when the preference is unset.
					int key_background_color = PreferenceManager
							.getDefaultSharedPreferences(mContext).getInt(
									mContext.getString(R.string.com_dalviria_iqqijni_key_background_color),
									Color.WHITE);
					keyboardView.setBackgroundColor(key_background_color);
					break;
				case SPCEIAL_TOPIC:
					previewSize = 100;
					initialKeyboardBackground(keyboardView);
					break;
				case AWFUL:
					previewSize = 300;
					// A text size of 0 leaves only the preview's background image visible, and
					// setKeyPreviewLayout then stores 0 as the large preview text size.
					keyPreview.setTextSize(0);
					keyPreview.setTextColor(Color.BLACK);
					keyPreview.setBackgroundResource(R.drawable.iqqi_btn_keypreview_background_awful);
					keyboardView.setBackgroundResource(SkinResource.getNomalBackaground());					
					break;
				case HALLOWEEN:
					previewSize = 100;
					keyPreview.setTextSize(0);
					// The preview text colour is parsed from a hex string for this style.
					keyPreview.setTextColor(Color.parseColor("#F7EAD2"));
					keyPreview.setBackgroundResource(R.drawable.iqqi_btn_keypreview_background_ghost);
					initialKeyboardBackground(keyboardView);					
					break;
				case TAIPEI_101:
					initialKeyboardBackground(keyboardView);
					break;
				case PURPLE:
					previewSize = 100;
					keyPreview.setTextSize(0);
					keyPreview.setTextColor(Color.parseColor("#FF8C00"));
					keyPreview.setBackgroundResource(R.drawable.iqqi_btn_keypreview_background_valentine);
					// PURPLE takes its keyboard background from an XML resource rather than from
					// SkinResource.
					keyboardView.setBackgroundResource(R.xml.iqqi_btn_keyboardbackground_purple);		
					break;
				case XIAOMI:
					keyboardView.setBackgroundResource(R.drawable.iqqi_background_xiaomi);
					break;	
				case COWBOY:
					keyPreview.setTextColor(Color.WHITE);
					keyPreview.setBackgroundResource(R.drawable.iqqi_btn_cowboy_press);
					keyboardView.setBackgroundResource(SkinResource.getNomalBackaground());					
					break;	
				case MIDDLE_EASTERN:
					initialKeyboardBackground(keyboardView);
					break;	
				case ANDROID_L:
					keyPreview.setBackgroundResource(R.drawable.iqqi_btn_keypreview_background_android_l);
					keyboardView.setBackgroundResource(SkinResource.getNomalBackaground());					
					break;	
				case XMAS:
					initialKeyboardBackground(keyboardView);
					break;	
				default:
					// Unlisted styles fall back to the gray XML keyboard background.
					keyboardView.setBackgroundResource(R.xml.iqqi_btn_keyboardbackground_gray);				
					break;
				}
				// The preview is installed after the switch so it uses the final previewSize and
				// any per-style preview styling.
				setKeyPreviewLayout(keyboardView, keyPreview, previewSize);

				// In hackathon or voice-recognizer mode, the background just chosen is replaced
				// through setSkinBackground with key 3.
				if ((IMECommonOperator.getHackathonOrNot()) || (IMECommonOperator.isVoiceRecognizer())) {
					setSkinBackground(keyboardView, 3);
				}
				IMEServiceInfo.setKeyboardView(keyboardView);
			}

		} catch (IllegalArgumentException e) {
			// Reflection and resource failures are only printed, so the view may keep part of the
			// new skin and part of the old one.
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Special background 4 is used normally, and background 3 while the multi-symbol panel is
	 * shown.
	 */
	private void initialKeyboardBackground(KeyboardViewFramework keyboardView) {
		if (!IMEController.isMultiSymbolShow())
		{
			keyboardView.setBackgroundDrawable(SkinResource.getSpecialBackaground(4));	
		}
		else
		{
			keyboardView.setBackgroundDrawable(SkinResource.getSpecialBackaground(3));	
		}
	}
	
	/**
	 * Remembers the candidate parent view, sets six candidate colours for the current style, swaps
	 * function-button icons, and refreshes the background only after a skin change.
	 */
	public void setCurrentCandidateViewContainerBackground(BaseCandidateViewContainer candidateViewContainer) {
		mCandidateViewParent = candidateViewContainer.findViewById(R.id.service_candidate_parent);
		// set candidateViewContainer background and text color according skin

		switch (CommonConfig.SkinStyle
				.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE)) {
		// Each style passes six fixed opaque colours. Several styles repeat the same set; for
		// example, BLACK and GRAY are identical, and PINK and BLUE are identical.
		case BLACK:
			candidateViewContainer.mCandidates.setCandidateContentColor(
					Color.argb(255, 70, 71, 76), Color.argb(255, 153,
							153, 153), Color.argb(255, 255, 0, 0),
							Color.argb(255, 40, 193, 184), Color
							.argb(255, 255, 255, 255), Color
							.argb(255, 255, 255, 0));
			break;
		case GRAY:
			candidateViewContainer.mCandidates.setCandidateContentColor(
					Color.argb(255, 70, 71, 76), Color.argb(255, 153,
							153, 153), Color.argb(255, 255, 0, 0),
							Color.argb(255, 40, 193, 184), Color
							.argb(255, 255, 255, 255), Color
							.argb(255, 255, 255, 0));
			break;
		case PINK:
			candidateViewContainer.mCandidates.setCandidateContentColor(
					Color.argb(255, 255, 128, 64), Color.argb(255, 153,
							153, 153), Color.argb(255, 255, 0, 0),
							Color.argb(255, 0, 0, 155), Color
							.argb(255, 0, 0, 0), Color.argb(
									255, 255, 0, 0));
			break;
		case BLUE:
			candidateViewContainer.mCandidates.setCandidateContentColor(
					Color.argb(255, 255, 128, 64), Color.argb(255, 153,
							153, 153), Color.argb(255, 255, 0, 0),
							Color.argb(255, 0, 0, 155), Color
							.argb(255, 0, 0, 0), Color.argb(
									255, 255, 0, 0));
			break;
		case USER_IMAGE:
			candidateViewContainer.mCandidates.setCandidateContentColor(
					Color.argb(255, 165, 210, 0), Color.argb(255, 153,
							153, 153), Color.argb(255, 255, 0, 0),
							Color.argb(255, 40, 193, 184), Color
							.argb(255, 255, 255, 255), Color
							.argb(255, 255, 255, 0));
			break;
		case SPCEIAL_TOPIC:
			candidateViewContainer.mCandidates.setCandidateContentColor(
					Color.argb(255, 165, 210, 0), Color.argb(255, 153,
							153, 153), Color.argb(255, 255, 0, 0),
							Color.argb(255, 40, 193, 184), Color
							.argb(255, 255, 255, 255), Color
							.argb(255, 255, 255, 0));
			break;			
		case HALLOWEEN:
			candidateViewContainer.mCandidates.setCandidateContentColor(
					Color.argb(255, 165, 210, 0), Color.argb(255, 153,
							153, 153), Color.argb(255, 255, 0, 0),
							Color.argb(255, 40, 193, 184), Color
							.argb(255, 255, 255, 255), Color
							.argb(255, 255, 255, 0));
			break;
		case USER_COLOR:
			candidateViewContainer.mCandidates.setCandidateContentColor(
					Color.argb(255, 70, 71, 76), Color.argb(255, 153,
							153, 153), Color.argb(255, 255, 0, 0),
							Color.argb(255, 40, 193, 184), Color
							.argb(255, 255, 255, 255), Color
							.argb(255, 255, 255, 0));
			break;
		case YELLOW:
			// YELLOW differs from PINK and BLUE only in its last two colours.
			candidateViewContainer.mCandidates.setCandidateContentColor(
					Color.argb(255, 255, 128, 64), Color.argb(255, 153,
							153, 153), Color.argb(255, 255, 0, 0),
							Color.argb(255, 0, 0, 155), Color
							.argb(255, 231, 231, 231), Color
							.argb(255, 0, 0, 255));
			break;
		case AWFUL:
			candidateViewContainer.mCandidates.setCandidateContentColor(
					Color.argb(255, 70, 71, 76), Color.argb(255, 153,
							153, 153), Color.argb(255, 255, 0, 0),
							Color.argb(255, 40, 193, 184), Color
							.argb(255, 255, 255, 255), Color
							.argb(255, 255, 255, 0));
			break;			
		case TAIPEI_101:
			candidateViewContainer.mCandidates.setCandidateContentColor(
					Color.argb(255, 70, 71, 76), Color.argb(255, 153,
							153, 153), Color.argb(255, 255, 0, 0),
							Color.argb(255, 40, 193, 184), Color
							.argb(255, 255, 255, 255), Color
							.argb(255, 255, 255, 0));
			break;
		case PURPLE:
			candidateViewContainer.mCandidates.setCandidateContentColor(
					Color.argb(255, 255, 128, 64), Color.argb(255, 153,
							153, 153), Color.argb(255, 255, 0, 0),
							Color.argb(255, 0, 0, 155), Color
							.argb(255, 0, 0, 0), Color.argb(
									255, 0, 0, 255));			
			break;
		case XIAOMI:
			candidateViewContainer.mCandidates.setCandidateContentColor(
					Color.argb(255, 70, 71, 76), Color.argb(255, 153,
							153, 153), Color.argb(255, 255, 0, 0),
							Color.argb(255, 181, 183, 188), Color
							.argb(255, 231, 231, 231), Color
							.argb(255, 255, 255, 0));
			break;
		case COWBOY:
			candidateViewContainer.mCandidates.setCandidateContentColor(
					Color.argb(255, 255, 128, 64), Color.argb(255, 153,
							153, 153), Color.argb(255, 255, 0, 0),
							Color.argb(255, 255, 255, 0), Color
							.argb(255, 255, 255, 255), Color
							.argb(255, 255, 255, 0));
			break;
		case MIDDLE_EASTERN:
			candidateViewContainer.mCandidates.setCandidateContentColor(
					Color.argb(255, 135, 180, 0), Color.argb(255, 153,
							153, 153), Color.argb(255, 255, 0, 0),
							Color.argb(255, 255, 180, 35), Color
							.argb(255, 255, 255, 255), Color
							.argb(255, 255, 255, 0));
			break;
		case ANDROID_L:
			candidateViewContainer.mCandidates.setCandidateContentColor(
					Color.argb(255, 255, 128, 64), Color.argb(255, 153,
							153, 153), Color.argb(255, 255, 0, 0),
							Color.argb(255, 128, 203, 196), Color
							.argb(255, 255, 255, 255), Color
							.argb(255, 255, 255, 0));
			break;
		case XMAS:
			candidateViewContainer.mCandidates.setCandidateContentColor(
					Color.argb(255, 70, 71, 76), Color.argb(255, 153,
							153, 153), Color.argb(255, 255, 0, 0),
							Color.argb(255, 40, 193, 184), Color
							.argb(255, 255, 255, 255), Color
							.argb(255, 255, 255, 0));
			break;		
		case LENOVO:
			candidateViewContainer.mCandidates.setCandidateContentColor(
					Color.argb(255, 255, 128, 64), Color.argb(255, 153,
							153, 153), Color.argb(255, 255, 0, 0),
							Color.argb(255, 255, 255, 255), Color
							.argb(255, 255, 255, 255), Color
							.argb(255, 255, 255, 0));
			break;	
		case HACKATHON:
			candidateViewContainer.mCandidates.setCandidateContentColor(
					Color.argb(255, 70, 71, 76), Color.argb(255, 153,
							153, 153), Color.argb(255, 255, 0, 0),
							Color.argb(255, 40, 193, 184), Color
							.argb(255, 255, 255, 255), Color
							.argb(255, 255, 255, 0));
			break;		
		case DEJAVU:
			// DEJAVU is the only style whose second colour is white instead of the gray used by
			// the others.
			candidateViewContainer.mCandidates.setCandidateContentColor(
					Color.argb(255, 70, 71, 76), Color.argb(255, 255,
							255, 255), Color.argb(255, 255, 0, 0),
							Color.argb(255, 255, 255, 255), Color
							.argb(255, 255, 255, 255), Color
							.argb(255, 30, 30, 50));
			break;			
		case DREAMPINK:
			candidateViewContainer.mCandidates.setCandidateContentColor(
					Color.argb(255, 240, 30, 100), Color.argb(255, 153,
							153, 153), Color.argb(255, 255, 0, 0),
							Color.argb(255, 0, 0, 155), Color
							.argb(255, 255, 255, 255), Color
							.argb(255, 255, 255, 0));
			break;	
		case LIGHTNINGPURPLE:
			candidateViewContainer.mCandidates.setCandidateContentColor(
					Color.argb(255, 240, 30, 100), Color.argb(255, 153,
							153, 153), Color.argb(255, 255, 0, 0),
							Color.argb(255, 0, 0, 155), Color
							.argb(255, 255, 255, 255), Color
							.argb(255, 255, 255, 0));
			break;	
		case SEABLUE:
			candidateViewContainer.mCandidates.setCandidateContentColor(
					Color.argb(255, 135, 180, 0), Color.argb(255, 153,
							153, 153), Color.argb(255, 255, 0, 0),
							Color.argb(255, 255, 192, 41), Color
							.argb(255, 255, 255, 255), Color
							.argb(255, 255, 255, 0));
			break;				
		default:
			// Styles not listed here get the same six colours as PINK and BLUE, except for a
			// yellow last colour.
			candidateViewContainer.mCandidates.setCandidateContentColor(
					Color.argb(255, 255, 128, 64), Color.argb(255, 153,
							153, 153), Color.argb(255, 255, 0, 0),
							Color.argb(255, 0, 0, 155), Color
							.argb(255, 0, 0, 0), Color.argb(
									255, 255, 255, 0));
			break;
		}

		// Icons are swapped on every call, whether or not the skin changed.
		takeOutButtons(candidateViewContainer.getFunctionButtons());
		
		// The parent background is replaced only when SkinDialog reports a skin change, and it
		// uses key 1.
		if (SkinDialog.isSkinChange()) {
			setSkinBackground(mCandidateViewParent, 1);
		}
	
	}

	/**
	 * For each function button, asks SkinResource for an icon keyed by the button's view id; 0
	 * means the button keeps its current icon.
	 */
	public void takeOutButtons(ArrayList<View> functionButtons) {
		for (int i = 0; i < functionButtons.size(); i++) {
			int buttonIcon = SkinResource
					.getFunctionButtonIcon(functionButtons.get(i).getId());
			if (buttonIcon != 0) {
				iqlog.i(TAG, mContext.getString(functionButtons.get(i).getId()));
				((ImageButton) functionButtons.get(i)).setImageResource(buttonIcon);
			}
		}
	}
	
	/**
	 * Static helper shared by both skinning paths. Styles with a normal background ignore Key.
	 * Image-based styles and default pass Key to getSpecialBackaground; this class passes 1 for
	 * the candidate parent and 3 for the keyboard.
	 */
	public static void setSkinBackground(View ChildView, int Key) {
		switch (CommonConfig.SkinStyle
				.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE)) {
		case BLACK:		
			ChildView.setBackgroundResource(SkinResource.getNomalBackaground());
			break;
		case GRAY:	
			ChildView.setBackgroundResource(SkinResource.getNomalBackaground());
			break;
		case PINK:	
			ChildView.setBackgroundResource(SkinResource.getNomalBackaground());
			break;
		case BLUE:	
			ChildView.setBackgroundResource(SkinResource.getNomalBackaground());	
			break;
		case USER_IMAGE:
			ChildView.setBackgroundDrawable(SkinResource
					.getSpecialBackaground(Key));
			break;
		case SPCEIAL_TOPIC:
			ChildView.setBackgroundDrawable(SkinResource
					.getSpecialBackaground(Key));
			break;
		case USER_COLOR:
			// USER_COLOR applies the getter's value through setBackgroundColor, whereas the
			// neighbouring cases use setBackgroundResource.
			ChildView.setBackgroundColor(SkinResource.getNomalBackaground());
			break;
		case YELLOW:	
			ChildView.setBackgroundResource(SkinResource.getNomalBackaground());
			break;
		case AWFUL:	
			ChildView.setBackgroundResource(SkinResource.getNomalBackaground());
			break;
		case HALLOWEEN:
			ChildView.setBackgroundDrawable(SkinResource
					.getSpecialBackaground(Key));
			break;
		case TAIPEI_101:
			ChildView.setBackgroundDrawable(SkinResource
					.getSpecialBackaground(Key));
			break;
		case PURPLE:	
			ChildView.setBackgroundResource(SkinResource.getNomalBackaground());
			break;
		case XIAOMI:	
			ChildView.setBackgroundResource(SkinResource.getNomalBackaground());
			break;
		case COWBOY:	
			ChildView.setBackgroundResource(SkinResource.getNomalBackaground());
			break;
		case MIDDLE_EASTERN:
			ChildView.setBackgroundDrawable(SkinResource.getSpecialBackaground(Key));
			break;
		case ANDROID_L:	
			ChildView.setBackgroundResource(SkinResource.getNomalBackaground());
			break;
		case XMAS:
			ChildView.setBackgroundDrawable(SkinResource
					.getSpecialBackaground(Key));
			break;
		case LENOVO:
			ChildView.setBackgroundResource(SkinResource
					.getNomalBackaground());
			break;		
		case HACKATHON:
			ChildView.setBackgroundResource(SkinResource
					.getNomalBackaground());
			break;		
	    case DEJAVU:	
			// DEJAVU uses a fixed colour resource whatever Key is passed.
			ChildView.setBackgroundResource(R.color.iqqi_skin_background_dejavu_function);
	    	break;			
	    case DREAMPINK:
			ChildView.setBackgroundResource(SkinResource
					.getNomalBackaground());
			break;		
	    case LIGHTNINGPURPLE:
			ChildView.setBackgroundResource(SkinResource
					.getNomalBackaground());
			break;	
	    case SEABLUE:
			ChildView.setBackgroundResource(SkinResource
					.getNomalBackaground());
			break;				
		default:
			// Any style without its own case takes the special background for Key.
			ChildView.setBackgroundDrawable(SkinResource
					.getSpecialBackaground(Key));
		}
	}
}
