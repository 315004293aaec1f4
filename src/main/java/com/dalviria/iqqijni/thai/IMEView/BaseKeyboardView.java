/*
 * Drives a soft keyboard view: it shows key preview popups, turns sideways drags into cursor
 * moves, maps long presses to other key codes, moves a D-pad style focus between keys, and draws
 * digit hints on some keys. Most focus work reads the static mAllKeys array, which getKeyboardKeys
 * refills from the current keyboard, and the static mKeyTargetIndex, which previews, navigation
 * and the pressed-key queries all treat as the focused key. showPreview and showKey place the
 * popup above the focused key, and mPreviewHandler hides it after PREVIEW_STAY_TIME. onTouchEvent
 * handles slide moves itself and passes other actions to the base view. The phone and symbol
 * keyboards must be registered through their setters so that onLongPress can exclude them from the
 * digit substitutions.
 */
package com.dalviria.iqqijni.thai.IMEView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputConnection;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalviria.iqqijni.thai.IMEController;
import com.dalviria.iqqijni.thai.R;
import com.dalviria.iqqijni.thai.feature.CustomGesture;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.List;

public class BaseKeyboardView extends KeyboardViewFramework {
	private static final String TAG = "===BaseKeyboardView";
	private int mKeyTextSize;
	private int mPreviewOffset;
	private int mPreviewHeight;
	private int mPreviewTextSizeLarge;

	/**
	 * Static, so every instance shares one popup and one preview text view; each run of the
	 * two-argument constructor replaces them.
	 */
	private static PopupWindow mPreviewPopup;
	private View mPopupParent;
	private boolean mShowPreview = true;
	private static TextView mPreviewText;

	/**
	 * A value of -1 in both start coordinates means no slide has begun; ACTION_UP resets them to
	 * this.
	 */
	private float mSlidStartX = -1;
	private float mSlidStartY = -1;
	private float mSlidRangeRight;
	private float mSlidRangeLeft;
	private float mSlidWidth;
	private float mSlidLastX = -1;
	private float mSlidLastY = -1;
	private String mDirectionLR = "";

	private Keyboard mPhoneKeyboard;
	private Keyboard mSymbolsKeyboard;
	private Keyboard mSymbolsShiftedKeyboard;

	/**
	 * Fixed capacity of 256 shared by all instances; slots past mKeyCount keep keys from any
	 * larger keyboard loaded earlier.
	 */
	private static Keyboard.Key[] mAllKeys = new Keyboard.Key[256];
	private static int mKeyTargetIndex = 0;

	private static int mKeyCount;
	private int[] mOffsetInWindow;

	private static final int MSG_REMOVE_PREVIEW = 1;
	/**
	 * Milliseconds the preview stays visible after the last showPreview, measured against
	 * mStartTime by onTime.
	 */
	private static final int PREVIEW_STAY_TIME = 600;

	private static Handler mHandler;
	private static long mStartTime = 0;

	private static CustomGesture mCustomGesture;
	private static boolean mMutiPointer = false;
	private Paint mPaint = new Paint();

	public BaseKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);

		int previewLayout = 0;
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.IQQIKeyboardView);
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			switch (attr) {
			case R.styleable.IQQIKeyboardView_android_keyTextSize:
				// Attribute default is 18 px; the check below still raises any size under half of
				// 40 sp to the full 40 sp. For example, at a scale of 2 px per sp, 40 sp is 80 px,
				// so a 30 px attribute (below 40) becomes 80 px.
				mKeyTextSize = a.getDimensionPixelSize(attr, 18);
				int keySizeOfDefaultUnit = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_SP, 40, context.getResources()
								.getDisplayMetrics());
				if (mKeyTextSize < (keySizeOfDefaultUnit / 2))
					mKeyTextSize = keySizeOfDefaultUnit;
				break;
			case R.styleable.IQQIKeyboardView_android_keyPreviewLayout:
				previewLayout = a.getResourceId(attr, 0);
				break;
			case R.styleable.IQQIKeyboardView_android_keyPreviewOffset:
				mPreviewOffset = a.getDimensionPixelOffset(attr, 0);
				break;
			case R.styleable.IQQIKeyboardView_android_keyPreviewHeight:
				// The attribute's own value is not read; a fixed 80 dp is used whenever the
				// attribute is present, and the height stays 0 when it is absent.
				mPreviewHeight = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources()
								.getDisplayMetrics());
				break;
			}
		}
		a.recycle();

		// The popup is created even without a preview layout; mShowPreview then turns previews
		// off, but closePreview and showKey still use mPreviewText.
		mPreviewPopup = new PopupWindow(context);
		if (previewLayout != 0) {
			mPreviewText = (TextView) inflate(context, previewLayout, null);
			mPreviewPopup.setContentView(mPreviewText);
			mPreviewPopup.setBackgroundDrawable(null);
		} else
			mShowPreview = false;
		// The preview must not take touches, so drags over it still reach the keyboard.
		mPreviewPopup.setTouchable(false);
		mPopupParent = this;
	}
	
	public BaseKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void showPreview() {
		iqlog.i(TAG, "showPreview()");
		// Cancels any pending hide first, so repeated calls restart the stay time rather than
		// stacking hide messages.
		if (mShowPreview && isPreviewEnabled()) {
			mPreviewHandler.removeMessages(MSG_REMOVE_PREVIEW);
			if(IMEController.isSpeakEnable() && mPreviewPopup.isShowing() )
				mPreviewPopup.dismiss();

			final int keyCode = mAllKeys[mKeyTargetIndex]==null? 0 : mAllKeys[mKeyTargetIndex].codes[0];
			// Keys with negative codes, code 10 (line feed) and code 32 (space) get no preview.
			if (mAllKeys[mKeyTargetIndex]==null || keyCode < 0 || keyCode==10 || keyCode==32) return;

			Keyboard.Key key = mAllKeys[mKeyTargetIndex];
			showKey(key);
			// The start time lets the delayed hide message tell whether another preview was shown
			// since it was posted.
			setStartTime(System.currentTimeMillis());
			mPreviewHandler.sendEmptyMessageDelayed(MSG_REMOVE_PREVIEW, PREVIEW_STAY_TIME);
		}
	}

	@Override
	public void showPreview(int keyCode) {
		// Refreshes the key array so the index found below matches the keyboard now shown.
		getKeyboardKeys();
		for (int i = 0; i < mKeyCount; i++) {
			if (mAllKeys[i].codes[0] == keyCode) {
				mKeyTargetIndex = i;
				Keyboard.Key key = mAllKeys[mKeyTargetIndex];
				// The key is marked pressed only for the call to showKey, because showKey returns
				// early when getPressedCode reports 0.
				key.pressed = true;
				if (mShowPreview) showKey(key);
				key.pressed = false;
				break;
			}
		}
	}

	@Override
	public void closePreview() {
		if (mPreviewPopup.isShowing())
			mPreviewPopup.dismiss();
		// The text view is hidden separately because the handler only hides the text and leaves
		// the popup window showing.
		mPreviewText.setVisibility(View.INVISIBLE);
		if (mAllKeys[mKeyTargetIndex]!=null)
			mAllKeys[mKeyTargetIndex].pressed = false;
	}

	static Handler mPreviewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REMOVE_PREVIEW:
				// If 600 ms or less have passed since the last showPreview, the hide is re-posted
				// for another 600 ms; otherwise the text is hidden. With mStartTime still 0,
				// onTime is true, so the message keeps re-posting.
				if (!onTime())
					mPreviewText.setVisibility(View.INVISIBLE);
				else
					mPreviewHandler.sendEmptyMessageDelayed(
							MSG_REMOVE_PREVIEW, PREVIEW_STAY_TIME);
				break;
			}
		}
	};

	private void showKey(Keyboard.Key key) {
		iqlog.i(TAG, "showKey()");
		final PopupWindow previewPopup = mPreviewPopup;
		// Nothing is shown unless the focused key is marked pressed; getPressedCode returns 0
		// otherwise.
		if (getPressedCode() == 0) {
			return;
		} else {
			iqlog.i(TAG, "showKey():yes");
		}

		if (key == null) return;
		if (key.icon != null) {
			// An icon key shows its preview icon if it has one, else its normal icon, below empty
			// text.
			Drawable drawable = key.iconPreview != null?
					key.iconPreview : key.icon;
			mPreviewText.setCompoundDrawables(null, null, null, drawable);
			mPreviewText.setText(null);
		} else if (key.label != null) {
			mPreviewText.setCompoundDrawables(null, null, null, null);
			String keyLabel = key.label.toString();
			if (isShifted())
				keyLabel = keyLabel.toUpperCase();
			mPreviewText.setText(keyLabel);
			mPreviewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mKeyTextSize);
			mPreviewText.setTypeface(Typeface.DEFAULT);
		}

		/* Measure the key text view */
		mPreviewText.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// The width is the wider of the measured text and the key plus the text view's padding.
		// For example, a 100 px key with 10 px padding on each side and 80 px of measured text
		// gives max(80, 120) = 120 px.
		final int popupWidth = Math.max(mPreviewText.getMeasuredWidth(), 
				key.width + mPreviewText.getPaddingLeft() + mPreviewText.getPaddingRight());
		final int popupHeight = mPreviewHeight;

		ViewGroup.LayoutParams lp = mPreviewText.getLayoutParams();
		if (lp != null) {
			lp.width = popupWidth;
			lp.height = popupHeight;
		}

		int popupPreviewX = 0;
		int popupPreviewY = 0;
		// The location array is allocated once and reused on later calls.
		int[] offsetInWindow = mOffsetInWindow;
		if (offsetInWindow == null) {
			offsetInWindow = new int[2];
			mOffsetInWindow = offsetInWindow;
		}
		getLocationInWindow(offsetInWindow);
		popupPreviewX = key.x;
		// Only the vertical window offset is added; x stays the key's x in view coordinates. The
		// popup sits its own height above the key, shifted by mPreviewOffset: key.y 200, window y
		// 1000, height 240 and offset 0 give y = 960.
		popupPreviewY = key.y + offsetInWindow[1];
		popupPreviewY = popupPreviewY - popupHeight + mPreviewOffset;

		// A showing popup is moved and resized in place; otherwise it is sized and shown against
		// this view.
		if (previewPopup.isShowing()) {
			previewPopup.update(popupPreviewX, popupPreviewY, popupWidth, popupHeight);
		} else {
			previewPopup.setWidth(popupWidth);
			previewPopup.setHeight(popupHeight);
			if (mPopupParent != null) previewPopup.showAtLocation(mPopupParent, Gravity.NO_GRAVITY, popupPreviewX, popupPreviewY);
		}
		mPreviewText.setVisibility(View.VISIBLE);
	}

	@Override
	public void setPhoneKeyboard(Keyboard keyboard) {
		mPhoneKeyboard = keyboard;
	}

	@Override
	public void setSymbolsKeyboard(Keyboard keyboard) {
		mSymbolsKeyboard = keyboard;
	}

	@Override
	public void setSymbolsShiftedKeyboard(Keyboard keyboard) {
		mSymbolsShiftedKeyboard = keyboard;
	}

	private void initialSlidRange() {
		// The slide distances below are fractions of the full display width, not of this view's
		// width.
		WindowManager wm = (WindowManager) IMEServiceInfo.getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		mSlidWidth = display.getWidth();
	}

	/**
	 * Touches that KeyboardFramwork reports inside the space area are moved to the space key's
	 * centre first. Every event clears the D-pad focus. ACTION_MOVE and ACTION_CANCEL are consumed
	 * here and never reach the base view; ACTION_UP and all other actions do. For sliding, with a
	 * 1080 px display the drag must pass 54 px (a twentieth) to count as a slide, and each cursor
	 * step needs a further 108 px (a tenth) beyond the last one.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		iqlog.i(TAG, "onTouchEvent");

		InputConnection mIC = IMEServiceInfo.getCurrentInputConnection();
		boolean isSpaceInside = KeyboardFramwork.isSpaceKeyInside(
				me.getX(), me.getY());

		/* 
		 * change space location process
		 */
		if (isSpaceInside) {
			Keyboard.Key spaceKey = KeyboardFramwork.getSpaceKey();
			me.setLocation(spaceKey.x + (spaceKey.width / 2), (spaceKey.y + spaceKey.height / 2));
		}

		int action = me.getAction();
		// Clearing here means any touch ends keyboard focus navigation.
		cleanPressedKeyState();

		switch (action) {
		case MotionEvent.ACTION_MOVE:
			/*** keyboard sliding. ***/
			if (CommonConfig.KEYBOARD_SLID) {
				// Sliding is considered only after the press has lasted past the gap of 90 from
				// IMECommonOperator and when not in composing insert mode.
				if (IMECommonOperator.getCurrentOnPressGAP() > 90
						&& !IMECommonOperator.isComposingInsertMode()) {
					if (mSlidStartX == -1 && mSlidStartY == -1) {
						/** start just once if Directly touch and slide **/
						initialSlidRange();
						mSlidStartX = me.getX();
						mSlidStartY = me.getY();
						mSlidLastX = me.getX();
						mSlidRangeLeft = mSlidWidth / 10;
						mSlidRangeRight = mSlidWidth / 10;
					}
					if (IMECommonOperator.isOnShowInputOccur()) {
						/**
						 * register key down without Input object,press key then
						 * slide first,without assign cursor position
						 */
						IMECommonOperator
								.setComposingCursorPosition(IMECommonOperator.getComposingCursor());
						IMECommonOperator
								.setOnShowInputOccur(false);
					}
					// Crossing the threshold on either axis flags a slid keyboard, which makes
					// onLongPress ignore the press.
					if ((Math.abs(mSlidStartX - me.getX()) > mSlidWidth / 20)
							|| (Math.abs(mSlidStartY - me.getY()) > mSlidWidth / 20)) {
						IMECommonOperator.setKeyBoardSlid(true);

						/**
						 * Composing mode, Composing slid
						 */
						if (IMECommonOperator.getComposing().length() > 0
								&& IMECommonOperator.isComposingSlid()) {
							// Only drags that move more horizontally than vertically move the
							// cursor.
							if (Math.abs(mSlidStartX - me.getX()) -
								Math.abs(mSlidStartY - me.getY()) > 0) {
								getSlidDirection(me, mSlidWidth);
								iqlog
										.i(
												TAG,
												"IMECommonOperator.getComposingCursorPosition:"
														+ IMECommonOperator
																.getComposingCursorPosition());
								// A left step needs a composing position above 0, the drag left of
								// the start by more than the left range, and text before the
								// cursor. It is also skipped when the character before the
								// position is a tone mark or underscore.
								if (((IMECommonOperator
										.getComposingCursorPosition() - 1) >= 0)
										&& ((mSlidStartX - me.getX()) > mSlidRangeLeft)
										&& (mIC.getTextBeforeCursor(1, 1) != null) &&
										!(mIC.getTextBeforeCursor(1, 1).equals(""))) {
									/**
									 * <0 out of boundary,do nothing ;slide
									 * left,cursor go left
									 */
									if (!isZhuYinSymbol(IMECommonOperator
											.getComposingCursorPosition())) {
										// setSlidLeft sends the arrow key and widens the left
										// range, so the composing position is decremented once per
										// tenth of width dragged.
										setSlidLeft(me, mSlidWidth);
										IMECommonOperator
												.setComposingCursorPosition(IMECommonOperator
														.getComposingCursorPosition() - 1);
									}
								} else if (((IMECommonOperator
										.getComposingCursorPosition() + 1) <= IMECommonOperator
										.getComposing().length())
										&& ((me.getX() - mSlidStartX) > mSlidRangeRight) &&
										mIC.getTextAfterCursor(1, 1) != null &&
										mIC.getTextAfterCursor(1, 1).length() > 0) {
									/**
									 * slide right, cursor go right
									 */
									setSlidRight(me, mSlidWidth);
									IMECommonOperator
											.setComposingCursorPosition(IMECommonOperator
													.getComposingCursorPosition() + 1);
								}
							}
						} else {
							/**
							 * Non Composing mode, CommitText Composing slid
							 * disable
							 */
							if (Math.abs(mSlidStartX - me.getX()) -
								Math.abs(mSlidStartY - me.getY()) > 0) {
								// Outside composing the composing position is reset to 0, and only
								// arrow key events move the editor's cursor.
								IMECommonOperator.setComposingCursorPosition(0);
								getSlidDirection(me, mSlidWidth);
								if (((mSlidStartX - me.getX()) > mSlidRangeLeft) &&
										(mIC.getTextBeforeCursor(1, 1) != null) &&
										!(mIC.getTextBeforeCursor(1, 1).equals(""))) {
									/**
									 * slide left,cursor go left
									 */
									setSlidLeft(me, mSlidWidth);
								} else if (((me.getX() - mSlidStartX) > mSlidRangeRight) &&
										mIC.getTextAfterCursor(1, 1) != null &&
										mIC.getTextAfterCursor(1, 1).length() > 0) {
									/**
									 * slide right, cursor go right
									 */
									setSlidRight(me, mSlidWidth);
								}
							}
						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			/*** keyboard sliding. ***/
			if (CommonConfig.KEYBOARD_SLID) {
				// Resetting to the sentinels makes the next drag record a fresh start point and
				// ranges.
				mSlidStartX = -1;
				mSlidStartY = -1;
				mSlidRangeRight = -1;
				mSlidRangeLeft = -1;
				mSlidLastX = -1;
				mDirectionLR = "";
			}
			return super.onTouchEvent(me);
		case MotionEvent.ACTION_CANCEL:
			break;
		default:
			/** keyboard sliding. **/
			if (CommonConfig.KEYBOARD_SLID) {
				// Down and other non-move actions clear the slide flag so a new press can
				// long-press again.
				IMECommonOperator.setKeyBoardSlid(false);
			}
			return super.onTouchEvent(me);
		}
		return true;
	}

	private boolean isZhuYinSymbol(int cursor) {
		boolean isSymbol = true;
		// Returns true, blocking the move, when the cursor is 0 or beyond the composing length.
		// Otherwise it checks the single character before the cursor against underscore and the
		// four tone marks.
		if (!(((cursor - 1) < 0) || (cursor > IMECommonOperator
				.getComposing().length()))) {
			String charBeforeCursor = IMECommonOperator.getComposing()
					.substring(cursor - 1, cursor);
			isSymbol = charBeforeCursor.equals("_")
					|| charBeforeCursor.equals("\u02d9")
					|| charBeforeCursor.equals("\u02ca")
					|| charBeforeCursor.equals("\u02c7")
					|| charBeforeCursor.equals("\u02cb");
		}
		return isSymbol;
	}

	private void getSlidDirection(MotionEvent me, float width) {
		// When the drag turns back (it was going left and now x grows, or the reverse), the start
		// moves to the last step's x and both ranges reset to a tenth of width. Steps in the new
		// direction are then measured from the turn point.
		if (mDirectionLR.equals("LEFT") && (mSlidLastX < me.getX())
				|| mDirectionLR.equals("RIGHT")
				&& mSlidLastX > me.getX()) {
			mSlidStartX = mSlidLastX;
			mSlidRangeLeft = width / 10;
			mSlidRangeRight = width / 10;
		}
	}

	private void setSlidLeft(MotionEvent me, float width) {
		IMEServiceInfo.getService().sendDownUpKeyEvents(
				KeyEvent.KEYCODE_DPAD_LEFT);
		// Each step raises the left threshold by another tenth of width from the same start, so
		// with a 1080 px width the steps fall at 108, 216 and 324 px.
		mSlidRangeLeft += width / 10;
		mDirectionLR = "LEFT";
		mSlidLastX = me.getX();
	}

	private void setSlidRight(MotionEvent me, float width) {
		IMEServiceInfo.getService().sendDownUpKeyEvents(
				KeyEvent.KEYCODE_DPAD_RIGHT);
		mSlidRangeRight += width / 10;
		mDirectionLR = "RIGHT";
		mSlidLastX = me.getX();
	}
  /*
     * Long press on a digit sends its symbol; special keys send their secondary codes
     */
    @Override
    protected boolean onLongPress(Keyboard.Key popupKey) {
        // Codes 48 to 57 are the ASCII digits '0' to '9'; outside the phone and symbol keyboards
        // each sends a fixed ASCII code, such as '1' (49) sending '!' (33). Nothing happens while
        // a slide is active.
        iqlog.i(TAG, "onLongPress keycode=" + popupKey.codes[0]);
        boolean processed = false;
        if (!IMECommonOperator.isKeyBoardSlid()) {
            if (getKeyboard()!=mPhoneKeyboard && getKeyboard()!=mSymbolsKeyboard && getKeyboard()!=mSymbolsShiftedKeyboard) {
                switch (popupKey.codes[0]) {
                case 48:
                    this.getOnKeyboardActionListener().onKey(61, null);
                    return true;
                case 49:
                    this.getOnKeyboardActionListener().onKey(33, null);
                    return true;
                case 50:
                    this.getOnKeyboardActionListener().onKey(63, null);
                    return true;
                case 51:
                    this.getOnKeyboardActionListener().onKey(47, null);
                    return true;
                case 52:
                    this.getOnKeyboardActionListener().onKey(35, null);
                    return true;
                case 53:
                    this.getOnKeyboardActionListener().onKey(40, null);
                    return true;
                case 54:
                    this.getOnKeyboardActionListener().onKey(41, null);
                    return true;
                case 55:
                    // With the domain name option on and composing text not being sent, '7' puts
                    // '-' into the composing text instead of sending code 45.
                    if (CommonConfig.DOMAIN_NAME && !IMECommonOperator.isComposingTextSend()) {
                        IMECommonOperator.sendIntoComposing('-');
                    } else {
                        this.getOnKeyboardActionListener().onKey(45, null);
                    }
                    return true;
                case 56:
                    this.getOnKeyboardActionListener().onKey(64, null);
                    return true;
                case 57:
                    this.getOnKeyboardActionListener().onKey(37, null);
                    return true;
                default:
                    // Other keys go to IMEController first; if it does not handle them, control
                    // falls through to the checks below.
                    if (IMEController.onLongPress(popupKey)) {
                        return true;
                    }
                    break;
                }
            }
            // These checks run on every keyboard, including phone and symbols, for keys not
            // handled above.
            if (popupKey.codes[0] == -1003){
                this.getOnKeyboardActionListener().onKey(-100, null);
                processed = true;
            }else if (popupKey.codes[0] == -555){
                this.getOnKeyboardActionListener().onKey(-1112, null);
                processed = true;
            }else if (popupKey.codes[0] == 48 && getKeyboard() ==  mPhoneKeyboard) {
                this.getOnKeyboardActionListener().onKey(43, null);
                processed = true;
            }else if (popupKey.codes[0] == -111){
                this.getOnKeyboardActionListener().onKey(-102, null);
                processed = true;
            }else if (popupKey.codes[0] == Keyboard.KEYCODE_SHIFT &&  popupKey.label == null) {
                this.getOnKeyboardActionListener().onKey(-101, null);
                processed = true;
                invalidate();
            }else{
                processed = super.onLongPress(popupKey);
            }
        }
        return (processed);
    }

	private void getKeyboardKeys() {
		iqlog.i(TAG, "getKeyboardKeys()");
		List<Keyboard.Key> keys = getKeyboard().getKeys();
		// Slots from 0 to mKeyCount - 1 are overwritten in the keyboard's key order; the focus
		// index is not adjusted.
		mKeyCount = keys.size();
		for (int i = 0; i < mKeyCount; i++) {
			mAllKeys[i] = keys.get(i);
		}
	}

	@Override
	public boolean isOnFirstRowCurrentKeyIndex() {
		boolean onFirstRow = true;
		if (mKeyTargetIndex != 0) {
			// Scans back from the focus for any earlier key that sits higher; none means the focus
			// is on the top row. This relies on getKeys listing rows from top to bottom.
			for (int i = mKeyTargetIndex; i >= 0; i--) {
				if (mAllKeys[i].y < mAllKeys[mKeyTargetIndex].y) {
					onFirstRow = false;
					break;
				}
			}
		} else {
			onFirstRow = true;
		}

		return onFirstRow;
	}

	/**
	 * Moves focus for one arrow key code, marks the new key pressed and sets mKeyTargetIndex. It
	 * returns the new key's code, or 0 when no key was found, in which case focus stays put.
	 */
	private int processDirectionKey(int nowIndex, int keyEvent) {
		iqlog.i(TAG, "processDirectionKey()");
		int NextKeyCode = 0;

		switch (keyEvent) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// Scanning backward, the first higher key whose x is at or left of the current x wins,
			// which is the rightmost such key of the row above. With current x 150 and row keys at
			// x 0, 100 and 200, the key at 100 is picked.
			for (int i = nowIndex; i >= 0; i--) {
				if (mAllKeys[i].y < mAllKeys[nowIndex].y) {
					if (mAllKeys[i].x <= mAllKeys[nowIndex].x) {
						NextKeyCode = mAllKeys[i].codes[0];
						mAllKeys[i].pressed = true;
						mKeyTargetIndex = i;
						break;
					}
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			boolean isExist = false;
			for (int i = nowIndex; i < mKeyCount; i++) {
				if (mAllKeys[i].y > mAllKeys[nowIndex].y) {
					isExist = true;
					// The first lower key whose right edge passes the current x wins, which is the
					// leftmost overlapping key of the next row.
					if ((mAllKeys[i].x + mAllKeys[i].width) > mAllKeys[nowIndex].x) {
						NextKeyCode = mAllKeys[i].codes[0];
						mAllKeys[i].pressed = true;
						mKeyTargetIndex = i;
						break;
					}
				}
			}

			// With no lower row, focus wraps to the first key from the start whose x is at or
			// right of the current x.
			if (isExist == false) {
				for (int i = 0; i < nowIndex; i++) {
					if (mAllKeys[i].x >= mAllKeys[nowIndex].x) {
						NextKeyCode = mAllKeys[i].codes[0];
						mAllKeys[i].pressed = true;
						mKeyTargetIndex = i;
						break;
					}
				}
			}
			break;

		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left and right move by one index and wrap between the first and last key.
			if ((nowIndex - 1) < 0) {
				NextKeyCode = mAllKeys[mKeyCount - 1].codes[0];
				mAllKeys[mKeyCount - 1].pressed = true;
				mKeyTargetIndex = mKeyCount - 1;
			} else {
				NextKeyCode = mAllKeys[nowIndex - 1].codes[0];
				mAllKeys[nowIndex - 1].pressed = true;
				mKeyTargetIndex = nowIndex - 1;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if ((nowIndex + 1) >= mKeyCount) {
				NextKeyCode = mAllKeys[0].codes[0];
				mAllKeys[0].pressed = true;
				mKeyTargetIndex = 0;
			} else {
				NextKeyCode = mAllKeys[nowIndex + 1].codes[0];
				mAllKeys[nowIndex + 1].pressed = true;
				mKeyTargetIndex = nowIndex + 1;
			}
			break;
		}
		return NextKeyCode;
	}
	
	@Override
	public int getPressedCode() {
		/* Returns the focused key's code, or 0 when it is not pressed */
		iqlog.i(TAG, "getPressedCode()");
		// Also returns 0 when the focused slot is still empty because no keys have been loaded.
		return (mAllKeys[mKeyTargetIndex]!=null && mAllKeys[mKeyTargetIndex].pressed) ?
			 mAllKeys[mKeyTargetIndex].codes[0] : 0;
	}

	@Override
	public String getPressedKeyLabel() {
		/* Returns the focused key's label, or "" when it is not pressed */
		iqlog.i(TAG, "getPressedKeyLabel()");
		// Unlike getPressedCode, this does not check for an empty slot.
		return (mAllKeys[mKeyTargetIndex].pressed &&
				mAllKeys[mKeyTargetIndex].label!=null
						)? mAllKeys[mKeyTargetIndex].label.toString() : "";
	}

	@Override
	public int setPressedCode(int keyEvent) {
		iqlog.i(TAG, "setPressedCode()");
		int NextKeyCode = 0;
		// Reloads keys so a keyboard switch is seen before the focus index is checked.
		getKeyboardKeys();

		// With no key focused (or the focus past the keys of a smaller keyboard switched to),
		// coming from the candidate highlight (except UP) focuses the first key; otherwise the
		// last key is focused.
		if (mKeyTargetIndex >= mKeyCount || !mAllKeys[mKeyTargetIndex].pressed) {
			/*
			 * No key focused yet: pick the initial focus position
			 */
			iqlog.i(TAG, "setPressedCode:mKeyTargetIndex = " + mKeyTargetIndex);
			// Clears the stale focused slot before choosing the new focus.
			cleanPressedKeyState();
			/*
			 * start hightlight from keyboard/remove candidate(hightlight)
			 */
			if(IMECommonOperator.getIsHighLightFromCandidate() && (keyEvent != KeyEvent.KEYCODE_DPAD_UP)) {
				mKeyTargetIndex = 0;
			} else {
				mKeyTargetIndex = mKeyCount - 1;
			}
			mAllKeys[mKeyTargetIndex].pressed = true;
			invalidateAllKeys();
			((BaseCandidateView) IMEServiceInfo.getCandidateView())
					.removeHighlight();
			IMECommonOperator.setIsHighLightFromCandidate(false);
			NextKeyCode = mAllKeys[mKeyTargetIndex].codes[0];
		} else {
			/* CONTINUED VK_LEFT VK_RIGHT VK_UP VK_DOWN */
			int nowIndex = mKeyTargetIndex;

			/*
			 * handle switch direction key event
			 */
			NextKeyCode = processDirectionKey(mKeyTargetIndex, keyEvent);
			// The old key is unpressed only when a move happened; processDirectionKey has already
			// pressed the new one.
			if (NextKeyCode != 0) {
				mAllKeys[nowIndex].pressed = false;
			}
			invalidateAllKeys();
		}
		return NextKeyCode;
	}

	public void setPressedKeyIndex(int index) {
		getKeyboardKeys();
		// Out-of-range indexes are ignored, and the old focus stays as it is.
		if (index >= 0 && index < mKeyCount) {
			mAllKeys[mKeyTargetIndex].pressed = false;
			mKeyTargetIndex = index;
			mAllKeys[mKeyTargetIndex].pressed = true;
			invalidateKey(mKeyTargetIndex);
		}
	}
	
	public int getPressKeyIndex() {
		return mKeyTargetIndex;
	}

	@Override
	public void setPressedKey(int keyCode) {
		getKeyboardKeys();
		cleanPressedKeyState();
		// The first key whose primary code matches is focused. If none matches, nothing is
		// pressed, but the focus index keeps its old value.
		for (int i = 0; i < mKeyCount; i++) {
			if (mAllKeys[i].codes[0] == keyCode) {
				mAllKeys[i].pressed = true;
				mKeyTargetIndex = i;
				break;
			}
		}
	}

	/**
	 * clean current key press state
	 */
	@Override
	public void cleanPressedKeyState() {
		// Checks for an empty slot because this runs on every touch, possibly before any keys have
		// been loaded.
		if(mAllKeys[mKeyTargetIndex]!=null) {
			mAllKeys[mKeyTargetIndex].pressed = false;
			invalidateAllKeys();
		}
	}

	@Override
	public void triggerLongPress(int keyCode) {
		getKeyboardKeys();
		// Only the first key whose primary code matches is long-pressed, through the same rules as
		// a real long press.
		for (int i = 0; i < mKeyCount; i++) {
			if (mAllKeys[i].codes[0] == keyCode) {
				onLongPress(mAllKeys[i]);
				break;
			}
		}
	}

	/***
	 * Gesture
	 */

	public void setHandler(Handler h) {
		iqlog.i(TAG, "setHandler()");
		mHandler = h;
		// Each call replaces the shared gesture object with one tied to this view's context.
		mCustomGesture = new CustomGesture(getContext());
	}

	/***
	 * initial limit distance
	 *
	 */
	public void initGesture() {
		// Does nothing until setHandler has created the gesture object.
		if (mCustomGesture != null)
			mCustomGesture.initLimitDISTANCE(getContext());
	}

	private void setStartTime(long time) {
		mStartTime = time;
	}

	/**
	 * Static so the static preview handler can call it; true means the preview is still within its
	 * stay time.
	 */
	static private boolean onTime() {
		iqlog.i(TAG, "onTime()");

		boolean reactionTime = true;
		if (mStartTime != 0) {
			Long spend_time = System.currentTimeMillis()
					- mStartTime;
			iqlog.i(TAG, spend_time + "PreviewMilliSec");
			if (spend_time > PREVIEW_STAY_TIME) {
				reactionTime = false;
			}
		}
		return reactionTime;
	}

	// draw Zhuyin number hints on keys
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		/* only when both popup and Zhuyin-with-number options are on */
		if (!CommonConfig.SUPPORT_ALL_POPUPWINDOW || !CommonConfig.SUPPORT_ZHUYIN_KEYBOARD_WITH_NUM)
			return;

		int y = 0;
		int x = 0;
		String drawWord = "";
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(Color.GRAY);
		mPaint.setTypeface(Typeface.DEFAULT_BOLD);
		int keyCode = 0;
		List<Keyboard.Key> keys = getKeyboard().getKeys();
		for (Keyboard.Key keyObject : keys) {
			// The hint text is 20% of the key height and is centred at 75% of the width and 25% of
			// the height. For example, a 100 by 80 key at (0, 0) gets 16 px text drawn at (75,
			// 20).
			mPaint.setTextSize(((int) (keyObject.height * 0.2)));
			keyCode = keyObject.codes[0];
			drawWord = getZhuyinMultiCharOnOneKey(keyCode);
			// Keys with no hint return an empty string and are skipped.
			if (!drawWord.equals("")) {
				x = keyObject.x + ((int) (keyObject.width * 0.75));
				y = keyObject.y + ((int) (keyObject.height * 0.25));
				canvas.drawText(drawWord, x, y, mPaint);
			}
		}
	}
	/**
	 * Maps ten specific key codes to the single digit drawn as a hint on their keys; any other
	 * code gets an empty string.
	 */
	private String getZhuyinMultiCharOnOneKey(int keyCode) {
		String drawWord = "";
		switch (keyCode) {
		case 0x02CA:
			drawWord = "6";
			break;
		case 0x02CB:
			drawWord = "4";
			break;
		case 0x02C7:
			drawWord = "3";
			break;
		case 0x02D9:
			drawWord = "7";
			break;
		case 0x3105:
			drawWord = "1";
			break;
		case 0x3109:
			drawWord = "2";
			break;
	    case 0x3113:	
			drawWord = "5";
			break;
		case 0x311A:
			drawWord = "8";
			break;
		case 0x311E:
			drawWord = "9";
			break;
		case 0x3122:
			drawWord = "0";
			break;
		}
		return drawWord;
	}
}
