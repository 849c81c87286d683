/*
 * Shows the security-verification screen: onCreate registers the activity with AppManager,
 * inflates the layout, then initview fills in the title bar and looks up the two image buttons.
 * Only the back arrow gets a click listener, and it closes the screen.
 */
package com.beltebex.UserCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.app.AppManager;
import com.to.app.BaseActivity;
import com.lorriro.R;

/**
 * 修改安全验证模块
 */

public class ChangeSaveNum extends BaseActivity {
    private TextView tv_titleName;
    private ImageView iv_titleBack;//返回键

    private ImageView save_yanzm_btn//验证手机号
            ,save_yanzhen_btn;//安全验证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.save_yanzhen_layout);
        initview();
    }

    private void initview() {
        tv_titleName = (TextView)findViewById(R.id.tv_titleName);
        tv_titleName.setVisibility(View.VISIBLE);
        tv_titleName.setText("安全验证");
        iv_titleBack = (ImageView)findViewById(R.id.iv_titleBack);
        save_yanzm_btn = (ImageView)findViewById(R.id.save_yanzm_btn);
        save_yanzhen_btn = (ImageView)findViewById(R.id.save_yanzhen_btn);
        // Finishing this activity returns the user to whichever screen opened it.
        iv_titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }
}
