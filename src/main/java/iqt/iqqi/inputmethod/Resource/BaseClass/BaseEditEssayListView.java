/*
 * Builds the phrase list panel shown inside the input method. It inflates a layout and fills a
 * ListView through the inner adapter from one of three row lists: user, default and Hackathon. A
 * tapped row's text is committed to the current input connection. The owner configures it through
 * the setters and then calls setEssayDataToListItem, whose initLayout reads those fields to size
 * the list and wire its listeners. The tab buttons swap the adapter's data, resize the list and
 * save the chosen list to shared preferences. Hardware-keyboard flags add a D-pad-driven row
 * highlight.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.CustomCandidateTextSize;
import iqt.iqqi.inputmethod.Resource.CustomKeyboardHeight;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseEditEssayListView {
    
    /**
     * Item visibility modes: FULL shows each row's edit button, while NO_EDIT_BTN hides it,
     * collapses its width to zero and also makes initLayout hide the tab bar.
     */
    public static final int ITEM_VIEW_VISIBLE_MODE_FULL = 0;
    public static final int ITEM_VIEW_VISIBLE_MODE_NO_EDIT_BTN = 1;
    private static String TAG = BaseEditEssayListView.class.getSimpleName();
    
    private View mView;
    private Button mDefaultPhrase, mCustomizePhrase, mHackathonPhrase;
    private AlertDialog mPreviewEditEssayDialog;
    private View mKeyboardView;
    private EssayListAdapter mEssayListAdapter;
    private ListView mListView;  
    private ImageView mRootBackaground;
    /**
     * Row index last chosen by key navigation. The Right key uses it to pick the row to edit, and
     * the gamepad buttons use it to pick the text to commit.
     */
    private int mPosition = 0;
    /**
     * Scale factor applied to the candidate text size for row text and focused tab text, and to
     * the configured image-button height; e.g. a 40 px candidate size gives 32 px row text.
     */
    private final double PRAP_DOWNSCALING_TEXT = 0.8;
    /**
     * Index of the highlighted row in highlight mode. The D-pad handling keeps it within 0 to
     * mPhraseItemView.size() minus 1.
     */
    private int mItemIndex = 0;
    private OnFinishListener mFinishListener; 
    /**
     * Map from position to row view, created only when both the hardware keyboard and first-item
     * highlight flags are on. Its being non-null is what turns on highlight tracking in the
     * adapter and in setSelected.
     */
    private HashMap<Integer, View> mPhraseItemView;
    private ArrayList<HashMap<String, Object>> mDefaultPhraseItems;
    private ArrayList<HashMap<String, Object>> mUserPhraseItems;
    private ArrayList<HashMap<String, Object>> mHackathonPhraseItems;
    private int mFocusTextSize, mUnFocusTextSize;
    private int mFocusTextColor, mUnFocusTextColor;
    private Context mContext;
    /**
     * Number of rows the list is sized for. It must be set before setEssayDataToListItem, because
     * initLayout sizes the list from it.
     */
    private int mSHOW_COUNT;
    private Class<?> mEditEssayActivity;
    /**
     * Preference map read for the image-button height and handed to CustomKeyboardHeight. While it
     * is null, setListMaxHeight leaves the list size as it is. The adapter constructor parses a
     * value from it unconditionally, so it must be set before any layout is built.
     */
    private HashMap<String, String> mSetting;
    private boolean mSupportDefaultPhrase;
    /**
     * True while a read-only list (default or Hackathon) is shown. It blocks Right-key editing and
     * decides which list Tab switches to.
     */
    private boolean mIsDefault = false;
    /**
     * Set by a long press in highlight mode and cleared when the preview dialog is dismissed.
     * While it is true, tapping a row commits text without closing the panel.
     */
    private boolean mIsPreviewShow = false;
    private int mItemViewVisibleMode = ITEM_VIEW_VISIBLE_MODE_FULL;
    /**
     * Whether row edit buttons are clickable. It is derived from the visibility mode, but
     * setEditPhraseBtnEnabled can override it afterwards.
     */
    private boolean mEditPhraseBtnEnabled;

    /**
     * Inflates the panel layout once and derives the tab text sizes from the candidate text size:
     * focused tabs use 0.8 of it and unfocused tabs 0.5, so 40 px gives 32 px and 20 px. The list
     * itself is built only when setEssayDataToListItem runs.
     */
    public BaseEditEssayListView(Context context, int ITEM_VIEW_VISIBLE_MODE) {

        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.iqqi_edit_essay_list_view, null);
        mFocusTextSize = (int) (CustomCandidateTextSize.getPixelTextSize() * PRAP_DOWNSCALING_TEXT);
        mUnFocusTextSize = (int) (CustomCandidateTextSize.getPixelTextSize() * 0.5);
        mFocusTextColor = Color.parseColor("#ffffff");
        mUnFocusTextColor = Color.parseColor("#999999");
        setItemViewVisibleMode(ITEM_VIEW_VISIBLE_MODE);
    }
    
    public void setSHOW_COUNT(int Number) {
        mSHOW_COUNT = Number;
    }
    
    public void setSetting(HashMap<String, String> setting) {
        mSetting = setting;
    }
    
    public void setSupportDefaultPhrase(boolean value) {
        mSupportDefaultPhrase = value;
    }
    
    /**
     * Resets the edit-button flag to match the new mode, so any override through
     * setEditPhraseBtnEnabled has to be applied after this call.
     */
    public void setItemViewVisibleMode(int ITEM_VIEW_VISIBLE_MODE) {
        mItemViewVisibleMode = ITEM_VIEW_VISIBLE_MODE;
        mEditPhraseBtnEnabled = (mItemViewVisibleMode != ITEM_VIEW_VISIBLE_MODE_NO_EDIT_BTN);
    }
    
    public void setEditPhraseBtnEnabled(boolean value) {
        mEditPhraseBtnEnabled = value;
    }
    
    /**
     * The view's window token anchors the long-press preview dialog; while this is null,
     * showPreview does nothing.
     */
    public void setKeyBoardView(View V) {
        mKeyboardView = V;
    }
    
    /**
     * Activity class launched to edit a user phrase; while it is null, the edit button and the
     * Right key do nothing.
     */
    public void setEditEssayActivity(Class<?> cls) {
        mEditEssayActivity = cls;       
    }

    public View getEditEssayListView() {
        return mView;
    }

    /**
     * Single-list form: wraps each string in a row map under the ItemName key, keeping order, and
     * builds the layout from the result. For example, ["a", "b"] becomes two rows numbered "1. "
     * and "2. ". The three stored phrase lists are left untouched.
     */
    public void setEssayDataToListItem(ArrayList<String> TextList) {
        ArrayList<HashMap<String, Object>> Item = new ArrayList<HashMap<String, Object>>();
        HashMap<Integer, String> TmpText = new HashMap<Integer, String>();

        for (int i = 0; i < TextList.size(); i++) {
            TmpText.put(i, TextList.get(i));
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemName", TmpText.get(i));
            Item.add(map);
        }
        initLayout(Item);
    }
    
    /**
     * Three-list form: stores all three lists for later tab switching. With Hackathon support it
     * reopens the list saved last, falling back to Hackathon when nothing was saved, and a saved
     * value other than the three names builds no layout. Without that support, only the user list
     * is built and no show method runs.
     */
    public void setEssayDataToListItem(ArrayList<HashMap<String, Object>> DefaultPhraseItems, 
            ArrayList<HashMap<String, Object>> UserPhraseItems, ArrayList<HashMap<String, Object>> HackathonPhraseItems) {
        mDefaultPhraseItems = DefaultPhraseItems;
        mUserPhraseItems = UserPhraseItems;
        mHackathonPhraseItems = HackathonPhraseItems;

        if(CommonConfig.SUPPORT_HACKATHON_ESSAY) {
            // checkPrevious reads the preferences again on each comparison, and the show method
            // that runs writes the same key back.
            if(checkPrevious().equals("Hackathon")) {
                initLayout(mHackathonPhraseItems);
                showHackathonPhrase();
            }else if(checkPrevious().equals("Custom")) {
                initLayout(mUserPhraseItems);
                showCustomizePhrase();
            }else if(checkPrevious().equals("Default")) {
                initLayout(mDefaultPhraseItems);
                showDefaultPhrase();
            }
        }else {    
            initLayout(mUserPhraseItems);
        }
    }

    /**
     * Builds a new adapter for the given rows and wires the ListView, skin background, listeners
     * and tab buttons. Because it runs on every data load, the adapter and listeners are replaced
     * each time. Selection and key listeners are attached only when hardware-keyboard support is
     * configured.
     */
    private void initLayout(ArrayList<HashMap<String, Object>> Item) {
        
        LinearLayout tab = (LinearLayout) mView.findViewById(R.id.iqqi_edit_essay_tab);
        mRootBackaground = (ImageView) mView.findViewById(R.id.iqqi_edit_essay_image_background);
        // The keys and IDs are positional. The adapter reads key 0 as the row text, and view IDs
        // 0, 1 and 2 as the number, name and edit button.
        mEssayListAdapter = new EssayListAdapter(mContext, Item, R.layout.iqqi_edit_essay_list_item, 
                new String[] { "ItemName", "ItemButton"}, new int[] { R.id.iqqi_edit_essay_number, R.id.iqqi_edit_essay_name,R.id.iqqi_edit_essay_edit});
        mListView = (ListView) mView.findViewById(R.id.iqqi_edit_essay_list);
        
        // Skin background: a user colour is applied as a colour value, a user image as a drawable,
        // and any other skin as a resource ID.
        if(CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.USER_COLOR) {
            mRootBackaground.setBackgroundColor(IMECommonOperator.getSkinBackgroundResource());
        }else if(CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.USER_IMAGE) {
            mRootBackaground.setBackgroundDrawable(IMECommonOperator.getSkinSpecialBackgroundResource());
        }else {
            mRootBackaground.setBackgroundResource(IMECommonOperator.getSkinBackgroundResource());
        }
        mListView.setSelector(IMECommonOperator.getSkinKeyBackgroundResource());
        mListView.setAdapter(mEssayListAdapter);
        mListView.setOnItemClickListener(mTextClickListener);
        mListView.setOnItemLongClickListener(mTextLongClickListener);
        mListView.setOnTouchListener(mTouchListener);
        if (CommonConfig.SUPPORT_HARD_KEYBOARD) {
            mListView.setOnItemSelectedListener(mSelectedListener);
            mListView.setOnKeyListener(mKeyListener);
        }
        
        mCustomizePhrase = (Button) mView.findViewById(R.id.iqqi_edit_essay_customize);
        mCustomizePhrase.setOnClickListener(mCustomizePhraseListener);
        mDefaultPhrase = (Button) mView.findViewById(R.id.iqqi_edit_essay_default);
        mDefaultPhrase.setOnClickListener(mDefaultPhraseListener);
        mHackathonPhrase = (Button) mView.findViewById(R.id.iqqi_edit_essay_hackathon);
        mHackathonPhrase.setOnClickListener(mHackathonPhraseListener);

        if(CommonConfig.SUPPORT_TEXT_SHADOW) {
            mCustomizePhrase.setTextAppearance(mContext, R.style.KeyboardViewStyle);
            mDefaultPhrase.setTextAppearance(mContext, R.style.KeyboardViewStyle);
            mHackathonPhrase.setTextAppearance(mContext, R.style.KeyboardViewStyle);
        }
        
        // Tab bar setup. The bar is hidden when neither extra list is supported or edit buttons
        // are hidden. Otherwise the unsupported tab is removed and one tab is styled as focused:
        // Hackathon when it is supported, else Customize. A show method called afterwards restyles
        // the tabs to match the list actually shown.
        if((mSupportDefaultPhrase == false && CommonConfig.SUPPORT_HACKATHON_ESSAY == false) || mItemViewVisibleMode == ITEM_VIEW_VISIBLE_MODE_NO_EDIT_BTN){
            tab.setVisibility(View.GONE);
        }else if(mSupportDefaultPhrase == false && CommonConfig.SUPPORT_HACKATHON_ESSAY == true) {
            mDefaultPhrase.setVisibility(View.GONE);
            cancelFocusButton(mCustomizePhrase);
            focusButton(mHackathonPhrase);   
        }else if(mSupportDefaultPhrase == true && CommonConfig.SUPPORT_HACKATHON_ESSAY == false) {
            mHackathonPhrase.setVisibility(View.GONE);
            cancelFocusButton(mDefaultPhrase);
            focusButton(mCustomizePhrase);   
        }else if(mSupportDefaultPhrase == true && CommonConfig.SUPPORT_HACKATHON_ESSAY == true) {
            cancelFocusButton(mCustomizePhrase);
            cancelFocusButton(mDefaultPhrase);
            focusButton(mHackathonPhrase);   
        }      
        // A fresh map here turns on row highlight tracking. Creating it after the adapter is fine,
        // because rows are recorded only as getView binds them.
        if (CommonConfig.SUPPORT_HARD_KEYBOARD && CommonConfig.FIRST_ITEM_HIGHLIGHT) {  
            mPhraseItemView = new HashMap<Integer, View>();
        }
        // The list is first sized for mSHOW_COUNT rows; the show methods resize it afterwards to
        // fit their own list.
        setListMaxHeight(mSHOW_COUNT);
    }
    
    /**
     * Tapping a row commits the row's visible name text with the cursor placed after it. The panel
     * is then closed through the finish listener, unless a long-press preview is showing.
     */
    private AdapterView.OnItemClickListener mTextClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            InputConnection mIc = IMEServiceInfo.getCurrentInputConnection();
            String listItemText = ((TextView) view.findViewById(R.id.iqqi_edit_essay_name)).getText().toString();
            mIc.commitText(listItemText, 1);
            if(!mIsPreviewShow) mFinishListener.onClick();
        }
    };
    
    /**
     * A long press on a non-empty row shows its text in a preview dialog. In highlight mode it
     * also moves the highlight to the pressed row. Returning false reports the long press as not
     * consumed.
     */
    private AdapterView.OnItemLongClickListener mTextLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            String listItemText = ((TextView) view.findViewById(R.id.iqqi_edit_essay_name)).getText().toString();
            if (listItemText == null || listItemText.length() == 0) {
                // Do nothing;
            } else {
                showPreview(listItemText);
            }
            if (CommonConfig.SUPPORT_HARD_KEYBOARD && CommonConfig.FIRST_ITEM_HIGHLIGHT) { 
                setSelected(false);
                mItemIndex = position;
                setSelected(true);
                mIsPreviewShow = true;
            }
            return false;
        } 
    };
    
    /**
     * Lifting a finger on the list closes the preview, so the preview stays up only while the long
     * press is held. Returning false lets the list keep processing the touch.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    closePreview();
                    break;
            }
            return false;
        }
    };
    
    /**
     * Builds a new untitled dialog on each call, showing the text at the candidate size in sp. Its
     * window is typed as an attached dialog on the keyboard view's token so it can appear above
     * the input method window.
     */
    public void showPreview(String str) {
        if (mKeyboardView != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = mLayoutInflater.inflate(R.layout.iqqi_edit_essay_list_preview, null);
            TextView textView = (TextView) layout.findViewById(R.id.iqqi_pupup_window_text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, CustomCandidateTextSize.getDipTextSize());
            textView.setText(str);
            mPreviewEditEssayDialog = builder.create();
            mPreviewEditEssayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mPreviewEditEssayDialog.setView(layout, 0, 0, 0, 0);
            mPreviewEditEssayDialog.setOnDismissListener(mPreviewDismissListener);
            // Set the Window Type
            Window window = mPreviewEditEssayDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.token = mKeyboardView.getWindowToken();
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            mPreviewEditEssayDialog.show();
        }
    }

    /**
     * Dismissing also fires mPreviewDismissListener, which clears mIsPreviewShow. Nulling the
     * field makes later calls do nothing until a new preview is shown.
     */
    public void closePreview() {
        if (mPreviewEditEssayDialog != null) {
            mPreviewEditEssayDialog.dismiss();
            mPreviewEditEssayDialog = null;
        }
    }
    
    private DialogInterface.OnDismissListener mPreviewDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            mIsPreviewShow = false;
            dialog.dismiss();
        }
    };
    
    /**
     * Records the row that the list reports as selected by key navigation, for the Right key and
     * gamepad commits.
     */
    private AdapterView.OnItemSelectedListener mSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            mPosition = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing
        }
    };
    
    /**
     * On release, Back closes the panel in highlight mode. On press, Right opens the editor and
     * Tab toggles lists when default phrases are supported. Tab returns true to consume the key,
     * and other keys fall through with false so the list still handles them.
     */
    private View.OnKeyListener mKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (CommonConfig.SUPPORT_HARD_KEYBOARD && CommonConfig.FIRST_ITEM_HIGHLIGHT) {
                    // Releasing Back closes the list.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mFinishListener.onClick();
                    }
                }
            }else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Right opens the editor for the selected row, but only on
                // the user list with editing enabled.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && mIsDefault == false && mEditPhraseBtnEnabled == true) {
                    toEditEssayActivity(mPosition);
                }else if (keyCode == KeyEvent.KEYCODE_TAB ){
                    // Tab toggles only between the user and default lists. From the Hackathon list
                    // mIsDefault is true, so Tab goes to the user list.
                    if(mSupportDefaultPhrase == false) {
                        // Do nothing
                    }else if (mIsDefault) {
                        showCustomizePhrase();
                        return true;
                    }else {
                        showDefaultPhrase();
                        return true;
                    } 
                }
                // Highlight mode moves the highlight by hand within the recorded rows and copies
                // the index to mPosition, so Right edits the highlighted row. For example, at
                // index 2 with 3 rows recorded, Down is ignored.
                if(CommonConfig.SUPPORT_HARD_KEYBOARD && CommonConfig.FIRST_ITEM_HIGHLIGHT) {
                    if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if(mItemIndex+1 < mPhraseItemView.size()) {
                            setSelected(false);
                            mItemIndex++;
                            setSelected(true);
                        }
                    }else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if(mItemIndex-1 >= 0){
                            setSelected(false);
                            mItemIndex--;
                            setSelected(true);
                        }
                    }
                    mPosition = mItemIndex;
                }else if (CommonConfig.SUPPORT_PANASONIC_AIR) {
                    if(keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_BUTTON_B || keyCode == KeyEvent.KEYCODE_BUTTON_Y) {
                        InputConnection mIc = IMEServiceInfo.getCurrentInputConnection();
                        mIc.commitText(getItemNameStr(mPosition), 1);
                        if(!mIsPreviewShow) mFinishListener.onClick();
                    }else if(keyCode == KeyEvent.KEYCODE_BUTTON_X) {
                        // Close the Window
                        mFinishListener.onClick();
                        return true;
                    }
                }
            }
            return false;
        }
    };
    
    /**
     * Applies the state to the recorded view of the highlighted row. It does nothing unless
     * highlight mode created the map.
     */
    public void setSelected(boolean state) {
        if (mPhraseItemView != null) {
            mPhraseItemView.get(mItemIndex).setSelected(state);
        }
    }
    
    /**
     * Reads ItemName from the row map of whichever list the adapter currently holds, so it follows
     * tab switches.
     */
    private String getItemNameStr(int position) {
        ListAdapter list = mListView.getAdapter();
        return ((HashMap<String, Object>) list.getItem(position)).get("ItemName").toString();
    }
 
    private View.OnClickListener mCustomizePhraseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showCustomizePhrase();
        }
    };
    
    private View.OnClickListener mDefaultPhraseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDefaultPhrase(); 
        }
    };
    
    private View.OnClickListener mHackathonPhraseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showHackathonPhrase();
        }
    };
    
    /**
     * Shows the user list: restyles the tabs, restores full mode with edit buttons enabled and
     * swaps the adapter data. The list is sized for at least mSHOW_COUNT rows: with a count of 5,
     * three phrases are sized for 5 and eight phrases for 8. The choice is saved so the next load
     * reopens this list.
     */
    public void showCustomizePhrase() {
        mIsDefault = false;
        if(mHackathonPhrase != null) cancelFocusButton(mHackathonPhrase);
        focusButton(mCustomizePhrase);
        cancelFocusButton(mDefaultPhrase);

        setItemViewVisibleMode(ITEM_VIEW_VISIBLE_MODE_FULL);
        setEditPhraseBtnEnabled(true);
        mEssayListAdapter.resetTextList(mUserPhraseItems);
        mEssayListAdapter.notifyDataSetChanged();
        if(mUserPhraseItems.size() < mSHOW_COUNT) {
            setListMaxHeight(mSHOW_COUNT);
        }else {
            setListMaxHeight(mUserPhraseItems.size());
        }
        commitPreviousEssay("Custom");
    }
    
    /**
     * Shows the read-only default list with edit buttons hidden and disabled, sized exactly to its
     * row count, and saves the choice.
     */
    protected void showDefaultPhrase() {
        mIsDefault = true;
        if(mHackathonPhrase != null) cancelFocusButton(mHackathonPhrase);
        cancelFocusButton(mCustomizePhrase);
        focusButton(mDefaultPhrase);

        setItemViewVisibleMode(ITEM_VIEW_VISIBLE_MODE_NO_EDIT_BTN);
        setEditPhraseBtnEnabled(false);
        mEssayListAdapter.resetTextList(mDefaultPhraseItems);
        mEssayListAdapter.notifyDataSetChanged();
        setListMaxHeight(mDefaultPhraseItems.size());    
        commitPreviousEssay("Default");
    }
    
    /**
     * Works as showDefaultPhrase does, for the Hackathon list. mIsDefault is set here too, so
     * Right-key editing stays blocked.
     */
    protected void showHackathonPhrase() {
        mIsDefault = true;
        cancelFocusButton(mCustomizePhrase);
        cancelFocusButton(mDefaultPhrase);
        focusButton(mHackathonPhrase);

        setItemViewVisibleMode(ITEM_VIEW_VISIBLE_MODE_NO_EDIT_BTN);
        setEditPhraseBtnEnabled(false);
        mEssayListAdapter.resetTextList(mHackathonPhraseItems);
        mEssayListAdapter.notifyDataSetChanged();
        setListMaxHeight(mHackathonPhraseItems.size());
        commitPreviousEssay("Hackathon");
    }

    /**
     * Returns the list name last saved under the essay-previous key in the service's package-named
     * preference file, falling back to Hackathon.
     */
    private String checkPrevious() {
        SharedPreferences pref = mContext.getSharedPreferences( IMEServiceInfo.getService().getPackageName() + 
                "_preferences", Context.MODE_PRIVATE);
        return pref.getString(mContext.getResources().getString(R.string.iqqi_essay_previous), "Hackathon");
    }
    
    /**
     * commit writes synchronously, so the saved choice is stored before the method returns.
     */
    private void commitPreviousEssay(String key) {
        SharedPreferences pref = mContext.getSharedPreferences( IMEServiceInfo.getService().getPackageName() + 
                "_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = pref.edit();
        prefEditor.putString(mContext.getResources().getString(R.string.iqqi_essay_previous), key);
        prefEditor.commit();
    }
    
    /**
     * Sets the list height to ListCount rows of the scaled image-button height plus 12 percent,
     * capped at the key height minus 50. For example, a configured height of 50 scales to 40, and
     * 4 rows give 179; with a key height of 200, the cap of 150 wins.
     */
    private void setListMaxHeight(int ListCount) {
        if (mSetting != null) {
            int ListMaxHeight = (int) (getImageButtonHeight() * ListCount * 1.12);
            CustomKeyboardHeight keyboardHeight = new CustomKeyboardHeight(mContext, mSetting, false);
            RelativeLayout.LayoutParams RelativeLayoutParams = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
            if ((keyboardHeight.getKeyHeight() - 50) < ListMaxHeight) {
                RelativeLayoutParams.height = keyboardHeight.getKeyHeight() - 50;
            } else {
                RelativeLayoutParams.height = ListMaxHeight;
            }
            // The background image is resized to match only when both the candidate and keyboard
            // containers exist and are shown and both views exist.
            if (IMEServiceInfo.getCandidateViewContainer() != null && IMEServiceInfo.getCandidateViewContainer().isShown() 
                    && IMEServiceInfo.getKeyboardViewContainer() != null && IMEServiceInfo.getKeyboardViewContainer().isShown()) {
                if (IMEServiceInfo.getCandidateView() != null && IMEServiceInfo.getKeyboardView() != null) {
                    mRootBackaground.getLayoutParams().height = RelativeLayoutParams.height;
                }
            }
            mListView.setLayoutParams(RelativeLayoutParams);
        }
    }
  
    /**
     * Every row gets the same add-word hint; position is not used.
     */
    private String getHintWord(int position) {
        return mContext.getString(R.string.iqqi_edit_essay_tips_addword);
    }

    /**
     * Adapter over a list of row maps that recycles rows through ItemView tags. Sizing state is
     * kept in fields, and each getView reads the outer view mode, edit flag and highlight map.
     */
    class EssayListAdapter extends BaseAdapter {
        private ArrayList<HashMap<String, Object>> mTextList;
        private Context mContext;
        private LayoutInflater mInflater;
        private ItemView itemView;
        private String[] mKeyString;
        private int[] mValueViewID;
        private int mHeight;
        private RelativeLayout.LayoutParams mRelativeLayoutParams;
        /**
         * Edit-button width used to restore the button in full mode after NO_EDIT_BTN sets the
         * width to zero. It stays at 1 until a non-zero layout width is read.
         */
        private int mImageButtonWidth = 1;

        public EssayListAdapter(Context context, ArrayList<HashMap<String, Object>> textlist, int resource, 
                String[] from, int[] to) {  
            mTextList = textlist;
            mContext = context;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mKeyString = from;
            mValueViewID = to;
            mHeight = getImageButtonHeight();
        }
       
        /**
         * Swaps only the data reference, so callers follow it with notifyDataSetChanged. In
         * highlight mode the old list's recorded rows are dropped and the highlight restarts at
         * the first row.
         */
        public void resetTextList(ArrayList<HashMap<String, Object>> textlist) {
            mTextList = textlist;        
            // In highlight mode a new list starts on its first row; the old list's rows are dropped.
            if (mPhraseItemView != null) {
                mPhraseItemView.clear();
                mItemIndex = 0;
                mPosition = 0;
            }
        }
        
        @Override
        public int getCount() {
            return mTextList.size();
        }

        @Override
        public Object getItem(int position) {
            return mTextList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row reuses its holder; only a newly inflated row has its sizes, style and
            // background set, once.
            if (convertView != null) {
                itemView = (ItemView) convertView.getTag();
            } else {

                convertView = mInflater.inflate(R.layout.iqqi_edit_essay_list_item,null);
                itemView = new ItemView();
                itemView.ItemNumber = (TextView) convertView.findViewById(mValueViewID[0]);
                itemView.ItemName = (TextView) convertView.findViewById(mValueViewID[1]);
                itemView.ItemButton = (ImageButton) convertView.findViewById(mValueViewID[2]);
                itemView.ItemRoot = (RelativeLayout) convertView.findViewById(R.id.iqqi_edit_essay_item_root);
                itemView.ItemNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (CustomCandidateTextSize.getPixelTextSize() * PRAP_DOWNSCALING_TEXT));
                itemView.ItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (CustomCandidateTextSize.getPixelTextSize() * PRAP_DOWNSCALING_TEXT));
                
                if(CommonConfig.SUPPORT_TEXT_SHADOW) {
                    itemView.ItemNumber.setTextAppearance(mContext, R.style.KeyboardViewStyle);
                    itemView.ItemName.setTextAppearance(mContext, R.style.KeyboardViewStyle);
                }
                
                mRelativeLayoutParams = (RelativeLayout.LayoutParams) itemView.ItemButton.getLayoutParams();
                mRelativeLayoutParams.height = mHeight;
                itemView.ItemButton.setLayoutParams(mRelativeLayoutParams);
                itemView.ItemRoot.setBackgroundResource(IMECommonOperator.getSkinKeyBackgroundResource());
                convertView.setTag(itemView);
                // The width is taken only from freshly inflated rows with a non-zero width, so a
                // width of 0 written by NO_EDIT_BTN mode is never stored.
                if (mRelativeLayoutParams.width != 0) {
                    mImageButtonWidth = mRelativeLayoutParams.width;
                }
            }
            // Binds the row: the hints always carry the number and the add-word tip, and an empty
            // name clears both texts so only the hints show. For example, a row at position 0 with
            // text shows "1. " followed by that text.
            HashMap<String, Object> item = mTextList.get(position);
            if (item != null) {               
                itemView.ItemNumber.setHint((position + 1) + ". ");
                itemView.ItemName.setHint(getHintWord(position));
                String name = (String) item.get(mKeyString[0]);
                if (name.length() > 0) {
                    itemView.ItemName.setText(name);
                    itemView.ItemNumber.setText((position + 1) + ". ");
                } else {
                    itemView.ItemNumber.setText(null);
                    itemView.ItemName.setText(null);
                }
                // A new listener is made on each bind and captures this position, so a recycled
                // view opens the editor for the row it now shows.
                itemView.ItemButton.setOnClickListener(new ItemButton_Click(position));
                // mRelativeLayoutParams holds the params taken from the last inflated row and is
                // applied to this row's button. INVISIBLE hides the button and the zero width
                // drops its space.
                if(mItemViewVisibleMode == ITEM_VIEW_VISIBLE_MODE_NO_EDIT_BTN){
                    itemView.ItemButton.setVisibility(View.INVISIBLE);
                    mRelativeLayoutParams.width = 0;
                }else{
                    itemView.ItemButton.setVisibility(View.VISIBLE);
                    mRelativeLayoutParams.width = mImageButtonWidth;
                }
                itemView.ItemButton.setEnabled(mEditPhraseBtnEnabled);
                itemView.ItemButton.setLayoutParams(mRelativeLayoutParams);
                // In highlight mode each bound row is recorded by position and marked selected
                // only when it matches the highlighted index, so recycled views do not keep an old
                // highlight.
                if (mPhraseItemView != null) {
                    convertView.setSelected(false);
                    if (position == mItemIndex) {
                        convertView.setSelected(true);
                    }
                    mPhraseItemView.put(position, convertView);
                }
            }            
            return convertView;
        }

        /**
         * Click listener that keeps the position of the row its edit button belongs to.
         */
        class ItemButton_Click implements View.OnClickListener {
            private int position;

            ItemButton_Click(int pos) {
                position = pos;
            }

            @Override
            public void onClick(View v) {
                toEditEssayActivity(position);
            }
        }
    }

    /**
     * Holder stored in each row view's tag so a recycled row skips the findViewById lookups.
     */
    private class ItemView {
        TextView ItemNumber;
        TextView ItemName;
        ImageButton ItemButton;
        RelativeLayout ItemRoot;
    }
    
    /**
     * The finish listener closes the panel after a commit, Back, X or an edit launch, so it has to
     * be set before any of these can happen.
     */
    public void setFinishListener(OnFinishListener listener) {
        mFinishListener = listener;
    }

    public interface OnFinishListener {
        public void onClick();
    }

    /**
     * Launches the edit activity with the row position and its current text, then closes the
     * panel, ends input and hides the input method window. NEW_TASK allows starting an activity
     * from a non-activity context, and CLEAR_TOP clears activities above an existing instance.
     */
    private void toEditEssayActivity(int position) {
        if (mEditEssayActivity != null) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(mContext, mEditEssayActivity);
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putString("text", getItemNameStr(position));
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            mFinishListener.onClick();
            IMEServiceInfo.getService().onFinishInput();
            IMEServiceInfo.getService().hideWindow();
        }
    }
    
    /**
     * Focused tab style: the button is disabled so pressing the active tab again does nothing, and
     * it gets the selected skin with white, larger text.
     */
    private void focusButton(Button btn) {
        btn.setFocusable(true);
        btn.setEnabled(false);
        btn.setBackgroundResource(IMECommonOperator.getSkinButtonSelectedResource());
        btn.setTextColor(mFocusTextColor);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFocusTextSize);
    }
    
    /**
     * Unfocused tab style: the button is re-enabled and gets the normal skin, smaller grey text
     * and the full parent height.
     */
    private void cancelFocusButton(Button btn) {
        btn.setEnabled(true);
        btn.setBackgroundResource(IMECommonOperator.getSkinButtonNomalResource());
        btn.setTextColor(mUnFocusTextColor);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mUnFocusTextSize);
        btn.getLayoutParams().height = FrameLayout.LayoutParams.MATCH_PARENT;
    }
    
    /**
     * Parses the configured image-button height from mSetting and scales it by 0.8, so 50 gives
     * 40. A missing or non-numeric value makes parseInt throw.
     */
    private int getImageButtonHeight() {
        int Height = Integer.parseInt(mSetting.get(mContext.getResources().getString(R.string.iqqi_preference_dialog_imagebutton_height)));
        return (int) (Height * PRAP_DOWNSCALING_TEXT);
    }
    
}
