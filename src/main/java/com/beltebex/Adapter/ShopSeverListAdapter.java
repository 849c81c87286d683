/*
 * Lists a shop's services, each row showing an image, a title, a distance and an introduction.
 * Rows are recycled through a holderView stored as the view's tag, so the lookups happen once per
 * inflated row. Every bind then refills all fields from the ServeBean at that position.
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

public class ShopSeverListAdapter extends BaseAdapter {
	private Context mcontext;
	private List<ServeBean> list;
	/**
	 * The inflater is created once in the constructor and reused for every new row.
	 */
	private  LayoutInflater mInflater;
	public ShopSeverListAdapter(Context context,List<ServeBean> list){
		this.mcontext=context;
		this.list=list;
		mInflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		holderView holder=null;
		if (convertView==null) {
			holder=new holderView();
			convertView=mInflater.inflate(R.layout.shop_sever_item, null);
			holder.shop_sever_img=(ImageView) convertView.findViewById(R.id.shop_sever_img);
			holder.shop_sever_title=(TextView) convertView.findViewById(R.id.shop_sever_title);
			holder.shop_sever_distence=(TextView) convertView.findViewById(R.id.shop_sever_distence);
			holder.seller_abstract=(TextView) convertView.findViewById(R.id.seller_abstract);
			// Storing the holder lets the else branch skip the findViewById calls when this view
			// comes back recycled.
			convertView.setTag(holder);
		}
		else {
			holder=(holderView) convertView.getTag();
		}
		holder.shop_sever_title.setText(list.get(position).getServe_title());
		holder.shop_sever_distence.setText(list.get(position).getDistance());
		// The service introduction goes into the view with the seller_abstract id.
		holder.seller_abstract.setText(list.get(position).getServe_introduction());
		// The image path is relative and is joined to the server prefix.
		ImageLoader.getInstance().displayImage(URLS.IMG_URL+ list.get(position).getServe_image(), holder.shop_sever_img);
		return convertView;
	}
	/**
	 * As a non-static inner class, each holder keeps a reference to its adapter instance. Only
	 * four of its five TextView fields are assigned in getView.
	 */
	class  holderView{
		ImageView shop_sever_img;
		TextView shop_sever_title,shop_sever_distence,seller_abstract,distance;
	}
}
