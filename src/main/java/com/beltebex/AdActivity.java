/*
 * Shows one web page, taken from the "url" extra of the starting intent, in a JavaScript-enabled
 * WebView and registers the screen with AppManager.
 */
package com.beltebex;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.to.app.AppManager;
import com.lorriro.R;

/**
 * 首页广告页: shows the banner's "url" in a WebView; links open in the same WebView.
 */
public class AdActivity extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		AppManager.getAppManager().addActivity(this);

		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Returning true after loading the link here keeps navigation inside this view instead of
		// handing the URL to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

}
