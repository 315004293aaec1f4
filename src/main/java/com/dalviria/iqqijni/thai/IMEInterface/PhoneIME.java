/*
 * Phone keypad input method: a DirectKeyIME that supplies only its ID, language label and phone
 * keyboard layout resource.
 */
package com.dalviria.iqqijni.thai.IMEInterface;

import com.dalviria.iqqijni.thai.R;

/**
 * The phone keypad: digits, * # + and delete, for phone number fields.
 */
public class PhoneIME extends DirectKeyIME {

	public String getIMEID() {
		return "Phone";
	}

	public String getKeyboardLanguage() {
		return "Phone";
	}

	protected int getKeyboardXML() {
		return R.xml.phone_kbd;
	}
}
