/*
 * Runs a scrollable symbol picker inside the keyboard. The constructor sizes the panel to four key
 * rows and loads the recents tab. showSymbols builds the tab buttons in the candidate bar through
 * BaseCandidateViewContainer.toggleSymbols, and changeTab loads each tab's list from
 * MultiSymbolData into MultiSymbolsView. Tapping a symbol commits it to the current
 * InputConnection, records it with storeSymbol, and calls IMEController.toggleMultiSymbols(0)
 * unless the symbols lock is set. D-pad keys move a pressed cell (mRow, mColumn): onKey handles
 * moves inside the grid, and changeFocus passes focus to keyboard keys or tabs at the grid's
 * edges, with rows counted from the top visible row that getRowOffset computes.
 */
package com.dalviria.iqqijni.thai.feature.symbols;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalviria.iqqijni.thai.IMEController;
import com.dalviria.iqqijni.thai.IMEView.BaseCandidateViewContainer;
import com.dalviria.iqqijni.thai.IMEView.BaseKeyboardView;
import com.dalviria.iqqijni.thai.R;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.CustomKeyboardHeight;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.ArrayList;

public class MultiSymbolController {
	private String TAG = "MultiSymbolController";

	/**
	 * Below this API level the emoji tab labels stay null and orderTabList adds no emoji tabs.
	 */
	private final int EMOJI_SDK_MIN = android.os.Build.VERSION_CODES.KITKAT;
	/**
	 * Static so the static setMultiSymbolContentShape can pass it to setTextAppearance; each new
	 * controller overwrites it.
	 */
	private static Context mContext;

	private View mSymbolsPanel;
	private View mCandidateView;

	private MultiSymbolsView mSymbolsView;
	private MultiSymbolData mMultiSymbolData;
	private ScrollView mScrollView;
	/**
	 * getData picks one of these two by orientation, but the mSymbol_4 tab always uses 5 columns.
	 */
	private final int COLUMN_NUMBER_LANDSCAPE = 8;
	private final int COLUMN_NUMBER_PORTRAIT = 4;
	private final String FACEWORD = "FaceWord";
	private final String LOVE = "♥";
	/**
	 * Symbol text size is this fraction of the row height, e.g. 100 px rows give 50.
	 */
	private final float TEXT_SIZE_PARA = 0.5F;
	/**
	 * Absolute row index of the pressed cell in the whole table, not relative to the view; the
	 * visible rows run from getRowOffset() to getRowOffset() + 3.
	 */
	private int mRow = 0;
	private int mColumn = 0;
	private int mPanelHeight = 0;
	private int mRowHeight = 0;
	/**
	 * Scroll position sampled at touch-up and at each later check; scrollCheckTask compares
	 * against it to tell when scrolling has stopped.
	 */
	private int mCurrentScrollY = 0;
	/**
	 * Set as a side effect of getData and then passed to crateSymbolsTable, so getData must run
	 * before the table is built.
	 */
	private int mColumnCount = 0;
	private final int TOTAL_KEY = 8;
	/**
	 * Index into mSymbolsButton of the selected tab; changeFocus steps it left and right.
	 */
	private int mCurrentTabIndex = 0;
	/**
	 * False only until the first showSymbols; the constructor has already loaded recents, so the
	 * first show skips the reload.
	 */
	private boolean mReopen = false;
	/**
	 * Tab labels double as lookup keys: changeTab reads the clicked button's text and getData
	 * compares it with these fields in order, so the first matching branch wins if two labels are
	 * equal.
	 */
	private String mSymbol_1 = "♪";
	private String mSymbol_2 = "^_^";
	private String mSymbol_3 = "㊣";
	private String mSymbol_4 = "あ";
	/**
	 * Stay null below EMOJI_SDK_MIN, so the equals checks against them in getData never match.
	 */
	private String mSymbolEmoji_1;
	private String mSymbolEmoji_2;
	private String mSymbolEmoji_3;
	private String mSymbolEmoji_4;
	private String mSymbolEmoji_5;

	/**
	 * Tab buttons returned by toggleSymbols; a Boolean tag of true marks the selected tab, which
	 * changeFocus looks up.
	 */
	private ArrayList<View> mSymbolsButton = new ArrayList<View>();

	public MultiSymbolController(Context context, View keyboardView,
			View candidateView) {

		mContext = context;
		// showSymbols and closeSymbols cast candidateView to BaseCandidateViewContainer, so it
		// must be one.
		mSymbolsPanel = keyboardView.findViewById(R.id.service_symbols_group);
		mCandidateView = candidateView;

		mScrollView = (ScrollView) keyboardView
				.findViewById(R.id.service_symbols_group_scroll);
		// The touch listener clears the pressed cell and schedules the row snapping in
		// scrollCheckTask.
		mScrollView.setOnTouchListener(mSymbolsOnTouchListener);
		mScrollView.setScrollbarFadingEnabled(false);

		CustomKeyboardHeight mCustomKeyboardHeight = new CustomKeyboardHeight(
				mContext, CommonConfig.USER_SETTINGS, 5);
		// One row is as tall as one keyboard key from the user's height settings.
		mRowHeight = mCustomKeyboardHeight.getKeyHeight();
		// the symbol area shows four rows
		mSymbolsPanel.getLayoutParams().height = mRowHeight * 4;
		mSymbolsPanel.setVisibility(View.GONE);
		// Always four rows; getRowOffset divides scroll positions by this to count rows.
		mPanelHeight = mSymbolsPanel.getLayoutParams().height;
		mMultiSymbolData = new MultiSymbolData(context,
				(int) (mRowHeight * TEXT_SIZE_PARA));

		mSymbolsView = new MultiSymbolsView(mContext, null, mSymbolsPanel,
				mSymbolOnClickListener);

		// Loads the recents list and, through getData, sets mColumnCount for the current
		// orientation.
		mSymbolsView.setData(getData(LOVE));
		mSymbolsView.setRowHeight(mRowHeight);
		IMECommonOperator.setSymbolsLock(false);

		// With this config flag, tab labels 1 and 4 are replaced by characters built from code
		// points; Character.toChars yields a surrogate pair for code points above the basic plane.
		if (CommonConfig.SUPPORT_PANASONIC_AIR) {
			mSymbol_1 = new String(Character.toChars(Integer.parseInt("1F601",
					16)));
			mSymbol_4 = new String(Character.toChars(Integer.parseInt("1F4A1",
					16)));
		}

		if (android.os.Build.VERSION.SDK_INT >= EMOJI_SDK_MIN) {
			mSymbolEmoji_1 = new String(Character.toChars(Integer.parseInt(
					"1F601", 16)));
			mSymbolEmoji_2 = new String(Character.toChars(Integer.parseInt(
					"1F697", 16)));
			mSymbolEmoji_3 = new String(Character.toChars(Integer.parseInt(
					"1F33C", 16)));
			mSymbolEmoji_4 = new String(Character.toChars(Integer.parseInt(
					"1F3AE", 16)));
			mSymbolEmoji_5 = new String(Character.toChars(Integer.parseInt(
					"1F192", 16)));
		}
	}

	/**
	 * Each open marks the first tab as selected and resets the scroll position to the top.
	 */
	public void showSymbols() {
		iqlog.i(TAG, "showSymbols");
		mSymbolsPanel.setVisibility(View.VISIBLE);
		// A reopened panel starts on the recents tab again, with the symbols used since, and the
		// keys start from its first cell.
		if (mReopen) {
			mSymbolsView.setData(getData(LOVE));
			IMECommonOperator.setSymbolsLock(false);
			mRow = 0;
			mColumn = 0;
		}
		mReopen = true;
		mSymbolsView.crateSymbolsTable(mColumnCount);

		// The tab buttons are built from the orderTabList labels, with both click and touch-up
		// wired to changeTab.
		mSymbolsButton = ((BaseCandidateViewContainer) mCandidateView)
				.toggleSymbols(orderTabList(), mTabOnClickListener,
						mOnTabTouchListener);

		// Index 0 is the recents tab; orderTabList always returns at least five labels, so get(0)
		// has an element.
		setMultiSymbolCandidateSelected(mSymbolsButton.get(0));
		mSymbolsButton.get(0).setTag(true);
		mSymbolsButton.get(0).setSelected(true);

		mScrollView.scrollTo(0, 0);
	}

	/**
	 * Recents always comes first, matching the selection in showSymbols. With the config flag
	 * there are five tabs; otherwise there are five, plus five emoji tabs on API EMOJI_SDK_MIN or
	 * later (ten in all).
	 */
	private ArrayList<String> orderTabList() {
		ArrayList<String> list = new ArrayList<String>();

		if (CommonConfig.SUPPORT_PANASONIC_AIR) {
			list.add(LOVE);
			list.add(mSymbol_1);
			list.add(mSymbol_4);
			list.add(mSymbol_2);
			list.add(mSymbol_3);
		} else {
			list.add(LOVE);
			list.add(mSymbol_1);
			list.add(mSymbol_2);
			list.add(mSymbol_3);
			list.add(mSymbol_4);
			if (android.os.Build.VERSION.SDK_INT >= EMOJI_SDK_MIN) {
				list.add(mSymbolEmoji_1);
				list.add(mSymbolEmoji_2);
				list.add(mSymbolEmoji_3);
				list.add(mSymbolEmoji_4);
				list.add(mSymbolEmoji_5);
			}
		}
		return list;
	}

	public void closeSymbols() {
		iqlog.i(TAG, "closeSymbols");
		// Only hides the panel and restores the candidate bar's function buttons; the pressed cell
		// is reset on the next showSymbols.
		mSymbolsPanel.setVisibility(View.GONE);
		((BaseCandidateViewContainer) mCandidateView).toggleFunctionButton();
	}

	public boolean isShow() {
		return mSymbolsPanel.getVisibility() == View.VISIBLE;
	}

	/**
	 * Returns the list for a tab label and sets mColumnCount (8 in landscape, 4 in portrait, 5 for
	 * the mSymbol_4 tab) in both itself and MultiSymbolData. An unmatched label returns an empty
	 * array.
	 */
	private String[] getData(String symbolTag) {

		String[] data = new String[0];
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mColumnCount = COLUMN_NUMBER_LANDSCAPE;
		} else {
			mColumnCount = COLUMN_NUMBER_PORTRAIT;
		}

		mMultiSymbolData.setColumnCount(mColumnCount);

		if (symbolTag.equals(LOVE)) {

			if (data.length == 0) {
				// Recents come from the stored symbols; the default resource array is used only
				// when nothing is stored yet.
				data = mMultiSymbolData.SQLiteData();
				if (data.length == 0) {
					data = mMultiSymbolData
							.getDateResource(R.array.list_multisymbol_default);

					// The defaults are stored last to first, e.g. {a, b, c} goes to storeSymbols
					// as c, b, a, while the array returned here keeps resource order.
					ArrayList<String> MultiSymbol = new ArrayList<String>();
					for (int i = data.length - 1; i >= 0; i--) {
						MultiSymbol.add(data[i]);
					}
					mMultiSymbolData.storeSymbols(MultiSymbol);
					return data;
				}
			}

		} else if (symbolTag.equals(mSymbol_1)) {
			if (data.length == 0) {
				if (CommonConfig.SUPPORT_PANASONIC_AIR) {
					data = mMultiSymbolData
							.getDataResourceUnicode(R.array.list_multisymbol_panasoinc_smile);
				} else {
					// For one particular skin style, the special-symbol list has a second array
					// appended through mergeSringArray.
					if (CommonConfig.SkinStyle
							.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.XIAOMI) {
						data = mMultiSymbolData
								.mergeSringArray(
										mMultiSymbolData
												.getDateResource(R.array.list_multisymbol_special_symbol),
										mMultiSymbolData
												.getDataResourceUnicode(R.array.list_multisymbol_panasoinc_life));
					} else {
						data = mMultiSymbolData
								.getDateResource(R.array.list_multisymbol_special_symbol);
					}
				}

			}
		} else if (symbolTag.equals(mSymbol_2)) {

			if (data.length == 0) {
				if (CommonConfig.SkinStyle
						.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.XIAOMI) {
					data = mMultiSymbolData.mergeSringArray(
							mMultiSymbolData.getWord(FACEWORD),
							mMultiSymbolData
									.getDataResourceUnicode(R.array.list_multisymbol_panasoinc_smile));
				} else {
					data = mMultiSymbolData.getWord(FACEWORD);
				}

			}
		} else if (symbolTag.equals(mSymbol_3)) {

			if (data.length == 0) {
				data = mMultiSymbolData
						.getDateResource(R.array.list_multisymbol_punctuation);
			}
		} else if (symbolTag.equals(mSymbol_4)) {
			// This tab always uses five columns, whatever the orientation.
			mColumnCount = 5;
			mMultiSymbolData.setColumnCount(mColumnCount);
			if (data.length == 0) {
				if (CommonConfig.SUPPORT_PANASONIC_AIR) {
					data = mMultiSymbolData
							.getDataResourceUnicode(R.array.list_multisymbol_panasoinc_life);
				} else {
					data = mMultiSymbolData
							.getDateResource(R.array.list_multisymbol_other);
				}
			}
		} else if (symbolTag.equals(mSymbolEmoji_1)) {

			// Each emoji tab maps to one code-point array read through getDataResourceUnicode.
			data = mMultiSymbolData
					.getDataResourceUnicode(R.array.list_multisymbol_emoji_1);

		} else if (symbolTag.equals(mSymbolEmoji_2)) {

			data = mMultiSymbolData
					.getDataResourceUnicode(R.array.list_multisymbol_emoji_2);
		} else if (symbolTag.equals(mSymbolEmoji_3)) {

			data = mMultiSymbolData
					.getDataResourceUnicode(R.array.list_multisymbol_emoji_3);
		} else if (symbolTag.equals(mSymbolEmoji_4)) {

			data = mMultiSymbolData
					.getDataResourceUnicode(R.array.list_multisymbol_emoji_4);
		} else if (symbolTag.equals(mSymbolEmoji_5)) {

			data = mMultiSymbolData
					.getDataResourceUnicode(R.array.list_multisymbol_emoji_5);
		}
		return data;
	}

	private void setSelected(View v) {
		// Clearing comes first because clearSelected resets every tab button, including v.
		clearSelected();
		v.setSelected(true);
		setMultiSymbolCandidateSelected(v);
		v.setTag(true);
		v.requestFocus();
	}

	/**
	 * Resets every tab to the normal skin background and white text, and sets its selected tag to
	 * false.
	 */
	public void clearSelected() {
		for (View btn : mSymbolsButton) {
			setMultiSymbolContentShape(btn);
			btn.setTag(false);
			btn.setSelected(false);
		}
	}

	private OnClickListener mTabOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			changeTab(v);
		}
	};

	/**
	 * Returns true on ACTION_UP, consuming it after switching tabs; other actions return false and
	 * pass on.
	 */
	private OnTouchListener mOnTabTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				changeTab(v);
				return true;
			}
			return false;
		}
	};

	public void doSymbolsUp() {
		int y = mScrollView.getScrollY();
		// Moves one panel height plus 2 px up, e.g. a 400 px panel at scrollY 800 goes to 398;
		// ScrollView.scrollTo clamps the value to its scroll range.
		mScrollView.scrollTo(0, y - (mScrollView.getHeight() + 2));
	}

	public void doSymbolsDown() {
		int y = mScrollView.getScrollY();
		mScrollView.scrollTo(0, y + mScrollView.getHeight() + 2);
	}

	public boolean isPressed() {
		return mSymbolsView.isPress();
	}

	private OnClickListener mSymbolOnClickListener = new OnClickListener() {
		public void onClick(View symbolView) {
			// Symbol cells are TextViews; the text is committed with the cursor placed after it.
			String symbol = ((TextView) symbolView).getText()
					.toString();
			InputConnection ic = IMEServiceInfo.getCurrentInputConnection();
			ic.commitText(symbol, 1);
			// Recording the symbol is what fills the recents tab on the next reload.
			mMultiSymbolData.storeSymbol(symbol);
			// changeTab sets the lock only for the mSymbol_4 tab, so taps there skip the toggle
			// call.
			if (IMECommonOperator.isSymbolsLock() == false) {
				IMEController.toggleMultiSymbols(0);
			}
		}
	};

	private OnTouchListener mSymbolsOnTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			mSymbolsView.clearPress();
			if (event.getAction() == MotionEvent.ACTION_UP) {
				mCurrentScrollY = mScrollView.getScrollY();
				// The first check runs 100 ms after the finger lifts.
				mScrollView.postDelayed(scrollCheckTask, 100);
			}
			// Returning false lets the ScrollView handle the touch and keep scrolling.
			return false;
		}
	};

	// once scrolling has stopped, snap the scroll position to the nearest row
	Runnable scrollCheckTask = new Runnable() {

		@Override
		public void run() {
			int newScroll = mScrollView.getScrollY();
			// If the position is unchanged since the last sample, it snaps; otherwise it samples
			// again every 200 ms until scrolling stops.
			if (mCurrentScrollY == newScroll) {
				int RowOffset = mScrollView.getScrollY() % mRowHeight;
				// With 100 px rows: scrollY 260 has offset 60 >= 50, so it adds 40 to reach 300;
				// scrollY 230 has offset 30, so it subtracts 30 to reach 200.
				if (RowOffset >= (mRowHeight) / 2) {
					RowOffset = mRowHeight - RowOffset;
				} else {
					RowOffset = RowOffset - (RowOffset * 2);
				}
				mScrollView.scrollTo(0,
						mScrollView.getScrollY() + RowOffset);
			} else {
				mCurrentScrollY = mScrollView.getScrollY();
				mScrollView.postDelayed(scrollCheckTask, 200);
			}
		}
	};

	/**
	 * On ACTION_DOWN, moves the pressed cell and returns true when it consumed the key. The two
	 * flags tell whether focus is in the candidate bar or on the keyboard below.
	 */
	public boolean onKey(int keyCode, KeyEvent event,
			boolean isCandidateHightLight, boolean isKeyboardHightLight) {

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int offset = getRowOffset();
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				if (!isCandidateHightLight && isKeyboardHightLight
						&& !mSymbolsView.isPress()) {
					// Entering from the keyboard with UP lands on the bottom visible row, with the
					// column limited by getCloumnCount for that row.
					mRow = offset + 3;
					if (mColumn >= mSymbolsView.getCloumnCount(mRow)) {
						mColumn = mSymbolsView.getCloumnCount(mRow);
					}
					mSymbolsView.setPress(mRow, mColumn);
					return true;
				} else if (mSymbolsView.isPress()
						&& mSymbolsView.onKey(keyCode)) {
					mRow = mRow - 1;
					mSymbolsView.setPress(mRow, mColumn);
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:

				// Entering with DOWN from the candidate bar or the keyboard lands on the top
				// visible row.
				if (isCandidateHightLight && !isKeyboardHightLight
						&& !mSymbolsView.isPress()) {
					mRow = 0 + offset;
					mSymbolsView.setPress(mRow, mColumn);
					return true;
				} else if (isKeyboardHightLight && !mSymbolsView.isPress()) {
					mRow = 0 + offset;
					mSymbolsView.setPress(mRow, mColumn);
					return true;
				} else if (mSymbolsView.isPress()
						&& mSymbolsView.onKey(keyCode)) {
					mRow = mRow + 1;
					if (mColumn >= mSymbolsView.getCloumnCount(mRow)) {
						mColumn = mSymbolsView.getCloumnCount(mRow);
					}
					mSymbolsView.setPress(mRow, mColumn);
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (mSymbolsView.isPress()) {
					if (mSymbolsView.onKey(keyCode)) {
						mColumn = mColumn - 1;
					} else {
						// At the left end of a row, LEFT wraps to the end of the previous row, so
						// mColumn becomes getCloumnCount(mRow), e.g. 3 when that returns 3. On the
						// top visible row it breaks and returns false so changeFocus can take the
						// key.
						if (mRow != offset) {
							mRow = mRow - 1;
							mColumnCount = mSymbolsView.getCloumnCount(mRow) + 1;
							mColumn = mColumnCount - 1;
						} else {
							break;
						}
					}

					mSymbolsView.setPress(mRow, mColumn);
					return true;

				}
				break;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (mSymbolsView.isPress()) {
					if (mSymbolsView.onKey(keyCode)) {
						mColumn = mColumn + 1;
					} else {
						// RIGHT at a row's end wraps to column 0 of the next row, except on the
						// bottom visible row.
						if (mRow != offset + 3) {
							mRow = mRow + 1;
							mColumnCount = mSymbolsView.getCloumnCount(mRow) + 1;
							mColumn = 0;
						} else {
							break;
						}
					}
					mSymbolsView.setPress(mRow, mColumn);
					return true;
				}
				break;
			// Consumed on key down; the selection itself happens on ACTION_UP.
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				return true;
			// Modifier, space and delete keys are left unhandled.
			case KeyEvent.KEYCODE_ALT_LEFT:
			case KeyEvent.KEYCODE_ALT_RIGHT:
			case KeyEvent.KEYCODE_SHIFT_LEFT:
			case KeyEvent.KEYCODE_SHIFT_RIGHT:
			case KeyEvent.KEYCODE_SPACE:
			case KeyEvent.KEYCODE_DEL:
			case KeyEvent.KEYCODE_CTRL_LEFT:
			case KeyEvent.KEYCODE_CTRL_RIGHT:
			case KeyEvent.KEYCODE_CAPS_LOCK:
				return false;
			default:
				// Any other key asks the service to switch input method with this URI, then
				// returns false.
				IMEServiceInfo
						.getService()
						.switchInputMethod("IQ://switchtosymbols/");
				return false;
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// When a cell is pressed, the view's onKey decides whether the key was used.
				if (mSymbolsView.isPress()) {
					return mSymbolsView.onKey(keyCode);
				}
				break;
			}
		}
		return false;
	}

	/**
	 * Returns the index of the top visible row, rounding scrollY to the nearest row.
	 * mPanelHeight is four rows, so with 100 px rows, scrollY 260 gives (260 + 100) / 400 * 4 =
	 * 3. Also pushes this offset into the symbols view.
	 */
	private int getRowOffset() {
		int RowOffset = mScrollView.getScrollY() % mRowHeight;
		if (RowOffset >= (mRowHeight) / 2) {
			RowOffset = mRowHeight;
		} else {
			RowOffset = 0;
		}
		double offset = (double) (mScrollView.getScrollY() + RowOffset)
				/ mPanelHeight * 4;
		mSymbolsView.setOffset((int) offset);
		return (int) offset;
	}

	/**
	 * At the grid's edges, passes focus between the grid, the keyboard keys and the tab bar, and
	 * returns true when it moved focus.
	 */
	public boolean changeFocus(int keyCode, BaseKeyboardView inputView,
			BaseCandidateViewContainer candidateContainer) {

		boolean isCandidaiteHighLight = candidateContainer
				.isFunctionButtonHighlighted();
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (!isCandidaiteHighLight && mSymbolsView.isPress()) {
				int offset = getRowOffset();
				// DOWN on the bottom visible row hands focus to the keyboard through
				// setPressedKey(-996) and clears the grid press.
				if (mRow == offset + 3) {
					inputView.setPressedKey(-996);
					mSymbolsView.clearPress();
					return true;
				}
			}
			break;

		case KeyEvent.KEYCODE_DPAD_UP:
			if (!isCandidaiteHighLight && mSymbolsView.isPress()) {
				int offset = getRowOffset();
				if (mRow == offset) {
					// UP on the top visible row finds the tab tagged true and asks the container
					// to focus it. mCurrentTabIndex changes only if the container accepts, but
					// true is returned either way. A null tag parses as false.
					for (int i = 0; i < mSymbolsButton.size(); i++) {
						if (Boolean.parseBoolean(String.valueOf(mSymbolsButton
								.get(i).getTag()))) {
							if (candidateContainer.operatorExtraFunctionButton(
									keyCode, false, i)) {
								mSymbolsView.clearPress();
								mCurrentTabIndex = i;
							}
							return true;
						}
					}
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (!isCandidaiteHighLight) {
				// LEFT from the grid goes to keyboard key index 7; LEFT from key index 0 enters
				// the grid at the bottom visible row's last cell.
				if (mSymbolsView.isPress()) {
					inputView.setPressedKeyIndex(7);
					mSymbolsView.clearPress();
					return true;
				} else if (inputView.getPressedCode() != 0
						&& inputView.getPressKeyIndex() == 0) {
					int offset = getRowOffset();
					mRow = offset + 3;
					mColumn = mSymbolsView.getCloumnCount(mRow);
					mSymbolsView.setPress(mRow, mColumn);
					inputView.cleanPressedKeyState();
					return true;
				}
			} else if (mCurrentTabIndex > 0) {
				mCurrentTabIndex--;
				mSymbolsButton.get(mCurrentTabIndex).performClick();
				return true;
			}

			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (!isCandidaiteHighLight) {
				// With no keyboard key pressed, RIGHT focuses key index 0; from key index 7 it
				// enters the grid at the top visible row, column 0.
				if (inputView.getPressedCode() == 0) {
					inputView.setPressedKeyIndex(0);
					mSymbolsView.clearPress();
					return true;
				} else if (inputView.getPressKeyIndex() == 7) {
					int offset = getRowOffset();
					mRow = offset;
					mColumn = 0;
					mSymbolsView.setPress(mRow, mColumn);
					inputView.cleanPressedKeyState();
					return true;
				}
			} else if (mCurrentTabIndex < mSymbolsButton.size() - 1) {
				mCurrentTabIndex++;
				mSymbolsButton.get(mCurrentTabIndex).performClick();
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Called from tab clicks and touches and from performClick in changeFocus. It resets the
	 * scroll and pressed cell, then loads the data before building the table, because getData sets
	 * the mColumnCount that crateSymbolsTable uses.
	 */
	private void changeTab(View v) {
		setSelected(v);
		mCurrentTabIndex = mSymbolsButton.indexOf(v);
		mScrollView.scrollTo(0, 0);
		String word = (String) ((Button) v).getText();
		mSymbolsView.clearPress();
		mRow = 0;
		mColumn = 0;
		if (!word.equals(mSymbol_4)) {
			mSymbolsView.setData(getData(word));
			mSymbolsView.crateSymbolsTable(mColumnCount);
			IMECommonOperator.setSymbolsLock(false);
		} else if (word.equals(mSymbol_4)) {
			mSymbolsView.setData(getData(mSymbol_4));
			mSymbolsView.crateSymbolsTable(mColumnCount);
			// Only the mSymbol_4 tab locks, so a symbol tapped there does not trigger the toggle
			// call in mSymbolOnClickListener.
			IMECommonOperator.setSymbolsLock(true);
		}

	}

	/**
	 * Gives the button the current skin's selected background.
	 */
	public static void setMultiSymbolCandidateSelected(View button) {
		button.setBackgroundResource(IMECommonOperator
				.getSkinButtonSelectedResource());
	}

	/**
	 * Applies the skin's normal background and white text; with text shadow enabled it uses the
	 * static mContext, so a controller must have been constructed first.
	 */
	public static void setMultiSymbolContentShape(View button) {
		button.setBackgroundResource(IMECommonOperator
				.getSkinButtonNomalResource());
		((TextView) button).setTextColor(Color.WHITE);
		if (CommonConfig.SUPPORT_TEXT_SHADOW) {
			((TextView) button).setTextAppearance(mContext,
					R.style.KeyboardViewStyle);
		}
	}

}
