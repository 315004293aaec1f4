/*
 * Abstract base for a view that shows candidate suggestions. Subclasses supply all list handling,
 * paging, scrolling, directional-key selection and index lookup. The class itself only forwards
 * construction to View and exposes a fixed cap of 500 suggestions.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class CandidateViewFramework extends View {
	/**
	 * The cap is shared by every subclass, and the static getter below lets callers read it
	 * without an instance.
	 */
	protected static final int MAX_SUGGESTIONS = 500;
	
	public static int getMaxSuggest(){
		return MAX_SUGGESTIONS;
	}
	
	public CandidateViewFramework(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Takes the candidate list together with three flags whose handling each subclass defines.
	 */
	public abstract void setSuggestions(List<CharSequence> suggestions,
			boolean completions, boolean typedWordValid,
			boolean haveMinimalSuggestion);
	public abstract void keyDpadMotion(int keyCode, int downTime);
	public abstract void clear();
	public abstract void clearCandidateView();
	public abstract void setGoingCandidateInfo(Object[] index);
	public abstract String getFirstCandidate();
	public abstract boolean isDpadMotionEnable();
	public abstract void setDpadMotionEnable(boolean enable);
	public abstract void setDpadMotionIndex(int index);
	public abstract int getDpadMotionIndex();
	public abstract void scrollNext();
	public abstract void scrollPrev();
	public abstract int getContentSize();
	public abstract int getmScrollX();
	public abstract void initial();
	public abstract boolean takeCandiFromIndex(int index);
	public abstract ArrayList<int[]> getSearchTypingHightLightList();
	public abstract void toPrePage();
	public abstract void toNextPage();
}
