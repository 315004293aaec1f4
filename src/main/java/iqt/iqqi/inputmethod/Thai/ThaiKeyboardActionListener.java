/*
 * Routes key presses of the Thai input method into composing-text edits, with extra handling for a
 * 12-key phone-pad layout where repeated taps of one key cycle through letters or symbols. onKey
 * handles the 12-key function codes itself and passes all other codes to the base listener, which
 * calls back into symbolsOperator, wordsOperator and handleCharacter. Letters go through
 * TransTo12KEY and a native composing check before suggestions are refreshed, while symbols go
 * through refreshSymbol_12KEY. One static TwelveKeyTrans holds the tap timer and tap count for all
 * of these, and a static Handler commits a pending symbol once the tap window has closed.
 */
package iqt.iqqi.inputmethod.Thai;

import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardActionListener;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.TextEntryState;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

public class ThaiKeyboardActionListener extends BaseKeyboardActionListener {

	private static final String TAG = "===ThaiKeyboardActionListener";

	/**
	 * Shared by every instance and by the static handler, so the tap count and start time persist
	 * across listener objects.
	 */
	private static TwelveKeyTrans m12KEYTrans = new TwelveKeyTrans();

	/**
	 * Tap window in milliseconds: with m12KEY_Sec at 1.1 this is 1100 ms, used as the handler
	 * delay, while isReactionTime applies the same limit to repeat taps.
	 */
	private static final long m12KEYDelayTime = (long)(m12KEYTrans.m12KEY_Sec * 1000);

	private static final int MSG_REFRESH_SYMBOL = 1;

	/**
	 * Runs after each symbol tap. It stops if the composing text starts with a letter outside a
	 * password field, commits the composing symbol once the tap window has expired, and otherwise
	 * posts itself again one window later.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REFRESH_SYMBOL:
				if (Thai.getComposing().length() > 0) {
					int firstWord = Thai.getComposing().codePointAt(0);
					if (isAlphabet(firstWord) && !Thai.isPasswordField()) {
						break;
					}
					// Each further tap resets the start time, so when this message arrives the
					// window may still be open; in that case the check is repeated instead of
					// committing early.
					if (!m12KEYTrans.isReactionTime()) {
						Thai.setPredicting(true);
						IMECommonOperator.sendCompoTextAndClearAll();
						mHandler.removeMessages(0);
						break;
					}
					mHandler.sendEmptyMessageDelayed(MSG_REFRESH_SYMBOL,
							m12KEYDelayTime);
				}
				break;
			}
		}
	};

	/**
	 * Returns without acting while the base listener reports itself disabled.
	 */
	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		iqlog.i(TAG, "onKey() code= " + primaryCode);
		if (!super.isListenerEnable()) {
			return;
		}
		switch (primaryCode) {
		case OnKeyFunctionCode.Func_12Key_ShiftLock:
			iqlog.i(TAG, "OnKeyFunctionCode.Func_12Key_ShiftLock:");
			longtoggleCapsLock();
			break;
		case OnKeyFunctionCode.Func_12Key_Symbols:
			// The pending composition is sent before the layout changes so it is not left
			// composing on the other keyboard.
			IMECommonOperator.sendCompoTextAndClearAll();
			switchTo12KeySymbolsKBD();
			break;
		case OnKeyFunctionCode.Func_12Key_FrontSymbol:
			// A predicted word in progress is committed first, because refreshSymbol_12KEY cycles
			// from the first composing character and would otherwise start from the word's first
			// letter.
			if (Thai.getComposing().length() > 0 && Thai.isPredicting()) {
				Thai.commitTyped(mService.getCurrentInputConnection());
			}
			refreshSymbol_12KEY(Thai.KEYCODE_SPACE);
			break;
		case OnKeyFunctionCode.Func_KBDPageKey:
			Thai.getKeyboardSwitcher().switchKBDPage();
			setShiftIconState(Thai.getKeyboardSwitcher().getKBDPage());
			break;
		default:
			super.onKey(primaryCode, keyCodes);
			break;
		}

	}

	/**
	 * Codes 48 to 57 are the digits '0' to '9' and 38 is '&'; on the 12-key symbols keyboard these
	 * start or continue a multi-tap symbol cycle. Otherwise any composing text is committed and
	 * the symbol is sent as a key character, except that Enter and space are not sent here after a
	 * commit. A shift that is on is then cleared.
	 */
	@Override
	protected void symbolsOperator(int primaryCode) {
		if ((Thai.getKeyboardSwitcher().is12KeySymbolsKBD() && ((primaryCode >= 48 && primaryCode <= 57) || primaryCode == 38))) {
			refreshSymbol_12KEY(primaryCode);
		} else if (Thai.getComposing().length() > 0) {
			Thai.commitTyped(mService.getCurrentInputConnection());
			if (primaryCode != Thai.KEYCODE_ENTER
					&& primaryCode != Thai.KEYCODE_SPACE) {
				Thai.getService().sendKeyChar((char) primaryCode);
			}
			if (Thai.getInputView().isShifted()) {
				Thai.getInputView().setShifted(false);
			}
		} else {
			Thai.getService().sendKeyChar((char) primaryCode);
			Thai.getmCandidateView().clearCandidateView();
			if (Thai.getInputView().isShifted()) {
				Thai.getInputView().setShifted(false);
			}
		}
	}

	/**
	 * In a 12-key password field, word keys use the same multi-tap cycle as symbols instead of
	 * prediction.
	 */
	@Override
	protected void wordsOperator(int primaryCode, int[] keyCodes) {
		if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == KeyboardFramwork.BaseKbdLayoutStyle._12KEY
				&& Thai.isPasswordField()) {
			refreshSymbol_12KEY(primaryCode);
		} else {
			if (Thai.getComposing() != null) {
				// Composing is capped at 15 characters: at that length it is committed and
				// cleared, and the new character is sent straight to the editor, upper-cased when
				// shifted, without starting a new composition.
				if (Thai.getComposing().length() >= 15) {
					Thai.commitTyped(mService.getCurrentInputConnection());
					Thai.getComposing().setLength(0);
					if (Thai.getInputView().isShifted()) {
						mService.sendKeyChar((char) Character
								.toUpperCase(primaryCode));
					} else {
						mService.sendKeyChar((char) primaryCode);
					}
				} else {
					// Code 95 is '_', which is kept out of the separator path so it joins the word
					// like a letter.
					if (IMECommonOperator.isWordSeparator(primaryCode)
							&& primaryCode != 95) {
						handleSeparator(primaryCode);
					} else {
						handleCharacter(primaryCode, keyCodes);
					}
					// The first char of composing is not a Thai candidate
					Thai.setmSelectedThaiCandi(false);
					Thai.setJustRevertedSeparator(null);

				}
			}
			Thai.updateKBDPageState();
		}
	}

	// Refresh Symbols
	@Override
	public void refreshSymbol_12KEY(int primaryCode) {
		iqlog.i(TAG, "refreshSymbol_12KEY()" + primaryCode);
		boolean Time = m12KEYTrans.isReactionTime();
		int lastCode;
		int nextSymbolCode;

		if (Thai.getComposing().length() > 0) {
			lastCode = Thai.getComposing().codePointAt(0);
		} else {
			lastCode = -1;
		}

		nextSymbolCode = m12KEYTrans.getNextSymbol(primaryCode, lastCode, Time);

		if (lastCode == -1) {
			Thai.getComposing().append((char) primaryCode);
		} else if (Time && (nextSymbolCode != -1)) {
			Thai.getComposing().setLength(0);
			Thai.getComposing().append((char) nextSymbolCode);
		} else {
			Thai.setPredicting(true);
			IMECommonOperator.sendCompoTextAndClearAll();
			Thai.getComposing().append((char) primaryCode);
		}

		InputConnection ic = mService.getCurrentInputConnection();
		if (ic != null) {
			ic.setComposingText(Thai.getComposing(), 1);
		}
		m12KEYTrans.setStartTime(System.currentTimeMillis());
		mHandler.sendEmptyMessageDelayed(MSG_REFRESH_SYMBOL, m12KEYDelayTime);

	}

	// ===========================SWIPE===========================
	@Override
	public void swipeDown() {
		iqlog.i(TAG, "swipeDown()");
	}

	@Override
	public void swipeLeft() {
		iqlog.i(TAG, "swipeLeft()");
	}

	@Override
	public void swipeRight() {
		iqlog.i(TAG, "swipeRight()");
	}

	@Override
	public void swipeUp() {
		iqlog.i(TAG, "swipeUp()");
	}

	// ===========================SWIPE_END===========================

	private int TransTo12KEY(int primaryCode, boolean Time) {
		int LastWord = -1;
		if (Thai.getComposing().length() > 0) {
			LastWord = Thai.getComposing().codePointAt(
					Thai.getComposing().length() - 1);
			LastWord = m12KEYTrans.get0To9(LastWord);

		}
		int CurrentCode = m12KEYTrans.get0To9(primaryCode);
		String Letter = m12KEYTrans.getCompoTextFrom12KEY(CurrentCode,
				LastWord, Time);
		if (CurrentCode == LastWord && Time) {
			if (Thai.getComposing().length() > 0)
				Thai.getComposing().deleteCharAt(
						Thai.getComposing().length() - 1);
		}
		return Letter.length() > 0 ? Letter.codePointAt(0) : primaryCode;
	}

	/**
	 * While predicting, it appends the character and asks the native engine for the composing
	 * text; on an error result or text that differs from the buffer it commits and returns, so the
	 * word and suggestions are updated only when they match.
	 */
	@Override
	protected void handleCharacter(int primaryCode, int[] keyCodes) {
		iqlog.i(TAG, "handleCharacter()");

		// Any existing composition forces prediction on so the new character extends it.
		if (Thai.getComposing().length() > 0) {
			Thai.setPredicting(true);
		}
		if (isAlphabet(primaryCode) && Thai.isPredictionOn()
				&& !Thai.isPredicting()) {
			Thai.setPredicting(true);
			Thai.getComposing().setLength(0);
			Thai.getWord().reset();
		}

		Boolean eszetIsShifted = false;

		if (Thai.getInputView().isShifted() || Thai.isCapsLock()) {
			// Code 223 is 'ß', which has no single upper-case char; when shifted it becomes 'S'
			// and is appended twice, giving "SS".
			if (primaryCode == 223) {
				primaryCode = 83; // S
				eszetIsShifted = true;
			} else {
				primaryCode = Character.toUpperCase(primaryCode);
			}
		}
		if (Thai.isPredicting()) {
			if (Thai.getInputView().isShifted()
					&& Thai.getComposing().length() == 0) {
				Thai.getWord().setCapitalized(true);
			}

			// 12-key layout: translate repeated digit presses into letters
			if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == KeyboardFramwork.BaseKbdLayoutStyle._12KEY) {
				Thai.setAutoSendSymbol_12KEY(false);
				boolean Time = m12KEYTrans.isReactionTime();
				primaryCode = TransTo12KEY(primaryCode, Time);
				// A composing string that starts with a non-letter is a pending 12-key symbol; it
				// is committed and cleared so the letter starts a new composition.
				if (Thai.getComposing().length() > 0) {
					int firstWord = Thai.getComposing().codePointAt(0);
					if (!isAlphabet(firstWord)) {
						mService.getCurrentInputConnection().commitText(
								Thai.getComposing(), 1);
						Thai.getComposing().delete(0, Thai.getComposing().length());
						Thai.setAutoSendSymbol_12KEY(true);
					}
				}
			}

			Thai.getComposing().append((char) primaryCode);
			if (eszetIsShifted) {
				Thai.getComposing().append((char) primaryCode);
			}

			String IQ_CompoText = iqqijni.IQ_GetComposingText_SC(
					16, Thai.getComposing().toString(),
					0);
			iqlog.i(TAG, "IQ_CompoText:" + IQ_CompoText);
			if (IQ_CompoText.equals("_ERROR_KEYCODE")
					|| IQ_CompoText.equals("_ERROR_INITIAL")
					|| !IQ_CompoText.equals(Thai.getComposing().toString())) {
				Thai.commitTyped(mService.getCurrentInputConnection());
				return;
			}
			Thai.getComposing().delete(0, Thai.getComposing().length());
			Thai.getComposing().append(IQ_CompoText);

			if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == KeyboardFramwork.BaseKbdLayoutStyle._12KEY) {
				// TransTo12KEY may have replaced the last letter, so the word is rebuilt from the
				// whole composing text rather than appended to.
				Thai.getWord().reset();
				for (int i = 0; i < IQ_CompoText.length(); i++) {
					Thai.getWord().add(IQ_CompoText.charAt(i), keyCodes);
				}
			} else {
				Thai.getWord().add(primaryCode, keyCodes);
			}

			if (eszetIsShifted) {
				Thai.getWord().add(primaryCode, keyCodes);
			}
			Thai.updateSuggestions();

			InputConnection ic = Thai.getService().getCurrentInputConnection();
			if (ic != null) {
				ic.setComposingText(Thai.getComposing(), 1);
			}
			// Restarting the timer here is what lets the next tap of the same key count as a
			// repeat.
			if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == KeyboardFramwork.BaseKbdLayoutStyle._12KEY)
				m12KEYTrans.setStartTime(System.currentTimeMillis());

		} else {
			Thai.getService().sendKeyChar((char) primaryCode);
		}
		TextEntryState.typedCharacter((char) primaryCode,
				IMECommonOperator.isWordSeparator(primaryCode));
		// A shift that is on is released after one character, and the icon and key drawing are
		// reset to match.
		if (((KeyboardFramwork) Thai.getInputView().getKeyboard()).isShiftOn()) {
			Thai.getInputView().setShifted(false);
			Thai.getInputView().cleanPressedKeyState();
			setShiftIconState(IMECommonOperator.ShiftNotUse);
			Thai.getInputView().invalidateAllKeys();
		}
	}

	/**
	 * Sets only the shift key icon to the locked state; the input view's shifted flag is not
	 * changed here.
	 */
	private void longtoggleCapsLock() {
		iqlog.i(TAG, "longtoggleCapsLock()");
		((ThaiKeyboard) Thai.getInputView().getKeyboard())
				.setShiftIconState(IMECommonOperator.ShiftLock);
	}

	/**
	 * After toggling, the shift icon is matched to the caps-lock state when back on letters, then
	 * the shift key state is updated for the current editor.
	 */
	@Override
	protected void switchTo12KeySymbolsKBD() {
		iqlog.i(TAG, "switchTo12KeySymbolsKBD()");
		Thai.getKeyboardSwitcher().toggle12KeySymbolsKBD();
		if (Thai.getKeyboardSwitcher().isAlphabetMode()) {
			if (IMECommonOperator.isCapsLock()) {
				((ThaiKeyboard) Thai.getInputView().getKeyboard())
						.setShiftIconState(IMECommonOperator.ShiftLock);
			} else {
				((ThaiKeyboard) Thai.getInputView().getKeyboard())
						.setShiftIconState(IMECommonOperator.ShiftNotUse);
			}
		}
		Thai.updateShiftKeyState(mService.getCurrentInputEditorInfo());
	}

	@Override
	protected void updateShiftKeyState(EditorInfo attr) {
		Thai.updateShiftKeyState(attr);
	}
	@Override
	protected void switchInputMethod() {
		Thai.getService().switchInputMethod("IQ://circularswitch/Thai");
	}
	@Override
	protected int getCurrentIMENumber() {	
		return Thai.getIMENumber();
	}

	@Override
	protected BaseKeyboardSwitcher getKeyboardSwitcher() {
		return Thai.getKeyboardSwitcher();
	}

	@Override
	protected void pickSuggestion(CharSequence suggestion) {
		Thai.pickSuggestion(suggestion);
	}

}
