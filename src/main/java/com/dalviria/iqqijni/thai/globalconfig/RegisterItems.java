/*
 * Mutable static feature flags: ads and the in-app expiry check start on, while hardware keyboard
 * and background customizing start off.
 */
package com.dalviria.iqqijni.thai.globalconfig;

/**
 * Feature gates that a purchase or trial opens. The defaults are the unpurchased state; only
 * PurchaseTrial.openPurchaseFunction changes them.
 */
public class RegisterItems {
	public static boolean ENABLE_HARDKEYBOARD = false;
	public static boolean ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE = false;
	public static boolean ENABLE_AD_AdMob = true;
	public static boolean ENABLE_INAPP_EXPIRE_CHECK = true;
}
