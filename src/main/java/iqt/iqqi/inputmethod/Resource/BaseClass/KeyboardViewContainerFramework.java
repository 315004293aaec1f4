/*
 * Abstract LinearLayout container that also handles touch events. Subclasses build its children in
 * initalView and expose the keyboard view, the microphone views and one more view group.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class KeyboardViewContainerFramework extends LinearLayout implements View.OnTouchListener {

	
	public KeyboardViewContainerFramework(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public abstract void initalView();
	public abstract ImageView getMicView();
	public abstract TextView getMicViewState();
	public abstract View getMicViewGroup();
	public abstract KeyboardViewFramework getKeyboardView();
	public abstract View getHackathonViewGroup();
}
