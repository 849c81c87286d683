/*
 * Runs a three-step phone registration screen: request an SMS code for a phone number, enter that
 * code, then enter a nickname and password and submit. Each network call runs in an AsyncTask. Its
 * background step builds a form-encoded POST, and JsonReturn parses the reply into an OutBean. Its
 * onPostExecute closes the wait dialog and hands a non-null bean to the Handler with what 1 (code
 * request) or 2 (registration). The handler switches which step layout is visible and highlights
 * the matching step label based on the returned code. The phone is saved through SharedUtil when a
 * code is requested, and user_name and user_pwd are kept in fields so the success branch can
 * return them to the caller.
 */
package com.beltebex.UserCenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.to.app.AppManager;
import com.to.app.BaseActivity;
import com.beltebex.ForUntil.MD5;
import com.beltebex.ForUntil.SharedUtil;
import com.beltebex.ForUntil.StringUtils;
import com.beltebex.ForUntil.URLS;
import com.beltebex.bean.OutBean;
import com.lorriro.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UserzhuceActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_titleBack;
	private TextView tv_titleName;
	private ViewGroup get_phone_smscode_layout;
	private TextView edt_phone_num;
	private EditText zhuce_phone_edt;
	private ImageView get_yanzhem_btn;
	private ViewGroup edt_phone_smscode_layout;
	private TextView edt_yam_txt;
	private EditText zhuce_smecode_edt;
	private ImageView smscode_commit_btn;
	private ViewGroup zhuce_commit_ly;
	private TextView edt_was_zil;
	private EditText zhuce_edt_username;
	private EditText zhuce_edt_paw;
	private Button zhuce_commit_btn;
	private OutBean beanData;
	private TextView yanzhen_phomne_num_txt;
	private Button getsmscode_second;
	private String phone;
	private TimeCount time;
	private String user_name;
	private String user_pwd;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_zhuce_ly);
		AppManager.getAppManager().addActivity(this); // 将当前的activity放入堆栈管理
		// 60000 ms total with 1000 ms ticks, so the resend button counts down whole seconds. The
		// timer's callbacks come through the main thread's message queue after onCreate returns,
		// so initView has already found getsmscode_second by then.
		time = new TimeCount(60000, 1000);
		time.start();
		initView();
	}

	/**
	 * Only finds views and attaches listeners. Which of the three step layouts is visible at first
	 * comes from the layout resource.
	 */
	private void initView() {
		iv_titleBack = (ImageView) findViewById(R.id.iv_titleBack);
		iv_titleBack.setOnClickListener(this);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setVisibility(View.VISIBLE);
		tv_titleName.setText("手机注册");
		
		get_phone_smscode_layout =  (ViewGroup) findViewById(R.id.get_phone_smscode_layout);//获取手机验证码布局
		edt_phone_num = (TextView) findViewById(R.id.edt_phone_num);
		zhuce_phone_edt = (EditText) findViewById(R.id.zhuce_phone_edt);
		get_yanzhem_btn = (ImageView) findViewById(R.id.get_yanzhem_btn);
		get_yanzhem_btn.setOnClickListener(this);
		edt_phone_smscode_layout = (ViewGroup) findViewById(R.id.edt_phone_smscode_layout); //输入手机验码布局
		edt_yam_txt = (TextView) findViewById(R.id.edt_yam_txt);
		zhuce_smecode_edt = (EditText) findViewById(R.id.zhuce_smecode_edt);
		yanzhen_phomne_num_txt = (TextView) findViewById(R.id.yanzhen_phomne_num_txt);
		smscode_commit_btn = (ImageView) findViewById(R.id.smscode_commit_btn);
		smscode_commit_btn.setOnClickListener(this);
		getsmscode_second = (Button) findViewById(R.id.getsmscode_second);
		getsmscode_second.setOnClickListener(this);
		
		zhuce_commit_ly = (ViewGroup) findViewById(R.id.zhuce_commit_ly); //注册布局
		edt_was_zil =  (TextView) findViewById(R.id.edt_was_zil);
		zhuce_edt_username = (EditText) findViewById(R.id.zhuce_edt_username);
		zhuce_edt_paw =  (EditText) findViewById(R.id.zhuce_edt_paw);
		zhuce_commit_btn = (Button) findViewById(R.id.zhuce_commit_btn);
		zhuce_commit_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The field values are read later by userzhuce on the worker thread. The server's answer
		// is handled by handler case 2.
		case R.id.zhuce_commit_btn:
			showRequestDialog(); //显示等待框
			new ReginerTask().execute(URLS.REGISTER_URL);
			
			break;
		// Any non-empty text moves on to the nickname/password step. A wrong code only shows up
		// after submitting, as reply code 30002, which sends the user back to this step.
		case R.id.smscode_commit_btn: //验证码由服务器在注册时校验
			if (!zhuce_smecode_edt.getText().toString().equals("")) {
				edt_phone_smscode_layout.setVisibility(View.GONE);//隐藏手机验证码布局
				zhuce_commit_ly.setVisibility(View.VISIBLE);//显示注册布局
				edt_was_zil.setTextColor(getResources().getColor(R.color.txt_Yellow));//选中用户填写文本
				edt_yam_txt.setTextColor(getResources().getColor(R.color.ALL_BACKGROUND_COLOR));//设置默认颜色
				edt_phone_num.setTextColor(getResources().getColor(R.color.ALL_BACKGROUND_COLOR));//设置默认颜色
			}else{
				Toast.makeText(getApplicationContext(), "验证码输入错误", Toast.LENGTH_SHORT).show();
			}
			
			break;

		case R.id.iv_titleBack:
			finish();
			break;
		// Resend button. The request itself sends the text in zhuce_phone_edt, because
		// getYanZhenMa reads that field again. time.start() restarts the 60-second countdown,
		// which disables this button until it ends.
		case R.id.getsmscode_second:
			phone  = SharedUtil.getInstance(this).getUserPhone(); //获取之前存储的手机号码
			
			showRequestDialog(); 
			Toast.makeText(getApplicationContext(), "正在发送验证码...", Toast.LENGTH_SHORT).show();
			new yangzhengTask().execute(URLS.USER_YANZHEN_URL);
			time.start();
			break;
		// First code request. A successful reply is what reveals the code-entry step, in handler
		// case 1.
		case R.id.get_yanzhem_btn:
			if (zhuce_phone_edt.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "请输入你的手机号", Toast.LENGTH_SHORT).show();
			}else{
				showRequestDialog(); 
				Toast.makeText(getApplicationContext(), "正在发送验证码...", Toast.LENGTH_SHORT).show();
				new yangzhengTask().execute(URLS.USER_YANZHEN_URL);
			}
			break;

		default:
			break;
		}

	}
	/** 注册 */
	private OutBean userzhuce(String url) {
		// Splits the URL and rebuilds it with the multi-argument URI constructor, which quotes
		// characters not allowed in the path or query. If parsing throws, uri stays null.
		URI uri = null;
		try {
			URL urlTemp = new URL(url);
			uri = new URI(urlTemp.getProtocol(), urlTemp.getHost(),
					urlTemp.getPath(), urlTemp.getQuery(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpPost httpRequest = new HttpPost(uri);
		 // Kept in fields because handler case 2 puts them into the result intent on success. The
		 // typed phone number is sent as the account name.
		 user_name = zhuce_phone_edt.getText().toString();
		 user_pwd = zhuce_edt_paw.getText().toString();
		String nick = zhuce_edt_username.getText().toString();
		String passw ;
		// The server receives the password as upper-case hex of its MD5. The plain text stays in
		// user_pwd.
		passw = MD5.getMD5For32(user_pwd).toUpperCase();  //MD5加密
		String smscode = zhuce_smecode_edt.getText().toString();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_name", user_name));
		params.add(new BasicNameValuePair("user_pwd", passw));
		params.add(new BasicNameValuePair("user_nick", nick));
		params.add(new BasicNameValuePair("smscode", smscode));
		
		Log.e("TAG", "注册手机号------------->:" + user_name);
		Log.e("TAG", "注册昵称------------->:" + nick);
		Log.e("TAG", "注册smscode------------->:" + smscode);
		
		
		HttpEntity httpentity = null;
		try {
			httpentity = new UrlEncodedFormEntity(params, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httpRequest.setEntity(httpentity);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httpResponse = null ;
		try {
			httpResponse = httpclient.execute(httpRequest);
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Only an HTTP 200 reply is parsed. A failed execute leaves httpResponse null, and that or
		// any other status shows a toast. The toast is posted with runOnUiThread because this runs
		// inside doInBackground. The method then returns null, so no handler message is sent.
		if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				Log.e("TAG", "返回的数据json ----" + strResult);
				// If reading the body throws, execution falls through to return null.
				return JsonReturn(strResult);
			} catch (org.apache.http.ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(),
							"获取验证失败,请检查你的网络是否连接！", Toast.LENGTH_SHORT).show();
				}
			});
		}
		return null;
		
	}
	/** 获取手机验证码 */
	private OutBean getYanZhenMa(String url) {
		URI uri = null;
		try {
			URL urlTemp = new URL(url);
			uri = new URI(urlTemp.getProtocol(), urlTemp.getHost(),
					urlTemp.getPath(), urlTemp.getQuery(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpPost httpRequest = new HttpPost(uri);
		 // Re-read from the input field on every request, including resends, and saved through
		 // SharedUtil before sending.
		 phone = zhuce_phone_edt.getText().toString();
		 SharedUtil.getInstance(this).setUserPhone(phone); //临时存储手机 以便第二次发送验证码
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", "1"));
		params.add(new BasicNameValuePair("phone", phone));
		HttpEntity httpentity = null;
		try {
			httpentity = new UrlEncodedFormEntity(params, "utf8");
			
			Log.i("url", url);
			Log.i("params", params.toString());
			
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httpRequest.setEntity(httpentity);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httpResponse = null ;
		try {
			httpResponse = httpclient.execute(httpRequest);
		}catch (Exception e) {
			e.printStackTrace();
		}
		if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				Log.e("TAG", "返回的数据json ----" + strResult);
				// Same response handling as userzhuce. The result reaches the handler as what 1.
				return JsonReturn(strResult);
			} catch (org.apache.http.ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(),
							"获取验证失败,请检查你的网络是否连接！", Toast.LENGTH_SHORT).show();
				}
			});
		}
		return null;
		
	}
	/** json解析 */
	private OutBean JsonReturn(String strResult) {
		OutBean bean = new OutBean();
		try {
			JSONObject object = new JSONObject(strResult);
			if (object.has("Login_state")) {
				bean.setLogin_state(object.getString("Login_state"));
			}
			if (object.has("code")) {
				bean.setCode(object.getInt("code"));
			}
			if (object.has("phone")) {
				bean.setPhone(object.getString("phone"));
			}
			if (object.has("smscode")) {
				bean.setSmscode(object.getInt("smscode"));
			}
			if (object.has("message")) {
				bean.setMessage(object.getString("message"));
			}
		} catch (JSONException e) {
			Log.e("TAG", "解析数据：：：：：：" + e);
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Created during construction on the main thread, so these UI changes run there. what 1
	 * carries a code-request result and what 2 a registration result, as set by the two tasks
	 * below.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: //发送手机验证码
				beanData = (OutBean) msg.obj;
				if (beanData != null) {
					// 30001 and 20003 only show a toast. Any other code moves to the code step
					// only when the reply carries a non-empty phone. Otherwise nothing visible
					// happens.
					if (beanData.getCode() == 30001) {
						Toast.makeText(getApplicationContext(), "短信发送失败",
								Toast.LENGTH_SHORT).show();
					} else if (beanData.getCode()==20003) {
						Toast.makeText(getApplicationContext(), "此手机号已注册，请直接登录",
								Toast.LENGTH_SHORT).show();
						
					}
					else {
						if ((!StringUtils.isEmpty(beanData.getPhone()))) {
							Toast.makeText(getApplicationContext(), "短信发送成功",
									Toast.LENGTH_SHORT).show();
							get_phone_smscode_layout.setVisibility(View.GONE);//隐藏手机发送验证码布局
							// Shows the number returned by the server, not the typed one.
							yanzhen_phomne_num_txt.setText("已向您的手机"+beanData.getPhone()+"发送了验证码");
							edt_phone_smscode_layout.setVisibility(View.VISIBLE);//显示输入手机验码布局
							edt_yam_txt.setTextColor(getResources().getColor(R.color.txt_Yellow));//选中输入验证码文本
							edt_phone_num.setTextColor(getResources().getColor(R.color.ALL_BACKGROUND_COLOR));//设置默认颜色
							
						}
					}
				}

				break;
			case 2://用户提交数据
				beanData = (OutBean) msg.obj;
				if (beanData != null) {
					// Handled codes: 30003 toast only, 30002 back to code entry, 20003 already
					// registered, 0 success. Any other code gives no feedback.
					if (beanData.getCode() == 30003) {
						Toast.makeText(getApplicationContext(), "未绑定短信验证",
								Toast.LENGTH_SHORT).show();
					}else if (beanData.getCode()==30002) {
						Toast.makeText(getApplicationContext(), "短信验证失败",
								Toast.LENGTH_SHORT).show();
						zhuce_commit_ly.setVisibility(View.GONE);
						edt_phone_smscode_layout.setVisibility(View.VISIBLE);//重新输入验证码
						edt_yam_txt.setTextColor(getResources().getColor(R.color.txt_Yellow));
						edt_was_zil.setTextColor(getResources().getColor(R.color.ALL_BACKGROUND_COLOR));
					}
					else if(beanData.getCode()==20003){
						Toast.makeText(getApplicationContext(), "您已经注册过了，请直接登录",
								Toast.LENGTH_SHORT).show();
					}
					else if (beanData.getCode()==0) {
						Toast.makeText(getApplicationContext(), "注册成功,请返回登录页面",Toast.LENGTH_SHORT).show();
						Intent i=new Intent();
						i.putExtra("use_name", user_name);//设置帐号
						i.putExtra("use_pwd", user_pwd); //设置密码
						// Result code 3 returns the account as "use_name" and the typed, unhashed
						// password as "use_pwd" to the activity that started this one.
						UserzhuceActivity.this.setResult(3, i);//设置返回码

						UserzhuceActivity.this.finish();//返回登录界面
					}
					
					
				}

				break;

			default:
				break;
			}

		};
	};

	/** 重新获取短信验证码的倒计时 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getsmscode_second.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.send_yanzhem_b));
			getsmscode_second.setClickable(false);
			getsmscode_second.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		}

		@Override
		public void onFinish() {
			getsmscode_second.setText("重新获取验证码");
			getsmscode_second.setClickable(true);
			getsmscode_second.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.get_yanzhm_bg));
		}
	}
	/** 用户注册 */
	private class ReginerTask extends AsyncTask<String, Integer, OutBean> {
		@Override
		protected OutBean doInBackground(String... params) {
			OutBean bean = null;
			try {
				bean = userzhuce(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bean;
		}

		@Override
		protected void onPostExecute(OutBean result) {
			super.onPostExecute(result);
			// The dialog is closed whatever the outcome. Only a non-null bean reaches the handler.
			closeDialog();
			if (result != null) {
				Message message = handler.obtainMessage();
				message.obj = result;
				message.what = 2;
				handler.sendMessage(message);
			}
		}
	}
	/**获取手机验证码 */
	private class yangzhengTask extends AsyncTask<String, Integer, OutBean> {
		@Override
		protected OutBean doInBackground(String... params) {
			OutBean bean = null;
			try {
				bean = getYanZhenMa(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bean;
		}

		@Override
		protected void onPostExecute(OutBean result) {
			super.onPostExecute(result);
			closeDialog();
			if (result != null) {
				Message message = handler.obtainMessage();
				message.obj = result;
				message.what = 1;
				handler.sendMessage(message);
			}
		}
	}

}
