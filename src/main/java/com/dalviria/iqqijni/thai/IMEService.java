package com.dalviria.iqqijni.thai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;

import com.dalviria.iqqijni.thai.EZLink.EZLinkService;
import com.dalviria.iqqijni.thai.InApp.InappResult;
import com.dalviria.iqqijni.thai.InApp.InappService;
import com.dalviria.iqqijni.thai.InApp.Inventory;
import com.dalviria.iqqijni.thai.feature.DomainNamePopupWindow;
import com.dalviria.iqqijni.thai.feature.PurchaseTrial;
import com.dalviria.iqqijni.thai.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.thai.globalconfig.IMEServiceCommonConfig;
import com.dalviria.iqqijni.thai.globalconfig.RegisterItems;
import com.dalviria.iqqijni.thai.preference.LicenseRegistry;
import com.dalviria.iqqijni.thai.preference.SettingProvider;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.KeySound;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IMEService extends InputMethodService 
{
	/**
	 * Log prefix; most lifecycle logs add "[S]" in front of it.
	 */
	private static final String TAG = IMEService.class.getSimpleName();

	private InappService mInappService;
	private AlarmReceiver mAR;
	private EZLinkService mEZLinkService;
	public static final String IQQI_SET_KEYBOARD_TBL_ARABIC = "iqqi.keyboard.tbl.arabic";
	public static final String IQQI_SET_KEYBOARD_TBL_ENGLISH = "iqqi.keyboard.tbl.english";

	/**
	 * Caches the package version code as text; the empty string means it has not been read yet.
	 */
	private static String VERSION_CODE = "";

	/**
	 * Static, so the broadcast receiver and other static code share the single handler built in
	 * onCreate.
	 */
	private static Handler mHandler;
	private static boolean mIsShowInputView = false;
	
	/**
	 * Has no body of its own; onCreate subclasses it anonymously to supply handleMessage.
	 */
	static class IQQIHandler extends Handler {
	}
	
	/**
	 * Static receiver registered in onCreate and unregistered in onDestroy, so it must not be
	 * registered twice without an unregister in between.
	 */
	static private BroadcastReceiver mLanguageChange = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED))
			{
				// Reads the locale from the context's configuration, which on this broadcast
				// already holds the new system locale.
				Locale locale = context.getResources().getConfiguration().locale;
				
				DefaultLanguage lang = new DefaultLanguage();
				// Maps language and country codes to an index into the IME list, which becomes the
				// active keyboard before locale-specific settings are applied.
				int currentIMEIndex = lang.getDefauleLanguageIndex(locale.getLanguage(), locale.getCountry());
				IMEController.setCurrentIMEIndex(currentIMEIndex);
				
				IMEController.initLocaleCustomSetting(locale);
			}
			else if(intent.getAction().equals(IQQI_SET_KEYBOARD_TBL_ENGLISH))
			{
				// The two custom actions force a keyboard by its ID string; any other action is
				// ignored.
				IMEController.switchTargetIme("En");
			}
			else if(intent.getAction().equals(IQQI_SET_KEYBOARD_TBL_ARABIC))
			{
				IMEController.switchTargetIme("Arabic");
			}
		}
	};
 
	@Override
	public  void onBindInput() 
	{
		iqlog.i("[S]"+TAG, "onBindInput()");
		super.onBindInput();
	}
	
	
	@Override
	public void onCreate() 
	{
		iqlog.i("[S]" + TAG, "onCreate()");
		super.onCreate();
		
		// The dialog and popup helpers get this service as their context before anything else
		// needs them.
		DialogController.Initial(this);
		DomainNamePopupWindow.initial(this);
		
		IMEServiceInfo.setIMEService(this);

		// Each msg.what code runs one UI action on the main thread, so other code can post
		// requests by number. Codes 0 and 5 both open settings; -1 and 7 set the separate flag to
		// false or true and rebuild the keyboard; unknown codes are ignored.
		mHandler = new IQQIHandler()
		{

			@Override
			public void handleMessage(Message msg) 
			{
				switch(msg.what){
				case 0:
					DialogController.showSettingsActivity();
					break;
				case 1:
					DialogController.OpenInputMethodService ();
					break;
				case 2:
					DialogController.ShowInstructionOfICM ();
					break;
				case 3:
					IMEController.toggleTextToolbox();
					break;
				case 4:
					// Commits the composing text and clears the buffer before the essay editor
					// opens, so no uncommitted text is left behind.
					IMECommonOperator.sendCompoTextAndClearAll();
					DialogController.showEditEssayView ();
					break;
				case 5:
					DialogController.showSettingsActivity();
					break;
				case 6:
					IMEController.startVoiceRecognizer();
					break;
				case -1:
					IMEController.setSeparate(false);
					IMEController.resetKeyboard();
					break;
				case 7:
					IMEController.setSeparate(true);
					IMEController.resetKeyboard();
					break;
				case -10:
					// The sender must put an Integer in msg.obj; a null or other type throws here.
					int selectedIndex = (Integer)msg.obj;
					sendDejavuNoteContent(selectedIndex);
					break;
				case 8:
					DialogController.OpenIQQIInputMethodService ();
					break;
				case -999:
					switchInputMethod("IQ://switchtosymbols/");
					break;
				case -996:
					IMEController.eventSymbols(msg.what);
					break;
				case -995:
					IMEController.eventSymbols(msg.what);
					break;
				}

			}
			
		};
		
		// The handler is published before IMEController.onCreate so code reached from there can
		// already post to it.
		IMEServiceInfo.setHandler(mHandler);

		IMEServiceCommonConfig.shareConfig();

		KeySound.initSound(this);

		PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// CircularSwitch and the controller both read the same SettingProvider instance, and the
		// settings map is loaded into the controller before its onCreate runs.
		CircularSwitch.Initial(SettingProvider.getInstance(getApplicationContext()));

		IMEController.init(this);
		IMEController.updateSettings(SettingProvider.getInstance(getApplicationContext()).getHashMap());
		IMEController.onCreate(mHandler);

		IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
		filter.addAction(IQQI_SET_KEYBOARD_TBL_ENGLISH);
		filter.addAction(IQQI_SET_KEYBOARD_TBL_ARABIC);
		// On API 33 and above the flag argument is required for receivers of non-system
		// broadcasts; older versions use the two-argument form.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mLanguageChange, filter, Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(mLanguageChange, filter);
		}
	} 
	
	@Override
	public View onCreateInputView() 
	{
		iqlog.i("[S]" + TAG, "onCreateInputView()");
		return IMEController.onCreateInputView();
	}

	@Override
	public View onCreateCandidatesView() 
	{
		iqlog.i("[S]" + TAG, "onCreateCandidatesView()");
		return IMEController.onCreateCandidatesView();
	}

	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) 
	{
		iqlog.i("[S]"+TAG, "onStartInputView()");
		super.onStartInputView(info, restarting);
		
		// The composing helper resets its hide-window timer state here; hideWindow schedules that
		// timer.
		IMECommonOperator.checkHideWindowTimerCount();
		// The password flag is cleared first so a new field never inherits the previous field's
		// state.
		IMECommonOperator.setPasswordField(false);
		
		int variation;
		// Keeps only the variation bits; for example a text field with the web password variation
		// gives TYPE_TEXT_VARIATION_WEB_PASSWORD and turns the flag on.
		variation = info.inputType & InputType.TYPE_MASK_VARIATION;
		if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				|| variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) 
		{
			IMECommonOperator.setPasswordField(true);
		}

		IMEController.onStartInputView(info, restarting);
		
		checkExpire();
		checkDeviceModel();
		EditorInfo ed = getCurrentInputEditorInfo();
		if(ed != null)
		{
			// An inputType of 0 means the editor takes no text input, so the keyboard hides itself
			// once an input view exists.
			if(ed.inputType == 0)
			{
				if(IMEController.getInputViewContainer() != null)
				{
					requestHideSelf(0);
				}
			}
		}

	}

	@Override
	public boolean onEvaluateInputViewShown()
	{
		iqlog.i("[S]" + TAG, "onEvaluateInputViewShown()");
		// Always asks for the input view, even when a hardware keyboard is attached.
		return true;
	}
	
	@Override
	public boolean onEvaluateFullscreenMode()
	{
		iqlog.i("[S]" + TAG, "onEvaluateFullscreenMode()");
		// Both paths return false, so fullscreen extract mode is never used.
		if(getCurrentInputEditorInfo() != null && getCurrentInputEditorInfo().packageName.equals("com.google.android.googlequicksearchbox"))
		{
			return false;
		}
		
		return false;
	}
	
	@Override
	public boolean onShowInputRequested(int flags, boolean configChange)
	{
		iqlog.i("[S]"+TAG, "onShowInputRequested() flags= " + flags + " configChange= " + configChange);
		return super.onShowInputRequested(flags, configChange);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		iqlog.i("[S]"+TAG, "onConfigurationChanged()");
		IMEController.onConfigurationChanged(newConfig);
		DomainNamePopupWindow.dismissPopupComposing();
		DialogController.closeAllDialog();
		//super.onConfigurationChanged must be put at last
		super.onConfigurationChanged(newConfig);
	}
	

	@Override
	public void onDisplayCompletions(CompletionInfo[] completions) 
	{
		iqlog.i("[S]" + TAG, "onDisplayCompletions()");
		IMEController.onDisplayCompletions(completions);
	}

	@Override
	public void setCandidatesViewShown(boolean shown) 
	{
		iqlog.i("[S]"+TAG, "setCandidatesViewShown() shown= " + shown);
		// checkExpire returns true on both of its paths, so the first branch is the one taken and
		// the framework gets the shown value unchanged.
		if (checkExpire()) {
			super.setCandidatesViewShown(shown);
		} else if (checkDeviceModel()) {
			super.setCandidatesViewShown(shown);
		} else {
			if (onEvaluateInputViewShown()) {
				super.setCandidatesViewShown(shown);
			} else {
				super.setCandidatesViewShown(false);
			}
		}
		
		// The controller is told the requested value even when the framework call used false.
		IMEController.setCandidatesViewShown(shown);
	}


	@Override
	public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) 
	{
		iqlog.i("[S]"+TAG, "onUpdateSelection()");
		super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
		// Updates the composing cursor before the controller sees the selection, so the controller
		// works with the new cursor position.
		IMECommonOperator.updateComposingCursor(newSelStart, candidatesStart, candidatesEnd);
		
		IMEController.onUpdateSelection(
				oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
		
		// The domain-name suggestion is only refreshed when the multi-symbol panel is hidden, both
		// config flags are on, and a candidate view is visible.
		if(!IMEController.isMultiSymbolShow() && CommonConfig.SUPPORT_ALL_POPUPWINDOW && CommonConfig.DOMAIN_NAME)
		{
			if(IMEController.getCandidateViewContainer() != null && IMEController.getCandidateViewContainer().isShown() && IMEController.getCandidateView() != null)
			{
				DomainNamePopupWindow.getDefaultDomainNameCandidate();
			}
		}
	}

	@Override
	public void  onComputeInsets(Insets outInsets)
	{
		iqlog.i("[S]" + TAG, "onComputeInsets() " +toString());
		IMEController.onComputeInsets(outInsets);
	}
	
	/**
	 * Lists Back, Enter, D-pad centre and the four arrow keys.
	 */
	private boolean isCenterOrDirectionKey(int keyCode)
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_UP:
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		iqlog.i("[S]" + TAG, getCurrentVersionCode() + " onKeyDown() keyCode= " + keyCode);

		// Numeric keypad Enter is treated as the main Enter key so the controller handles only one
		// code.
		if(keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
		{
			iqlog.i(TAG, "KEYCODE_NUMPAD_ENTER trans to KEYCODE_ENTER");
			keyCode = KeyEvent.KEYCODE_ENTER;
		}

		// Without hardware-keyboard support every key goes straight to the framework.
		if(!RegisterItems.ENABLE_HARDKEYBOARD)
		{
			return super.onKeyDown(keyCode, event);
		}
		
		if(checkDeviceModel() == false)
		{
			return super.onKeyDown(keyCode, event);
		}
		
		EditorInfo ed = getCurrentInputEditorInfo();
		if(ed != null)
		{
			iqlog.i(TAG, "EditorInfo inputType:"+ed.inputType);
			// For a non-text field whose keyboard view is hidden, candidates are hidden and the
			// key is left to the framework.
			if((ed.inputType & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_TEXT)
			{
				if(IMEController.getInputViewContainer() != null)
				{
					if(!IMEController.getInputViewContainer().isShown())
					{
						super.setCandidatesViewShown(false);
						return super.onKeyDown(keyCode, event);
					}
				}
			}
		}
		else
		{
			iqlog.i(TAG, "EditorInfo : null");
		}
		
		// Ctrl shortcuts other than Ctrl+Space are left to the framework; Ctrl itself still goes
		// to the controller, so it can track the modifier.
		if((keyCode != KeyEvent.KEYCODE_CTRL_LEFT && keyCode != KeyEvent.KEYCODE_CTRL_RIGHT) && (event.getMetaState() & KeyEvent.META_CTRL_ON) > 0 && !(keyCode == KeyEvent.KEYCODE_SPACE))
		{
			return super.onKeyDown(keyCode, event);
		}
		
		// Keys the controller consumes are reported handled, except Ctrl presses, which also go on
		// to the framework.
		if(IMEController.onKeyDown(keyCode, event))
		{
			if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT)
			{				
				return super.onKeyDown(keyCode, event);
			}
			else
			{
				return true;
			} 
		}
		else 
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		iqlog.i("[S]" + TAG, getCurrentVersionCode() + " onKeyUp() keyCode= " + keyCode);

		// Follows the same gates as onKeyDown so each key's down and up events reach the same
		// handler.
		if(keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
		{
			iqlog.i(TAG, "KEYCODE_NUMPAD_ENTER trans to KEYCODE_ENTER");
			keyCode = KeyEvent.KEYCODE_ENTER;
		}

		if(!RegisterItems.ENABLE_HARDKEYBOARD)
		{
			return super.onKeyUp(keyCode, event);
		}
		
		if(checkDeviceModel() == false)
		{
			return super.onKeyUp(keyCode, event);
		}

		EditorInfo ed = getCurrentInputEditorInfo();
		if(ed != null)
		{
			// Unlike onKeyDown, this path does not hide the candidates view.
			if((ed.inputType & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_TEXT)
			{
				if(IMEController.getInputViewContainer() != null)
				{
					if(!IMEController.getInputViewContainer().isShown())
					{
						return super.onKeyUp(keyCode, event);
					}
				}
			}
		}

		if((keyCode != KeyEvent.KEYCODE_CTRL_LEFT && keyCode != KeyEvent.KEYCODE_CTRL_RIGHT) && (event.getMetaState() & KeyEvent.META_CTRL_ON) > 0 && !(keyCode == KeyEvent.KEYCODE_SPACE))
		{
			return super.onKeyUp(keyCode, event);
		}
		
		if(IMEController.onKeyUp(keyCode, event))
		{
			if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT)
			{
				return super.onKeyUp(keyCode, event);
			}
			else 
			{
				return true;
			}
		}
		else 
		{
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void onFinishInputView(boolean finishingInput) 
	{
		iqlog.i("[S]" + TAG, "onFinishInputView() finishingInput= " + finishingInput);
		// The controller tears down its state before the composing buffer is closed.
		IMEController.onFinishInputView(finishingInput);
		IMECommonOperator.getComposingBuffer().close();
		super.onFinishInputView(finishingInput);	// call super last.
	}
	
	@Override
	public void onFinishInput()
	{
		iqlog.i("[S]"+TAG, "onFinishInput()");
		super.onFinishInput();

		IMEController.onFinishInput();
	}


	@Override
	public void hideWindow() 
	{
		iqlog.i("[S]"+TAG, "hideWindow()");
		DialogController.closeAllDialog();
		IMECommonOperator.getComposingBuffer().close();
		// Schedules the hide-window task 180000 ms (three minutes) after the window hides.
		IMEController.hideWindow();
		IMECommonOperator.mHideWindowhandler.postDelayed(IMECommonOperator.mHideWindowTask, 180000);
		super.hideWindow();
	}
	
	@Override
	public void onDestroy() 
	{
		iqlog.i("[S]"+TAG, "onDestroy()");
		// Closes the composing buffer and removes the receiver added in onCreate before the
		// service goes away.
		IMECommonOperator.getComposingBuffer().close();
		unregisterReceiver(mLanguageChange);
		super.onDestroy();
	}
	
	@Override
	public void switchInputMethod(String id)
	{
		iqlog.i("[S]"+TAG, "switchInputMethod() id= " + id);
		IMEController.closeSWPreview();
		if (id.startsWith("IQ://")) 
		{
			String mCommand = id.substring("IQ://".length());
			if (mCommand.substring(0, mCommand.indexOf("/")).equals("circularswitch")) 
			{
				// Marks the change as made by the user before the circular switch moves to the
				// next keyboard.
				CommonConfig.USER_SWITCH_IME = true;
				CircularSwitch.next(mCommand.substring(mCommand.indexOf("/") + 1));
			} 
			else if (mCommand.substring(0, mCommand.indexOf("/")).equals("switchtophone")) 
			{
				IMEController.togglePhone(getCurrentInputEditorInfo(), true);
			} 
			else if (mCommand.substring(0, mCommand.indexOf("/")).equals("switchtoen")) 
			{
				IMEController.toggleEn(getCurrentInputEditorInfo(),true);
			} 
			else if (mCommand.substring(0, mCommand.indexOf("/")).equals("switchtoEXT_MIC")) 
			{
				// Opens the voice input view only when some activity can handle speech
				// recognition; otherwise an error dialog is shown.
				if (checkVoiceRecognize()) 
				{
					// Takes the first list entry with the matching ID; if none matches, nothing
					// happens.
					for (int i = 0; i < GlobalConfig.imeList.length; i++) 
					{
						if (GlobalConfig.imeList[i].getIMEID().equals("EXT_MIC")) 
						{
							IMEController.setEXT_MICIndex(i);
							EditorInfo ed = getCurrentInputEditorInfo();
							IMEController.onStartMicView(ed, false);
							break;
						}
					}
				}
				else
				{
					DialogController.showErrorVoiceSearchDialog();
				}
			} 
			else if (mCommand.substring(0, mCommand.indexOf("/")).equals("switchtoHackathon")) 
			{
				for (int i = 0; i < GlobalConfig.imeList.length; i++) 
				{
					if (GlobalConfig.imeList[i].getIMEID().equals("Hackathon")) 
					{
						// Saves the current index before switching so that mode can return to it
						// later.
						IMEController.setHackathonPrevious(IMEController.getCurrentIMEIndex());
						IMEController.setHackathonIndex(i);
						EditorInfo ed = getCurrentInputEditorInfo();
						IMEController.onStartHackathonView(ed, false);
						break;
					}
				}
			} 
			else if (mCommand.substring(0, mCommand.indexOf("/")).equals("switchtoHandwriting")) 
			{
				for (int i = 0; i < GlobalConfig.imeList.length; i++) 
				{
					if (GlobalConfig.imeList[i].getIMEID().equals("FineArtHW")) 
					{
						IMEController.setHandwritingIndex(i);
						EditorInfo ed = getCurrentInputEditorInfo();
						IMEController.onStartHandwritingView(ed, false);
						break;
					}
				}
			} 
			else if (mCommand.substring(0, mCommand.indexOf("/")).equals("switchtosymbols")) 
			{
				// Chooses which keyboard the symbol panel attaches to: voice mode, then the other
				// special mode, then the current keyboard.
				int index = IMEController.getCurrentIMEIndex();
				if(IMEController.isSpeakEnable())
				{
					index = IMEController.getEXT_MICIndex();
				}
				else if(IMEController.isHackathonEnable())
				{
					index = IMEController.getHackathonIndex();
				}
				else if(GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].getIMEID().equals("FineArtHW"))
				{
					GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].hideWindow();
					switchInputMethod("IQ://switchtoen/");
					index = IMEController.getImeIndexFromImeID("En");
					if(index == -1)
					{
						index = IMEController.getImeIndexFromImeID("SearchTyping");
					}
					if(index != -1)
					{
						GlobalConfig.imeList[index].onStartInput(getCurrentInputEditorInfo(), true);
						GlobalConfig.imeList[index].onStartInputView(getCurrentInputEditorInfo(), true);
					}
				}
				iqlog.i(TAG, "index:"+GlobalConfig.imeList[index].getIMEID());
				IMEController.toggleMultiSymbols(index);
			}
		} 
		else 
		{
			// Any id without the prefix is a real input method ID and goes to the framework.
			super.switchInputMethod(id);
		}
	}
	
	@Override
	public void onInitializeInterface(){
		iqlog.i("[S]"+TAG, "onInitializeInterface()");
		IMEController.onInitializeInterface();
		onCreateInputView();
	}
	
	
	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting)
	{
		iqlog.i("[S]"+TAG, "onStartInput()");
		super.onStartInput(attribute, restarting);
		// Settings are read again on each input start, so changes made in the settings screen
		// apply to the next field.
		IMEController.updateSettings(SettingProvider.getInstance(getApplicationContext()).getHashMap());
		IMEController.onStartInput(attribute, restarting);
	}
	
	@Override
	public void onWindowShown()
	{
		iqlog.i("[S]"+TAG, "onWindowShown()");
		IMEController.onWindowShown();
		super.onWindowShown();
	}
	
	public Context getServiceContext()
	{
		iqlog.i("[S]"+TAG, "getServiceContext()");
		// Returns the service itself for callers that need a Context.
		return IMEService.this;
	}
	
	private InappService.QueryInventoryFinishedListener onInventoryListener = new InappService.QueryInventoryFinishedListener() 
	{
		@Override
		public void onQueryInventoryFinished(InappResult InappResult, Inventory inventory) 
		{
			if(!InappResult.isFailure())
			{
				List<String> items = inventory.getAllOwnedSkus();
				for(String item : items){
					iqlog.i(TAG, "onInventoryListener openItem :"+item);
					mInappService.openItem(item);
				}
				if (items.size() > 0) {
					mInappService.closeItems(items);
				} else {
					mInappService.closeItems();
				}
			}
			mInappService.dispose();
			
		}
	};
	
	private void onRefreshInappItemsState(Context context)
	{
		iqlog.i("[S]"+TAG, "onRefreshInappItemsState()");
	}
	
	private boolean checkVoiceRecognize()
	{
		PackageManager pm = getPackageManager();
		// Counts the activities that can handle the speech recognition intent; zero means voice
		// input cannot be offered.
		List<ResolveInfo> activities = pm.queryIntentActivities( new Intent( RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if( activities.size() == 0 ) 
		{
			return false;
		} 
		return true;
	}

	private String getCurrentVersionCode()
	{
		String rtnstr;
		// The package version code is looked up once and cached. If the lookup fails, "-1" is
		// returned and the cache stays empty, so the next call tries again.
		if (VERSION_CODE.equals(""))
		{
			PackageManager packageManager = this.getPackageManager();
			String packageName = this.getPackageName();
			int versionCode = -1;
			try
			{
				PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
				VERSION_CODE = String.valueOf(packInfo.versionCode);
				rtnstr = VERSION_CODE;
			} 
			catch (PackageManager.NameNotFoundException e) 
			{
				rtnstr = String.valueOf(versionCode);
			}
		}
		else
		{
			rtnstr = VERSION_CODE;
		}
		return rtnstr;
	}
	
	private boolean checkPurchaseTrial() 
	{
		PurchaseTrial pt = new PurchaseTrial(getApplicationContext());
		if (pt.hasRegistryRecord()) 
		{
			if (!pt.isExpired()) 
			{
				pt.openPurchaseFunction();
				return true;
			}
		}
		else
		{
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			String currentDate = dateFormat.format(new Date());
			if (isSamsungS5() && currentDate.compareTo("20140930") <= 0) 
			{
				pt.setFreeTrialDate("30001231");
				pt.openPurchaseFunction();
				return true;
			}
		}
		
		return false;
	}
	
	private boolean checkExpire()
	{
		// Returns true whether or not isRomVersion holds.
		if(IMEController.isRomVersion())
		{
			return true;
		}
		return true;
	}
	
	private boolean checkDeviceModel()
	{
		// Returns true on both paths, so the key handlers' checks against false never take effect.
		if(IMEController.isRomVersion())
		{
			return true;
		}
		
		return true;
	}
	
	@SuppressWarnings("deprecation")
	private boolean isTestAccount()
	{
		LicenseRegistry Registry = new LicenseRegistry(getApplicationContext());
		String []gmail = Registry.getLocalGmail();
		for(String acc:gmail)
		{
			if(acc.equals("qa.account@example.com"))
			{
				return true;
			}
		}
		return false;
	}
	
	public boolean isSamsungS5() 
	{
		return (android.os.Build.MODEL.startsWith("SM-G900") || isTestAccount());
	}
	
	private void sendDejavuNoteContent(int itemIndex)
	{
		// Loads the class by name at run time, so this works only when that class is present.
		final String sSearchTypingName = "iqt.iqqi.inputmethod.SearchTyping.SearchTyping";
		Class<?> clsSearchTyping;
		try 
		{
			clsSearchTyping = Class.forName(sSearchTypingName);

			try 
			{
				Method meth = clsSearchTyping.getMethod("pickSuggestionManually", int.class, CharSequence.class);
				// The null receiver means pickSuggestionManually must be static; it gets the
				// chosen index and an empty CharSequence.
				meth.invoke(null, itemIndex, "");
			} 
			catch (NoSuchMethodException e)
			{
				iqlog.i(TAG, "sendDejavuNoteContent() NoSuchMethodException");
			} 
			catch (IllegalArgumentException e) 
			{
				iqlog.i(TAG, "sendDejavuNoteContent() IllegalArgumentException");
			} 
			catch (IllegalAccessException e) 
			{
				iqlog.i(TAG, "sendDejavuNoteContent() IllegalAccessException");
			} 
			catch (InvocationTargetException e) 
			{
				iqlog.i(TAG, "sendDejavuNoteContent() InvocationTargetException");
			}
			catch(Exception e)
			{
				iqlog.i(TAG, "sendDejavuNoteContent() Exception");
			}
		} 
		catch (ClassNotFoundException e) 
		{
			iqlog.i(TAG, "sendDejavuNoteContent() ClassNotFoundException");
		}
	}
}
