/*
 * A base input method that types straight into the editor, with only a keyboard layout left to
 * subclasses. onCreate builds the switcher and the key listener. Each time the shared keyboard
 * view is given, showKeyboard attaches this listener and rebuilds mode 1 unshifted. The listener's
 * callbacks then send characters and bar picks to the editor through the service. mInputView is
 * shared state: the listener reads and clears its shift state.
 */
package com.dalviria.iqqijni.thai.IMEInterface;

import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.dalviria.iqqijni.thai.R;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardActionListener;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.List;

/**
 * An input method whose keys go straight to the editor, without composing or prediction, on the
 * same switcher and key listener as the Thai engine: letters (upper case while shifted), shift,
 * delete, the symbols keyboard (-2), space and enter. EnIME and PhoneIME give its layout.
 */
public abstract class DirectKeyIME implements IMEFramework {
	private final String TAG = "===" + getClass().getSimpleName();
	private InputMethodService mService;
	private Switcher mSwitcher;
	private Listener mListener;
	private KeyboardViewContainerFramework mInputViewContainer;
	private KeyboardViewFramework mInputView;
	private CandidateViewFramework mCandidateView;

	/** The keyboard XML of the letters (or keypad). */
	protected abstract int getKeyboardXML();

	/**
	 * Passed to the shared listener as the current input method number.
	 */
	public int getIMENumber() {
		return 0;
	}

	public void onCreate(InputMethodService service, String packagePath, Handler h) {
		mService = service;
		// Must run before any view is given, because showKeyboard uses the switcher and the
		// listener.
		mSwitcher = new Switcher(service);
		mListener = new Listener();
	}

	public View onCreateInputView(KeyboardViewContainerFramework kbVCntnr, KeyboardViewFramework kbV) {
		iqlog.i(TAG, "onCreateInputView()");
		mInputViewContainer = kbVCntnr;
		showKeyboard(kbV);
		mInputViewContainer.setVisibility(View.VISIBLE);
		return mInputViewContainer;
	}

	private void showKeyboard(KeyboardViewFramework view) {
		mInputView = view;
		// The view is set on the switcher before the keyboards are cleared and mode 1 is built, so
		// the new keyboard is attached to this view. The shared view's listener is replaced, so
		// keys go to whichever input method was shown last.
		mSwitcher.setInputView(mInputView);
		mSwitcher.clearKeyboards();
		mInputView.setOnKeyboardActionListener(mListener);
		mSwitcher.setKeyboardMode(1);
		mInputView.setShifted(false);
	}

	public View onCreateCandidatesView(CandidateViewContainerFramework VCntnr, CandidateViewFramework V) {
		mCandidateView = V;
		return VCntnr;
	}

	public void onStartInput(EditorInfo attribute, boolean restarting) {
		IMECommonOperator.setPredicting(false);
	}

	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		iqlog.i(TAG, "onStartInputView()");
		// Nothing starts before an input view has been given.
		if (mInputViewContainer == null) {
			return;
		}
		// The shared composing buffer is emptied because this input method never composes.
		IMECommonOperator.getComposing().setLength(0);
		// The keyboard is rebuilt on the container's current keyboard view, not on the one stored
		// earlier.
		showKeyboard(mInputViewContainer.getKeyboardView());
		mListener.updateShiftKeyState(attribute);
		if (mCandidateView != null) {
			mCandidateView.clearCandidateView();
		}
		// The bar is shown even though it has no candidates.
		mService.setCandidatesViewShown(true);
	}

	public void onFinishInput() {
	}

	public void onFinishInputView(boolean finishingInput) {
	}

	public void hideWindow() {
	}

	public void onConfigurationChanged(Configuration conf) {
	}

	public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
	}

	public void onComputeInsets(InputMethodService.Insets outInsets) {
	}

	public void onDisplayCompletions(CompletionInfo[] completions) {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onLongPress(Keyboard.Key key) {
		return false;
	}

	/**
	 * Takes over the bar and restarts the input on the current editor, as Thai does.
	 */
	public void init_before_switch(CandidateViewContainerFramework VCntnr, CandidateViewFramework V) {
		// Order matters: flush the old composing state, take over the bar, then restart the input
		// and the input view with restarting true. IMEController.onStartInputView treats
		// restarting true as a switch and keeps the chosen keyboard instead of toggling the phone
		// keypad.
		IMECommonOperator.sendCompoTextAndClearAll();
		mService.setCandidatesView(onCreateCandidatesView(VCntnr, V));
		mService.onStartInput(mService.getCurrentInputEditorInfo(), true);
		mService.onStartInputView(mService.getCurrentInputEditorInfo(), true);
	}

	public void MotionEvent_ACTION_UP(CharSequence SelectedString, int SelectedIndex, boolean Scrolled, boolean ShowingCompletions, List<CharSequence> Suggestions) {
		// A tapped bar word is committed as it is, with the cursor placed after it.
		mListener.pickSuggestion(SelectedString);
	}

	/** This input method learns no words, so none can be deleted. */
	public int deleteLearnedWord(CharSequence SelectedString, int SelectedIndex) {
		return 1;
	}

	public void resetKeyboard(int imeOptions) {
		mSwitcher.resetKeyboard(imeOptions);
	}

	public void toggleTextToolbox() {
		mSwitcher.toggleTextToolbox();
	}

	private class Switcher extends BaseKeyboardSwitcher {
		Switcher(InputMethodService context) {
			super(context);
		}

		@Override
		protected void setKeyboardLayoutXML() {
			// Both pages use the same XML, so page two shows the same letters.
			mQwertyKeyboard_ResID = getKeyboardXML();
			mQwertyKeyboard_Page2_ResID = getKeyboardXML();
		}

		@Override
		protected KeyboardFramwork initCurrentKeyboard(int mode, int layoutResId) {
			mCurrentKeyboard = new KeyboardFramwork(mContext, layoutResId);
			// Only the phone keypad XML registers its keyboard with the view as a phone keyboard.
			if (layoutResId == R.xml.phone_kbd) {
				getInputView().setPhoneKeyboard(mCurrentKeyboard);
			}
			return mCurrentKeyboard;
		}

		/** Back from symbols, the letters XML is chosen again before the keyboard is built. */
		@Override
		public void toggleIME() {
			setCurrentKeyboardLayout();
			super.toggleIME();
		}

		@Override
		public void toggleTextToolbox() {
			mCurrentKeyboard = new KeyboardFramwork(mContext, mTextToolboxKeyboard_ResID);
			super.toggleTextToolbox();
		}
	}

	private class Listener extends BaseKeyboardActionListener {
		@Override
		protected void handleCharacter(int primaryCode, int[] keyCodes) {
			boolean shifted = mInputView.isShifted();
			// Example: with shift on, code 97 is upper-cased to 65 and sent as 'A'. Unshifted
			// codes are sent unchanged.
			mService.sendKeyChar((char) (shifted ? Character.toUpperCase(primaryCode) : primaryCode));
			// A one-shot shift is released after a letter; a locked one stays.
			if (shifted && ((KeyboardFramwork) mInputView.getKeyboard()).isShiftOn()) {
				mInputView.setShifted(false);
				setShiftIconState(0);
			}
		}

		@Override
		protected void wordsOperator(int primaryCode, int[] keyCodes) {
			// Multi-character key output takes the same path as a single character.
			handleCharacter(primaryCode, keyCodes);
		}

		@Override
		protected void updateShiftKeyState(EditorInfo attr) {
			IMECommonOperator.updateShiftKeyState(attr);
		}

		@Override
		protected void switchInputMethod() {
			// The service receives this input method's id appended to the request.
			mService.switchInputMethod("IQ://circularswitch/" + getIMEID());
		}

		@Override
		protected BaseKeyboardSwitcher getKeyboardSwitcher() {
			return mSwitcher;
		}

		@Override
		protected void pickSuggestion(CharSequence suggestion) {
			InputConnection ic = mService.getCurrentInputConnection();
			if (ic != null) {
				// Nothing is committed when no editor is connected.
				ic.commitText(suggestion, 1);
			}
		}

		@Override
		protected int getCurrentIMENumber() {
			return getIMENumber();
		}
	}
}
