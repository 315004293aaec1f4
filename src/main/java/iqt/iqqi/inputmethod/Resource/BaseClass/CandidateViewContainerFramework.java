/*
 * Abstract LinearLayout for the candidate bar. Subclasses supply initViews, which builds the child
 * views, and switchDicButton, which changes the dictionary button.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The view group around the candidate bar (function buttons, dictionary switch).
 */
public abstract class CandidateViewContainerFramework extends LinearLayout {

	public CandidateViewContainerFramework(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void initViews();

	public abstract void switchDicButton();
}
