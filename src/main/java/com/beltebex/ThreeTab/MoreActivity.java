/*
 * Shows a fixed server page in a WebView as a tab screen with a title and no back button. onCreate
 * inflates the layout, registers the activity with AppManager and calls initView. initView
 * configures the WebView, shows a loading dialog, installs both clients and only then starts the
 * load. The WebViewClient closes the loading dialog when a page finishes and reports load errors
 * in one reused alert dialog.
 */
package com.beltebex.ThreeTab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.app.AppManager;
import com.to.app.BaseActivity;
import com.beltebex.ForUntil.MyWebChromeClient;
import com.beltebex.ForUntil.URLS;
import com.lorriro.R;

/**
 * 更多: the third tab, a web page from the server.
 */
public class MoreActivity extends BaseActivity {

	private ImageView iv_titleBack;
	private TextView tv_titleName;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_layout);
		AppManager.getAppManager().addActivity(this);
		initView();
	}

	private void initView() {
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setVisibility(View.VISIBLE);
		tv_titleName.setText(R.string.more);

		// A tab has nothing to go back to.
		iv_titleBack = (ImageView) findViewById(R.id.iv_titleBack);
		iv_titleBack.setVisibility(View.GONE);

		webView = (WebView) findViewById(R.id.homewebView1);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Built once and captured by the client below, so every load error reuses this same dialog
		// and only resets its title, message and button.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// Opened before the load begins; onPageFinished closes it.
		showRequestDialog(); //显示加载框
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL here keeps link taps inside this WebView
				// instead of passing them to another app.
				view.loadUrl(url);
				// 在当前的webview中跳转到新的url
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				closeDialog();
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				alertDialog.setTitle("Error");
				alertDialog.setMessage(description);
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Nothing more to do, because an AlertDialog button dismisses its
								// dialog by itself.
								return;
							}
						});
				alertDialog.show();
			}
		});
		// Started last, so both clients are already set when the first callback arrives.
		webView.loadUrl(URLS.MORE_API);
	}

}
