/*
 * A subclass fills the layout resource ids in setKeyboardLayoutXML and builds the letters keyboard
 * for a mode in initCurrentKeyboard. The switcher tracks what is showing by
 * mCurrentKeyboard_ResID, which the static isSymbolKeyboard, isTextToolBox and isAlphabetMode
 * queries compare against. The input view and the current switcher are static: the current
 * switcher is the last one built or given the view, and the queries and show() act through it.
 * Symbol keyboards are built lazily and cached until clearKeyboards.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.inputmethodservice.InputMethodService;

import iqt.iqqi.inputmethod.Resource.R;
import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * Chooses and shows the keyboards of an input method: letters in a mode (1 text, 2 symbols,
 * 4 URL, 6 IM) and page (0, 1, 2 locked), the two symbol pages, the text toolbox and the 12-key
 * pads. Subclasses give the layout XMLs and build the keyboards.
 */
public abstract class BaseKeyboardSwitcher {
	private static final String TAG = "===BaseKeyboardSwitcher";

	/**
	 * Set by the constructor and by setInputView; the static mode queries read this instance, not
	 * the one they are called through.
	 */
	private static BaseKeyboardSwitcher sCurrent;
	private static KeyboardViewFramework mInputView;
	private static boolean mMultiSymbols = false;

	protected InputMethodService mContext;
	protected KeyboardFramwork mCurrentKeyboard;
	protected KeyboardFramwork mSymbolsKeyboardPage1;
	protected KeyboardFramwork mSymbolsKeyboardPage2;

	protected int mCurrentKeyboard_ResID;
	protected int mQwertyKeyboard_ResID;
	protected int mQwertyKeyboard_Page2_ResID;
	protected int mIMKeyboard_ResID;
	protected int mUrlKeyboard_ResID;
	protected int m12KeyKeyboard_ResId;
	protected int m12KeySymbolsKeyboard_ResID;
	protected int mSymbolsKeyboardPage1_ResID = R.xml.iqqi_kbd_symbols;
	protected int mSymbolsKeyboardPage2_ResID = R.xml.iqqi_kbd_symbols_shift;
	protected int mTextToolboxKeyboard_ResID = R.xml.iqqi_kbd_text_toolbox;

	protected int mMode = 1;
	protected int mImeOptions = 0;
	private int mKBDPage = 0;

	public BaseKeyboardSwitcher(InputMethodService context) {
		mContext = context;
		sCurrent = this;
		// Runs from the base constructor, before the subclass's own field initialisers, so
		// setKeyboardLayoutXML must only assign ids and must not rely on subclass state.
		setKeyboardLayoutXML();
	}

	protected abstract void setKeyboardLayoutXML();

	protected abstract KeyboardFramwork initCurrentKeyboard(int mode, int layoutResId);

	/** Sets mCurrentKeyboard_ResID to the letters XML of the current page. */
	public void setCurrentKeyboardLayout() {
		// Only page 0 selects the first letters layout; any other page uses the page-2 XML, so
		// setKBDPage takes effect on the next call here.
		mCurrentKeyboard_ResID = (mKBDPage == 0) ? mQwertyKeyboard_ResID : mQwertyKeyboard_Page2_ResID;
	}

	private void show(KeyboardFramwork keyboard) {
		if (keyboard == null) {
			return;
		}
		mCurrentKeyboard = keyboard;
		// The options and the space key icon are applied each time a keyboard is shown, including
		// cached symbol pages.
		keyboard.setImeOptions(mContext.getResources(), mMode, mImeOptions);
		keyboard.setDefaultIcononSpaceKey();
		if (mInputView != null) {
			// The symbol pages are handed to the view before the keyboard itself; while they are
			// still unbuilt, the view receives null.
			mInputView.setSymbolsKeyboard(mSymbolsKeyboardPage1);
			mInputView.setSymbolsShiftedKeyboard(mSymbolsKeyboardPage2);
			mInputView.setKeyboard(keyboard);
		}
	}

	public void setKeyboardMode(int mode) {
		iqlog.i(TAG, "setKeyboardMode():" + mode);
		mMode = mode;
		setCurrentKeyboardLayout();
		// The keyboard is built from the letters layout even for mode 2; only the tracked id
		// switches to symbols page 1, so isSymbolKeyboard then reports true.
		KeyboardFramwork keyboard = initCurrentKeyboard(mode, mCurrentKeyboard_ResID);
		if (mode == 2) {
			mCurrentKeyboard_ResID = mSymbolsKeyboardPage1_ResID;
		}
		show(keyboard);
	}

	public int getKeyboardMode() {
		return mMode;
	}

	public int getImeOptions() {
		return mImeOptions;
	}

	public int getKBDPage() {
		return mKBDPage;
	}

	public void setKBDPage(int page) {
		mKBDPage = page;
	}

	public void switchKBDPage() {
		setKBDPage(mKBDPage == 0 ? 1 : 0);
	}

	/** Shows the letters keyboard of the current mode, layout and page. */
	public void toggleIME() {
		// Mode 2 is passed as 1, so the text-mode letters keyboard is built.
		show(initCurrentKeyboard(mMode == 2 ? 1 : mMode, mCurrentKeyboard_ResID));
	}

	/** Letters go to symbols page 1; any other keyboard goes back to letters. */
	public void toggleSymbols() {
		// Checks the current switcher through the static query; both pages are built the first
		// time, so toggleSymbolKeyboard can flip between them.
		if (isAlphabetMode()) {
			if (mSymbolsKeyboardPage1 == null) {
				mSymbolsKeyboardPage1 = new KeyboardFramwork(mContext, mSymbolsKeyboardPage1_ResID);
			}
			if (mSymbolsKeyboardPage2 == null) {
				mSymbolsKeyboardPage2 = new KeyboardFramwork(mContext, mSymbolsKeyboardPage2_ResID);
			}
			mCurrentKeyboard_ResID = mSymbolsKeyboardPage1_ResID;
			show(mSymbolsKeyboardPage1);
		} else {
			toggleIME();
		}
	}

	/** Symbols page 1 <-> page 2. */
	public void toggleSymbolKeyboard() {
		// Any keyboard but page 2, including page 1, goes to page 2, and page 2 goes back to page
		// 1; the target page is built if it is missing.
		boolean toPage2 = mCurrentKeyboard_ResID != mSymbolsKeyboardPage2_ResID;
		if (toPage2 && mSymbolsKeyboardPage2 == null) {
			mSymbolsKeyboardPage2 = new KeyboardFramwork(mContext, mSymbolsKeyboardPage2_ResID);
		} else if (!toPage2 && mSymbolsKeyboardPage1 == null) {
			mSymbolsKeyboardPage1 = new KeyboardFramwork(mContext, mSymbolsKeyboardPage1_ResID);
		}
		mCurrentKeyboard_ResID = toPage2 ? mSymbolsKeyboardPage2_ResID : mSymbolsKeyboardPage1_ResID;
		show(toPage2 ? mSymbolsKeyboardPage2 : mSymbolsKeyboardPage1);
	}

	/** Shows the toolbox keyboard, which the subclass has put in mCurrentKeyboard. */
	public void toggleTextToolbox() {
		mCurrentKeyboard_ResID = mTextToolboxKeyboard_ResID;
		show(mCurrentKeyboard);
	}

	/** Shows the 12-key letters keyboard, which the subclass has put in mCurrentKeyboard. */
	public void toggle12Keyboard() {
		mCurrentKeyboard_ResID = m12KeyKeyboard_ResId;
		show(mCurrentKeyboard);
	}

	/** Leaves the 12-key symbols keyboard for the 12-key letters. */
	public void toggle12KeySymbolsKBD() {
		if (is12KeySymbolsKBD()) {
			toggle12Keyboard();
		}
	}

	public boolean is12KeySymbolsKBD() {
		return mCurrentKeyboard_ResID == m12KeySymbolsKeyboard_ResID;
	}

	/** The input method that takes the view makes its switcher the current one. */
	public void setInputView(KeyboardViewFramework inputView) {
		mInputView = inputView;
		sCurrent = this;
	}

	public static KeyboardViewFramework getInputView() {
		return mInputView;
	}

	public void clearKeyboards() {
		mCurrentKeyboard = null;
		mSymbolsKeyboardPage1 = null;
		mSymbolsKeyboardPage2 = null;
	}

	/** Rebuilds the keyboard of the current mode, e.g. after a height, zoom or split change. */
	public void resetKeyboard(int imeOptions) {
		mImeOptions = imeOptions;
		// Dropping the cached keyboards makes setKeyboardMode and later toggles rebuild them with
		// the new options.
		clearKeyboards();
		setKeyboardMode(mMode);
	}

	public static boolean isSymbolKeyboard() {
		return sCurrent != null && (sCurrent.mCurrentKeyboard_ResID == sCurrent.mSymbolsKeyboardPage1_ResID
				|| sCurrent.mCurrentKeyboard_ResID == sCurrent.mSymbolsKeyboardPage2_ResID);
	}

	public static boolean isTextToolBox() {
		return sCurrent != null && sCurrent.mCurrentKeyboard_ResID == sCurrent.mTextToolboxKeyboard_ResID;
	}

	/** True while the letters keyboard shows (not symbols, toolbox or 12-key symbols). */
	public static boolean isAlphabetMode() {
		// The 12-key letters keyboard counts as alphabet; the result is false while no switcher
		// exists.
		return sCurrent != null && !isSymbolKeyboard() && !isTextToolBox() && !sCurrent.is12KeySymbolsKBD();
	}

	public static void setMultiSymbols(boolean multiSymbols) {
		// Stored statically and only read back through isMultiSymbols.
		mMultiSymbols = multiSymbols;
	}

	public static boolean isMultiSymbols() {
		return mMultiSymbols;
	}
}
