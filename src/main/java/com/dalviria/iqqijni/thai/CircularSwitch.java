/*
 * Decides whether an input method of GlobalConfig.imeList counts as enabled, and finds the next
 * enabled one after the current one. Initial must run first, or CheckIMEEnabled ignores stored
 * choices. toggle and getToggleReturn share a single slot: one id and the index to return to.
 */
package com.dalviria.iqqijni.thai;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalviria.iqqijni.thai.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.thai.preference.SettingProvider;

import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * Cycles through the enabled input methods of GlobalConfig.imeList. The enabled set lives in the
 * default preferences as booleans named PREF_IME_ENABLED + IME id (IMEEnableActivity writes
 * them); Thai is always enabled, English is enabled and the phone keypad disabled until chosen.
 * EXT_MIC is never part of the cycle: the mic key starts it.
 */
public class CircularSwitch {
	private static final String TAG = "CircularSwitch";
	public static final String PREF_IME_ENABLED = "iqqi_ime_enabled_";
	private static SharedPreferences mPrefs;
	private static String mToggleId;
	private static int mToggleReturn = -1;

	public static void Initial(SettingProvider provider) {
		mPrefs = PreferenceManager.getDefaultSharedPreferences(IMEServiceInfo.getApplicationContext());
	}

	public static boolean CheckIMEEnabled(String id) {
		// When the build does not support enabling, every id counts as enabled and stored choices
		// are never read.
		if (id.equals("Thai") || !GlobalConfig.SUPPORT_IMEENABLE) {
			return true;
		}
		boolean def = id.equals("En");
		// Before Initial has run, only the default applies: true for "En" and false for every
		// other id.
		return mPrefs == null ? def : mPrefs.getBoolean(PREF_IME_ENABLED + id, def);
	}

	/**
	 * Switches to the first enabled input method after curImeId in imeList order, wrapping round.
	 */
	public static void next(String curImeId) {
		// An unknown id gives -1, which is clamped to 0. Example with three entries and cur 1: n =
		// 1..3 visits i = 2, 0, 1. The last step reaches cur itself, so when nothing else is
		// enabled the current method is found again and no switch happens.
		int cur = Math.max(0, IMEController.getImeIndexFromImeID(curImeId));
		for (int n = 1; n <= GlobalConfig.imeList.length; n++) {
			int i = (cur + n) % GlobalConfig.imeList.length;
			String id = GlobalConfig.imeList[i].getIMEID();
			if (!id.equals("EXT_MIC") && CheckIMEEnabled(id)) {
				iqlog.i(TAG, "next() " + curImeId + " -> " + id);
				if (i != IMEController.getCurrentIMEIndex()) {
					IMEController.setCurrentIMEIndex(i);
					IMEController.init_before_switch();
				}
				return;
			}
		}
	}

	/**
	 * Remembers the current input method as the one to come back to when id is left again.
	 */
	public static void toggle(String id) {
		mToggleId = id;
		// There is one slot, so toggling another id overwrites the return index of the earlier
		// one.
		mToggleReturn = IMEController.getCurrentIMEIndex();
	}

	/**
	 * The input method to return to from id, or -1 when id was not entered by toggle.
	 */
	public static int getToggleReturn(String id) {
		return id.equals(mToggleId) ? mToggleReturn : -1;
	}
}
