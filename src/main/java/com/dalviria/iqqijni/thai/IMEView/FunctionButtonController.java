/*
 * Builds the five candidate-bar function buttons (mic, clipboard, symbol, phrase, setting) and
 * routes every button click to an input-method action. Each button uses a string resource id as
 * its view id. That id's text is the key used to load the button's saved check flag and order from
 * FunctionButtonData. init sets each button's visibility from that record, stores the record as
 * the button's tag and sorts the list by order. It also fills an id-to-button map that the click
 * handler later extends with the trad and two-IME toggle buttons.
 */
package com.dalviria.iqqijni.thai.IMEView;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalviria.iqqijni.thai.DialogController;
import com.dalviria.iqqijni.thai.IMEController;
import com.dalviria.iqqijni.thai.R;
import com.dalviria.iqqijni.thai.preference.SettingProvider;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.CustomKeyboardHeight;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 *  Basic Control for  function button item operations
 *
 */
public class FunctionButtonController {
    /**
     * Logged with each message so entries show the simple class name.
     */
    private String TAG = getClass().getSimpleName();
    private Context mContext;
    /**
     * Buttons in display order, sorted ascending by saved order at the end of init.
     */
    private ArrayList<ImageButton> mFunctionButtons = new ArrayList<ImageButton>();
    /**
     * Lookup by view id; filled in init and added to by the trad and two-IME toggle clicks.
     */
    private HashMap<Integer, ImageButton> mHashMap = new HashMap<Integer, ImageButton>();
    /**
     * Fraction of the candidate height used as button width: with a height of 100 the width is
     * (int)(100 * 0.9) = 90.
     */
    private float mImageSizePara = 0.9f;
    private FunctionButtonData mFunctionButtonData;

    public FunctionButtonController(Context context) {
        mContext = context;
        init();
    }

    /**
     * Builds the mic, clipboard, symbol, phrase and setting buttons, each with its saved check and
     * order. On a fresh start each gets check=true and an order equal to its list position, so
     * all five are visible and the sort keeps creation order.
     */
    private void init() {
        iqlog.i(TAG, "init");
        ArrayList<ImageButton> functionButtons = new ArrayList<ImageButton>();
        functionButtons.add(creatFunctionButton(R.drawable.iqqi_btn_candidateview_mic, R.string.iqqi_btn_candidateview_mic));
        functionButtons.add(creatFunctionButton(R.drawable.iqqi_btn_candidateview_clipboard, R.string.iqqi_btn_candidateview_clipboard));
        functionButtons.add(creatFunctionButton(R.drawable.iqqi_btn_candidateview_symbol, R.string.iqqi_btn_candidateview_symbol));
        functionButtons.add(creatFunctionButton(R.drawable.iqqi_btn_candidateview_phrase, R.string.iqqi_btn_candidateview_phrase));
        functionButtons.add(creatFunctionButton(R.drawable.iqqi_btn_candidateview_setting, R.string.iqqi_btn_candidateview_setting));
        //Initial
        mFunctionButtonData = new FunctionButtonData(mContext);
        mFunctionButtonData.initialButtonInfo(functionButtons);

        //初始化生成有序的预设button阵列 ,做好列表button^2 hashmap.
        mFunctionButtons.clear();
        for (ImageButton imeButton : functionButtons) {
            // This is never null here: the first initialButtonInfo saved a row for each of this
            // same list of buttons, and later ones load those rows.
            FunctionButtonData.FunctionItemInfo itemInfo = mFunctionButtonData.getButtonInfo(mContext.getString(imeButton.getId()));
            imeButton.setVisibility(itemInfo.check ? View.VISIBLE : View.GONE);
            imeButton.setTag(itemInfo);
            mFunctionButtons.add(imeButton);
            // Only these five ids are ever put here from init, so getButton returns null for any
            // other id until a click on the trad or two-IME toggle button adds it.
            mHashMap.put(imeButton.getId(), imeButton);
           
        }
        // Collections.sort is stable, so buttons with equal order keep their creation order.
        Collections.sort(mFunctionButtons, new Comparator<ImageButton>() {
            @Override
            public int compare(ImageButton lhs, ImageButton rhs) {
                //升序排列。
                FunctionButtonData.FunctionItemInfo lhsInfo = (FunctionButtonData.FunctionItemInfo) lhs.getTag();
                FunctionButtonData.FunctionItemInfo rhsInfo = (FunctionButtonData.FunctionItemInfo) rhs.getTag();
                return lhsInfo.order - rhsInfo.order;
            }
        });
    }

    /**
     * The string resource id is the view id, and its text is the first tag. init replaces that tag
     * with the FunctionItemInfo record. The icon comes from SkinResource by that id.
     */
    private ImageButton creatFunctionButton(int icon, int id) {
        String Key = mContext.getString(id);
        ImageButton imeButton = new ImageButton(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                (int) (CommonConfig.CANDIDATE_HEIGHT * mImageSizePara), LinearLayout.LayoutParams.WRAP_CONTENT);
        imeButton.setLayoutParams(lp);
        imeButton.setId(id);
        imeButton.setTag(Key);
        imeButton.setBackgroundResource(R.xml.iqqi_candidate_bar_scroll_background);
        imeButton.setClickable(true);
        imeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imeButton.setOnClickListener(mOnClickListener);
        imeButton.setImageResource(SkinResource.getFunctionButtonIcon(id));
        return imeButton;
    }

    /**
     * Returns null for any id not yet put in the map.
     */
    public ImageButton getButton(int id) {
        return (mHashMap.containsKey(id))
                ? mHashMap.get(id)
                : null;
    }

    /**
     * Returns the field itself, not a copy, so changes by a caller change this controller's
     * ordering.
     */
    public ArrayList<ImageButton> getFunctionButtons() {
        return mFunctionButtons;
    }

    /**
     * The same listener instance is attached to every button built here. Handing it out lets other
     * views share the id dispatch below.
     */
    public View.OnClickListener getFunctionOnClickListener() {
        return mOnClickListener;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            iqlog.i(TAG, "mOnClickListener v.getId():" + mContext.getString(v.getId()));
            ImageButton imgbtn;
            CustomKeyboardHeight keyboardHeight;
            SharedPreferences.Editor editorZoom;
            SharedPreferences pre;
            SharedPreferences settings;
            SettingProvider iqqiSetting = SettingProvider.getInstance(mContext);
            settings = PreferenceManager.getDefaultSharedPreferences(mContext);
            // Dispatch is by view id, which is a string resource id. Ids not listed reach default
            // and do nothing.
            switch (v.getId()) {
                case R.string.iqqi_btn_candidateview_mic:
                    IMEController.startVoiceRecognizer();
                    break;
                case R.string.iqqi_btn_candidateview_symbol:
                    IMEServiceInfo.getService().switchInputMethod("IQ://switchtosymbols/");
                    break;
                case R.string.iqqi_btn_candidateview_handwriting:
                    IMEServiceInfo.getService().switchInputMethod("IQ://switchtoHandwriting/");
                    break;
                case R.string.iqqi_btn_candidateview_skin:
                    DialogController.showSkinSwitch();
                    break;
                case R.string.iqqi_btn_candidateview_setting:
                    // When the input view is hidden, the candidates view is hidden too before the
                    // settings activity opens.
                    if (!IMEServiceInfo.getService().isInputViewShown()) {
                        IMEServiceInfo.getService().setCandidatesViewShown(false);
                    }
                    DialogController.showSettingsActivity();
                    break;
                case R.string.iqqi_btn_candidateview_two_ime_toggle:
                    // The clicked view is stored under its id, as for the trad button, so that
                    // switch2ImeButton finds it.
                    imgbtn = (ImageButton) v;
                    mHashMap.put(imgbtn.getId(), imgbtn);
                    // The tag is read as the target IME name; switch2ImeButton then sets it to
                    // null, which reads as "null", no IME, on a later click.
                    IMEController.switchTargetIme(String.valueOf(imgbtn.getTag()));
                    switch2ImeButton();
                    break;
                case R.string.iqqi_btn_candidateview_imeSwitch:
                    DialogController.showIQQILanguageSwitch();
                    break;
                case R.string.iqqi_btn_candidateview_ahah:
                    IMEController.startHackathon();
                    break;
                case R.string.iqqi_btn_candidateview_fifa_webview:
                    DialogController.showWebViewActivity();
                    break;
                case R.string.iqqi_btn_candidateview_phrase:
                    DialogController.showEditEssayView();
                    break;
                case R.string.iqqi_btn_candidateview_clipboard:
                    // Page state is reset before the text toolbox is toggled.
                    IMECommonOperator.resetAllPageState();
                    IMEController.toggleTextToolbox();
                    break;
                case R.string.iqqi_btn_candidateview_fabulaz:
                    DialogController.showFabulazDialog();
                    break;
                case R.string.iqqi_btn_candidateview_help:
                    DialogController.ShowDejavuHelpMsg();
                    break;
                case R.string.iqqi_btn_candidateview_zoom:
                    // The height object is built from the current settings map, and its key height
                    // starts the zoom dialog.
                    keyboardHeight = new CustomKeyboardHeight(mContext, iqqiSetting.getHashMap(), true);
                    DialogController.showKeyboardZoom(keyboardHeight.getKeyHeight());
                    break;
                case R.string.iqqi_btn_candidateview_separate:
                    //Separate or Together MODE toggle
                    IMEController.setSeparate(!CommonConfig.KEYBOARD_SEPARATED);
                    IMEController.resetKeyboard();
                    break;
                case R.string.iqqi_btn_candidateview_simple_zoom:
                    pre = PreferenceManager.getDefaultSharedPreferences(mContext);
                    editorZoom = pre.edit();
                    // The stored step defaults to 0 when absent.
                    int zoom = pre.getInt(mContext.getString(R.string.iqqi_preference_input_simple_zoom), 0);
                    // Steps cycle 0 to 1 to 2 to 0. With nothing stored, the first click gives
                    // next = 1, so heights become 40. From 2, next is 0 and heights become 50.
                    int next = (zoom + 1) % 3;
                    switch (next) {
                        case 0:
                            editorZoom.putInt(mContext.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_portrait), 50);
                            editorZoom.putInt(mContext.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_landscape), 50);
                            break;
                        case 1:
                            editorZoom.putInt(mContext.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_portrait), 40);
                            editorZoom.putInt(mContext.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_landscape), 40);
                            break;
                        case 2:
                            editorZoom.putInt(mContext.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_portrait), 30);
                            editorZoom.putInt(mContext.getString(R.string.com_dalviria_iqqijni_para_keyboard_height_landscape), 30);
                            break;
                        default:
                            break;
                    }
                    // The step is saved with the heights. commit writes synchronously, so the
                    // values are stored before the input view is restarted below.
                    editorZoom.putInt(mContext.getString(R.string.iqqi_preference_input_simple_zoom), next);
                    editorZoom.commit();
                    // Finishing and then starting input and the input view again with the current
                    // editor info rebuilds the view after the heights change.
                    IMEServiceInfo.getService().onFinishInputView(true);
                    IMEServiceInfo.getService().onStartInput(IMEServiceInfo.getService().getCurrentInputEditorInfo(), false);
                    IMEServiceInfo.getService().onStartInputView(IMEServiceInfo.getService().getCurrentInputEditorInfo(), false);
                    break;
                case R.string.iqqi_btn_candidateview_trad:
                    String ct2cs = mContext.getString(R.string.com_dalviria_iqqijni_key_candidate_ct2cs);
                    SharedPreferences.Editor editor = settings.edit();
                    // The stored preference becomes the opposite of the current conversion flag.
                    editor.putBoolean(ct2cs, (!CommonConfig.CANDIDATE_TC_TO_SC_OUTPUT));
                    editor.commit();
                    // The settings map is pushed before the icon is chosen. switchTradSimpButton
                    // reads CommonConfig.CANDIDATE_TC_TO_SC_OUTPUT as it stands after this call.
                    IMEController.updateSettings(iqqiSetting.getHashMap());
                    switchTradSimpButton((ImageButton) v);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Relies on the toggle button having just been put in the map by the click case. getButton
     * would otherwise return null here.
     */
    private void switch2ImeButton() {
        ImageButton imgbtn2ImeToggle = getButton(R.string.iqqi_btn_candidateview_two_ime_toggle);
        imgbtn2ImeToggle.setTag(null);
    }

    /**
     * Shows the simple icon while traditional-to-simplified output is on, and the trad icon
     * otherwise. In each case the Lenovo variant is tried first, then the white-skin variant. The
     * button is then registered under its id.
     */
    private void switchTradSimpButton(ImageButton imgButton) {
        if (CommonConfig.CANDIDATE_TC_TO_SC_OUTPUT) {
            if (CommonConfig.SUPPORT_LENOVO) {
                imgButton.setImageResource(R.drawable.iqqi_btn_lenovo_candidateview_simple);
            } else if (SkinResource.isCandidateIconWhite()) {
                imgButton.setImageResource(R.drawable.iqqi_btn_candidateview_simple_white);
            } else {
                imgButton.setImageResource(R.drawable.iqqi_btn_candidateview_simple);
            }
        } else
        {
            if (CommonConfig.SUPPORT_LENOVO) {
                imgButton.setImageResource(R.drawable.iqqi_btn_lenovo_candidateview_trad);
            } else if (SkinResource.isCandidateIconWhite()) {
                imgButton.setImageResource(R.drawable.iqqi_btn_candidateview_trad_white);
            } else {
                imgButton.setImageResource(R.drawable.iqqi_btn_candidateview_trad);
            }
        }
        mHashMap.put(imgButton.getId(), imgButton);
    }

    /**
     * Every record is saved, including ids not already known. Visibility and sorting are applied
     * only in init, so the shown buttons do not change until a new controller is built.
     */
    public void updateInfo(ArrayList<FunctionButtonData.FunctionItemInfo> info) {
        if (mFunctionButtonData != null) {
            mFunctionButtonData.updataAllButtonInfo(info);
        }
    }

    /**
     * Records whose id is not already loaded are ignored by FunctionButtonData.
     */
    public void updateInfo(FunctionButtonData.FunctionItemInfo info) {
        if (mFunctionButtonData != null) {
            mFunctionButtonData.updataButtonInfo(info);
        }
    }

    /**
     * Returns null for a key with no loaded record.
     */
    public FunctionButtonData.FunctionItemInfo getButtonInfo(String key) {
        return mFunctionButtonData.getButtonInfo(key);
    }
}
