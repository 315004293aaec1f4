/*
 * Manages the candidate bar of the input method. The bar holds a scrolling candidate strip with
 * arrow buttons beside it, a row of extra function buttons shown when there are no candidates, and
 * an optional 2D grid of candidates that takes the place of the keyboard view. initViews looks up
 * the child views once and wires them to one shared click listener. requestLayout is the central
 * refresh: it recomputes each part's visibility from the candidate count, scroll position, current
 * IME and config flags, then resizes the buttons and applies the skin theme. The function buttons
 * are rebuilt from a FunctionButtonController into mFunctionButtonArray, which also drives D-pad
 * highlighting and can be swapped for symbol buttons. The grid adapter, the grid view and the
 * function controller are static, so every instance shares them.
 */
package com.dalviria.iqqijni.thai.IMEView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalviria.iqqijni.thai.DialogController;
import com.dalviria.iqqijni.thai.IMEController;
import com.dalviria.iqqijni.thai.R;
import com.dalviria.iqqijni.thai.feature.CandidateTextAdapter;
import com.dalviria.iqqijni.thai.feature.DragListViewController;
import com.dalviria.iqqijni.thai.feature.symbols.MultiSymbolController;
import com.dalviria.iqqijni.thai.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.thai.preference.SettingProvider;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.CustomKeyboardHeight;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseCandidateViewContainer extends CandidateViewContainerFramework {
	private String TAG = "[S]CandidateViewContainer";
	/**
	 * Side buttons are this fraction of CommonConfig.CANDIDATE_HEIGHT wide; a height of 100 px
	 * gives (int)(100 * 0.8) = 80 px.
	 */
	private final double BUTTON_WIDTH_PARA = 0.8;
	/**
	 * Set in initViews. While it is null, requestLayout skips all visibility work and initViews
	 * still performs its lookups, so a non-null value also marks that the views have been found.
	 */
	public BaseCandidateView mCandidates;	
	private View mCandidateParentLayout;
	private View mButtonLeftLayout;
	private View mButtonLeft;  
	private View mDividerLeft; 
	private View mButtonRightLayout;
	private View mButtonRight; 
	private View mDividerRight;
	private View mButtonTransLayout;
	private ImageButton mButtonTrans; 
	private View mButtonLogoLayout;
	private View mButtonLogo;	
	private View mButtonCloseIdiom;
	private View mDividerCloseIdiom;
	private View mButtonSwitchDicLayout;
	private View mButton2DCandidate;
	private LinearLayout mButtonFunctionParentLayout;
	private LinearLayout mButtonExtraFunctionLayout;
	private View mGridViewCandidateTextLayout;
	private View mButtonGeneralDic;
	private View mButtonProgramDic;
	private ImageButton mButtonImeSwitch;
	private ImageButton mButtonSymbolTab;
    private ImageButton mButtonPhrase;
    private ImageButton mButtonZoom;
    private ImageButton mButtonSparate;
    private ImageButton mButtonVoiceRecognition;
    private ImageButton mButtonSkinChange;
    private ImageButton mButtonClipboard;
	private View mButtonInsertCode;
	private ImageButton mButtonCHTradSimpToggle;
	private ImageButton mButtonHandwriting;
	private ImageButton mButton2ImeToggle;
	private ImageButton mButtonImeSettings;
	private ImageButton mButtonHelp;
	private ImageButton mButtonHackathon;
	private ImageButton mButtonFabulaz;
	private ImageButton mButtonSimpleZoom; 
	private ImageButton mButtonFIFAWebView;
	private ImageButton mIconHousing;
	/**
	 * True while the 2D grid replaces the keyboard view. show2DCandidateText sets it and
	 * close2DCandidateView clears it; while it is true, requestLayout keeps the right-side layout
	 * visible.
	 */
	private boolean mShow2DCandidateTextState = false;
	/**
	 * Static, so one adapter is shared across instances; close2DCandidateView sets it to null and
	 * show2DCandidateText creates a new one.
	 */
	private static CandidateTextAdapter mCandidateTextAdapter;
	/**
	 * Static; its scroll events go to the listener taken from the candidate view when initViews
	 * runs.
	 */
	private static GridView mGridViewCandidateText;
	/**
	 * Static; replaced by a new controller on each initExtraButton call, which happens inside
	 * every updateFunctionButton.
	 */
	private static FunctionButtonController mFunctionButtonController;
	private String mCurrentIme;			
	/**
	 * Replaced by the resources' metrics in initViews. requestLayout uses its width as the space
	 * available to the strip, and show2DCandidateText compares width with height to choose the
	 * grid column width.
	 */
	private DisplayMetrics device = new DisplayMetrics();
	/**
	 * Views currently in the extra function row, in display order. It holds either the function
	 * buttons or the symbol buttons from toggleSymbols, and its indices are the ones D-pad
	 * highlighting uses.
	 */
	private ArrayList<View> mFunctionButtonArray = new ArrayList<View>();
	/**
	 * Index into mFunctionButtonArray of the highlighted button; setExtraFunctionButtonPressed
	 * does no bounds check, so the index must lie within the array.
	 */
	private int mHighlightIndex;
	/**
	 * True while D-pad focus is on the function row; operatorExtraFunctionButton reads it to
	 * decide whether arrow, enter and key-up events are consumed.
	 */
	private boolean mHighlightEnable = false;
	private float mImageSizePara = 0.9f;
	private Context mContext;
	public BaseCandidateViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	@Override
	public void initViews() {
		iqlog.i(TAG, "initViews()");

		device = getResources().getDisplayMetrics();
		mCandidateParentLayout = findViewById(R.id.service_candidate_parent);
		SkinController.setSkinBackground(mCandidateParentLayout, 1);

		if (mCandidates == null) {	
			mButtonLeftLayout = findViewById(R.id.service_candidate_left_parent);
			mButtonLeft = findViewById(R.id.service_candidate_left);
			 if(mButtonLeft != null)
			 {
				 mButtonLeft.setOnClickListener(mOnClickListener);
				 // Arrows and dividers start black; requestLayout paints the dividers black again
				 // and hides them on every pass.
				 mButtonLeft.setBackgroundColor(Color.BLACK);
			 }
			 mDividerLeft = findViewById(R.id.service_candidate_left_divider);
			 if(mDividerLeft != null)
				 mDividerLeft.setBackgroundColor(Color.BLACK);
			
			mButtonRightLayout = findViewById(R.id.service_candidate_right_parent);	
			
			 mButtonRight = findViewById(R.id.service_candidate_right);
			 if(mButtonRight != null)
			 {
				 mButtonRight.setOnClickListener(mOnClickListener);
				 mButtonRight.setBackgroundColor(Color.BLACK);
			 }
			 mDividerRight = findViewById(R.id.service_candidate_right_divider);
			 if(mDividerRight != null)
				 mDividerRight.setBackgroundColor(Color.BLACK);
			
			 mButtonCloseIdiom = findViewById(R.id.service_candidate_idiom_close_button);
			 if(mButtonCloseIdiom != null)
			 	mButtonCloseIdiom.setOnClickListener(mOnClickListener);
			 
			 mDividerCloseIdiom = findViewById(R.id.service_candidate_idiom_close_divider);
			 if(mDividerCloseIdiom != null)
			 	mDividerCloseIdiom.setVisibility(View.GONE);
			 
			 mButtonInsertCode = findViewById(R.id.service_candidate_2d_insert_code_button);
			 if(mButtonInsertCode != null) {
				 mButtonInsertCode.setOnClickListener(mOnClickListener);	
				 // Starts hidden; show2DCandidateText shows it only when the IME id is ZhuYin, and
				 // close2DCandidateView hides it again.
				 mButtonInsertCode.setVisibility(View.GONE);
			 }	 
			 
			 mButtonLogoLayout = findViewById(R.id.service_candidate_logo_parent);	 
			 mButtonLogo = findViewById(R.id.service_candidate_logo);			 
			 mButtonLogo.setBackgroundResource(R.xml.iqqi_candidate_bar_scroll_background);
			 
			 if(mButtonLogo != null) {
			 	mButtonLogo.setOnClickListener(mOnClickListener);
			 	mButtonLogo.setClickable(true);
			 }

			 mButtonTransLayout =  findViewById(R.id.service_candidate_trans_parent);			
			 mButtonTrans = (ImageButton)findViewById(R.id.service_candidate_trans);
			 if(mButtonTrans != null)
			 {
			 	mButtonTrans.setOnClickListener(mOnClickListener);
			 	// Uses the same 0.8 factor as resetCandidateViewHeight, which sets this width
			 	// again on every layout.
			 	mButtonTrans.getLayoutParams().width = (int) (CommonConfig.CANDIDATE_HEIGHT * BUTTON_WIDTH_PARA);
			 }

			mButtonSwitchDicLayout = findViewById(R.id.service_candidate_switch_dictionary_parent);
			
			// The dictionary switch row starts hidden, and requestLayout hides it again each time.
			setDictionaryButtonShown(false);
			 
			mButtonFunctionParentLayout = (LinearLayout)findViewById(R.id.service_candidate_function_parent);
	        	mButtonExtraFunctionLayout = (LinearLayout)findViewById(R.id.service_candidate_extra_function);				
			// Must come after both function layouts are found, since updateFunctionButton clears
			// and refills the extra function layout.
			updateFunctionButton();
			
			mCandidates = (BaseCandidateView)findViewById(R.id.service_candidates_view);			
			mGridViewCandidateTextLayout = findViewById(R.id.service_2d_candidate_view);
			mButton2DCandidate = findViewById(R.id.service_candidate_2d_candidate_button);
			mButton2DCandidate.setOnClickListener(mOnClickListener);	
			mGridViewCandidateText = (GridView)findViewById(R.id.service_2d_candidate_view_gridview);
			// Scrolling in the grid is reported to the candidate view's own listener.
			mGridViewCandidateText.setOnScrollListener(mCandidates.mGridCandadateTextOnScrollListener);
			change2DCandidateBackaground();
			// Grid and right arrow start hidden; requestLayout later shows either the 2D button or
			// the right arrow, depending on the config flag.
			mGridViewCandidateTextLayout.setVisibility(View.GONE);
			mButtonRight.setVisibility(View.GONE);
		}		
	
	}
	/**
	 * Builds a fresh FunctionButtonController and pulls named buttons from it by string resource.
	 * These fields are compared by identity elsewhere, for example mButtonImeSettings in the enter
	 * handling and in showHWFunctionButton, so they must come from the same controller whose
	 * getFunctionButtons fills the row.
	 */
	private void initExtraButton() {
		iqlog.i(TAG, "initExtraButton");
		
		mFunctionButtonController = new FunctionButtonController(mContext);
		
		mButtonVoiceRecognition = mFunctionButtonController.getButton(R.string.iqqi_btn_candidateview_mic);
		mButtonClipboard = mFunctionButtonController.getButton(R.string.iqqi_btn_candidateview_clipboard);
		mButtonSymbolTab = mFunctionButtonController.getButton(R.string.iqqi_btn_candidateview_symbol);
	    mButtonPhrase = mFunctionButtonController.getButton(R.string.iqqi_btn_candidateview_phrase);
		mButtonImeSettings = mFunctionButtonController.getButton(R.string.iqqi_btn_candidateview_setting);	
		
		resetCandidateViewHeight();
	}
	
	/**
	 * Each symbol button is one fifth of the screen width wide and one candidate height tall, with
	 * text at half that height; a 1080 px screen with a 120 px height gives a 216 by 120 px button
	 * with 60 px text.
	 */
	private Button creatSymbolsButton(String word, OnClickListener onClickListener, OnTouchListener onTouchListener) {
		Button symbolButton = new Button(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels / 5, CommonConfig.CANDIDATE_HEIGHT);
	    symbolButton.setLayoutParams(lp);
	    symbolButton.setText(word);   
	    symbolButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(CommonConfig.CANDIDATE_HEIGHT * 0.5));
	    symbolButton.setTextColor(Color.WHITE);
	    MultiSymbolController.setMultiSymbolContentShape(symbolButton);
	    symbolButton.setClickable(true);

	    symbolButton.setOnClickListener(onClickListener);
	    symbolButton.setOnTouchListener(onTouchListener);

		return symbolButton;
	}
	        
	/**
	 * Empties the row and the array, rebuilds the controller, then adds each button to both in the
	 * same order, so array indices match child positions.
	 */
	public void updateFunctionButton() {
		
		iqlog.i(TAG, "updateFunctionButton");
		
		mButtonExtraFunctionLayout.removeAllViews();
		mFunctionButtonArray.clear();
						
		initExtraButton();

		ArrayList<ImageButton> functions = mFunctionButtonController.getFunctionButtons();

		for (View exBtn:functions) {
			mFunctionButtonArray.add(exBtn);
			mButtonExtraFunctionLayout.addView(exBtn);
		}
		
		// If the layout ends up with more children than the controller supplied, the whole rebuild
		// runs again.
		if (mButtonExtraFunctionLayout.getChildCount() > functions.size()) {
			updateFunctionButton();
		}
	}
	
	/**
	 * Empties the row and shows the logo again. requestLayout may then refill the row, when there
	 * are no candidates and the multi-symbol view is not shown; highlight state is cleared last.
	 */
	public void toggleFunctionButton() {
		mButtonExtraFunctionLayout.removeAllViews();
		mFunctionButtonArray.clear();
		
		mButtonLogoLayout.setVisibility(View.VISIBLE);		
		mButtonLogo.setVisibility(View.VISIBLE);
		
		requestLayout();
		clearFunctionButtonArrayState();
		
	}
	
	/**
	 * Replaces the function buttons with one button for each non-null string, and hides the logo
	 * so the row can use the full width. Because null entries are skipped, indices in the result
	 * can differ from list indices. The field itself is returned, so later rebuilds change what
	 * the caller holds.
	 */
	public ArrayList<View> toggleSymbols(ArrayList<String> list,
	        OnClickListener onClickListener, OnTouchListener onTouchListener) {
		mButtonExtraFunctionLayout.removeAllViews();
		mFunctionButtonArray.clear();
		mButtonLogoLayout.setVisibility(View.GONE);		

		for (String tab : list) {
			if (tab != null) {
				Button symbols = creatSymbolsButton(tab, onClickListener, onTouchListener);
				mButtonExtraFunctionLayout.addView(symbols);
				mFunctionButtonArray.add(symbols);
			}
		}
		
		return mFunctionButtonArray;
	}

	public boolean isFunctionButtonHighlighted() {
		return mHighlightEnable;
	}
	
	/**
	 * Deselects every view in the row, then turns off highlighting and D-pad motion mode.
	 */
	public void clearFunctionButtonArrayState() {
		for (View v : mFunctionButtonArray) {
			if (v.isSelected()) {
				v.setSelected(false);
			}
		}
		
		mHighlightEnable = false;
        	IMECommonOperator.setKeyDpadMotion(false);
	}
	
	/**
	 * Clearing first leaves exactly one selected view, the one at index.
	 */
	public void setExtraFunctionButtonPressed(int index) {
		clearFunctionButtonArrayState();
		mHighlightEnable = true;
		mHighlightIndex = index;
		mFunctionButtonArray.get(mHighlightIndex).setSelected(true);
	}
	
	/**
	 * Handles a D-pad or enter key for the function row and returns true when the key is consumed.
	 * Nothing is consumed while the bar is hidden. Key-up is consumed only while highlighting is
	 * on, and every other key-up is passed on.
	 */
	@SuppressLint("NewApi")
	public boolean operatorExtraFunctionButton(int keyCode, boolean keyupEvent, int highlight) {
		iqlog.i(TAG, "highlightExtraFunctionButton()");

		if (!isShown()) {
			return false;
		} else if (keyupEvent && mHighlightEnable) {
			return true;
		}		

		// On key-down, the start moves from highlight to the first shown button. A still-selected
		// button at or after the start then wins, and every button from the start onward is
		// deselected. Example: with highlight 1, button 1 hidden, button 2 shown and button 3
		// selected, the start ends at 3.
		if (!keyupEvent) {
			mHighlightIndex = highlight;
			for (int i = mHighlightIndex; i < mFunctionButtonArray.size(); i++) {
				if (mFunctionButtonArray.get(i).isShown()) {
					mHighlightIndex = i;
					break;
				}
			}
			
			for (int i = mHighlightIndex; i < mFunctionButtonArray.size(); i++) {
				if (mFunctionButtonArray.get(i).isSelected()) {
					mHighlightIndex = i;
				}
				mFunctionButtonArray.get(i).setSelected(false);
			}
	        
			// Any candidate content turns highlighting off and leaves the key unhandled.
			if (mCandidates.getContentSize() > 0) {
				mHighlightEnable = false;
				return false;
			}
		} else {
			return false;
		}
		
		// candidate index to highlight next; mHighlightIndex itself is kept as fallback
		int i = mHighlightIndex;
		switch(keyCode) {
		// With a non-empty row, the first UP turns highlighting on and selects the start button. A
		// second UP while highlighting is on, or any UP on an empty row, turns it off and passes
		// the key on.
		case KeyEvent.KEYCODE_DPAD_UP:
			if (mFunctionButtonArray.size() == 0 || mHighlightEnable) {				
				mHighlightEnable = false;
				return false;
			} else if (IMEController.getInputViewContainer().isShown() || !mHighlightEnable) {
				mHighlightEnable = true;
			} else {
				mHighlightEnable = false;
				IMEServiceInfo.getService().hideWindow();
				return false;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			mHighlightEnable = false;
			return false;
		// LEFT and RIGHT act only while highlighting is on, and they stop at the ends. RIGHT on
		// the last index leaves i unchanged, so that button is simply selected again.
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (!mHighlightEnable)
				return false;
			
			if (mHighlightIndex > 0) {
				i--;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (!mHighlightEnable)
				return false;
			
			if (mHighlightIndex < mFunctionButtonArray.size() - 1) {
				i++;
			}
			break;
		// Enter clicks the highlighted button and consumes the key. For the settings button, the
		// selection is removed and highlighting ends right after the click.
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if (!mHighlightEnable)
				return false;
			
			mFunctionButtonArray.get(mHighlightIndex).setSelected(true);
			mFunctionButtonArray.get(mHighlightIndex).performClick();
			
			if (mFunctionButtonArray.get(mHighlightIndex) == mButtonImeSettings) {
				mFunctionButtonArray.get(mHighlightIndex).setSelected(false);				
				mHighlightEnable = false;	
			}
			return true;
		default:
			// Any other key ends highlighting and passes through.
			mHighlightEnable = false;
			return false;
		}

		// Walks in the pressed direction past hidden buttons and selects the first shown one. UP
		// has no direction, so it looks at its start button alone.
		while (i >= 0 && i < mFunctionButtonArray.size()) {

			if (mFunctionButtonArray.get(i).isShown()) {
				mFunctionButtonArray.get(i).setSelected(true);
				return true;
			}
			
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				i--;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				i++;
			} else {
				break;
			}
		}
	        
		// If the walk runs off either end, the start button is selected again when it is shown.
		// Example: RIGHT from index 2 of 4 with index 3 hidden steps to 4, leaves the loop, and
		// reselects index 2.
		if (mFunctionButtonArray.get(mHighlightIndex).isShown()) {
			mFunctionButtonArray.get(mHighlightIndex).setSelected(true);
		}
		return true;
	}
	
	@Override
	public void requestLayout() {
		
		iqlog.i(TAG, "requestLayout()");
		  		
		if (mCandidates != null) {
			final int availableWidth = device.widthPixels;
			iqlog.i(TAG, "availableWidth:" + availableWidth);

			mCurrentIme = GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].getIMEID();
			
	        final int neededWidth = mCandidates.computeHorizontalScrollRange();
	        final int x = mCandidates.getmScrollX();
	        iqlog.i(TAG, "availableWidth:" + availableWidth + " neededWidth:" + neededWidth + " x:" + x);

	        boolean rightVisible = false;
	        boolean leftVisible = false;

	        // For IMEs with reversed candidates the arrows swap roles. Example: width 1080, scroll
	        // range 2000 and x 0 give left visible and right hidden when reversed, and the
	        // opposite otherwise.
	        if (IMEController.needReverseCandidateOnThisIME()) {
	        	rightVisible = x > 0;
	        	leftVisible = x + availableWidth < neededWidth;
	        } else {
	        	leftVisible = x > 0;
	        	rightVisible = x + availableWidth < neededWidth && !mCandidates.FirstCandidateIsLastSegguest();	        	
	        	// While the grid is open the right layout stays visible even when no further
	        	// scrolling is possible.
	        	if (CommonConfig.SUPPORT_2D_CANDIDATE_TEXT && mShow2DCandidateTextState) {
	        		rightVisible = true;
	        	}
	        }
			
	        // No candidates means the bar shows the logo and the function row instead; this one
	        // flag drives the logo, the function row and the closing of the grid below.
	        final boolean logoVisible = mCandidates.getContentSize() == 0;
	        
			if (mButtonLeftLayout != null) {
				if (mCandidates.getContentSize() == 0) {
					mButtonLeftLayout.setVisibility(View.GONE);	
				} else {
					mButtonLeftLayout.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
				}
				if(mDividerLeft != null)
				{
					mDividerLeft.setBackgroundColor(Color.BLACK);
					mDividerLeft.setVisibility(View.GONE);
				}
			}
			
			if (mButtonRightLayout != null) {
				mButtonRightLayout.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
				// The close-idiom button shows only for these three IME ids, only when the right
				// layout is visible and only when the composing text is empty.
				if (rightVisible && (mCurrentIme.equals("ZhuYin") || mCurrentIme.equals("ChangJie") || mCurrentIme.equals("PinYin"))) {
					if (IMECommonOperator.getComposing().length() == 0) 
						mButtonCloseIdiom.setVisibility(View.VISIBLE);
					else
						mButtonCloseIdiom.setVisibility(View.GONE);
				} else {
					mButtonCloseIdiom.setVisibility(View.GONE);
				}
				
				if(mDividerRight != null)
				{
					mDividerRight.setBackgroundColor(Color.BLACK);
					mDividerRight.setVisibility(View.GONE);
				}
			}
			
			// The logo is left untouched while the multi-symbol view is shown, so the hiding done
			// by toggleSymbols holds.
			if(mButtonLogoLayout != null && IMEController.isMultiSymbolShow() ==false)
				mButtonLogoLayout.setVisibility(logoVisible ? View.VISIBLE : View.GONE);
			setDictionaryButtonShown(false);
			
			// The single-word button is hidden whenever the left arrow shows.
			boolean oneWordVisible = IMEController.ButtonTransViewState(mButtonTransLayout, mButtonTrans);
			if(mButtonTransLayout != null) {
				mButtonTransLayout.setVisibility((oneWordVisible && !leftVisible) ? View.VISIBLE : View.GONE);
			}
			
			if (mGridViewCandidateTextLayout != null) {
				// An empty candidate list closes any open grid.
				if (logoVisible) {
					close2DCandidateView();
				}
			}
						
			// Exactly one of the 2D button and the right arrow shows, chosen by the config flag.
			if (CommonConfig.SUPPORT_2D_CANDIDATE_TEXT) {
				mButton2DCandidate.setBackgroundResource(R.xml.iqqi_candidate_directionl_background);
				mButton2DCandidate.setVisibility(View.VISIBLE);
				mButtonRight.setVisibility(View.GONE);
			} else {
				mButton2DCandidate.setVisibility(View.GONE);
				mButtonRight.setVisibility(View.VISIBLE);
			}
					
			if (mButtonFunctionParentLayout != null) {
				mButtonFunctionParentLayout.setVisibility(logoVisible ? View.VISIBLE : View.GONE);
			}			
			
			// A null service counts as the input view being shown. In that case the function row
			// is rebuilt on every layout with no candidates. With the input view hidden and
			// hardware keyboard support on, only the settings button can remain.
			if (IMEServiceInfo.getService() == null || IMEServiceInfo.getService().isInputViewShown()) {
				if (mButtonFunctionParentLayout != null && logoVisible && !IMEController.isMultiSymbolShow()) {
					updateFunctionButton();
					showTradSimpButton();
					showHandwritingButton();
					show2ImeToggleButton();
					showSymbolButton();
					showHackathonButton();
				}
			} else if (CommonConfig.SUPPORT_HARD_KEYBOARD) {
				showHWFunctionButton();
			}
			
			// The skin background is applied only with a live service whose input view is shown.
			if (IMEServiceInfo.getService() != null && IMEServiceInfo.getService().isInputViewShown()) {
				final SkinController sc = new SkinController(mContext);
				if (sc != null) {
					sc.setCurrentCandidateViewContainerBackground(this);
				}
			}
		}
		// These run even before initViews; each sizing and theming step checks its views for null.
		resetCandidateViewHeight();
		setTheme();		
		super.requestLayout();
	}
	
		
	/**
	 * The grid background follows the skin style: a special background image, a user color, or
	 * else the normal resource.
	 */
	private void change2DCandidateBackaground()
	{
		if (CommonConfig.SkinStyle.valueType(CommonConfig.SkinStyle
				.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE)) == CommonConfig.SkinStyle.SPECIAL_BACKGROUND) {
			mGridViewCandidateTextLayout.setBackgroundDrawable(SkinResource.getSpecialBackaground(4));
		} else if (CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.USER_COLOR) {
			mGridViewCandidateTextLayout.setBackgroundColor(SkinResource.getColorBackaground());
		} else {
			mGridViewCandidateTextLayout.setBackgroundResource(SkinResource.getNomalBackaground());
		}	
	}
	
	
	/**
	 * Reads the "<package>_preferences" file. The button shows only when the current editor's
	 * package is in the chat list. With no service or editor info, its visibility is left
	 * unchanged.
	 */
	public void showHackathonButton() {
		mContext.getSharedPreferences(mContext.getPackageName() + "_preferences",
				Context.MODE_PRIVATE);
		SharedPreferences pref = 
				mContext.getSharedPreferences(mContext
				.getPackageName() + "_preferences", Context.MODE_PRIVATE);
		boolean hackathon = pref.getBoolean(mContext.getString(R.string.com_dalviria_iqqijni_key_key_hackathon), false);

		// Everything below needs the preference on. With it off, the button is hidden.
		if(hackathon && mButtonHackathon!=null){
			String[] chatPackage = mContext.getResources().getStringArray(R.array.iqqi_hackathon_chat_packagename);
			String currentPackage;
			boolean flag=false;
			if(IMEServiceInfo.getService()!=null && IMEServiceInfo.getService().getCurrentInputEditorInfo()!=null){
				currentPackage = IMEServiceInfo.getService().getCurrentInputEditorInfo().packageName;
				for(int i=0;i<chatPackage.length;i++){
					if(currentPackage.equals(chatPackage[i])){
						flag = true;
					}
				}
				if(flag){
					mButtonHackathon.setVisibility(View.VISIBLE);
				}else{
					mButtonHackathon.setVisibility(View.GONE);
				}
			}

			SharedPreferences settingpref = 
					mContext.getSharedPreferences(mContext
							.getPackageName() + "_preferences", Context.MODE_PRIVATE);
			// An unset first-use value counts as "0", which selects the first-use icon.
			String hackathonFirstUse =  settingpref.getString(mContext.getResources().getString(R.string.iqqi_hackathon_the_first), "0");
			
			if(hackathonFirstUse.equals("0")){
				mButtonHackathon.setImageResource(R.drawable.iqqi_btn_hackathon_candidateview_first);
			}else{
				mButtonHackathon.setImageResource(R.drawable.iqqi_btn_hackathon_candidateview_icon);
			}
		}else if(!hackathon && mButtonHackathon!=null){
			mButtonHackathon.setVisibility(View.GONE);
		}		
	}
	public void setHackathonButtonGone(){
	}
	private void showFabulazButton() {
		SharedPreferences pref = 
				mContext.getSharedPreferences(IMEServiceInfo.getService()
				.getPackageName() + "_preferences", Context.MODE_PRIVATE);
		boolean fabulaz = pref.getBoolean(mContext.getString(R.string.com_dalviria_iqqijni_key_key_fabulaz), false);
		if (fabulaz) {
			mButtonFabulaz.setVisibility(View.VISIBLE);			
		} else {
			mButtonFabulaz.setVisibility(View.GONE);
		}
	}
	
	/**
	 * One listener serves every bar button and branches on view identity.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {	
		@Override
		public void onClick(View v) 
		{
			// The arrows scroll the candidates, with directions swapped for reversed IMEs.
			// Scrolling forward also shows the left layout at once, ahead of the next
			// requestLayout.
			if (v == mButtonRight)
			{
				if (IMEController.needReverseCandidateOnThisIME()) {
					mCandidates.scrollPrev();
				} else {
					mCandidates.scrollNext();
					mButtonLeftLayout.setVisibility(View.VISIBLE);
				}
			} 

			else if (v == mButtonLeft) {
				if (IMEController.needReverseCandidateOnThisIME()) {
					mCandidates.scrollNext();
					mButtonLeftLayout.setVisibility(View.VISIBLE);
				} else {
					mCandidates.scrollPrev();
				}
			}
		
			else if(v == mButtonTrans)
			{
				IMEController.ButtonTransEvent(mButtonTransLayout, mButtonTrans);
        		// An open grid is refilled from the candidate view's current suggestions.
        		if (CommonConfig.SUPPORT_2D_CANDIDATE_TEXT && mShow2DCandidateTextState)
        			refreshGridView();
			}
			if(v== mButton2DCandidate)
			{
		        // Opening the grid hides the keyboard view and makes the strip INVISIBLE, so it
		        // keeps its space. Closing restores both and runs a layout pass.
		        if ( !mShow2DCandidateTextState) {
		        	IMEController.getInputViewContainer().setVisibility(View.GONE);
		        	mCandidates.setVisibility(View.INVISIBLE);
		        	show2DCandidateText();		
		        } else {
		        	close2DCandidateView();
		        	requestLayout();
		        }
			}
			if(v == mButtonCloseIdiom) {
				mCandidates.clearCandidateView();
			}
			if (v== mButtonInsertCode) {
				close2DCandidateView();
				// Insert-code closes the grid, then sends a TAB key-down with a null event to the
				// current IME.
				GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].onKeyDown(KeyEvent.KEYCODE_TAB, null);
			}
			if(v == mButtonLogo)
			{
				DialogController.OpenIQQIInputMethodService( );
			}
			if(v == mIconHousing)
			{
				DragListViewController dragListViewController 
				= DragListViewController.getDragListViewController(mContext);
				if(dragListViewController.isShow() )
				{
					DragListViewController.close();
					closeHousing();
				}
				else
				{	
					dragListViewController.show(true);
					mIconHousing.setImageResource(R.drawable.iqqi_btn_candidateview_housing_close);
				}		
			}	
		}	
	};
	
	/**
	 * Called by the grid adapter when it finishes. The grid is rebuilt only when check is true and
	 * there is still at least one suggestion and some composing text; in every other case it is
	 * closed.
	 */
	private CandidateTextAdapter.OnFinishListener mFinishListener= new CandidateTextAdapter.OnFinishListener(){

		@Override
		public void finish(boolean check) {
			if(check && checkRefresh()){
				show2DCandidateText();		
	        }
	        else
	        {
	        	close2DCandidateView();
	        } 
		}};
	
	/**
	 * Sizes bar parts from the candidate height; side buttons get 0.8 of it as width, so a height
	 * of 120 gives 96. The function scroll row takes the screen width minus one button width while
	 * the logo shows, or the full width while the multi-symbol view is shown. Its width is set
	 * only when its height differs from the candidate height.
	 */
	private void resetCandidateViewHeight()
	{
		final double candidateHeight = CommonConfig.CANDIDATE_HEIGHT;
		final int width = (int) (candidateHeight * BUTTON_WIDTH_PARA);
		final int height = (int)candidateHeight;
		HorizontalScrollView horizontalScrollView = 
				(HorizontalScrollView) findViewById(R.id.service_candidate_extra_function_parent);
		if (horizontalScrollView != null && 
				horizontalScrollView.getLayoutParams().height != height) {
			horizontalScrollView.getLayoutParams().width = 
					mContext.getResources().getDisplayMetrics().widthPixels
					- (IMEController.isMultiSymbolShow() ? 0 : 
						((mButtonLogoLayout != null && mButtonLogoLayout.getVisibility() == View.VISIBLE) ? width : 0));
		}
		
		if(mCandidates!=null && mCandidates.getLayoutParams().height != height)
		{	
			mCandidates.getLayoutParams().height = height;
		}
		if(mButtonLogo!=null){
			mButtonLogo.getLayoutParams().width =  width;
		}
		if(mButtonCloseIdiom != null)
			mButtonCloseIdiom.getLayoutParams().width = width;
			
		if(mButtonLeft!=null){
			mButtonLeft.getLayoutParams().width =  width;
			mButtonLeft.getLayoutParams().height = height;
		}
		
		if(mButtonRight!=null)
		{
			mButtonRight.getLayoutParams().width =  width;
			mButtonRight.getLayoutParams().height = height;
		}
		
		if(mButtonTrans!=null)
				mButtonTrans.getLayoutParams().width = width;

		if(CommonConfig.SUPPORT_2D_CANDIDATE_TEXT)
		{
			if(mButton2DCandidate != null)
				{
					mButton2DCandidate.getLayoutParams().width = width;
					mButton2DCandidate.getLayoutParams().height = (int)candidateHeight;
				}
		}
		
		// Insert-code width is updated only while that button is shown.
		if(mButtonInsertCode != null && mButtonInsertCode.getVisibility() == View.VISIBLE)
			mButtonInsertCode.getLayoutParams().width = width;
		
		if(mIconHousing!=null)
		{
			mIconHousing.getLayoutParams().width = width;
			mIconHousing.getLayoutParams().height = height;
		}
	}

	/**
	 * For the skin style tested first, the logo is hidden and the arrows, dividers, 2D button,
	 * close button and trans button get that style's images and backgrounds. Dividers there are 2
	 * dp wide, which is 6 px at a density of 3.0. Other styles only reset the close icon and the
	 * trans background.
	 */
	private void setTheme() {
		if ( CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.XIAOMI) {
			if (mButtonLogoLayout != null)
				mButtonLogoLayout.setVisibility(View.GONE);
			if (mButtonLeft != null) {
				((ImageButton)mButtonLeft).setImageResource(R.drawable.iqqi_btn_left_xiaomi);
				((ImageButton)mButtonLeft).setBackgroundResource(R.xml.iqqi_candidate_button_background_xiaomi);
			}
			if (mButtonRight != null) {
				((ImageButton)mButtonRight).setImageResource(R.drawable.iqqi_btn_right_xiaomi);
				((ImageButton)mButtonRight).setBackgroundResource(R.xml.iqqi_candidate_button_background_xiaomi);
			}
			if (mDividerLeft != null) {
				mDividerLeft.setBackgroundResource(R.drawable.iqqi_candidate_bar_divider_xiaomi);
				mDividerLeft.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
				mDividerLeft.setVisibility(View.VISIBLE);
			}
			if (mDividerRight != null) {
				mDividerRight.setBackgroundResource(R.drawable.iqqi_candidate_bar_divider_xiaomi);
				mDividerRight.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
				mDividerRight.setVisibility(View.VISIBLE);
			}
			if ( CommonConfig.SUPPORT_2D_CANDIDATE_TEXT && mButton2DCandidate != null) {
				mButton2DCandidate.setBackgroundResource(R.xml.iqqi_candidate_button_background_xiaomi);
			}
			if ( mButtonCloseIdiom != null) {
				((ImageButton)mButtonCloseIdiom).setImageResource(R.drawable.iqqi_icon_candidate_close_white);
				((ImageButton)mButtonCloseIdiom).setBackgroundResource(R.xml.iqqi_candidate_button_background_xiaomi);
				if (mDividerCloseIdiom != null) {
					// The close divider follows the close button's visibility, which requestLayout
					// sets before it calls setTheme.
					if (mButtonCloseIdiom.getVisibility() == View.VISIBLE) {
						mDividerCloseIdiom.setBackgroundResource(R.drawable.iqqi_candidate_bar_divider_xiaomi);					
						mDividerCloseIdiom.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
						mDividerCloseIdiom.setVisibility(View.VISIBLE);
					} else {
						mDividerCloseIdiom.setVisibility(View.GONE);
					}
				}					
			}
			if(mButtonTrans != null) {
				mButtonTrans.setBackgroundResource(R.xml.iqqi_candidate_button_background_xiaomi);
			}
		} else {
			if (mButtonCloseIdiom != null && mButtonCloseIdiom.getVisibility() == View.VISIBLE) {
				((ImageButton)mButtonCloseIdiom).setImageResource(R.drawable.iqqi_icon_candidate_close);
				if (mDividerCloseIdiom != null) 
					mDividerCloseIdiom.setVisibility(View.GONE);
			}
			
			if(mButtonTrans != null) {
				mButtonTrans.setBackgroundResource(R.xml.iqqi_candidate_directionl_background);
			}
		}	
	}

	
	@Override
	public void switchDicButton(){
		iqlog.i(TAG, "switchDicButton()");
	}
	
	private void settoGeneralDic(boolean shownToast) {
		iqlog.i(TAG, "settoGeneralDic()");
		iqqijni.IQ_SwitchToCustomDB_SC(mCandidates.getCurrentImeNumber(), "Default");
		
		if (mButtonGeneralDic != null) {
			mButtonGeneralDic.setSelected(true);
			mButtonProgramDic.setSelected(false);
			
			mButtonGeneralDic.setBackgroundResource(R.drawable.iqqi_btn_dic_highlight_pressed);
			mButtonProgramDic.setBackgroundColor(Color.TRANSPARENT);
		}
		
		if (shownToast) {
			Toast toast = Toast.makeText(mContext, R.string.com_dalviria_iqqijni_general_dictionary_toast, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	private void settoProgramDic(boolean shownToast) {
		iqlog.i(TAG, "settoProgramDic()");
		iqqijni.IQ_SwitchToCustomDB_SC(mCandidates.getCurrentImeNumber(), "Life");

		if (mButtonProgramDic != null) {
			mButtonProgramDic.setSelected(true);
			mButtonGeneralDic.setSelected(false);
			
			mButtonProgramDic.setBackgroundResource(R.drawable.iqqi_btn_dic_highlight_pressed);
			mButtonGeneralDic.setBackgroundColor(Color.TRANSPARENT);
		}
		
		if (shownToast) {
			Toast toast = Toast.makeText(mContext, R.string.com_dalviria_iqqijni_program_dictionary_toast, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	
	/**
	 * Both callers pass false, so the dictionary row is kept hidden.
	 */
	private void setDictionaryButtonShown(boolean shown) {
		iqlog.i(TAG, "setDictionaryButtonShown()");

		if (mButtonSwitchDicLayout != null)
			mButtonSwitchDicLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	/**
	 * Wraps each suggestion in a map under "ItemText", the same key given as the from array to the
	 * adapter in show2DCandidateText; an empty list gives an empty result.
	 */
	private ArrayList<HashMap<String, Object>> get2DCandidateTextItem(List <CharSequence> suggestions)
	{
		  ArrayList<HashMap<String, Object>> Item = new ArrayList<HashMap<String,Object>>();

		  for (CharSequence str:suggestions)
		  {
			  HashMap<String, Object> map = new HashMap <String, Object>();
			  map.put("ItemText", str.toString());
			  Item.add(map);
		  }
		 
		  return Item;
	}

	/**
	 * The grid may be reopened only with at least one suggestion and non-empty composing text.
	 */
	private boolean checkRefresh(){
		List <CharSequence> suggestions = mCandidates.getSuggestions();
		return suggestions.size() > 0 && IMECommonOperator.getComposing().length() != 0;
	}
	
	/**
	 * Pushes the candidate view's current suggestions into the adapter, both raw and as item maps,
	 * then redraws the grid.
	 */
	private void refreshGridView(){
		iqlog.i(TAG, "refresh");
		List <CharSequence> suggestions = mCandidates.getSuggestions();
		mCandidateTextAdapter.setSuggestions(suggestions);
		mCandidateTextAdapter.resetTextList(get2DCandidateTextItem(suggestions));
		mCandidateTextAdapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing unless the 2D config flag is on. It restores the down-arrow icon for the skin,
	 * shows the strip and the keyboard view, hides the grid, detaches and releases the adapter,
	 * and resets the state flag. Each view step checks for null first, so it can run with the grid
	 * already closed.
	 */
	public void close2DCandidateView() {
		if ( CommonConfig.SUPPORT_2D_CANDIDATE_TEXT) {
			
			if(mButton2DCandidate!=null)
			{
				if ( CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.XIAOMI) {
					((ImageButton)mButton2DCandidate).setImageResource(R.drawable.iqqi_btn_down_xiaomi);				
				}else if (SkinResource.isCandidateIconWhite()) {
					((ImageButton)mButton2DCandidate).setImageResource(R.drawable.iqqi_icon_candidate_direction_down);
				}else{
					((ImageButton)mButton2DCandidate).setImageResource(R.drawable.iqqi_icon_dialog_direction_keyboard_down);
				}
			}
			
			if(mCandidates!=null)
				mCandidates.setVisibility(View.VISIBLE);
			if(mGridViewCandidateTextLayout!=null)
				mGridViewCandidateTextLayout.setVisibility(View.GONE);
			if(IMEController.getInputViewContainer()!=null)
				IMEController.getInputViewContainer().setVisibility(View.VISIBLE);
			if(mGridViewCandidateText!=null)
				mGridViewCandidateText.setAdapter(null);
			if(mCandidateTextAdapter!=null) {
				mCandidateTextAdapter.clean();
				mCandidateTextAdapter=null;
			}

			
			mShow2DCandidateTextState = false;
			if(mButtonInsertCode!=null)
				mButtonInsertCode.setVisibility(View.GONE);
		}
	}

	/**
	 * Swaps in the up-arrow icon, builds a new adapter from the current suggestions, and shows the
	 * grid sized to one key height.
	 */
	private void show2DCandidateText() {
		iqlog.i(TAG, "show2DCandidateText");
		
		change2DCandidateBackaground();
	
		if(mButton2DCandidate!=null)
		{
			if ( CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.XIAOMI) {
				((ImageButton)mButton2DCandidate).setImageResource(R.drawable.iqqi_btn_up_xiaomi);
			}else if (SkinResource.isCandidateIconWhite()) {
				((ImageButton)mButton2DCandidate).setImageResource(R.drawable.iqqi_icon_candidate_direction_up);
			}else{
				((ImageButton)mButton2DCandidate).setImageResource(R.drawable.iqqi_icon_dialog_direction_keyboard_up);
			}				
		}
		
		// mCurrentIme holds the value from the last requestLayout or showSymbolButton call.
		if ( mCurrentIme.equals("ZhuYin")) {
			mButtonInsertCode.setVisibility(View.VISIBLE);
			IMEController.ButtonTransViewState(mButtonTransLayout, mButtonTrans);
		}
		mButtonCloseIdiom.setVisibility(View.GONE);
		
		List <CharSequence> suggestions = mCandidates.getSuggestions();
		SettingProvider setting = SettingProvider.getInstance(mContext);
		final CustomKeyboardHeight keyboardHeight = new CustomKeyboardHeight(mContext,
		        setting.getHashMap(), false);
		LinearLayout.LayoutParams GridViewLayoutParams = (LinearLayout.LayoutParams)mGridViewCandidateText.getLayoutParams();
		// Grid height is one key height from the saved keyboard settings.
		GridViewLayoutParams.height = keyboardHeight.getKeyHeight();
		mGridViewCandidateText.setLayoutParams(GridViewLayoutParams);
		
		
		mCandidateTextAdapter = 
	    	new CandidateTextAdapter(mContext, 
				  get2DCandidateTextItem(suggestions),		
				  R.layout.com_dalviria_iqqijni_dialog_2d_candidate_view_grid_item,				
				  new String[] {"ItemText"},
				  new int[]{R.id.com_dalviria_iqqijbi_dialog_2d_candidate_view_textview});
		mCandidateTextAdapter.setSuggestions(suggestions);
		mCandidateTextAdapter.setFinishListener(mFinishListener);

		mCandidateTextAdapter.setTextColor(SkinResource.getTextColor());
		mCandidateTextAdapter.setBackground(SkinResource.getKeyBackgroundResource());
		mGridViewCandidateText.setAdapter(mCandidateTextAdapter);
		
		// Columns are a quarter of the width in landscape and a third in portrait; a 1080 px
		// portrait screen gives 360 px columns.
		if (device.widthPixels > device.heightPixels) {
			mGridViewCandidateText.setColumnWidth((int)(device.widthPixels / 4.0));
		} else {
			mGridViewCandidateText.setColumnWidth((int)(device.widthPixels / 3.0));
		}
		mGridViewCandidateText.setFocusable(true);
		
		// Each append to the candidate view refills the grid.
		mCandidates.setOnAppendFinishListener(new BaseCandidateView.OnAppendFinishListener() {
			@Override
			public void refresh() {
				refreshGridView();
			}
		});		
		
		mGridViewCandidateTextLayout.setVisibility(View.VISIBLE);
		
        // Set last, after the grid is visible.
        mShow2DCandidateTextState = true;
	}

	public void closeHousing(){
		if(mIconHousing!=null)
			mIconHousing.setImageResource(R.drawable.iqqi_btn_candidateview_housing_open);
	}

	private void showTradSimpButton() {
		iqlog.i(TAG, "showTradSimpButton");
	}
	
	private void showSymbolButton() {
		mCurrentIme = GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].getIMEID();
		// The symbol tab is hidden for ZhuYin only while the input view is shown; a null service
		// counts as shown, as in requestLayout. Otherwise it shows when its saved check is on.
		if (mCurrentIme.equals("ZhuYin") && (IMEServiceInfo.getService() == null || IMEServiceInfo.getService().isInputViewShown())) {
			mButtonSymbolTab.setVisibility(View.GONE);
		} else if (((FunctionButtonData.FunctionItemInfo) mButtonSymbolTab.getTag()).check) {
			mButtonSymbolTab.setVisibility(View.VISIBLE);
		}
	}
	
	private void showHandwritingButton() {
		
	}
	private void show2ImeToggleButton() {	
	}
	
	/**
	 * Returns the field itself, which holds either function buttons or symbol buttons.
	 */
	public ArrayList<View> getFunctionButtons() {
		return mFunctionButtonArray;
	}
	
	/**
	 * Used with no on-screen keyboard. Every function button is hidden except settings, which
	 * shows only when there are no candidates.
	 */
	private void showHWFunctionButton() {
		if (mFunctionButtonArray != null) {
			for (View btn:mFunctionButtonArray) {
				if (btn == mButtonImeSettings) {
					btn.setVisibility(mCandidates.getContentSize() == 0 ? View.VISIBLE : View.GONE);
				} else {
					btn.setVisibility(View.GONE);
				}
			}
		}
	} 
	
	public ImageButton getButtonClipboard() {
		return mButtonClipboard;
	}

	/**
	 * Resets the index to the first button without touching selection or D-pad motion, unlike
	 * clearFunctionButtonArrayState.
	 */
	public void clearHighLight(){
		mHighlightIndex = 0;
		mHighlightEnable = false;
	}
}
