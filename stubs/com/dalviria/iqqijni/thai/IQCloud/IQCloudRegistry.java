/*
 * Context, user, product and action arguments are ignored; only the handler and dialog reach run.
 */
package com.dalviria.iqqijni.thai.IQCloud;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the cloud sign-in, which is not rebuilt here: a sign-in run ends the wait and
 * answers that the service is not available (message what = NOT_AVAILABLE to the handler).
 */
public class IQCloudRegistry implements Runnable {
	private static final int NOT_AVAILABLE = -1;
	private Handler mHandler;
	private ProgressDialog mProgressDialog;

	public IQCloudRegistry(Context context) {
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void setProgressDialog(ProgressDialog dialog) {
		mProgressDialog = dialog;
	}

	public void setUserInfo(String user, String password) {
	}

	public void setProductName(BaseIQCloud.ProductName name) {
	}

	public void setUserAction(BaseIQCloud.UserAction action) {
	}

	public void run() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		if (mHandler != null) {
			mHandler.obtainMessage(NOT_AVAILABLE, "Cloud sign-in is not available").sendToTarget();
		}
	}
}
