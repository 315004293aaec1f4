/*
 * IMEService calls init and onCreate first. After that, every callback is forwarded to the entry
 * at mCurrentIMEIndex. The input and candidate containers are built once per view creation and
 * shared by all input methods. mViewOwner records which method last received them, so after a
 * switch handViews passes them to the new current one. Switches only move the index and then call
 * init_before_switch. Voice, hackathon and handwriting input take the views without moving the
 * index. While the symbol panel shows, its controller sees keys before the input method does.
 */
package com.dalviria.iqqijni.thai;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dalviria.iqqijni.thai.IMEInterface.IMEFramework;
import com.dalviria.iqqijni.thai.IMEView.BaseCandidateView;
import com.dalviria.iqqijni.thai.IMEView.BaseCandidateViewContainer;
import com.dalviria.iqqijni.thai.IMEView.BaseKeyboardView;
import com.dalviria.iqqijni.thai.IMEView.BaseKeyboardViewContainer;
import com.dalviria.iqqijni.thai.IMEView.SkinController;
import com.dalviria.iqqijni.thai.IMEView.SkinResource;
import com.dalviria.iqqijni.thai.feature.OneWordPopupWindow;
import com.dalviria.iqqijni.thai.feature.ShakeSensor;
import com.dalviria.iqqijni.thai.feature.symbols.MultiSymbolController;
import com.dalviria.iqqijni.thai.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.thai.preference.SettingProvider;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.CustomKeyboardHeight;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Static controller between IMEService and the input methods of GlobalConfig.imeList. It builds
 * the input and candidate views, publishes them in IMEServiceInfo, hands them to the current
 * input method and passes the service's lifecycle and keys on to it.
 */
public class IMEController {
	private static final String TAG = "[S]IMEController";

	private static InputMethodService mService;
	private static Context mContext;
	private static Handler mHandler;
	/**
	 * Index into GlobalConfig.imeList used by cur(). setCurrentIMEIndex never stores an index
	 * outside the list.
	 */
	private static int mCurrentIMEIndex = 0;
	/**
	 * Stays -1 until setEXT_MICIndex runs. hideWindow indexes imeList with it whenever the voice
	 * flag is set, so it must be set before voice input can start.
	 */
	private static int mEXT_MICIndex = -1;
	/**
	 * Stays -1 when there is none; startSpecialIME does nothing for a negative index.
	 */
	private static int mHackathonIndex = -1;
	private static int mHandwritingIndex = -1;
	private static BaseKeyboardViewContainer mInputViewContainer;
	private static BaseKeyboardView mKeyboardView;
	private static BaseCandidateViewContainer mCandidateViewContainer;
	/** The input method that last received the views; a switch hands them to the new one. */
	private static IMEFramework mViewOwner;
	/**
	 * Built lazily by toggleMultiSymbols from the current containers. It is set to null whenever
	 * the views are rebuilt, so a controller is never left holding old containers.
	 */
	private static MultiSymbolController mMultiSymbolController;
	/**
	 * Kept so that a new toast cancels the one still showing instead of queuing behind it.
	 */
	private static Toast mToast;
	/** Listens while the keyboard window shows. */
	private static ShakeSensor mShakeSensor;

	private static IMEFramework cur() {
		return GlobalConfig.imeList[mCurrentIMEIndex];
	}

	public static void init(InputMethodService service) {
		// Must run before onCreate, which passes mService to every input method.
		mService = service;
		mContext = service;
	}

	/**
	 * The handler is set first: the engines' key listeners read it when they are built.
	 */
	public static void onCreate(Handler h) {
		mHandler = h;
		for (IMEFramework ime : GlobalConfig.imeList) {
			ime.onCreate(mService, GlobalConfig.PackagePath, h);
		}
	}

	public static void updateSettings(HashMap<String, String> map) {
		// Before init, mContext is null, so the two-argument method stores the map and returns
		// without copying anything.
		updateSettings(map, mContext);
	}

	/**
	 * Keeps the map as CommonConfig.USER_SETTINGS and copies its values into CommonConfig.
	 */
	public static void updateSettings(HashMap<String, String> map, Context c) {
		// The map is stored even when it is null or no context is given.
		CommonConfig.USER_SETTINGS = map;
		if (map == null || c == null) {
			return;
		}
		mContext = mContext == null ? c : mContext;
		// The old skin is kept so the views are repainted only when the value actually changes.
		int skin = CommonConfig.KEYBOARD_SKIN_VALUE;
		CommonConfig.KEYBOARD_SKIN_VALUE = toInt(map, c, R.string.com_dalviria_iqqijni_key_key_skin_effect, CommonConfig.KEYBOARD_SKIN_VALUE);
		if (skin != CommonConfig.KEYBOARD_SKIN_VALUE && mKeyboardView != null) {
			// A skin chosen in the settings reaches the views the service keeps: the keyboard is
			// repainted and SkinResource rebuilt, which the bar's repaint on SkinDialog's flag reads.
			new SkinController(mService).setCurrentSkinOnKeyboardView(mKeyboardView);
		}
		CommonConfig.KEYBOARD_SOUND_VALUE = toInt(map, c, R.string.com_dalviria_iqqijni_key_key_sounds_effect, CommonConfig.KEYBOARD_SOUND_VALUE);
		// A missing boolean key resets the value to the build default, not to the current value.
		// For example, a map without the vibrate key sets KEYBOARD_VIBRATE to KEYVIBRATE_DEFAULT
		// even if vibration was on.
		CommonConfig.KEYBOARD_VIBRATE = toBoolean(map, c, R.string.com_dalviria_iqqijni_key_key_vibrate_effect, GlobalConfig.KEYVIBRATE_DEFAULT);
		CommonConfig.KEYBOARD_PREVIEW = toBoolean(map, c, R.string.com_dalviria_iqqijni_key_key_preview_effect, GlobalConfig.KEYPREVIEW_DEFAULT);
		CommonConfig.AUTO_CAPS_ON_FIRST_LETTER = toBoolean(map, c, R.string.com_dalviria_iqqijni_key_autocaps_on_first_letter, GlobalConfig.AUTOCAPS_ON_FIRST_LETTER_DEFAULT);
		CommonConfig.AUTO_SPACE = toBoolean(map, c, R.string.com_dalviria_iqqijni_key_autospace, GlobalConfig.AUTO_SPACE_DEFAULT);
		CommonConfig.COMPOSING_BUFFER_MODE = toInt(map, c, R.string.com_dalviria_iqqijni_key_composing_buffer_mode, CommonConfig.COMPOSING_BUFFER_MODE);
		CommonConfig.CANDIDATE_SHOWING_SELECT = toInt(map, c, R.string.com_dalviria_iqqijni_key_candidate_showing_select, CommonConfig.CANDIDATE_SHOWING_SELECT);
		CommonConfig.KEYBOARD_SLID = toBoolean(map, c, R.string.com_dalviria_iqqijni_key_slid, false);
		CommonConfig.CANDIDATE_TC_TO_SC_OUTPUT = toBoolean(map, c, R.string.com_dalviria_iqqijni_key_candidate_ct2cs, false);
		// Both the build switch and the user setting must be true.
		CommonConfig.SUPPORT_2D_CANDIDATE_TEXT = GlobalConfig.SUPPORT_2D_CANDIDATE_TEXT && toBoolean(map, c, R.string.com_dalviria_iqqijni_key_2d_candidate, GlobalConfig.SHOW_2D_CANDIDATE_TEXT_DEFAULT);
		CommonConfig.CANDIDATE_HEIGHT = toInt(map, c, R.string.com_dalviria_iqqijni_para_candidateview_height, CommonConfig.CANDIDATE_HEIGHT);
		CommonConfig.KEYBOARD_HEIGHT = new CustomKeyboardHeight(c, map, false).getKeyHeight();
	}

	private static int toInt(HashMap<String, String> map, Context c, int key, int def) {
		try {
			// An absent key makes map.get return null, and Integer.parseInt(null) throws
			// NumberFormatException. So an absent key and a value such as "abc" both keep the
			// current value.
			return Integer.parseInt(map.get(c.getString(key)));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static boolean toBoolean(HashMap<String, String> map, Context c, int key, boolean def) {
		String value = map.get(c.getString(key));
		// Boolean.parseBoolean gives true only for "true", ignoring case; "yes" or "1" gives
		// false.
		return value == null ? def : Boolean.parseBoolean(value);
	}

	/**
	 * After a locale change the receiver has chosen the input method; the settings are read again
	 * and that input method takes over the views.
	 */
	public static void initLocaleCustomSetting(Locale locale) {
		iqlog.i(TAG, "initLocaleCustomSetting() " + locale);
		if (mService == null) {
			return;
		}
		// A fresh map is read from SettingProvider, so a setting changed elsewhere is picked up
		// before the switch.
		updateSettings(SettingProvider.getInstance(mService.getApplicationContext()).getHashMap());
		init_before_switch();
	}

	public static View onCreateInputView() {
		iqlog.i(TAG, "onCreateInputView()");
		new SkinResource(mService);
		mInputViewContainer = (BaseKeyboardViewContainer) mService.getLayoutInflater().inflate(
				R.layout.com_dalviria_iqqijni_input_view, null);
		// The container must build its children before getKeyboardView can return the keyboard
		// view.
		mInputViewContainer.initalView();
		mKeyboardView = (BaseKeyboardView) mInputViewContainer.getKeyboardView();
		new SkinController(mService).setCurrentSkinOnKeyboardView(mKeyboardView);
		IMEServiceInfo.setKeyboardView(mKeyboardView);
		IMEServiceInfo.setKeyboardViewContainer(mInputViewContainer);
		// The symbol panel belongs to the old container; it is built again on demand.
		mMultiSymbolController = null;
		BaseKeyboardSwitcher.setMultiSymbols(false);
		// The owner is recorded before the hand-over, so the next handViews does not hand the same
		// views over a second time.
		mViewOwner = cur();
		return cur().onCreateInputView(mInputViewContainer, mKeyboardView);
	}

	public static View onCreateCandidatesView() {
		iqlog.i(TAG, "onCreateCandidatesView()");
		new SkinResource(mService);
		mCandidateViewContainer = (BaseCandidateViewContainer) mService.getLayoutInflater().inflate(
				R.layout.com_dalviria_iqqijni_candidate_view, null);
		mCandidateViewContainer.initViews();
		new SkinController(mService).setCurrentCandidateViewContainerBackground(mCandidateViewContainer);
		IMEServiceInfo.setCandidateViewContainer(mCandidateViewContainer);
		IMEServiceInfo.setCandidateView(mCandidateViewContainer.mCandidates);
		// The controller holds the old candidate container, so it is dropped and rebuilt on
		// demand.
		mMultiSymbolController = null;
		return cur().onCreateCandidatesView(mCandidateViewContainer, mCandidateViewContainer.mCandidates);
	}

	public static void onInitializeInterface() {
		iqlog.i(TAG, "onInitializeInterface()");
		mMultiSymbolController = null;
	}

	public static void onStartInput(EditorInfo attribute, boolean restarting) {
		cur().onStartInput(attribute, restarting);
	}

	public static void onStartInputView(EditorInfo attribute, boolean restarting) {
		// Built here when the service has not asked for it yet. Only the container published in
		// IMEServiceInfo is used; the returned view is ignored. This also lets the phone toggle
		// below reach init_before_switch, which does nothing without a candidate container.
		if (mCandidateViewContainer == null) {
			onCreateCandidatesView();
		}
		// A new phone field gets the phone keypad; the next other new field goes back to the
		// keyboard the keypad was entered from. A restart (a switch) keeps the chosen one.
		boolean phoneField = attribute != null && (attribute.inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE;
		if (!restarting && phoneField != cur().getIMEID().equals("Phone") && (phoneField || CircularSwitch.getToggleReturn("Phone") != -1)) {
			togglePhone(attribute, true);
			// The switch restarts the input through init_before_switch, so going on here would
			// start the input view a second time.
			return;
		}
		handViews();
		cur().onStartInputView(attribute, restarting);
	}

	/**
	 * Gives the current input method the views when another one had them last.
	 */
	private static void handViews() {
		// An identity check: the views are handed over only after a switch or after a special
		// input method has had them.
		if (mViewOwner == cur()) {
			return;
		}
		mViewOwner = cur();
		// Either container may not exist yet; the missing one is handed over when it is created.
		if (mInputViewContainer != null) {
			cur().onCreateInputView(mInputViewContainer, mKeyboardView);
		}
		if (mCandidateViewContainer != null) {
			cur().onCreateCandidatesView(mCandidateViewContainer, mCandidateViewContainer.mCandidates);
		}
	}

	public static void onFinishInput() {
		cur().onFinishInput();
	}

	public static void onFinishInputView(boolean finishingInput) {
		// The panel is closed before the input view finishes, so it does not stay open over the
		// next field.
		if (isMultiSymbolShow()) {
			toggleMultiSymbols(mCurrentIMEIndex);
		}
		cur().onFinishInputView(finishingInput);
	}

	public static void onWindowShown() {
		// The bar builds its function buttons and skin only while the input view is shown.
		if (mCandidateViewContainer != null) {
			mCandidateViewContainer.requestLayout();
		}
		// The old sensor is stopped first so only one listens. hideWindow stops it again.
		stopShakeSensor();
		mShakeSensor = new ShakeSensor(mService);
	}

	private static void stopShakeSensor() {
		if (mShakeSensor != null) {
			mShakeSensor.Stop();
			mShakeSensor = null;
		}
	}

	public static void hideWindow() {
		closeSWPreview();
		// The voice input method gets hideWindow only while the voice flag is set, so it can
		// cancel listening.
		if (isSpeakEnable()) {
			GlobalConfig.imeList[mEXT_MICIndex].hideWindow();
		}
		stopShakeSensor();
		cur().hideWindow();
	}

	public static void onConfigurationChanged(Configuration conf) {
		cur().onConfigurationChanged(conf);
	}

	public static void onDisplayCompletions(CompletionInfo[] completions) {
		cur().onDisplayCompletions(completions);
	}

	public static void setCandidatesViewShown(boolean shown) {
		if (mCandidateViewContainer != null) {
			// The service sets the area that holds the candidates frame only when its window
			// shows; a bar shown later shows that area too.
			if (shown && !mService.isFullscreenMode() && mCandidateViewContainer.getParent() != null
					&& mCandidateViewContainer.getParent().getParent() instanceof View) {
				((View) mCandidateViewContainer.getParent().getParent()).setVisibility(View.VISIBLE);
			}
			mCandidateViewContainer.requestLayout();
		}
	}

	public static void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
		cur().onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
	}

	/**
	 * IMEService does not call super, so the insets are worked out here: the top of the candidate
	 * bar when it shows, else the top of the keyboard; only that area takes touches.
	 */
	public static void onComputeInsets(InputMethodService.Insets outInsets) {
		// The bar counts as the top only while it is shown. Example: a bar at y = 300 in the
		// window gives top insets of 300. When neither view is shown, the decor height puts the
		// insets at the bottom, so no part of the window counts as content.
		View top = mCandidateViewContainer != null && mCandidateViewContainer.isShown() ? mCandidateViewContainer : mInputViewContainer;
		int[] loc = new int[2];
		if (top != null && top.isShown()) {
			top.getLocationInWindow(loc);
		} else {
			loc[1] = mService.getWindow().getWindow().getDecorView().getHeight();
		}
		outInsets.contentTopInsets = loc[1];
		outInsets.visibleTopInsets = loc[1];
		// With TOUCHABLE_INSETS_VISIBLE the window takes touches only below visibleTopInsets. The
		// region is cleared, and then the current input method may still change the insets.
		outInsets.touchableInsets = InputMethodService.Insets.TOUCHABLE_INSETS_VISIBLE;
		outInsets.touchableRegion.setEmpty();
		cur().onComputeInsets(outInsets);
	}

	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		// A visible panel implies that both containers existed when the controller was built. A
		// key the controller handles, or uses to move focus, never reaches the input method.
		if (isMultiSymbolShow()
				&& (mMultiSymbolController.onKey(keyCode, event, mCandidateViewContainer.isFunctionButtonHighlighted(), mKeyboardView.getPressedCode() != 0)
				|| mMultiSymbolController.changeFocus(keyCode, mKeyboardView, mCandidateViewContainer))) {
			return true;
		}
		return cur().onKeyDown(keyCode, event);
	}

	public static boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key-up goes only to the panel's key handling; focus moves on key-down.
		if (isMultiSymbolShow() && mMultiSymbolController.onKey(keyCode, event,
				mCandidateViewContainer.isFunctionButtonHighlighted(), mKeyboardView.getPressedCode() != 0)) {
			return true;
		}
		return cur().onKeyUp(keyCode, event);
	}

	public static boolean onLongPress(Keyboard.Key key) {
		return cur().onLongPress(key);
	}

	public static KeyboardViewFramework getKeyboardView() {
		return mKeyboardView;
	}

	public static KeyboardViewContainerFramework getInputViewContainer() {
		return mInputViewContainer;
	}

	public static BaseCandidateViewContainer getCandidateViewContainer() {
		return mCandidateViewContainer;
	}

	public static BaseCandidateView getCandidateView() {
		// Null until the candidate container has been built.
		return mCandidateViewContainer == null ? null : mCandidateViewContainer.mCandidates;
	}

	public static void closeSWPreview() {
		if (mKeyboardView != null) {
			mKeyboardView.closePreview();
		}
	}

	public static int getCurrentIMEIndex() {
		return mCurrentIMEIndex;
	}

	public static void setCurrentIMEIndex(int index) {
		// An out-of-range index is ignored and the current one is kept.
		if (index >= 0 && index < GlobalConfig.imeList.length) {
			mCurrentIMEIndex = index;
		}
	}

	/**
	 * Linear search that returns the first match, or -1 when the id is not in the list.
	 */
	public static int getImeIndexFromImeID(String id) {
		for (int i = 0; i < GlobalConfig.imeList.length; i++) {
			if (GlobalConfig.imeList[i].getIMEID().equals(id)) {
				return i;
			}
		}
		return -1;
	}

	public static String getImeLanguageName(String id) {
		int i = getImeIndexFromImeID(id);
		// An unknown id is returned as it was given.
		return i == -1 ? id : GlobalConfig.imeList[i].getKeyboardLanguage();
	}

	public static boolean isIMEAlive(String id) {
		return getImeIndexFromImeID(id) != -1;
	}

	/**
	 * The current input method (just chosen) takes over the views and restarts the input.
	 */
	public static void init_before_switch() {
		iqlog.i(TAG, "init_before_switch() " + cur().getIMEID());
		// Without a candidate container only the index has changed. The new method gets the views
		// later through handViews in onStartInputView.
		if (mCandidateViewContainer == null) {
			return;
		}
		handViews();
		cur().init_before_switch(mCandidateViewContainer, mCandidateViewContainer.mCandidates);
	}

	public static void switchTargetIme(String id) {
		int i = getImeIndexFromImeID(id);
		// Choosing the current method does nothing, not even a flush of the composing text.
		if (i != -1 && i != mCurrentIMEIndex) {
			// The old method's composing state is flushed before the index moves away from it.
			IMECommonOperator.sendCompoTextAndClearAll();
			setCurrentIMEIndex(i);
			init_before_switch();
		}
	}

	public static void togglePhone(EditorInfo ed, boolean restart) {
		toggleIME("Phone");
	}

	public static void toggleEn(EditorInfo ed, boolean restart) {
		toggleIME("En");
	}

	/**
	 * Into the input method id, or, when it is current, back to the one it was entered from.
	 */
	private static void toggleIME(String id) {
		int i = getImeIndexFromImeID(id);
		if (i == -1) {
			return;
		}
		// Example with Thai at 0 and Phone at 2. From Thai, toggle records 0 and the switch goes
		// to 2. Asked again while Phone is current, it goes back to 0. With no recorded return
		// (Phone reached another way, or another id toggled since) it falls back to index 0.
		if (i == mCurrentIMEIndex) {
			i = Math.max(0, CircularSwitch.getToggleReturn(id));
		} else {
			CircularSwitch.toggle(id);
		}
		switchTargetIme(GlobalConfig.imeList[i].getIMEID());
	}

	public static void setEXT_MICIndex(int index) {
		mEXT_MICIndex = index;
	}

	public static int getEXT_MICIndex() {
		return mEXT_MICIndex;
	}

	public static void onStartMicView(EditorInfo ed, boolean restarting) {
		// The flag is set first so that isSpeakEnable and hideWindow treat voice input as active.
		// EXT_MICIME clears it when voice input ends.
		IMECommonOperator.setVoiceRecognizer(true);
		startSpecialIME(mEXT_MICIndex, ed, restarting);
	}

	public static boolean isSpeakEnable() {
		return IMECommonOperator.isVoiceRecognizer();
	}

	public static void startVoiceRecognizer() {
		// Without voice recognition support, the mic request is ignored.
		if (CommonConfig.SUPPORT_GOOGLE_VOICE_RECOGNITION) {
			IMECommonOperator.sendCompoTextAndClearAll();
			mService.switchInputMethod("IQ://switchtoEXT_MIC/");
		}
	}

	public static void setHackathonPrevious(int index) {
		// The previous method is stored by id, not by index.
		IMECommonOperator.setHackathonPrevious(GlobalConfig.imeList[index].getIMEID());
	}

	public static void setHackathonIndex(int index) {
		mHackathonIndex = index;
	}

	public static int getHackathonIndex() {
		return mHackathonIndex;
	}

	public static void onStartHackathonView(EditorInfo ed, boolean restarting) {
		IMECommonOperator.setHackathonOrNot(true);
		startSpecialIME(mHackathonIndex, ed, restarting);
	}

	public static boolean isHackathonEnable() {
		return IMECommonOperator.getHackathonOrNot();
	}

	public static void startHackathon() {
		mService.switchInputMethod("IQ://switchtoHackathon/");
	}

	public static void setHandwritingIndex(int index) {
		mHandwritingIndex = index;
	}

	public static void onStartHandwritingView(EditorInfo ed, boolean restarting) {
		startSpecialIME(mHandwritingIndex, ed, restarting);
	}

	/**
	 * Voice, hackathon and handwriting input methods run on the same views without becoming the
	 * current one of the cycle.
	 */
	private static void startSpecialIME(int index, EditorInfo ed, boolean restarting) {
		// A special input method that was never registered, or the absence of an input view, means
		// nothing is started and the current method keeps the views.
		if (index < 0 || mInputViewContainer == null) {
			return;
		}
		IMEFramework ime = GlobalConfig.imeList[index];
		// Because the owner is now the special method, the next handViews (for example from
		// EXT_MICIME's finish through init_before_switch) hands the views back to the current
		// method.
		mViewOwner = ime;
		ime.onCreateInputView(mInputViewContainer, mKeyboardView);
		ime.onCreateCandidatesView(mCandidateViewContainer, mCandidateViewContainer.mCandidates);
		ime.onStartInput(ed, restarting);
		ime.onStartInputView(ed, restarting);
	}

	/**
	 * Opens or closes the symbol panel over the keyboard; its tabs replace the bar's buttons.
	 */
	public static void toggleMultiSymbols(int imeIndex) {
		iqlog.i(TAG, "toggleMultiSymbols() " + imeIndex);
		// The controller is built from both containers, so the panel needs both.
		if (mInputViewContainer == null || mCandidateViewContainer == null) {
			return;
		}
		if (mMultiSymbolController == null) {
			mMultiSymbolController = new MultiSymbolController(mService, mInputViewContainer, mCandidateViewContainer);
		}
		if (mMultiSymbolController.isShow()) {
			mMultiSymbolController.closeSymbols();
			// The switcher's flag follows the panel so that the keyboard knows symbols are
			// showing.
			BaseKeyboardSwitcher.setMultiSymbols(false);
		} else {
			mMultiSymbolController.showSymbols();
			BaseKeyboardSwitcher.setMultiSymbols(true);
		}
	}

	public static boolean isMultiSymbolShow() {
		return mMultiSymbolController != null && mMultiSymbolController.isShow();
	}

	public static void eventSymbols(int what) {
		if (mMultiSymbolController == null) {
			return;
		}
		// Only these two values move the panel; all other values are ignored.
		if (what == -995) {
			mMultiSymbolController.doSymbolsUp();
		} else if (what == -996) {
			mMultiSymbolController.doSymbolsDown();
		}
	}

	public static void toggleTextToolbox() {
		cur().toggleTextToolbox();
	}

	public static void setSeparate(boolean separate) {
		CommonConfig.KEYBOARD_SEPARATED = separate;
	}

	public static void resetKeyboard() {
		EditorInfo ed = mService.getCurrentInputEditorInfo();
		// With no editor, the keyboard is reset with options 0.
		cur().resetKeyboard(ed == null ? 0 : ed.imeOptions);
	}

	public static void setSelectedState(boolean selected) {
		CommonConfig.TOOL_TEXT_BOX_SELECTED = selected;
		KeyboardFramwork.setSelectedKeyState(selected);
		if (mKeyboardView != null) {
			// Every key is redrawn so the new selected state shows at once.
			mKeyboardView.invalidateAllKeys();
		}
	}

	public static void MotionEvent_ACTION_UP(CharSequence SelectedString, int SelectedIndex, boolean Scrolled, boolean ShowingCompletions, List<CharSequence> Suggestions) {
		cur().MotionEvent_ACTION_UP(SelectedString, SelectedIndex, Scrolled, ShowingCompletions, Suggestions);
	}

	public static int deleteLearnedWord(CharSequence SelectedString, int SelectedIndex) {
		return cur().deleteLearnedWord(SelectedString, SelectedIndex);
	}

	/**
	 * Right-to-left input methods show their candidates reversed; this build has none.
	 */
	public static boolean needReverseCandidateOnThisIME() {
		return false;
	}

	public static boolean FirstCandidateIsUserTyping() {
		return CommonConfig.SUPPORT_FIRST_CANDIDATE_IS_TYPING;
	}

	/**
	 * Only the search-typing input method fetches more suggestions while paging.
	 */
	public static boolean isExeAppendSuggestions() {
		return cur().getIMEID().equals("SearchTyping");
	}

	/**
	 * Whether the bar shows the one-word button; the button is marked while the strip shows.
	 */
	public static boolean ButtonTransViewState(View layout, ImageButton btn) {
		// Both flags must be true. When they are not, the button's marking is left unchanged.
		boolean shown = GlobalConfig.SUPPORT_ONEWORD_POPUPWINDOW && CommonConfig.SUPPORT_ALL_POPUPWINDOW;
		if (shown && btn != null) {
			btn.setSelected(OneWordPopupWindow.getOneWordPopupWindow(mService).isShow());
		}
		return shown;
	}

	public static void ButtonTransEvent(View layout, ImageButton btn) {
		OneWordPopupWindow window = OneWordPopupWindow.getOneWordPopupWindow(mService);
		if (window.isShow()) {
			window.close();
		} else {
			window.show();
		}
		// The strip is opened or closed first, then the button's marking is read again from the
		// strip.
		ButtonTransViewState(layout, btn);
	}

	public static void showToast(Context context, String text, int duration) {
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(context, text, duration);
		mToast.show();
	}

	/**
	 * True when the app is installed as part of the system image.
	 */
	public static boolean isRomVersion() {
		return mContext != null && (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}
}
