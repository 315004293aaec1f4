/*
 * Keeps two parallel records in step: one char per key in the typed word, and one code array per
 * key.
 */
package iqt.iqqi.inputmethod.Resource;

import java.util.ArrayList;

/**
 * The word being typed: its characters and the key codes each one came from.
 */
public class WordComposer {
	private final ArrayList<int[]> mCodes = new ArrayList<int[]>();
	private final StringBuilder mTypedWord = new StringBuilder();
	private boolean mIsCapitalized;

	public void reset() {
		mCodes.clear();
		mTypedWord.setLength(0);
		mIsCapitalized = false;
	}

	public int size() {
		return mCodes.size();
	}

	public void add(int primaryCode, int[] codes) {
		mTypedWord.append((char) primaryCode);
		// A key with no alternatives is stored as a one-element array holding its own code.
		mCodes.add(codes != null ? codes : new int[] { primaryCode });
	}

	public void deleteLast() {
		// Does nothing when the word is empty.
		if (mCodes.size() > 0) {
			mCodes.remove(mCodes.size() - 1);
			mTypedWord.deleteCharAt(mTypedWord.length() - 1);
		}
	}

	public CharSequence getTypedWord() {
		// Returns a snapshot, so later typing does not change a string already returned.
		return mTypedWord.toString();
	}

	public void setCapitalized(boolean capitalized) {
		mIsCapitalized = capitalized;
	}

	public boolean isCapitalized() {
		return mIsCapitalized;
	}
}
