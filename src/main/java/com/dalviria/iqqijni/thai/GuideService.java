/*
 * Bound service that repeatedly reads the system's default input method and broadcasts its ID for
 * GuideActivity's receiver. The loop starts on bind and is stopped in onDestroy.
 */
package com.dalviria.iqqijni.thai;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;

public class GuideService extends Service {

	private Handler mGuideHandler = new Handler();
	public GuideBinder mGuideBinder = new GuideBinder();
	private String mPackageName;

	@Override
	public void onCreate() {
		mPackageName = getPackageName();
	}

	@Override
	public void onStart(Intent intent, int startId) {

	}

	@Override
	public void onDestroy() {
		mGuideHandler.removeCallbacks(mCheckInputMethodId);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The first check runs 100 ms after binding. The runnable reposts itself, so it keeps
		// running until onDestroy removes it.
		mGuideHandler.postDelayed(mCheckInputMethodId, 100);
		return mGuideBinder;
	}

	public class GuideBinder extends Binder {
		GuideService getService() {
			return GuideService.this;
		}
	}

	// Broadcasts the current default input method every 100 ms
	private Runnable mCheckInputMethodId = new Runnable() {

		@Override
		public void run() {
			String nowInputMethodId = Settings.Secure.getString(
					getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
			// The action and the "MethodID" extra must match GuideActivity's IntentFilter and
			// onReceive.
			Intent intent = new Intent(mPackageName + ".RECEIVER");
			intent.putExtra("MethodID", nowInputMethodId);
			sendBroadcast(intent);
			mGuideHandler.postDelayed(mCheckInputMethodId, 100);
		}
	};
}
