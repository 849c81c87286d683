/*
 * Shows nearby sellers as rows with a logo, name, abstract, price per head, distance and a star
 * image. getView reuses recycled row views through a ViewHolder stored as the view's tag, so the
 * six widget lookups run only once per inflated row. Each bind then overwrites every text and
 * image from the SellerListBean at that position.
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

public class NearbyListAdapter extends BaseAdapter {

	private List<SellerListBean> sellerList;
	private Context context;
	private ImageLoader imageLoad;

	public NearbyListAdapter(Context context, List<SellerListBean> sellerList) {
		this.context = context;
		this.sellerList = sellerList;
		// One ImageLoader instance is fetched once and kept for all rows.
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_, null);
			viewHolder.tv_foodName = (TextView) convertView.findViewById(R.id.tv_foodName);
			viewHolder.tv_foodAddress = (TextView) convertView.findViewById(R.id.tv_foodAddress);
			viewHolder.tv_foodDistance = (TextView) convertView.findViewById(R.id.tv_foodDistance);
			viewHolder.iv_foodlist = (ImageView) convertView.findViewById(R.id.iv_foodlist);
			viewHolder.iv_star = (ImageView) convertView.findViewById(R.id.iv_star);
			viewHolder.shop_single_price = (TextView) convertView.findViewById(R.id.shop_single_price);
			// The holder is stored on the view so that a later call with this convertView can skip
			// the findViewById calls.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_foodName.setText(sellerList.get(position).getSeller_title());
		viewHolder.tv_foodAddress.setText(sellerList.get(position).getSeller_abstract());
		// The price is shown after a yen sign, so a capita value of 50 shows as ￥50.
		viewHolder.shop_single_price.setText("￥"+sellerList.get(position).getSeller_capita());
		viewHolder.tv_foodDistance.setText(sellerList.get(position).getDistance());
		// The logo path is relative and is joined to the server prefix.
		imageLoad.displayImage(URLS.IMG_URL + sellerList.get(position).getSeller_logo(), viewHolder.iv_foodlist);
		
		// The star rating arrives as text and is parsed here. Text that is not a whole number
		// makes Integer.valueOf throw NumberFormatException, and a null value fails as well.
		int star_num = Integer.valueOf(sellerList.get(position).getSeller_star());
		// Each value from 0 to 5 picks its own drawable, so "3" selects three_star. Any other
		// number sets no background, and a recycled row then keeps the star image of the seller it
		// showed before.
		if (star_num == 0) {
			viewHolder.iv_star.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.no_star));
		} else if (star_num == 1) {
			viewHolder.iv_star.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.one_star));
		} else if (star_num == 2) {
			viewHolder.iv_star.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.two_star));
		} else if (star_num == 3) {
			viewHolder.iv_star.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.three_star));
		} else if (star_num == 4) {
			viewHolder.iv_star.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.four_star));
		} else if (star_num == 5) {
			viewHolder.iv_star.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.five_star));
		}
		return convertView;

	}

	/**
	 * The static nested class holds no reference to the adapter. Its fields are filled once per
	 * inflated row.
	 */
	static class ViewHolder {
		public ImageView iv_foodlist;
		public TextView tv_foodName, tv_foodAddress, tv_foodDistance,shop_single_price;
		public ImageView iv_star;
	}
}
