/*
 * Shows the signed-in user's coupons. The user id is read from shared storage and appended to the
 * coupon-list URL, and `GetYouHuiTask` fetches that URL off the main thread. A non-null response
 * string is posted as message 1 to `handler`. The handler parses it into `youHuiBeanList`, binds
 * the list through `YouhuiqAdapter`, and on an item tap opens `YouhuiDetailActivity` with that
 * coupon's id.
 */
package com.beltebex.UserCenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.to.app.AppManager;
import com.to.app.BaseActivity;
import com.beltebex.Adapter.YouhuiqAdapter;
import com.beltebex.ForUntil.ActivityUtil;
import com.beltebex.ForUntil.SharedUtil;
import com.beltebex.ForUntil.URLS;
import com.beltebex.JsonDatas.JsonYouhui;
import com.beltebex.bean.CouponList;
import com.beltebex.bean.YouHuiBean;
import com.lorriro.R;

import java.util.List;

public class MyyouhuiquanActivity extends BaseActivity {
	private ImageView iv_titleBack;
	private TextView tv_titleName;
	private ListView youhui_listView;
	private CouponList couponListData;
	private YouhuiqAdapter adapter;
	private String user_id;
	/**
	 * Assigned by the handler and read by the item-click listener, so a tapped position indexes
	 * the same list the adapter was built from.
	 */
	private List<YouHuiBean> youHuiBeanList = null ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_youhuiq_layout);
		AppManager.getAppManager().addActivity(this);
		// Must be read before `initView`, because `initView` builds the request URL from it.
		user_id =SharedUtil.getInstance(this).getUserId();
		initView();
	}
	private void initView() {
		iv_titleBack = (ImageView) findViewById(R.id.iv_titleBack);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setVisibility(View.VISIBLE);
		tv_titleName.setText("我的优惠券");
		youhui_listView = (ListView)findViewById(R.id.youhui_listView);
		iv_titleBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		// The request is the list endpoint plus "&user_id=" and the stored id; for id 42 the URL
		// ends in "&user_id=42".
		new GetYouHuiTask().execute(URLS.GET_YOUHUIQ_LIST + "&user_id="+user_id);
	}
	/**
	 * Built during construction on the main thread, so `handleMessage` runs on the UI thread where
	 * the list and toasts may be touched.
	 */
	private android.os.Handler handler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj ;
				if (result == null) {
					Toast.makeText(getApplicationContext(), "你没有领取优惠券",
							Toast.LENGTH_SHORT).show();
				}else{
					// The whole response string is parsed at once; each tap afterwards reads this
					// same list.
					youHuiBeanList = JsonYouhui.JsonParaYouhui(result);
			    	adapter = new YouhuiqAdapter(youHuiBeanList, MyyouhuiquanActivity.this);
			    	youhui_listView.setAdapter(adapter);
			    	youhui_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				        public void onItemClick(AdapterView<?> arg0, View arg1,
				                int arg2, long arg3) {
				        	Bundle bundle = new Bundle();
				        	// `arg2` is the tapped row's position, used directly as an index into
				        	// `youHuiBeanList`.
				        	bundle.putString("coupon_id",youHuiBeanList.get(arg2).getCong_cou_id());
				        	ActivityUtil.jump(MyyouhuiquanActivity.this, YouhuiDetailActivity.class,0,bundle);
				         }
			    	});
				}
				break;
			default:
				break;
			}
		}
	};
	public class GetYouHuiTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			// Runs on a background thread and returns whatever the fetch yields, which may be
			// null.
			return JsonYouhui.getJsonYouhui(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result posts no message, so the list simply stays empty.
			if (result!=null) {
				Message message = handler.obtainMessage();
				message.obj = result;
				message.what = 1;
				handler.sendMessage(message);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
