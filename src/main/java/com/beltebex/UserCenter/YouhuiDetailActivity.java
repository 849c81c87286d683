/*
 * Shows coupon details in a WebView. The URL is built from URLS.YOUHUI_DETAIL_API, the coupon_id
 * intent extra and the stored user id. JavaScript is enabled, the wait dialog stays up until a
 * page finishes loading, and load errors appear in an alert.
 */
package com.beltebex.UserCenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.app.AppManager;
import com.to.app.BaseActivity;
import com.beltebex.ForUntil.MyWebChromeClient;
import com.beltebex.ForUntil.SharedUtil;
import com.beltebex.ForUntil.URLS;
import com.lorriro.R;

public class YouhuiDetailActivity  extends BaseActivity {
	
	private ImageView iv_titleBack;
	private TextView tv_titleName;
	private String MORE_URL = "";
	private WebView webView;
	private String User_Id = "";
	private String coupon_id = "";

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this); //将当前的activity放入堆栈管理
		// Needs the launching intent to carry extras, or getExtras() returns null.
		coupon_id = getIntent().getExtras().getString("coupon_id");
		 User_Id = SharedUtil.getInstance(this).getUserId();
		Log.e("coupon_idcoupon_idcoupon_id---->","coupon_idcoupon_idcoupon_id---->"+coupon_id);
		// Joined with '&', so these two parameters extend whatever query the base URL already has.
		// Values are appended as they are, without encoding.
		MORE_URL = URLS.YOUHUI_DETAIL_API+"&coupon_id="+coupon_id+"&user_id="+User_Id;
		
		setContentView(R.layout.more_layout);
		initview();
	}
	private void initview() {
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setVisibility(View.VISIBLE);
		tv_titleName.setText("优惠券详情");
		
		iv_titleBack = (ImageView) findViewById(R.id.iv_titleBack);
		
		webView = new WebView(this);
		webView = (WebView) findViewById(R.id.homewebView1);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
		final AlertDialog alertDialog = new AlertDialog.Builder(this)
				.create();
		showRequestDialog(); //显示加载框
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// 在当前的webview中跳转到新的url
				return true;
			}

			// Closes the wait dialog after each page finishes, including later pages reached
			// through links.
			public void onPageFinished(WebView view, String url) {
				closeDialog();
			}

			// One AlertDialog is reused for every error. Each failure overwrites its title and
			// message, and OK only dismisses it.
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				alertDialog.setTitle("Error");
				alertDialog.setMessage(description);
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int which) {
								return;
							}
						});
				alertDialog.show();
			}
		});
		webView.loadUrl(MORE_URL);
		Log.e("TEST", "WWWWWW------>API:"+MORE_URL);

		iv_titleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
