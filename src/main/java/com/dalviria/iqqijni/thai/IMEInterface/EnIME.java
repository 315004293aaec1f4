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

public class EnIME implements IMEFramework {
	public String getIMEID() { return "En"; }
	public int getIMENumber() { return 0; }
	public String getKeyboardLanguage() { return "English"; }
	public void onCreate(InputMethodService service, String packagePath, Handler h) {}
	public View onCreateInputView(KeyboardViewContainerFramework kbVCntnr, KeyboardViewFramework kbV) { return kbVCntnr; }
	public View onCreateCandidatesView(CandidateViewContainerFramework VCntnr, CandidateViewFramework V) { return VCntnr; }
	public void onStartInput(EditorInfo attribute, boolean restarting) {}
	public void onStartInputView(EditorInfo attribute, boolean restarting) {}
	public void onFinishInput() {}
	public void onFinishInputView(boolean finishingInput) {}
	public void hideWindow() {}
	public void onConfigurationChanged(Configuration conf) {}
	public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {}
	public void onComputeInsets(InputMethodService.Insets outInsets) {}
	public void onDisplayCompletions(CompletionInfo[] completions) {}
	public boolean onKeyDown(int keyCode, KeyEvent event) { return false; }
	public boolean onKeyUp(int keyCode, KeyEvent event) { return false; }
	public boolean onLongPress(Keyboard.Key key) { return false; }
	public void init_before_switch(CandidateViewContainerFramework VCntnr, CandidateViewFramework V) {}
	public void MotionEvent_ACTION_UP(CharSequence SelectedString, int SelectedIndex, boolean Scrolled, boolean ShowingCompletions, List<CharSequence> Suggestions) {}
	public int deleteLearnedWord(CharSequence SelectedString, int SelectedIndex) { return -2; }
	public void resetKeyboard(int imeOptions) {}
	public void toggleTextToolbox() {}
}
