/*
 * Adapts the static Thai engine to IMEFramework, so the controller can hold it like any other
 * input method. Nearly every method forwards its arguments to the engine method of the same name
 * and returns its result unchanged. All state therefore lives in the engine, not in this object,
 * and two instances share it. Only completions and long presses are answered here without reaching
 * the engine.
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

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Thai.Thai;

import java.util.List;

/**
 * The Thai input method: each call goes to the static engine iqt.iqqi.inputmethod.Thai.Thai.
 */
public class ThaiIME implements IMEFramework {

	/**
	 * ID, number and language label all come from the engine, so this object holds no identity of
	 * its own.
	 */
	public String getIMEID() { return Thai.getIMEID(); }

	public int getIMENumber() { return Thai.getIMENumber(); }

	public String getKeyboardLanguage() { return Thai.getKeyboardLanguage(); }

	/**
	 * Hands the service and Handler to the engine, which keeps them for every later call.
	 */
	public void onCreate(InputMethodService service, String packagePath, Handler h) {
		Thai.onCreate(service, packagePath, h);
	}

	public View onCreateInputView(KeyboardViewContainerFramework kbVCntnr, KeyboardViewFramework kbV) {
		return Thai.onCreateInputView(kbVCntnr, kbV);
	}

	public View onCreateCandidatesView(CandidateViewContainerFramework VCntnr, CandidateViewFramework V) {
		return Thai.onCreateCandidatesView(VCntnr, V);
	}

	public void onStartInput(EditorInfo attribute, boolean restarting) { Thai.onStartInput(attribute, restarting); }

	public void onStartInputView(EditorInfo attribute, boolean restarting) { Thai.onStartInputView(attribute, restarting); }

	public void onFinishInput() { Thai.onFinishInput(); }

	public void onFinishInputView(boolean finishingInput) { Thai.onFinishInputView(finishingInput); }

	public void hideWindow() { Thai.hideWindow(); }

	public void onConfigurationChanged(Configuration conf) { Thai.onConfigurationChanged(conf); }

	public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
		Thai.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
	}

	public void onComputeInsets(InputMethodService.Insets outInsets) { Thai.onComputeInsets(outInsets); }

	/**
	 * Completions offered by the editor are dropped here, so the engine never sees them.
	 */
	public void onDisplayCompletions(CompletionInfo[] completions) {}

	public boolean onKeyDown(int keyCode, KeyEvent event) { return Thai.onKeyDown(keyCode, event); }

	public boolean onKeyUp(int keyCode, KeyEvent event) { return Thai.onKeyUp(keyCode, event); }

	/**
	 * Long presses are always reported as unhandled; the engine is not asked.
	 */
	public boolean onLongPress(Keyboard.Key key) { return false; }

	/**
	 * Lets the engine prepare its candidate container and view before the input method is
	 * switched.
	 */
	public void init_before_switch(CandidateViewContainerFramework VCntnr, CandidateViewFramework V) {
		Thai.init_before_switch(VCntnr, V);
	}

	/**
	 * Passes a candidate tap, with every flag and the whole suggestion list, straight to the
	 * engine.
	 */
	public void MotionEvent_ACTION_UP(CharSequence SelectedString, int SelectedIndex, boolean Scrolled, boolean ShowingCompletions, List<CharSequence> Suggestions) {
		Thai.MotionEvent_ACTION_UP(SelectedString, SelectedIndex, Scrolled, ShowingCompletions, Suggestions);
	}

	/**
	 * The engine's return value is passed back as is.
	 */
	public int deleteLearnedWord(CharSequence SelectedString, int SelectedIndex) {
		return Thai.deleteLearnedWord(SelectedString, SelectedIndex);
	}

	public void resetKeyboard(int imeOptions) { Thai.resetKeyboard(imeOptions); }

	/**
	 * Unlike the other methods, this goes through the engine's keyboard switcher rather than a
	 * direct engine call.
	 */
	public void toggleTextToolbox() { Thai.getKeyboardSwitcher().toggleTextToolbox(); }
}
