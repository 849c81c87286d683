/*
 * Lets the user rate an order and submit a written comment. The order is the ServeBean passed in
 * the "sss" extra, and the rating bar's listener keeps coment_star current. The submit button
 * builds a GET URL from the order's ids, that star text and the encoded comment, then starts
 * ComitTask. The task posts a non-null reply to the handler as message 17, where ParaJson extracts
 * "code". A code of "60001" shows a success toast and closes the screen; any other outcome shows a
 * failure toast.
 */
package com.beltebex.UserCenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.to.app.AppManager;
import com.to.app.BaseActivity;
import com.beltebex.ForUntil.HttpUtil;
import com.beltebex.ForUntil.URLS;
import com.beltebex.bean.ServeBean;
import com.lorriro.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价首页
 */
public class MyOrderAcessHomeActivity extends BaseActivity {

	private ImageView iv_titleBack, comit_btn;
	private TextView tv_titleName;
	private String  coment_star, url, comment_content;
	private EditText comit_EditText;
	private RatingBar ratingBar;
	private ServeBean serveBean;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 17:
				String str = (String) msg.obj;
				Log.i("TEST", "str-=--=-=-=-=-=>" + str);
				String code = ParaJson(str);
				// Putting the constant first keeps this false, rather than throwing, when ParaJson
				// returns null.
				if ("60001".equals(code)) {
					Toast.makeText(MyOrderAcessHomeActivity.this, "提交评论成功",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(MyOrderAcessHomeActivity.this, "评论失败，请重新评论",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acess_home1);
		AppManager.getAppManager().addActivity(this);
		 // Must be present, because getHTttpResult reads the user, serve and order ids from it on
		 // every submit.
		 serveBean = (ServeBean) getIntent().getSerializableExtra("sss");
		inview();
	}

	private void inview() {
		iv_titleBack = (ImageView) findViewById(R.id.iv_titleBack);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setVisibility(View.VISIBLE);
		tv_titleName.setText("评价");
		comit_EditText = (EditText) findViewById(R.id.comit_editText);
		ratingBar = (RatingBar) findViewById(R.id.comit_ratingBar);
		ratingBar.setOnRatingBarChangeListener(new RatingBarListener());
		// The bar's rating is read once here, so a bar that starts empty yields "0.0" until the
		// user changes it.
		coment_star = String.valueOf(ratingBar.getRating());
		comit_btn = (ImageView) findViewById(R.id.comit_btn);
		comit_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getHTttpResult();
				
			}
		});
		iv_titleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getHTttpResult() {
		comment_content = comit_EditText.getText().toString();
		// getText().toString() gives a string here, not null; the check rejects only empty text,
		// so text made only of spaces passes.
		if (comment_content==null||comment_content.equals("")) {
			Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
		} else {
			try {
				// Only the comment is URL-encoded, as UTF-8: a space becomes "+" and each
				// non-ASCII character becomes %XX bytes, so "好" becomes "%E5%A5%BD". The ids and
				// star text go in as they are.
				url = URLS.ORDER_ACESS_HOME_API+"&user_id="+serveBean.getUser_id()+"&serve_id="+serveBean.getServe_id()+"&orders_id="+serveBean.getOrders_id()+"&comment_star="+coment_star+"&comment_content="+URLEncoder.encode(comment_content, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Log.i("TEST", "comment_content-=--=-=-=-=-=>" + comment_content);
			Log.i("TEST", "url-=--=-=-=-=-=>" + url);
			// Every tap that passes the check starts its own task and its own request.
			new ComitTask().execute(url);
		}
	}

	class ComitTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return HttpUtil.httpGet(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null reply posts nothing, so the user sees neither toast.
			if (result != null) {
				closeDialog();
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = 17;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Returns the reply's "code" as text: "" when the field is missing, and null when the text is
	 * not a JSON object.
	 */
	private String ParaJson(String jsonstring) {
		String code = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonstring);
			code =jsonObject.optString("code");
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return code;
	}
	/**
	 * 星级获取
	 */
	class RatingBarListener implements RatingBar.OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			// Holds the rating as float text, so 3.5 becomes "3.5". Until the rating bar reports a
			// change it holds the bar's starting rating.
			coment_star = String.valueOf(rating);
		}
	}

}
