/*
 * Voice input that runs on the shared views without becoming the current method.
 * IMEController.onStartMicView sets the voice flag and gives it the views through startSpecialIME.
 * onStartInputView then shows the mic group and starts listening. A result or an error calls
 * finish, which clears the flag and calls IMEController.init_before_switch. Because the current
 * index never moved, that hands the views back to the method voice input started from. The
 * recogniser is created once and reused for every later start.
 */
package com.dalviria.iqqijni.thai.IMEInterface;

import android.content.Intent;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.dalviria.iqqijni.thai.IMEController;
import com.dalviria.iqqijni.thai.R;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.ArrayList;
import java.util.List;

/**
 * Voice input: Android's speech recogniser listens while the keyboard container's mic view
 * shows; the best recognised text is committed to the editor, and the keyboard returns to the
 * input method it came from (also after an error).
 */
public class EXT_MICIME implements IMEFramework {
	private static final String TAG = "===EXT_MICIME";
	private InputMethodService mService;
	private KeyboardViewContainerFramework mInputViewContainer;
	private SpeechRecognizer mRecognizer;

	/**
	 * CircularSwitch.next skips this id, so the cycle never lands on voice input.
	 */
	public String getIMEID() { return "EXT_MIC"; }

	public int getIMENumber() { return 0; }

	public String getKeyboardLanguage() { return "Voice"; }

	public void onCreate(InputMethodService service, String packagePath, Handler h) {
		mService = service;
	}

	public View onCreateInputView(KeyboardViewContainerFramework kbVCntnr, KeyboardViewFramework kbV) {
		mInputViewContainer = kbVCntnr;
		return kbVCntnr;
	}

	public View onCreateCandidatesView(CandidateViewContainerFramework VCntnr, CandidateViewFramework V) {
		return VCntnr;
	}

	public void onStartInput(EditorInfo attribute, boolean restarting) {}

	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		iqlog.i(TAG, "onStartInputView()");
		// onCreateInputView must have run first, because the mic view group is taken from that
		// container.
		mInputViewContainer.getMicViewGroup().setVisibility(View.VISIBLE);
		mInputViewContainer.getMicViewState().setText(R.string.iqqi_mic_state_listening);
		// The recogniser and its listener are set up once; later starts reuse them.
		if (mRecognizer == null) {
			mRecognizer = SpeechRecognizer.createSpeechRecognizer(mService);
			mRecognizer.setRecognitionListener(mListener);
		}
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		// Free-form model with no language extra, so the recogniser uses its default language.
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		mRecognizer.startListening(intent);
	}

	/** Hides the mic view and hands the views back to the input method voice input came from. */
	private void finish() {
		// The flag is cleared before the switch back, so isSpeakEnable is false afterwards and
		// hideWindow does not end voice input a second time.
		mInputViewContainer.getMicViewGroup().setVisibility(View.GONE);
		IMECommonOperator.setVoiceRecognizer(false);
		IMEController.init_before_switch();
	}

	private final RecognitionListener mListener = new RecognitionListener() {
		public void onResults(Bundle results) {
			ArrayList<String> words = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			InputConnection ic = mService.getCurrentInputConnection();
			// Only the first entry is committed. An empty list or a missing connection commits
			// nothing, but voice input still ends.
			if (words != null && !words.isEmpty() && ic != null) {
				ic.commitText(words.get(0), 1);
			}
			finish();
		}

		// Every error code ends voice input the same way.
		public void onError(int error) {
			iqlog.i(TAG, "onError() " + error);
			finish();
		}

		public void onReadyForSpeech(Bundle params) {}
		public void onBeginningOfSpeech() {}
		public void onRmsChanged(float rmsdB) {}
		public void onBufferReceived(byte[] buffer) {}
		public void onEndOfSpeech() {}
		public void onPartialResults(Bundle partialResults) {}
		public void onEvent(int eventType, Bundle params) {}
	};

	public void onFinishInput() {}

	public void onFinishInputView(boolean finishingInput) {}

	public void hideWindow() {
		// Guarded by the flag, so a hide after voice input has ended neither cancels nor switches
		// again.
		if (mRecognizer != null && IMECommonOperator.isVoiceRecognizer()) {
			mRecognizer.cancel();
			finish();
		}
	}

	public void onConfigurationChanged(Configuration conf) {}

	public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {}

	public void onComputeInsets(InputMethodService.Insets outInsets) {}

	public void onDisplayCompletions(CompletionInfo[] completions) {}

	public boolean onKeyDown(int keyCode, KeyEvent event) { return false; }

	public boolean onKeyUp(int keyCode, KeyEvent event) { return false; }

	public boolean onLongPress(Keyboard.Key key) { return false; }

	public void init_before_switch(CandidateViewContainerFramework VCntnr, CandidateViewFramework V) {}

	public void MotionEvent_ACTION_UP(CharSequence SelectedString, int SelectedIndex, boolean Scrolled, boolean ShowingCompletions, List<CharSequence> Suggestions) {}

	/** Voice input learns no words. */
	public int deleteLearnedWord(CharSequence SelectedString, int SelectedIndex) { return 1; }

	public void resetKeyboard(int imeOptions) {}

	public void toggleTextToolbox() {}
}
