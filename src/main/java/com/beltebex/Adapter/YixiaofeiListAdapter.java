/*
 * Lists ServeBean service records as rows with an image, a title, an order count and a review
 * label driven by the is_comment flag. For "2" the label reads "去评价" and tapping the review area
 * sends that row's bean, under the key "server", to ComitMyorderActivity; for "1" it reads "已评价"
 * and no click handler is set. Every row's Seepinjia_layout opens PinJiaActivity with an empty
 * Bundle. Each getView call inflates a new row and reassigns the view fields, so they always refer
 * to the last row built.
 */
package com.beltebex.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltebex.ForUntil.ActivityUtil;
import com.beltebex.ForUntil.URLS;
import com.beltebex.UserCenter.ComitMyorderActivity;
import com.beltebex.UserCenter.PinJiaActivity;
import com.beltebex.bean.ServeBean;
import com.lorriro.R;

import java.util.List;

public class YixiaofeiListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Set only inside the review click handler, to the bean of the row that was tapped.
	 */
	private   ServeBean mDatas;
	private LayoutInflater mInflater;
	private List<ServeBean> bean;
	private ImageView yixiaofei_img;
	private TextView yixiaofei_title,yixiaofei_num,yipinjia_txt;
	private ViewGroup Seepinjia_layout,yipinjia_layout;

	public YixiaofeiListAdapter(List<ServeBean> bean, Context mContext) {
		this.bean = bean;
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return bean.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View coontenView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.yixiaofei_item_layout, null);
		Seepinjia_layout =(ViewGroup) view.findViewById(R.id.Seepinjia_layout);
		yixiaofei_img =(ImageView) view.findViewById(R.id.yixiaofei_img);
		yixiaofei_title = (TextView) view.findViewById(R.id.yixiaofei_title);
		yixiaofei_num = (TextView) view.findViewById(R.id.yixiaofei_num);
		yipinjia_txt = (TextView) view.findViewById(R.id.yipinjia_txt);
		yipinjia_layout =(ViewGroup) view.findViewById(R.id.yipinjia_layout);
	    
		// The comment flag must be non-null, since equals is called on it; any value other than
		// "1" or "2" leaves the label text from the layout.
		if (bean.get(position).getIs_comment().equals("2")) {
			yipinjia_txt.setText("去评价");
			yipinjia_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 Bundle bundle1 = new Bundle();  
					 // The bean is read when the tap happens, so it reflects the list contents at
					 // that moment, not at bind time.
					 mDatas = bean.get(position);
		             bundle1.putSerializable("server", mDatas);  
					ActivityUtil.jump(mContext,ComitMyorderActivity.class,0,bundle1);
					
				}
			});
		}else if (bean.get(position).getIs_comment().equals("1")) {
			yipinjia_txt.setText("已评价");
		}
		
		ImageLoader.getInstance().displayImage(URLS.IMG_URL+bean.get(position).getServe_image(), yixiaofei_img);
		yixiaofei_title.setText(bean.get(position).getServe_title());
		yixiaofei_num.setText("订单数："+bean.get(position).getOrders_num());
	
		Seepinjia_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				ActivityUtil.jump(mContext,PinJiaActivity.class,0,bundle);
			}
		});
		
		return view;
	}

	

}
