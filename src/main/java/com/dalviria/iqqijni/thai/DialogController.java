/*
 * Builds and shows the dialogs and popups that the input method opens over its keyboard. These
 * include a shortcut menu, info and help messages, input method choosers, a learned-word delete
 * menu, direction keys, the essay editor, a symbol table, contact import, keyboard zoom, language
 * and skin switchers, background pickers, a web view and a panel of page buttons. All state is
 * static: Initial stores the context that most show methods use, and one field per dialog keeps
 * the last instance. Show methods use that field to skip a second copy while one is visible, and
 * close methods dismiss and drop it. Because an input method service has no activity window, each
 * keyboard dialog borrows the keyboard view's window token and the attached-dialog window type.
 * Vertical placement comes from getOffsetY or gety, and width is set from DialogWidth after show.
 */
package com.dalviria.iqqijni.thai;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalviria.iqqijni.thai.feature.DirectionKeyboardView;
import com.dalviria.iqqijni.thai.feature.EditEssayDialog;
import com.dalviria.iqqijni.thai.feature.KeyboardZoomController;
import com.dalviria.iqqijni.thai.feature.MultiSymbolIntegration;
import com.dalviria.iqqijni.thai.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.thai.preference.ContactNameImport;
import com.dalviria.iqqijni.thai.preference.ListPreferenceItem;
import com.dalviria.iqqijni.thai.preference.OpenAlbumActivity;
import com.dalviria.iqqijni.thai.preference.SettingActivity;
import com.dalviria.iqqijni.thai.preference.SettingProvider;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseEditEssayListView;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.DialogWidth;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.ListAdapterSingleChoice;
import iqt.iqqi.inputmethod.Resource.ListAdapterSingleChoice.onItemClickListener;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import preference.widget.BackgroundColorPickerDialog;

public class DialogController {

    /**
     * Set only by Initial, so Initial must run before any method here that reads it, or those
     * methods fail on a null context.
     */
    private static Context mContext;
    private static String TAG = DialogController.class.getSimpleName();

    /**
     * Each of these fields holds the most recent dialog of its kind. Show methods test isShowing
     * on it to avoid stacking a duplicate, and the matching close method dismisses it and sets it
     * back to null so the next show builds a fresh one.
     */
    private static AlertDialog mOptionsDialog;
    private static AlertDialog mICMDialog;
    private static AlertDialog mAboutDialog;
    private static AlertDialog mDejavuHelpDialog;

    private static AlertDialog mIQQIChangeDialog;
    private static AlertDialog mErrorVoiceSearchDialog;
    private static AlertDialog mContactImportDialog;
    private static AlertDialog mDBExtendServiceDialog;
    private static AlertDialog mMultiSymbolDialog;
    private static AlertDialog mEditEssayDialog;
    private static AlertDialog mDirectionKeyDialog;
    private static PopupWindow mZoomPopupwindow;
    private static AlertDialog mIQQILanguageDialog;
    private static AlertDialog mSkinDialog;
    private static AlertDialog mSkinDirectionDialog;
    private static BackgroundColorPickerDialog mSkinColorDialog;
    private static AlertDialog mWebViewDialog;
    private static AlertDialog mFabulazDialog;

    /**
     * Content object of the essay editing dialog, kept apart from the dialog so closeEditEssay can
     * close its preview before dismissing the window.
     */
    private static EditEssayDialog mEdieessay;
    /**
     * Request codes that showCustomBackground passes to OpenAlbumActivity as string extras under
     * the key "REQUESR_CODE": 10 for the portrait image, 11 for the landscape one.
     */
    private static final int REQUESR_CODE_IMAGE_MODE_POTRAIT = 10;
    private static final int REQUESR_CODE_IMAGE_MODE_LANDSCAPE = 11;

    /**
     * Stores the context shared by the show methods; later calls replace it.
     */
    public static void Initial(Context context) {
        mContext = context;
    }

    /**
     * Lists the names from the shortcut menu string array; row 0 opens settings, row 1 opens the
     * version info dialog, and any further row only closes the menu.
     */
    public static void showShortcutMenu() {
        iqlog.i(TAG, "showShortcutMenu()");
        if (mOptionsDialog != null && mOptionsDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true);
        builder.setNegativeButton(android.R.string.cancel, null);
        CharSequence[] menuitemlist = mContext.getResources().getStringArray(R.array.imeshortcutmenuitem_name);
        builder.setItems(menuitemlist, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int position) {
                // The menu is dismissed before acting, so the settings activity or info dialog
                // does not open on top of it.
                di.dismiss();
                switch (position) {
                    case 0:
                        showSettingsActivity();
                        break;
                    case 1:
                        ConnectToAbout();
                        break;
                    default:
                        break;
                }
            }
        });
        mOptionsDialog = builder.create();
        // A service cannot host an ordinary dialog window, so the window takes the keyboard view's
        // token and the attached-dialog type. FLAG_ALT_FOCUSABLE_IM lets the focusable dialog sit
        // over the keyboard without becoming an input method target itself. Unlike
        // getWindowToken(), this reads the keyboard view directly, with no candidate-container
        // fallback.
        Window window = mOptionsDialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = IMEController.getKeyboardView().getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mOptionsDialog.show();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because mContext need not be an activity, and starting an
     * activity from a non-activity context without it throws.
     */
    public static void showSettingsActivity() {
        iqlog.i(TAG, "showSettingsActivity()");
        Intent intent = new Intent();
        intent.setClass(mContext, SettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Opens MarketingWebViewActivity as a new task, for the same reason as showSettingsActivity.
     */
    public static void showWebViewActivity() {
        iqlog.i(TAG, "showWebViewActivity()");
        Intent intent = new Intent();
        intent.setClass(mContext, MarketingWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Reached from the shortcut menu's second row; the message and title come from SettingActivity
     * helpers and are shown with a single OK button.
     */
    private static void ConnectToAbout() {
        iqlog.i(TAG, "ConnectToAbout()");
        if (mAboutDialog != null && mAboutDialog.isShowing()) {
            return;
        }
        String VersionMessages = SettingActivity.GetVersionMessages(mContext);
        String iqqiinfo_title = SettingActivity.getVersionTitle(mContext);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(VersionMessages);
        builder.setTitle(iqqiinfo_title);
        builder.setIcon(R.drawable.iqqi_icon);
        builder.setNegativeButton(android.R.string.ok, null);
        mAboutDialog = builder.create();
        Window window = mAboutDialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = IMEController.getKeyboardView().getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mAboutDialog.show();
    }

    /**
     * Plain message dialog whose title and text come from string resources, attached to the
     * keyboard window like the others.
     */
    public static void ShowInstructionOfICM() {
        iqlog.i(TAG, "ShowInstructionOfICM()");
        if (mICMDialog != null && mICMDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.com_dalviria_iqqijni_InstructionOfICM_title));
        builder.setMessage(mContext.getString(R.string.com_dalviria_iqqijni_InstructionOfICM_Message));
        builder.setIcon(R.drawable.iqqi_icon);
        builder.setNegativeButton(android.R.string.ok, null);
        mICMDialog = builder.create();
        Window window = mICMDialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = IMEController.getKeyboardView().getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mICMDialog.show();
    }

    /**
     * Joins every entry of the help string array into one message and styles it row by row with
     * spans, so each row's offsets within the joined text must be tracked.
     */
    public static void ShowDejavuHelpMsg() {
        iqlog.i(TAG, "ShowInstructionOfICM()");
        if (mDejavuHelpDialog != null && mDejavuHelpDialog.isShowing()) {
            return;
        }

        // Local record for one row: its text, its start and end offsets in the joined message, and
        // optional character offsets inside the row that are to be colored red.
        class msgInfo {
            String mText;
            int mStart;
            int mEnd;
            int[] redLoc;
        };

        // Has 12 slots, so the help resource array may hold at most 12 entries or the loop below
        // runs past the array.
        msgInfo[] mMSG = new msgInfo[12];
        String[] msg = mContext.getResources().getStringArray(R.array.service_dejavu_help_message);

        String allMsg = "";
        int msgLen = 0;
        // mStart and mEnd are running totals of row lengths: if row 0 has 10 chars and row 1 has
        // 20, row 1 covers offsets 10 to 30 of allMsg.
        for (int i = 0; i < msg.length; i++) {
            msgInfo info = new msgInfo();
            info.mText = msg[i];
            info.mStart = msgLen;
            msgLen += msg[i].length();
            info.mEnd = msgLen;
            allMsg += msg[i];
            // Red offsets are fixed positions inside rows 2, 3, 6, 8 and 11 and must match the
            // resource text; an offset past its row's end colors a character in the following row
            // instead.
            if (i == 2) {
                info.redLoc = new int[]{14, 19, 22, 23};
            } else if (i == 3) {
                info.redLoc = new int[]{14, 17, 19, 22};
            } else if (i == 6) {
                info.redLoc = new int[]{13, 19};
            } else if (i == 8) {
                info.redLoc = new int[]{14, 20, 32};
            } else if (i == 11) {
                info.redLoc = new int[]{15, 24, 53};
            } else {
                info.redLoc = null;
            }
            mMSG[i] = info;
        }

        SpannableStringBuilder spannable =
                new SpannableStringBuilder(allMsg);
        // Rows 0, 4 and 9 are enlarged by 1.1; rows 1, 5, 7 and 10 are shrunk to 0.8 and given a
        // fixed foreground color; rows 2, 3, 6, 8 and 11 are shrunk and get single red characters;
        // any other row keeps default styling.
        for (int row = 0; row < msg.length; row++) {
            switch (row) {
                case 0:
                case 4:
                case 9:
                    spannable.setSpan(new RelativeSizeSpan(1.1f),
                            mMSG[row].mStart, mMSG[row].mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 1:
                case 5:
                case 7:
                case 10:
                    spannable.setSpan(new RelativeSizeSpan(0.8f),
                            mMSG[row].mStart, mMSG[row].mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(0xfffe7b12),
                            mMSG[row].mStart, mMSG[row].mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 2:
                case 3:
                case 6:
                case 8:
                case 11:
                    spannable.setSpan(new RelativeSizeSpan(0.8f),
                            mMSG[row].mStart, mMSG[row].mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Each red span covers one character: row start plus offset, so a row starting
                    // at 40 with offset 14 colors index 54 only.
                    for (int cnt = 0; cnt < mMSG[row].redLoc.length; cnt++) {
                        int redNum = mMSG[row].mStart + mMSG[row].redLoc[cnt];
                        spannable.setSpan(new ForegroundColorSpan(Color.RED),
                                redNum, redNum + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                default:
                    break;
            }

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.service_dejavu_help_title));
        // The spannable itself is passed as the message so the size and color spans survive into
        // the dialog's text view.
        builder.setMessage(spannable);
        builder.setIcon(R.drawable.iqqi_icon);
        builder.setNegativeButton(android.R.string.ok, null);
        mDejavuHelpDialog = builder.create();
        Window window = mDejavuHelpDialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = IMEController.getKeyboardView().getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mDejavuHelpDialog.show();
    }

    /**
     * Hands off to the system input method picker, which lists every enabled input method.
     */
    public static void OpenInputMethodService() {
        iqlog.i(TAG, "OpenInputMethodService()");
        InputMethodManager imm =
                (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showInputMethodPicker();
    }

    /**
     * Builds its own chooser limited to enabled input methods whose package name contains the
     * fixed package string, and switches the service to whichever one is tapped.
     */
    public static void OpenIQQIInputMethodService() {
        iqlog.i(TAG, "OpenIQQIInputMethodService()");
        InputMethodManager imm =
                (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> immis = imm.getEnabledInputMethodList();
        PackageManager pm = IMEServiceInfo.getService().getPackageManager();
        String IQQIPackage = "com.dalviria.iqqijni";
        String CurrentPackage = mContext.getPackageName();
        String CurrentName = null;
        final HashMap<String, String> IME_HashMap = new HashMap<String, String>();
        final ArrayList<String> IME_Index = new ArrayList<String>();
        // IME_Index keeps labels in list order for the dialog rows, while IME_HashMap maps each
        // label to its input method id. Two entries sharing a label keep only the later id in the
        // map, so both rows switch to that one.
        for (InputMethodInfo info : immis) {
            String packageName = info.getPackageName();
            if (packageName.contains(IQQIPackage)) {
                String label = (String) info.getServiceInfo().applicationInfo.loadLabel(pm);
                IME_Index.add(label);
                IME_HashMap.put(label, info.getId());
                if (packageName.equals(CurrentPackage)) {
                    CurrentName = label;
                }
            }
        }
        // Preselects the row whose package equals this app's package; with no such row the first
        // row is checked, and an empty list shows only the cancel button.
        int index = 0;
        if (CurrentName != null) {
            index = IME_Index.indexOf(CurrentName);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setSingleChoiceItems(IME_Index.toArray(new String[IME_Index.size()]), index,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The tapped row's label is looked up in the map to get the id passed to
                        // switchInputMethod, and the dialog then closes.
                        IMEServiceInfo.getService().switchInputMethod(IME_HashMap.get(IME_Index.get(which)));
                        dialog.dismiss();
                    }
                });

        mIQQIChangeDialog = builder.create();
        Window window = mIQQIChangeDialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        // Uses getWindowToken(), which falls back to the candidate container when the keyboard
        // view has no window yet.
        lp.token = getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mIQQIChangeDialog.show();
    }

    /**
     * This and the three methods after it show a long toast from a string resource through
     * IMEController instead of a dialog.
     */
    public static void ShowEXPIREDMessage() {
        iqlog.i(TAG, "ShowEXPIREDInfo()");
        IMEController.showToast(mContext,
                mContext.getString(R.string.com_dalviria_iqqijni_ERROR_EXPIRED_Message), Toast.LENGTH_LONG);
    }

    public static void ShowDeviceModelErrorMessage() {
        iqlog.i(TAG, "ShowDeviceModelErrorMessage()");
        IMEController.showToast(mContext,
                mContext.getString(R.string.com_dalviria_iqqijni_ERROR_DEVICE_MODEL_Message), Toast.LENGTH_LONG);
    }

    public static void ShowIllegalGoogleLicenseErrorMessage() {
        iqlog.i(TAG, "ShowIllegalGoogleLicenseErrorMessage()");
        IMEController.showToast(mContext,
                mContext.getString(R.string.com_dalviria_iqqijni_Illegal_Google_License_Message), Toast.LENGTH_LONG);
    }

    public static void ShowCheckNetworkConnectionGoogleLicenseErrorMessage() {
        iqlog.i(TAG, "ShowCheckNetworkConnectionGoogleLicenseErrorMessage()");
        IMEController.showToast(mContext,
                mContext.getString(R.string.com_dalviria_iqqijni_Check_Network_Connection_Google_License_Message), Toast.LENGTH_LONG);
    }

    /**
     * Offers a single enlarged action on a word picked from the candidates; the text and index are
     * captured final so the click handler can pass them to deleteLearnedWord later.
     */
    public static void showDBExtendServiceMenu(final CharSequence SelectedString, final int SelectedIndex) {
        iqlog.i(TAG, "showDBExtendServiceMenu()");
        if (mDBExtendServiceDialog != null && mDBExtendServiceDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true);
        builder.setNegativeButton(android.R.string.cancel, null);
        String[] menuitemlist = mContext.getResources().getStringArray(R.array.DBExtendService_name);
        SpannableStringBuilder spannable =
                new SpannableStringBuilder(menuitemlist[0]);
        // Only the first entry of the resource array is used, and it is scaled to 1.5 times normal
        // text size.
        spannable.setSpan(new RelativeSizeSpan(1.5f), 0,
                menuitemlist[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        CharSequence[] itemlist = {spannable};
        builder.setItems(itemlist, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int position) {
                di.dismiss();
                switch (position) {
                    case 0:
                        // Result codes map to toasts: 0 success, 1 or 2 not user-created, -1 the
                        // restore message, and any other value cannot delete.
                        int rValue = IMEController.deleteLearnedWord(SelectedString, SelectedIndex);
                        if (rValue == 0) {
                            IMEController.showToast(mContext, "Delete Successfully!", Toast.LENGTH_SHORT);
                        } else if (rValue == 1 || rValue == 2) {
                            IMEController.showToast(mContext, "Is not a user-created.", Toast.LENGTH_SHORT);
                        } else if (rValue == -1) {
                            IMEController.showToast(mContext, "Restore Sequence.", Toast.LENGTH_SHORT);
                        } else {
                            IMEController.showToast(mContext, "Can not Delete.", Toast.LENGTH_SHORT);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        mDBExtendServiceDialog = builder.create();
        Window window = mDBExtendServiceDialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // gety() shifts the menu vertically from the centred default position toward the keyboard
        // area.
        lp.y = gety();
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mDBExtendServiceDialog.show();
    }

    /**
     * Shows the direction key pad in an untitled dialog positioned over the keyboard.
     */
    public static void showDirectionKey() {
        iqlog.i(TAG, "showDirectionKey()");
        if (mDirectionKeyDialog != null && mDirectionKeyDialog.isShowing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Cancelling also clears the selected state and sends a left-shift key-up to the current
        // editor, so the editor sees shift released along with leaving selection mode. The
        // KeyEvent arguments are down time, event time, action, key code, repeat count and meta
        // state.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                closeDirectionKey();
                IMEController.setSelectedState(false);
                KeyEvent shiftReleaseEvent = new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
                IMEServiceInfo.getService().getCurrentInputConnection().sendKeyEvent(shiftReleaseEvent);
            }
        });


        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.com_dalviria_iqqijni_dialog_direction_keyboard, null);
        // DirectionKeyboardView is given the inflated layout before the dialog exists, so the
        // layout is wired before it is set as the dialog's view.
        final DirectionKeyboardView keyboardView = new DirectionKeyboardView(mContext, layout);
        mDirectionKeyDialog = builder.create();
        // Window features must be requested before the dialog is shown, so this follows create()
        // and precedes show().
        mDirectionKeyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDirectionKeyDialog.setCancelable(true);
        mDirectionKeyDialog.setCanceledOnTouchOutside(true);
        mDirectionKeyDialog.setView(layout);
        Window window = mDirectionKeyDialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        lp.x = 0;
        // getOffsetY() centres the dialog on the expected keyboard area instead of the screen
        // centre.
        lp.y = getOffsetY();
        window.setAttributes(lp);
        mDirectionKeyDialog.show();
        DialogWidth dialogWidth = new DialogWidth(mContext);
        // The width is applied after show(), because the dialog lays out its window when shown and
        // would otherwise replace an earlier size.
        mDirectionKeyDialog.getWindow().setLayout(dialogWidth.getWidth_RL(), WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Dismisses and forgets the direction pad; calling it with no dialog does nothing, which lets
     * closeAllDialog call it freely.
     */
    public static void closeDirectionKey() {
        iqlog.i(TAG, "closeDirectionKey()");
        if (mDirectionKeyDialog != null) {
            mDirectionKeyDialog.dismiss();
            mDirectionKeyDialog = null;
        }
    }

    /**
     * Opens the essay editor in a dark-themed, untitled dialog built through getDialogBuilder,
     * positioned and sized like the direction pad.
     */
    public static void showEditEssayView() {
        iqlog.i(TAG, "showEditEssayView()");
        if (mEditEssayDialog != null && mEditEssayDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = getDialogBuilder(mContext, AlertDialog.THEME_HOLO_DARK);
        // A new EditEssayDialog is created on every open and kept in mEdieessay so closeEditEssay
        // can reach it.
        mEdieessay = new EditEssayDialog(mContext);
        mEditEssayDialog = builder.create();
        mEditEssayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mEditEssayDialog.setCancelable(true);
        mEditEssayDialog.setCanceledOnTouchOutside(true);
        // Both a cancel (back or outside touch) and the editor's own finish callback route to
        // closeEditEssay, so one path tears down both the content and the window.
        mEditEssayDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                closeEditEssay();
            }
        });
        mEditEssayDialog.setView(mEdieessay.getEditEssayListView(), 0, 0, 0, 0);
        Window window = mEditEssayDialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        lp.y = getOffsetY();
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mEditEssayDialog.show();
        DialogWidth dialogWidth = new DialogWidth(mContext);
        mEditEssayDialog.getWindow().setLayout(dialogWidth.getWidth_RL(), WindowManager.LayoutParams.WRAP_CONTENT);

        // The finish listener is attached after show(); until then the editor has no way to close
        // itself.
        mEdieessay.setFinishListener(new BaseEditEssayListView.OnFinishListener() {

            @Override
            public void onClick() {
                closeEditEssay();
            }
        });

    }

    /**
     * Closes the editor's preview before dismissing the window; each part is nulled, so a second
     * call does nothing.
     */
    public static void closeEditEssay() {
        iqlog.i(TAG, "closeEditEssay()");
        if (mEdieessay != null) {
            mEdieessay.closePreview();
            mEdieessay = null;
        }
        if (mEditEssayDialog != null) {
            mEditEssayDialog.dismiss();
            mEditEssayDialog = null;
        }
    }

    /**
     * Shows the symbol table in a shadow-themed, untitled dialog; the MultiSymbolIntegration
     * object is held only by its finish listener.
     */
    public static void showMultiSymbol() {
        iqlog.i(TAG, "showMultiSymbol()");
        if (mMultiSymbolDialog != null && mMultiSymbolDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = getDialogBuilder(mContext, R.style.shadow_dialog_theme);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.com_dalviria_iqqijni_symbol_table, null);
        MultiSymbolIntegration mMultiSymbolIntegration = new MultiSymbolIntegration(mContext, layout);
        // The symbol table asks to close through this callback, which goes through
        // closeMultiSymbol like a cancel would.
        mMultiSymbolIntegration.setOnFinishListener(new MultiSymbolIntegration.OnFinishListener() {

            @Override
            public void close() {
                closeMultiSymbol();

            }
        });


        mMultiSymbolDialog = builder.create();
        mMultiSymbolDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mMultiSymbolDialog.setCancelable(true);
        mMultiSymbolDialog.setCanceledOnTouchOutside(true);
        mMultiSymbolDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                closeMultiSymbol();
            }
        });
        mMultiSymbolDialog.setView(layout, 0, 0, 0, 0);
        Window window = mMultiSymbolDialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        lp.y = getOffsetY();
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mMultiSymbolDialog.show();
        DialogWidth dialogWidth = new DialogWidth(mContext);
        mMultiSymbolDialog.getWindow().setLayout(dialogWidth.getWidth_RL(), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Dismisses and drops the symbol dialog; harmless when none is open.
     */
    public static void closeMultiSymbol() {
        iqlog.i(TAG, "closeMultiSymbol()");
        if (mMultiSymbolDialog != null) {
            mMultiSymbolDialog.dismiss();
            mMultiSymbolDialog = null;
        }
    }

    /**
     * Explains that voice search is unavailable and offers to install the voice search package;
     * the positive button only closes the dialog.
     */
    public static void showErrorVoiceSearchDialog() {
        iqlog.i(TAG, "showErrorVoiceSearchDialog()");
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.com_dalviria_iqqijni_tip_title_voice_massage);
        builder.setMessage(R.string.com_dalviria_iqqijni_tip_voice_massage);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.com_dalviria_iqqijni_tip_voice_massage_cancel, null);
        builder.setNegativeButton(R.string.com_dalviria_iqqijni_tip_voice_massage_install,

                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String appName = "com.google.android.voicesearch";
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Tries the store app's URI scheme first; if no activity handles it, the
                        // same intent is retried with a web address for the store listing.
                        try {
                            i.setData(Uri.parse("market://details?id=" + appName));
                            mContext.startActivity(i);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            i.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + appName));
                            mContext.startActivity(i);
                        }

                    }
                });
        mErrorVoiceSearchDialog = builder.create();
        Window window = mErrorVoiceSearchDialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = IMEController.getKeyboardView().getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mErrorVoiceSearchDialog.show();

    }

    /**
     * Unlike most methods here, it uses the caller's context and window token, so it can be opened
     * from a window other than the keyboard.
     */
    public static void showContactImportView(Context context, IBinder WindowToken) {
        iqlog.i(TAG, "showContactImportView()");
        if (mContactImportDialog != null && mContactImportDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The importer is final so the cancel and finish listeners can stop the import before the
        // dialog is dropped.
        final ContactNameImport contact = new ContactNameImport(context);
        mContactImportDialog = builder.create();
        mContactImportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContactImportDialog.setCancelable(true);
        mContactImportDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                contact.stopImportName();
                closeContactImport();
            }
        });
        mContactImportDialog.setView(contact.getImportView(), 0, 0, 0, 0);
        Window window = mContactImportDialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = WindowToken;
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // y of 0 keeps the dialog at its default centred position.
        lp.y = 0;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mContactImportDialog.show();
        DialogWidth dialogWidth = new DialogWidth(context);
        mContactImportDialog.getWindow().setLayout(dialogWidth.getWidth_RL(), WindowManager.LayoutParams.WRAP_CONTENT);
        // Importing starts only after the dialog is shown and sized, so progress is drawn into a
        // visible view.
        contact.importName();

        contact.setFinishListener(new ContactNameImport.OnFinishListener() {

            @Override
            public void onClick() {
                contact.stopImportName();
                closeContactImport();
            }
        });

    }

    /**
     * Uses cancel() rather than dismiss() so the cancel listener runs and stops the import, also
     * when closed through closeAllDialog.
     */
    public static void closeContactImport() {
        iqlog.i(TAG, "closeContactImport()");
        if (mContactImportDialog != null) {
            mContactImportDialog.cancel();
            mContactImportDialog = null;
        }
    }

    /**
     * Covers the whole display with a transparent, non-focusable popup whose layout
     * KeyboardZoomController drives, for resizing the keyboard by touch.
     */
    public static void showKeyboardZoom(int keyboardHeight) {
        iqlog.i(TAG, "showKeyboardZoom()");
        if (mZoomPopupwindow != null && mZoomPopupwindow.isShowing()) {
            return;
        }

        int height = mContext.getResources().getDisplayMetrics().heightPixels;
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.com_dalviria_iqqijni_mask_touch, null);
        final KeyboardZoomController keyboardZoomController = new KeyboardZoomController(mContext, layout);
        // The display size must be set before setup(), which runs with those values.
        keyboardZoomController.setmHeight(height);
        keyboardZoomController.setmWidth(width);
        keyboardZoomController.setup();

        mZoomPopupwindow = new PopupWindow(mContext);
        mZoomPopupwindow.setContentView(layout);
        mZoomPopupwindow.setWidth(width);
        mZoomPopupwindow.setHeight(height);
        mZoomPopupwindow.setOutsideTouchable(false);
        // A null background leaves only the inflated layout visible, and no focus lets the editor
        // keep input focus while the mask is up.
        mZoomPopupwindow.setBackgroundDrawable(null);
        mZoomPopupwindow.setFocusable(false);
        mZoomPopupwindow.update();
        // The popup is display-tall, so moving it up by display height minus keyboard height lines
        // its top up with the top of the screen: 1920 and 700 give a y of -1220.
        mZoomPopupwindow.showAtLocation(IMEServiceInfo.getKeyboardViewContainer(), Gravity.LEFT, 0, -(height - keyboardHeight));

    }

    /**
     * Dismisses and drops the zoom popup; does nothing when none is shown.
     */
    public static void closeKeyboardZoom() {
        iqlog.i(TAG, "closeKeyboardZoom()");
        if (mZoomPopupwindow != null) {
            mZoomPopupwindow.dismiss();
            mZoomPopupwindow = null;
        }
    }

    /**
     * Lists every enabled input language except the one with id "FineArtHW" in a custom list
     * dialog and switches to the tapped one.
     */
    public static void showIQQILanguageSwitch() {
        iqlog.i(TAG, "showIQQILanguageSwitch()");
        final ArrayList<String> imeList = new ArrayList<String>();
        final ArrayList<Integer> oriLocOfimeList = new ArrayList<Integer>();
        int currentRow = -1;
        // Local holder for the row last reached by hardware focus; the anonymous listeners below
        // can only capture final locals, so they update this object instead of an int.
        class Position {
            int position;

            void setPosition(int p) {
                position = p;
            }

            int getPosition() {
                return position;
            }
        }
        ;
        final Position dialogPosition = new Position();

        // oriLocOfimeList maps each shown row back to its index in GlobalConfig.imeList. With
        // entries 0 to 3, entry 1 disabled and entry 3 current, the rows map to 0, 2 and 3 and
        // currentRow becomes 2; it stays -1 if the current one is not listed.
        for (int i = 0; i < GlobalConfig.imeList.length; i++) {
            if (CircularSwitch.CheckIMEEnabled(GlobalConfig.imeList[i].getIMEID())
                    && (!GlobalConfig.imeList[i].getIMEID().equals("FineArtHW"))) {

                imeList.add(IMEController.getImeLanguageName(GlobalConfig.imeList[i].getIMEID()));
                oriLocOfimeList.add(i);

                if (i == IMEController.getCurrentIMEIndex()) {
                    currentRow = imeList.size() - 1;
                }
            }
        }

        final String[] items = imeList.toArray(new String[imeList.size()]);
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.com_dalviria_iqqijni_panasonic_listview, null);
        final ListView list = (ListView) view.findViewById(R.id.iqqi_panasonic_ime_dialog_listview);
        final Button cancel = (Button) view.findViewById(R.id.iqqi_panasonic_ime_dialog_cancel);
        final TextView title = (TextView) view.findViewById(R.id.iqqi_panasonic_ime_dialog_title);
        final ListAdapterSingleChoice adapter = new ListAdapterSingleChoice(mContext,
                R.layout.iqqi_custom_singlechoice_listview_content, items);
        adapter.setCurrentIndex(currentRow);
        // Sizes follow the keyboard text size: at 30 px the title text is 36 px in a 72 px row,
        // and the cancel text is 24 px in a 60 px button.
        adapter.setTextViewTextSize(IMECommonOperator.getKeyBoardTextSize());
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (IMECommonOperator.getKeyBoardTextSize() * 1.2));
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (IMECommonOperator.getKeyBoardTextSize() * 0.8));
        title.getLayoutParams().height = (int) (IMECommonOperator.getKeyBoardTextSize() * 2.4);
        cancel.getLayoutParams().height = (int) (IMECommonOperator.getKeyBoardTextSize() * 2.0);

        list.setAdapter(adapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);

        // Marks the row as chosen, then switches only if it maps to a different language. Pending
        // composing text is sent and cleared first, the "En" entry also toggles CircularSwitch,
        // and the new index is set before init_before_switch. The dialog closes in every case.
        final ListAdapterSingleChoice.onItemClickListener onItemClick = new onItemClickListener() {
            @Override
            public void onClick(int what) {
                adapter.setCurrentIndex(what);
                adapter.notifyDataSetChanged();
                int imeIndex = oriLocOfimeList.get(what);
                if (imeIndex != IMEController.getCurrentIMEIndex()) {
                    IMECommonOperator.sendCompoTextAndClearAll();
                    if (GlobalConfig.imeList[imeIndex].getIMEID()
                            .equals("En")) {
                        CircularSwitch.toggle("En");
                    }
                    IMEController.setCurrentIMEIndex(imeIndex);
                    IMEController.init_before_switch();
                }
                if (mIQQILanguageDialog != null) {
                    mIQQILanguageDialog.dismiss();
                }
            }
        };

        adapter.setItemOnClickListener(onItemClick);
        // Records the row under hardware focus, which the key listener acts on; the holder starts
        // at 0 if nothing has been focused yet.
        list.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                dialogPosition.setPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Only when SUPPORT_PANASONIC_AIR is set: A, B, Y or Enter choose the focused row and X
        // closes the dialog and consumes the key. Every other key, and the choose keys too, return
        // false, so default key handling still runs.
        builder.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (CommonConfig.SUPPORT_PANASONIC_AIR) {
                    if (keyCode == KeyEvent.KEYCODE_BUTTON_A
                            || keyCode == KeyEvent.KEYCODE_BUTTON_B
                            || keyCode == KeyEvent.KEYCODE_BUTTON_Y
                            || keyCode == KeyEvent.KEYCODE_ENTER) {
                        onItemClick.onClick(dialogPosition.getPosition());
                        adapter.setCurrentIndex(dialogPosition.getPosition());
                    } else if (keyCode == KeyEvent.KEYCODE_BUTTON_X) {
                        dialog.dismiss();
                        return true;
                    }
                }
                return false;
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIQQILanguageDialog != null) {
                    mIQQILanguageDialog.dismiss();
                }
            }
        });

        mIQQILanguageDialog = builder.create();
        Window window = mIQQILanguageDialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // An alpha of 0.98 makes the whole dialog window very slightly see-through.
        lp.alpha = (float) 0.98;
        lp.y = 0;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        mIQQILanguageDialog.show();

    }

    /**
     * Dismisses and drops the language dialog; handlers inside the dialog only dismiss it, so the
     * field is cleared here alone.
     */
    public static void closeIQQILanguageSwitch() {
        if (mIQQILanguageDialog != null) {
            mIQQILanguageDialog.dismiss();
            mIQQILanguageDialog = null;
        }
    }

    /**
     * Offers the skin names with the current skin checked; each value must parse as an int or
     * parseInt throws.
     */
    public static void showSkinSwitch() {
        int index = 0;
        final ListPreferenceItem listPreferenceItem = new ListPreferenceItem(mContext);
        final CharSequence[] values = listPreferenceItem.getSkinItemValues();
        // Stops at the first value equal to the current skin value; with no match the first row
        // stays checked.
        for (int i = 0; i < values.length; i++) {
            iqlog.i(TAG, "showSkinSwitch CharSequence values:" + values[i]);
            iqlog.i(TAG, "showSkinSwitch CommonConfig.KEYBOARD_SKIN_VALUE:" + CommonConfig.KEYBOARD_SKIN_VALUE);
            if (Integer.parseInt(values[i].toString()) == CommonConfig.KEYBOARD_SKIN_VALUE) {
                index = i;
                break;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setSingleChoiceItems(listPreferenceItem.getSkinItem(), index,
                new DialogInterface.OnClickListener() {
                    // Saves the chosen value as a string under the skin preference key with a
                    // synchronous commit, then updates the in-memory skin value and redraws the
                    // keyboard, so the stored and live settings match.
                    public void onClick(DialogInterface dialog, int skinIndex) {
                        int length = listPreferenceItem.getSkinItem().length;
                        SharedPreferences pref =
                                PreferenceManager.getDefaultSharedPreferences(mContext);
                        SharedPreferences.Editor prefEditor = pref.edit();

                        prefEditor.putString(mContext.getString(R.string.com_dalviria_iqqijni_key_key_skin_effect),
                                String.valueOf(values[skinIndex]));
                        prefEditor.commit();
                        dialog.dismiss();
                        CommonConfig.KEYBOARD_SKIN_VALUE = Integer.parseInt(values[skinIndex].toString());
                        IMEServiceInfo.updateKeyboard();
                    }
                });

        mSkinDialog = builder.create();
        // The title is set on the created dialog rather than on the builder.
        mSkinDialog.setTitle(R.string.com_dalviria_iqqijni_title_key_skin_effect);
        setDialogWindow(mSkinDialog);
        mSkinDialog.show();
    }

    public static void closeSkinSwitch() {
        if (mSkinDialog != null) {
            mSkinDialog.dismiss();
            mSkinDialog = null;
        }
    }

    /**
     * Lets the user choose a portrait or landscape background image, each row drawn with its icon,
     * and opens the album activity with the matching request code.
     */
    public static void showCustomBackground() {
        final com.dalviria.iqqijni.thai.preference.SettingActivity.Item[] items = ImageScreenMode();
        ListAdapter adapter = new ArrayAdapter<com.dalviria.iqqijni.thai.preference.SettingActivity.Item>(mContext,
                android.R.layout.select_dialog_item, android.R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v.findViewById(android.R.id.text1);
                tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);
                // Converts 5 dp to pixels with rounding: density 2.0 gives 10, density 1.5 gives
                // 7.5 plus 0.5, which is 8.
                int dp5 = (int) (5 * mContext.getResources().getDisplayMetrics().density + 0.5f);
                tv.setCompoundDrawablePadding(dp5);
                return v;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.com_dalviria_iqqijni_title_background_screen_mode));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int mode) {
                Intent intent = new Intent();
                intent.setClass(mContext, OpenAlbumActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Row 0 sends the portrait code and row 1 the landscape code; these positions
                // follow the item order built in ImageScreenMode.
                switch (mode) {
                    case 0:
                        intent.putExtra("REQUESR_CODE", Integer.toString(REQUESR_CODE_IMAGE_MODE_POTRAIT));
                        mContext.startActivity(intent);
                        break;
                    case 1:
                        intent.putExtra("REQUESR_CODE", Integer.toString(REQUESR_CODE_IMAGE_MODE_LANDSCAPE));
                        mContext.startActivity(intent);
                        break;
                    default:
                        break;

                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }

        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        mSkinDirectionDialog = builder.create();
        setDialogWindow(mSkinDirectionDialog);
        mSkinDirectionDialog.show();
    }

    /**
     * Dismisses and drops the background image mode dialog.
     */
    public static void closeCustomImage() {
        if (mSkinDirectionDialog != null) {
            mSkinDirectionDialog.dismiss();
            mSkinDirectionDialog = null;
        }
    }

    /**
     * Opens a color picker seeded with the saved background color, black when none is stored.
     */
    public static void showCustomColor() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        int initialColor = pref.getInt(mContext.getString(R.string.com_dalviria_iqqijni_key_background_color), Color.BLACK);

        BackgroundColorPickerDialog ColorDialog = new BackgroundColorPickerDialog(mContext, initialColor, mContext.getString(R.string.com_dalviria_iqqijni_title_background_color_script),
                new BackgroundColorPickerDialog.OnColorChangedListener() {

                    // Saves the picked color, sets the skin preference to the resource value
                    // reserved for color backgrounds so the keyboard switches to color mode, then
                    // mirrors it in CommonConfig and redraws.
                    @Override
                    public void colorChanged(int color) {
                        int index = Integer.parseInt(mContext.getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_Color_value));
                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
                        SharedPreferences.Editor prefEditor = pref.edit();
                        prefEditor.putInt(mContext.getString(R.string.com_dalviria_iqqijni_key_background_color), color);
                        prefEditor.putString(mContext.getString(R.string.com_dalviria_iqqijni_key_key_skin_effect), String.valueOf(index));
                        prefEditor.commit();
                        CommonConfig.KEYBOARD_SKIN_VALUE = index;
                        IMEServiceInfo.updateKeyboard();
                    }
                });
        ColorDialog.setLineColor(Color.BLACK);

        mSkinColorDialog = ColorDialog;
        // onCreate() is called before the inner dialog is fetched for window setup and before
        // show().
        mSkinColorDialog.onCreate();
        mSkinColorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        setDialogWindow(mSkinColorDialog.getColorPickerDialog());
        mSkinColorDialog.show();
    }

    /**
     * Dismisses and drops the color picker.
     */
    public static void closeCustomColor() {
        if (mSkinColorDialog != null) {
            mSkinColorDialog.dismiss();
            mSkinColorDialog = null;
        }
    }

    /**
     * Item order fixes the click positions used in showCustomBackground: portrait first, landscape
     * second.
     */
    private static com.dalviria.iqqijni.thai.preference.SettingActivity.Item[] ImageScreenMode() {
        final com.dalviria.iqqijni.thai.preference.SettingActivity.Item[] screenMode =
                {new com.dalviria.iqqijni.thai.preference.SettingActivity.Item(mContext.getString(R.string.com_dalviria_iqqijni_title_background_image_portrait),
                        R.drawable.iqqi_icon_keyboard_port),
                        new com.dalviria.iqqijni.thai.preference.SettingActivity.Item(mContext.getString(R.string.com_dalviria_iqqijni_title_background_image_landscape),
                                R.drawable.iqqi_icon_keyboard_land)
                };
        return screenMode;
    }

    /**
     * Loads the given address into a web view inside a shadow-themed dialog, with the layout's own
     * close button hidden in favour of the dialog's exit button.
     */
    public static void showWebView(String url, Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.iqqi_webview, null);
        WebView webView = (WebView) layout.findViewById(R.id.webview);
        layout.findViewById(R.id.buttonClose).setVisibility(View.GONE);
        webView.loadUrl(url);
        AlertDialog.Builder builder = getDialogBuilder(context, R.style.shadow_dialog_theme);

        builder.setPositiveButton(context.getString(R.string.com_dalviria_iqqijni_iqcloud_login_exit), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        mWebViewDialog = builder.create();
        mWebViewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mWebViewDialog.setCancelable(true);
        mWebViewDialog.setCanceledOnTouchOutside(true);
        mWebViewDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                closeWebViewDialog();
            }
        });
        // No window token or type is set here, so the window comes from the supplied context
        // alone, not the keyboard.
        mWebViewDialog.setView(layout, 0, 0, 0, 0);
        mWebViewDialog.show();
        DialogWidth dialogWidth = new DialogWidth(context);
        mWebViewDialog.getWindow().setLayout(dialogWidth.getWidth_RL(), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Dismisses and drops the web view dialog; also run when that dialog is cancelled.
     */
    public static void closeWebViewDialog() {
        if (null != mWebViewDialog) {
            mWebViewDialog.dismiss();
            mWebViewDialog = null;
        }
    }

    /**
     * Shows one large square title button and six smaller square buttons; each opens a fixed page
     * in a browser and closes the dialog.
     */
    public static void showFabulazDialog() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.com_dalviria_iqqijni_dialog_fabulaz, null);
        Button fabulazTitle;
        Button[] fabulaz = new Button[6];
        int buttonWidth;
        int titleWidth;
        fabulazTitle = (Button) view
                .findViewById(R.id.com_dalviria_iqqijni_dialog_fabulaz_title);
        fabulaz[0] = (Button) view
                .findViewById(R.id.com_dalviria_iqqijni_dialog_fabulaz_zero);
        fabulaz[1] = (Button) view
                .findViewById(R.id.com_dalviria_iqqijni_dialog_fabulaz_one);
        fabulaz[2] = (Button) view
                .findViewById(R.id.com_dalviria_iqqijni_dialog_fabulaz_two);
        fabulaz[3] = (Button) view
                .findViewById(R.id.com_dalviria_iqqijni_dialog_fabulaz_three);
        fabulaz[4] = (Button) view
                .findViewById(R.id.com_dalviria_iqqijni_dialog_fabulaz_four);
        fabulaz[5] = (Button) view
                .findViewById(R.id.com_dalviria_iqqijni_dialog_fabulaz_five);

        int height = mContext.getResources().getDisplayMetrics().heightPixels;
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        // Sizes come from the display's shorter and longer sides: on 1080 by 1920 the buttons are
        // 270 px square and the title 768 px square.
        if (height < width) {
            buttonWidth = height / 4;
            titleWidth = (int) (width / 2.5);
        } else {
            buttonWidth = width / 4;
            titleWidth = (int) (height / 2.5);
        }

        fabulazTitle.getLayoutParams().width = titleWidth;
        fabulazTitle.getLayoutParams().height = titleWidth;
        for (int i = 0; i < fabulaz.length; i++) {
            fabulaz[i].getLayoutParams().width = buttonWidth;
            fabulaz[i].getLayoutParams().height = buttonWidth;
        }

        fabulazTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://goo.gl/QZGf7t");
                openPage(uri);
                closeFabulazDialog();
            }
        });

        fabulaz[0].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://goo.gl/jMjIDG");
                openPage(uri);
                closeFabulazDialog();
            }
        });

        fabulaz[1].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://goo.gl/22OGFR");
                openPage(uri);
                closeFabulazDialog();
            }
        });

        fabulaz[2].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://goo.gl/qNVF2B");
                openPage(uri);
                closeFabulazDialog();
            }
        });

        fabulaz[3].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://goo.gl/17sWsz");
                openPage(uri);
                closeFabulazDialog();
            }
        });

        fabulaz[4].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://goo.gl/UovE23");
                openPage(uri);
                closeFabulazDialog();
            }
        });

        fabulaz[5].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://goo.gl/Z8YwWZ");
                openPage(uri);
                closeFabulazDialog();
            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        builder.setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Writes a fixed message into the current editor, and dismisses the dialog only when there
        // is an input connection.
        builder.setNegativeButton("分享免費訊息", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                InputConnection ic = IMEServiceInfo.getService().getCurrentInputConnection();
                if (ic != null) {
                    String[] packageName = mContext.getResources().getStringArray(
                            R.array.iqqi_hackathon_chat_packagename);
                    String currentAppName = IMEServiceInfo.getService().getCurrentInputEditorInfo().packageName;
                    String appName = "";

                    // Checks whether the editor's app package is one of those in the chat package
                    // resource; the last match is kept, but any match is enough.
                    for (int i = 0; i < packageName.length; i++) {
                        if (currentAppName.equals(packageName[i])) {
                            appName = packageName[i];
                        }
                    }
                    // For those apps the field is emptied first: a space is committed and deleted,
                    // then select-all and delete remove the rest before the message is committed.
                    if (!appName.equals("")) {
                        ic.commitText(" ", 0);
                        IMEServiceInfo.getService().sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                        ic.performContextMenuAction(android.R.id.selectAll);
                        IMEServiceInfo.getService().sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                    }
                    ic.commitText("現在下載IQQI輸入法就能免費送別人一杯咖啡耶！快去下載送我當聖誕禮物吧^0^ http://goo.gl/LS3a4d ", 0);
                    dialog.dismiss();
                }

            }
        });

        mFabulazDialog = builder.create();
        setDialogWindow(mFabulazDialog);
        mFabulazDialog.show();

    }

    /**
     * Opens the address in any viewer as a new task; with no app to handle it the exception is
     * ignored and nothing happens.
     */
    private static void openPage(Uri uri) {
        try {
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(it);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * Dismisses the page-button dialog.
     */
    public static void closeFabulazDialog() {
        if (mFabulazDialog != null) {
            mFabulazDialog.dismiss();
        }
    }

    /**
     * Closes the dialogs and popups bound to the keyboard window; the shortcut menu, info, help,
     * input method chooser, voice search and word-delete dialogs are not closed here.
     */
    public static void closeAllDialog() {
        iqlog.i(TAG, "closeAllDialog()");
        closeDirectionKey();
        closeEditEssay();
        closeMultiSymbol();
        closeKeyboardZoom();
        closeContactImport();
        closeSkinSwitch();
        closeIQQILanguageSwitch();
        closeCustomColor();
        closeCustomImage();
        closeWebViewDialog();
        closeFabulazDialog();
    }

    /**
     * Vertical offset from the screen centre for the word-delete menu: keyboard view top on screen
     * plus half its top inside its own window, minus half the display height. On a 1920 px display
     * with tops of 1300 and 200 this gives 1300 + 100 - 960 = 440.
     */
    private static int gety() {
        DisplayMetrics device = new DisplayMetrics();
        device = mContext.getResources().getDisplayMetrics();
        int displayHeight = device.heightPixels;
        displayHeight = displayHeight / 2;

        int[] locationOnScreen = new int[2];
        IMEController.getKeyboardView().getLocationOnScreen(locationOnScreen);
        int[] locationInWindow = new int[2];
        IMEController.getKeyboardView().getLocationInWindow(locationInWindow);
        int candidateHeight = locationInWindow[1] / 2;
        return locationOnScreen[1] + candidateHeight - displayHeight;
    }

    /**
     * Picks the portrait or landscape keyboard height percentage from the display shape and turns
     * it into a centring offset. With 1920 px height and 35 percent the keyboard is 672 px, giving
     * 960 - 336 = 624. The two branches cover every case, so the final return is not reached.
     */
    private static int getOffsetY() {
        DisplayMetrics device = new DisplayMetrics();
        device = mContext.getResources().getDisplayMetrics();
        int displayHeight = device.heightPixels;
        int displayWidth = device.widthPixels;
        SettingProvider setting = SettingProvider.getInstance(mContext);
        if (displayHeight > displayWidth) {
            int keyboardHeight = (int) ((float) displayHeight * setting.getKeyboardHeightPortrait() / 100.0f);
            return (int) computePositionY(displayHeight, keyboardHeight);
        } else if (displayHeight <= displayWidth) {
            int keyboardHeight = (int) ((float) displayHeight * setting.getKeyboardHeightLandscape() / 100.0f);
            return (int) computePositionY(displayHeight, keyboardHeight);
        }
        return 0;
    }

    /**
     * Distance between the screen centre and half the keyboard height.
     */
    private static float computePositionY(int screenHeight, int keyBoardHeight) {
        float screenCenter = screenHeight / 2.0f;
        float keyboartHeightCenter = keyBoardHeight / 2.0f;
        return screenCenter - keyboartHeightCenter;
    }

    /**
     * Applies the keyboard token, the attached-dialog type and FLAG_ALT_FOCUSABLE_IM to a dialog;
     * it must run before show() to take effect.
     */
    private static void setDialogWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Looks up a public two-argument AlertDialog.Builder constructor by reflection and calls it
     * with the context and theme. Before Honeycomb, or if the lookup or call fails, it returns an
     * unthemed builder instead.
     */
    private static AlertDialog.Builder getDialogBuilder(Context context, int themeStyle) {
        iqlog.i(TAG, "getDialogBuilder()");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Class<?> builderClass = Class.forName("android.app.AlertDialog$Builder");
                try {
                    Constructor[] constructors = builderClass.getConstructors();
                    for (Constructor<?> constructor : constructors) {
                        if (constructor.getParameterTypes().length == 2) {
                            return (AlertDialog.Builder) constructor.newInstance(context, themeStyle);
                        }
                    }
                } catch (Exception e) {
                    iqlog.i(TAG, "getDialogBuilder() Exception");
                }
            } catch (ClassNotFoundException e) {
                iqlog.i(TAG, "getDialogBuilder() ClassNotFoundException");
            }
        }
        return new AlertDialog.Builder(context);
    }

    /**
     * Prefers the keyboard view's window token and falls back to the candidate container's when
     * the keyboard view is not attached; the result can still be null if neither is attached.
     */
    private static IBinder getWindowToken() {
        IBinder iBinder = IMEController.getKeyboardView().getWindowToken();
        if (iBinder == null) {
            iBinder = IMEController.getCandidateViewContainer().getWindowToken();
        }
        return iBinder;
    }
}
