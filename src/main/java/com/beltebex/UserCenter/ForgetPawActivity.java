/*
 * Runs a two-step password reset. First the user enters a phone number and asks for an SMS code;
 * then the user sets and confirms a new password, which is posted together with the phone number
 * and the code. Both requests run getYanZhenMa inside an AsyncTask; it posts a UTF-8 form, parses
 * the JSON reply with JsonReturn and returns an OutBean. onPostExecute passes a non-null bean to
 * the handler with what 1 for the SMS step or what 2 for the reset step. The handler shows the
 * outcome and toggles the two step layouts, and forget_paw_img marks the current step.
 */
package com.beltebex.UserCenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
 * 忘记密码模块
 */

public class ForgetPawActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_titleName,
            forget_txt_yzm;//验证码

    /**
     * Holds the last bean the handler received; getYanZhenMa returns it when called with a task
     * number other than 1 or 2.
     */
    private OutBean beanData;

    private ImageView iv_titleBack,//返回键
            forget_paw_img, // 图片
            forget_sendSmscode_btn;//发送验证码

    private Button forget_yz_btn, // 密码验证
            forget_next_btn;//下一步按钮

    private EditText forget_edt_phone,//手机号码
            forget_edt_yzm, //验证码
            forget_edt_new_passwd, // 新密码
            forget_new_pasw_cend;//再次新密码


    private ViewGroup forget_commit_yam_ly, // 验证码界面
            xiugai_pawww_ly;//修改密码界面

    /**
     * Set to 1 in onCreate, but getYanZhenMa uses its own whichTask parameter, which hides this
     * field.
     */
    private int whichTask = 0;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    beanData = (OutBean) msg.obj;
                    // Code 0 means the server accepted the SMS request; every other code is shown
                    // as a failure.
                    if (beanData.getCode() == 0) {
                        Toast.makeText(getApplicationContext(), "手机验证码发送成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "手机验证码发送失败", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 2:
                    beanData = (OutBean) msg.obj;
                    // Codes other than 0, 20005 and 30002 produce no toast and no view change.
                    if (beanData.getCode() == 0) { // 密码修改成功
                        Toast.makeText(getApplicationContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
                        ForgetPawActivity.this.finish();
                    } else if (beanData.getCode() == 20005) { // 修改失败
                        Toast.makeText(getApplicationContext(), "密码修改失败", Toast.LENGTH_SHORT).show();
                    } else if (beanData.getCode() == 30002) { // 验证码失效
                        Toast.makeText(getApplicationContext(), "短信验证已失效", Toast.LENGTH_SHORT).show();
                        // An expired code sends the screen back to the phone-and-code step and
                        // resets the step image to forget_1, so a new code can be requested.
                        xiugai_pawww_ly.setVisibility(View.GONE);
                        forget_commit_yam_ly.setVisibility(View.VISIBLE); // 重新输入验证码
                        forget_paw_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.forget_1));
                    }
                    break;
                default:
                    break;

            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_paw_layout);
        AppManager.getAppManager().addActivity(this);
        whichTask = 1;
        initview();
    }


    /**
     * 请求验证码或修改密码
     *
     * @param url       接口地址
     * @param whichTask 1 获取短信验证码，2 修改密码
     * @return 解析后的返回数据，请求失败时为null
     */
    private OutBean getYanZhenMa(final String url, int whichTask) {
        URI uri = null;
        try {
            URL urlTemp = new URL(url);
            // The multi-argument URI constructor quotes characters that are illegal in a path or
            // query, so spaces or non-ASCII text still give a valid URI; if parsing throws, uri
            // stays null and is passed to HttpPost as it is.
            uri = new URI(urlTemp.getProtocol(), urlTemp.getHost(),
                    urlTemp.getPath(), urlTemp.getQuery(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpPost httpRequest = new HttpPost(uri);
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // The two branches differ only in the form fields they send; both post as UTF-8 and treat
        // a failed execute or any non-200 status as a network error.
        if (whichTask == 1) {
            String phone = forget_edt_phone.getText().toString();

            params.add(new BasicNameValuePair("type", "2"));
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

            // A null response means execute threw; that case and a non-200 status both reach the
            // else branch, which posts the toast to the UI thread because this code runs on the
            // task's worker thread.
            if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String strResult = null;
                try {
                    strResult = EntityUtils.toString(httpResponse.getEntity());
                    Log.e("TAG", "返回的数据json ----" + strResult);
                    // JsonReturn always returns a bean, so any 200 reply gives a non-null result,
                    // even when the body is not valid JSON.
                    return JsonReturn(strResult);
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "获取验证失败,请检查你的网络是否连接！", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
            }
            // Reached after a network error or a ParseException or IOException while reading the
            // body; onPostExecute then sends no handler message.
            return null;
        } else if (whichTask == 2) {
            String user_name = forget_edt_phone.getText().toString();
            String smscode = forget_edt_yzm.getText().toString();
            // The new password is hashed with MD5.getMD5For32 and upper-cased, so only the hash
            // goes into the form.
            String passw = MD5.getMD5For32(forget_edt_new_passwd.getText()
                    .toString()).toUpperCase();

            params.add(new BasicNameValuePair("user_name", user_name));
            params.add(new BasicNameValuePair("user_pwd", passw));
            params.add(new BasicNameValuePair("smscode", smscode));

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
                String strResult = null;
                try {
                    strResult = EntityUtils.toString(httpResponse.getEntity());
                    Log.e("TAG", "返回的数据json ----" + strResult);
                    return JsonReturn(strResult);
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "获取验证失败,请检查你的网络是否连接！", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
            }
            return null;
        }
        // Reached only for a task number other than 1 or 2; it returns the last bean the handler
        // stored, which may still be null.
        return beanData;
    }

    /**
     * 验证码数据Json解析
     *
     * @param str 返回的json字符串
     * @return 解析结果
     */
    private OutBean JsonReturn(String str) {
        // Starts from an empty bean and copies only the keys that are present, so a missing "code"
        // leaves whatever value OutBean starts with.
        OutBean ver = new OutBean();
        JSONObject object;
        try {
            object = new JSONObject(str);

            if (object.has("Login_state")) {
                ver.setLogin_state(object.getString("Login_state"));
            }
            if (object.has("code")) {
                ver.setCode(object.getInt("code"));
            }
            if (object.has("phone")) {
                ver.setPhone(object.getString("phone"));
            }
            if (object.has("smscode")) {
                // smscode is read as an int, so a non-numeric value throws JSONException and skips
                // the keys after it, such as "message".
                ver.setSmscode(object.getInt("smscode"));
            }
            if (object.has("message")) {
                ver.setMessage(object.getString("message"));
            }

        } catch (JSONException e) {
            Log.e("TAG", "解析数据：：：：：：" + e);
            e.printStackTrace();
        }
        return ver;
    }

    /*
     * 初始化控件
     */
    private void initview() {

        forget_sendSmscode_btn = (ImageView) findViewById(R.id.forget_sendSmscode_btn);
        forget_sendSmscode_btn.setOnClickListener(this);

        forget_commit_yam_ly = (ViewGroup) findViewById(R.id.forget_commit_yam_ly);


        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setVisibility(View.VISIBLE);
        iv_titleBack = (ImageView) findViewById(R.id.iv_titleBack);
        iv_titleBack.setOnClickListener(this);
        tv_titleName.setText("找回密码");

        forget_paw_img = (ImageView) findViewById(R.id.forget_paw_img);

        forget_edt_phone = (EditText) findViewById(R.id.forget_edt_phone);
        // The watcher limits the phone number to 11 characters and switches the send-code button's
        // background between send_yym and send_yym_2.
        forget_edt_phone.addTextChangedListener(mTextWatcher);

        forget_edt_yzm = (EditText) findViewById(R.id.forget_edt_yzm);

        forget_next_btn = (Button) findViewById(R.id.forget_next_btn);
        forget_next_btn.setOnClickListener(this);


        forget_edt_new_passwd = (EditText) findViewById(R.id.forget_edt_new_passwd);

        forget_new_pasw_cend = (EditText) findViewById(R.id.forget_new_pasw_cend);

        xiugai_pawww_ly = (ViewGroup) findViewById(R.id.xiugai_pawww_ly);

        forget_yz_btn = (Button) findViewById(R.id.forget_yz_btn);
        forget_yz_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_sendSmscode_btn:// 发送验证码

                showRequestDialog();
                // No phone number is passed here; getYanZhenMa reads it from forget_edt_phone when
                // the task runs.
                new yangzhengTask().execute(URLS.FORGET_GET_YZM_API);
                break;
            case R.id.forget_next_btn: // 下一步
                // At this step the phone number and the code are only checked for being non-empty,
                // and moving on to the password step sends no request.
                if (forget_edt_phone.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "请输入手机号",
                            Toast.LENGTH_SHORT).show();
                } else if (forget_edt_yzm.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "请输入验证码",
                            Toast.LENGTH_SHORT).show();
                } else { // 验证码由服务器在修改密码时校验
                    forget_commit_yam_ly.setVisibility(View.GONE);
                    xiugai_pawww_ly.setVisibility(View.VISIBLE);
                    forget_paw_img.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.forget_2));
                }

                break;
            case R.id.forget_yz_btn: // 密码验证按钮
                // The new password must be non-empty and must match the confirmation exactly
                // before the reset is sent; no length or strength rule is checked.
                if (forget_edt_new_passwd.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "请设置新密码",
                            Toast.LENGTH_SHORT).show();
                } else if (!forget_edt_new_passwd
                        .getText()
                        .toString()
                        .equals(forget_new_pasw_cend.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "两次密码输入不一致",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // 修改密码接口
                    showRequestDialog();
                    // XiuGaiPawTask reads the phone, code and password fields itself, so it posts
                    // the values they hold when the task runs.
                    new XiuGaiPawTask().execute(URLS.XIUGAI_PASSW_API);

                }
                break;
            case R.id.iv_titleBack:// 返回键
                ForgetPawActivity.this.finish();
                break;
            default:
                break;
        }
    }

    private class yangzhengTask extends AsyncTask<String, Integer, OutBean> {

        @Override
        protected OutBean doInBackground(String... params) {
            OutBean mOutBean = null;
            try {
                // Any exception thrown by getYanZhenMa, runtime ones included, is printed and
                // becomes a null result.
                mOutBean = getYanZhenMa(params[0], 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mOutBean;
        }

        @Override
        protected void onPostExecute(OutBean result) {
            super.onPostExecute(result);
            // The dialog opened by the click is closed on every outcome; only a non-null bean
            // reaches the handler, as what 1.
            closeDialog();
            if (result != null) {
                Message message = handler.obtainMessage();
                message.obj = result;
                message.what = 1;
                handler.sendMessage(message);

            }

        }

    }

    private class XiuGaiPawTask extends AsyncTask<String, Integer, OutBean> {

        @Override
        protected OutBean doInBackground(String... params) {
            OutBean mOutBean = null;
            try {
                mOutBean = getYanZhenMa(params[0], 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mOutBean;
        }

        @Override
        protected void onPostExecute(OutBean result) {
            super.onPostExecute(result);
            closeDialog();
            if (result != null) {
                Message message = handler.obtainMessage();
                message.obj = result;
                // what 2 sends the reply to the reset branch of the handler, which can finish the
                // activity or go back to the code step.
                message.what = 2;
                handler.sendMessage(message);

            }

        }

    }

    /*
     * 手机号输入监听
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        // onTextChanged always runs before afterTextChanged for the same edit, so temp already
        // holds the new text when its length is checked.
        private CharSequence temp;  //当前文本

        private int editStart;  //光标开始位置

        private int editEnd;  //光标结束位置

        public void afterTextChanged(Editable s) {
            //光标开始位置
            editStart = forget_edt_phone.getSelectionStart();
            //光标结束位置
            editEnd = forget_edt_phone.getSelectionEnd();

            forget_sendSmscode_btn.setBackgroundResource(R.drawable.send_yym);

            // Example: with 11 digits and the cursor at the end, typing a twelfth digit gives
            // editStart 12, and delete(11, 12) removes the digit just typed; editing the Editable
            // in place calls this watcher again.
            if (temp.length() > 11) {
                Toast.makeText(ForgetPawActivity.this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                forget_edt_phone.setText(s);
                forget_edt_phone.setSelection(tempSelection);
            } else if (temp.length() < 1) {
                // An empty field shows send_yym_2; any length from 1 to 11 keeps the send_yym
                // background set just above.
                forget_sendSmscode_btn.setBackgroundResource(R.drawable.send_yym_2);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }
    };

}
