/*
 * Supplies Thai word candidates by asking the native engine, with code 16, for at most the
 * candidate view's maximum number of matches for the typed word.
 */
package iqt.iqqi.inputmethod.Thai;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.Dictionary;
import iqt.iqqi.inputmethod.Resource.WordComposer;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

public class ThaiDictionary extends Dictionary {
	private String TAG = "===ThaiDictionary";
	private Integer MaxWords;

	public ThaiDictionary() {
		MaxWords = CandidateViewFramework.getMaxSuggest();
	}

	@Override
	public void getWords(WordComposer composer, WordCallback callback) {
		iqlog.i(TAG, "getWords()");

		String typedWord = composer.getTypedWord().toString();
		int candiNum = 0;
		// A maximum of zero or less means no engine call and no words.
		if (MaxWords > 0) {
			String[] out_array = new String[MaxWords];
			candiNum = iqqijni.IQ_GetCandidates_SC(16,
					typedWord, true, 0, 0,
					MaxWords, out_array);

			if (candiNum > 0) {
				for (String out : out_array) {
					char[] word = null;
					// The counter lets through only the first candiNum entries, each with weight
					// 10. For example, MaxWords 5 and candiNum 3 add entries 0 to 2 and skip the
					// rest.
					if (candiNum-- > 0) {
						word = out.toCharArray();
						callback.addWord(word, 0, word.length, 10);
					}
				}
			}
		}
	}

	@Override
	public boolean isValidWord(CharSequence word) {
		iqlog.i(TAG, "isValidWord()");
		return false;
	}

}
