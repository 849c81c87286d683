/*
 * Hosts a three-tab screen in which each tab starts its own activity inside a TabHost, and three
 * radio buttons act as the visible tab bar. onCreate builds the intents, wires the radios and adds
 * the tabs. It then checks the radio for the tab saved last time, which fires onCheckedChanged to
 * switch the TabHost and recolour the labels. whichTab is shared between that listener and
 * onDestroy, which stores it for the next launch. Back exits the app only when pressed twice
 * within two seconds.
 */
package com.beltebex;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

import com.to.app.AppManager;
import com.beltebex.ForUntil.SharedUtil;
import com.beltebex.ThreeTab.HomeAvtivity;
import com.beltebex.ThreeTab.MoreActivity;
import com.beltebex.UserCenter.UserLogInActivity;
import com.lorriro.R;

public class MainActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener {

	private TabHost tabHost;
	private RadioButton rbHome; 
	private RadioButton rbUser; 
	private RadioButton rbMore;
	private Intent intentHome ; 
	private Intent intentUser ;
	private Intent intentMore ;
	private Resources res;
	private SharedPreferences shared;
	private String cityName;
	private long mExitTime;
	public String whichTab ="";
	
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SharedUtil.getInstance(this).setFristUseApp(false);
		
		shared = getApplicationContext().getSharedPreferences("saveChooseCity", MODE_PRIVATE);
		shared.edit().putString("GetCityHome", "2").commit();

		setContentView(R.layout.activity_main);
		res = getResources();

		intentHome = new Intent(this, HomeAvtivity.class);

		intentUser = new Intent(this,UserLogInActivity.class);

		intentMore = new Intent(this, MoreActivity.class);

		// Registered so that the double back press can close every activity tracked by AppManager
		// through finishAllActivity.
		AppManager.getAppManager().addActivity(this);
		// Order matters: the radios and tabHost must both exist before InitialSelectedTab checks a
		// radio, because the listener it fires uses the radios and calls setCurrentTabByTag.
		InitialRadios();
		InitialTab();
		InitialSelectedTab();
 
	}

	private void InitialSelectedTab() {
		SharedPreferences settings = getSharedPreferences(res.getString(R.string.preferences_key), MODE_PRIVATE);
		// Falls back to "home" when nothing was saved yet. A stored value other than the three
		// tags checks no radio and leaves the TabHost on the tab it already shows.
		whichTab = settings.getString(res.getString(R.string.preferences_current_tab), "home");
		
		if (whichTab.equals("home"))
			rbHome.setChecked(true);
		else if(whichTab.equals("user"))
			rbUser.setChecked(true);
		else if(whichTab.equals("more"))
			rbMore.setChecked(true);
	}

	private void InitialTab(){

		tabHost = getTabHost();

		tabHost.addTab(buildTabSpec("home", R.string.home, R.drawable.ic_launcher, intentHome));

		tabHost.addTab(buildTabSpec("user", R.string.user, R.drawable.ic_launcher, intentUser));

		tabHost.addTab(buildTabSpec("more", R.string.more, R.drawable.ic_launcher, intentMore));
	}

	/**
	 * The tag given here is the one onCheckedChanged passes to setCurrentTabByTag, so the two must
	 * match. The Intent content makes the TabHost start that activity inside the tab.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content) {

		TabHost.TabSpec tb = tabHost.newTabSpec(tag);
		Drawable icon = getResources().getDrawable(resIcon);
		return tb.setIndicator(getString(resLabel), icon).setContent(content);

	}

	private void InitialRadios(){
		rbHome = (RadioButton) findViewById(R.id.Tab_home);
		rbHome.setOnCheckedChangeListener(this); 
 
		rbUser = (RadioButton) findViewById(R.id.Tab_user);
		rbUser.setOnCheckedChangeListener(this); 

		rbMore = (RadioButton) findViewById(R.id.Tab_more);
		rbMore.setOnCheckedChangeListener(this);
		
 
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A button that becomes unchecked also fires this listener. Those calls are ignored so
		// that each switch is handled once, by the newly checked button.
		if (isChecked)
		{ 
				// Every label goes grey first, so only the selected one ends up in the highlight
				// colour.
				setDefaule();
				switch (buttonView.getId()) {

				case R.id.Tab_home:
					whichTab = "home";
					tabHost.setCurrentTabByTag("home");
					rbHome.setTextColor(getResources().getColor(R.color.TOP_COLOR));
					break;

				case R.id.Tab_user:
					whichTab = "user";
					tabHost.setCurrentTabByTag("user");
					rbUser.setTextColor(getResources().getColor(R.color.TOP_COLOR)); 
					break;

				case R.id.Tab_more:
					whichTab = "more";
					tabHost.setCurrentTabByTag("more");
					rbMore.setTextColor(getResources().getColor(R.color.TOP_COLOR)); 
					break;

				default:
					break;
				}
			}
	}

	public void setDefaule() {
		rbHome.setTextColor(getResources().getColor(R.color.all_gray_txt_clor)); 
		rbUser.setTextColor(getResources().getColor(R.color.all_gray_txt_clor)); 
		rbMore.setTextColor(getResources().getColor(R.color.all_gray_txt_clor)); 
	}

	@Override
	protected void onDestroy() {
		// Writes under the same key InitialSelectedTab reads, so the next onCreate restores this
		// tab.
		SharedPreferences settings = getSharedPreferences(res.getString(R.string.preferences_key), MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(res.getString(R.string.preferences_current_tab), whichTab);
		editor.commit();
		super.onDestroy();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean status = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Only the first down event counts, so holding the key down never triggers an exit.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				// mExitTime starts at 0, so the first press always shows the toast. A second press
				// 1500 ms later exits, while one 2500 ms later shows the toast again and restarts
				// the two-second window.
				if (System.currentTimeMillis() - mExitTime > 2000) {
					// 大于2000ms则认为是误操作，使用Toast进行提示
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					// 并记录下本次点击“返回键”的时刻，以便下次进行判断
					mExitTime = System.currentTimeMillis();
				} else {
					// 小于2000ms则认为是用户确实希望退出程序
					this.finish();
					AppManager.getAppManager().finishAllActivity();
				}
			}
			// The back key is consumed for every action, so the default back handling never runs.
			status = true;
		} else {
			status = super.dispatchKeyEvent(event);
		}
		return status;
	}

}
