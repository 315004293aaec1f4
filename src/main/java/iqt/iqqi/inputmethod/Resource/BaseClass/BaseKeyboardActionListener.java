/*
 * Turns soft-keyboard events from an Android KeyboardView into edits, keyboard switches and
 * text-toolbox actions for the input method. onPress sets the key preview and plays the sound,
 * onKey dispatches each key code, and onRelease clears the press flag. Symbol codes go through
 * doSymbolsOperator and symbolsOperator, which commit any composing text before sending the
 * character. All other character codes go to the subclass's wordsOperator. The composing buffer
 * and prediction state live in IMECommonOperator. This class keeps only a run counter for deletes,
 * the undo state of the toolbox clear key, and a static auto-space flag shared by every instance.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.R;
import iqt.iqqi.inputmethod.Resource.TextEntryState;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

/**
 * Base listener that subclasses finish by supplying the keyboard switcher, word handling,
 * shift-state updates and the engine number used for word learning.
 */
@SuppressWarnings("deprecation")
public abstract class BaseKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {
	private static final String TAG = BaseKeyboardActionListener.class.getSimpleName();

	/**
	 * Key codes that onKey switches on. Most are negative, so they cannot collide with character
	 * codes. The toolbox arrow codes reuse Android's DPAD key codes, so a key sending one of those
	 * values moves the cursor instead of typing. The SPECIAL_COMBINATION_SYMBOLS values are the
	 * code points of the accent characters noted beside them.
	 */
	protected static class OnKeyFunctionCode{
		public final static int Func_12Key_Earth = -122;
		public final static int Func_12Key_Symbols = -121;

		public final static int Func_12Key_ShiftLock = -123;

		public final static int Func_KBDPageKey = -111;

		public final static int Func_ImeSwitch = -555;
		public final static int Func_ImeLayoutSwitch = -557;
		public final static int Func_ImeMic = -556;

		public final static int SPECIAL_COMBINATION_SYMBOLS_1 = 94;  // ^
		public final static int SPECIAL_COMBINATION_SYMBOLS_2 = 96;  // `
		public final static int SPECIAL_COMBINATION_SYMBOLS_3 = 126; // ~
		public final static int SPECIAL_COMBINATION_SYMBOLS_4 = 168; // ¨
		public final static int SPECIAL_COMBINATION_SYMBOLS_5 = 180; // ´
		public final static int SPECIAL_COMBINATION_SYMBOLS_6 = 176; // °

		public final static int Func_SoftKeyboardHide = -1003;

		public final static int Func_12Key_FrontSymbol = -120;
		public final static int Func_SymbolTable = -999;
		
		public final static int Func_Layout_Switch = -130;
		
		public final static int Func_Text_ToolBox_Left = KeyEvent.KEYCODE_DPAD_LEFT;
		public final static int Func_Text_ToolBox_Up = KeyEvent.KEYCODE_DPAD_UP;
		public final static int Func_Text_ToolBox_Right = KeyEvent.KEYCODE_DPAD_RIGHT;
		public final static int Func_Text_ToolBox_Down = KeyEvent.KEYCODE_DPAD_DOWN;
		public final static int Func_Text_ToolBox_Select = -201;
		public final static int Func_Text_ToolBox_Home = -205;
		public final static int Func_Text_ToolBox_End = -206;
		public final static int Func_Text_ToolBox_Cut = -202;
		public final static int Func_Text_ToolBox_Copy = -203;
		public final static int Func_Text_ToolBox_Paste = -204;
		public final static int Func_Text_ToolBox_All = -200;
		public final static int Func_Text_ToolBox_Clear = -208;

		public final static int Func_ImeBack = -554;
		
		public final static int Func_Symbol_Keyboard_Toggle = -207;
		
		public final static int Func_Symbols_Down = -996;
		public final static int Func_Symbols_UP = -995;
		
		public final static int Func_Symbols_Lock = -994;
	}

	//Control attributes
	protected boolean mVirtualKeyboardPress = false;
	/**
	 * True means the next toolbox clear press will clear the field. False means the cleared text
	 * is held in mClearString and the next press puts it back. Both are reset whenever
	 * IMECommonOperator reports the toolbox clear flag.
	 */
	private boolean mClearState = true;
	private String mClearString = "";
	
	/**
	 * Character codes for '\n' and ' ', compared directly with primaryCode.
	 */
	private static final int KEYCODE_ENTER = 10;
	private static final int KEYCODE_SPACE = 32;
	/**
	 * Window in milliseconds within which a delete counts as part of the same run.
	 * DELETE_ACCELERATE_AT is the run length that handleBackspace compares with mDeleteCount.
	 */
	protected static final int QUICK_PRESS = 200;
	protected static final int DELETE_ACCELERATE_AT = 20;
	/**
	 * Set when a space commits the composing word. It is static, so every listener instance sees
	 * the same value. symbolsOperator reads it to decide whether a following punctuation mark
	 * replaces the auto-inserted space.
	 */
	private static boolean mSelectedEnCandi = false;

	private long mLastKeyTime;
	/**
	 * Length of the current run of deletes. onKey resets it on any other key or after a gap longer
	 * than QUICK_PRESS.
	 */
	protected int mDeleteCount;

	//Objects
	protected InputMethodService mService = IMEServiceInfo.getService();

	protected Handler mHandler = IMEServiceInfo.getHandler();

	private InputConnection mIC = IMEServiceInfo.getCurrentInputConnection();

	/**
	 * Reports every touch as consumed and does nothing else.
	 */
	public boolean onTouchEvent(MotionEvent me) {
		return true;
	}

	/**
	 * Central dispatcher for a released key. The first three checks can drop the key or reset the
	 * toolbox clear state. After those, exactly one case runs, and for non-word keys on a 12-key
	 * layout the key sound plays at the end.
	 */
	public void onKey(int primaryCode, int[] keyCodes) {
		iqlog.i(TAG,"onKey() code= "+primaryCode);
		// While the keyboard is being slid, key events are swallowed so the slide does not also
		// type.
		if (CommonConfig.KEYBOARD_SLID && IMECommonOperator.isKeyBoardSlid()) {
			return;
		}
		
		// Another part of the IME asked for the clear key's revert state to be forgotten, so the
		// next clear press clears the field again.
		if(IMECommonOperator.getToolBoxStateClear()){
			mClearString = "";
			mClearState = true;
			IMECommonOperator.setToolBoxStateClear(false);
		}

		// In domain-name mode, switching the IME or the keyboard mode is refused while composing
		// text has not yet been sent.
		if (CommonConfig.DOMAIN_NAME && (primaryCode ==  OnKeyFunctionCode.Func_ImeSwitch 
				|| primaryCode == Keyboard.KEYCODE_MODE_CHANGE)) {
			if (!IMECommonOperator.isComposingTextSend()) {
				return;
			}
		}

		boolean isWord = false;
		// Refreshes the connection for this key. If the lookup throws, the previous connection is
		// kept.
		try {
			mIC = IMEServiceInfo.getCurrentInputConnection();
		} catch (Exception e) {}
	
		// Delete-run timing. With deletes at 1000, 1150 and 1300 ms, mDeleteCount becomes 1, 2 and
		// 3. A delete at 1550 is more than 200 ms after 1300, so the count restarts at 1. Any
		// non-delete key also restarts it.
		long when = SystemClock.uptimeMillis();
		if (primaryCode != Keyboard.KEYCODE_DELETE || when > mLastKeyTime + QUICK_PRESS) {
			mDeleteCount = 0;
		}
		mLastKeyTime = when;
		switch (primaryCode) {
		// Backspace edits the composing text or the field, counts toward the delete run, and ends
		// any toolbox selection.
		case Keyboard.KEYCODE_DELETE:
			handleBackspace();
			mDeleteCount++;
			closeSelection();
			break;
		case Keyboard.KEYCODE_SHIFT:
			handleShift();
			break;
		case Keyboard.KEYCODE_MODE_CHANGE:
			sendCompoTextAndClearAll();
			changeKeyboardMode();
			break;
		case Keyboard.KEYCODE_CANCEL:
		case OnKeyFunctionCode.Func_SoftKeyboardHide:
			handleClose();
			break;
		// Commits the word being predicted before the 12-key front symbol is refreshed. The word
		// is taught to the engine unless the first candidate is the typed text itself.
		// refreshSymbol_12KEY does nothing in this class.
		case OnKeyFunctionCode.Func_12Key_FrontSymbol:
			if (IMECommonOperator.getComposing().length() > 0 && IMECommonOperator.isPredicting()) {
				if (!CommonConfig.SUPPORT_FIRST_CANDIDATE_IS_TYPING) {
					iqqijni.IQ_LearnWord_SC(getCurrentIMENumber(), IMECommonOperator.getComposing().toString(), IMECommonOperator.getComposing().toString());
				}
				commitTyped(mService.getCurrentInputConnection());
			}
			refreshSymbol_12KEY(',');
			break;
		// Toolbox arrows are sent to the editor as hardware key down/up pairs.
		case OnKeyFunctionCode.Func_Text_ToolBox_Left:
			mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
			break;
		case OnKeyFunctionCode.Func_Text_ToolBox_Up:
			mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_UP);
			break;
		case OnKeyFunctionCode.Func_Text_ToolBox_Right:
			mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
			break;
		case OnKeyFunctionCode.Func_Text_ToolBox_Down:
			mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_DOWN);
			break;
		// Toggles toolbox selection. The first press sends only a SHIFT_LEFT down event, with no
		// up event, and marks selection on. A second press calls closeSelection. In both cases the
		// key is then redrawn with the new state.
		case OnKeyFunctionCode.Func_Text_ToolBox_Select:
			if (CommonConfig.TOOL_TEXT_BOX_SELECTED) {
				closeSelection();
			} else {
				CommonConfig.TOOL_TEXT_BOX_SELECTED = true;
				KeyEvent shiftPressEvent = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
				if (mIC != null) {
					mIC.sendKeyEvent(shiftPressEvent);
				}
			}
			KeyboardFramwork.setSelectedKeyState(CommonConfig.TOOL_TEXT_BOX_SELECTED);
			BaseKeyboardSwitcher.getInputView().invalidateAllKeys();
			break;
		case OnKeyFunctionCode.Func_Text_ToolBox_Home:
			mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_MOVE_HOME);
			break;
		case OnKeyFunctionCode.Func_Text_ToolBox_End:
			mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_MOVE_END);
			break;
		// Cut and paste end the selection afterwards. Copy and select-all leave it in place.
		case OnKeyFunctionCode.Func_Text_ToolBox_Cut:
			if (mIC != null) {
				mIC.performContextMenuAction(android.R.id.cut);
				closeSelection();
			}
			break;
		case OnKeyFunctionCode.Func_Text_ToolBox_Copy:
			if (mIC != null) {
				mIC.performContextMenuAction(android.R.id.copy);
			}
			break;
		case OnKeyFunctionCode.Func_Text_ToolBox_Paste:
			if (mIC != null) {
				mIC.performContextMenuAction(android.R.id.paste);
				closeSelection();
			}
			break;
		case OnKeyFunctionCode.Func_Text_ToolBox_All:
			if (mIC != null) {
				mIC.performContextMenuAction(android.R.id.selectAll);
			}
			break;
		// Two-press clear with undo. The first press moves home, selects all and, if the selection
		// is non-empty, stores it, replaces it with empty text and relabels the key "revert". The
		// next press commits the stored text and relabels the key "clear". An empty selection
		// leaves the state unchanged. The batch edit groups these steps into one change.
		case OnKeyFunctionCode.Func_Text_ToolBox_Clear:
			if (mIC != null) {
				mIC.beginBatchEdit();
				if(mClearState){
					mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_MOVE_HOME);
					mIC.performContextMenuAction(android.R.id.selectAll);
					try {
						if(mIC.getSelectedText(InputConnection.GET_TEXT_WITH_STYLES)==null 
								|| mIC.getSelectedText(InputConnection.GET_TEXT_WITH_STYLES).equals("")){
							
						}else{
							mClearState = false;
							mClearString = mIC.getSelectedText(InputConnection.GET_TEXT_WITH_STYLES).toString();
							mIC.commitText("", 1);
							KeyboardFramwork.mClearKey.label = mService.getApplicationContext().getResources().getString(R.string.iqqi_text_toolbox_key_revert);
						}
					} catch (Exception e) {
						iqlog.i(TAG, "mIC.getSelectedText(mIC.GET_TEXT_WITH_STYLES) is nullPointer");
					}
				}else{
					mClearState = true;
					mIC.commitText(mClearString, 0);
					KeyboardFramwork.mClearKey.label = mService.getApplicationContext().getResources().getString(R.string.iqqi_text_toolbox_key_clear);
				}
				mIC.endBatchEdit();
				
				
			}
			break;
		// Composing text is flushed before leaving the IME, so the word is not lost.
		case OnKeyFunctionCode.Func_12Key_Earth:
		case OnKeyFunctionCode.Func_ImeSwitch:
			sendCompoTextAndClearAll();
			switchInputMethod();
			break;
		// Flushes composing text, then hands the microphone request to the shared handler as a
		// message.
		case OnKeyFunctionCode.Func_ImeMic:
			sendCompoTextAndClearAll();
			mHandler.sendMessage(Message.obtain(mHandler, 6));
			break;
		// Back key. Clears pressed-key highlighting and selection. From a multi-symbol page it
		// asks the handler for the symbol table; otherwise it toggles back through
		// changeKeyboardMode.
		case OnKeyFunctionCode.Func_ImeBack:
			BaseKeyboardSwitcher.getInputView().cleanPressedKeyState();
			closeSelection();
			getKeyboardSwitcher();
			if(BaseKeyboardSwitcher.isMultiSymbols()){
				mHandler.sendMessage(Message.obtain(mHandler, OnKeyFunctionCode.Func_SymbolTable));
			} else {
				changeKeyboardMode();
			}
			break;
		case OnKeyFunctionCode.Func_Symbol_Keyboard_Toggle:
			handleSymbolKeyboard();
			break;
		case OnKeyFunctionCode.Func_Symbols_Lock:
			IMECommonOperator.setSymbolsLock(!IMECommonOperator.isSymbolsLock());
			break;	
		// After the page changes, the shift icon is set from the new page number.
		case OnKeyFunctionCode.Func_KBDPageKey:
			getKeyboardSwitcher().switchKBDPage();
			setShiftIconState(getKeyboardSwitcher().getKBDPage());
			break;
		case OnKeyFunctionCode.Func_12Key_Symbols:
			sendCompoTextAndClearAll();
			switchTo12KeySymbolsKBD();
			break;
		case OnKeyFunctionCode.Func_Layout_Switch:
			keyboardStyleSwitch();
			break;
		case OnKeyFunctionCode.Func_Symbols_UP:
			mHandler.sendMessage(Message.obtain(mHandler, OnKeyFunctionCode.Func_Symbols_UP));
			break;
		case OnKeyFunctionCode.Func_Symbols_Down:
			mHandler.sendMessage(Message.obtain(mHandler, OnKeyFunctionCode.Func_Symbols_Down));
			break;
		case OnKeyFunctionCode.Func_SymbolTable:
			sendCompoTextAndClearAll();
			mHandler.sendMessage(Message.obtain(mHandler, OnKeyFunctionCode.Func_SymbolTable));
			break;
		// When the keyboard reports shift locked, handleShift runs and unshifts if the view is
		// shifted; otherwise shift is locked.
		case OnKeyFunctionCode.Func_12Key_ShiftLock:
			iqlog.i(TAG,"OnKeyFunctionCode.Func_12Key_ShiftLock:");
			if (isShiftLocked()) {
				handleShift();
			} else {
				lockShiftKey();
			}
			break;
		// The cases from here to the default case use literal codes with no named constant. Each
		// either posts a what-code to the shared handler or acts on the switcher and shift state.
		case -1112:
			sendCompoTextAndClearAll();
			mHandler.sendMessage(Message.obtain(mHandler, 1));
			break;
		case -102:
			getKeyboardSwitcher().setKBDPage(2);
			getKeyboardSwitcher().toggleIME();
			setShiftIconState(getKeyboardSwitcher().getKBDPage());
			break;
		// Unlike Func_12Key_ShiftLock, this toggle is decided by IMECommonOperator's caps-lock
		// flag rather than the keyboard's lock state.
		case -101:
			if(IMECommonOperator.isCapsLock()) {
				handleShift();
			} else {
				lockShiftKey();
			}

			break;
		case -100:
			mHandler.sendMessage(Message.obtain(mHandler, 0));
			break;
		// Codes that IMECommonOperator classes as symbols take the symbol path. Everything else is
		// treated as part of a word.
		default:
			if (IMECommonOperator.isSymbol(primaryCode)) {

				//Separate for domain input method
				//"." "0" - "9" is domain symbol on virtual keyboard.
				if (CommonConfig.DOMAIN_NAME) {
					// In domain-name mode, '.' and '0' to '9' join the composing text while it is
					// unsent. The method returns early, so no 12-key sound plays for them.
					if (primaryCode == '.' || (primaryCode <= '9' && primaryCode >= '0')) {
						if (!IMECommonOperator.isComposingTextSend()) {
							IMECommonOperator.sendIntoComposing((char)primaryCode);
							return;
						}
					} 
				}
				doSymbolsOperator(primaryCode);

			} else {
				// A letter cancels any pending auto-space. On a 12-key layout the sound is that of
				// the last composing character, which a multi-tap key may have changed.
				setSelectedEnCandi(false);
				wordsOperator(primaryCode, keyCodes);
				isWord = true;
				if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == KeyboardFramwork.BaseKbdLayoutStyle._12KEY && IMECommonOperator.getComposing().length()>0 ){
					IMECommonOperator.playSound(IMECommonOperator.getComposing().charAt(IMECommonOperator.getComposing().length()-1));
				}
			}
			break;
		}
		// Non-12-key layouts already played the sound in onPress, and 12-key words played theirs
		// above, so this covers only 12-key non-word keys.
		if (!isWord && KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == KeyboardFramwork.BaseKbdLayoutStyle._12KEY){
			IMECommonOperator.playSound(primaryCode);
		}
	}
	/**
	 * Flushes composing text first so nothing is left half-entered. It then hides the window and
	 * tells the view it is closing.
	 */
	private void handleClose() {
		iqlog.i(TAG,"handleClose()");
		sendCompoTextAndClearAll();
		mService.requestHideSelf(0);

		IMEServiceInfo.getKeyboardView().closing();
	}

	/**
	 * Three-state cycle. Unshifted becomes shifted once; shifted once becomes locked; shifted and
	 * locked becomes unshifted. The icon is updated in each step.
	 */
	protected void handleShift() {
		iqlog.i(TAG,"handleShift()");
		if (IMEServiceInfo.getKeyboardView().isShifted()) {
			if (isShiftLocked()) {
				IMEServiceInfo.getKeyboardView().setShifted(false);
				setShiftIconState(IMECommonOperator.ShiftNotUse);
			} else {
				lockShiftKey();
			}
		} else {
			IMEServiceInfo.getKeyboardView().setShifted(true);
			setShiftIconState(IMECommonOperator.ShiftOnce);
		}
	}

	/**
	 * Expects the current keyboard to be a KeyboardFramwork; any other keyboard makes the cast
	 * throw ClassCastException.
	 */
	private boolean isShiftLocked() {
		return ((KeyboardFramwork) IMEServiceInfo.getKeyboardView().getKeyboard()).isShiftLocked();
	}

	private void handleSymbolKeyboard(){
		getKeyboardSwitcher().toggleSymbolKeyboard();
	}

	/**
	 * Replaces the character before the cursor with primaryCode, optionally adding a space.
	 * Example: "hello " with ',' and addSpace deletes the space and commits ", ", giving "hello,
	 * ".
	 */
	private void sendCharBehavior(int primaryCode,boolean addSpace){
		iqlog.i(TAG,"sendCharBehavior()");
		InputConnection ic = mService.getCurrentInputConnection();
		if (ic != null) {
			ic.deleteSurroundingText(1, 0);
			ic.commitText(String.valueOf((char) primaryCode), 1);	
			if(addSpace){
				ic.commitText(" ", 1);
			}
		}
	}
	/**
	 * when user input a symbol,this function will be called
	 * @param primaryCode
	 */
	protected void doSymbolsOperator(int primaryCode) {
		// isTextToolBox is static on BaseKeyboardSwitcher; a symbol typed in text-toolbox mode
		// first ends the selection.
		getKeyboardSwitcher();
		if(BaseKeyboardSwitcher.isTextToolBox()){
			closeSelection();
		}
		symbolsOperator(primaryCode);
		if (IMECommonOperator.getComposing().length() == 0) {
			// Runs only once the composing text is empty. Enter (10) hides the keyboard when the
			// action in imeOptions is IME_ACTION_DONE, whatever flag bits are set with it.
			if (CommonConfig.SUPPORT_HISENSE && primaryCode == KEYCODE_ENTER && (mService.getCurrentInputEditorInfo().imeOptions & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
				handleClose();
			}

			// Once a symbol is fully out, any key but space drops one-shot shift unless it is
			// locked. The subclass then recomputes shift from the editor's settings.
			if (!isShiftLocked() && primaryCode != KEYCODE_SPACE) {
				IMEServiceInfo.getKeyboardView().setShifted(false);
				setShiftIconState(IMECommonOperator.ShiftNotUse);
				updateShiftKeyState(mService.getCurrentInputEditorInfo());
			}
		}
	}
	/**
	 * Two cases. With composing text, the word is committed and then the symbol follows. Without
	 * it, the auto-space flag decides whether the symbol replaces the space before the cursor.
	 */
	protected void symbolsOperator(int primaryCode) {
		if (IMECommonOperator.getComposing().length() > 0) {
			
			// Space commits the composing word, so the next punctuation may take that space's
			// place.
			if (primaryCode == KEYCODE_SPACE) {
				setSelectedEnCandi(true);
			}
			
			// The word is learned only on Enter or space and only while the candidate bar is
			// visible. A config that treats the first candidate as typing skips learning unless
			// learning by space and Enter is on.
			if (!CommonConfig.SUPPORT_FIRST_CANDIDATE_IS_TYPING || (CommonConfig.SUPPORT_LEARN_NEW_WORDS_BY_SPACE_AND_ENTER))
				if ((primaryCode == KEYCODE_ENTER || primaryCode == KEYCODE_SPACE)
						&& IMEServiceInfo.getCandidateViewContainer().isShown()) {
					iqqijni.IQ_LearnWord_SC(getCurrentIMENumber(), IMECommonOperator.getComposing().toString(), IMECommonOperator
							.getComposing().toString());
				}
			// In correct-word mode with buffer mode 0, the composing display includes the text
			// after the cursor, so that text is captured before the commit.
			String after = "";
			if (CommonConfig.SUPPORT_CORRECT_WORD && (CommonConfig.COMPOSING_BUFFER_MODE == 0)) {
				after = IMECommonOperator.getTextAfterCursor().text;
			}
			commitTyped(mService.getCurrentInputConnection());

			// Enter with composing text only commits the word; no newline is sent.
			if (primaryCode != KEYCODE_ENTER) {
				mService.sendKeyChar((char) primaryCode);
			}
			
			// In keyboard modes 1 and 6, outside search fields, closing punctuation is followed by
			// a space while the candidate bar is showing.
			if(IMEServiceInfo.getCandidateViewContainer().isShown()){
				int kbdMode = getKeyboardSwitcher().getKeyboardMode();
				if (getKeyboardSwitcher().getImeOptions() != EditorInfo.IME_ACTION_SEARCH) {
					if (kbdMode == 1 || kbdMode == 6) {
						if ( primaryCode == ','
							|| primaryCode == '?'
							|| primaryCode == '!'
							|| primaryCode == ';'
							|| primaryCode == ':'
							|| primaryCode == ')'
							|| primaryCode == ']'
							|| primaryCode == '}') {
							mService.sendKeyChar(' ');//insert a space
						}
					}
				}
			}

			// Re-commits the captured tail after the symbol, then passes its length to
			// doTextAfterCursorOffset.
			if (after.length() > 0) {
				IMECommonOperator.getComposing().append(after);
				IMECommonOperator.commitTyped(mService.getCurrentInputConnection());
				IMECommonOperator.doTextAfterCursorOffset(after.length(), false);
			}
			
			
		} else {
			// Example: after a space accepted "hello", the field holds "hello ". Typing ',' in
			// mode 1 or 6 with AUTO_SPACE gives "hello, ". Typing '.' with the flag set gives
			// "hello." with no trailing space. Without the flag the character is simply sent and
			// the candidate bar is cleared.
			boolean isMoveAfter = false;
			int kbdMode = getKeyboardSwitcher().getKeyboardMode();
			if (getKeyboardSwitcher().getImeOptions() != EditorInfo.IME_ACTION_SEARCH 
					&& CommonConfig.AUTO_SPACE && isSelectedEnCandi() 
					&& (kbdMode == 1 
					|| kbdMode == 6)) {
				if ( primaryCode == ','
						|| primaryCode == '?'
						|| primaryCode == '!'
						|| primaryCode == ';'
						|| primaryCode == ':'
						|| primaryCode == ')'
						|| primaryCode == ']'
						|| primaryCode == '}') {
					isMoveAfter = true;
				}
			}

			if (isMoveAfter) {
				setSelectedEnCandi(false);
				sendCharBehavior(primaryCode, true);
			} else if (isSelectedEnCandi() && CommonConfig.AUTO_SPACE) {
				setSelectedEnCandi(false);
				sendCharBehavior(primaryCode, false);
			} else {
				setSelectedEnCandi(false);
				mService.sendKeyChar((char) primaryCode);
				IMEServiceInfo.getCandidateView().clearCandidateView();
			}
		}
	}

	/**
	 * onKey's word path calls wordsOperator, and updateShiftKeyState runs after most mode and
	 * symbol changes.
	 */
	protected abstract void handleCharacter(int primaryCode, int[] keyCodes);
	protected abstract void wordsOperator(int primaryCode, int[] keyCodes);
	protected abstract void updateShiftKeyState(EditorInfo attr);
	protected abstract void switchInputMethod();

	protected abstract BaseKeyboardSwitcher getKeyboardSwitcher();

	/**
	 * Called by pickDefaultSuggestion to commit the chosen candidate.
	 */
	protected abstract void pickSuggestion(CharSequence suggestion);

	/**
	 * Engine number passed to iqqijni.IQ_LearnWord_SC when a word is learned.
	 */
	protected abstract int getCurrentIMENumber();

	/**
	 * Deletes from the composing text when there is any, so the editor is untouched and only the
	 * display is redrawn. With nothing composing at the start, a real DEL key is sent to the
	 * editor.
	 */
	protected void handleBackspace() {
		iqlog.i(TAG,"handleBackspace()");
		boolean deleteChar = false;
		boolean haveCompos = false;
		// Read before the connection check so correct-word mode can redisplay the same tail after
		// the deletion.
		String afterText = IMECommonOperator.getTextAfterCursor().text;
		InputConnection ic = mService.getCurrentInputConnection();
		if (ic != null) {
			setSelectedEnCandi(false);
			
			if (IMECommonOperator.getComposing().length() > 0) {
				haveCompos = true;
			}
			int length = IMECommonOperator.getComposing().length();
			if (length > 0) {
				if (IMECommonOperator.getWord().size() > 0) {
					IMECommonOperator.getWord().deleteLast();
				}
				// Drops the last composing character, keeping the word object in step. Example:
				// "helo" becomes "hel".
				IMECommonOperator.getComposing().delete(length - 1, length);

				String csShowstring = IMECommonOperator.getComposing().toString();
				if (CommonConfig.SUPPORT_CORRECT_WORD && (CommonConfig.COMPOSING_BUFFER_MODE == 0)
						&& csShowstring.length() >= 0 && afterText.length() > 0) {
					csShowstring = csShowstring + afterText;
				}
				IMECommonOperator.setComposingText(csShowstring, IMECommonOperator.getComposingBuffer().isRight());

				// Emptying the composing text turns prediction off, and suggestions are refreshed
				// either way.
				if (IMECommonOperator.getComposing().length() == 0) {
					IMECommonOperator.setPredicting(false);
				}
				IMECommonOperator.updateSuggestions();
				if (CommonConfig.SUPPORT_CORRECT_WORD && (CommonConfig.COMPOSING_BUFFER_MODE == 0)
						&& csShowstring.length() >= 0 && afterText.length() > 0) {
					IMECommonOperator.doTextAfterCursorOffset(afterText.length(), IMECommonOperator.getComposingBuffer().isRight());
				}
			} else if (IMECommonOperator.getComposing().length() == 0) {
				IMECommonOperator.setPredicting(false);
			}
			TextEntryState.backspace();
			// haveCompos is captured before the deletion, so removing the last composing character
			// does not also delete a character from the field.
			if (IMECommonOperator.getComposing().length() == 0 && !haveCompos) {
				mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
			} else if (TextEntryState.getState() == TextEntryState.STATE_UNDO_COMMIT) {
				revertLastWord(deleteChar);
				return;
			}else if (deleteChar) {
				mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
				if (mDeleteCount > DELETE_ACCELERATE_AT) {
					mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
				}
			} 
			IMECommonOperator.setJustRevertedSeparator(null);
		}
	}

	/**
	 * Reopens the last committed word for editing. It only does so when not predicting and
	 * composing text exists; otherwise it falls back to a plain DEL.
	 */
	protected void revertLastWord(boolean deleteChar) {
		iqlog.i(TAG,"revertLastWord()");
		final int length = IMECommonOperator.getComposing().length();
		if (!IMECommonOperator.isPredicting() && length > 0) {
			final InputConnection ic = mService.getCurrentInputConnection();
			IMECommonOperator.setPredicting(true);
			// clean input area
			ic.beginBatchEdit();
			// Records the character before the cursor, which handleSeparator compares to avoid
			// re-correcting the same separator.
			IMECommonOperator.setJustRevertedSeparator(ic.getTextBeforeCursor(1, 0));
			if (deleteChar) ic.deleteSurroundingText(1, 0);
			// Deletes the committed word from the field. If the span begins with a word separator,
			// one character fewer is removed. Example: a committed length of 6 over " hello"
			// deletes 5, leaving the space. The composing text is then put back as composing.
			int toDelete = IMECommonOperator.getCommittedLength();
			CharSequence toTheLeft = ic.getTextBeforeCursor(IMECommonOperator.getCommittedLength(), 0);
			if (toTheLeft != null && toTheLeft.length() > 0 
					&& IMECommonOperator.isWordSeparator(toTheLeft.charAt(0))) {
				toDelete--;
			}
			ic.deleteSurroundingText(toDelete, 0);
			ic.setComposingText(IMECommonOperator.getComposing(), 1);
			TextEntryState.backspace();
			ic.endBatchEdit();
			IMECommonOperator.updateSuggestions();
		} else {
			mService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
			IMECommonOperator.setJustRevertedSeparator(null);
		}
	}

	// Turns " ." into "." when a space precedes a sentence separator
	protected void swapPunctuationAndSpace() {
		iqlog.i(TAG,"swapPunctuationAndSpace()");
		final InputConnection ic = mService.getCurrentInputConnection();
		if (ic != null) {
			// Acts only when exactly two characters are returned and they are a space followed by
			// a sentence separator; shift state is recomputed afterwards.
			CharSequence lastTwo = ic.getTextBeforeCursor(2, 0);
			if (lastTwo != null && lastTwo.length() == 2
					&& lastTwo.charAt(0) == KEYCODE_SPACE && IMECommonOperator.isSentenceSeparator(lastTwo.charAt(1))) {
				ic.beginBatchEdit();
				ic.deleteSurroundingText(2, 0);
				ic.commitText(lastTwo.charAt(1) + "", 1);
				ic.endBatchEdit();
				updateShiftKeyState(mService.getCurrentInputEditorInfo());
			}
		}
	}

	/**
	 * Shifts the view and shows the lock icon.
	 */
	protected void lockShiftKey() {
		iqlog.i(TAG,"lockShiftKey()");
		IMEServiceInfo.getKeyboardView().setShifted(true);
		setShiftIconState(IMECommonOperator.ShiftLock);
	}

	/**
	 * Checks the int as a Unicode code point and logs every call.
	 */
	protected static boolean isAlphabet(int code) {
		iqlog.i(TAG,"isAlphabet()");
		return Character.isLetter(code);
	}

	/**
	 * Instance accessors over a static field, so all listener instances read and write the same
	 * flag.
	 */
	protected boolean isSelectedEnCandi() {
		return mSelectedEnCandi;
	}

	public void setSelectedEnCandi(boolean selectedEnCandi) {
		mSelectedEnCandi = selectedEnCandi;
	}

	/**
	 * Thin delegates to IMECommonOperator so subclasses can override them.
	 */
	private void closeSelection() {
		IMECommonOperator.closeSelection();
	}

	protected void sendCompoTextAndClearAll() {
		IMECommonOperator.sendCompoTextAndClearAll();
	}

	protected void commitTyped(InputConnection inputConnection) {
		IMECommonOperator.commitTyped(inputConnection);
	}

	/**
	 * Refreshes suggestions and, if a best word exists, records it as accepted, marks it just
	 * accepted and lets the subclass commit it. TextEntryState is told a space was typed, but no
	 * space is sent here.
	 */
	protected void pickDefaultSuggestion() {
		IMECommonOperator.updateSuggestions();
		if (IMECommonOperator.getBestWord() != null) {
			TextEntryState.acceptedDefault(IMECommonOperator.getWord().getTypedWord(), IMECommonOperator.getBestWord());
			IMECommonOperator.setJustAccepted(true);
			pickSuggestion(IMECommonOperator.getBestWord());
			// Add the space that would normally be typed
			TextEntryState.typedCharacter((char) KEYCODE_SPACE, true);
		}
	}

	/**
	 * Ends a word at a separator inside one batch edit. Auto-correct may replace the word with the
	 * best suggestion; otherwise the typed word is committed and the separator is sent.
	 */
	protected void handleSeparator(int primaryCode) {
		iqlog.i(TAG,"handleSeparator()");
		boolean pickedDefault = false;
		// Handle separator
		InputConnection ic = mService.getCurrentInputConnection();
		if (ic != null) {
			ic.beginBatchEdit();
		}
		if (IMECommonOperator.isPredicting()) {
			// A single quote never triggers auto-correction; the typed word is kept.
			if (IMECommonOperator.isAutoCorrectOn() && primaryCode != '\'' &&
					(IMECommonOperator.getJustRevertedSeparator() == null 
					|| IMECommonOperator.getJustRevertedSeparator().length() == 0 
					|| IMECommonOperator.getJustRevertedSeparator().charAt(0) != primaryCode)) {
				pickDefaultSuggestion();
				pickedDefault = IMECommonOperator.getBestWord() != null;
			}
			// Without auto-correction, or with no best word to pick, the typed word is committed.
			if (!pickedDefault) {
				commitTyped(ic);
			}
		}
		// When a default was picked, the separator is neither sent nor recorded here;
		// pickDefaultSuggestion already recorded a space.
		if (!pickedDefault) {
			mService.sendKeyChar((char) primaryCode);
			TextEntryState.typedCharacter((char) primaryCode, true);
		}
		// Punctuation right after an accepted word would follow its space, so the two are swapped.
		// Enter is excluded.
		if (TextEntryState.getState() == TextEntryState.STATE_PUNCTUATION_AFTER_ACCEPTED &&
				primaryCode != KEYCODE_ENTER) {
			swapPunctuationAndSpace();
		}
		// With no composing text left, the best word is reset to "" before the acceptance is
		// recorded again.
		if (pickedDefault && IMECommonOperator.getBestWord() != null) {
			if(IMECommonOperator.getComposing().length() == 0){
				IMECommonOperator.setBestWord("");
			}
			TextEntryState.acceptedDefault(IMECommonOperator.getWord().getTypedWord(), IMECommonOperator.getBestWord());
		}
		updateShiftKeyState(mService.getCurrentInputEditorInfo());
		if (ic != null) {
			ic.endBatchEdit();
		}
	}

	/**
	 * Expects a KeyboardFramwork keyboard; all keys are redrawn so the icon change shows.
	 */
	protected void setShiftIconState(int shiftState) {
		iqlog.i(TAG,"setShiftIconState:" + shiftState);
		((KeyboardFramwork) IMEServiceInfo.getKeyboardView().getKeyboard()).setShiftIconState(shiftState);
		IMEServiceInfo.getKeyboardView().invalidateAllKeys();
	}

	protected void changeKeyboardMode() {
		iqlog.i(TAG,"changeKeyboardMode");
		getKeyboardSwitcher().toggleSymbols();
		updateShiftKeyState(mService.getCurrentInputEditorInfo());
	}

	/**
	 * Returning to the alphabet restores the keyboard's shift lock from IMECommonOperator's
	 * caps-lock flag.
	 */
	protected void switchTo12KeySymbolsKBD() {
		iqlog.i(TAG,"switchTo12KeySymbolsKBD()");
		getKeyboardSwitcher().toggle12KeySymbolsKBD();
		if (BaseKeyboardSwitcher.isAlphabetMode()) {
			((KeyboardFramwork) IMEServiceInfo.getKeyboardView().getKeyboard()).setShiftLocked(IMECommonOperator.isCapsLock());
		}
		updateShiftKeyState(mService.getCurrentInputEditorInfo());

	}

	/**
	 * Commits multi-character key text after any predicted word, in one batch edit. It returns
	 * early while sliding, and, unlike onKey, does not check CommonConfig.KEYBOARD_SLID first.
	 */
	public void onText(CharSequence text) {
		iqlog.i(TAG,"onText()");
		if (IMECommonOperator.isKeyBoardSlid()) {
			return;
		}

		InputConnection ic = IMEServiceInfo.getService().getCurrentInputConnection();
		if (ic != null) {
			ic.beginBatchEdit();
			if (IMECommonOperator.isPredicting()) {
				commitTyped(ic);
			}
			ic.commitText(text, 1);


			ic.endBatchEdit();
			updateShiftKeyState(IMEServiceInfo.getService().getCurrentInputEditorInfo());
			IMECommonOperator.setJustRevertedSeparator(null);
		}
	}

	/**
	 * Hook for 12-key layouts; does nothing in this class.
	 */
	protected void refreshSymbol_12KEY(int primaryCode) {

	}

	/**
	 * Hook for layout switching; does nothing in this class.
	 */
	protected void keyboardStyleSwitch() {
	}

	//When user press down the virtual key on keyboard 
	public void onPress(int primaryCode) {
		iqlog.i(TAG,"onPress()"+primaryCode);
		// Records the press time for slide detection.
		if (CommonConfig.KEYBOARD_SLID) {
			//If we can do slid,do some extra check.
			//get the current time.
			IMECommonOperator.setCurrentOnPressTime();
		}	
		// The preview bubble is shown only for non-negative codes other than Enter and space, so
		// function keys never preview.
		if (CommonConfig.KEYBOARD_PREVIEW) {
			if (primaryCode >= 0 
					&& primaryCode != KEYCODE_ENTER 
					&& primaryCode != KEYCODE_SPACE) {//show original preview
				BaseKeyboardSwitcher.getInputView().setPreviewEnabled(true);
			} else {
				BaseKeyboardSwitcher.getInputView().setPreviewEnabled(false);
			}
		} else {
			BaseKeyboardSwitcher.getInputView().setPreviewEnabled(false);
		}
		//Set the press flag true, when press down virtual key
		mVirtualKeyboardPress = true;
		// 12-key layouts play their sound in onKey instead, once the key's effect is known.
		if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() != KeyboardFramwork.BaseKbdLayoutStyle._12KEY){
			IMECommonOperator.playSound(primaryCode);
		}
	}

	//When user release the virtual key on keyboard
	public void onRelease(int primaryCode) {
		// Lets IMECommonOperator decide from the released code whether the composing cursor
		// position is reset.
		iqlog.i(TAG,"onRelease()"+primaryCode);
		//Set the press flag false, when the virtual key is released
		mVirtualKeyboardPress = false;
		IMECommonOperator.decideResetComposingCursorPosition(primaryCode);
	}

	/**
	 * Swipe gestures are ignored.
	 */
	public void swipeLeft() {
	}

	public void swipeRight() {
	}

	public void swipeDown() {
	}

	public void swipeUp() {
	}

	/**
	 * Reports the config switch; nothing in this class reads it.
	 */
	protected boolean isListenerEnable() {
		return CommonConfig.KEYBOARD_LISTENER_ENABLE;
	}
}
