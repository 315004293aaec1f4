/*
 * Static registry shared across the input method. The service and its views register themselves
 * through the setters, and any class can then reach them without passing references. Every getter
 * returns null until its setter has run. The context and input connection getters also return null
 * while no service is set. updateKeyboard is the one action here: it asks the registered service
 * to rebuild and restart its input view.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.view.inputmethod.InputConnection;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;

/**
 * Registry of the running input method service, its handler and its current views.
 */
public class IMEServiceInfo {
	/**
	 * These are static, so the last registered instance stays referenced until it is replaced.
	 */
	private static InputMethodService mService;
	private static Handler mHandler;
	private static KeyboardViewFramework mKeyboardView;
	private static KeyboardViewContainerFramework mKeyboardViewContainer;
	private static CandidateViewContainerFramework mCandidateViewContainer;
	private static CandidateViewFramework mCandidateView;

	public static void setIMEService(InputMethodService service) {
		mService = service;
	}

	public static InputMethodService getService() {
		return mService;
	}

	public static Context getApplicationContext() {
		return mService != null ? mService.getApplicationContext() : null;
	}

	public static void setHandler(Handler handler) {
		mHandler = handler;
	}

	public static Handler getHandler() {
		return mHandler;
	}

	public static InputConnection getCurrentInputConnection() {
		return mService != null ? mService.getCurrentInputConnection() : null;
	}

	public static void setKeyboardView(KeyboardViewFramework keyboardView) {
		mKeyboardView = keyboardView;
	}

	public static KeyboardViewFramework getKeyboardView() {
		return mKeyboardView;
	}

	public static void setKeyboardViewContainer(KeyboardViewContainerFramework container) {
		mKeyboardViewContainer = container;
	}

	public static KeyboardViewContainerFramework getKeyboardViewContainer() {
		return mKeyboardViewContainer;
	}

	public static void setCandidateViewContainer(CandidateViewContainerFramework container) {
		mCandidateViewContainer = container;
	}

	public static CandidateViewContainerFramework getCandidateViewContainer() {
		return mCandidateViewContainer;
	}

	public static void setCandidateView(CandidateViewFramework candidateView) {
		mCandidateView = candidateView;
	}

	public static CandidateViewFramework getCandidateView() {
		return mCandidateView;
	}

	/**
	 * Rebuilds the keyboard after a skin, height or zoom change: the service makes a new input
	 * view and restarts it in the current editor.
	 */
	public static void updateKeyboard() {
		if (mService == null) {
			return;
		}
		// The new view must be installed before onStartInputView, so that the restart binds it to
		// the editor rather than the old one.
		mService.setInputView(mService.onCreateInputView());
		if (mService.getCurrentInputEditorInfo() != null) {
			// Passing true marks this as a restart in the same editor. With no editor, the new
			// view waits for the next normal start.
			mService.onStartInputView(mService.getCurrentInputEditorInfo(), true);
		}
	}
}
