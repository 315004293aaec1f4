/*
 * Contract that every input method in the list fulfils, so one controller can drive any of them
 * the same way. Most methods mirror the InputMethodService callbacks of the same names and are
 * forwarded to the active method unchanged. The rest cover identity (ID, number, language label),
 * candidate-strip events and keyboard resets. An implementation either holds its own logic or,
 * like ThaiIME, passes each call to a static engine.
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

import java.util.List;

/**
 * One input method of GlobalConfig.imeList. IMEController hands each the service, the views and
 * the lifecycle; the instances are built when DevelopConfig is initialized, so constructors take
 * no arguments and touch no Android state.
 */
public interface IMEFramework {
	String getIMEID();
	int getIMENumber();
	String getKeyboardLanguage();
	/**
	 * Receives the running service and a Handler, so later callbacks can reach the editor and post
	 * work through them.
	 */
	void onCreate(InputMethodService service, String packagePath, Handler h);
	/**
	 * Returns the view the service shows as its keyboard, built from the container and keyboard
	 * view it is given.
	 */
	View onCreateInputView(KeyboardViewContainerFramework kbVCntnr, KeyboardViewFramework kbV);
	View onCreateCandidatesView(CandidateViewContainerFramework VCntnr, CandidateViewFramework V);
	void onStartInput(EditorInfo attribute, boolean restarting);
	void onStartInputView(EditorInfo attribute, boolean restarting);
	void onFinishInput();
	void onFinishInputView(boolean finishingInput);
	void hideWindow();
	void onConfigurationChanged(Configuration conf);
	void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd);
	void onComputeInsets(InputMethodService.Insets outInsets);
	void onDisplayCompletions(CompletionInfo[] completions);
	/**
	 * Returns true when the key was consumed, following the InputMethodService key-event
	 * convention.
	 */
	boolean onKeyDown(int keyCode, KeyEvent event);
	boolean onKeyUp(int keyCode, KeyEvent event);
	/**
	 * Returns whether the long press on this key was handled; ThaiIME always answers false.
	 */
	boolean onLongPress(Keyboard.Key key);
	void init_before_switch(CandidateViewContainerFramework VCntnr, CandidateViewFramework V);
	/**
	 * Reports a tap on a candidate: the chosen text, its index in Suggestions, and whether the
	 * strip was scrolled or showing editor completions.
	 */
	void MotionEvent_ACTION_UP(CharSequence SelectedString, int SelectedIndex, boolean Scrolled, boolean ShowingCompletions, List<CharSequence> Suggestions);
	int deleteLearnedWord(CharSequence SelectedString, int SelectedIndex);
	/**
	 * Takes the editor's imeOptions so the layout can be rebuilt to match the current field.
	 */
	void resetKeyboard(int imeOptions);
	void toggleTextToolbox();
}
