/*
 * Runs a Thai input method for an Android InputMethodService, written as one class of static
 * methods that the service calls for its lifecycle, its hardware keys and touches on the candidate
 * bar. onCreate must run first, because it stores the service and builds the keyboard switcher,
 * the key listener, the candidate helper and the user dictionary that later calls use. onKeyDown
 * turns physical keys into Thai or 12-key codes through keyTransfer_QWERTY or keyTransfer_12KEY,
 * then hands them to ThaiKeyboardActionListener. D-pad keys move a highlight either across the
 * soft keyboard or across the candidate list. The composing buffer, the prediction and completion
 * flags and the D-pad focus flag live in IMECommonOperator, and this class reaches them through
 * thin accessors.
 */
package iqt.iqqi.inputmethod.Thai;

import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.Suggest;
import iqt.iqqi.inputmethod.Resource.TextEntryState;
import iqt.iqqi.inputmethod.Resource.WordComposer;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Thai.config.ThaiConfig;

import java.util.List;

/**
 * Every member is static, so all callers in one class loader share a single set of views, flags
 * and timers; a second service instance would overwrite the stored service and views.
 */
public class Thai {

	/**
	 * These are character values (newline and space), not KeyEvent key codes; onKeyUp compares
	 * soft-keyboard pressed codes against them, and KEYCODE_SPACE is the code given to the
	 * listener when a space ends a composition.
	 */
	public static final int KEYCODE_ENTER = 10;
	public static final int KEYCODE_SPACE = 32;

	private static boolean mSelectedThaiCandi=false;

	/**
	 * Set when a physical Shift goes down and cleared on Shift release or by Shift+Space; while
	 * set, digit keys pick candidates instead of typing.
	 */
	private static boolean mShiftKeyPressed = false;
	private static boolean mCtrlKeyPressed = false;
	/**
	 * Set when Shift+digit has picked a candidate, so the Shift release that follows clears it and
	 * does not also page the candidate list.
	 */
	private static boolean mShiftWithNumSendCandidateDone = false;
		
	private static final String TAG = "===Thai";

	/**
	 * True when the most recent keyTransfer_* call found the key in its table. onKeyDown then
	 * sends the translated code to the listener, and a Shift release pages candidates only while
	 * it is false.
	 */
	private static boolean mHaveTrans = false;
	
	/**
	 * Index of the candidate highlighted by the D-pad. Left stops at 0 and right stops at
	 * getContentSize() - 1; it returns to 0 whenever focus enters the candidate bar or a candidate
	 * is sent.
	 */
	private static int mKeyDpadIndex = 0;

	private static ThaiKeyboardActionListener mKeyboardListener;
	
	private static InputMethodService service;
	private static Handler h;
	private static CandidateViewContainerFramework mCandidateViewContainer;
	private static KeyboardSwitcher mKeyboardSwitcher;
	private static KeyboardViewContainerFramework mInputViewContainer;
	private static KeyboardViewFramework mInputView;
	private static CandidateViewFramework mCandidateView;
	private static boolean mPasswordField = false;
    /**
     * Threshold in seconds for a keypad long press. isHKLongPress uses a strict greater-than, so a
     * hold of exactly 500 ms does not count.
     */
    private static final double mHK_longPress_Sec = 0.5;

    /**
     * Reset to null in onStartInputView. pickSuggestionManually indexes into it only when
     * completion is on, the array is non-null and the index lies inside it.
     */
    private static CompletionInfo[] mCompletions;

    private static ThaiCandidate mThaiCandidate=null;
	private static ThaiDictionary mUserDictionary;
    
    /**
     * Start time of the current hold in milliseconds, with 0 meaning no timing is running.
     * isHKLongPress stamps it on its first call, and every key-up clears it.
     */
    private static long mHK_LongPress_Begin = 0;
	/**
	 * Latched true on a key-down once a hold in the 12-key layout passes the threshold. The star
	 * key reads it on key-down and key-up, and every other key-up clears it.
	 */
	private static boolean mHKLongPress = false;
	
	/**
	 * Read by onUpdateSelection: in the 12-key layout, a true value makes a cursor move keep the
	 * composing text and only clear the just-accepted flag.
	 */
	private static boolean m12KEY_AutoSendSymbol = false;
	
	public static boolean isAutoSendSymbol_12KEY() {
		return m12KEY_AutoSendSymbol;
	}

	/**
	 * Returns the stored value, which is always the argument, so callers can set the flag and test
	 * it in one expression.
	 */
	public static boolean setAutoSendSymbol_12KEY(boolean autoSendSymbol) {
		m12KEY_AutoSendSymbol = autoSendSymbol;
		return m12KEY_AutoSendSymbol;
	}

	public static boolean isPasswordField() {
		return mPasswordField;
	}
	
	public static String getIMEID() {
        return "Thai";
    }
	
	public static int getIMENumber() {
        return 16;
    }

	public static String getKeyboardLanguage() {
        return "Thai";
    }
	
	/**
	 * Must run before any other method, because the rest dereference the service, the switcher,
	 * the listener and mThaiCandidate created here. getSuggest() must already be non-null, since
	 * it is dereferenced without a check. PackagePath is written into the static ThaiConfig so
	 * other Thai classes can read it.
	 */
	public static void onCreate(InputMethodService service, String PackagePath, Handler h)
	{

		Thai.service = service;
		ThaiConfig.PackagePath = PackagePath;

		Thai.h = h;
		
		mThaiCandidate=new ThaiCandidate(service);
	
		mKeyboardSwitcher = new KeyboardSwitcher(service);
		mUserDictionary=new ThaiDictionary();

		getSuggest().setCorrectionMode(getCorrectionMode());
		getSuggest().setUserDictionary(mUserDictionary);

		mKeyboardListener = new ThaiKeyboardActionListener();
		
	}
	
	
	/**
	 * commitText with an empty string replaces the editor's composing region with nothing, so text
	 * still being composed is dropped instead of committed. The local buffer and the candidate bar
	 * are then emptied to match, which requires the candidate view to have been created already.
	 */
	public static void onFinishInputView(boolean finishingInput) {

		iqlog.i(Thai.TAG, "onFinishInputView()");
        
		if (Thai.getService().getCurrentInputConnection() != null)
			Thai.getService().getCurrentInputConnection().commitText("", 0);
        
		Thai.getComposing().setLength(0);
		Thai.getmCandidateView().clearCandidateView();

	}
	
	/**
	 * Unlike onFinishInputView, this keeps the unfinished composition by committing it, so a
	 * rotation does not lose what the user typed.
	 */
	public static void onConfigurationChanged(Configuration conf) {
    	
		iqlog.i(Thai.TAG, "onConfigurationChanged()");

        // Commit whatever is still being composed
        if (Thai.getComposing().length() > 0) {
            commitTyped(Thai.getService().getCurrentInputConnection());
        }
        
    }
	
	/**
	 * Keyboard mode 1 with imeOptions 0 is the same mode that onStartInputView picks for phone and
	 * unknown fields. The container, not the inner keyboard view, is returned because it is what
	 * the service shows.
	 */
	public static View onCreateInputView(KeyboardViewContainerFramework kbVCntnr, KeyboardViewFramework kbV) {
		
		iqlog.i(TAG, "onCreateInputView()");
	        
        mInputViewContainer = kbVCntnr;
		mInputView = kbV;
        mKeyboardSwitcher.setInputView(mInputView);
        mKeyboardSwitcher.clearKeyboards();
        mInputView.setOnKeyboardActionListener(mKeyboardListener);
        mKeyboardSwitcher.setKeyboardMode(1, 0);
        mInputViewContainer.setVisibility(View.VISIBLE);
        return mInputViewContainer;

    }
	
	/**
	 * mThaiCandidate.initial() depends on the object that onCreate built, so this has to run after
	 * onCreate. init_before_switch calls it again to rebuild the bar when input methods are
	 * switched.
	 */
	public static View onCreateCandidatesView(CandidateViewContainerFramework VCntnr, CandidateViewFramework V) {

		iqlog.i(TAG, "onCreateCandidatesView()");
		mCandidateViewContainer = VCntnr;
		mCandidateView = V;
		mThaiCandidate.initial();
		
		return mCandidateViewContainer;

	}
	
	/**
	 * The user dictionary is attached to the shared Suggest again at every input start. The
	 * predicting state that IMECommonOperator derives from the editor attributes is then copied
	 * into the prediction-on flag.
	 */
	public static void onStartInput(EditorInfo attribute, boolean restarting) {
        	
		iqlog.i(TAG, "onStartInput");
		
		getSuggest().setUserDictionary(mUserDictionary);
		IMECommonOperator.initPredicting(attribute);
	    setPredictionOn(isPredicting());
        
    }

	public static void onStartInputView(EditorInfo attribute, boolean restarting) {

		iqlog.i(Thai.TAG, "onStartInputView()");
		// The candidate container is installed before the null check, so the bar is in place even
		// when onCreateInputView has not run yet and the method returns early.
		service.setCandidatesView(mCandidateViewContainer);
		  
		if (mInputView == null)
	        	return;
        
        // Clear the composing text
		if (getComposing().length() > 0) {
	        	getComposing().setLength(0);
	  		  	mCandidateView.clearCandidateView();
		}
    	
        // The keyboard view is taken from the container again instead of reusing mInputView. If
        // the container now holds a different view, that view is the one handed to the switcher
        // and given the key listener.
        mInputView = mInputViewContainer.getKeyboardView();
        mKeyboardSwitcher.setInputView(mInputView);
        mKeyboardSwitcher.clearKeyboards();
        mInputView.setOnKeyboardActionListener(mKeyboardListener);
        
        KeyboardFramwork.setOnKeyReleaseLisenter(mOnKeyReleaseLisenter);
        
        TextEntryState.newSession(service);
        
        // Prediction is switched on here and then AND-ed with the correction mode below. For
        // example, a correction mode of 0 turns it back off, while any positive mode keeps it on.
        setPredictionOn(true);
	    setCompletionOn(false);
        mCompletions = null;
        
        getComposing().setLength(0);
        setPredicting(false);

		service.setCandidatesViewShown(true);
		
		if (mCandidateView != null) {
			mCandidateView.setSuggestions(null, false, false, false);
		}
		
		IMECommonOperator.setAutoCorrectOn(getSuggest() != null);
		
		mInputView.setProximityCorrectionEnabled(true);

	    if (getSuggest() != null) {
            getSuggest().setCorrectionMode(getCorrectionMode());
        }
	    setPredictionOn(isPredictionOn() &&
                (getCorrectionMode() > 0));
	    // Shift, the keyboard page and the password flag are reset before the switch, so nothing
	    // from the previous field carries into this one.
	    mInputView.setShifted(false);
	    mKeyboardSwitcher.setKBDPage(0);
	    mPasswordField = false;

        // Only the class bits of inputType choose the layout. Number and date fields open on
        // symbols, phone and unknown fields use mode 1, and text fields start on mode 1 before
        // their variation may change it to 6 (short message) or 4 (URI).
        switch (attribute.inputType&InputType.TYPE_MASK_CLASS) {
        case InputType.TYPE_CLASS_NUMBER:
        case InputType.TYPE_CLASS_DATETIME:
            // Numbers and dates default to the symbols keyboard
            mKeyboardSwitcher.setKeyboardMode(1, attribute.imeOptions);
            mKeyboardSwitcher.toggleSymbols();
            break;

        case InputType.TYPE_CLASS_PHONE:
            mKeyboardSwitcher.setKeyboardMode(1, attribute.imeOptions);
            break;

        case InputType.TYPE_CLASS_TEXT:
        	mKeyboardSwitcher.setKeyboardMode(1, attribute.imeOptions);
    		((KeyboardFramwork) mInputView.getKeyboard()).setShiftIconState(IMECommonOperator.ShiftNotUse);
            
            // This is a normal text view. This may be generic text, or it may
            // be a URL, email address, or a person's name.
            int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;

            if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                    variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ||
                    variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) {
            	// Password variations turn prediction and predicting off and set mPasswordField,
            	// which isPasswordField exposes to other code.
            	setPredictionOn(false);
            	setPredicting(false);
                mPasswordField = true;
                mInputView.setShifted(false);
            } else if (variation == InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE) {
            	mKeyboardSwitcher.setKeyboardMode(6, attribute.imeOptions);
            } else if (variation == InputType.TYPE_TEXT_VARIATION_URI) {
            	mKeyboardSwitcher.setKeyboardMode(4, attribute.imeOptions);
            	mInputView.setShifted(false);
            } else if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ||
            		variation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS) {
            	mInputView.setShifted(false);
            } else {
            	mInputView.setShifted(false);
            }

            if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
            	// Completion comes on only in fullscreen mode, even when the field asks for
            	// auto-complete.
            	setCompletionOn(service.isFullscreenMode());
            }

            updateShiftKeyState(attribute);
            
            break;
            
        default:
            // For all unknown input types, default to the alphabetic
            // keyboard with no special features.
            mKeyboardSwitcher.setKeyboardMode(1, attribute.imeOptions);
    		((KeyboardFramwork) mInputView.getKeyboard()).setShiftIconState(IMECommonOperator.ShiftNotUse);
            updateShiftKeyState(attribute);

        }

	}
	
	public static void onFinishInput() {
    }
	
    public static void hideWindow() {
    }
    
    public static void onUpdateSelection(int oldSelStart, int oldSelEnd, 
    		int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
        // If the current selection in the text view changes, we should
        // clear whatever candidate text we have.
    	
    	iqlog.i(Thai.TAG, "onUpdateSelection()");

    	// The composition is dropped only when the new selection is not a caret sitting exactly at
    	// candidatesEnd. For example, with candidatesEnd 5, a selection 5..5 keeps the
    	// composition, while 3..3 or 5..7 resets it.
    	if (getComposing().length() > 0 && isPredicting() &&
    			(newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
			
    		if ( KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout()==KeyboardFramwork.BaseKbdLayoutStyle._12KEY && Thai.isAutoSendSymbol_12KEY() ) {
    			Thai.setJustAccepted(false);
    		}
    		else {
		    	getComposing().setLength(0);
		    	setPredicting(false);
		    	updateSuggestions();
		    	TextEntryState.reset();
		    	InputConnection ic = Thai.getService().getCurrentInputConnection();
		        if (ic != null) {
		            // finishComposingText leaves the text in the editor and only ends its
		            // composing state, so nothing typed is lost.
		            ic.finishComposingText();
		        }
    		}
        } else if (!isPredicting() && TextEntryState.getState() == TextEntryState.STATE_ACCEPTED_DEFAULT) {
        	TextEntryState.reset();
        }
    }
	
	public static void onComputeInsets(InputMethodService.Insets outInsets) {

		iqlog.i(Thai.TAG, "onComputeInsets");
		// When not fullscreen, the content top is set to the visible top, so the app lays out its
		// content above the whole visible input area, candidate bar included.
		if (!service.isFullscreenMode()) {
	            outInsets.contentTopInsets = outInsets.visibleTopInsets;
	    }

	}
	 
	 /**
	  * Returning true consumes the key. Every path that breaks out of the switch reaches the final
	  * return false, which lets the service and the app handle the key.
	  */
	 public static boolean onKeyDown(int keyCode, KeyEvent event) {

		 boolean ret = true;

		 iqlog.i(Thai.TAG, "onKeyDown keyCode= "+keyCode);
		 
		 // In the 12-key layout every key-down, repeats included, calls isHKLongPress. The first
		 // down stamps the start time, and a repeat arriving more than 0.5 s later latches
		 // mHKLongPress.
		 if( (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout()==KeyboardFramwork.BaseKbdLayoutStyle._12KEY) && isHKLongPress() ) {
			 mHKLongPress = true;
		 }
		 
		 switch(keyCode)
		 {

		 case KeyEvent.KEYCODE_BACK:
			iqlog.i(Thai.TAG, "IQQI:onKeyDown(KeyEvent.KEYCODE_BACK) " + keyCode);
			// Only the first BACK event is examined. When handleBack does not consume it, D-pad
			// focus leaves the candidates and the break lets the system act on BACK.
			if (event.getRepeatCount() == 0 && mInputView != null) {
				if (mInputView.handleBack()) {
					return ret;
				}
				setKeyDpadMotion(false);
			}
			break;

		 case KeyEvent.KEYCODE_DPAD_UP:
			if(CommonConfig.SUPPORT_DIRECTION_KEY && service.isInputViewShown() ) {
				// When UP is pressed with focus in the candidate bar, focus returns to the
				// keyboard. If nothing is being composed, the bar is also cleared and the key is
				// consumed without moving the keyboard highlight.
				if( getKeyDpadMotion() ) {
					iqlog.i(Thai.TAG, "KEYCODE_DPAD_UP - getKeyDpadMotion()");
					setKeyDpadMotion(false);
					if (getComposing().length() == 0) {
							mCandidateView.clear();
							mCandidateViewContainer.requestLayout();
							return ret;
					}
				}
				
				// A result of 0 from setPressedCode means the highlight could not move further up.
				// Focus then moves to the first candidate if the bar has any.
				int result = mInputView.setPressedCode(keyCode);
				
				// Nothing above the keyboard: move the focus to the candidates
				if(result == 0){
					if(mCandidateView.getContentSize()>0){
						mInputView.cleanPressedKeyState();
						mKeyDpadIndex = 0;
						setKeyDpadMotion(true);
						mCandidateView.keyDpadMotion(0, mKeyDpadIndex);
					}
				}
				return ret;
			} else {

				// Without direction-key support, the key is consumed while composing, so the app
				// cursor does not move in the middle of a word, and passed on otherwise.
				if( (getComposing().length() == 0) ) {
					break;
				} else {
					return ret;
				}					
			}

		 case KeyEvent.KEYCODE_DPAD_DOWN:
			if( CommonConfig.SUPPORT_DIRECTION_KEY && service.isInputViewShown() ) {
				
				// Unlike UP, leaving the candidate bar here still goes on to move the keyboard
				// highlight.
				if( getKeyDpadMotion() ) {
					setKeyDpadMotion(false);
					if (getComposing().length() == 0) {
						mCandidateView.clear();
						mCandidateViewContainer.requestLayout();
					}
				}
				mInputView.setPressedCode(keyCode);
				return ret;
				
			} else {
				if( (getComposing().length() == 0) ) {
					break;
				} else {
					return ret;
				}
			}

		 case KeyEvent.KEYCODE_DPAD_LEFT:
	
			if( CommonConfig.SUPPORT_DIRECTION_KEY && service.isInputViewShown()) {
				if( getKeyDpadMotion() ) {
					if( mKeyDpadIndex > 0 )
						mKeyDpadIndex--;
					
					iqlog.i(Thai.TAG, "mKeyDpadIndex= "+mKeyDpadIndex);
					
					mCandidateView.keyDpadMotion(0, mKeyDpadIndex);
					
				} else {
					mInputView.setPressedCode(keyCode);
				}
				return ret;
				
			} else {
				// Even without direction-key support, LEFT and RIGHT move through the candidates
				// while the bar holds D-pad focus.
				if( getKeyDpadMotion() ) {
					if( mKeyDpadIndex > 0 )
						mKeyDpadIndex--;
					
					iqlog.i(Thai.TAG, "mKeyDpadIndex= "+mKeyDpadIndex);
					
					mCandidateView.keyDpadMotion(0, mKeyDpadIndex);
					return ret;
					
				} else {
					if( (getComposing().length() == 0) ) {
						break;
					} else {
						return ret;
					}
				}
			}

		 case KeyEvent.KEYCODE_DPAD_RIGHT:
			if(CommonConfig.SUPPORT_DIRECTION_KEY && service.isInputViewShown()) {
				if( getKeyDpadMotion() ) {
					// The index stops at the last candidate; for example, with 3 candidates an
					// index of 2 stays 2.
					if( mKeyDpadIndex < mCandidateView.getContentSize() - 1 )
						mKeyDpadIndex++;
					
					iqlog.i(Thai.TAG, "mKeyDpadIndex= "+mKeyDpadIndex);
					
					mCandidateView.keyDpadMotion(0, mKeyDpadIndex);
					
				} else {
					mInputView.setPressedCode(keyCode);

				}
				return ret;

			} else {
				
				if( getKeyDpadMotion() ) {
					if( mKeyDpadIndex < mCandidateView.getContentSize() - 1 )
						mKeyDpadIndex++;
					
					mCandidateView.keyDpadMotion(0, mKeyDpadIndex);
					return ret;
					
				} else {

					if( (getComposing().length() == 0) ) {
						break;
					} else {
						return ret;
					}				
				}
				
			}

		case KeyEvent.KEYCODE_ALT_RIGHT:
		case KeyEvent.KEYCODE_ALT_LEFT:
			iqlog.i(Thai.TAG, "IQQI:onKeyDown(KeyEvent.KEYCODE_ALT) " + keyCode);
			return ret;
			
		case KeyEvent.KEYCODE_SHIFT_LEFT:
		case KeyEvent.KEYCODE_SHIFT_RIGHT:
			iqlog.i(Thai.TAG, "IQQI:onKeyDown(KeyEvent.KEYCODE_SHIFT) " + keyCode);
			// mHaveTrans is cleared so the Shift release judges only keys typed while Shift was
			// held. A translated key during the hold stops the release from paging candidates.
			mShiftKeyPressed = true;
			mHaveTrans = false;
			return ret;
		
		case KeyEvent.KEYCODE_CTRL_LEFT:
		case KeyEvent.KEYCODE_CTRL_RIGHT:
			iqlog.i(Thai.TAG, "IQQI:onKeyDown(KeyEvent.KEYCODE_CTRL) " + keyCode);
			mCtrlKeyPressed = true;
			return ret;
		
		case KeyEvent.KEYCODE_SPACE:
			// Shift/Ctrl + Space switches to the next input method
			if( mShiftKeyPressed || mCtrlKeyPressed ) {
				mShiftKeyPressed = false;
				mCtrlKeyPressed = false;
				IMECommonOperator.sendCompoTextAndClearAll();
				Thai.getService().switchInputMethod("IQ://circularswitch/Thai");
				return ret;
			} else {
				// With nothing composed, the space is sent at key-down and the key-up does
				// nothing. While composing, the down is only consumed and onKeyUp sends
				// KEYCODE_SPACE to the listener.
				if( (getComposing().length() <= 0) ) {
					service.sendDownUpKeyEvents(KeyEvent.KEYCODE_SPACE);
				}
				return ret;
			}

		case KeyEvent.KEYCODE_DEL:
			iqlog.i(Thai.TAG, "IQQI:onKeyDown(KeyEvent.KEYCODE_DEL) " + keyCode);
			// An empty composition means the delete goes to the editor. Otherwise the listener
			// removes from the composition and focus goes back to the first candidate.
			if(getComposing().length() == 0 ) {
				service.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
				return ret;
			} else {
				int[] keyCodes = new int[1];
				mKeyboardListener.onKey(Keyboard.KEYCODE_DELETE,keyCodes);
				if(mCandidateViewContainer.isShown()) {
					setCandidateFocusOnFirst();
				}
			}
			return ret;
			
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			iqlog.i(Thai.TAG, "IQQI:onKeyDown(KeyEvent.CENTER or ENTER) " + keyCode);
			// Enter commits the composition at key-down only when neither the candidate bar nor
			// the soft keyboard holds a D-pad highlight. Otherwise the key is consumed here and
			// onKeyUp acts on the highlighted item, or the key is passed to the app when there is
			// nothing to act on.
			if( getComposing().length() > 0 && !getKeyDpadMotion() && mInputView.getPressedCode() == 0 ) {	
					IMECommonOperator.sendCompoTextAndClearAll();	
				return ret;
			} else {
				if( getComposing().length() == 0 ) {
					if(!getKeyDpadMotion() && mInputView.getPressedCode() == 0) {
						break;
					} else {
						return ret;
					}
				} else {
					return ret;
				}
			}

		case KeyEvent.KEYCODE_SLASH:
			iqlog.i(Thai.TAG, "IQQI:onKeyDown(KeyEvent.KEYCODE_SLASH) " + keyCode);
		default:
			
			// Shift + number picks the matching candidate
			if(mShiftKeyPressed && mCandidateViewContainer.isShown() ) {
				// Only digits 1 to 9 are listed, so Shift+0 and any other key skip candidate
				// picking and go on to normal translation.
				switch(keyCode) {
				case KeyEvent.KEYCODE_1:
				case KeyEvent.KEYCODE_2:
				case KeyEvent.KEYCODE_3:
				case KeyEvent.KEYCODE_4:
				case KeyEvent.KEYCODE_5:
				case KeyEvent.KEYCODE_6:
				case KeyEvent.KEYCODE_7:
				case KeyEvent.KEYCODE_8:
				case KeyEvent.KEYCODE_9:
					if(mCandidateView.getContentSize() > 0) {
						// The index is the digit on the key: Shift+3 (keycode 10)
						// asks for index 3. With no candidates the key falls through to normal key
						// handling.
						boolean taken = mCandidateView.takeCandiFromIndex((keyCode - KeyEvent.KEYCODE_0));
						if (taken) {
							setCandidateFocusOnFirst();
						}
				        mShiftWithNumSendCandidateDone = true;
				        return ret;
					}
					break;
				}
			}
			
			// A physical key press removes any D-pad highlight from the soft keyboard, so a later
			// Enter is not taken as a press of that highlighted key.
			mInputView.cleanPressedKeyState();
		
			int code;
			
			if(KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == KeyboardFramwork.BaseKbdLayoutStyle._12KEY) {
				code = keyTransfer_12KEY(keyCode);
			} else {
				code = keyTransfer_QWERTY(keyCode, event);
			}
			
			// Caps lock reverses the case of the translated code. Thai code points have no case,
			// so only Latin results such as the 12-key letters change; for example, 'a' becomes
			// 'A'.
			if ((event.getMetaState() & (KeyEvent.META_CAPS_LOCK_ON)) > 0
			&& !event.isShiftPressed()) {
				code = Character.toUpperCase(code);// convert to upper case
			} else if ((event.getMetaState() & (KeyEvent.META_CAPS_LOCK_ON)) > 0
			&& event.isShiftPressed()) {
			code = Character.toLowerCase(code);// convert to lower case
			}
			
			if (mHaveTrans) {										
				service.setCandidatesViewShown(true);
				
				// The star key only acts on a long press
				if(code == KeyEvent.KEYCODE_STAR) {
					if(!mHKLongPress) {
						return ret;

					} else {
						code = -123;
					}
				} 
				int[] keyCodes = new int[1];
				mKeyboardListener.onKey(code,keyCodes);
					
				// After a translated key, focus moves to the first candidate when the bar is
				// showing, so Enter and the D-pad act on the candidates right away.
				if(mCandidateViewContainer.isShown()) {
					setCandidateFocusOnFirst();
				}
				return ret;
			}
			
			// A code of 0 is consumed. Besides a key code of 0, this is what keyTransfer_QWERTY
			// returns for Alt with a key that has no Alt entry.
			if (code == 0) 
				return ret;
			break;

		 }
		 
		 iqlog.i(Thai.TAG, "IQQI:onKeyDown return: "+false);
		 return false;

	 }
	
	 public static boolean onKeyUp(int keyCode, KeyEvent event) {

		 boolean ret = true;
		 iqlog.i(Thai.TAG, "onKeyUp keyCode= "+keyCode);

		 // Every key-up ends long-press timing, so the next key-down starts a new measurement. A
		 // long press of any other key is dropped here; the star key reads its own below.
		 clearHKLongPressBegin();
		 if (keyCode != KeyEvent.KEYCODE_STAR) {
			 mHKLongPress = false;
		 }
		 
		 switch(keyCode)
		 {

		 case KeyEvent.KEYCODE_STAR:
			 // A short press on the star key acts as shift
			 if( !mHKLongPress ) {
				 int[] keyCodes = new int[1];
				 mKeyboardListener.onKey(Keyboard.KEYCODE_SHIFT,keyCodes);
			 }
			 mHKLongPress = false;
			 break;

		 case KeyEvent.KEYCODE_DPAD_CENTER:
		 case KeyEvent.KEYCODE_ENTER:
		 	iqlog.i(Thai.TAG, "onKeyUp(KeyEvent.KEYCODE_CENTER or ENTER) " + keyCode);
		 	// With direction keys, Enter while a candidate is focused sends that candidate.
		 	// Otherwise the key highlighted on the soft keyboard is pressed.
		 	if(CommonConfig.SUPPORT_DIRECTION_KEY && service.isInputViewShown() ) {
		 		if( getKeyDpadMotion() ) {
					autoSendFirstCandidate();
					return ret;
				}
				
				if(!getKeyDpadMotion()) {
					int pressedCode = mInputView.getPressedCode();
					iqlog.i(Thai.TAG, "pressedCode= "+pressedCode);
					if( pressedCode != 0 ) {
						boolean SymbolKeyboard = false;
						if( BaseKeyboardSwitcher.isSymbolKeyboard() ) {
							SymbolKeyboard = true;
						}
						
						// On the symbol keyboard, a highlighted key with a positive code other
						// than space or enter is sent as its label text. A key with code -110 is
						// sent by label on any keyboard.
						if( SymbolKeyboard && (pressedCode!=-110) ) {
							if( pressedCode >0 && pressedCode != KEYCODE_SPACE 
									&& pressedCode != KEYCODE_ENTER ) {
								String keylabel = mInputView.getPressedKeyLabel();
								mKeyboardListener.onText(keylabel);
								return ret;
							}
						} else if(pressedCode == -110){
							String keylabel = mInputView.getPressedKeyLabel();
							mKeyboardListener.onText(keylabel);
							return ret;
						}
						
						// For these five codes the highlight is cleared before onKey and set again
						// on the same code afterwards, so the D-pad position on the soft keyboard
						// survives the call.
						if( pressedCode == Keyboard.KEYCODE_SHIFT || 
							pressedCode == Keyboard.KEYCODE_MODE_CHANGE || 
							pressedCode == -111 || 
							pressedCode == -555 || 
							pressedCode == -207 ) {
							mInputView.cleanPressedKeyState();
						}
						
						int[] keyCodes = new int[1];
						if( pressedCode != 0 ) {
							mKeyboardListener.onKey(pressedCode,keyCodes);
						}
						
						if( pressedCode == Keyboard.KEYCODE_SHIFT || 
								pressedCode == Keyboard.KEYCODE_MODE_CHANGE || 
								pressedCode == -111 || 
								pressedCode == -555 || 
								pressedCode == -207 ) {
							mInputView.setPressedKey(pressedCode);
						}

						return ret;
					}
					// Nothing is highlighted on either the keyboard or the bar, so Enter goes to
					// the app.
					iqlog.i(Thai.TAG, "IQQI:onKeyUp return: "+false);
					return false;
				}
				
				return ret;
		 	} else {
		 		// Without direction keys, Enter during a composition is consumed and sends the
		 		// focused candidate if there is one. With nothing composed, Enter goes to the app.
		 		if(getComposing().length() != 0) {
		 			if( getKeyDpadMotion() ) {
		 				autoSendFirstCandidate();
		 			}
		 			return ret;
		 		} else {
		 			iqlog.i(Thai.TAG, "IQQI:onKeyUp return: "+false);
		 			return false;
		 		}
		 	}
		
		case KeyEvent.KEYCODE_ALT_RIGHT:
		case KeyEvent.KEYCODE_ALT_LEFT:
			iqlog.i(Thai.TAG, "IQQI:onKeyUp(KeyEvent.KEYCODE_ALT) " + keyCode);
			break;
			
		case KeyEvent.KEYCODE_SHIFT_LEFT:
			 // A plain tap of left Shift pages the candidates back. If Shift+digit picked a
			 // candidate or a translated key was typed during the hold, the release only clears
			 // the flags. mShiftKeyPressed is cleared on every path.
			 if( !mShiftWithNumSendCandidateDone && !mHaveTrans ) {	
				if(mCandidateView.getContentSize()>0){
					mCandidateView.toPrePage();
					mShiftKeyPressed = false;
					break;
				}
				iqlog.i(Thai.TAG, "IQQI:onKeyUp(KeyEvent.KEYCODE_SHIFT) " + keyCode);
				mShiftKeyPressed = false;
			 } else {
				 mShiftWithNumSendCandidateDone = false;
				 mShiftKeyPressed = false;
			 }
			break;

		case KeyEvent.KEYCODE_SHIFT_RIGHT:
			 // Mirrors left Shift, except that a plain tap of right Shift pages the candidates
			 // forward.
			 if( !mShiftWithNumSendCandidateDone && !mHaveTrans ) {	
				if(mCandidateView.getContentSize()>0){
					mCandidateView.toNextPage();
					mShiftKeyPressed = false;
					break;
				}
				iqlog.i(Thai.TAG, "IQQI:onKeyUp(KeyEvent.KEYCODE_SHIFT) " + keyCode);
				mShiftKeyPressed = false;
			 } else {
				 mShiftWithNumSendCandidateDone = false;
				 mShiftKeyPressed = false;
			 }
			break;

		case KeyEvent.KEYCODE_CTRL_LEFT:
		case KeyEvent.KEYCODE_CTRL_RIGHT:
			iqlog.i(Thai.TAG, "IQQI:onKeyUp(KeyEvent.KEYCODE_CTRL) " + keyCode);
			mCtrlKeyPressed = false;
			break;

		case KeyEvent.KEYCODE_SPACE:
			// The composition check runs at key-up. Because key-down sends the space itself when
			// nothing is composed, only one space is produced per press.
			if( (getComposing().length() > 0) ) {
				int[] keyCodes = new int[1];
				mKeyboardListener.onKey(KEYCODE_SPACE,keyCodes);
			}
			break;

		default:
			iqlog.i(Thai.TAG, "IQQI:onKeyUp return: "+false);
			return false;
		}

		return ret;

	 }
	 /**
	  * Calls keyDpadMotion with 1 on the focused index, whereas focus moves elsewhere pass 0. It
	  * then returns the index to 0: focus goes to the first remaining candidate, or D-pad motion
	  * ends when the bar is empty. The last else branch is reached only for a negative size.
	  */
	 private static void autoSendFirstCandidate() {
		 	iqlog.i(TAG, "autoSendFirstCandidate");
			mCandidateView.keyDpadMotion(1, mKeyDpadIndex);
			mKeyDpadIndex = 0;
			if(mCandidateView.getContentSize()==0) {
				setKeyDpadMotion(false);
			} else if(mCandidateView.getContentSize() > 0 ) {
				mCandidateView.keyDpadMotion(0, mKeyDpadIndex);
			} else {
				setKeyDpadMotion(false);
			}			
	 }
	 /**
	  * Puts the D-pad focus on candidate 0 when the bar has entries. Otherwise it turns D-pad
	  * motion off, so Enter and the arrows go back to their keyboard handling.
	  */
	 private static void setCandidateFocusOnFirst() {
			iqlog.i(TAG, "setCandidateFocusOnFirst");
			if(mCandidateView.getContentSize() > 0) {
				mKeyDpadIndex = 0;
				setKeyDpadMotion(true);
				mCandidateView.keyDpadMotion(0, mKeyDpadIndex);
			} else {
				setKeyDpadMotion(false);
			}
		}
	 private static int keyTransfer_12KEY(int keyCode) {
		iqlog.i(TAG, "keyTransfer_12KEY");
		// oriCode and the two output tables are parallel by index. For example, KEYCODE_2 at index
		// 1 gives 'a', or '2' on the 12-key symbols keyboard. On the letter keyboard star maps to
		// its own key code, which onKeyDown tests for.
		int[] oriCode = {KeyEvent.KEYCODE_1,KeyEvent.KEYCODE_2,KeyEvent.KEYCODE_3,KeyEvent.KEYCODE_4,
							KeyEvent.KEYCODE_5,KeyEvent.KEYCODE_6,KeyEvent.KEYCODE_7,KeyEvent.KEYCODE_8,
							KeyEvent.KEYCODE_9,KeyEvent.KEYCODE_0,KeyEvent.KEYCODE_STAR,KeyEvent.KEYCODE_POUND};
		
		// Number keys give the first letter of their keypad group
		int[] _12KeyCode = {-120,'a','d','g','j','m','p','t','w',-121,KeyEvent.KEYCODE_STAR,-122};
		int[] _12KeyCode_Symbols = {'1','2','3','4','5','6','7','8','9','0','&',-121};

		// mHaveTrans is reset first, so a key missing from the table comes back unchanged with
		// mHaveTrans false.
		mHaveTrans = false;
		int i=0;
		for(; i<oriCode.length; i++) {
			if(keyCode == oriCode[i]){
				
				if( Thai.getKeyboardSwitcher().is12KeySymbolsKBD()) {
					keyCode = _12KeyCode_Symbols[i];	
				} else {
					keyCode = _12KeyCode[i];
				} 
				mHaveTrans = true;
				break;
			}
		}
		return keyCode;
	}
	 
	private static int keyTransfer_QWERTY(int keyCode, KeyEvent event) {
		
		iqlog.i(TAG, "keyTransfer()");
		
		// Scan code 43 and unknown scan codes map the backslash to 7343, and scan code 86 maps it
		// to 7386. These two values are entries in oriCode, so each physical backslash key gets
		// its own table slot.
		int scanCode =  event.getScanCode();
		
		// The backslash key is told apart by its scan code
		if (keyCode == KeyEvent.KEYCODE_BACKSLASH) {
			if (scanCode == 43){
				keyCode = 7343;
			} else if (scanCode == 86){
				keyCode = 7386;
			} else {
				keyCode = 7343; 
			}
		}
		
		// oriCode, ThaiCode and ThaiShiftCode each hold 48 entries that match by index. Changing
		// one table without the others shifts every mapping after the change.
		int[] oriCode = { KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3,
				KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6,
				KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9,
				KeyEvent.KEYCODE_0,
				KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_C,
				KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_F,
				KeyEvent.KEYCODE_G, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I,
				KeyEvent.KEYCODE_J, KeyEvent.KEYCODE_K, KeyEvent.KEYCODE_L,
				KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_O,
				KeyEvent.KEYCODE_P, KeyEvent.KEYCODE_Q, KeyEvent.KEYCODE_R,
				KeyEvent.KEYCODE_S, KeyEvent.KEYCODE_T, KeyEvent.KEYCODE_U,
				KeyEvent.KEYCODE_V, KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_X,
				KeyEvent.KEYCODE_Y, KeyEvent.KEYCODE_Z,
				KeyEvent.KEYCODE_COMMA, KeyEvent.KEYCODE_PERIOD,
				KeyEvent.KEYCODE_SEMICOLON, KeyEvent.KEYCODE_SLASH,
				KeyEvent.KEYCODE_GRAVE, KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_EQUALS,
				7343, 7386,
				KeyEvent.KEYCODE_LEFT_BRACKET, KeyEvent.KEYCODE_RIGHT_BRACKET,
				KeyEvent.KEYCODE_APOSTROPHE };

		int[] ThaiCode = { 
				3653, 47, 45, 
				3616, 3606, 3640,
				3638, 3588, 3605,
				3592, 
				3615, 3636, 3649, 
				3585, 3635, 3604,
				3648, 3657, 3619, 
				3656, 3634, 3626, 
				3607, 3639, 3609, 
				3618, 3654, 3614, 
				3627, 3632, 3637, 
				3629, 3652, 
				3611, 
				3633,
				3612,
				3617,
				3651,
				3623,
				3613, 
				95, 3586, 
				3594,
				3587,
				92,
				3610,
				3621,
				3591,
				};
		
		int[] ThaiShiftCode = { '+', 3665, 3666, 3667, 3668, 3641, 
				  3647, 3669, 3670, 3671, 
				  3620, 3642, 3593, 3599, 3598, 
				  3650, 3596, 3655, 3603, 3659, 
				  3625, 3624, '?', 3660, 3631,
				  3597, 3664, 3601, 3590, 3608, 
				  3658, 3630, '"', ')',
				  3661, '(', 
				  3602, 3628, 3595, 3622,
				  '%', 3672, 3673, 3589,
				  '|', 3600, ',', '.',
				  };

		// Only slots 43, 45 and 46 are non-zero: the scan-code-43 backslash, the left bracket and
		// the right bracket. Every other Alt combination produces 0, which onKeyDown consumes.
		int[] ThaiAltCode = new int[48];
		ThaiAltCode[43] = '+';
		ThaiAltCode[45] = '%';
		ThaiAltCode[46] = 3665;

		mHaveTrans = false;

		for (int i = 0; i < oriCode.length; i++) {
			if (keyCode == oriCode[i]){
				// Shift alone selects the shifted table unless caps lock is on. For example, plain
				// Shift+'q' gives ThaiShiftCode[26].
				if (event.isShiftPressed() && 
					!event.isAltPressed()){
					// Shift with caps lock gives the unshifted character
					if ((event.getMetaState() & (KeyEvent.META_CAPS_LOCK_ON)) == 0) {
						keyCode = ThaiShiftCode[i];
					} else {
						keyCode = ThaiCode[i];
					}
					// A zero entry breaks out before mHaveTrans is set, so the caller sees code 0
					// and treats the key as untranslated.
					if (keyCode == 0) {
						break;
					}
				} else if (!event.isShiftPressed() && 
						event.isAltPressed()) {
					keyCode = ThaiAltCode[i];
					if (keyCode == 0) {
						break;
					}
				} else if ( (event.getMetaState() & (KeyEvent.META_CAPS_LOCK_ON)) > 1) {
					keyCode = ThaiShiftCode[i];
					if (keyCode == 0) {
						break;
					}
				} else {
					keyCode = ThaiCode[i];
				}
				
				mHaveTrans = true;
				break;
			}
		}
		
		return keyCode;
	}
	
	/**
	 * The order matters: the composition is committed and the switcher toggled first, the
	 * candidate bar is rebuilt next, and the service's start methods run last with restarting
	 * true. That way the newly selected keyboard is set up for the current editor.
	 */
	public static void init_before_switch(CandidateViewContainerFramework VCntnr, CandidateViewFramework V) {

		iqlog.i(TAG, "init_before_switch()");
		changeThaiKeyboardMode();
		service.setCandidatesView( onCreateCandidatesView(VCntnr, V) );
		service.onStartInput(null, true);
		service.onStartInputView(service.getCurrentInputEditorInfo(), true);

	}
	
	public static void pickSuggestionManually(int index, CharSequence suggestion) {
		
		iqlog.i(Thai.TAG, "pickSuggestionManually()");
		
        // A completion is committed only when completion is on and the index falls inside
        // mCompletions. Any other pick, including an out-of-range index, goes through the ordinary
        // suggestion path.
        if (isCompletionOn() && mCompletions != null && index >= 0
                && index < mCompletions.length) {
            CompletionInfo ci = mCompletions[index];
            InputConnection ic = Thai.getService().getCurrentInputConnection();
            if (ic != null) {
                ic.commitCompletion(ci);
            }
            IMECommonOperator.setCommittedLength(suggestion.length());
            
            if (mCandidateView != null) {
                mCandidateView.clear();
            }
            updateShiftKeyState(Thai.getService().getCurrentInputEditorInfo());
            
        } else {
        	
        	pickSuggestion(suggestion);
            
            TextEntryState.acceptedSuggestion(getComposing().toString(), suggestion);
            // Follow it with a space
            TextEntryState.typedCharacter((char) KEYCODE_SPACE, true);
        }

	}
		
	public static void pickSuggestion(CharSequence suggestion) {
		
		iqlog.i(Thai.TAG, "pickSuggestion()");
    	
		InputConnection ic = Thai.getService().getCurrentInputConnection();
	    if (ic != null) {
	    	// Each pair of adjacent spaces is removed; for example, "a  b" becomes "ab" and three
	    	// spaces become one. The committed length then counts the stripped text, but only when
	    	// an input connection exists.
	    	suggestion = suggestion.toString().replace("  ", "");
	        ic.commitText(suggestion, 1);
	    }
	            
        IMECommonOperator.setCommittedLength(suggestion.length());
        
        updateShiftKeyState(Thai.getService().getCurrentInputEditorInfo());
        setPredicting(false);
        
	}

	/**
	 * The body is empty, so the calls from pickSuggestion, the release listener, resetKeyboard and
	 * onStartInputView change nothing here.
	 */
	public static void updateShiftKeyState(EditorInfo attr) {
	}
	/**
	 * Returns the keyboard to page 0 only when it is in alphabet mode and on page 1. Any other
	 * page or mode is left as it is.
	 */
	public static void updateKBDPageState() {

		if(mInputView != null && 
				BaseKeyboardSwitcher.isAlphabetMode() && 
				mKeyboardSwitcher.getKBDPage() == 1) {
			mKeyboardSwitcher.setKBDPage(0);
		}
	}
	public static boolean preferCapitalization() {
		iqlog.i(Thai.TAG, "preferCapitalization()");
		return getWord().isCapitalized();
	}
	
	public static void commitTyped(InputConnection inputConnection) {
		iqlog.i(Thai.TAG, "commitTyped()");
		IMECommonOperator.commitTyped(inputConnection);
	}

	public static void updateSuggestions() {
		iqlog.i(Thai.TAG, "updateSuggestions()");
		IMECommonOperator.updateSuggestions();
	}

	public static boolean isPredictionOn() {
		iqlog.i(Thai.TAG, "isPredictionOn()");
		return IMECommonOperator.isPredictionOn();
	}
	
	/**
	 * The composition is committed before the switcher toggles, so text being typed is not lost
	 * when the keyboard changes.
	 */
	private static void changeThaiKeyboardMode() {
		iqlog.i(Thai.TAG, "changeThaiKeyboardMode()");
		IMECommonOperator.sendCompoTextAndClearAll();

		if(mKeyboardSwitcher != null){
			mKeyboardSwitcher.toggleIME();
		}
	}
	
	/**
	 * Together with the nearby accessors, these pass straight through to IMECommonOperator, which
	 * owns the composing buffer and the prediction, completion, correction and focus flags that
	 * other input methods may share.
	 */
	public static void setPredictionOn(boolean predictionOn) {
		IMECommonOperator.setPredictionOn(predictionOn);
	}

	public static boolean isPredicting() {
		return IMECommonOperator.isPredicting();
	}

	public static void setPredicting(boolean predicting) {
		IMECommonOperator.setPredicting(predicting);
	}

	public static CharSequence getJustRevertedSeparator() {
		return IMECommonOperator.getJustRevertedSeparator();
	}

	public static void setJustRevertedSeparator(
			CharSequence mJustRevertedSeparator) {
		IMECommonOperator.setJustRevertedSeparator(mJustRevertedSeparator);
	}

	public static void setCompletionOn(boolean completionOn) {
		IMECommonOperator.setCompletionOn(completionOn);
	}
	
	public static boolean isCompletionOn() {
		return IMECommonOperator.isCompletionOn();
	}

	public static Suggest getSuggest() {
		return IMECommonOperator.getSuggest();
	}

	public static InputMethodService getService() {
		return service;
	}

	public static CandidateViewFramework getmCandidateView() {
		return mCandidateView;
	}

	public static CandidateViewContainerFramework getmCandidateViewContainer() {
		return mCandidateViewContainer;
	}

	public static boolean ismSelectedThaiCandi() {
		return mSelectedThaiCandi;
	}

	public static void setmSelectedThaiCandi(boolean mSelectedThaiCandi) {
		Thai.mSelectedThaiCandi = mSelectedThaiCandi;
	}

	/**
	 * Callers clear the buffer with setLength(0) on the returned builder instead of calling
	 * setComposing.
	 */
	public static StringBuilder getComposing() {
		return IMECommonOperator.getComposing();
	}
	
	public static void setComposing(StringBuilder composing) {
		IMECommonOperator.setComposing(composing);
	}
	
	public static WordComposer getWord() {
		return IMECommonOperator.getWord();
	}

	private static boolean getKeyDpadMotion() {
		return IMECommonOperator.getKeyDpadMotion();
	}
	
	private static void setKeyDpadMotion(boolean state) {
		IMECommonOperator.setKeyDpadMotion(state);
	}

	
	/**
	 * Registered with KeyboardFramwork in onStartInputView. Each soft-key release asks
	 * updateShiftKeyState to refresh from the current editor.
	 */
	private static KeyboardFramwork.OnKeyReleaseLisenter mOnKeyReleaseLisenter = new KeyboardFramwork.OnKeyReleaseLisenter(){
        @Override
        public void onRelease(int primaryCode){
        		updateShiftKeyState(service.getCurrentInputEditorInfo());
        }
    
	};
	
	public static KeyboardViewFramework getInputView() {
		return mInputView;
	}

	public static KeyboardSwitcher getKeyboardSwitcher() {
		return mKeyboardSwitcher;
	}

	public static ThaiDictionary getUserDictionary() {
		return mUserDictionary;
	}

	public static boolean isAutoCorrectOn() {
		return IMECommonOperator.isAutoCorrectOn();
	}

	public static CharSequence getBestWord() {
		return IMECommonOperator.getBestWord();
	}

	public static void setBestWord(CharSequence bestWord) {
		IMECommonOperator.setBestWord(bestWord);
	}
	
	public static boolean isJustAccepted() {
		return IMECommonOperator.isJustAccepted();
	}

	public static void setJustAccepted(boolean mJustAccepted) {
		IMECommonOperator.setJustAccepted(mJustAccepted);
	}

	public static int getCorrectionMode() {
		return IMECommonOperator.getCorrectionMode();
	}

	public static boolean isCapsLock() {
        return IMECommonOperator.isCapsLock();
    }
	
	public static Handler handle() {
        return h;
    }
	
	public static String getDBPath() {
		return "/UserDB/Thai";
    }
	
	/**
	 * Passes a touch release on the candidate bar, along with the selected index and scroll state,
	 * to the Thai candidate helper that onCreate built.
	 */
	public static void MotionEvent_ACTION_UP(CharSequence SelectedString, int SelectedIndex, boolean Scrolled, boolean ShowingCompletions, List<CharSequence> Suggestions) {
		mThaiCandidate.MotionEvent_ACTION_UP(SelectedString, SelectedIndex, Scrolled, ShowingCompletions, Suggestions);
	}

	public static int deleteLearnedWord(CharSequence SelectedString, int SelectedIndex) {
		return mThaiCandidate.deleteLearnedWord(SelectedString, SelectedIndex);
	}
	
	/**
	 * The first call after a clear only records the start time and returns false. Later calls
	 * compare the elapsed time; for example, with a start at 1000 ms, a call at 1600 ms gives 0.6
	 * s and returns true, while a call at 1500 ms gives 0.5 s and returns false.
	 */
	public static boolean isHKLongPress(){
		boolean longPress = false;
		
		if( mHK_LongPress_Begin == 0 ) {
			mHK_LongPress_Begin = System.currentTimeMillis();
		} else {
			Long spend_time = System.currentTimeMillis() - mHK_LongPress_Begin;
				
			double sec = spend_time / 1000.0;
			iqlog.i(TAG, "   " + spend_time + "   " + sec);
			if(sec > mHK_longPress_Sec)
				longPress = true;
		}
		
		return longPress;
	}
	
	public static void clearHKLongPressBegin(){
		mHK_LongPress_Begin = 0;
	}
	
	public static boolean getHKLongPress(){
		return mHKLongPress;
	}
	
    /**
     * Editor info is read through IMEServiceInfo's service rather than the field stored in
     * onCreate.
     */
    public static void resetKeyboard(int imeOptions) {
    	getKeyboardSwitcher().resetKeyboard(imeOptions);
    	Thai.updateShiftKeyState(IMEServiceInfo.getService().getCurrentInputEditorInfo());
    }
}
