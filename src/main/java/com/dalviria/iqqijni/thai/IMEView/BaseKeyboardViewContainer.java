/*
 * Root view of the keyboard area. It looks up the keyboard view, the voice (mic) group and the
 * hackathon group once, then hands them out through getters. While the mic group is on screen it
 * swallows touches, so keys under it cannot be pressed. It also supplies the remote-mode drawables
 * for each orientation.
 */
package com.dalviria.iqqijni.thai.IMEView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalviria.iqqijni.thai.R;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * Root of the input view: the keyboard view, the multi-symbol panel group and the voice (mic)
 * group. The controller inflates it from com_dalviria_iqqijni_input_view and calls initalView.
 */
public class BaseKeyboardViewContainer extends KeyboardViewContainerFramework {
	private String TAG = "[S]KeyboardViewContainer";
	private BaseKeyboardView mKeyboardView;
	private View mMicViewGroup;
	private ImageView mMicView;
	private TextView mMicViewState;
	private View mHackathonViewGroup;

	public BaseKeyboardViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run after inflation and before any getter; until then every getter returns null.
	 */
	@Override
	public void initalView() {
		iqlog.i(TAG, "initalView()");
		mKeyboardView = (BaseKeyboardView) findViewById(R.id.service_keyboard_view);
		mMicViewGroup = findViewById(R.id.service_mic_group);
		mMicView = (ImageView) findViewById(R.id.service_mic_image);
		mMicViewState = (TextView) findViewById(R.id.service_mic_state);
		mHackathonViewGroup = findViewById(R.id.service_hackathon_group);
		// Registers this container as the mic group's touch listener, so that onTouch decides
		// which touches are consumed.
		mMicViewGroup.setOnTouchListener(this);
	}

	@Override
	public ImageView getMicView() {
		return mMicView;
	}

	@Override
	public TextView getMicViewState() {
		return mMicViewState;
	}

	@Override
	public View getMicViewGroup() {
		return mMicViewGroup;
	}

	@Override
	public KeyboardViewFramework getKeyboardView() {
		return mKeyboardView;
	}

	@Override
	public View getHackathonViewGroup() {
		return mHackathonViewGroup;
	}

	/**
	 * The mic group lies over the keyboard while voice input runs; it takes the touches so that
	 * no key under it is pressed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes a touch only if it is on the mic group and the group is visible; otherwise it
		// returns false and the touch passes through.
		return v == mMicViewGroup && v.isShown();
	}

	/**
	 * Landscape and portrait variants of the remote-mode drawable; the caller picks one by
	 * orientation.
	 */
	public Drawable getRemoteModeLandscape() {
		return getResources().getDrawable(R.drawable.iqqi_special_topic_going_landscape);
	}

	public Drawable getRemoteModePortrait() {
		return getResources().getDrawable(R.drawable.iqqi_special_topic_going_portrait);
	}
}
