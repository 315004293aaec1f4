/*
 * Gives the shared keyboard switcher its Thai resources. It names the XML layout for each
 * keyboard, picks the current layout from the global layout style, the page and config flags, and
 * builds ThaiKeyboard objects before handing each switch to the base class. The current keyboard,
 * resource ids, symbol pages, mode and IME options live in inherited fields that these methods
 * fill. A page change runs setKBDPage, then toggleIME, then setCurrentKeyboardLayout and
 * getXmlLayout, so the page is stored before the layout is looked up.
 */
package iqt.iqqi.inputmethod.Thai;

import android.inputmethodservice.InputMethodService;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.iqlog;

public class KeyboardSwitcher extends BaseKeyboardSwitcher {
	private static final String TAG = "===KeyboardSwitcher";

	// ===========所有鍵盤的模式名稱(有需要時才加)===========
	public static final int KEYBOARDMODE_NORMAL = R.id.thai_mode_normal;
	public static final int KEYBOARDMODE_URL = R.id.thai_mode_url;
	public static final int KEYBOARDMODE_EMAIL = R.id.thai_mode_email;
	public static final int KEYBOARDMODE_IM = R.id.thai_mode_im;

	// ===========建構子===========
	public KeyboardSwitcher(InputMethodService context) {
		super(context);
	}

	@Override
	protected void setKeyboardLayoutXML() {
		iqlog.i(TAG, "setKeyboardLayoutXML()");
		// IM and URL modes reuse the first QWERTY page. getXmlLayout later overwrites both QWERTY
		// fields with whatever it picks.
		mQwertyKeyboard_ResID = R.xml.thai_kbd_qwerty_p1;
		mQwertyKeyboard_Page2_ResID = R.xml.thai_kbd_qwerty_p2;

		mIMKeyboard_ResID = R.xml.thai_kbd_qwerty_p1;
		mUrlKeyboard_ResID = R.xml.thai_kbd_qwerty_p1;

		m12KeyKeyboard_ResId = R.xml.thai_kbd_12key;
		m12KeySymbolsKeyboard_ResID = R.xml.thai_kbd_12key_symbols;
	}

	// ===========KeyboardMode===========
	public void setKeyboardMode(int mode, int imeOptions) {
		iqlog.i(TAG, "setKeyboardMode()");
		// These are stored because toggle12KeySymbolsKBD later applies the same values to a
		// freshly built keyboard.
		this.mMode = mode;
		this.mImeOptions = imeOptions;
		super.setKeyboardMode(mode);
	}

	// ===========鍵盤選擇器===========
	@Override
	public void setCurrentKeyboardLayout() {
		iqlog.i(TAG, "setCurrentKeyboardLayout()");
		this.mCurrentKeyboard_ResID = getXmlLayout();
	}

	@Override
	protected KeyboardFramwork initCurrentKeyboard(int keyboardmode, int layout) {
		iqlog.i(TAG, "initCurrentKeyboard():");

		// Only modes 1, 2, 4 and 6 build or pick a keyboard; any other mode returns
		// mCurrentKeyboard unchanged, which may be an earlier keyboard or null. Modes 1, 4 and 6
		// make a new keyboard on each call, while the symbol pages are made once and reused.
		switch (keyboardmode) {
		case 1:
			mCurrentKeyboard = new ThaiKeyboard(mContext, layout,
					KEYBOARDMODE_NORMAL);
			break;
		case 2:
			if (mSymbolsKeyboardPage1 == null) {
				mSymbolsKeyboardPage1 = new ThaiKeyboard(mContext,
						mSymbolsKeyboardPage1_ResID);
			}
			if (mSymbolsKeyboardPage2 == null) {
				mSymbolsKeyboardPage2 = new ThaiKeyboard(mContext,
						mSymbolsKeyboardPage2_ResID);
			}
			mCurrentKeyboard = mSymbolsKeyboardPage1;
			break;
		// 如果有其它鍵盤模式，請自己加一個case時新增該鍵盤
		case 4:
			mCurrentKeyboard = new ThaiKeyboard(mContext, layout,
					KEYBOARDMODE_URL);
			break;
		case 6:
			mCurrentKeyboard = new ThaiKeyboard(mContext, layout,
					KEYBOARDMODE_IM);
			break;
		default:
			break;
		}
		return mCurrentKeyboard;
	}

	public int getXmlLayout() {
		int Layout = KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout();

		// Stays -1 when the layout style matches no case, and that -1 is still stored below.
		int ResId = -1;
		switch (Layout) {
		case KeyboardFramwork.BaseKbdLayoutStyle.QWERTY:
			// Page 0 is the first page; any other page value selects the second-page resources.
			if (getKBDPage() == 0) {
				if (CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT) {
					ResId = R.xml.thai_kbd_qwerty_tv_p1;
				} else {
					ResId = R.xml.thai_kbd_qwerty_p1;
				}
			} else {
				if (CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT) {
					ResId = R.xml.thai_kbd_qwerty_tv_p2;
				} else {
					ResId = R.xml.thai_kbd_qwerty_p2;
				}
			}
			break;
		case KeyboardFramwork.BaseKbdLayoutStyle._12KEY:
				ResId = R.xml.thai_kbd_12key;
				// falls through: the TV layouts below replace this value
		case KeyboardFramwork.BaseKbdLayoutStyle.MIC:
		case KeyboardFramwork.BaseKbdLayoutStyle.CUSTOMIZATION:
			// _12KEY, MIC and CUSTOMIZATION always use TV layouts regardless of FOR_SMART_TV_KEYBOARD_LAYOUT;
			// SUPPORT_HISENSE chooses the variant.
			if (getKBDPage() == 0) {
				if(CommonConfig.SUPPORT_HISENSE) {
					ResId = R.xml.thai_hisense_kbd_qwerty_tv_p1;
				} else {
					ResId = R.xml.thai_kbd_qwerty_tv_p1;
				}
			} else {
				if(CommonConfig.SUPPORT_HISENSE) {
					ResId = R.xml.thai_hisense_kbd_qwerty_tv_p2;
				} else {
					ResId = R.xml.thai_kbd_qwerty_tv_p2;
				}
			}
			break;
		
		case KeyboardFramwork.BaseKbdLayoutStyle.SEPARATE:
			if (getKBDPage() == 0) {
				if (CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT) {
					ResId = R.xml.thai_kbd_qwerty_tv_p1;
				} else {
					ResId = R.xml.thai_kbd_qwerty_p1;
				}
			} else {
				if (CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT) {
					ResId = R.xml.thai_kbd_qwerty_tv_p2;
				} else {
					ResId = R.xml.thai_kbd_qwerty_p2;
				}
			}
			break;
		default:
			break;
		}

		// Store the current resource id
		if (getKBDPage() == 0) {
			// Example: QWERTY style, page 1 and the smart-TV flag false give thai_kbd_qwerty_p2,
			// which lands in the page-2 field while the page-1 field keeps its old id.
			mQwertyKeyboard_ResID = ResId;
		} else {
			mQwertyKeyboard_Page2_ResID = ResId;
		}
		return ResId;
	}

	// ===========鍵盤開關===========
	@Override
	public void toggle12KeySymbolsKBD() {
		iqlog.i(TAG, "toggle12KeySymbolsKBD()");
		// Whether the 12-key symbols keyboard is showing
		boolean iskbdmode = super.is12KeySymbolsKBD();

		// When the symbols keyboard is not showing, this builds it anew, applies the mode and IME
		// options recorded by setKeyboardMode, and shows it directly; otherwise the base method
		// runs instead.
		if (!iskbdmode) {
			mCurrentKeyboard = new ThaiKeyboard(mContext,
					m12KeySymbolsKeyboard_ResID);
			this.mCurrentKeyboard_ResID = this.m12KeySymbolsKeyboard_ResID;
			mCurrentKeyboard.setImeOptions(mContext.getResources(), this.mMode,
					this.mImeOptions);
			getInputView().setKeyboard(mCurrentKeyboard);
		} else {
			super.toggle12KeySymbolsKBD();
		}
	}

	@Override
	public void toggleSymbols() {
		iqlog.i(TAG, "toggleThaiSymbols()");

		// Pages are created only when null, so whichever runs first, this method or mode 2 in
		// initCurrentKeyboard, decides their resources: the generic symbol layouts here or the
		// inherited page resource ids there.
		if (mSymbolsKeyboardPage1 == null) {
			mSymbolsKeyboardPage1 = new ThaiKeyboard(mContext,
					R.xml.iqqi_kbd_symbols);
		}
		if (mSymbolsKeyboardPage2 == null) {
			mSymbolsKeyboardPage2 = new ThaiKeyboard(mContext,
					R.xml.iqqi_kbd_symbols_shift);
		}
		super.toggleSymbols();
	}

	@Override
	public void toggleIME() {
		iqlog.i(TAG, "toggleThaiIME()");
		// Recomputes the layout id for the current page before delegating to the base toggle.
		setCurrentKeyboardLayout();
		super.toggleIME();
	}

	@Override
	public void toggleTextToolbox() {
		// Both the resource id and a new keyboard are set before the base toggle runs.
		mCurrentKeyboard_ResID = mTextToolboxKeyboard_ResID;
		mCurrentKeyboard = new ThaiKeyboard(mContext, mTextToolboxKeyboard_ResID);
		super.toggleTextToolbox();
	}

	@Override
	public void toggle12Keyboard() {
		mCurrentKeyboard = new ThaiKeyboard(mContext, m12KeyKeyboard_ResId);
		super.toggle12Keyboard();
	}

	@Override
	public void setKBDPage(int Page) {
		super.setKBDPage(Page);
		toggleIME();
	}
}
