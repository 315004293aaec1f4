/*
 * Candidate calls share sBar and sPending: IQ_GetCandidates_SC clears both, queues every learned
 * then list word that extends input (not input itself, no duplicates), and deliver moves queued
 * words in order into out and onto sBar after the typed text, so bar index 0 is the input. Batch,
 * fit-one-word and getWordData_isUserData then read that state, so they describe only the latest
 * query. init reloads both lists when IMEServiceInfo.getService() gives a different Context; an
 * IOException nulls sWords, so the next call retries.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native prediction engine (a JNI library that cannot be had here), written from
 * its callers. It completes a typed prefix from the common Thai words in the asset
 * thai_words.txt, with the words the user has learned first. Learned words are kept, one a line,
 * in iqqi_learned_words.txt in the app's files folder, so they survive a restart. It takes its
 * Context from IMEServiceInfo.getService(). It holds no licence.
 */
public class iqqijni {
	private static final String WORD_LIST = "thai_words.txt";
	private static final String USER_FILE = "iqqi_learned_words.txt";

	private static Context sContext;
	private static List<String> sWords;
	private static List<String> sLearned;

	/** The candidate bar of the last input: the typed text, then each candidate delivered. */
	private static final List<String> sBar = new ArrayList<String>();
	private static final List<String> sPending = new ArrayList<String>();

	private static boolean init() {
		Context context = IMEServiceInfo.getService();
		if (context == null) {
			return false;
		}
		if (context != sContext || sWords == null) {
			sContext = context;
			try {
				sWords = readLines(context.getAssets().open(WORD_LIST));
				File user = getUserFile();
				sLearned = user.exists() ? readLines(new FileInputStream(user)) : new ArrayList<String>();
			} catch (IOException e) {
				sWords = null;
				return false;
			}
		}
		return true;
	}

	private static List<String> readLines(InputStream in) throws IOException {
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			for (String line; (line = reader.readLine()) != null;) {
				line = line.trim();
				if (line.length() > 0 && !lines.contains(line)) {
					lines.add(line);
				}
			}
		} finally {
			reader.close();
		}
		return lines;
	}

	private static File getUserFile() {
		return new File(sContext.getFilesDir(), USER_FILE);
	}

	private static void saveLearned() {
		try {
			Writer writer = new OutputStreamWriter(new FileOutputStream(getUserFile()), "UTF-8");
			try {
				for (String word : sLearned) {
					writer.write(word + "\n");
				}
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			iqlog.i("iqqijni", "saveLearned: " + e);
		}
	}

	/** Thai letters, vowels, marks and digits (U+0E01..U+0E5B) and Latin letters compose. */
	private static boolean isAccepted(String text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (!(c >= 0x0E01 && c <= 0x0E5B) && !(c >= 'a' && c <= 'z') && !(c >= 'A' && c <= 'Z')) {
				return false;
			}
		}
		return true;
	}

	private static int deliver(String[] out, int max) {
		int count = 0;
		while (count < max && count < out.length && !sPending.isEmpty()) {
			out[count] = sPending.remove(0);
			sBar.add(out[count]);
			count++;
		}
		return count;
	}

	/** Fills out with the words that start with input, learned ones first; returns how many. */
	public static int IQ_GetCandidates_SC(int imeNumber, String input, boolean predict, int start, int mode,
			int maxCount, String[] out) {
		sBar.clear();
		sPending.clear();
		if (!init() || input.length() == 0) {
			return 0;
		}
		sBar.add(input);
		List<String> all = new ArrayList<String>(sLearned);
		all.addAll(sWords);
		for (String word : all) {
			if (word.startsWith(input) && !word.equals(input) && !sPending.contains(word)) {
				sPending.add(word);
			}
		}
		return deliver(out, maxCount);
	}

	/** The next candidates of the last input; 0 when all have been given. */
	public static int IQ_GetCandidatesInBatches_SC(String[] out) {
		return deliver(out, out.length);
	}

	/** The candidates of the last input that are one word (no space), given or still to come. */
	public static int IQ_GetCandidatesFitOneWord_SC(int maxCount, String[] out) {
		List<String> all = new ArrayList<String>(sBar.subList(Math.min(1, sBar.size()), sBar.size()));
		all.addAll(sPending);
		int count = 0;
		for (String word : all) {
			if (count < maxCount && count < out.length && word.indexOf(' ') < 0) {
				out[count++] = word;
			}
		}
		return count;
	}

	/** True when the candidate at that place of the bar is a word the user learned. */
	public static boolean getWordData_isUserData(int index) {
		return sLearned != null && index >= 0 && index < sBar.size() && sLearned.contains(sBar.get(index));
	}

	/** The composing text as typed, "_ERROR_KEYCODE" for a character the engine does not take. */
	public static String IQ_GetComposingText_SC(int imeNumber, String composing, int mode) {
		if (!init()) {
			return "_ERROR_INITIAL";
		}
		return isAccepted(composing) ? composing : "_ERROR_KEYCODE";
	}

	/** Learns word (most recent first); a word already learned moves to the front. */
	public static int IQ_LearnWord_SC(int imeNumber, String code, String word) {
		if (!init() || word == null || word.trim().length() == 0) {
			return -1;
		}
		sLearned.remove(word);
		sLearned.add(0, word);
		saveLearned();
		return 0;
	}

	/**
	 * 0 deleted; -1 a list word the user had learned, back in its list place; 1 a list word, not
	 * the user's; 2 a word the engine does not hold; -2 the engine is not ready.
	 */
	public static int IQ_DeleLearnedWord_SC(int imeNumber, String code, String word) {
		if (!init()) {
			return -2;
		}
		if (sLearned.remove(word)) {
			saveLearned();
			return sWords.contains(word) ? -1 : 0;
		}
		return sWords.contains(word) ? 1 : 2;
	}

	/** One dictionary only: the name is not used. */
	public static void IQ_SwitchToCustomDB_SC(int imeNumber, String dbName) {
	}

	public static boolean IQ_IsInsertCodeMode_SC() {
		return false;
	}

	public static void IQ_DoneInsertCodeMode_SC() {
	}

	/** No licence is held: no expiry date. */
	public static String IQ_GetALibExp_SC() {
		return "";
	}
}
