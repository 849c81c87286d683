/*
 * Lists ServeBean entries with an image, a name, details, a distance and a price. The row layout
 * is supplied by the caller, so one adapter can drive differently styled lists. Row views are
 * recycled through a holderView kept as the view's tag.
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
import com.beltebex.bean.ServeBean;
import com.lorriro.R;

import java.util.List;

public class RecommendServiceAdapter extends BaseAdapter {
	private Context mcontext;
	private List<ServeBean> list;
	/**
	 * This is the layout resource id inflated for each new row. The layout must contain
	 * home_list_image, home_list_name, home_list_details, home_list_distance and home_list_price,
	 * or the matching setText call throws NullPointerException.
	 */
	private int xml;
	
	public RecommendServiceAdapter(Context context,List<ServeBean> list,int xml){
		this.mcontext=context;
		this.list=list;
		this.xml=xml;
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
			convertView=LayoutInflater.from(mcontext).inflate(xml, null);
			holder.image=(ImageView) convertView.findViewById(R.id.home_list_image);
			holder.name=(TextView) convertView.findViewById(R.id.home_list_name);
			holder.details=(TextView) convertView.findViewById(R.id.home_list_details);
			holder.distance=(TextView) convertView.findViewById(R.id.home_list_distance);
			holder.price=(TextView) convertView.findViewById(R.id.home_list_price);

			convertView.setTag(holder);
		}
		else {
			holder=(holderView) convertView.getTag();
		}
		holder.name.setText(list.get(position).getServe_title());
		holder.details.setText(list.get(position).getServe_introduction());
		holder.distance.setText(list.get(position).getDistance());
		// The price is shown after a yen sign, so a price of 30 shows as ￥30.
		holder.price.setText("￥"+list.get(position).getServe_price());
		// Unlike the other adapters, this one passes the image path to the loader without the
		// URLS.IMG_URL prefix, so getServe_image must already hold a complete address.
		ImageLoader.getInstance().displayImage(list.get(position).getServe_image(), holder.image);
		
		
		return convertView;
	}
	static class holderView{
		ImageView image;
		TextView name,details,distance,price;
	}

}
