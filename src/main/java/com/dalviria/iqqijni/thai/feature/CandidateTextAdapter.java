/*
 * Adapter for the candidate grid, built on SimpleAdapter so each cell's text comes from the data
 * maps. Colour and background are applied again to every cell as it is bound. A cell's position
 * indexes both the data list and a private copy of the suggestions, so the two must be kept in the
 * same order. After a tap commits a word through IMEController, the finish listener tells the
 * container what to do with the grid.
 */
package com.dalviria.iqqijni.thai.feature;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dalviria.iqqijni.thai.IMEController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Cells of the 2D candidate grid. A tap on a cell commits its word as a tap on the candidate
 * strip does, then tells the container to reload or close the grid.
 */
public class CandidateTextAdapter extends SimpleAdapter {
	/**
	 * Called with true after every committed tap.
	 */
	public interface OnFinishListener {
		public void finish(boolean check);
	}

	private ArrayList<HashMap<String, Object>> mTextList;
	private List<CharSequence> mSuggestions;
	private OnFinishListener mFinishListener;
	private int mTextColor;
	private int mBackground;
	/**
	 * The first id of the "to" array, taken as the cell's text view; an empty array throws in the
	 * constructor.
	 */
	private final int mTextViewId;

	public CandidateTextAdapter(Context context, ArrayList<HashMap<String, Object>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		mTextList = data;
		mTextViewId = to[0];
	}

	public void setSuggestions(List<CharSequence> suggestions) {
		// A copy, so later changes to the caller's list do not shift what a position commits.
		mSuggestions = new ArrayList<CharSequence>(suggestions);
	}

	/**
	 * SimpleAdapter keeps the list it was built with, so the new items go into that list.
	 */
	public void resetTextList(ArrayList<HashMap<String, Object>> list) {
		// Does not call notifyDataSetChanged; the grid shows the new items only after the caller
		// does.
		mTextList.clear();
		mTextList.addAll(list);
	}

	/**
	 * Drops the listener too, so a tap bound earlier commits its word but notifies nobody.
	 */
	public void clean() {
		mTextList.clear();
		mFinishListener = null;
	}

	public void setFinishListener(OnFinishListener listener) {
		mFinishListener = listener;
	}

	public void setTextColor(int color) {
		mTextColor = color;
	}

	public void setBackground(int resId) {
		mBackground = resId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView text = (TextView) view.findViewById(mTextViewId);
		text.setTextColor(mTextColor);
		// A resource id of 0 means no override, and the layout's own background stays.
		if (mBackground != 0)
			text.setBackgroundResource(mBackground);
		// Set on every bind because cells are recycled; each listener captures this bind's
		// position.
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setSuggestions must have been called before any tap. Position 2, for example,
				// commits mSuggestions.get(2) and reports index 2.
				IMEController.MotionEvent_ACTION_UP(mSuggestions.get(position), position, false, false, mSuggestions);
				if (mFinishListener != null)
					mFinishListener.finish(true);
			}
		});
		return view;
	}
}
