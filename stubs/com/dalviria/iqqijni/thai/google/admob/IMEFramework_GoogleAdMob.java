package com.dalviria.iqqijni.thai.google.admob;

/**
 * Stand-in for the ad network binding, which is not rebuilt here: the settings screen asks it for
 * the layout of its ad row and releases it when the screen closes.
 */
public interface IMEFramework_GoogleAdMob {
	int getViewResource();
	void onDestroy();
}
