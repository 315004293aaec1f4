package com.dalviria.iqqijni.thai.google.admob;

import com.dalviria.iqqijni.thai.R;

/**
 * Stand-in for the ad network: the ad row shows a plain placeholder and nothing is loaded.
 */
public class IQQIGoogleAdmob implements IMEFramework_GoogleAdMob {

	public int getViewResource() {
		return R.layout.com_dalviria_iqqijni_admob_placeholder;
	}

	public void onDestroy() {
	}
}
