/*
 * Binds SellerListBean shops to rows showing name, abstract, per-person price, distance, logo and
 * a star image. Rows are reused through a Holder kept in the view's tag, and the logo is fetched
 * by the shared ImageLoader instance.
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
import com.beltebex.bean.SellerListBean;
import com.lorriro.R;

import java.util.List;

public class FoodListAdapter extends BaseAdapter {

	private List<SellerListBean> sellerList;
	private Context context;
	/**
	 * The ImageLoader singleton, fetched once in the constructor and reused for every row.
	 */
	private ImageLoader imageLoad = null;

	public FoodListAdapter(Context context, List<SellerListBean> sellerList) {
		this.context = context;
		this.sellerList = sellerList;
		imageLoad = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return sellerList.size();
	}

	@Override
	public Object getItem(int position) {
		return sellerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		// First use of a row: inflate it and cache its six child views in a Holder so later binds
		// skip findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_foodlist, null);
			holder.tv_foodName = (TextView) convertView.findViewById(R.id.tv_foodName);
			holder.tv_foodAddress = (TextView) convertView.findViewById(R.id.tv_foodAddress);
			holder.tv_foodDistance = (TextView) convertView.findViewById(R.id.tv_foodDistance);
			holder. iv_star = (ImageView) convertView.findViewById(R.id.iv_star);
			holder.shop_single_price = (TextView) convertView.findViewById(R.id.shop_single_price);
			holder.iv_foodlist = (ImageView) convertView.findViewById(R.id.iv_foodlist);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.tv_foodName.setText(sellerList.get(position).getSeller_title());
		holder.tv_foodAddress.setText(sellerList.get(position).getSeller_abstract());
		// The per-capita value gets the yuan sign appended, so "35" shows as "35元".
		holder.shop_single_price.setText(sellerList.get(position).getSeller_capita()+"元");
		// Distance is shown exactly as the bean supplies it, with no unit added here.
		holder.tv_foodDistance.setText(sellerList.get(position).getDistance());
		// The logo path is appended to the server prefix.
		imageLoad.displayImage(URLS.IMG_URL+sellerList.get(position).getSeller_logo(), holder.iv_foodlist);
		// The star rating is parsed from its string form; a non-numeric value throws
		// NumberFormatException.
		int star_num = Integer.valueOf(sellerList.get(position).getSeller_star());
		
		// Counts 0 to 5 pick matching drawables; any other number keeps the background the reused
		// row already had.
		if (star_num == 0) {
			holder.iv_star.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.no_star));  
		} else if (star_num == 1) {
			holder.iv_star.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.one_star));  
		} else if (star_num == 2) {
			holder.iv_star.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.two_star));  
		} else if (star_num == 3) {
			holder.iv_star.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.three_star));  
		} else if (star_num == 4) {
			holder.iv_star.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.four_star));  
		} else if (star_num == 5) {
			holder.iv_star.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.five_star));  
		}
		 
		return convertView;
	}

	/**
	 * Cached child views of one row, attached through setTag so getView can recover them from a
	 * recycled convertView.
	 */
	static class Holder {
		public TextView tv_foodName;
		public TextView tv_foodAddress;
		public TextView tv_foodDistance;
		public ImageView iv_star;
		public TextView shop_single_price;
		public ImageView iv_foodlist;
	}
}
