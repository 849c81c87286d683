/*
 * Takes an order for one service. `onCreate` chooses the city id, reads the user id and takes the
 * service from the intent extras: for "whichpage" 3 it indexes `storeAllBean`'s services by
 * "line", otherwise it uses `serveBean`. `initview` shows the service's title and unit price.
 * Every change to the quantity field recomputes the total through `getAllprice` and stores the
 * text in `edtnum`. Submit checks the quantity and phone, then `SubmitorderTask` posts a form off
 * the main thread. The reply is parsed into an `OutBean`, and the handler reacts to its code.
 * Touches outside the focused text field hide the keyboard.
 */
package com.beltebex.UserCenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.to.app.BaseActivity;
import com.beltebex.ForUntil.ShareCityId;
import com.beltebex.ForUntil.SharedUtil;
import com.beltebex.ForUntil.StringUtils;
import com.beltebex.ForUntil.URLS;
import com.beltebex.bean.OutBean;
import com.beltebex.bean.SellerListBean;
import com.beltebex.bean.ServeBean;
import com.beltebex.bean.StoreAllBean;
import com.beltebex.bean.StoreServeBean;
import com.lorriro.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitordersActivity extends BaseActivity implements
		View.OnClickListener {

	private ViewGroup intent_chenge_num_view;
	private ImageView iv_titleBack;
	private TextView tv_titleName;
	private ImageView submit_button;
	private EditText edt_num, edit_phone;
	private int num = 1;
	private ImageView btn_add;
	private ImageView btn_down;
	private TextView submit_sever_title, submit_sever_angle_price,
			submit_sever_all_price;
	/**
	 * Both prices are whole numbers parsed from the service's price string; they are written only
	 * by `getAllprice`.
	 */
	private int sigle_price = 0;
	private int All_price = 0;
	// 上传数据
	private String Server_id, CityId, edtnum;
	private String user_id = "";
	private int line, lines;
	/**
	 * 3 selects `storeAllBean` with index `line`; 1 and 2 both use `serveBean`.
	 */
	private int whichPage = 0;

	private OutBean outBean;
	private Bundle bundle;

	private ServeBean serveBean;
	private SellerListBean sellerListBean;
	private StoreAllBean storeAllBean;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the shared city id is the literal text "null", the id from `getCityId` is used
		// instead.
		if (ShareCityId.getShareCityId(this).equals("null")) {
			CityId = ShareCityId.getCityId(this);
		}else{
			CityId = ShareCityId.getShareCityId(this);
		}
		user_id = SharedUtil.getInstance(SubmitordersActivity.this)
				.getUserId();
		// The activity needs extras. A missing "whichpage" reads as 0, which takes the `serveBean`
		// branch.
		bundle = getIntent().getExtras();
		whichPage = bundle.getInt("whichpage");
		if (whichPage == 3) {
			line = bundle.getInt("line");
			Log.i("TEST", "-=-=-=-line" + line);
			storeAllBean = (StoreAllBean) bundle.getSerializable("severData");
			if (storeAllBean != null) {
				Log.i("TEST", "-=-=-=-line2"
						+ storeAllBean.getServeBeanrBeans().get(line)
								.getServe_id());
			}
		}else{
			serveBean = (ServeBean) bundle.getSerializable("severData");
		}
		
		
		// Must come after the bean is read above, because `initview` fills the title, price and
		// `Server_id` from it.
		initview();

	}

	private void initview() {
		// The layout is set here rather than in `onCreate`, so every `findViewById` below depends
		// on this line running first.
		setContentView(R.layout.submit_orders_layout);
		iv_titleBack = (ImageView) findViewById(R.id.iv_titleBack);
		iv_titleBack.setOnClickListener(this);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setVisibility(View.VISIBLE);
		tv_titleName.setText("提交订单");
		intent_chenge_num_view = (ViewGroup) findViewById(R.id.intent_chenge_num_view);
		submit_button = (ImageView) findViewById(R.id.submit_button);
		submit_button.setOnClickListener(this);
		submit_sever_title = (TextView) findViewById(R.id.submit_sever_title);
		submit_sever_angle_price = (TextView) findViewById(R.id.submit_sever_angle_price);
		submit_sever_all_price = (TextView) findViewById(R.id.submit_sever_all_price);
		edit_phone = (EditText) findViewById(R.id.edit_phone);

		edt_num = (EditText) findViewById(R.id.edt_num);

		edt_num.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Stores the text that both the total and the submitted "orders_num" use.
				edtnum = String.valueOf(edt_num.getText().toString());
				getAllprice(edtnum);
			}

			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			public void afterTextChanged(Editable arg0) {

			}
		});
		// A `whichPage` other than 1, 2 or 3 leaves `Server_id` null and the title and price
		// unset.
		if (whichPage == 3) {
			Server_id = storeAllBean.getServeBeanrBeans().get(line)
					.getServe_id();
			submit_sever_title.setText(storeAllBean.getServeBeanrBeans()
					.get(line).getServe_title());
			submit_sever_angle_price.setText(storeAllBean.getServeBeanrBeans()
					.get(line).getServe_price());

		}  else if (whichPage == 1) {
			Server_id = serveBean.getServe_id();
			submit_sever_title.setText(serveBean.getServe_title());
			submit_sever_angle_price.setText(serveBean.getServe_price());
		}else if (whichPage == 2) {
			Server_id = serveBean.getServe_id();
			submit_sever_title.setText(serveBean.getServe_title());
			submit_sever_angle_price.setText(serveBean.getServe_price());
		}
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_titleBack:
			this.finish();
			break;
		// 点击提交按钮
		case R.id.submit_button:
			// Three checks run in order: non-empty quantity, non-empty phone, then the phone
			// format via `StringUtils.isPhone`. The request starts only when all three pass; each
			// failure shows its own toast.
			if (edtnum != null && !edtnum.equals("")) {
				String phone = edit_phone.getText().toString();
				if (phone != null && !phone.equals("")) {
					if (StringUtils.isPhone(phone)) {
						new SubmitorderTask()
								.execute(URLS.SUBMIT_ORDERS_API);
					} else {
						Toast.makeText(SubmitordersActivity.this,
								R.string.action_tishi_phone, Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(SubmitordersActivity.this,
							R.string.action_tishi, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(SubmitordersActivity.this, R.string.action_tishi,
						Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Blocking network call, run only from `SubmitorderTask.doInBackground`. It sends the form as
	 * a UTF-8 URL-encoded POST and returns the parsed reply, or null on any failure.
	 */
	private OutBean Submitorder(String url) {

		HttpPost httpRequest = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("CityID", CityId));
		params.add(new BasicNameValuePair("user_id", user_id));
		params.add(new BasicNameValuePair("sever_id", Server_id));
		params.add(new BasicNameValuePair("orders_num", edtnum));
		params.add(new BasicNameValuePair("phone", edit_phone.getText()
				.toString()));

		HttpEntity httpentity = null;
		try {
			httpentity = new UrlEncodedFormEntity(params, "utf8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		httpRequest.setEntity(httpentity);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpclient.execute(httpRequest);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Only status 200 is parsed. Other codes, or no response at all, show a toast, posted
		// through runOnUiThread because this runs off the main thread.
		if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			String strResult = null;
			try {
				// The body is read as a string here, so a read error falls through to the final
				// null return.
				strResult = EntityUtils.toString(httpResponse.getEntity());
				Log.e("TAG", "返回的数据json ----" + strResult);
				return JsonReturn(strResult);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			// 在后台线程中调用，Toast 需放到主线程显示
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(), "提交失败！",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
		return null;
	}

	private class SubmitorderTask extends AsyncTask<String, Integer, OutBean> {

		@Override
		protected OutBean doInBackground(String... params) {

			OutBean outBean;
			try {
				// Any exception, including a runtime one from parsing, is turned into a null
				// result.
				outBean = Submitorder(params[0]);
				} catch (Exception e) {
				outBean = null;
				e.printStackTrace();
			}

			return outBean;
		}

		@Override
		protected void onPostExecute(OutBean result) {

			super.onPostExecute(result);

			// A null result sends no message, so a failed submit only shows the toast from
			// `Submitorder`, if any.
			if (result != null) {
				closeDialog();
				Message message = handler.obtainMessage();
				message.obj = result;
				message.what = 1;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Copies only the keys present, so absent keys keep `OutBean`'s defaults. Malformed JSON is
	 * logged and still returns a bean, never null. For example, {"code":50001} sets only the code.
	 */
	private OutBean JsonReturn(String strResult) {

		OutBean bean = new OutBean();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(strResult);
			if (jsonObject.has("Login_state")) {
				bean.setLogin_state(jsonObject.getString("Login_state"));
			}
			if (jsonObject.has("code")) {
				bean.setCode(jsonObject.getInt("code"));
			}
			if (jsonObject.has("phone")) {
				bean.setPhone(jsonObject.getString("phone"));
			}
			if (jsonObject.has("smscode")) {
				bean.setSmscode(jsonObject.getInt("smscode"));
			}
			if (jsonObject.has("message")) {
				bean.setMessage(jsonObject.getString("message"));
			}
		} catch (JSONException e) {

			Log.e("TAG", "解析数据：：：：：：" + e);
			e.printStackTrace();
		}
		return bean;

	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				outBean = (OutBean) msg.obj;
				// 50001 shows success and closes the screen, and 50002 asks the user to log in.
				// Any other code shows nothing.
				if (outBean != null & outBean.getCode() == 50001) {
					Toast.makeText(getApplicationContext(), "提交订单成功",
							Toast.LENGTH_SHORT).show();
					finish();
				} else if (outBean != null & outBean.getCode() == 50002) {
					Toast.makeText(getApplicationContext(), "提交订单失败,请检查你是否已登录",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when `v` is an `EditText` and the touch lies outside its on-screen
	 * rectangle. For example, a field at (100,200) sized 300x80 covers x 101..399 and y 201..279;
	 * a touch at (50,250) returns true. The edges are strict, so a touch exactly on the border
	 * also counts as outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Total = unit price × quantity. The unit price is re-parsed from the bean on each call, so
	 * with price "30" and quantity "3" the total field shows 90. Empty text shows "0".
	 */
	private void getAllprice(String edtnum) {
		if (!TextUtils.isEmpty(edtnum)) {
			int allnum = Integer.parseInt(edtnum);
			if (whichPage == 3) {
				sigle_price = Integer.parseInt(storeAllBean
						.getServeBeanrBeans().get(line).getServe_price());
			} else  {
				sigle_price = Integer.parseInt(serveBean.getServe_price());
			}
			All_price = sigle_price * allnum;
			submit_sever_all_price.setText(String.valueOf(All_price));
		} else {
			submit_sever_all_price.setText("0");
		}

	}
}
