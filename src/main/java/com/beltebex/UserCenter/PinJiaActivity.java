/*
 * Lists the signed-in user's reviews. `initView` shows a progress dialog and starts `PinJiaTask`
 * with the review endpoint plus the stored user id. The task downloads and parses the JSON off the
 * main thread, closes the dialog and posts the list, or null, as message 1. On the UI thread the
 * handler either binds the list through `PinglunAdapter` or shows a toast.
 */
package com.beltebex.UserCenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.to.app.AppManager;
import com.to.app.BaseActivity;
import com.beltebex.Adapter.PinglunAdapter;
import com.beltebex.ForUntil.HttpUtil;
import com.beltebex.ForUntil.SharedUtil;
import com.beltebex.ForUntil.URLS;
import com.beltebex.bean.PinglunBean;
import com.lorriro.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinJiaActivity extends BaseActivity {
	private PinglunAdapter adapter;
	/**
	 * Replaced whole by each message 1; null means there is nothing to show.
	 */
	private List<PinglunBean> bean;
	private ListView listView;
	
	private ImageView iv_titleBack;
	private TextView tv_titleName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingjia_layout);
		AppManager.getAppManager().addActivity(this);
		initView();
	}

	
	private void initView() {
		iv_titleBack = (ImageView) findViewById(R.id.iv_titleBack);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setVisibility(View.VISIBLE);
		tv_titleName.setText("我的评价");
		
		listView = (ListView) findViewById(R.id.lv_public);
		// The dialog shown here is closed in `onPostExecute`, which runs whatever the task
		// returned.
		showRequestDialog();
		new PinJiaTask().execute(URLS.MY_PINGLUN_API + "&user_id=" + SharedUtil.getInstance(this).getUserId());
		iv_titleBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	/**
	 * Created on the main thread, so `handleMessage` can safely touch the list view and show
	 * toasts.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				bean = (List<PinglunBean>) msg.obj;
				if (bean == null) {
					Toast.makeText(getApplicationContext(), "暂无评论",
							Toast.LENGTH_SHORT).show();
				}else{
					adapter = new PinglunAdapter(bean, PinJiaActivity.this);
					listView.setAdapter(adapter);
				}
				break;
			}
		}
	};

	/**
	 * Fetches the user's reviews and hands them to message 1; no reviews (or a failed request)
	 * is sent as null, which the handler shows as "暂无评论".
	 */
	class PinJiaTask extends AsyncTask<String, Integer, List<PinglunBean>> {
		@Override
		protected List<PinglunBean> doInBackground(String... params) {
			List<PinglunBean> list = new ArrayList<PinglunBean>();
			try {
				// `optJSONArray` yields null when "data" is absent or not an array, and the loop
				// condition then skips every element.
				JSONArray data = new JSONObject(HttpUtil.httpGet(params[0])).optJSONArray("data");
				for (int i = 0; data != null && i < data.length(); i++) {
					JSONObject item = data.optJSONObject(i);
					PinglunBean pinglunBean = new PinglunBean();
					// `optString` gives an empty string for a missing key, so a partial item still
					// becomes a bean.
					pinglunBean.setUser_id(item.optString("user_id"));
					pinglunBean.setComment_content(item.optString("comment_content"));
					list.add(pinglunBean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// For example, a response with "data":[] leaves the list empty, so null is returned
			// and the handler shows the toast.
			return list.size() == 0 ? null : list;
		}

		@Override
		protected void onPostExecute(List<PinglunBean> result) {
			super.onPostExecute(result);
			// The dialog is closed before the message is sent, so it goes away for empty and
			// failed results too.
			closeDialog();
			Message msg = handler.obtainMessage();
			msg.obj = result;
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}
}
