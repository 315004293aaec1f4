/*
 * Holds no state: the constructor ignores both its context and its layout arguments.
 */
package com.dalviria.iqqijni.thai.feature;

import android.content.Context;
import android.view.View;

/**
 * The direction-key dialog's content (DialogController.showDirectionKey, which nothing calls).
 * Just declared: no caller uses any member of it.
 */
public class DirectionKeyboardView {

	public DirectionKeyboardView(Context context, View layout) {
	}
}
