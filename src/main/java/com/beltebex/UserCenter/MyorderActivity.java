/*
 * Lists the signed-in user's orders under three tabs: all orders, settled orders and unsettled
 * orders. The user id comes from SharedUtil and is appended to each tab's URL. The all-orders list
 * loads when the screen opens, and a tab click restyles the three tabs and starts the matching
 * task. Each task runs JsonMyorderAll.getOrderListAll off the main thread, closes the progress
 * dialog, and posts the list to the handler with a code of 1, 2 or 3. That code decides which
 * adapter is put on the one shared ListView.
 */
package com.beltebex.UserCenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.to.app.AppManager;
import com.to.app.BaseActivity;
import com.beltebex.Adapter.MyorderListAdapter;
import com.beltebex.Adapter.YixiaofeiListAdapter;
import com.beltebex.ForUntil.SharedUtil;
import com.beltebex.ForUntil.URLS;
import com.beltebex.JsonDatas.JsonMyorderAll;
import com.beltebex.bean.ServeBean;
import com.lorriro.R;

import java.util.List;

/**
 * 我的订单
 */
public class MyorderActivity extends BaseActivity implements View.OnClickListener {

	private MyorderListAdapter adapter;
	private ImageView iv_titleBack;
	private TextView tv_titleName, Morder_All_txt, Myorder_yj_txt,
			Myorder_No_txt;
	/**
	 * Holds whichever list the handler received last, whatever tab it came from.
	 */
	private List<ServeBean> serveBean;
	private ListView all_listview;
	private String user_id = "";
	private ViewGroup Morder_All_layout, Myorder_yj_layout, Myorder_No_layout;
	private YixiaofeiListAdapter yixiaofeiListAdapter;
	/**
	 * Runs on the main thread, so it can set the ListView adapter; all three tasks report here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Codes 1 and 3 both use MyorderListAdapter; only code 2, the settled list, uses
			// YixiaofeiListAdapter.
			switch (msg.what) {
			case 1:
				serveBean = (List<ServeBean>) msg.obj;
				// Only a null list counts as no data; an empty list still gets an adapter and
				// shows an empty ListView without a toast.
				if (serveBean == null) {
					Toast.makeText(getApplicationContext(), "暂无数据",
							Toast.LENGTH_SHORT).show();
				} else {
					// A new adapter replaces the old one on each reply, so switching tabs swaps
					// the whole list.
					adapter = new MyorderListAdapter(serveBean, MyorderActivity.this);
					all_listview.setAdapter(adapter);
				}
				break;
			case 2:
				serveBean = (List<ServeBean>) msg.obj;
				if (serveBean == null) {
					Toast.makeText(getApplicationContext(), "暂无数据",
							Toast.LENGTH_SHORT).show();
				} else {
					yixiaofeiListAdapter = new YixiaofeiListAdapter(
							serveBean,MyorderActivity.this);
					all_listview.setAdapter(yixiaofeiListAdapter);
				}
				break;
			case 3:
				serveBean = (List<ServeBean>) msg.obj;
				if (serveBean == null) {
					Toast.makeText(getApplicationContext(), "暂无数据",
							Toast.LENGTH_SHORT).show();
				} else {
					adapter = new MyorderListAdapter(serveBean,
							MyorderActivity.this);
					all_listview.setAdapter(adapter);
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before any request is made, because initView below uses it for the first load.
		user_id  = SharedUtil.getInstance(this).getUserId();
		setContentView(R.layout.my_order_list);
		AppManager.getAppManager().addActivity(this);
		initView();

	}

	private void initView() {
		iv_titleBack = (ImageView) findViewById(R.id.iv_titleBack);
		iv_titleBack.setOnClickListener(this);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setVisibility(View.VISIBLE);
		tv_titleName.setText("我的订单");
		all_listview = (ListView) findViewById(R.id.lv_public);
		Morder_All_layout = (ViewGroup) findViewById(R.id.Morder_All_layout);
		Myorder_yj_layout = (ViewGroup) findViewById(R.id.Myorder_yj_layout);
		Myorder_No_layout = (ViewGroup) findViewById(R.id.Myorder_No_layout);
		Morder_All_layout.setOnClickListener(this);
		Myorder_yj_layout.setOnClickListener(this);
		Myorder_No_layout.setOnClickListener(this);
		Morder_All_txt = (TextView) findViewById(R.id.Morder_All_txt);
		Myorder_yj_txt = (TextView) findViewById(R.id.Myorder_yj_txt);
		Myorder_No_txt = (TextView) findViewById(R.id.Myorder_No_txt);

		// The screen loads the all-orders list without a tab click. The task closes this dialog
		// when its reply arrives.
		showRequestDialog();
		new AllOrderTask().execute(URLS.MY_ALL_ORDER + "&user_id=" + user_id);// 全部消费

	}

	@Override
	public void onClick(View v) {
		// Each tab case first shows the dialog. It then paints its own layout with
		// selected_drawable and blue text, and the other two with no_selsec_drawable and black
		// text, before starting its task; the task's onPostExecute closes the dialog.
		switch (v.getId()) {
		case R.id.Morder_All_layout:
			showRequestDialog();
			Morder_All_txt.setTextColor(getResources().getColor(R.color.blue));
			Morder_All_layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selected_drawable));
			Myorder_yj_layout
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.no_selsec_drawable));
			Myorder_No_layout
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.no_selsec_drawable));

			Myorder_yj_txt.setTextColor(getResources().getColor(
					R.color.text_colo_black));
			Myorder_No_txt.setTextColor(getResources().getColor(
					R.color.text_colo_black));

			// all
			new AllOrderTask().execute(URLS.MY_ALL_ORDER + "&user_id="
					+ user_id);
			break;
		case R.id.Myorder_yj_layout:
			showRequestDialog();
			
			Morder_All_layout
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.no_selsec_drawable));
			Myorder_yj_layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selected_drawable));
			Myorder_No_layout
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.no_selsec_drawable));

			Morder_All_txt.setTextColor(getResources().getColor(
					R.color.text_colo_black));
			Myorder_yj_txt.setTextColor(getResources().getColor(R.color.blue));
			Myorder_No_txt.setTextColor(getResources().getColor(
					R.color.text_colo_black));

			// 已结帐
			new YixiafeiOrderTask().execute(URLS.MYED__ORDER_API + "&user_id="
					+ user_id);
			break;
		case R.id.Myorder_No_layout:
			showRequestDialog();
			Morder_All_layout
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.no_selsec_drawable));
			Myorder_yj_layout
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.no_selsec_drawable));
			Myorder_No_layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selected_drawable));

			Morder_All_txt.setTextColor(getResources().getColor(
					R.color.text_colo_black));
			Myorder_yj_txt.setTextColor(getResources().getColor(
					R.color.text_colo_black));
			Myorder_No_txt.setTextColor(getResources().getColor(R.color.blue));

			// 未结单
			new NoOrderTask().execute(URLS.DONOT_ORDERLIST + "&user_id="
					+ user_id);
			break;
		// The back arrow shares this listener with the three tabs.
		case R.id.iv_titleBack:
			finish();
			break;
		}
	}

	/**
	 * Fetches the all-orders list; its message code 1 selects MyorderListAdapter.
	 */
	public class AllOrderTask extends
			AsyncTask<String, Integer, List<ServeBean>> {
		@Override
		protected List<ServeBean> doInBackground(String... params) {
			// The three tasks call the same parser, so only the URL passed to execute decides
			// which orders come back.
			return JsonMyorderAll.getOrderListAll(params[0]);
		}

		@Override
		protected void onPostExecute(List<ServeBean> result) {
			super.onPostExecute(result);
			// A null list is posted too, so the handler tells the user there is no data.
			closeDialog();
			Message msg = handler.obtainMessage();
			msg.obj = result;
			msg.what = 1;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Fetches unsettled orders and posts them with code 3.
	 */
	public class NoOrderTask extends
			AsyncTask<String, Integer, List<ServeBean>> {
		@Override
		protected List<ServeBean> doInBackground(String... params) {
			return JsonMyorderAll.getOrderListAll(params[0]);
		}

		@Override
		protected void onPostExecute(List<ServeBean> result) {
			super.onPostExecute(result);
			// The dialog closes before the message is handled, whether or not a list came back.
			closeDialog();
			Message msg = handler.obtainMessage();
			msg.obj = result;
			msg.what = 3;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Fetches settled orders and posts them with code 2.
	 */
	public class YixiafeiOrderTask extends
			AsyncTask<String, Integer, List<ServeBean>> {
		@Override
		protected List<ServeBean> doInBackground(String... params) {
			return JsonMyorderAll.getOrderListAll(params[0]);
		}

		@Override
		protected void onPostExecute(List<ServeBean> result) {
			super.onPostExecute(result);
			closeDialog();
			Message msg = handler.obtainMessage();
			msg.obj = result;
			msg.what = 2;
			handler.sendMessage(msg);
		}

	}

}
