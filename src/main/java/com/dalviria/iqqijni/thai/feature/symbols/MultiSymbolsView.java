/*
 * Lays out symbols as a grid of TextView cells in a TableLayout inside parentView, and tracks one
 * pressed cell for D-pad navigation. crateSymbolsTable clears the table and packs mData into rows
 * by how many column weights each symbol's width needs. setRowHeight must come first, since cell
 * height and text size derive from mRowHeight. setPress, clearPress, isPress and onKey share mRow
 * and mColumn, where -1 means no cell is pressed, and onKey reads the pressed cell.
 */
package com.dalviria.iqqijni.thai.feature.symbols;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dalviria.iqqijni.thai.IMEView.SkinController;
import com.dalviria.iqqijni.thai.IMEView.SkinResource;
import com.dalviria.iqqijni.thai.R;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;

public class MultiSymbolsView {

	private final float TEXT_SIZE_PARA = 0.5f;
	private int mRow = -1;
	private int mColumn = -1;
	private int mRowHeight;
	private int mWindowWidth;
	private Context mContext;
	private View mParentView;
    private View.OnClickListener mSymbolOnClickListener;
    private String[] mData;
    private TableLayout mTableLayout;
    /**
     * Row index from which onKey counts pages of four rows when stopping Up and Down.
     */
    private int mOffset = 0;
    
    public MultiSymbolsView(Context context, String[] data, View parentView, View.OnClickListener symbolOnClickListener) {
    	mContext = context;
    	mData = data;
    	mParentView = parentView;
    	mWindowWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    	mSymbolOnClickListener = symbolOnClickListener;
    }
    
    public void setData(String[] data) {
    	mData = data;
    }

    public void setRowHeight(int row_height) {
    	mRowHeight = row_height;
    }
   
    public void crateSymbolsTable(int total_weight) {
		mTableLayout = (TableLayout) mParentView.findViewById(R.id.com_dalviria_iqqijni_symbol_tablelayout_content);
		SkinController.setSkinBackground(mParentView.findViewById(R.id.service_symbols_group), 2);
		mTableLayout.removeAllViews();
		// A cell pressed in the old table is gone with it.
		mRow = -1;
		mColumn = -1;
		setTableContent(mTableLayout, mData, total_weight, false);
	}
    
    private TableRow.LayoutParams initTableRowLayoutParams() {
		return new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, mRowHeight);
	}
	
    private TableRow.LayoutParams initTextRowLayoutParams() {
		return new TableRow.LayoutParams(0, mRowHeight);
	}
	
	private void setTableContent(TableLayout table, String[] items, float total_weight, Boolean isLast) {
		TableRow tableRow = null;
		table.setStretchAllColumns(true);
		TableRow.LayoutParams tlp;
		
		// A 1080-pixel window with total_weight 5 gives 1080 / 5 * 0.9 = 194.4. Against that, a
		// symbol 150 pixels wide takes weight 1, one of 300 pixels takes 2, and one of 400 pixels
		// takes the whole row's 5.
		double unitWidth = mWindowWidth / total_weight * 0.9;
		
		float totalWeight = 0;
		for (String symbol: items) {
			if (symbol == null) {
				continue;
			}
			tlp = initTableRowLayoutParams();
			if(tableRow == null) {
				tableRow = new TableRow(mContext);
				tableRow.setLayoutParams(tlp);				
			}
			TextView textView = initTextView(symbol);
			
			// Wide symbols take two cells, very wide ones a whole row
			float testLeight = textView.getPaint().measureText(symbol);
			float weight = 0;
			if (testLeight < unitWidth) {
				weight = 1;
			} else if (testLeight >= unitWidth && testLeight < 2 * unitWidth) {
				weight = 2;
			} else if (testLeight >= 2 * unitWidth) {
				weight = total_weight;
			}
			
			TableRow.LayoutParams textlp = initTextRowLayoutParams();
			textlp.weight = weight;
			textView.setLayoutParams(textlp);
			
			if(tableRow.getChildCount() == 0){
				tableRow.addView(textView);
				tableRow.setWeightSum(weight);
				totalWeight = weight;
			}else{
				// A full row is closed with its cells reset to weight 1 and a weight sum equal to
				// their count, so they share the row equally. With total_weight 5 and weights 2
				// and 2 placed, a third 2 makes 6 > 5, so the row closes with two equal cells and
				// the third symbol starts a new row.
				if(textlp.weight + totalWeight > total_weight){
					tableRow.setWeightSum(tableRow.getChildCount());
	        		TableRow.LayoutParams tlp1 = initTableRowLayoutParams();
					tlp1.weight = 1;
					for(int i=0; i<tableRow.getChildCount(); i++) {
						tableRow.getChildAt(i).setLayoutParams(tlp1);
					}
	        		table.addView(tableRow);
					tableRow = new TableRow(mContext);
					tlp = initTableRowLayoutParams();
					tableRow.setLayoutParams(tlp);
					totalWeight = 0;
				}
				tableRow.addView(textView);
				totalWeight += weight;
			}
		}
		// Pad the last row with empty, non-clickable cells
		if(tableRow != null && tableRow.getChildCount() != 0) {
			tableRow.setWeightSum(total_weight);
			// Fills the remaining weight with weight-1 cells, so a last row holding 3 of 5 gets
			// two padding cells. These stay non-clickable, which getCloumnCount relies on.
			for(int i=0; i<(total_weight - totalWeight); i++) {
				TextView textView = initTextView("");
				textView.setClickable(false);
				TableRow.LayoutParams textlp = initTextRowLayoutParams();
				textlp.weight = 1;
				textView.setLayoutParams(textlp);
				tableRow.addView(textView);
			}
			table.addView(tableRow);
		}
	}
	
	/**
	 * Width 0 plus a weight lets the row split its width by weight, and the text size is half the
	 * row height. Only cells with non-blank text get the click listener, which also makes them
	 * clickable.
	 */
	private TextView initTextView(String symbol) {
		TextView textView = new TextView(mContext);
		textView.setText(symbol.trim());
		textView.setTextColor(SkinResource.getTextColor());
		textView.setBackgroundResource(SkinResource.getKeyBackgroundResource());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  mRowHeight * TEXT_SIZE_PARA);
		textView.setGravity(Gravity.CENTER);
		textView.setEms(10);
		textView.setFocusable(true);
		textView.setHeight(mRowHeight);
		textView.setWidth(0);
		if (CommonConfig.SUPPORT_TEXT_SHADOW) textView.setTextAppearance(mContext, R.style.KeyboardViewStyle);
		if (symbol.trim().length() > 0) {
			textView.setOnClickListener(mSymbolOnClickListener);
		}
		return textView;
	}
	
	/**
	 * Scans from the right for the last clickable cell and returns its index, so padding cells are
	 * not counted; returns 0 if no cell is clickable.
	 */
	public int getCloumnCount(int targetRow) {
		int i = ((TableRow)mTableLayout.getChildAt(targetRow)).getChildCount() - 1;
		while(i > -1) {
			if(((TableRow)mTableLayout.getChildAt(targetRow)).getChildAt(i).isClickable()) {
				return i;
			}
			--i;
		}
		return 0;
	}

	public void setPress(int targetRow, int targetColumn) {
		if (mRow != -1 && mColumn != -1) {
			((TableRow)mTableLayout.getChildAt(mRow)).getChildAt(mColumn).setPressed(false);
		}
		((TableRow)mTableLayout.getChildAt(targetRow)).getChildAt(targetColumn).setPressed(true);
		mRow = targetRow;
		mColumn = targetColumn;
		mTableLayout.invalidate();
	}
	
	public void clearPress() {
		if (mRow != -1 || mColumn != -1) {
			((TableRow)mTableLayout.getChildAt(mRow)).getChildAt(mColumn).setPressed(false);
			mTableLayout.invalidate();
		}
		mRow = -1;
		mColumn = -1;
	}
	
	public void setOffset(int offset) {
		mOffset = offset;
	}
	
	// Returns false when the key would move focus out of the table
	public boolean onKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (mColumn == 0) {
				return false;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// j ends as the index of the last cell with text, or the child count if there is none,
			// so Right stops at the last real symbol.
			int j = ((TableRow)mTableLayout.getChildAt(mRow)).getChildCount();
			for (int i = 0; i < ((TableRow)mTableLayout.getChildAt(mRow)).getChildCount(); i++) {
				if(((TextView)((TableRow)mTableLayout.getChildAt(mRow)).getChildAt(i)).getText().length() != 0) {
					j = i;
				}
			}
			if (mColumn == j) {
				return false;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			// With offset 1, row 5 gives (5 - 1) % 4 = 0, the top row of a page, so Up returns
			// false there.
			if (mRow == 0 || (mRow - mOffset) % 4 == 0) {
				return false;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (mRow == mTableLayout.getChildCount() - 1 || (mRow - mOffset) % 4 == 3) {
				return false;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			((TableRow)mTableLayout.getChildAt(mRow)).getChildAt(mColumn).performClick();
			break;
		}
		return true;
	}

	public boolean isPress() {
		if (mRow == -1 && mColumn == -1) {
			return false;
		}
		return ((TableRow)mTableLayout.getChildAt(mRow)).getChildAt(mColumn).isPressed();
	}
	
	public TableLayout getTableLayout() {
		return mTableLayout;
	}
}
