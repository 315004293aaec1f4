/*
 * Handles a finished tap on a Thai candidate. It commits the chosen word, clears the composing
 * text, records the word in the engine's learned words under code 16 and empties the candidate
 * strip. It can also delete a learned word and refresh the suggestions. initial() must run before
 * any tap is handled, because mCandidateView is null until then.
 */
package iqt.iqqi.inputmethod.Thai;

import android.content.Context;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;
import iqt.iqqi.inputmethod.Resource.TextEntryState;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

import java.util.List;

public class ThaiCandidate {
	private static final String TAG = "===ThaiCandidateView";

	private CandidateViewFramework mCandidateView;
	private int MAX_SUGGESTIONS;
	
	public ThaiCandidate(Context context) {
		MAX_SUGGESTIONS = CandidateViewFramework.getMaxSuggest();
	}

	public void initial() {
		mCandidateView = Thai.getmCandidateView();
	}

	public void MotionEvent_ACTION_UP(CharSequence SelectedString, int SelectedIndex, boolean Scrolled, boolean ShowingCompletions, List<CharSequence> Suggestions) {
		iqlog.i(TAG, "MotionEvent_ACTION_UP");
		
		// A scroll, or a tap that selects no word, is ignored.
		if (Scrolled || SelectedString == null) {
			return;
		}

		if (!ShowingCompletions) {
			// Suggestions must be non-empty whenever completions are not showing.
			TextEntryState.acceptedSuggestion(Suggestions.get(0), SelectedString);
		}
		
		Thai.pickSuggestionManually(SelectedIndex, SelectedString);
		Thai.getComposing().setLength(0);

		iqqijni.IQ_LearnWord_SC(16, SelectedString.toString(), SelectedString.toString());
		Thai.setmSelectedThaiCandi(true);

		mCandidateView.clearCandidateView();
	}
	
	public int deleteLearnedWord(CharSequence SelectedString, int SelectedIndex) {
		iqlog.i(TAG, "deleteLearnedWord()");
		
		// delete learned word from user dictionary
		int rDeleteValue = iqqijni.IQ_DeleLearnedWord_SC(16, SelectedString.toString(), SelectedString.toString());
		iqlog.i(TAG, "rDeleteValue:" + rDeleteValue);
		// Only a zero result refreshes the suggestions; any other code is returned with no
		// refresh.
		if (rDeleteValue == 0) {
			// update suggestions
			Thai.updateSuggestions();
		}
		return rDeleteValue;
	}
}
