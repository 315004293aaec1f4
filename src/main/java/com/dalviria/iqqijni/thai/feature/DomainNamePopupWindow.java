/*
 * Shows a popup row of five domain-name buttons above the keyboard when the two characters before
 * the cursor are a letter followed by "." or a letter or digit followed by "@", and lets the user
 * edit those entries. Stored entries live in the SQLite table "Domain", keyed "0" to "4" for the
 * "@" set and "5" to "9" for the "." set, and defaults are seeded when the table is created.
 * Tapping a button commits its text. Long-pressing starts an edit: the shared composing text is
 * mirrored into that button by a 250 ms blink task, and a second tap on the same button saves it.
 * All state is static, so initial must run before anything that uses the context.
 */
package com.dalviria.iqqijni.thai.feature;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalviria.iqqijni.thai.R;

import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.SQLite;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.HashMap;

/**
 * <pre>
 *  注意事項:	1. 這個class讓常用Domain Name能夠自訂
 * 				2. 常用Domain Name只支援@開頭與.開頭
 * </pre>
 */
public class DomainNamePopupWindow {
    private static final String TAG = "DomainNamePopupWindow";

    public static final float TEXTSIZE_SCALE = 0.8f;
    /**
     * Set by initial; it is cast to InputMethodService in getDefaultDomainNameCandidate, so it
     * must be the running input service.
     */
    private static Context mContext;
    private static PopupWindow mPopupWindow;
    /**
     * Button index (0 to 4) of the last view resolved by getIndexFromLayout, which the click
     * handler compares with mPopupWindowEditIndex.
     */
    private static int mPopupWindowCurrentIndex = 0;
    /**
     * Button index picked by the last long-press, meaning the button being edited.
     */
    private static int mPopupWindowEditIndex = 0;
    /**
     * Key offset into the stored map: 0 for the "@" set and the "@" list length (5) for the "."
     * set, so button n reads key base+n.
     */
    private static int mPopupWindowBaseIndex = 0;
    /**
     * Minimum pixel width of the button under edit, set to 50 dp on long-press.
     */
    private static int mPopupWindowTextViewSize = 0;
    private static TextView mPopupComposingTextView = null;
    /**
     * Blink tick counter, reset to 0 every time the task is removed so each edit starts with the
     * cursor shown.
     */
    private static int mPopupComposingTextCount = 0;
    public static Handler mPopupComposingTexthandler = new Handler();
    /**
     * Mirrors the composing text into the edited button with a trailing "|" on ticks where count %
     * 4 is 0 or 1, and a space otherwise. This shows the cursor for 500 ms and hides it for 500
     * ms. It reposts itself every tick until removeCallbacks stops it.
     */
    private static Runnable mPopupComposingTextTask = new Runnable() {

        @Override
        public void run() {

            if (mPopupComposingTextView != null) {
                String tempComposingText = "";

                if (mPopupComposingTextCount % 4 == 1 || mPopupComposingTextCount % 4 == 0) {
                    tempComposingText = IMECommonOperator.getComposing().toString() + "|";
                } else {
                    tempComposingText = IMECommonOperator.getComposing().toString() + " ";
                }

                Paint mPaint = mPopupComposingTextView.getPaint();
                float composingWidth = mPaint.measureText(tempComposingText);

                // Only composing text up to DOMAIN_NAME_MAX_TEXTSIZE characters is displayed;
                // longer input leaves the button unchanged while the task keeps ticking.
                if (IMECommonOperator.getComposing().length() < (IMECommonOperator.DOMAIN_NAME_MAX_TEXTSIZE + 1)) {

                    if (composingWidth < mPopupWindowTextViewSize) {
                        mPopupComposingTextView.setWidth(mPopupWindowTextViewSize);
                    } else {
                        // Text wider than the minimum gets 10% slack, e.g. 200 px of text gives a
                        // 220 px button.
                        mPopupComposingTextView.setWidth((int) (composingWidth * 1.1));
                    }

                    mPopupComposingTextView.setText(tempComposingText);
                }
            }

            // The counter and repost run even when no view is set, so only an explicit
            // removeCallbacks ends the loop.
            mPopupComposingTextCount++;
            mPopupComposingTexthandler.postDelayed(mPopupComposingTextTask, 250);
        }
    };

    /*****************************************************************
     * name      : initial
     * purpose   : 初始化這個class
     * access    : public
     * params    : Context
     * return    : void
     ****************************************************************/
    public static void initial(Context context) {
        mContext = context;
    }

    /*****************************************************************
     * name      : initPopuptWindow
     * purpose   : 建立呈現常用Domain Name的PopupWindow
     * access    : private
     * params    : String,決定要呈現的是@開頭或.開頭
     * return    : void
     ****************************************************************/
    private static void initPopuptWindow(String symbol) {
        // The same 0.8 scale and the 1.5 factor are reused for the popup height and its upward
        // offset in getDefaultDomainNameCandidate.
        int fontSize = (int) (IMECommonOperator.getCandidateTextSize() * DomainNamePopupWindow.TEXTSIZE_SCALE);
        float buttonPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, mContext.getResources().getDisplayMetrics());
        float minButtonWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, mContext.getResources().getDisplayMetrics());

        // An earlier popup is closed before the static reference is replaced, so no window is left
        // without a reference.
        if (mPopupWindow != null) mPopupWindow.dismiss();

        LayoutInflater popuptLayoutInflater = LayoutInflater.from(mContext);
        View default_domain_view = popuptLayoutInflater.inflate(R.layout.com_dalviria_iqqijni_popupwindow_defaultdomain, null);
        final LinearLayout root = (LinearLayout) default_domain_view.findViewById(R.id.iqqi_popupwindow_defaultdomain_root);
        HashMap<String, String> domain_list = querySQLiteData();

        // Any symbol other than "@" selects the "." set, which starts after the five "@" entries
        // at key "5".
        if (symbol.equals("@")) {
            mPopupWindowBaseIndex = 0;
        } else {
            mPopupWindowBaseIndex = getDefaultDomainAtList().length;
        }

        Paint mTotalPaint = new Paint();

        // Always builds five buttons, reading keys base to base+4 from the stored map; a key
        // missing from the map yields null text.
        for (int i = mPopupWindowBaseIndex; i < mPopupWindowBaseIndex + 5; i++) {
            final TextView domainView = new TextView(mContext);
            domainView.setText(domain_list.get(String.valueOf(i)));
            domainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            Paint m_Paint = domainView.getPaint();

            // Buttons are at least 50 dp wide; longer text gets its measured width plus 15 dp
            // padding.
            if (m_Paint.measureText(domain_list.get(String.valueOf(i))) < minButtonWidth) {
                domainView.setWidth((int) minButtonWidth);
            } else {
                domainView.setWidth((int) (m_Paint.measureText(domain_list.get(String.valueOf(i))) + buttonPadding));
            }

            domainView.setGravity(Gravity.CENTER);
            domainView.setBackgroundResource(R.drawable.iqqi_btn_shape_popupwindow_domain);
            domainView.setTextColor(Color.rgb(240, 240, 240));
            domainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resolving the index here also updates mPopupWindowCurrentIndex, which the
                    // edit-branch test below depends on.
                    int index = getIndexFromLayout(root, v);
                    String composingText = ((TextView) v).getText().toString();
                    HashMap<String, String> domain_list = querySQLiteData();

                    // Not editing, so the tap restores all labels and commits this button's text.
                    if (IMECommonOperator.isComposingTextSend()) {
                        resetPopupComposingState(root, domain_list);
                        IMEServiceInfo.getService().getCurrentInputConnection().commitText(composingText, 1);
                        dismissPopupComposing();
                    } else if (!IMECommonOperator.isComposingTextSend() && mPopupWindowCurrentIndex == mPopupWindowEditIndex) {
                        if (composingText.length() > 1) {
                            domainView.setText(composingText.substring(0, composingText.length() - 1));
                        } else {
                            domainView.setText("");
                        }

                        saveSQLiteData(String.valueOf(mPopupWindowBaseIndex + index), domainView.getText().toString());
                        domainView.setBackgroundResource(R.drawable.iqqi_btn_shape_popupwindow_domain);
                        IMECommonOperator.setComposingTextSend(true);
                        mPopupComposingTextCount = 0;
                        mPopupComposingTexthandler.removeCallbacks(mPopupComposingTextTask);
                        IMECommonOperator.clearComposing();
                    } else {
                        resetPopupComposingState(root, domain_list);
                    }
                }
            });
            domainView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Starting an edit clears composing, puts every label back to its stored
                    // value, and marks the pressed button with the focus background. It then flags
                    // composing as unsent and starts the blink task on this view.
                    IMECommonOperator.clearComposing();
                    mPopupWindowEditIndex = DomainNamePopupWindow.getIndexFromLayout(root, v);
                    HashMap<String, String> domain_list = querySQLiteData();
                    resetPopupComposingState(root, domain_list);
                    IMEServiceInfo.getService().switchInputMethod("IQ://switchtoen/");
                    mPopupWindowTextViewSize = (int) minButtonWidth;
                    domainView.setBackgroundResource(R.drawable.iqqi_btn_shape_popupwindow_domain_focus);
                    IMECommonOperator.setComposingTextSend(false);
                    mPopupComposingTextView = domainView;
                    mPopupComposingTexthandler.post(mPopupComposingTextTask);
                    return true;
                }
            });
            root.addView(domainView);

            // A 1 px divider goes between buttons but not after the last, giving nine children
            // with buttons at even indexes; getIndexFromLayout and resetPopupComposingState rely
            // on that layout.
            if (i != (mPopupWindowBaseIndex + 5) - 1) {
                View v = new View(mContext);
                v.setLayoutParams(new ViewGroup.LayoutParams(1, (int) (fontSize * 0.8)));
                v.setBackgroundColor(Color.rgb(240, 240, 240));
                root.addView(v);
            }

            root.setGravity(Gravity.CENTER);
        }

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The popup spans the full display width and is 1.5 times the font size tall.
        mPopupWindow = new PopupWindow(default_domain_view, display.getWidth(), (int) (fontSize * 1.5));
    }

    /*****************************************************************
     * name      : getIndexFromLayout
     * purpose   : 取得指定元件在LinearLayout的Index
     * access    : private
     * params    : LinearLayout root, View currentView
     * return    : int, 找不到時為-1
     ****************************************************************/
    private static int getIndexFromLayout(LinearLayout root, View currentView) {
        // Walks the children and halves the matching child index to get the button number, e.g.
        // child 4 is button 2; it returns -1 if the view is not a child.
        int index = -1;

        for (int i = 0; i < root.getChildCount(); i++) {

            if (currentView == root.getChildAt(i)) {
                index = i / 2;
                mPopupWindowCurrentIndex = index;
            }
        }

        return index;
    }

    /*****************************************************************
     * name      : dismissPopupComposing
     * purpose   : dismiss the PopupWindow and stop the composing task
     * access    : public
     * params    :
     * return    : void
     ****************************************************************/
    public static void dismissPopupComposing() {

        // An unsaved edit is discarded by clearing composing before the flag is reset.
        if (!IMECommonOperator.isComposingTextSend()) IMECommonOperator.clearComposing();

        IMECommonOperator.setComposingTextSend(true);

        if (mPopupWindow != null) mPopupWindow.dismiss();

        if (mPopupComposingTexthandler != null && mPopupComposingTextTask != null) {
            mPopupComposingTextCount = 0;
            mPopupComposingTexthandler.removeCallbacks(mPopupComposingTextTask);
        }
    }

    /*****************************************************************
     * name      : resetPopupComposingState
     * purpose   : 重置這個DomainNamePopupWindow模式的輸入狀態
     * access    : private
     * params    : LinearLayout, HashMap<String, String>
     * return    : void
     ****************************************************************/
    private static void resetPopupComposingState(LinearLayout root, HashMap<String, String> domain_list) {
        // Marks composing as sent, stops the blink task with its counter, and clears composing. It
        // then restores each even-index button from the map, e.g. child 4 with base 5 reads key
        // "7". Widths here use text plus 15 dp without the 50 dp minimum.
        IMECommonOperator.setComposingTextSend(true);

        if (mPopupComposingTexthandler != null && mPopupComposingTextTask != null) {
            mPopupComposingTextCount = 0;
            mPopupComposingTexthandler.removeCallbacks(mPopupComposingTextTask);
            IMECommonOperator.clearComposing();
        }

        float buttonPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, mContext.getResources().getDisplayMetrics());

        for (int i = 0; i < root.getChildCount(); i = i + 2) {
            Paint m_Paint = ((TextView) root.getChildAt(i)).getPaint();
            root.getChildAt(i).setBackgroundResource(R.drawable.iqqi_btn_shape_popupwindow_domain);
            ((TextView) root.getChildAt(i)).setText(domain_list.get(String.valueOf((i / 2) + mPopupWindowBaseIndex)));
            ((TextView) root.getChildAt(i)).setWidth((int) (m_Paint.measureText(domain_list.get(String.valueOf((i / 2) + mPopupWindowBaseIndex))) + buttonPadding));
        }
    }

    /*****************************************************************
     * name      : getDefaultDomainNameCandidate
     * purpose   : 判斷是否要進入DomainNamePopupWindow模式
     * access    : public
     * params    :
     * return    : void
     ****************************************************************/
    public static void getDefaultDomainNameCandidate() {

        try {
            InputMethodService mInputMethodService = (InputMethodService) mContext;
            // Any popup or edit still active is closed before the cursor context is checked again.
            dismissPopupComposing();

            // Only runs with empty composing and a live input connection that returns text before
            // the cursor.
            if (IMECommonOperator.getComposing().length() == 0 && mInputMethodService.getCurrentInputConnection() != null && mInputMethodService.getCurrentInputConnection().getTextBeforeCursor(2, 0) != null) {
                String textBeforeCursorText = mInputMethodService.getCurrentInputConnection().getTextBeforeCursor(2, 0).toString();

                // Removing one letter shortens a two-character string below 2, so this matches a
                // letter then ".", e.g. "a." becomes "." of length 1. ".." and "5." do not match.
                if (textBeforeCursorText.replaceFirst("[A-Za-z]", "").length() < 2 && textBeforeCursorText.substring(1).equals(".")) {
                    initPopuptWindow(textBeforeCursorText.substring(1));
                    mPopupWindow.showAtLocation(IMEServiceInfo.getKeyboardView(), Gravity.TOP, 0, -(int) ((IMECommonOperator.getCandidateTextSize() * DomainNamePopupWindow.TEXTSIZE_SCALE) * 1.5));
                }

                // The same test, with digits allowed, matches e.g. "5@" or "x@". Any exception in
                // this block, including a failed substring on shorter text, is caught and logged.
                if (textBeforeCursorText.replaceFirst("[A-Za-z0-9]", "").length() < 2 && textBeforeCursorText.substring(1, 2).equals("@")) {
                    initPopuptWindow(textBeforeCursorText.substring(1));
                    mPopupWindow.showAtLocation(IMEServiceInfo.getKeyboardView(), Gravity.TOP, 0, -(int) ((IMECommonOperator.getCandidateTextSize() * DomainNamePopupWindow.TEXTSIZE_SCALE) * 1.5));
                }
            }

        } catch (Exception e) {
            iqlog.i(TAG, "getDefaultDomainNameCandidate Exception" + e.toString());
        }
    }

    /*****************************************************************
     * name      : saveSQLiteData
     * purpose   : 將修改的常用Domain Name結果存起來
     * access    : private
     * params    : String, String
     * return    : void
     ****************************************************************/
    private static void saveSQLiteData(String index, String domain) {
        // Upserts one entry: it looks up domain_number and inserts when no row matches, otherwise
        // it updates domain_content.
        String SQLiteTableName = "Domain";
        String[] column = {"domain_number", "domain_content"};

        SQLite mSQLite = new SQLite(SQLiteTableName, column);

        if (mSQLite.openOrCreateDatabase(SQLite.getExternalStorageDatabasePath(mContext), null)) {
            initialSQLiteTable(mSQLite, column);
            Cursor _c = mSQLite.queryData(new String[]{"domain_number"}, new String[]{"domain_number"}, new String[]{index});

            if (_c == null || _c.getCount() == 0) {
                String[] value = {index, domain};
                mSQLite.insertData(column, value);
            } else {
                mSQLite.updateDate("domain_content", domain, "domain_number", index);
            }
        }

        // Runs whether or not the database opened.
        mSQLite.closeDB();
    }

    /*****************************************************************
     * name      : querySQLiteData
     * purpose   : 取得存取的SQLite資料
     * access    : private
     * params    :
     * return    : HashMap<String, String>
     ****************************************************************/
    private static HashMap<String, String> querySQLiteData() {
        // Builds a map from domain_number strings such as "3" to their content. It stays empty if
        // the database cannot be opened, and a cursor error returns whatever rows were read so
        // far.
        HashMap<String, String> domainMap = new HashMap<String, String>();
        String SQLiteTableName = "Domain";
        String[] column = {"domain_number", "domain_content"};

        SQLite mSQLite = new SQLite(SQLiteTableName, column);

        if (mSQLite.openOrCreateDatabase(SQLite.getExternalStorageDatabasePath(mContext), null)) {
            initialSQLiteTable(mSQLite, column);

            Cursor _cursor = mSQLite.queryData(column);

            try {

                if (_cursor.moveToFirst()) {

                    do {
                        domainMap.put(_cursor.getString(0), _cursor.getString(1));
                    } while (_cursor.moveToNext());
                }

            } catch (Exception e) {
                iqlog.i("EditEssayDialog", "error: " + e.toString());
            }
        }

        mSQLite.closeDB();

        return domainMap;
    }

    /*****************************************************************
     * name      : initialSQLiteTable
     * purpose   : 初始化
     * access    : private
     * params    : SQLite,String[]
     * return    : void
     ****************************************************************/
    private static void initialSQLiteTable(SQLite mSQLite, String[] column) {

        // Defaults are inserted only when openOrCreateTable returns true: "@" entries at keys 0 to
        // 4, then "." entries at 5 to 9.
        if (mSQLite.openOrCreateTable()) {

            for (int i = 0; i < getDefaultDomainAtList().length; i++) {
                String[] value = {String.valueOf(i), getDefaultDomainAtList()[i]};
                mSQLite.insertData(column, value);
            }

            for (int i = 0; i < getDefaultDomainDotList().length; i++) {
                String[] value = {String.valueOf(getDefaultDomainAtList().length + i), getDefaultDomainDotList()[i]};
                mSQLite.insertData(column, value);
            }
        }
    }

    /*****************************************************************
     * name      : getDefaultDomainAtList
     * purpose   : 取得@開頭的Default字組
     * access    : private
     * params    :
     * return    : String[]
     ****************************************************************/
    private static String[] getDefaultDomainAtList() {
        // Its length sets the key offset of the "." set, so changing its size shifts every "."
        // key.
        String def_idiom[] = {"gmail.com", "hotmail.com", "yahoo.com", "yahoo.com.tw", "edu.tw"};
        return def_idiom;
    }

    /*****************************************************************
     * name      : getDefaultDomainDotList
     * purpose   : 取得.開頭的Default字組
     * access    : private
     * params    :
     * return    : String[]
     ****************************************************************/
    private static String[] getDefaultDomainDotList() {
        // Stored after the "@" entries, at keys starting from the "@" list length.
        String def_idiom[] = {"com", "tw", "net", "org", "edu"};
        return def_idiom;
    }

}
