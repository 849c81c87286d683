/*
 * Shows a list of ServeBean entries, one row each, with an image, a title and an order count. Each
 * getView call inflates a new recomend_list_item row, fills it from the bean at that position and
 * returns it. The convert view passed in is ignored, so no row view is reused.
 */
package com.beltebex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltebex.ForUntil.URLS;
import com.beltebex.bean.ServeBean;
import com.lorriro.R;

import java.util.List;

public class MyorderListAdapter extends BaseAdapter {
	private List<ServeBean> bean;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * These view fields are overwritten on every getView call, so they only ever hold the widgets
	 * of the row built most recently.
	 */
	private ImageView imageView;
	private TextView title,orders_num;
	public MyorderListAdapter(List<ServeBean> bean,Context mContext){
		this.bean=bean;
		this.mContext=mContext;
		mInflater=LayoutInflater.from(mContext);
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
	public View getView(int position, View coontenView, ViewGroup arg2) {
		// Passing null as the parent means the row's root layout parameters from the XML are not
		// applied against the list.
		View view = mInflater.inflate(R.layout.recomend_list_item, null);
		imageView = (ImageView) view.findViewById(R.id.home_list_image);
		title = (TextView) view.findViewById(R.id.home_list_name);
		orders_num = (TextView) view.findViewById(R.id.home_list_details);
		// The bean holds an image path relative to the server's Public folder, and it is joined to
		// the server prefix here.
		ImageLoader.getInstance().displayImage(URLS.IMG_URL+bean.get(position).getServe_image(), imageView);
		title.setText(bean.get(position).getServe_title());
		// The count follows a fixed label, so an order count of 12 shows as 订单数：12.
		orders_num.setText("订单数："+bean.get(position).getOrders_num());
		return view;
	}

}
