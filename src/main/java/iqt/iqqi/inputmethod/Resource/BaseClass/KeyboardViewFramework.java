/*
 * Abstract KeyboardView contract. Subclasses implement D-pad focus moves, the focused key's code
 * and label, key previews, the extra keyboards used for long-press decisions, and a way to fire a
 * long press by key code. The class itself holds no state. Both constructors only forward to
 * KeyboardView, so the view can be inflated from a layout with or without a default style.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The keyboard view the engine drives: a KeyboardView that also moves a D-pad focus over its
 * keys and knows the phone and symbols keyboards for its long-press rules.
 */
public abstract class KeyboardViewFramework extends KeyboardView {

	public KeyboardViewFramework(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardViewFramework(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Moves the D-pad focus; returns the focused key's code, or 0 when no key lies that way. */
	public abstract int setPressedCode(int keyEvent);

	public abstract int getPressedCode();

	public abstract String getPressedKeyLabel();

	public abstract void setPressedKey(int keyCode);

	public abstract void cleanPressedKeyState();

	public abstract void showPreview(int keyCode);

	public abstract void closePreview();

	public abstract void setPhoneKeyboard(Keyboard keyboard);

	public abstract void setSymbolsKeyboard(Keyboard keyboard);

	public abstract void setSymbolsShiftedKeyboard(Keyboard keyboard);

	public abstract boolean isOnFirstRowCurrentKeyIndex();

	public abstract void triggerLongPress(int keyCode);
}
