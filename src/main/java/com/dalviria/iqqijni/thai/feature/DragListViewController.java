/*
 * Builds a popup list of function buttons that can be reordered and switched on or off for the
 * candidate bar. getDragListViewController creates one controller lazily. Its init fills mList
 * with button ids through initData, wraps them in a DragListAdapter inside a DragListView, and
 * puts that view in a PopupWindow. The static mItems, mMoreList and mGroupKey hold icons, project
 * ids and group-tag ids, and both the controller and the static adapter read them. When a row is
 * toggled or the data changes, the adapter writes the check state and order back through
 * FunctionButtonController and relayouts the candidate view container. close() dismisses the popup
 * and drops the instance, so the next get builds a fresh one.
 */
package com.dalviria.iqqijni.thai.feature;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalviria.iqqijni.thai.IMEView.BaseCandidateViewContainer;
import com.dalviria.iqqijni.thai.IMEView.FunctionButtonController;
import com.dalviria.iqqijni.thai.IMEView.FunctionButtonData;
import com.dalviria.iqqijni.thai.IMEView.FunctionButtonData.FunctionItemInfo;
import com.dalviria.iqqijni.thai.IMEView.SkinController;
import com.dalviria.iqqijni.thai.IMEView.SkinResource;
import com.dalviria.iqqijni.thai.R;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DragListViewController {
    static final String TAG = DragListViewController.class.getSimpleName();
    /**
     * Ids in this list render as group-tag rows that cannot be clicked: getView picks the tag
     * layout for them and isEnabled returns false. Being static, it is shared with the static
     * adapter and outlives each controller instance.
     */
    public static List<Integer> mGroupKey = new ArrayList<Integer>();
    /**
     * Rows for these ids get mCustomerOnClickListener instead of mFunctionOnClickListener;
     * setProjectFunction clears and refills it.
     */
    private static List<Integer> mMoreList = new ArrayList<Integer>();
    /**
     * Maps each list id to an ImageButton that only holds the icon copied into that id's row;
     * notifyDataSetChanged compares its size with the adapter count before saving order.
     */
    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, ImageButton> mItems = new HashMap<Integer, ImageButton>();
    /**
     * Popup height as a fraction of CommonConfig.KEYBOARD_HEIGHT, applied in show.
     */
    private final float LIST_VIEW_HEIGHT_PARA = 0.8f;

    private List<Integer> mList = null;
    private DragListAdapter mAdapter = null;
    private DragListView mFragListView = null;

    private Context mContext;
    private View mParentView;

    private static PopupWindow mPopupwindow;
    private static DragListViewController mDragListViewController = null;
    /**
     * Sizes in sp, computed in init by autosetTextSize and read by the static adapter for every
     * row.
     */
    private static int mToggleButtonTextSize;
    private static int mDragTextSize;
    private static final float TOGGLE_BUTTON_WIDTH_PARA = 0.5f;
    private static final float DRAG_WIDTH_PARA = 0.75f;


    private DragListViewController(Context context) {
        mContext = context;
        // The keyboard view is the anchor later passed to showAtLocation; init runs last because
        // it needs mContext.
        mParentView = IMEServiceInfo.getKeyboardView();
        init();
    }

    /**
     * singleton
     */
    public static DragListViewController getDragListViewController(Context context) {
        // The context is used only on the first call; later calls return the existing instance
        // until close() clears it.
        if (mDragListViewController == null)
            mDragListViewController = new DragListViewController(context);
        return mDragListViewController;
    }

    private void init() {
        initData();
        mFragListView = new DragListView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mFragListView.setLayoutParams(lp);
        mFragListView.setBackgroundColor(Color.WHITE);

        // initData must have run first, so the adapter wraps a filled, non-null mList.
        mAdapter = new DragListAdapter(mContext, mList);
        mFragListView.setAdapter(mAdapter);
        mPopupwindow = new PopupWindow(mContext);
        mPopupwindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupwindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupwindow.setBackgroundDrawable(null);
        mPopupwindow.setContentView(mFragListView);
        mPopupwindow.setAnimationStyle(R.style.Animations_PopDownMenu_Right);
        // Any dismissal, whether by close() or by the window itself, closes the housing of the
        // candidate view container.
        mPopupwindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                ((BaseCandidateViewContainer) IMEServiceInfo.getCandidateViewContainer()).closeHousing();
            }
        });

        // A throwaway TextView starting at 1sp serves as the measuring tool; both calls reuse it,
        // so the second measurement starts from the size the first one left behind.
        TextView textview = new TextView(mContext);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 1f);
        mToggleButtonTextSize = autosetTextSize(textview, "OFF", TOGGLE_BUTTON_WIDTH_PARA);
        mDragTextSize = autosetTextSize(textview, "\u2261", DRAG_WIDTH_PARA);
    }

    /**
     * auto measure the best text size
     *
     * @param textview          target textview
     * @param language          text whose measured width must fit the limit
     * @param limit_width_para  target limit width
     * @return                  text size
     */
    private int autosetTextSize(TextView textview, String language, double limit_width_para) {
        // Grows the size in steps of 5 sp until the text is at least as wide as the limit, then
        // shrinks it 1 sp at a time until it fits. Example: with CANDIDATE_HEIGHT 120 and para
        // 0.5, limit_width is 60 − 10 = 50 px; if "OFF" measures 52 px at 20 sp and 49 px at 19
        // sp, the first loop stops at 20 and the second returns 19.
        int text_size = 5;
        int limit_width = (int) (CommonConfig.CANDIDATE_HEIGHT * limit_width_para) - 10;
        while (limit_width > textview.getPaint().measureText(language)) {
            text_size += 5;
            textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);
        }
        while (textview.getPaint().measureText(language) > limit_width) {
            text_size--;
            textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);
        }
        return text_size;
    }

    public void show(boolean isRight) {
        iqlog.i(TAG, "show()");
        // A special-background skin gets a fixed translucent black (alpha 200 of 255); any other
        // skin gets SkinController's background with argument 4.
        if (CommonConfig.SkinStyle.valueType(CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE)) == CommonConfig.SkinStyle.SPECIAL_BACKGROUND) {
            mFragListView.setBackgroundColor(Color.argb(200, 0, 0, 0));
        } else
            SkinController.setSkinBackground(mFragListView, 4);
        // Width is 2.5 candidate heights and height is 80% of the keyboard height; for example,
        // candidate height 100 and keyboard height 800 give a 250 × 640 popup.
        int width = (int) (CommonConfig.CANDIDATE_HEIGHT * 2.5f);
        int height = (int) (CommonConfig.KEYBOARD_HEIGHT * LIST_VIEW_HEIGHT_PARA);
        mPopupwindow.setWidth(width);
        mPopupwindow.setHeight(height);
        int x = 0;
        // With x at 0, the popup sits flush against the chosen side, and its y offset from the top
        // equals the candidate container's height.
        int y = IMEServiceInfo.getCandidateViewContainer().getHeight();
        // A popup that is already visible is only resized, so isRight has no effect until it is
        // dismissed and shown again.
        if (mPopupwindow.isShowing())
            mPopupwindow.update(width, height);
        else {
            if (isRight)
                mPopupwindow.showAtLocation(mParentView, Gravity.RIGHT | Gravity.TOP, x, y);
            else
                mPopupwindow.showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP, x, y);
        }
    }

    public boolean isShow() {
        // mPopupwindow is static and only set in init, so it is null before the first controller
        // is built.
        return mPopupwindow != null && mPopupwindow.isShowing();
    }

    /**
     * Static so the adapter's listeners can call it. Dropping the singleton makes the next
     * getDragListViewController rebuild the list, adapter and popup through init, while the static
     * mItems and mGroupKey keep their entries.
     */
    public static void close() {
        if (mPopupwindow != null)
            mPopupwindow.dismiss();
        mDragListViewController = null;
    }


    /**
     * Adapter over the ids in mList. Each positive value is a string resource id that also serves
     * as the view id, the toggle tag key and the lookup key for FunctionButtonController.
     */
    public static class DragListAdapter extends ArrayAdapter<Integer> {
        private Context mContext;
        /**
         * Set by the toggle listener so that the notifyDataSetChanged it triggers skips rewriting
         * the button order.
         */
        Boolean mIsCheck = false;
        FunctionButtonController mFunctionButtonController;
        View.OnClickListener mFuncBtnOnClickListener;

        public DragListAdapter(Context context, List<Integer> objects) {
            super(context, 0, objects);
            mContext = context;
            mFunctionButtonController = new FunctionButtonController(mContext);
            mFuncBtnOnClickListener = mFunctionButtonController.getFunctionOnClickListener();
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // A fresh row is inflated on every call and convertView is not reused; group-tag ids
            // get the tag layout and no further setup.
            if (mGroupKey.contains(getItem(position))) {
                view = LayoutInflater.from(getContext()).inflate(
                        R.layout.iqqi_drag_list_item_tag, null);
            } else {
                view = LayoutInflater.from(getContext()).inflate(
                        R.layout.iqqi_drag_list_item, null);

                final View itemParent = view
                        .findViewById(R.id.iqqi_drag_list_parent);
                itemParent.getLayoutParams().height = (int) (CommonConfig.CANDIDATE_HEIGHT * 0.9f);

                ImageButton imgBtn = (ImageButton) view.findViewById(R.id.iqqi_drag_list_func_icon);
                // The button's view id becomes the item id, which mFunctionOnClickListener
                // switches on and passes to the shared function listener.
                imgBtn.setId(getItem(position));
                if (mItems.containsKey(getItem(position)))  {
                    if (mMoreList.contains(getItem(position))) {
                        //for project use.
                        imgBtn.setOnClickListener(mCustomerOnClickListener);
                    } else {
                        imgBtn.setOnClickListener(mFunctionOnClickListener);
                    }
                    // Only the drawable is copied from the stored button; ids with no mItems entry
                    // keep the layout's default icon and get no click listener.
                    imgBtn.setImageDrawable(mItems.get(getItem(position))
                            .getDrawable());
                }

                ToggleButton toggle = (ToggleButton) view.findViewById(R.id.iqqi_drag_list_toggleButton_funcShowInCandidateBar);
                toggle.getLayoutParams().height = (int) (CommonConfig.CANDIDATE_HEIGHT * 0.6f);
                toggle.getLayoutParams().width = (int) (CommonConfig.CANDIDATE_HEIGHT * TOGGLE_BUTTON_WIDTH_PARA);
                toggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mToggleButtonTextSize);
                toggle.setTextColor(SkinResource.getTextColor());
                // The resource string becomes the tag only for positive ids; the toggle listener
                // looks up the button info by this tag.
                if (getItem(position) > 0) {
                    toggle.setTag(mContext.getString(getItem(position)));
                }
                FunctionButtonData.FunctionItemInfo ItemInfo = mFunctionButtonController.getButtonInfo(mContext.getString(getItem(position)));
                if (ItemInfo != null)
                    toggle.setChecked(ItemInfo.check);
                // Attached after the stored state is restored, so only a user's toggle runs it.
                toggle.setOnCheckedChangeListener(mOnCheckedChangeListener);

                TextView textview = (TextView) view.findViewById(R.id.iqqi_drag_list_item_image);
                textview.getLayoutParams().width = (int)(CommonConfig.CANDIDATE_HEIGHT * DRAG_WIDTH_PARA);
                textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, mDragTextSize);
                textview.setTextColor(SkinResource.getTextColor());
                // The mask covers rows whose function is switched off for the candidate bar; rows
                // are freshly inflated, so only the off case needs setting.
                if (!toggle.isChecked()) {
                    view.findViewById(R.id.iqqi_drag_list_parent_mask)
                            .setVisibility(View.VISIBLE);
                }
            }
            return view;
        }

        @Override
        public boolean isEnabled(int position) {
            // Group-tag rows report themselves disabled so they cannot be clicked or selected.
            return mGroupKey.contains(getItem(position)) ? false : super
                    .isEnabled(position);
        }

        private OnCheckedChangeListener mOnCheckedChangeListener =  new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Set before the info is saved so that notifyDataSetChanged only relayouts. If no
                // info is found, it stays set until the next notifyDataSetChanged that passes the
                // size check.
                mIsCheck = true;
                FunctionItemInfo info = mFunctionButtonController
                        .getButtonInfo((String) buttonView.getTag());
                if (info != null) {
                    info.check = isChecked;
                    mFunctionButtonController.updateInfo(info);
                    // Rebuilds the rows so the mask follows the new state, and relayouts the
                    // candidate bar.
                    notifyDataSetChanged();
                }
            }
        };

        @Override
        public void notifyDataSetChanged() {
            // The saving block runs only when the counts match. With the IQQI set alone, the list
            // and mItems have equal counts; the project set adds two ids to the list (-1 and the
            // project id) but only one to mItems.
            if (mItems.size() == getCount()) {
                if (!mIsCheck) {
                    ArrayList<FunctionItemInfo> list = new ArrayList<FunctionItemInfo>();
                    // Stores each function's current row index as its order, so the saved order
                    // matches the adapter's order; non-positive ids are tag rows and are skipped.
                    for (int i = 0; i < getCount(); i++) {
                        if (getItem(i) > 0) {
                            FunctionItemInfo info = mFunctionButtonController
                                    .getButtonInfo(mContext.getString(getItem(i)));
                            if (info != null) {
                                info.order = i;
                                list.add(info);
                            }
                        }
                    }
                    mFunctionButtonController.updateInfo(list);
                }

                // Also runs after a toggle, so the candidate bar reflects a changed visibility or
                // order.
                IMEServiceInfo.getCandidateViewContainer().requestLayout();
                mIsCheck = false;
            }
            super.notifyDataSetChanged();
        }

        private View.OnClickListener mCustomerOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only logs the clicked id.
                iqlog.i(TAG, "mCustomerOnClickListener v.getId():" + v.getId());
            }
        };

        private View.OnClickListener mFunctionOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared function handler runs first. The iqqi_btn_candidateview_trad button
                // then keeps the popup open and relayouts the candidate container, while any other
                // id closes the popup.
                mFuncBtnOnClickListener.onClick(v);
                switch (v.getId()) {
                    case R.string.iqqi_btn_candidateview_trad:
                        IMEServiceInfo.getCandidateViewContainer().requestLayout();
                        break;

                    default:
                        close();
                        break;
                }
            }
        };
    }


    public void initData() {
        // Each call makes a new list, while the static mItems and mGroupKey are added to, not
        // replaced.
        mList = new ArrayList<Integer>();
        // 0: IQQI functions, 1: project functions, otherwise both
        switch (0) {
          case 0:
            setIQQIFunction ();
            break;
          case 1:
            setProjectFunction();
            break;
          default:
            setIQQIFunction ();
            setProjectFunction();
            break;
        }
    }

    /*
     * Replaces the icon of an existing function button with the icon of newImgBtn.
     */
    public void updataButton (int ID, ImageButton newImgBtn) {
        // Ids that were never registered are ignored. The stored button is never shown itself, so
        // the adapter refresh redraws the rows with the new icon through getView.
        if(mItems.containsKey(ID)) {
            ImageButton imgButton = mItems.get(ID);
            imgButton.setImageDrawable(newImgBtn.getDrawable());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * for iqqi apk function
     * It will add all iqqi apk function button in drag area.
     *
     */
    private void setIQQIFunction() {
        FunctionButtonController functionButtonController = new FunctionButtonController(mContext);
        // Each button's id is both the list value and the mItems key, so list order follows
        // getFunctionButtons. A repeated id replaces the earlier mItems entry but appears twice in
        // the list.
        for(ImageButton imgButton : functionButtonController.getFunctionButtons()){
            mList.add(imgButton.getId());
            mItems.put(imgButton.getId(), imgButton);
        }
    }

    /*
     * Adds the project function buttons, preceded by a group tag item.
     */
    private void setProjectFunction () {
        // -1 is the group-tag id, so the project items appear under a tag row; it also leads
        // mMoreList, so the list gets the tag before the project id.
        mGroupKey.add(-1);
        mMoreList.clear();
        mMoreList.add(-1);
        int projectItemId = R.string.iqqi_btn_candidateview_project;
        mMoreList.add(projectItemId);
        // The project icon comes from a new, unattached ImageButton; because the id is in
        // mMoreList, its row gets mCustomerOnClickListener.
        mItems.put(projectItemId,
                createImageButton(projectItemId, R.drawable.iqqi_icon));
        for (int item : mMoreList) {
            mList.add(item);
        }
    }

    private ImageButton createImageButton(int ID, int icon) {
        // The button is never added to a layout; it only carries the id and drawable that getView
        // copies.
        ImageButton imgButton = new ImageButton(mContext);
        LinearLayout.LayoutParams tvLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        imgButton.setLayoutParams(tvLP);
        imgButton.setId(ID);
        imgButton.setImageResource(icon);
        return imgButton;
    }
}
