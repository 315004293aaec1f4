/*
 * Builds the special-symbol table inside the given layout, wiring every cell to one click handler.
 * The handler commits the tapped cell's text to the current input connection, then asks the
 * listener to close.
 */
package com.dalviria.iqqijni.thai.feature;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalviria.iqqijni.thai.R;
import com.dalviria.iqqijni.thai.feature.symbols.MultiSymbolsView;

import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;

/**
 * The symbol table as a dialog (DialogController.showMultiSymbol, layout com_dalviria_iqqijni_symbol_table):
 * the special symbols in a grid; a tap commits the symbol and closes the dialog.
 */
public class MultiSymbolIntegration {
	/**
	 * Read when a symbol is tapped, so a listener set after construction still takes effect.
	 */
	private OnFinishListener mOnFinishListener;

	public interface OnFinishListener {
		void close();
	}

	public MultiSymbolIntegration(Context context, View layout) {
		MultiSymbolsView symbolsView = new MultiSymbolsView(context,
				context.getResources().getStringArray(R.array.list_multisymbol_special_symbol), layout,
				new View.OnClickListener() {
					public void onClick(View v) {
						// newCursorPosition 1 leaves the cursor just after the committed symbol.
						IMEServiceInfo.getCurrentInputConnection().commitText(((TextView) v).getText(), 1);
						if (mOnFinishListener != null) {
							mOnFinishListener.close();
						}
					}
				});
		// Row height of 48 dp, scaled to pixels by screen density.
		symbolsView.setRowHeight((int) (48 * context.getResources().getDisplayMetrics().density));
		symbolsView.crateSymbolsTable(4);
	}

	public void setOnFinishListener(OnFinishListener listener) {
		mOnFinishListener = listener;
	}
}
