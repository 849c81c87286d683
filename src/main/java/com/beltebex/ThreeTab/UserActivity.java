/*
 * Handles sign-in, phone registration and a small personal-centre screen within one activity by
 * toggling the visibility of three layouts. Clicks set whichTask and start one of three
 * AsyncTasks, and each task calls getYanZhenMa in the background to build and send the matching
 * form POST. JsonReturn turns the reply into an OutBean. onPostExecute passes a non-null result to
 * the handler with what = 1 for the SMS code, -1 for registration or 2 for login. The handler
 * stores the result in beanData and switches layouts or shows a toast based on its code fields.
 */
package com.beltebex.ThreeTab;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.to.app.AppManager;
import com.to.app.BaseActivity;
import com.beltebex.ForUntil.ActivityUtil;
import com.beltebex.ForUntil.Code;
import com.beltebex.ForUntil.MD5;
import com.beltebex.ForUntil.SharedUtil;
import com.beltebex.ForUntil.URLS;
import com.beltebex.UserCenter.MyorderActivity;
import com.beltebex.Storup.MyStroeMain;
import com.beltebex.bean.OutBean;
import com.beltebex.bean.Userdata;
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
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**用户登录和注册类 也可在此实现完成个人中心的功能*/
@SuppressLint("HandlerLeak")
public class UserActivity extends BaseActivity implements View.OnClickListener{
	private Resources res;
	// 标题栏
	private TextView txt_title_bar;
	private ViewGroup user_login_layout, user_register_layout;//用户登录布局
	private ImageButton Btn_reginser, login_btn;//注册与登录确定按钮   Btn_reginser
	private TextView zhuce_txt, yanzhenma;	private ImageView user_center_back;
	private EditText edt_user_login_name, edt_user_login_password1,				
			edt_user_login_yzm,edt_register_phonenum, edt_register_phoneyzm,edt_register_password1;
							
	//个人资料
	private ScrollView user_scrolView;	private TextView user_exit,user_name,user_yzhm_txt;//user_exit推出登录  user_name用户名称   user_yzhm_txt获取验证码
	//个人信息配置
	private LinearLayout RelativeLayout_My_Storup,RelativeLayout_My_Order,RelativeLayout_My_News,RelativeLayout_My_Pingjia,RelativeLayout_Serivice,RelativeLayout_See_Old;
                      // 我的收藏 ，我的订单，我的消息，我的评价，服务咨询，历史浏览

	private String LoginCode = null;      //验证码
	/**
	 * Holds the last OutBean delivered to the handler by any of the three requests; the register
	 * click refuses to proceed while it is still null, so any earlier request that returned a
	 * parsed reply unlocks registration.
	 */
	private OutBean beanData;
	private String passw;
	
	/**
	 * The background method reads this field when doInBackground runs rather than when the task is
	 * created, so each click sets it before calling execute.
	 */
	private int whichTask = 0;//0登录--------->1发送验证码的------>2注册
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_layout);
		AppManager.getAppManager().addActivity(this);
		// Lifts all StrictMode thread-policy checks for the main thread; the requests themselves
		// still run inside AsyncTasks.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// The on-screen login check value comes from Code.randomCode(4) and is held here so the
		// login click can compare the typed text against it.
		LoginCode = Code.randomCode(4);	//获取验证码
		res = getResources();
		initView();
	}

	private void initView() {

		// 用户登录
		user_login_layout = (ViewGroup) findViewById(R.id.user_login_layout);
		// The login form is visible when the activity opens; the register form and the profile
		// scroll view are only shown by later clicks or handler results.
		user_login_layout.setVisibility(View.VISIBLE);

		edt_user_login_name = (EditText) findViewById(R.id.edt_user_login_name);
		edt_user_login_password1 = (EditText) findViewById(R.id.edt_user_login_password1);
		edt_user_login_yzm = (EditText) findViewById(R.id.edt_user_login_yzm);

		login_btn = (ImageButton) findViewById(R.id.login_btn);
		zhuce_txt = (TextView) findViewById(R.id.zhuce_txt);

		yanzhenma = (TextView) findViewById(R.id.yanzhenma);
		// The check value is shown as plain text, and tapping this view replaces it; see the
		// yanzhenma click case.
		yanzhenma.setText(LoginCode);
		
		login_btn.setOnClickListener(this);
		zhuce_txt.setOnClickListener(this);
		yanzhenma.setOnClickListener(this);

		// ///////////用户注册
		user_register_layout = (ViewGroup) findViewById(R.id.user_register_layout);
		edt_register_phonenum = (EditText) findViewById(R.id.edt_register_phonenum);
		edt_register_phoneyzm = (EditText) findViewById(R.id.edt_register_phoneyzm);
		edt_register_password1 = (EditText) findViewById(R.id.edt_register_password1);
		Btn_reginser = (ImageButton) findViewById(R.id.Btn_reginser);
		user_yzhm_txt = (TextView) findViewById(R.id.user_yzhm_txt);
		
		user_yzhm_txt.setOnClickListener(this);
		Btn_reginser.setOnClickListener(this);
		// ///////////////个人中心

		user_scrolView = (ScrollView) findViewById(R.id.user_scrolView);
		user_exit = (TextView) findViewById(R.id.user_exit);
		user_name = (TextView) findViewById(R.id.user_name);	
		txt_title_bar = (TextView) findViewById(R.id.txt_user);
		user_center_back = (ImageView)  findViewById(R.id.user_center_back);

		RelativeLayout_My_Storup = (LinearLayout) findViewById(R.id.RelativeLayout_My_Storup);	
		RelativeLayout_My_Storup.setOnClickListener(this);

		user_center_back.setOnClickListener(this);
		txt_title_bar.setOnClickListener(this);
		user_exit.setOnClickListener(this);
		//	 我的订单，我的消息，我的评价，服务咨询，历史浏览
		RelativeLayout_My_Order = (LinearLayout) findViewById(R.id.RelativeLayout_My_Order);	
		RelativeLayout_My_Order.setOnClickListener(this);
		
		RelativeLayout_My_News= (LinearLayout) findViewById(R.id.RelativeLayout_My_News);	
		RelativeLayout_My_News.setOnClickListener(this);
		
		RelativeLayout_My_Pingjia= (LinearLayout) findViewById(R.id.RelativeLayout_My_Pingjia);	
		RelativeLayout_My_Pingjia.setOnClickListener(this);
		
		RelativeLayout_Serivice= (LinearLayout) findViewById(R.id.RelativeLayout_Serivice);	
		RelativeLayout_Serivice.setOnClickListener(this);
		
		RelativeLayout_See_Old= (LinearLayout) findViewById(R.id.RelativeLayout_See_Old);	
		RelativeLayout_See_Old.setOnClickListener(this);
		
		
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_center_back:  //返回按钮
			ButtonBack();// 显示用户登录布局
			break;
		case R.id.user_exit:           //用户退出登录
			// Logging out only changes visibility; the user id and name saved to SharedUtil at
			// login stay stored.
			user_scrolView.setVisibility(View.GONE);
			user_login_layout.setVisibility(View.VISIBLE);
			user_exit.setVisibility(View.GONE);
			break;
		case R.id.RelativeLayout_My_Storup:       //我的收藏
			// Both profile entries open a separate activity through ActivityUtil.jump with 0 and
			// an empty Bundle; the four entries after them only show a toast.
			ActivityUtil.jump(UserActivity.this, MyStroeMain.class,0,new Bundle());
			break;
		case R.id.RelativeLayout_My_Order:       //我的订单
			ActivityUtil.jump(UserActivity.this, MyorderActivity.class,0,new Bundle());
			break;
		case R.id.RelativeLayout_My_News:      //我的消息
			Toast.makeText(getApplicationContext(), "我的消息", Toast.LENGTH_SHORT).show();
			break;
		case R.id.RelativeLayout_My_Pingjia:   //我的评价
			Toast.makeText(getApplicationContext(), "我的评价", Toast.LENGTH_SHORT).show();
			break;
		case R.id.RelativeLayout_Serivice:     //服务咨询
			Toast.makeText(getApplicationContext(), "服务咨询", Toast.LENGTH_SHORT).show();
			break;
		case R.id.RelativeLayout_See_Old:    //历史浏览
			Toast.makeText(getApplicationContext(), "历史浏览", Toast.LENGTH_SHORT).show();
			break;
		case R.id.yanzhenma: 	// 点击验证码，就重新刷新
			// Replacing LoginCode makes any previously shown value stop matching at the next login
			// attempt.
			LoginCode = Code.randomCode(4);
			yanzhenma.setText(LoginCode);
			break;
		case R.id.login_btn:  //登录
			whichTask=0;
			// The comparison uses String.equals, which is case-sensitive, so input that differs
			// from LoginCode only in letter case is rejected and no request is sent.
			if (edt_user_login_yzm.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
			} else if (!(edt_user_login_yzm.getText().toString().equals(LoginCode))) {
				Toast.makeText(getApplicationContext(), "没有区分大小写,或验证码输入错误",Toast.LENGTH_SHORT).show();
			} else {
				// The dialog opened here is closed in the task's onPostExecute, whether or not the
				// request produced a result.
				showRequestDialog();
				new UserLoginTask().execute(URLS.USER_LOGIN_API);
			}
			break;

		case R.id.zhuce_txt:			// 点击去注册   zhuce_txt
			IntentReginsterLayout();// 显示用户注册布局
			break;
		case R.id.user_yzhm_txt:		//获取短信验证码
			// whichTask must be 1 before execute so getYanZhenMa takes the SMS-code branch; an
			// empty phone field stops the request before any network call.
			whichTask=1;
			if (edt_register_phonenum.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "请输入你的手机号",
						Toast.LENGTH_SHORT).show();
			} else {
				showRequestDialog();
				Toast.makeText(getApplicationContext(), "正在发送验证码...", Toast.LENGTH_SHORT).show();
				new yangzhengTask().execute(URLS.USER_YANZHEN_URL);
			}
			break;
		case R.id.Btn_reginser:		//注册
			whichTask=2;
			String yanzm = edt_register_phoneyzm.getText().toString();//验证码由服务器在注册时校验
			// Registration needs a non-null beanData, which is set whenever the handler receives
			// any parsed reply, and a non-empty SMS code; the code's value is not compared
			// locally.
			if(beanData == null){
				Toast.makeText(getApplicationContext(), "请先获取验证码！", Toast.LENGTH_SHORT).show();
				return;
			}
			if(yanzm.equals("")){
				Toast.makeText(getApplicationContext(), "验证码输入错误", Toast.LENGTH_SHORT).show();
				return;
			}
			showRequestDialog();
			new ReginerTask().execute(URLS.REGISTER_URL);
			break;
		}
	}

	// 按 whichTask 发送登录、获取验证码或注册请求
		private OutBean getYanZhenMa(String path,int whichTask) {
			// Rebuilds the URI from the URL's protocol, host, path and query through the
			// multi-argument URI constructor, which quotes illegal characters; if parsing fails,
			// uri stays null.
			URI uri = null;

			try {
				URL url = new URL(path);
				uri = new URI(url.getProtocol(), url.getHost(), url.getPath(),
						url.getQuery(), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			HttpPost httpRequest = new HttpPost(uri);

			// Branch 1 posts type=1 and the registration phone number as a UTF-8 form body; the
			// EditText values are read on the background thread.
			if (whichTask == 1) {// 发送验证码的地址
							// 发送POST请求
				String phone = edt_register_phonenum.getText().toString();

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("type", "1"));
				params.add(new BasicNameValuePair("phone", phone));
				HttpEntity httpentity = null;
				try {
					httpentity = new UrlEncodedFormEntity(params, "utf8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				httpRequest.setEntity(httpentity);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse httpResponse = null;
				try {
					httpResponse = httpclient.execute(httpRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only an HTTP 200 reply is parsed. A missing response or any other status posts a
				// toast through runOnUiThread, because this code runs off the main thread, and
				// null is returned.
				if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					try {
						String strResult = EntityUtils.toString(httpResponse.getEntity());
						return JsonReturn(strResult);

					} catch (ParseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), "获取验证失败,请检查你的网络是否连接！",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
				// Null is also returned when reading the body throws, so onPostExecute sends no
				// message and the user sees no result toast.
				return null;
			} else if (whichTask == 2) {// 注册返回地址
				// 用户注册		sms

				String user_name = edt_register_phonenum.getText().toString();//用户名
				// The registration password is sent as the upper-cased MD5.getMD5For32 result of
				// the typed text, and the same transform is used for login, so both send the same
				// form of the password.
				String passw = MD5.getMD5For32(
						edt_register_password1.getText().toString())
						.toUpperCase();		//注册密码
				String smscode = edt_register_phoneyzm.getText().toString();//短信验证码

							List<NameValuePair> params = new ArrayList<NameValuePair>();							
				params.add(new BasicNameValuePair("user_name", user_name));
			    params.add(new BasicNameValuePair("user_pwd", passw));
				// user_nick is always sent as "2", whatever the user enters.
				params.add(new BasicNameValuePair("user_nick", "2"));
				params.add(new BasicNameValuePair("smscode", smscode)); // 短信验证码
				HttpEntity httpentity = null;
				try {
					httpentity = new UrlEncodedFormEntity(params, "utf8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				httpRequest.setEntity(httpentity);

				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse httpResponse = null;
				try {
					httpResponse = httpclient.execute(httpRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					try {
						String strResult = EntityUtils.toString(httpResponse.getEntity());
						return JsonReturn(strResult);
						
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), "获取验证失败,请检查你的网络是否连接！",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
				return null;
			} else if (whichTask == 0) {
				// 发送POST请求用户登录地址
				String login_user_name = edt_user_login_name.getText().toString();// 用户名
				
				// Login sends the user name and the upper-cased MD5.getMD5For32 password under the
				// keys "username" and "pasword", spelled exactly as written here.
				String logMd5 = MD5.getMD5For32(
						edt_user_login_password1.getText().toString()).toUpperCase();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("username", login_user_name));//用户名
				params.add(new BasicNameValuePair("pasword",logMd5));  // 密码
				HttpEntity httpentity = null;
				try {
					httpentity = new UrlEncodedFormEntity(params, "utf8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				httpRequest.setEntity(httpentity);
				HttpClient httpclient = new DefaultHttpClient();

				HttpResponse httpResponse = null;
				try {
					httpResponse = httpclient.execute(httpRequest);
				} catch (Exception e) {

					e.printStackTrace();
				}
				if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

					try {
						String strResult = EntityUtils.toString(httpResponse.getEntity());
						return JsonReturn(strResult);
						
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), "获取验证失败,请检查你的网络是否连接！",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
				return null;
			}
			// Reached only when whichTask is not 0, 1 or 2; no request is sent, and the last
			// stored beanData is returned unchanged.
			return beanData;
		}

		//解析函数
				private OutBean JsonReturn(String strResult) {
					OutBean bean = new OutBean();
					JSONObject object;
					try {
						object = new JSONObject(strResult);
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
						// The nested data object must contain user_name, user_state and user_nick;
						// the login handler later reads this as the first element of getDatas().
						if (object.has("data")) {	// 登录返回的用户数据
							JSONObject data = object.getJSONObject("data");
							bean.setDatas(new Userdata(data.getString("user_name"), data.getString("user_state"), data.getString("user_nick")));
						}
						
					} catch (JSONException e) {
						// Any JSONException, such as a non-JSON body or a missing nested key, is
						// logged, and the partly filled bean is still returned rather than null.
						Log.e("TAG", "解析数据：：：：：："+e);
						e.printStackTrace();
					}
					return bean;
				}
	

	// 返回登陆界面
	private void ButtonBack() {

		// Hides the register form and the back arrow and restores the login title;
		// IntentReginsterLayout below performs the reverse.
		user_login_layout.setVisibility(View.VISIBLE);
		user_register_layout.setVisibility(View.GONE);
		txt_title_bar.setText("用户登录");
		user_center_back.setVisibility(View.GONE);
	}

	// 显示注册界面
	private void IntentReginsterLayout() {
		user_login_layout.setVisibility(View.GONE);
		user_register_layout.setVisibility(View.VISIBLE);
		txt_title_bar.setText("用户注册");
		user_center_back.setVisibility(View.VISIBLE);
	}
	

	// 发送获取验证码请求
	private class yangzhengTask extends AsyncTask<String, Integer, OutBean> {
		
		@Override
		protected OutBean doInBackground(String... params) {

			OutBean bean = null;
			try {
				// whichTask is read here on the worker thread, so its value at this moment decides
				// which request is built.
				bean = getYanZhenMa(params[0],whichTask);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bean;
		}

		@Override
		protected void onPostExecute(OutBean result) {
			super.onPostExecute(result);
			closeDialog();
			// A null result, from a network or parse failure, is dropped here; the dialog is still
			// closed first, so the UI never stays blocked.
			if(result!=null){
			Message msg = handler.obtainMessage();			
			msg.obj = result;
			msg.what = 1;
			handler.sendMessage(msg);
			}
		}

	}

	// 发送用户注册的请求
	private class ReginerTask extends AsyncTask<String, Integer, OutBean> {

		@Override
		protected OutBean doInBackground(String... params) {
			OutBean bean = null;
			try {
				bean = getYanZhenMa(params[0],whichTask);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bean;
		}

		@Override
		protected void onPostExecute(OutBean result) {
			super.onPostExecute(result);
		
			closeDialog();
			if(result!=null){
			Message msg = handler.obtainMessage();
			msg.obj = result;
			// what = -1 sends the registration reply to the handler's registration case.
			msg.what = -1;
			handler.sendMessage(msg);
			}
		}
	}

	// 发送用户名和密码 登陆Task
	private class UserLoginTask extends AsyncTask<String, Integer, OutBean> {

		@Override
		protected OutBean doInBackground(String... params) {
			OutBean bean = null;
			try {
				bean = getYanZhenMa(params[0],whichTask);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bean;
		}

		@Override
		protected void onPostExecute(OutBean result) {
			super.onPostExecute(result);
			closeDialog();
			if(result!=null){
			Message msg = handler.obtainMessage();
			msg.obj = result;
			// what = 2 sends the login reply to the handler's login case.
			msg.what = 2;
			handler.sendMessage(msg);
			}
		}
	}

	//  用户注册界面  短信验证数据是否返回
	// 用户登录界面  用户登录账号密码是否正确
	
	
	private Handler handler = new Handler() {
		// The handler is created on the main thread while the activity is constructed, so
		// handleMessage runs there and can change views directly.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				
				beanData = (OutBean) msg.obj;
				// Registration replies: 30002 shows the SMS-failure toast and 20003 shows the
				// already-registered toast. Success requires code 0 with no Login_state key in the
				// reply, and it returns the user to the login form.
				if (beanData != null & beanData.getCode() == 30002) {
					Toast.makeText(getApplicationContext(), "短信验证失败", Toast.LENGTH_SHORT).show();
				} else if (beanData != null & beanData.getCode() == 20003) {
					Toast.makeText(getApplicationContext(), "您已经注册过了，请直接登录", Toast.LENGTH_SHORT).show();
				} else if (beanData != null & beanData.getCode() == 0 & beanData.getLogin_state() == null) {
					Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();					
					user_register_layout.setVisibility(View.GONE);
					user_login_layout.setVisibility(View.VISIBLE);
				} 
				break;
			case 1:			
			  beanData = (OutBean) msg.obj;
			  if(beanData!=null){
			  // Code 30001 shows the send-failure toast. Otherwise the sent toast appears whenever
			  // phone is present, because String.valueOf on the int smscode never returns null.
			  if(beanData.getCode() == 30001){
				  Toast.makeText(getApplicationContext(), "短信发送失败", Toast.LENGTH_SHORT).show();
			  }else if (beanData.getPhone()!=null &String.valueOf(beanData.getSmscode())!=null){
				    Toast.makeText(getApplicationContext(), "短信发送成功", Toast.LENGTH_SHORT).show();
			  }
			  }
				break;
			case 2:  //用户登陆界面返回码
				beanData = (OutBean) msg.obj;
				// Code 20002 shows the wrong-credentials toast; every other code falls through to
				// the success check below.
				if (beanData != null & beanData.getCode() == 20002) {
					Toast.makeText(getApplicationContext(), "账号或是密码错误", Toast.LENGTH_SHORT).show();
				}else if(!(String.valueOf(beanData.getCode()) == null)){
					// Login succeeds only when code is 0 and Login_state equals "2"; other replies
					// leave the login form showing with no toast.
					if(beanData.getCode() == 0 && "2".equals(beanData.getLogin_state())){

						List<Userdata> json = beanData.getDatas();
						// 获取数据
						String userId = json.get(0).getUser_name();
						String userName = json.get(0).getUser_nick();
						
						SharedUtil.getInstance(UserActivity.this).setUserId(userId);
						SharedUtil.getInstance(UserActivity.this).setUserName(userName);
						user_name.setText(userId);

					Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
					// A successful login swaps the login form for the profile scroll view and
					// reveals the logout entry, which the user_exit click reverses.
					user_login_layout.setVisibility(View.GONE);
					user_scrolView.setVisibility(View.VISIBLE);
					user_exit.setVisibility(View.VISIBLE);
					}
				}
				
				break;
			}
		}
	};
}
