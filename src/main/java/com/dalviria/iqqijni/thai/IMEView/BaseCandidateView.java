/*
 * Draws a horizontal candidate bar and handles picking from it. onDraw lays the suggestions out
 * left to right, caches each candidate's width and start offset, notes which candidate lies under
 * mTouchX, and paints numbers, words, user-data marks and dividers; callers also run it with a
 * null canvas to measure and hit-test without painting. Paging sums the cached widths to find page
 * starts, sets a target scroll through updateScrollPosition, and keeps a stack of earlier page
 * starts for going back, while scrollToTarget moves the real offset toward the target on each
 * draw. Touch, D-pad and index selection all end in onTouchEvent, whose ACTION_UP hands the
 * candidate found by the last draw to IMEController, so widths must be measured before paging or
 * selecting by index.
 */
package com.dalviria.iqqijni.thai.IMEView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.dalviria.iqqijni.thai.DialogController;
import com.dalviria.iqqijni.thai.IMEController;
import com.dalviria.iqqijni.thai.R;
import com.dalviria.iqqijni.thai.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.thai.globalconfig.RegisterItems;
import com.dalviria.iqqijni.thai.preference.SettingProvider;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.CustomCandidateTextSize;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.TextEntryState;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class BaseCandidateView extends CandidateViewFramework {

	private static final String TAG = BaseCandidateView.class.getSimpleName();

	/**
	 * Padding added on each side of a word: half the width of a CJK character in landscape, a
	 * quarter in portrait. It is static, so every instance shares it, and each onDraw recomputes
	 * it.
	 */
	public static int X_GAP;

	/**
	 * Marks that no touch is active; onDraw skips hit-testing while mTouchX holds this value.
	 */
	private static final int OUT_OF_BOUNDS = -1;

	/**
	 * Shared empty list that clear assigns, so mSuggestions is not null after a clear.
	 */
	private static final List<CharSequence> EMPTY_LIST = new ArrayList<CharSequence>();

	/**
	 * Touch x in view pixels, mirrored as width minus x when candidates are drawn right to left;
	 * onDraw adds mScrollX to compare it with content offsets.
	 */
	private int mTouchX = OUT_OF_BOUNDS;

	/**
	 * Scroll offset that paging asks for; mScrollX is moved toward it one view width per draw.
	 */
	private int mTargetScrollX;

	/**
	 * Sum of all candidate widths from the last onDraw, reported as the horizontal scroll range.
	 */
	private int mTotalWidth;

	/**
	 * Width cache per candidate, where 0 means not yet measured. The 500 slots cap how many
	 * candidates are laid out, drawn or appended.
	 */
	private int[] mWordWidth = new int[500];

	/**
	 * Content x offset of each candidate's slot, written during onDraw.
	 */
	private int[] mWordX = new int[500];

	private List<CharSequence> mSuggestions = EMPTY_LIST;

	/**
	 * Static, so the D-pad mode flag and index below are shared by all instances.
	 */
	private static boolean mKeyDpadMotionEnable = false;

	/**
	 * Down time of the last synthetic event from keyDpadMotion; onTouchEvent compares it to tell
	 * those events from real touches.
	 */
	private long mKeyDpadMotion_downTime;

	private static int mKeyDpadIndex = 0;

	/**
	 * Candidate that the last onDraw found under the touch, with its index; the index is -1 when
	 * none is selected.
	 */
	private CharSequence mSelectedString;

	private int mSelectedIndex;

	/**
	 * Scroll offset in content pixels currently used for drawing.
	 */
	private int mScrollX;

	/**
	 * Passed on to IMEController on ACTION_UP; when set, dragging off the top records no accepted
	 * suggestion.
	 */
	private boolean mShowingCompletions;

	/**
	 * Set by updateScrollPosition and cleared on ACTION_DOWN; while set, onDraw does not pick a
	 * candidate under the touch.
	 */
	private boolean mScrolled;

	private Paint mPaint;

	/**
	 * Search-typing data filled by setGoingCandidateInfo, one entry per candidate in suggestion
	 * order: highlighted character positions, a type bit set, and the two bit masks read by
	 * reflection.
	 */
	private ArrayList<int[]> mHightLightList = new ArrayList<int[]>();
	private ArrayList<Integer> mType = new ArrayList<Integer>();
	private int GOINGDICT_TYPE_SPACECANDIDATE;
	private int GOINGDICT_TYPE_USERDIC;
	/**
	 * 當前頁面首字索引
	 */
	private int mCurrentPageFirstCandidateIndex = 0;
	/**
	 * 換頁堆疊，用於頁面前往索引
	 */
	private Stack<Integer> mPageStack = new Stack<Integer>();

	/**
	 * Default colours used until setCandidateContentColor replaces them.
	 */
	private int mTouchColor = Color.argb(255, 255, 128, 64);

	private int mUsedMarkColor = Color.argb(255, 153, 153, 153);

	private int mCandidateNumColor = Color.argb(255, 255, 0, 0);

	private int mFirstCandidateColor = Color.argb(255, 0, 0, 155);

	private int mCandidateWordColor = Color.argb(255, 0, 0, 0);

	private int mSearchTypingColor = Color.argb(255, 255, 255, 0);

	private Rect mRect;
	private Paint mTouchPaint;
	private int mColorNormal;
	/**
	 * Divider drawn at the right edge of each slot; onDraw swaps in a different drawable for the
	 * XIAOMI skin.
	 */
	private Drawable mDivider;
	/**
	 * Background padding, read once on the first draw and reused afterwards.
	 */
	private Rect mBgPadding;
	/**
	 * Right edge, in draw pixels, of the last candidate drawn; ACTION_UP and long press ignore
	 * touches to the right of it unless the order is reversed.
	 */
	private int mEndCandidateX;

	private Context mContext;

	/**
	 * Set by the long-click handler so that the following ACTION_UP commits nothing.
	 */
	private boolean mIsLongPressed;

	/**
	 * True while the current event is one that keyDpadMotion created; long press then does
	 * nothing.
	 */
	private boolean mIsKeyDpadMotionDown;

	/**
	 * Word text size, recomputed on every onDraw.
	 */
	private int TextSize;

	/**
	 * Baselines from the text-size search: one centres the text line, the lower one leaves only a
	 * quarter of the spare height below it.
	 */
	private float mCandidateBaseLine;

	private float mCandidateBaseLine_low;
	
	/**
	 * Callback that the grid scroll listener fires after an append has added candidates.
	 */
	public interface OnAppendFinishListener
	{
		public void refresh();	
	}
	
	private OnAppendFinishListener mAppendFinishListener;

	private int mCurrentImeNumber;

	/**
	 * Sets up paints, the divider and scrolling flags. Long press goes to mDBExtendService, and
	 * the text-size helper gets the context.
	 */
	public BaseCandidateView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mColorNormal = context.getResources().getColor(R.color.iqqi_candidate_normal);
		mDivider = context.getResources().getDrawable(R.drawable.iqqi_candidate_bar_divider);

		mContext = context;
		mRect = new Rect();
		mTouchPaint = new Paint();
		
		mPaint = new Paint();
		mPaint.setColor(mColorNormal);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(0);
		this.setHorizontalFadingEdgeEnabled(true);
		this.setWillNotDraw(false);
		this.setHorizontalScrollBarEnabled(false);
		this.setVerticalScrollBarEnabled(false);
		mScrollX = 0;
		this.setLongClickable(false);
		this.setOnLongClickListener(mDBExtendService);
		mIsLongPressed = false;
		mIsKeyDpadMotionDown = false;
		CustomCandidateTextSize.setContext(context);
	}

	@Override
	public void initial() {
	}

	@Override
	public String getFirstCandidate() {
		// Returns an empty string rather than null when there are no suggestions.
		return ((mSuggestions != null) && (mSuggestions.size() > 0)) ? mSuggestions.get(0).toString() : "";
	}

	@Override
	public void clearCandidateView() {
		// Clearing passes an empty list through setSuggestions, so scroll offsets are reset as
		// well.
		List<CharSequence> stringList = new ArrayList<CharSequence>();
		this.setSuggestions(stringList, true, true, false);
	}

	@Override
	public int computeHorizontalScrollRange() {
		return mTotalWidth;
	}

	/**
	 * Reads the size factor from settings and starts at configured height times that factor,
	 * raising the text size by one until the font line height (bottom minus top) reaches that
	 * start value. Example: height 100 and factor 0.4 start the search at 40. For a line height of
	 * 48 and bottom of 10, the centred baseline is 100-26-10=64 and the low one is 100-13-10=77.
	 */
	private int computeCandidateTextSize() {
		HashMap<String, String> setting = SettingProvider.getInstance(mContext).getHashMap();
		float candidateWordSize = Float.parseFloat(setting.get(mContext.getString(R.string.com_dalviria_iqqijni_key_candidateview_word_size)));
		Paint paint = new Paint();
		int height = getCandidateViewHeight();
		int wordHeight = (int) (height * candidateWordSize);
		for (int i = 0; true; i++) {
			paint.setTextSize(wordHeight + i);
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			if (fontMetrics.bottom - fontMetrics.top >= wordHeight) {
				mCandidateBaseLine = height - ((height - (fontMetrics.bottom - fontMetrics.top)) / 2) - fontMetrics.bottom;
				mCandidateBaseLine_low = height - ((height - (fontMetrics.bottom - fontMetrics.top)) / 4) - fontMetrics.bottom;
				return (wordHeight + i);
			}
		}
	}

	/**
	 * Same search as computeCandidateTextSize, but with the given factor. It also overwrites both
	 * baseline fields, so onDraw calls it first and keeps the baselines of TextSize.
	 */
	private int computeSpecifyCandidateTextSize(float percentage) {
		float candidateWordSize = percentage;
		Paint paint = new Paint();
		int height = getCandidateViewHeight();
		int wordHeight = (int) (height * candidateWordSize);
		for (int i = 0; true; i++) {
			paint.setTextSize(wordHeight + i);
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			if (fontMetrics.bottom - fontMetrics.top >= wordHeight) {
				mCandidateBaseLine = height - ((height - (fontMetrics.bottom - fontMetrics.top)) / 2) - fontMetrics.bottom;
				mCandidateBaseLine_low = height - ((height - (fontMetrics.bottom - fontMetrics.top)) / 4) - fontMetrics.bottom;
				return (wordHeight + i);
			}
		}
	}

	/**
	 * Configured bar height from settings, which may differ from getHeight(); text sizes and
	 * divider bounds are based on it.
	 */
	private int getCandidateViewHeight() {
		HashMap<String, String> setting = SettingProvider.getInstance(mContext).getHashMap();
		return Integer.parseInt(setting.get(mContext.getResources().getString(R.string.com_dalviria_iqqijni_para_candidateview_height)));
	}

	/**
	 * Only stores the colours; they take effect on the next draw.
	 */
	public void setCandidateContentColor(int TouchColor, int UsedMarkColor, int CandidateNumColor, int FirstCandiColor, int CandidateWordColor,
			int SearchTypingColor) {
		mTouchColor = TouchColor;
		mUsedMarkColor = UsedMarkColor;
		mCandidateNumColor = CandidateNumColor;
		mFirstCandidateColor = FirstCandiColor;
		mCandidateWordColor = CandidateWordColor;
		mSearchTypingColor = SearchTypingColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		iqlog.i(TAG, "onDraw()");
		if (canvas != null) {
			super.onDraw(canvas);
		}
		mTotalWidth = 0;
		if (mSuggestions == null)
			return;
		int height = getHeight();
		CustomCandidateTextSize.setSpecifyTextSize(computeSpecifyCandidateTextSize(0.5f));
		TextSize = computeCandidateTextSize();
		// The final size is published to shared helpers, so other views use the same candidate
		// text size.
		CustomCandidateTextSize.setTextSize(TextSize);
		IMECommonOperator.setCandidateTextSize(TextSize);
		if (mBgPadding == null) {
			mBgPadding = new Rect(0, 0, 0, 0);
			if (this.getBackground() != null) {
				this.getBackground().getPadding(mBgPadding);
			}
		}
		int h = getCandidateViewHeight();
		// The divider bounds are hard-coded here rather than taken from the skin.

		if (CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.XIAOMI) {
			mDivider = mContext.getResources().getDrawable(R.drawable.iqqi_candidate_bar_divider_xiaomi);
			// XIAOMI divider runs from the top padding to the full configured height.
			mDivider.setBounds(0, mBgPadding.top, mDivider.getIntrinsicWidth(), h);
		} else {
			// Other skins use a short centred divider. Example: h=90 spans from 30 to 61 below the
			// top padding.
			mDivider.setBounds(0, mBgPadding.top + h / 3, mDivider.getIntrinsicWidth(), (int) (h * 0.68));
		}

		// x is the content offset of the current slot; draw_x is the slot's position relative to
		// the first slot that starts at or after the scroll offset.
		int x = 0;
		int draw_x = 0;
		int start_of_suggestion = 0;
		int count = mSuggestions.size();
		Paint paint = mPaint;
		int touchX = mTouchX;
		int scrollX = mScrollX;
		boolean scrolled = mScrolled;
		boolean start_to_draw = false;
		int margin = 0;
		int candidateNum = 0;
		// Stops at 500 because the width and offset arrays hold 500 slots.
		for (int i = 0; i < count && i < 500; i++) {

			final CharSequence suggestion = mSuggestions.get(i);
			if (suggestion == null)
				continue;
			// Paint colour and size are reset for each candidate, because the number and mark
			// drawing below change them.
			paint.setARGB(255, 0, 0, 0);
			paint.setTextSize(TextSize);
			Configuration config = mContext.getResources().getConfiguration();
			if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				X_GAP = (int) (paint.measureText("一", 0, 1) / 2);
			} else {
				X_GAP = (int) (paint.measureText("一", 0, 1) / 4);
			}
			int wordWidth = 0;
			// Width is the text width plus X_GAP on both sides, cached until clear or an append
			// resets the array. Example: text 60 and X_GAP 10 give a slot of 80.
			if (mWordWidth[i] != 0) {
				wordWidth = mWordWidth[i];
			} else {
				float textWidth = paint.measureText(suggestion, 0, suggestion.length());
				wordWidth = (int) textWidth + X_GAP * 2;
				mWordWidth[i] = wordWidth;
			}

			mWordX[i] = x;

			// Picks the slot whose range [x, x+width) contains the touch in content pixels.
			// Example: scroll 600 and touch 50 give 650, which selects a slot spanning 640 to 720.
			if (touchX + scrollX >= x && touchX + scrollX < x + wordWidth && !scrolled && touchX != OUT_OF_BOUNDS) {
				if (canvas != null) {
					if (IMEController.needReverseCandidateOnThisIME()) {
						// In reversed order the highlight is mirrored from the right edge of the
						// view.
						mRect.set(getWidth() - (x - mScrollX) - wordWidth, 1, getWidth() - (x - mScrollX), height - 2);
					} else {
						mRect
								.set(x - mScrollX + mDivider.getIntrinsicWidth() - 2, 1, x - mScrollX + wordWidth
										+ mDivider.getIntrinsicWidth() - 2, height - 2);
					}
					mTouchPaint.setColor(mTouchColor);
					mTouchPaint.setAntiAlias(true);
					mTouchPaint.setStyle(Paint.Style.FILL);
					mTouchPaint.setStrokeWidth(0);
					canvas.drawRect(mRect, mTouchPaint);
				}
				// Recorded even when the canvas is null, which lets takeSuggestionAt hit-test
				// synchronously.
				mSelectedString = suggestion;
				mSelectedIndex = i;
			}
			if (canvas != null) {
				// The first slot that starts at or after the scroll offset sets margin to its
				// distance past the offset, so it draws at 0 and later slots shift by the same
				// amount.
				draw_x = x - scrollX - margin;
				if (draw_x >= 0 && !start_to_draw) {
					start_to_draw = true;
					margin = draw_x + 0;
					draw_x = 0;
				}
				// Skips slots lying left of the view. While a scroll is still moving, numbering
				// restarts; once it settles, the slot at the target offset becomes the page start,
				// and reaching page 0 empties the page stack.
				if (draw_x + X_GAP > start_of_suggestion) {
					if (mScrollX != mTargetScrollX) {
						candidateNum = 0;
					} else {
						if (x == mTargetScrollX) {
							mCurrentPageFirstCandidateIndex = i;
							if (mCurrentPageFirstCandidateIndex == 0) {
								if (!mPageStack.empty()) {
									mPageStack.clear();
								}
							}

						}
					}

					int real_draw_x;
					// Reversed order mirrors the slot from the right edge; otherwise the text is
					// centred within its slot.
					if (IMEController.needReverseCandidateOnThisIME()) {
						real_draw_x = getWidth() - draw_x - wordWidth + X_GAP;
					} else {
						real_draw_x = (int) (draw_x + (wordWidth - paint.measureText(suggestion, 0, suggestion.length())) / 2.0f);
					}

					// The current IME's id picks the numbering rule and the search-typing style
					// below.
					String IME = GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].getIMEID();

					// Labels count the drawn slots in base 35, so 1 to 9 and then "a" for 10.
					String s = Integer.toString(++candidateNum, 35) + ".";
					paint.setColor(mCandidateNumColor);
					paint.setTextSize(height / 5);
					int yPosNum = height / 4;

					// Numbers appear only with a hardware keyboard, in small text near the top.
					// For the En IME only labels 1 to 9 are drawn.
					if (RegisterItems.ENABLE_HARDKEYBOARD) {
						if (IMEController.needReverseCandidateOnThisIME()) {
							if (real_draw_x > -getWidth())
								canvas.drawText(s, real_draw_x + wordWidth / 3, yPosNum, paint);
						} else {
							if (!IME.equals("En")) {
								if (real_draw_x < 2 * getWidth())
									canvas.drawText(s, real_draw_x + wordWidth / 3, yPosNum, paint);
							} else if (candidateNum < 10 && real_draw_x < 2 * getWidth()) {
								canvas.drawText(s, real_draw_x + wordWidth / 3, yPosNum, paint);
							}
						}
					}
					paint.setTextSize(TextSize);
					// The first candidate gets its own colour when it is the user's own typing.
					if (i == 0 && IMEController.FirstCandidateIsUserTyping()) {
						paint.setColor(mFirstCandidateColor);
					} else {
						paint.setColor(mCandidateWordColor);
					}
					if (CommonConfig.SUPPORT_TEXT_SHADOW) {
						paint.setShadowLayer(2.0f, 2.0f, 1.0f, Color.GRAY);
					} else {
						paint.setShadowLayer(0, 0, 0, Color.GRAY);
					}

					float yPosWord;

					// With a hardware keyboard the word uses the lower baseline, leaving room for
					// the number above it.
					if (RegisterItems.ENABLE_HARDKEYBOARD) {
						yPosWord = mCandidateBaseLine_low;
					} else {
						yPosWord = mCandidateBaseLine;
					}

					// Text is drawn only within two view widths (or past minus one width in
					// reverse), which skips slots far off screen.
					if (IMEController.needReverseCandidateOnThisIME()) {
						if (real_draw_x > -getWidth())
							canvas.drawText(suggestion.toString(), real_draw_x, yPosWord, paint);
					} else {
						if (real_draw_x < 2 * getWidth()) {
							if (IME.equals("SearchTyping")) {
								drawSearchTypingStyle(canvas, suggestion.toString(), real_draw_x, yPosWord, paint, i);
							} else {
								canvas.drawText(suggestion.toString(), real_draw_x, yPosWord, paint);
							}
						}
					}

					// Marks candidates from user data with a small symbol near the bottom, at the
					// slot's right end, or at its left in reversed order.
					String UserDataSymbol = String.valueOf('\u2297');
					paint.setColor(mUsedMarkColor);
					paint.setTextSize(height / 6);
					int yPosSymbol = (int) (height * 0.87);
					if (isUserData(i)) {
						if (IMEController.needReverseCandidateOnThisIME()) {
							if (real_draw_x > -getWidth())
								canvas.drawText(UserDataSymbol, real_draw_x - X_GAP, yPosSymbol, paint);
						} else {
							if (real_draw_x < 2 * getWidth())
								canvas.drawText(UserDataSymbol, (float) (real_draw_x + wordWidth - X_GAP * 2.3), yPosSymbol, paint);
						}
					}
					// Translates the canvas to the slot's right edge so the divider drawable,
					// whose bounds start at 0, lands there, then translates back.
					if ((draw_x + wordWidth > start_of_suggestion) && !IMEController.needReverseCandidateOnThisIME()) {
						canvas.translate(draw_x + wordWidth, 0);
						mDivider.draw(canvas);
						canvas.translate(-draw_x - wordWidth, 0);
					}
					mEndCandidateX = draw_x + wordWidth;
				}

			}
			paint.setTypeface(Typeface.DEFAULT);
			x += wordWidth;

		}
		// If the target scroll has not been reached, scrollToTarget steps and invalidates, and the
		// next draw continues the move.
		mTotalWidth = x;
		if (mTargetScrollX != mScrollX) {
			scrollToTarget();
		}
	}

	/**
	 * Draws the text in alternating runs: a run of consecutive highlight positions in
	 * mSearchTypingColor, then plain text up to the next position. Example: "abcde" with [0,1,3]
	 * draws "ab" highlighted, "c" plain, "d" highlighted and "e" plain. The first run always
	 * starts at character 0, and each run is offset by the measured width of the ones before.
	 */
	private void drawSearchTypingStyle(Canvas canvas, String Suggestion, float x, float y, Paint paint, int i) {
		int OrigColor = paint.getColor();
		int HightLightLoc[] = mHightLightList.get(i);
		int type = mType.get(i);

		// Space candidates get a grey background spanning the slot width less X_GAP.
		if ((GOINGDICT_TYPE_SPACECANDIDATE & type) != 0) {
			paint.setColor(0x6EBFBFBF);
			float rectLeft = x - X_GAP / 2;
			canvas.drawRect(rectLeft, 0, mWordWidth[i] + rectLeft - X_GAP, getHeight() - 2, paint);
			paint.setColor(OrigColor);
		}

		if (HightLightLoc.length == 0) {
			canvas.drawText(Suggestion, x, y, paint);
		} else {
			int Start = 0, End, Index = 0;
			float Offset = 0;
			boolean ColorChange = true;

			do {
				if (ColorChange) {
					while (Index < HightLightLoc.length - 1) {
						if (HightLightLoc[Index + 1] - HightLightLoc[Index] == 1)
							Index++;
						else
							break;
					}
					End = HightLightLoc[Index] + 1;
					paint.setColor(mSearchTypingColor);
					ColorChange = false;
				} else {
					Index++;
					if (Index >= HightLightLoc.length)
						End = Suggestion.length();
					else
						End = HightLightLoc[Index];
					paint.setColor(OrigColor);
					ColorChange = true;
				}

				String subStr = Suggestion.substring(Start, End);
				canvas.drawText(subStr, x + Offset, y, paint);
				Offset += paint.measureText(subStr);
				Start = End;
				End++;
			} while (End <= Suggestion.length());
		}
	}

	/**
	 * For SearchTyping the user-data flag comes from the type bits; for other IMEs the native
	 * engine is asked by candidate index.
	 */
	private boolean isUserData(int index) {
		boolean value;
		if (GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].getIMEID().equals("SearchTyping")) {
			int type = mType.get(index);
			if ((type & GOINGDICT_TYPE_USERDIC) != 0)
				value = true;
			else
				value = false;
		} else {
			value = iqqijni.getWordData_isUserData(index);
		}
		return value;
	}

	/**
	 * Moves one view width toward the target per call and clamps on arrival. Example: 0 toward
	 * 1500 with width 720 goes 720, 1440, then 1500.
	 */
	private void scrollToTarget() {
		iqlog.i(TAG, "scrollToTarget()");
		if (mTargetScrollX > mScrollX) {
			mScrollX += getWidth();
			if (mScrollX >= mTargetScrollX) {
				mScrollX = mTargetScrollX;
				requestLayout();
			}
		} else {
			mScrollX -= getWidth();
			if (mScrollX <= mTargetScrollX) {
				mScrollX = mTargetScrollX;
				requestLayout();
			}
		}
		invalidate();
	}

	@Override
	public int getmScrollX() {
		// Returns the target offset, which can differ from the offset now drawn while a scroll is
		// in progress.
		return mTargetScrollX;

	}

	@Override
	@SuppressLint("WrongCall")
	public void setSuggestions(List<CharSequence> suggestions, boolean completions, boolean typedWordValid, boolean haveMinimalSuggestion) {
		iqlog.i(TAG, "setSuggestions()");
		clear();
		if (suggestions != null) {
			mSuggestions = new ArrayList<CharSequence>(suggestions);
		}
		mShowingCompletions = completions;
		mScrollX = 0;
		mTargetScrollX = 0;
		this.onDraw(null);
		requestLayout();
		invalidate();
		IMEController.getCandidateViewContainer().requestLayout();
	}

	@Override
	public void scrollPrev() {
		iqlog.i(TAG, "scrollPrev()");
		toPrePage();
	}

	@Override
	public void scrollNext() {
		iqlog.i(TAG, "scrollNext()");
		toNextPage();
	}

	@SuppressLint("WrongCall")
	private void appendSuggestions() {
		iqlog.i(TAG, "appendSuggestions()");
		// Pulls at most 50 more candidates per call and stops once the list holds 500.
		// Only the first count slots of the batch are used.
		if ((IMECommonOperator.getComposing().length() > 0) && (mSuggestions.size() < 500)) {
			// The width arrays hold 500 slots, so the list never grows past them.
			String[] candidates = new String[Math.min(50, mWordWidth.length - mSuggestions.size())];
			int count = iqqijni.IQ_GetCandidatesInBatches_SC(candidates);

			if (count > 0) {
				for (String s : candidates) {
					if (count > 0) {
						mSuggestions.add(s);
					}
					--count;
				}
				// The cache is cleared so that onDraw(null) measures the new entries before paging
				// reads their widths.
				Arrays.fill(mWordWidth, 0);
				this.onDraw(null);
			}
		}
	}

	/**
	 * Only sets the target. The drawn offset follows in onDraw, and selection under the touch
	 * pauses until the next ACTION_DOWN.
	 */
	private void updateScrollPosition(int targetX) {
		iqlog.i(TAG, "updateScrollPosition()");
		if (targetX != mScrollX) {
			mTargetScrollX = targetX;
			requestLayout();
			invalidate();
			mScrolled = true;
		}
	}

	@Override
	public void clear() {
		// Drops suggestions, selection and both caches; scroll offsets are reset only by
		// setSuggestions.
		iqlog.i(TAG, "clear()");
		mSuggestions = EMPTY_LIST;
		mTouchX = OUT_OF_BOUNDS;
		mSelectedString = null;
		mSelectedIndex = -1;
		invalidate();
		Arrays.fill(mWordWidth, 0);
		Arrays.fill(mWordX, 0);
	}

	@Override
	public int getContentSize() {
		iqlog.i(TAG, "getContentSize()");
		return (mSuggestions == null) ? 0 : mSuggestions.size();
	}

	/**
	 * longclick for extend service.
	 */
	private OnLongClickListener mDBExtendService = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			iqlog.i(TAG, "OnLongClickListener()");
			if (mTouchX <= mEndCandidateX || IMEController.needReverseCandidateOnThisIME()) {

				if (mIsKeyDpadMotionDown == false) {

					if (mSuggestions != null && mSuggestions.size() > 0) {
						mIsLongPressed = true;
						if (mSelectedIndex >= 0) {
							if (isUserData(mSelectedIndex)) {
								DialogController.showDBExtendServiceMenu(mSelectedString, mSelectedIndex);
							}
						}
					}
				}
			}
			return false;
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		boolean descendantConsumed = false;
		iqlog.i(TAG, "onTouchEvent()");
		int action = me.getAction();
		int x = (int) me.getX();
		int y = (int) me.getY();

		if (mKeyDpadMotion_downTime == me.getDownTime()) {
			mIsKeyDpadMotionDown = true;
		} else {
			mIsKeyDpadMotionDown = false;
		}

		if (IMEController.needReverseCandidateOnThisIME()) {
			mTouchX = getWidth() - x;
		} else {
			mTouchX = x;
		}

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			iqlog.i(TAG, "onTouchEvent():MotionEvent.ACTION_DOWN");
			mScrolled = false;
			mIsLongPressed = false;
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging to or above the top edge records the selected candidate as accepted against
			// the first one.
			if (y <= 0) {
				if (mSelectedString != null) {
					if (!mShowingCompletions) {
						TextEntryState.acceptedSuggestion(mSuggestions.get(0), mSelectedString);
					}
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Touches to the right of the last candidate return without committing and without
			// passing the event to the superclass.
			if (mTouchX > mEndCandidateX && !IMEController.needReverseCandidateOnThisIME()) {
				return descendantConsumed;
			}
			if (!mIsLongPressed) {
				IMEController.MotionEvent_ACTION_UP(mSelectedString, mSelectedIndex, mScrolled, mShowingCompletions, mSuggestions);
				removeHighlight();
			}
			mSelectedString = null;
			mSelectedIndex = -1;
			requestLayout();
			break;
		}
		descendantConsumed = super.onTouchEvent(me);
		return descendantConsumed;
	}

	/**
	 * Selects the candidate at the given horizontal position.
	 * 
	 * @param x
	 */
	@SuppressLint("WrongCall")
	public void takeSuggestionAt(float x) {
		iqlog.i(TAG, "takeSuggestionAt()");
		if (IMEController.needReverseCandidateOnThisIME()) {
			mTouchX = getWidth() - (int) x;
		} else {
			mTouchX = (int) x;
		}
		iqlog.i(TAG, "takeSuggestionAt mTouchX= " + mTouchX);
		this.onDraw(null);
		MotionEvent me = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, mTouchX, 0,
				0);
		this.onTouchEvent(me);
		invalidate();
	}

	/**
	 * Removes the higlight
	 */
	public void removeHighlight() {
		iqlog.i(TAG, "removeHighlight()");
		mTouchX = OUT_OF_BOUNDS;
		invalidate();
	}

	@Override
	public void onDetachedFromWindow() {
		iqlog.i(TAG, "onDetachedFromWindow()");
		super.onDetachedFromWindow();
	}

	/**
	 * Highlights the first candidate of the current page through a synthetic D-pad down.
	 */
	public void setFocusOnFirstCandidateCurrentPage() {
		keyDpadMotion(MotionEvent.ACTION_DOWN, mCurrentPageFirstCandidateIndex);
	}

	@Override
	public void toPrePage() {
		float w = 0;

		if (mCurrentPageFirstCandidateIndex != 0) {

			// to prePage index from stack by pop
			Integer prePage = mPageStack.pop();
			iqlog.i(TAG, "prePage= " + prePage);
			for (int i = 0; i < prePage; i++) {
				w += mWordWidth[i];
			}
			updateScrollPosition((int) w);
			mCurrentPageFirstCandidateIndex = prePage;
		} else {
			mPageStack.clear();
		}
	}

	@Override
	public void toNextPage() {
		int touchX = 0;
		if (IMEController.isExeAppendSuggestions()) {
			appendSuggestions();
		}
		float w = 0;
		for (int i = 0; i < mCurrentPageFirstCandidateIndex; i++) {
			w += mWordWidth[i];
		}
		// Adds widths from the current page start until the next candidate would overflow the
		// view; the last measured candidate (at most the 500th) never starts a page. Example:
		// view 720 and widths of 200 give a new page at index 3, scrolled to 600.
		for (int i = mCurrentPageFirstCandidateIndex; i < Math.min(mSuggestions.size(), mWordWidth.length) - 1; i++) {
			w += mWordWidth[i];
			touchX += mWordWidth[i];
			if (touchX + mWordWidth[i + 1] > this.getWidth()) {
				updateScrollPosition((int) w);

				// push index for go back to prePage
				mPageStack.push(mCurrentPageFirstCandidateIndex);

				mCurrentPageFirstCandidateIndex = i + 1;
				iqlog.i(TAG, "mCurrentPageFirstCandidateIndex= " + mCurrentPageFirstCandidateIndex);
				break;
			}
		}
	}

	@Override
	public void keyDpadMotion(int action, int index) {
		iqlog.i(TAG, "keyDpadMotion()");
		float w = 0;
		float wNext = 0;
		for (int i = 0; i < index; i++) {
			w += mWordWidth[i];
			wNext = w + mWordWidth[i + 1];
		}
		MotionEvent me = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			long downTime = SystemClock.uptimeMillis();
			long eventTime = SystemClock.uptimeMillis();
			mKeyDpadMotion_downTime = downTime;
			if (wNext > this.getWidth()) {
				float cw = 0;
				// Moving left subtracts the width; going past the left edge returns to the
				// previous page and recomputes the position from that page's start.
				if (mSelectedIndex > index) {
					mTouchX = mTouchX - mWordWidth[index];
					if (mTouchX < 0) {
						toPrePage();
						for (int i = mCurrentPageFirstCandidateIndex; i < index; i++) {
							cw += mWordWidth[i];
						}
						if (IMEController.needReverseCandidateOnThisIME()) {
							mTouchX = getWidth() - (int) cw;
						} else {
							mTouchX = (int) cw;
						}
						me = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, mTouchX, 0, 0);
					} else {
						if (IMEController.needReverseCandidateOnThisIME()) {
							mTouchX = getWidth() - mTouchX;
						}
						me = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, mTouchX, 0, 0);
					}
				} else if (mSelectedIndex < index) {
					// Moving right adds the previous width; if the target no longer fits, the view
					// scrolls so it starts the view and the old page start is pushed.
					mTouchX = mTouchX + mWordWidth[index - 1];
					if (mTouchX + mWordWidth[index] > this.getWidth()) {
						this.updateScrollPosition((int) w);
						if (IMEController.needReverseCandidateOnThisIME()) {
							me = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, getWidth() - 1, 0, 0);
						} else {
							me = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, 0, 0, 0);
						}

						// push features index for go back to last page
						mPageStack.push(mCurrentPageFirstCandidateIndex);

						if (IMEController.isExeAppendSuggestions()) {
							appendSuggestions();
						}

					} else {
						if (IMEController.needReverseCandidateOnThisIME()) {
							mTouchX = getWidth() - mTouchX;
						}
						me = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, mTouchX, 0, 0);
					}
				} else {
					// The same index as the current selection sends no event.
					break;
				}

			} else {
				if (IMEController.needReverseCandidateOnThisIME()) {
					w = this.getWidth() - (int) w;
				}
				// Targets whose right edge fits in the first view width scroll back to 0 and touch
				// at their offset.
				this.updateScrollPosition(0);
				me = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, w, 0, 0);
			}
			this.onTouchEvent(me);
			break;
		case MotionEvent.ACTION_UP:
			if (wNext > this.getWidth()) {
				if (mCurrentPageFirstCandidateIndex != index) {
					float cw = 0;
					for (int i = mCurrentPageFirstCandidateIndex; i < index; i++) {
						cw += mWordWidth[i];
					}
					w = cw;
				} else {
					w = 0;
				}
			} else if (IMEController.needReverseCandidateOnThisIME()) {
				w = this.getWidth() - (int) w;
			}
			me = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, w, 0, 0);
			this.onTouchEvent(me);
			break;
		default:
			break;
		}
		me.recycle();
	}

	@Override
	public boolean takeCandiFromIndex(int pageOffset) {
		iqlog.i(TAG, "takeCandiFromIndex()");
		float w = 0;
		// pageOffset counts from the first candidate of the current page.
		int index = pageOffset + mCurrentPageFirstCandidateIndex;
		for (int i = mCurrentPageFirstCandidateIndex; i < index; i++) {
			if (mWordWidth[i] == 0) {
				return false;
			}
			w += mWordWidth[i];
		}
		keyDpadMotion(MotionEvent.ACTION_DOWN, index);
		if (w > 0) {
			this.takeSuggestionAt(w - 1);
		}
		return true;
	}

	/**
	 * True when there are no candidates or the current page starts at the last one.
	 */
	public boolean FirstCandidateIsLastSegguest() {
		boolean result = false;
		int total = this.getContentSize();

		if (total == 0) {
			result = true;
		} else if (total == mCurrentPageFirstCandidateIndex + 1) {
			result = true;
		}

		return result;
	}

	@Override
	public boolean isDpadMotionEnable() {
		return mKeyDpadMotionEnable;
	}

	@Override
	public void setDpadMotionEnable(boolean enable) {
		mKeyDpadMotionEnable = enable;
	}

	@Override
	public int getDpadMotionIndex() {
		return mKeyDpadIndex;
	}

	@Override
	public void setDpadMotionIndex(int value) {
		mKeyDpadIndex = value;
	}
	
	/**
	 * Returns the internal list itself, so changes made by the caller show in the view.
	 */
	public List<CharSequence> getSuggestions(){
		return mSuggestions;
	}
	
	/**
	 *  set append suggestion finish listener
	 * @param listener
	 */
	public void setOnAppendFinishListener(OnAppendFinishListener listener)
	{
		mAppendFinishListener = listener;		
	}
	
	/**
	 *  get input text size
	 * @return int
	 */
	public int getTextSize(){
		return TextSize;
	}

	/**
	 * Records the current ime number.
	 * 
	 * @param imeNum
	 */
	public void setCurrentImeNumber(int imeNum) {
		mCurrentImeNumber = imeNum;
	}

	/**
	 * Returns the current ime number.
	 * 
	 * @return
	 */
	public int getCurrentImeNumber() {
		return mCurrentImeNumber;
	}

	@Override
	public void setGoingCandidateInfo(Object Info[]) {
		if (Info != null) {
			mHightLightList.clear();
			mType.clear();

			try {
				Class<?> GoingClass = Class.forName("edu.sinica.iis.iasl.goingsearchtyping.GoingCandidate");
				this.GOINGDICT_TYPE_SPACECANDIDATE = (Integer) GoingClass.getDeclaredField("GOINGDICT_TYPE_SPACECANDIDATE").get(null);
				this.GOINGDICT_TYPE_USERDIC = (Integer) GoingClass.getDeclaredField("GOINGDICT_TYPE_USERDIC").get(null);
				Field InfoField_HightLightList = GoingClass.getDeclaredField("highlightArray");
				Field InfoField_Type = GoingClass.getDeclaredField("type");

				for (int i = 0; i < Info.length; i++) {
					int hightLightArray[] = (int[]) InfoField_HightLightList.get(Info[i]);
					mHightLightList.add(hightLightArray);
					mType.add(Integer.valueOf(InfoField_Type.getInt(Info[i])));
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public ArrayList<int[]> getSearchTypingHightLightList() {
		return mHightLightList;
	}

	/**
	 * When the grid's last item becomes visible, appends a batch and calls refresh only if the
	 * content size grew.
	 */
	public AbsListView.OnScrollListener mGridCandadateTextOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if ((totalItemCount > 0) && ((firstVisibleItem + visibleItemCount) >= totalItemCount)) {
				
				if (IMEController.isExeAppendSuggestions())
				{
					int tmp = getContentSize();
					appendSuggestions();
					if(tmp != getContentSize()) 
					{
						mAppendFinishListener.refresh();
					}
				}
			}
		}
	};

}
