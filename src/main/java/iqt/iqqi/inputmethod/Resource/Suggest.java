/*
 * Suggest is its own callback: getSuggestions clears the list, adds the typed word, and lets the
 * dictionary push words through addWord. The same list object is returned every time, so a later
 * call changes a list a caller still holds.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;
import android.view.View;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the candidate list for the typed word: the typed word first, then the words the user
 * dictionary (the engine) gives for it, in the engine's order, each once.
 */
public class Suggest implements Dictionary.WordCallback {
	private Dictionary mUserDictionary;
	private int mCorrectionMode = 2;
	private final ArrayList<CharSequence> mSuggestions = new ArrayList<CharSequence>();

	public Suggest(Context context) {
	}

	public void setCorrectionMode(int mode) {
		mCorrectionMode = mode;
	}

	public int getCorrectionMode() {
		return mCorrectionMode;
	}

	public void setUserDictionary(Dictionary userDictionary) {
		mUserDictionary = userDictionary;
	}

	public List<CharSequence> getSuggestions(View view, WordComposer wordComposer, boolean includeTypedWordIfValid) {
		mSuggestions.clear();
		String typedWord = wordComposer.getTypedWord().toString();
		// An empty typed word gives an empty list, and the dictionary is not asked.
		if (typedWord.length() > 0) {
			mSuggestions.add(typedWord);
			if (mUserDictionary != null) {
				mUserDictionary.getWords(wordComposer, this);
			}
		}
		return mSuggestions;
	}

	public boolean hasMinimalCorrection() {
		// True in mode 2 when the dictionary added at least one word besides the typed one.
		return mCorrectionMode == 2 && mSuggestions.size() > 1;
	}

	public boolean isValidWord(CharSequence word) {
		if (word == null || word.length() == 0) {
			return false;
		}
		// Mode 0 turns the check off; any positive mode defers to the dictionary.
		return mCorrectionMode > 0 && mUserDictionary != null && mUserDictionary.isValidWord(word);
	}

	@Override
	public boolean addWord(char[] word, int offset, int length, int frequency) {
		// The check runs before adding, so the list can hold max + 1 entries. With a max of 3 it
		// holds the typed word plus three words, and the next call returns false.
		if (mSuggestions.size() > CandidateViewFramework.getMaxSuggest()) {
			return false;
		}
		String s = new String(word, offset, length);
		// Duplicates, the typed word included, are dropped but still return true, so the
		// dictionary keeps going.
		if (!mSuggestions.contains(s)) {
			mSuggestions.add(s);
		}
		return true;
	}
}
