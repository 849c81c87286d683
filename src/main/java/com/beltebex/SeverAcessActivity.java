/*
 * Shows the reviews for one service. onCreate reads serve_id from the launching intent, builds the
 * request URL and starts AcessTask, which fetches the body off the main thread. A non-null body
 * goes to the handler as message 17, where getlist turns it into beans. The handler then shows
 * either the list or the tv_wu view.
 */
package com.beltebex;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.to.app.AppManager;
import com.to.app.BaseActivity;
import com.beltebex.Adapter.AcessAdapter;
import com.beltebex.ForUntil.HttpUtil;
import com.beltebex.ForUntil.URLS;
import com.beltebex.bean.AcessBean;
import com.lorriro.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *         服务评价
 * 
 */
public class SeverAcessActivity extends BaseActivity {

	private ListView lv_acess;
	private AcessAdapter adapter;
	private ImageView iv_titleBack;
	private TextView tv_titleName;
	private List<AcessBean> list;
	private String url;
	private String serve_id;
	private TextView tv_wu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		// The layout has to be set before intview, because the findViewById calls there look up
		// views in it.
		setview();
		// Read before getHttpresult runs, because that method appends it to the URL. A missing
		// extra is concatenated as the text "null".
		serve_id = getIntent().getStringExtra("serve_id");
		Log.i("TEST", "serve_id-==--=>" + serve_id);
		intview();
		getHttpresult();
		setclick();

	}

	private void getHttpresult() {
		url = URLS.ACESS_API + "&serve_id=" + serve_id;
		new AcessTask().execute(url);

	}

	private void intview() {
		lv_acess = (ListView) findViewById(R.id.lv_acess);
		iv_titleBack = (ImageView) findViewById(R.id.iv_titleBack);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setVisibility(View.VISIBLE);
		tv_titleName.setText("评价");
		
		tv_wu = (TextView) findViewById(R.id.tv_wu);
	}

	private void setview() {
		setContentView(R.layout.activity_acess);
	}

	private void setclick() {
		iv_titleBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Parses the "data" array of the response into beans. Returns an empty list when "data" is
	 * not an array (JSON null, missing or another type) and null when the body fails to parse
	 * before the list is created.
	 */
	private List<AcessBean> getlist(String jsonString) {
		List<AcessBean> list = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObject.optJSONArray("data");

			list = new ArrayList<AcessBean>();
			// optJSONArray returns null when "data" is JSON null, missing or not an array; the loop
			// is then skipped.
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					AcessBean acessBean = new AcessBean();
					JSONObject jsonObject2 = jsonArray.optJSONObject(i);
					acessBean.setUser_id(jsonObject2.optString("user_id"));
					acessBean.setComment_star(jsonObject2
							.optString("comment_star"));
					acessBean.setComment_content(jsonObject2
							.optString("comment_content"));
					acessBean.setComment_addtime(jsonObject2
							.optString("comment_addtime"));
					list.add(acessBean);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * Created in a field initializer on the main thread, so handleMessage runs on the UI thread
	 * and may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 17:
				String resString = null;
				if (msg.obj != null) {
					resString = (String) msg.obj;
					
				}
				list = getlist(resString);
				Log.i("TEST","list-=-=-=-=-=->"+(list == null ? 0 : list.size()));
					// A non-null but empty list still gets an adapter. For a body with "data": [],
					// the adapter has 0 rows, and the check below hides the list and shows tv_wu
					// instead.
					if(list!=null){
					adapter = new AcessAdapter(SeverAcessActivity.this, list);
					lv_acess.setAdapter(adapter);
				}
				if(list == null || list.size() == 0){
					lv_acess.setVisibility(View.GONE);
					tv_wu.setVisibility(View.VISIBLE);
				}
					
				break;

			}
		};
	};

	/**
	 * Does the network read in doInBackground and hands the body back to the UI thread through the
	 * handler.
	 */
	class AcessTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... param) {
			// Runs on a background thread, so the blocking request does not stall the UI.
			String data = HttpUtil.httpGet(param[0]);
			Log.i("TEST", "data-=-==-=->"+data);
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null body sends no message and skips closeDialog, so the screen keeps its inflated
			// state.
			if (null != result) {
				// 关闭加载数据提示框
				closeDialog();
				Message message = handler.obtainMessage();
				message.obj = result;
				message.what = 17;
				handler.sendMessage(message);
			}
		}
	}

}
