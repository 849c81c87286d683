/*
 * Shows a swipeable gallery of images whose URLs arrive as a String array in the "imgs" intent
 * extra, under a title bar whose back icon closes the screen. onCreate also records the display
 * size in static fields.
 */
package com.beltebex;

import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.app.AppManager;
import com.to.app.BaseActivity;
import com.beltebex.Adapter.MyGalleryAdapter;
import com.beltebex.view.PicGallery;
import com.lorriro.R;

public class PicSeeActivity extends BaseActivity{

	private String[] ImageUrls;
	private PicGallery picGallery;
	private MyGalleryAdapter galleryAdapter;
	private TextView tv_titleName;
	private ImageView iv_titleBack;
	public static int screenWidth;
	public static int screenHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		// The extra is cast straight to String[]; if it is missing, ImageUrls stays null and is
		// passed to the adapter as it is.
		ImageUrls = (String[]) getIntent().getSerializableExtra("imgs");
		setContentView(R.layout.pic_see_layout);
		picGallery = (PicGallery)findViewById(R.id.pic_see_gallery);
		tv_titleName = (TextView)findViewById(R.id.tv_titleName);
		tv_titleName.setVisibility(View.VISIBLE);
		tv_titleName.setText("图片浏览");
		iv_titleBack = (ImageView)findViewById(R.id.iv_titleBack);
		picGallery.setVerticalFadingEdgeEnabled(false);
		picGallery.setHorizontalFadingEdgeEnabled(false);
		galleryAdapter = new MyGalleryAdapter(this,ImageUrls);
		picGallery.setAdapter(galleryAdapter);
		inintViews();
		iv_titleBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				PicSeeActivity.this.finish();
			}
		});
	}
	/**
	 * Stores the display's width and height in pixels in public static fields, so they hold the
	 * size seen by the most recently created instance.
	 */
	private void inintViews() {
		// 读取机器分辨率
		screenWidth = this.getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		screenHeight = this.getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();
	}
	Matrix matrix = new Matrix();
}
