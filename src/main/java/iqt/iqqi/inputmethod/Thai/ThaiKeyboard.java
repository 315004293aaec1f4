/*
 * A thin Thai subclass of the shared keyboard. Its constructors pass straight to the base class
 * and key creation is unchanged. Its only Thai behavior is drawing the space key with a Thai icon.
 */
package iqt.iqqi.inputmethod.Thai;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.iqlog;

public class ThaiKeyboard extends KeyboardFramwork {
	private final static String TAG = "===ThaiKeyboard";
	
	public ThaiKeyboard(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
		iqlog.i(TAG, "ThaiKeyboard()1");
	}

	public ThaiKeyboard(Context context, int xmlLayoutResId, int modeId) {
		super(context, xmlLayoutResId, modeId);
		iqlog.i(TAG, "ThaiKeyboard()2");
	}

	public ThaiKeyboard(Context context, int layoutTemplateResId, CharSequence characters, int columns, int horizontalPadding){
		super(context, layoutTemplateResId, characters, columns, horizontalPadding);
		iqlog.i(TAG, "ThaiKeyboard()3");
	}
	
	@Override
	protected KeyboardFramwork.Key createKeyFromXml(Resources res, Keyboard.Row parent, int x, int y, XmlResourceParser parser) {
		return super.createKeyFromXml(res, parent, x, y, parser);
	}
	
	@Override
	public void setDefaultIcononSpaceKey(){
		// Does nothing when the layout has no space key.
		if(mSpaceKey != null){
			mSpaceKey.icon = mContext.getResources().getDrawable(R.drawable.thai_space);
			// The label is cleared so the key shows the icon alone.
			mSpaceKey.label = null;
		}//end if
	}//end setDefaultIcononSpaceKey()
}
