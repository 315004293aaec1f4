/*
 * Works out the swipe distance limit from the current display size when built, and again whenever
 * initLimitDISTANCE is called.
 */
package com.dalviria.iqqijni.thai.feature;

import android.content.Context;

/**
 * Swipe recogniser of the keyboard view: a swipe must travel at least the limit distance, a
 * quarter of the screen's shorter side.
 */
public class CustomGesture {
	private int mLimitDistance;

	public CustomGesture(Context context) {
		initLimitDISTANCE(context);
	}

	/**
	 * Recomputes the limit for the current screen size (after a rotation, for example).
	 */
	public void initLimitDISTANCE(Context context) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		// Integer division: on a 1080 by 1920 screen, min is 1080 and the limit is 270 px.
		mLimitDistance = Math.min(width, height) / 4;
	}
}
