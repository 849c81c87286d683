/*
 * Shows the saved comment for one order. onCreate reads the order_id extra, finds the views, then
 * builds the request URL and starts OrderAcessTask. That task fetches the reply off the main
 * thread and posts it to the handler as message 17. The handler parses the reply through
 * getjsonresult into the shared acessBean field. If that field is set, the handler fills in the
 * time, the comment text, a masked user id and a star image.
 */
package com.beltebex.UserCenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.app.AppManager;
import com.to.app.BaseActivity;
import com.beltebex.ForUntil.HttpUtil;
import com.beltebex.ForUntil.URLS;
import com.beltebex.bean.AcessBean;
import com.lorriro.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderAcessActivity extends BaseActivity {
	private TextView tv_time, tv_comment, tv_userid;
	private ImageView iv_star;
	private String order_id, url;
	private AcessBean acessBean;
	private ImageView iv_titleBack;
	private TextView tv_titleName;
	/**
	 * Runs on the main thread, so it may touch views; message 17 is the only code it acts on, and
	 * other codes are ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 17:
				String json = (String) msg.obj;
				getjsonresult(json);
				Log.i("TEST", "star-=-=-==-=->" + json);
				// A reply that is not JSON or has no data object leaves acessBean null, and the
				// fields keep their layout text.
				if (acessBean == null) {
					break;
				}
				tv_time.setText(acessBean.getComment_addtime());
				tv_comment.setText(acessBean.getComment_content());
				// Keeps characters 0–2 and 7–10 of the user id and masks the rest, so
				// "12345678901" shows as "123****8901"; the id needs at least 11 characters or
				// subSequence throws.
				tv_userid.setText(acessBean.getUser_id().subSequence(0, 3)
						+ "****"+acessBean.getUser_id().subSequence(7, 11));

				// 显示星级

				int star_num =  Integer.valueOf(acessBean.getComment_star());

				// comment_star must be integer text, since Integer.valueOf above throws on "" or
				// "4.0"; a number outside 0 to 5 leaves the star view's background as it was.
				if (star_num == 0) {
					iv_star.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.no_star));
				}else if(star_num==1){
					iv_star.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.one_star));
				}else if(star_num==2){
					iv_star.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.two_star));
				}else if(star_num==3){
					iv_star.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.three_star));
				}else if(star_num==4){
					iv_star.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.four_star));
				}else if(star_num==5){
					iv_star.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.five_star));
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setconview();
		AppManager.getAppManager().addActivity(this);
		// A missing extra gives null, which then appears as "id=null" in the request URL.
		order_id = getIntent().getStringExtra("order_id");
		Log.i("TEST", "order_id-=-=-==-=-=->" + order_id);
		inview();
		// Must follow inview, because the handler writes into the views that inview looks up.
		getHttpResult();
	}

	private void inview() {
		tv_userid = (TextView) findViewById(R.id.tv_userid);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		iv_star = (ImageView) findViewById(R.id.iv_star);
		iv_titleBack = (ImageView) findViewById(R.id.iv_titleBack);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setVisibility(View.VISIBLE);
		tv_titleName.setText("评价");
		iv_titleBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getHttpResult() {
		// With order_id "42" this is ORDER_ACESS_API followed by "&id=42&w=5"; the id is appended
		// without URL encoding.
		url = URLS.ORDER_ACESS_API+ "&id=" + order_id+"&w=5";
		new OrderAcessTask().execute(url);
	}

	private void setconview() {
		setContentView(R.layout.activity_order_acess);

	}

	class OrderAcessTask extends AsyncTask<String, android.R.integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String data = HttpUtil.httpGet(params[0]);
			Log.i("TEST", "data-=-==-=->" + data);
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null reply posts nothing, so the screen keeps its layout text.
			if (result != null) {
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = 17;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Copies the four comment fields from the "data" object into a new AcessBean; optString gives
	 * "" for a missing field. A reply that is not JSON or has no data object sets nothing.
	 */
	private void getjsonresult(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);

			// getJSONObject throws when "data" is missing or is not an object; the catch below
			// then leaves acessBean unchanged.
			JSONObject datajObject = jsonObject.getJSONObject("data");
			acessBean = new AcessBean();
			acessBean.setUser_id(datajObject.optString("user_id"));
			acessBean.setComment_addtime(datajObject
					.optString("comment_addtime"));
			acessBean.setComment_content(datajObject
					.optString("comment_content"));
			acessBean.setComment_star(datajObject.optString("comment_star"));
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}
}
