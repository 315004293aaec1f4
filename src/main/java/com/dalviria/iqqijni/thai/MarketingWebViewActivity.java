/*
 * Activity showing a single WebView page, loaded from the intent's data string, with a close
 * button that finishes the activity.
 */
package com.dalviria.iqqijni.thai;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

/**
 * Shows a web page full screen (the page given as the intent's data, if any); its close button
 * finishes the activity.
 */
public class MarketingWebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iqqi_webview);
		WebView webView = (WebView) findViewById(R.id.webview);
		// With no data string nothing is loaded and the web view stays blank; the close button
		// still works.
		if (getIntent().getDataString() != null) {
			webView.loadUrl(getIntent().getDataString());
		}
		findViewById(R.id.buttonClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
