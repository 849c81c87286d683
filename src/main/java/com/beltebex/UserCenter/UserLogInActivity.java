/*
 * Runs the personal-centre screen, which switches between three panels: a logged-out prompt, a
 * login form and a logged-in menu. onCreate reads the stored login from SharedUtil and initView
 * picks the starting panel from it. Logging in from the form goes through UserLoginTask,
 * getYanZhenMa and JsonReturn, and the parsed bean reaches the handler as message 1. After
 * registration, onActivityResult starts AcUserLoginTask, whose raw JSON reaches the handler as
 * message 2. Both handler paths show the menu and write the server's user_name and user_nick back
 * through SharedUtil, and the exit button removes them again.
 */
package com.beltebex.UserCenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.to.app.AppManager;
import com.to.app.BaseActivity;
import com.beltebex.ForUntil.ActivityUtil;
import com.beltebex.ForUntil.HttpUtil;
import com.beltebex.ForUntil.MD5;
import com.beltebex.ForUntil.SharedUtil;
import com.beltebex.ForUntil.URLS;
import com.beltebex.Storup.MyStroeMain;
import com.beltebex.bean.OutBean;
import com.beltebex.bean.UserBean;
import com.beltebex.bean.Userdata;
import com.lorriro.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心登陆界面
 *
 */
public class UserLogInActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Holds the logged-in menu; at most one of this, user_login_ly (the form) and user_no_login_ly
	 * (the prompt) is meant to be visible at a time.
	 */
	private ScrollView user_center_scrolView;
	private ViewGroup user_login_ly;
	private ViewGroup user_no_login_ly;
	private Button user_zhuce_btn;
	private Button user_login_btn;
	private Button click_login_btn;
	private EditText usercenter_edt_username;
	private EditText usercenter_edt_paw;
	private ImageView user_for_people;
	private ImageView iv_titleBack;
	private TextView tv_titleName;
	private TextView user_exit_btn;
	private ImageView no_login;
	private TextView user_name;
	/**
	 * Holds the server's user_name, not an id, because both login paths store user_name through
	 * setUserId; an empty string means logged out.
	 */
	private String user_id="";
	private String User_nick="";
	private UserBean userBean;

	private ViewGroup User_My_youhuiq;
	private ViewGroup User_My_news;
	private ViewGroup User_My_pingjia;
	private ViewGroup User_my_storup;
	private ViewGroup User_My_order;
	private TextView forget_password_txt;
	/**
	 * Set only by onActivityResult and read by AcUserLoginTask on its background thread, so they
	 * must be assigned before that task runs.
	 */
	private String use_name;
	private String use_pwd;
	private OutBean beanData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login_layout);
		
		//添加Activity到堆栈
   	 	AppManager.getAppManager().addActivity(this);
   	 	
		// Must run before initView, because initView picks the starting panel from user_id and
		// calls equals on it, so it must not be null.
		user_id =  SharedUtil.getInstance(UserLogInActivity.this).getUserId();
		User_nick = SharedUtil.getInstance(UserLogInActivity.this).getUserName();
		initView();
	}

	private void initView() {
		user_login_ly = (ViewGroup) findViewById(R.id.user_login_ly);

		user_zhuce_btn = (Button) findViewById(R.id.user_zhuce_btn);
		user_zhuce_btn.setOnClickListener(this);
		user_login_btn = (Button) findViewById(R.id.user_login_btn);
		user_login_btn.setOnClickListener(this);
		
		usercenter_edt_username = (EditText) findViewById(R.id.usercenter_edt_username);
		usercenter_edt_paw = (EditText) findViewById(R.id.usercenter_edt_paw);
		
		user_for_people = (ImageView) findViewById(R.id.user_for_people);
		
		iv_titleBack = (ImageView) findViewById(R.id.iv_titleBack);
		// The back arrow is shown only while the login form is open (see click_login_btn) and is
		// hidden on every other panel.
		iv_titleBack.setVisibility(View.GONE);
		iv_titleBack.setOnClickListener(this);
		
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setVisibility(View.VISIBLE);
		tv_titleName.setText("个人中心");
		user_no_login_ly = (ViewGroup) findViewById(R.id.user_no_login_ly);
		user_center_scrolView = (ScrollView) findViewById(R.id.user_center_scrolView);
		click_login_btn = (Button) findViewById(R.id.click_login_btn);
		click_login_btn.setOnClickListener(this);
		User_My_youhuiq = (ViewGroup) findViewById(R.id.User_My_youhuiq);
		User_My_youhuiq.setOnClickListener(this);
		
		User_My_news = (ViewGroup) findViewById(R.id.User_My_news);
		User_My_news.setOnClickListener(this);
		User_My_pingjia = (ViewGroup) findViewById(R.id.User_My_pingjia);
		User_My_pingjia.setOnClickListener(this);
		
		User_my_storup = (ViewGroup) findViewById(R.id.User_my_storup);
		User_my_storup.setOnClickListener(this);
		
		User_My_order = (ViewGroup) findViewById(R.id.User_My_order);
		User_My_order.setOnClickListener(this);
		
		user_name = (TextView) findViewById(R.id.user_name);
		//退出登陆按钮
		user_exit_btn = (TextView) findViewById(R.id.user_exit_btn);
		user_exit_btn.setOnClickListener(this);
		no_login = (ImageView) findViewById(R.id.no_login);
		no_login.setOnClickListener(this);
		forget_password_txt = (TextView) findViewById(R.id.forget_password_txt);
		forget_password_txt.setOnClickListener(this);
		
		// A non-empty stored id skips the form and opens the menu directly; otherwise only the
		// prompt panel is made visible here.
		if(!user_id.equals("")){//已登录的时候
			user_login_ly.setVisibility(View.GONE);
			user_no_login_ly.setVisibility(View.GONE);
			user_center_scrolView.setVisibility(View.VISIBLE);
			
			user_name.setVisibility(View.VISIBLE);
			if(user_id.equals("")){
				user_name.setText(user_id);
			}else{
				// Masks the id as characters 0–2, four asterisks, then characters 7–10, so
				// "abcdefghijk" shows as "abc****hijk"; an id shorter than 11 characters makes
				// subSequence throw.
				user_name.setText(user_id.subSequence(0, 3)+"****"+user_id.subSequence(7, 11));
			}
			user_for_people.setVisibility(View.VISIBLE);
			tv_titleName.setText("个人中心");
			user_exit_btn.setVisibility(View.VISIBLE);
			iv_titleBack.setVisibility(View.GONE);
		}else{
			user_no_login_ly.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// Leaves the login form and returns to the logged-out prompt.
		case R.id.iv_titleBack:
			iv_titleBack.setVisibility(View.GONE);
			user_no_login_ly.setVisibility(View.VISIBLE);
			user_login_ly.setVisibility(View.GONE);
			tv_titleName.setText("个人中心");
			break;
			
		case R.id.user_exit_btn:
			// Removes both stored entries, so the later SharedUtil reads no longer see this login,
			// and resets the panels to the logged-out prompt.
			SharedUtil.getInstance(UserLogInActivity.this).removeShared("userId");
			SharedUtil.getInstance(UserLogInActivity.this).removeShared("userName");
			user_center_scrolView.setVisibility(View.GONE);
			user_no_login_ly.setVisibility(View.VISIBLE);
			
			click_login_btn.setVisibility(View.VISIBLE);
			user_exit_btn.setVisibility(View.GONE);
			tv_titleName.setText("个人中心");
			iv_titleBack.setVisibility(View.GONE);
			break;
		// Opens the login form and shows the back arrow that leads back to the prompt.
		case R.id.click_login_btn:
			tv_titleName.setText("用户登录");
			user_no_login_ly.setVisibility(View.GONE);
			user_login_ly.setVisibility(View.VISIBLE);
			user_center_scrolView.setVisibility(View.GONE);
			iv_titleBack.setVisibility(View.VISIBLE);
			break;
			
		case R.id.no_login:
			Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT).show();
			break;
		case R.id.User_my_storup:
			ActivityUtil.jump(UserLogInActivity.this, MyStroeMain.class, 0,new Bundle());
			break;
		case R.id.User_My_order:
			ActivityUtil.jump(UserLogInActivity.this, MyorderActivity.class, 0,new Bundle());
			break;
		case R.id.User_My_youhuiq:
			ActivityUtil.jump(UserLogInActivity.this, MyyouhuiquanActivity.class, 0,new Bundle());
			break;
		case R.id.User_My_pingjia:
			ActivityUtil.jump(UserLogInActivity.this, PinJiaActivity.class, 0,new Bundle());
			break;
			/**
			 * 注册按钮跳转
			 */
		case R.id.user_zhuce_btn:
			// Request code 1; the registration screen answers through onActivityResult, which acts
			// only on result code 3.
			Intent intent1 = new Intent(UserLogInActivity.this,UserzhuceActivity.class);
			startActivityForResult(intent1, 1);
			break;
			
		case R.id.user_login_btn:
			//发送异步请求
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
			// toggleSoftInput flips the keyboard state, so a keyboard still open from typing is
			// closed before the request starts.
			if (imm.isActive()) {  
			        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);   
			        //由于得到验证码为异步请求，在此进行等待加载
					}
			
			//异步请求加载，是否创建对话框？
					showRequestDialog();
					new UserLoginTask().execute(URLS.USER_LOGIN_API);
					
			break;
		case R.id.forget_password_txt:
			ActivityUtil.jump(UserLogInActivity.this, ForgetPawActivity.class, 0,new Bundle());
			break;

		default:
			break;
		}
	}

	/* 创建用户Handler消息机制 */
	private Handler handler = new Handler() {

		// Runs on the main thread; "what" 1 carries an OutBean from UserLoginTask and "what" 2
		// carries a raw JSON string from AcUserLoginTask.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					beanData = (OutBean) msg.obj;
				
					if (beanData==null) {
						Toast.makeText(getApplicationContext(), "账号或是密码错误", Toast.LENGTH_SHORT).show();
					}else{
						
						// Code 0 is the only success value; any other code, including one left
						// unset when the response lacked "code", shows the wrong-credentials
						// toast.
						if (beanData.getCode()==0) {
							Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
							user_login_ly.setVisibility(View.GONE);
							user_no_login_ly.setVisibility(View.GONE);
							user_center_scrolView.setVisibility(View.VISIBLE);
							
							click_login_btn.setVisibility(View.GONE);
							user_name.setVisibility(View.VISIBLE);
							
							// Uses only the first entry of the bean's data list, which holds the
							// Userdata that JsonReturn built.
							String userName = beanData.getDatas().get(0).getUser_name();
							String userNick = beanData.getDatas().get(0).getUser_nick();
							
							//存储本地
							SharedUtil.getInstance(UserLogInActivity.this).setUserId(userName);
							SharedUtil.getInstance(UserLogInActivity.this).setUserName(userNick);
							Log.e("自动登陆后的数据", userName+"===="+userNick);
							if (beanData.getDatas().get(0).getUser_nick().equals("")) {
								user_name.setText(userName.subSequence(0, 3)+"****"+userName.subSequence(7, 11));
							}else{
								user_name.setText(userName.subSequence(0, 3)+"****"+userName.subSequence(7, 11));
							}
							
							user_for_people.setVisibility(View.VISIBLE);
							tv_titleName.setText("个人中心");
							user_exit_btn.setVisibility(View.VISIBLE);
							iv_titleBack.setVisibility(View.GONE);
						}else{
							Toast.makeText(getApplicationContext(), "账号或是密码错误", Toast.LENGTH_SHORT).show();
						}
					}
					break;
					
				case 2://注册返回后自动登陆
						// Parses the server's login response again here, because AcUserLoginTask
						// passes the body through as a string without building an OutBean.
						String usrout = (String) msg.obj;
						userBean = new UserBean();
						
						try {
							JSONObject jsonObject = new JSONObject(usrout);
							JSONObject jsonObject2 = jsonObject.optJSONObject("data");
							// The fields are copied only when code is 0 and a "data" object
							// exists; otherwise the bean stays unfilled and the name check below
							// ends this case.
							if (jsonObject.optInt("code")==0 && jsonObject2 != null) {
								Log.i("TEST", "土炮成功=-=-==-");
								userBean.setUser_id(jsonObject2.optString("user_id"));
								userBean.setUser_name(jsonObject2.optString("user_name"));
								userBean.setUser_pwd(jsonObject2.optString("user_pwd"));
								userBean.setUser_state(jsonObject2.optString("user_state"));
								userBean.setUser_nick(jsonObject2.optString("user_nick"));
								userBean.setUser_addtime(jsonObject2.optString("user_addtime"));
							}
							
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// Leaves the current panel unchanged, so after a failed automatic login
						// the user stays where they were.
						if (userBean.getUser_name() == null) { //自动登陆失败，留在登录界面
							break;
						}
						user_login_ly.setVisibility(View.GONE);
						user_no_login_ly.setVisibility(View.GONE);
						user_center_scrolView.setVisibility(View.VISIBLE);
						
						click_login_btn.setVisibility(View.GONE);
						user_name.setVisibility(View.VISIBLE);
						// Uses the same 11-character masking as initView, so a registered name
						// shorter than that makes subSequence throw.
						user_name.setText(userBean.getUser_name().subSequence(0, 3)+"****"+userBean.getUser_name().subSequence(7, 11));
						SharedUtil.getInstance(UserLogInActivity.this).setUserId(userBean.getUser_name());
						SharedUtil.getInstance(UserLogInActivity.this).setUserName(userBean.getUser_nick());
						user_for_people.setVisibility(View.VISIBLE);
						tv_titleName.setText("个人中心");
						user_exit_btn.setVisibility(View.VISIBLE);
						iv_titleBack.setVisibility(View.GONE);
					break;

				default:
					break;
			}
		};

	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// The switch is on resultCode only, so any screen returning code 3 with these extras sets
		// off a login; data must be non-null in that case.
		switch (resultCode) {
		case 3://AcUser跳转过来的时候获得的数据,然后进行
			//网络请求判断
			use_name = data.getStringExtra("use_name");
			use_pwd = data.getStringExtra("use_pwd");
			new AcUserLoginTask().execute(URLS.USER_LOGIN_API);
			break;
			
		default:
			break;
		}
	}
	/**
	 * 异步登陆任务
	 *
	 */
	private class AcUserLoginTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Sends the same "username" and "pasword" fields as getYanZhenMa, with the password as
			// an upper-cased 32-character MD5 hex string.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("username", use_name);
			map.put("pasword", MD5.getMD5For32(use_pwd).toUpperCase());
			return HttpUtil.httpPost(params[0],map);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// A null response sends no message, and no dialog is shown or closed on this path.
			if (result!=null) {
				Message message = handler.obtainMessage();
				message.obj = result;
				message.what = 2;
				handler.sendMessage(message);
			}
		}
		
	}
	
	/**
	 * 
	 * 描 述：执行用户登陆的异步任务
	 * @return_type：OutBean
	 */
	private class UserLoginTask extends AsyncTask<String, Integer, OutBean> {

		@Override
		protected OutBean doInBackground(String... params) {
			// Any exception from the request or parsing is printed and turns into a null result,
			// and onPostExecute then sends no message.
			OutBean userBean = null;
				try {
					userBean = getYanZhenMa(params[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			return userBean;
		}

		@Override
		protected void onPostExecute(OutBean result) {
			super.onPostExecute(result);
			closeDialog();
			if (result!=null) {//解析结果不为空的时候
				Message message = handler.obtainMessage();
				message.obj = result;
				message.what = 1;
				handler.sendMessage(message);
			}
		}
		
	}		
	/**
	 * Runs on the task's background thread and reads both input fields directly. On a 200 response
	 * it returns whatever JsonReturn builds; on any other status or a failed request it shows a
	 * network toast through runOnUiThread and returns null, as it does when reading the body
	 * fails.
	 */
	private OutBean getYanZhenMa(String url) {

		URI uri = null;
		try {
			URL urlTemp = new URL(url);
			// The multi-argument URI constructor percent-encodes the path and query taken from the
			// URL; if parsing fails, uri stays null.
			uri = new URI(urlTemp.getProtocol(), urlTemp.getHost(),
					urlTemp.getPath(), urlTemp.getQuery(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}

			HttpPost httpRequest = new HttpPost(uri);
			String login_user_name = usercenter_edt_username.getText().toString();
			// Hashes the typed password and upper-cases it, so "abc" is sent as the 32 upper-case
			// hex characters of its MD5 digest.
			String logMd5 = MD5.getMD5For32(usercenter_edt_paw.getText().toString()).toUpperCase();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("username", login_user_name));
			params.add(new BasicNameValuePair("pasword", logMd5));

			HttpEntity httpentity = null;
			try {
				// If the charset were rejected, httpentity would stay null and the POST would be
				// sent without a body.
				httpentity = new UrlEncodedFormEntity(params, "utf8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			httpRequest.setEntity(httpentity);

			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = null;
			try {
				httpResponse = httpclient.execute(httpRequest);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// Only status 200 is parsed; a null response (the request threw) and every other
			// status take the toast branch.
			if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult;
				try {
					strResult = EntityUtils.toString(httpResponse.getEntity());
					Log.i("TEST", "登陆返回的数据json ----" + strResult);
					return JsonReturn(strResult);
				} catch (ParseException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "获取验证失败,请检查你的网络是否连接！", Toast.LENGTH_SHORT).show();
					}
				});
			}
		return null;
	}
	
	/**
	 * Builds an OutBean from the login JSON: "code" and "Login_state" are copied only when
	 * present, and "data" must hold user_name, user_state and user_nick. A JSONException at any
	 * step is logged and the partly filled bean is still returned, so a 200 response always yields
	 * a non-null bean even when parsing fails.
	 */
	private OutBean JsonReturn(String strResult) {
		
		String User_name, user_state, user_nick;
		OutBean bean = new OutBean();
		try {
			JSONObject object = new JSONObject(strResult);
			
			if (object.has("code")) {
				bean.setCode(object.getInt("code"));
			}
			
			if (object.has("Login_state")) {
				bean.setLogin_state(object.optString("Login_state"));
			}
			JSONObject object2 = object.getJSONObject("data");
			
			
			User_name = object2.getString("user_name");
			user_state = object2.getString("user_state");
			user_nick = object2.getString("user_nick");
			
			bean.setDatas(new Userdata(User_name, user_state, user_nick));

		} catch (JSONException e) {
			Log.e("TAG", "解析数据：：：：：："+e);
			e.printStackTrace();
		}
		return bean;
	}
}
