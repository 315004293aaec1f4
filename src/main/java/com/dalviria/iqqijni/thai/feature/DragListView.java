/*
 * ListView that lets a row be reordered by dragging its handle. A down on an enabled row's handle
 * is intercepted and its position recorded. Further events then reach onTouchEvent, which moves
 * the item on release. Rows the adapter reports as disabled can neither be picked up nor dropped
 * onto.
 */
package com.dalviria.iqqijni.thai.feature;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalviria.iqqijni.thai.R;

/**
 * A list whose rows are dragged by their handle (R.id.iqqi_drag_list_item_image): dropping a row on
 * another place moves its item there in the ArrayAdapter and notifies the change. Disabled rows
 * (group tags) neither move nor take a dropped row.
 */
public class DragListView extends ListView {
	/**
	 * Position of the row being dragged, or INVALID_POSITION when no drag is under way.
	 */
	private int mDragPosition = INVALID_POSITION;

	public DragListView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			// Cleared on every down, so a drag never outlives the gesture that started it.
			mDragPosition = INVALID_POSITION;
			if (position != INVALID_POSITION && getAdapter().isEnabled(position)) {
				// getChildAt counts only visible rows, so the adapter position is offset by the
				// first visible one.
				View handle = getChildAt(position - getFirstVisiblePosition()).findViewById(R.id.iqqi_drag_list_item_image);
				Rect r = new Rect();
				// The handle's global rect is in screen coordinates, so it is tested against raw
				// coordinates, not view-local ones.
				if (handle != null && handle.getGlobalVisibleRect(r) && r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
					mDragPosition = position;
					// Returning true takes the gesture from the rows; the rest of its events go to
					// onTouchEvent.
					return true;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean onTouchEvent(MotionEvent ev) {
		// With no drag, the list scrolls and clicks as normal.
		if (mDragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP) {
			int drop = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (drop != INVALID_POSITION && drop != mDragPosition && getAdapter().isEnabled(drop)) {
				// The adapter must be an ArrayAdapter of Integer; any other adapter fails this
				// cast.
				ArrayAdapter<Integer> adapter = (ArrayAdapter<Integer>) getAdapter();
				Integer item = adapter.getItem(mDragPosition);
				// Notifications are held off so that remove and insert cause one refresh. Dragging
				// index 1 to 3 removes it, the rows shift up, and inserting at 3 leaves it at
				// index 3.
				adapter.setNotifyOnChange(false);
				adapter.remove(item);
				adapter.insert(item, drop);
				adapter.notifyDataSetChanged();
			}
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mDragPosition = INVALID_POSITION;
		}
		// Every event of a drag is consumed, so the list does not scroll while a row is held.
		return true;
	}
}
