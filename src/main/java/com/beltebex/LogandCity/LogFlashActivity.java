package com.beltebex.LogandCity;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import cn.jpush.android.api.JPushInterface;

import com.to.app.AppManager;
import com.beltebex.ForUntil.ActivityUtil;
import com.beltebex.ForUntil.SharedUtil;
import com.beltebex.MainActivity;
import com.lorriro.R;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 应用的闪屏启动界面实现
 */
public class LogFlashActivity extends Activity implements Runnable {

    private AtomicLong time = new AtomicLong(SystemClock.elapsedRealtime());
    private Bundle bundle = null;
    private static final int mSleepTime = 2000;
    private boolean isFirstUse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        time.set(SystemClock.elapsedRealtime());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_xml);
        AppManager.getAppManager().addActivity(this);
        isFirstUse = SharedUtil.getInstance(this).isFristUseApp();
        // The splash layout stays up for mSleepTime ms (2000, so two seconds) on a background
        // thread, so the UI thread is never blocked.
        new Thread(this).start();
    }


    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);

    }


    /**
     * The jump and finish happen only after a full sleep, and not once the user has left this
     * screen. If the thread is interrupted, only the stack trace is printed and this screen stays
     * open.
     */
    @Override
    public void run() {
        try {
            Thread.sleep(mSleepTime);
            if (isFinishing()) {
                return;
            }
            ActivityUtil.jump(this, MainActivity.class, 0, null);
            this.finish();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


}
