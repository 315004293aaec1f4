/*
 * Maps a language code to an input method index, using index 0 when that input method is absent.
 */
package com.dalviria.iqqijni.thai;

/**
 * Picks the input method of GlobalConfig.imeList for a locale: Thai for Thai, English otherwise.
 */
public class DefaultLanguage {

	public int getDefauleLanguageIndex(String language, String country) {
		int index = IMEController.getImeIndexFromImeID("th".equals(language) ? "Thai" : "En");
		return index == -1 ? 0 : index;
	}
}
