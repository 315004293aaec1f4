/*
 * Shows a one-line, horizontally scrolling popup of candidates fetched from the native engine,
 * placed relative to the candidate view container. A single shared instance is built lazily. The
 * public show() asks iqqijni for up to 50 candidates and either rebuilds and displays the row or
 * closes the popup when none come back. Tapping a candidate sends it through IMEController and
 * then calls show() again, so the row refreshes or closes after each pick. close() discards the
 * instance, so the next getOneWordPopupWindow builds a fresh popup.
 */
package com.dalviria.iqqijni.thai.feature;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.ExtractEditText;
import android.inputmethodservice.InputMethodService;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalviria.iqqijni.thai.IMEController;
import com.dalviria.iqqijni.thai.R;

import iqt.iqqi.inputmethod.Resource.CustomCandidateTextSize;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

import java.util.ArrayList;
import java.util.List;

public class OneWordPopupWindow {
	private final static String TAG = OneWordPopupWindow.class.getSimpleName();

	private static OneWordPopupWindow mInstance;
	private Context mContext;
	private PopupWindow mPopupwindow;
	private View mView;
	private LinearLayout mRoot;
	private HorizontalScrollView mHorizontalScrollView;

	/**
	 * Scales the candidate text size down; values between 0 and 1 are intended.
	 */
	private final float TEXT_SIZE_PARA = (float) 0.9;// 1~0
	/**
	 * Multiplies the measured row height to give the popup height; show ignores values below 1 and
	 * uses 1 instead.
	 */
	private final float POPUPWINDOW_HEIGHT_PARA = (float) 1.2;// >=1
	private float mGap;
	private View mParentView;

	private OneWordPopupWindow(Context context) {
		mContext = context;
		mParentView = IMEServiceInfo.getCandidateViewContainer();
		init();
	}

	/**
	 * The context from the first call is kept; contexts passed later are ignored until close()
	 * clears the instance.
	 */
	public static OneWordPopupWindow getOneWordPopupWindow(Context context) {
		if (mInstance == null)
			mInstance = new OneWordPopupWindow(context);
		return mInstance;
	}

	private void init() {
		// 15 dp in pixels, added to each candidate's measured text width as horizontal padding.
		mGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
				mContext.getResources().getDisplayMetrics());

		mView = LayoutInflater.from(mContext).inflate(
				R.layout.iqqi_oneword_popupwindow, null);

		mRoot = (LinearLayout) mView
				.findViewById(R.id.iqqi_oneword_popupwindow_root);
		
		mHorizontalScrollView = (HorizontalScrollView) mView
				.findViewById(R.id.iqqi_oneword_popupwindow_scrollview);
		mPopupwindow = new PopupWindow(mContext);
		mPopupwindow.setWidth(LayoutParams.WRAP_CONTENT);
		mPopupwindow.setHeight(LayoutParams.WRAP_CONTENT);
		Drawable bgDrawable = mContext.getResources().getDrawable(
				R.drawable.iqqi_btn_shape_popupwindow_domain_focus);
		mPopupwindow.setBackgroundDrawable(bgDrawable);
		mPopupwindow.setContentView(mView);
	}

	private void setDataToListView(List<String> Candidates) {
		// Clears the previous row so each call shows only the current candidates.
		mRoot.removeAllViews();
		int TextSize = (int) (CustomCandidateTextSize.getDipTextSize() * TEXT_SIZE_PARA);
		int length = Candidates.size();
		for (int i = 0; i < length; i++) {
			TextView text = new TextView(mContext);
			text.setText(Candidates.get(i).toString());
			text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSize);
			// Each cell is exactly as wide as its text plus mGap, so cells vary in width.
			int width = (int) (text.getPaint().measureText(Candidates.get(i)
					.toString()) + mGap);
			text.setWidth(width);
			text.setGravity(Gravity.CENTER);
			text.setBackgroundResource(R.drawable.iqqi_btn_shape_popupwindow_domain);
			text.setTextColor(Color.rgb(240, 240, 240));
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IMEController.MotionEvent_ACTION_UP(((TextView) v)
							.getText().toString(), -1, false, true, null);
					// Re-queries the engine after sending the word, which refreshes the row or
					// closes it when nothing is left.
					show();
				}
			});
			mRoot.addView(text);
			// A separator 1 px wide and 80% of the text size tall goes between cells but not after
			// the last, so 3 candidates give 5 children.
			if (i < length - 1) {
				View view = new View(mContext);
				view.setLayoutParams(new ViewGroup.LayoutParams(1,
						(int) (TextSize * 0.8)));
				view.setBackgroundColor(Color.rgb(240, 240, 240));
				mRoot.addView(view);
			}
		}
		mRoot.setGravity(Gravity.CENTER);
	}

	private void show(List<String> Candidates) {
		setDataToListView(Candidates);
		// Measures with no limits to get the row's natural height before the popup is sized.
		mRoot.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int width = IMEServiceInfo.getCandidateViewContainer().getWidth();
		float temp = 1;
		if (POPUPWINDOW_HEIGHT_PARA >= 1) {
			temp = POPUPWINDOW_HEIGHT_PARA;
		}
		// For example, a measured height of 50 px with the 1.2 factor gives 60 px.
		int height = (int) (mRoot.getMeasuredHeight() * temp);

		mPopupwindow.setWidth(width);
		mPopupwindow.setHeight(height);

		int PopupWindowStartX = 0;
		// A negative y offset equal to the popup height lifts it by its own height relative to the
		// top-left anchor.
		int PopupWindowStartY = -height;
		
		// 如果softkey view剛好是全螢幕的話
		if (((InputMethodService) mContext).isExtractViewShown() == true) {
			ExtractEditText extractEditTextView = (ExtractEditText) ((InputMethodService) mContext)
					.getWindow().getWindow().getDecorView()
					.findViewById(android.R.id.inputExtractEditText);
			PopupWindowStartY += extractEditTextView.getHeight();
		}

		if (mPopupwindow.isShowing()) {
			// An open popup is scrolled back to its first cell and resized in place instead of
			// shown again.
			mHorizontalScrollView.scrollTo(0, 0);
			mPopupwindow.update(width, height);
		} else {
			mPopupwindow.showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP,
					PopupWindowStartX, PopupWindowStartY);
		}
	}

	public void show() {
		iqlog.i(TAG, "show()");
		int candiCount = 50;
		String[] candidateFit1Word = new String[candiCount];
		// The native call fills the 50-slot array and returns how many entries are valid; only
		// that many are copied.
		int length = iqqijni.IQ_GetCandidatesFitOneWord_SC(candiCount,
				candidateFit1Word);
		if (length > 0) {
			List<String> candidList = new ArrayList<String>();
			for (int i = 0; i < length; i++) {
				candidList.add(candidateFit1Word[i]);
			}
			show(candidList);
		} else if (isShow()) {
			close();
		}
	}

	public boolean isShow() {
		iqlog.i(TAG, "isShow()");
		return (mPopupwindow != null) ? mPopupwindow.isShowing() : false;
	}

	public void close() {
		iqlog.i(TAG, "close()");
		if (mPopupwindow != null)
			mPopupwindow.dismiss();
		// Clearing both references means the next access builds a new PopupWindow, inflates the
		// layout again and takes a fresh container.
		mPopupwindow = null;
		mInstance = null;
	}
}
