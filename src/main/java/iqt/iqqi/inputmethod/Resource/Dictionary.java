/*
 * Abstract word source. getWords pushes each match to the callback, whose addWord returns false
 * when it wants no more, as Suggest does once its list is full.
 */
package iqt.iqqi.inputmethod.Resource;

/**
 * A source of words for a typed prefix; Suggest collects them through the WordCallback.
 */
public abstract class Dictionary {

	public interface WordCallback {
		boolean addWord(char[] word, int wordOffset, int wordLength, int frequency);
	}

	public abstract void getWords(WordComposer composer, WordCallback callback);

	public abstract boolean isValidWord(CharSequence word);

	public void close() {
	}
}
