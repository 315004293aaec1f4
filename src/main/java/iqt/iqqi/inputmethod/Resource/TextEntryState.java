/*
 * Static state machine over the constants below. newSession and reset return to STATE_START, the
 * accepted methods record how a word was committed, typedCharacter moves on with each key, and
 * backspace steps back from an accepted word. Only one state exists per process.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;

/**
 * Where the user is in entering a word; the listeners compare getState() with these numbers.
 */
public class TextEntryState {
	public static final int STATE_UNKNOWN = 0;
	public static final int STATE_START = 1;
	public static final int STATE_IN_WORD = 2;
	public static final int STATE_ACCEPTED_DEFAULT = 3;
	public static final int STATE_PICKED_SUGGESTION = 4;
	public static final int STATE_PUNCTUATION_AFTER_WORD = 5;
	public static final int STATE_PUNCTUATION_AFTER_ACCEPTED = 6;
	public static final int STATE_SPACE_AFTER_ACCEPTED = 7;
	public static final int STATE_SPACE_AFTER_PICKED = 8;
	public static final int STATE_UNDO_COMMIT = 9;

	/**
	 * STATE_UNKNOWN until the first call that sets a state.
	 */
	private static int sState = STATE_UNKNOWN;

	public static void newSession(Context context) {
		sState = STATE_START;
	}

	public static void reset() {
		sState = STATE_START;
	}

	public static int getState() {
		return sState;
	}

	public static void acceptedDefault(CharSequence typedWord, CharSequence actualWord) {
		if (typedWord == null) {
			return;
		}
		sState = STATE_ACCEPTED_DEFAULT;
	}

	public static void acceptedTyped(CharSequence typedWord) {
		// Taking the typed word is recorded like picking a suggestion, so a following space gives
		// STATE_SPACE_AFTER_PICKED.
		sState = STATE_PICKED_SUGGESTION;
	}

	public static void acceptedSuggestion(CharSequence typedWord, CharSequence actualWord) {
		sState = STATE_PICKED_SUGGESTION;
	}

	public static void typedCharacter(char c, boolean isSeparator) {
		boolean isSpace = c == ' ';
		switch (sState) {
		case STATE_IN_WORD:
			// A space wins over the separator flag. ' ' goes to STATE_START, any other separator
			// goes to STATE_PUNCTUATION_AFTER_WORD, and any other character stays in the word.
			sState = isSpace || isSeparator ? (isSpace ? STATE_START : STATE_PUNCTUATION_AFTER_WORD) : STATE_IN_WORD;
			break;
		case STATE_ACCEPTED_DEFAULT:
		case STATE_SPACE_AFTER_PICKED:
			if (isSpace) {
				sState = STATE_SPACE_AFTER_ACCEPTED;
			} else if (isSeparator) {
				sState = STATE_PUNCTUATION_AFTER_ACCEPTED;
			} else {
				sState = STATE_IN_WORD;
			}
			break;
		case STATE_PICKED_SUGGESTION:
			if (isSpace) {
				sState = STATE_SPACE_AFTER_PICKED;
			} else if (isSeparator) {
				sState = STATE_PUNCTUATION_AFTER_ACCEPTED;
			} else {
				sState = STATE_IN_WORD;
			}
			break;
		case STATE_UNDO_COMMIT:
			sState = isSpace || isSeparator ? STATE_START : STATE_IN_WORD;
			break;
		// Covers STATE_UNKNOWN, STATE_START, both punctuation states and
		// STATE_SPACE_AFTER_ACCEPTED.
		default:
			sState = isSpace || isSeparator ? STATE_START : STATE_IN_WORD;
		}
	}

	public static void backspace() {
		// A backspace right after a default acceptance marks it undone, and a second backspace
		// goes back into the word. In all other states backspace leaves the state unchanged.
		if (sState == STATE_ACCEPTED_DEFAULT) {
			sState = STATE_UNDO_COMMIT;
		} else if (sState == STATE_UNDO_COMMIT) {
			sState = STATE_IN_WORD;
		}
	}
}
