/*
 * Lets the user rate a service on an order, write a comment and submit both. onCreate reads the
 * "server" ServeBean from the intent extras before initView, because initView takes the service
 * and order IDs from it. The rating listener keeps coment_star current. The submit button builds a
 * query URL and runs ComitTask off the UI thread. The task's result goes through the handler,
 * which on code 60001 shows a toast and jumps to MyorderActivity.
 */
package com.beltebex.UserCenter;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.to.app.AppManager;
import com.to.app.BaseActivity;
import com.beltebex.ForUntil.ActivityUtil;
import com.beltebex.ForUntil.SharedUtil;
import com.beltebex.ForUntil.URLS;
import com.beltebex.JsonDatas.JsonOutBean;
import com.beltebex.bean.OutBean;
import com.beltebex.bean.ServeBean;
import com.lorriro.R;

/**
 * 添加评价模块
 */

public class ComitMyorderActivity extends BaseActivity {
    private TextView tv_titleName;

    private ImageView iv_titleBack;//返回键

    private ImageView comit_btn;//提交按钮

    private RatingBar ratingBar;

    private EditText comit_EditText;

    private OutBean outbean;

    private String DEFULT_COMIT_FULL_API = "";

    private String server_id = "",//服务ID
            comment_content = "",//评论内容
            orders_id = "",//订单ID
            user_id = "",//评论人ID

            coment_star;//评论分数


    private ServeBean serveBean;
    private Bundle bundle;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry extras with a "server" entry; otherwise bundle or serveBean is
        // null and initView stops at serveBean.getServe_id().
        bundle = getIntent().getExtras();
        AppManager.getAppManager().addActivity(this);
        serveBean = (ServeBean) bundle.getSerializable("server");
        setContentView(R.layout.comit_myorder_layout);
        initView();
    }

    private void initView() {
        ratingBar = (RatingBar) findViewById(R.id.comit_ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingBarListener());
        // Seeds the score from the bar's starting rating, so submitting without touching the bar
        // still sends a value such as "0.0".
        coment_star = String.valueOf(ratingBar.getRating());
        comit_EditText = (EditText) findViewById(R.id.comit_editText);


        comit_btn = (ImageView) findViewById(R.id.comit_btn);

        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setVisibility(View.VISIBLE);
        tv_titleName.setText("添加评价");
        iv_titleBack = (ImageView) findViewById(R.id.iv_titleBack);

        server_id = serveBean.getServe_id();
        // This read happens before the user has typed anything; the text actually sent is read
        // again in the submit listener.
        comment_content = comit_EditText.getText().toString();
        orders_id = serveBean.getOrders_id();
        user_id = SharedUtil.getInstance(this).getUserId();

        iv_titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        comit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                showRequestDialog();
                // 提交时读取用户输入的评论内容
                comment_content = comit_EditText.getText().toString();
                // Only the comment text goes through Uri.encode, so spaces, & and non-ASCII
                // characters in it cannot split the query; the IDs and a star string such as "4.5"
                // are appended unchanged.
                DEFULT_COMIT_FULL_API = URLS.ADD_PINJIA + "&server_id=" + server_id + "&comment_content=" + Uri.encode(comment_content)
                        + "&orders_id=" + orders_id + "&user_id=" + user_id + "&comment_star=" + coment_star;

                new ComitTask().execute(DEFULT_COMIT_FULL_API);
            }
        });

    }

    class ComitTask extends AsyncTask<String, Integer, OutBean> {
        @Override
        protected OutBean doInBackground(String... params) {
            return JsonOutBean.getOutBeanData(params[0]);
        }

        @Override
        protected void onPostExecute(OutBean result) {
            super.onPostExecute(result);
            // The dialog opened by the submit click is closed on every outcome; a null result
            // sends no message, and the screen stays as it was.
            closeDialog();
            if (result != null) {
                Message message = handler.obtainMessage();
                message.obj = result;
                message.what = 1;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * 评分变化监听
     */
    class RatingBarListener implements RatingBar.OnRatingBarChangeListener {

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating,
                                    boolean fromUser) {
            // The rating arrives as a float in the bar's step size; for example 3.5 becomes the
            // string "3.5" sent as comment_star.
            coment_star = String.valueOf(rating);
            Log.e("Tag", "rating ---->" + coment_star);
        }

    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    outbean = (OutBean) msg.obj;
                    if (outbean != null) {
                        // Any other code leaves the user on this screen with no toast.
                        if (outbean.getCode() == 60001) {// 评论提交成功
                            Toast.makeText(getApplicationContext(), "提交评论成功", Toast.LENGTH_SHORT).show();
                            Bundle bundle = new Bundle();
                            ActivityUtil.jump(ComitMyorderActivity.this, MyorderActivity.class, 0, bundle);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

}
