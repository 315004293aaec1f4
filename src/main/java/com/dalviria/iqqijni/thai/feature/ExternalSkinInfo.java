/*
 * Holds the external skin name; the field starts null and no code shown assigns it, so the getter
 * returns null.
 */
package com.dalviria.iqqijni.thai.feature;

/**
 * Name of the installed external skin. Nothing in this program installs one, so there is none.
 */
public class ExternalSkinInfo {
	private static String mCurrentSkinName = null;

	/**
	 * @return the external skin's name, or null when none is installed
	 */
	public static String getCurrentSkinName() {
		return mCurrentSkinName;
	}
}
