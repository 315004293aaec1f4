/*
 * Adapts a string array to rows of a given layout, which must contain a CheckedTextView with id
 * iqqi_custom_singlechoice_listview_text. The checked row and the text size are read each time a
 * row is bound. After changing either, the list must be redrawn, for example with
 * notifyDataSetChanged.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/**
 * Single-choice list: one row per item, the row at the current index is checked, and a tap on a row
 * is handed to the item click listener with its position.
 */
public class ListAdapterSingleChoice extends BaseAdapter {

	private Context mContext;
	private int mLayout;
	private String[] mItems;
	/**
	 * -1 checks no row.
	 */
	private int mCurrentIndex = -1;
	private int mTextSize = 0;
	private onItemClickListener mListener;

	public interface onItemClickListener {
		void onClick(int what);
	}

	public ListAdapterSingleChoice(Context context, int layout, String[] items) {
		mContext = context;
		mLayout = layout;
		mItems = items;
	}

	public void setCurrentIndex(int index) {
		mCurrentIndex = index;
	}

	/** Text size in pixels; 0 keeps the layout's size. */
	public void setTextViewTextSize(int size) {
		mTextSize = size;
	}

	public void setItemOnClickListener(onItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mItems.length;
	}

	@Override
	public Object getItem(int position) {
		return mItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
		}
		CheckedTextView text = (CheckedTextView) convertView.findViewById(R.id.iqqi_custom_singlechoice_listview_text);
		text.setText(mItems[position]);
		text.setChecked(position == mCurrentIndex);
		if (mTextSize > 0) {
			// Applied as raw pixels, not sp.
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap with no listener set does nothing.
				if (mListener != null) {
					mListener.onClick(position);
				}
			}
		});
		return convertView;
	}
}
