/*
 * English input method: a DirectKeyIME that supplies only its ID, language name and QWERTY
 * keyboard layout resource.
 */
package com.dalviria.iqqijni.thai.IMEInterface;

import com.dalviria.iqqijni.thai.R;

/**
 * English: a QWERTY keyboard whose letters go straight to the editor.
 */
public class EnIME extends DirectKeyIME {

	public String getIMEID() {
		return "En";
	}

	public String getKeyboardLanguage() {
		return "English";
	}

	protected int getKeyboardXML() {
		return R.xml.en_kbd_qwerty;
	}
}
