/*
 * Multi-tap logic for a 12-key phone pad: counts repeated taps of one digit key within a time
 * window and turns the press sequence into a letter, or steps a symbol through its group. The tap
 * count and last-tap time live in the instance, so results depend on call order: the caller
 * records each tap with setStartTime and checks isReactionTime before the next one.
 */
package iqt.iqqi.inputmethod.Thai;

import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * m12KEY_Number, m12KEY_Lower and m12KEY_Caps are parallel arrays. Entry i of m12KEY_Number is the
 * press sequence that gives entry i of the other two, so all three must stay aligned.
 */
public class TwelveKeyTrans {
	private static final String TAG = "===TwelveKeyTrans";

	public TwelveKeyTrans() {
		m12KEY_Sec = 1.1;
		m12KEY_Count = 0;
		m12KEY_StartTime = 0;
		m12KEY_Number = new String[]{"2", "22", "222",
                "3", "33", "333",
                "4", "44", "444",
                "5", "55", "555",
                "6", "66", "666",
                "7", "77", "777", "7777",
                "8", "88", "888",
                "9", "99", "999", "9999"};

		m12KEY_Lower = new String[] {"a", "b", "c",
                "d", "e", "f",
                "g", "h", "i",
                "j", "k", "l",
                "m", "n", "o",
                "p", "q", "r", "s",
                "t", "u", "v",
                "w", "x", "y", "z"};
		m12KEY_Caps = new String [] {"A", "B", "C",	
                "D", "E", "F",
                "G", "H", "I",
                "J", "K", "L",
                "M", "N", "O",
                "P", "Q", "R", "S",
                "T", "U", "V",
                "W", "X", "Y", "Z"};

		// Each group is one key's cycle; getNextSymbol moves to the character after the current
		// one and wraps from the last back to the first.
		m12KEY_Symbols = new String[] {" ,.?!@/-'",
                "1?!'",
                "2;:",
                "3<>",
                "4\"*",
                "5@/\\",
                "6#|",
                "7()",
                "8-_",
                "9=$",
                "0+%",
                "&^~", 
                "abc","def",
                "ghi","jkl",
                "mno","pqrs",
                "tuv","wxyz",
                "ABC","DEF",
                "GHI","JKL",
                "MNO","PQRS",
                "TUV","WXYZ"};
	}

	/**
	 * Returns -1 when the window is closed or nothing is composing. Otherwise it uses the first
	 * group containing the tapped code that also holds lastCode; tapping '&' over '~' in "&^~"
	 * gives (2 + 1) % 3 = 0, which is '&'.
	 */
	public int getNextSymbol(int primaryCode, int lastCode,
			boolean time) {
		if (!time || lastCode == -1) {
			return -1;
		}
		StringBuffer pCode = new StringBuffer("");
		pCode.append((char) primaryCode);
		for (String symbols : m12KEY_Symbols) {
			if (symbols.contains(pCode)) {
				for (int j = 0; j < symbols.length(); j++) {
					if (symbols.codePointAt(j) == lastCode) {
						int hit = (j + 1) % (symbols.length());
						return symbols.codePointAt(hit);
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Returns the first digit of the press sequence for a letter of either case, so 'r' and 'R'
	 * give '7'; the result is '2' to '9', or -1 for any other code.
	 */
	public int get0To9(int Code) {
		int value = -1;
		for (int i = 0; i < m12KEY_Lower.length; i++) {
			int Letter = m12KEY_Lower[i].codePointAt(0);
			int LetterCaps = m12KEY_Caps[i].codePointAt(0);
			if (Letter == Code || LetterCaps == Code) {
				String hit = m12KEY_Number[i].substring(0, 1);
				value = hit.codePointAt(0);
				return value;
			}
		}
		return value;
	}
	public void setStartTime(long time) {
		m12KEY_StartTime = time;
	}
	/**
	 * True when no tap has been recorded yet or at most m12KEY_Sec seconds have passed; 1200 ms
	 * gives 1.2 s, past 1.1 s, so false.
	 */
	public boolean isReactionTime() {
		iqlog.i(TAG,"isReactionTime()");
		boolean ReactionTime = true;

		if (m12KEY_StartTime != 0) {
			Long spend_time = System.currentTimeMillis() - m12KEY_StartTime;
        	double sec = spend_time/1000.0;
        	iqlog.i(TAG,"   " + spend_time + "   "+ sec  );
			if (sec > m12KEY_Sec) {
				ReactionTime = false;
			}
		}
		return ReactionTime;
	}

	private long m12KEY_StartTime = 0;
	public final double m12KEY_Sec;
	private int m12KEY_Count = 0;
	private final String m12KEY_Number[];
	private final String m12KEY_Lower[];
	private final String[] m12KEY_Caps;
	private final String m12KEY_Symbols[];

	
	/**
	 * A repeat tap within the window raises the tap count, wraps it at the key's letter count and
	 * adds that many extra digits. Key '7' gives "7" p, "77" q, "777" r, "7777" s, then wraps back
	 * to p. Any other key resets the count. Capitals are used when the input view is shifted or
	 * caps lock is on.
	 */
	public String getCompoTextFrom12KEY(int primaryCode, int lastCode,
			boolean time) {
		if (primaryCode == -1 ) {
			return "";
		}
		StringBuffer ans = new StringBuffer("");
		StringBuffer code = new StringBuffer("");

		int max_size = 0;
		if (primaryCode == lastCode && time) {
			switch (primaryCode) {
			case '2':
				max_size = 3;
				break;
			case '3':
				max_size = 3;
				break;
			case '4':
				max_size = 3;
				break;
			case '5':
				max_size = 3;
				break;
			case '6':
				max_size = 3;
				break;
			case '7':
				max_size = 4;
				break;
			case '8':
				max_size = 3;
				break;
			case '9':
				max_size = 4;
				break;
			}
			m12KEY_Count++;
			if ((m12KEY_Count >= max_size)) {
				m12KEY_Count -= max_size;
			}
			for (int i = 0; i < m12KEY_Count; i++) {
				code.append((char) primaryCode);
			}
		} else {
			m12KEY_Count = 0;
		}

		code.append((char) primaryCode);
		String Code = code.toString();

		for (int i = 0; i < m12KEY_Number.length; i++) {
			if (Code.equals(m12KEY_Number[i])) {
				if (!Thai.getInputView().isShifted() && !Thai.isCapsLock())
					ans.append(m12KEY_Lower[i]);
				else
					ans.append(m12KEY_Caps[i]);
				break;
			}
		}
		return ans.toString();

	}

}
