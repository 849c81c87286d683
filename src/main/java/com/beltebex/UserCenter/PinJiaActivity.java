package com.beltebex.UserCenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.to.app.AppManager;
import com.to.app.BaseActivity;
import com.beltebex.Adapter.PinglunAdapter;
import com.beltebex.bean.PinglunBean;
import com.lorriro.R;

import java.util.List;

public class PinJiaActivity extends BaseActivity {
	private PinglunAdapter adapter;
	private List<PinglunBean> bean;
	private ListView listView;
	
	private ImageView iv_titleBack;
	private TextView tv_titleName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingjia_layout);
		AppManager.getAppManager().addActivity(this);
		initView();
	}

	
	private void initView() {
		iv_titleBack = (ImageView) findViewById(R.id.iv_titleBack);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleName.setVisibility(View.VISIBLE);
		tv_titleName.setText("我的评价");
		
		listView = (ListView) findViewById(R.id.lv_public);
		showRequestDialog();
		iv_titleBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	/**
	 * Message 1 carries a List<PinglunBean> in obj. When it is null, the screen shows the "no
	 * reviews" toast and attaches no adapter.
	 */
	private Handler handler = new Handler() {

		// Only the List type is checked at runtime. Elements of another type fail later, inside
		// the adapter.
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				bean = (List<PinglunBean>) msg.obj;
				if (bean == null) {
					Toast.makeText(getApplicationContext(), "暂无评论",
							Toast.LENGTH_SHORT).show();
				}else{
					adapter = new PinglunAdapter(bean, PinJiaActivity.this);
					listView.setAdapter(adapter);
				}
				break;
			}
		}
	};
}
