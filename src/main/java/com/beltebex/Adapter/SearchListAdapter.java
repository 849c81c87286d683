/*
 * Shows seller search results in the same item_home_ row layout the nearby list uses. Each row
 * gets a logo, name, abstract, distance, price per head and a star image. getView inflates a fresh
 * row on every call and never reuses the convert view, so each bind starts from the layout's
 * default widgets.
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

public class SearchListAdapter extends BaseAdapter {

	private List<SellerListBean> sellerList;
	private LayoutInflater mInflater;
	private Context mContext;

	/**
	 * These fields are overwritten on each getView call and hold only the widgets of the latest
	 * row built.
	 */
	private ImageView iv_foodlist;
	private TextView tv_foodName, tv_foodAddress, tv_foodDistance,shop_single_price;
	private ImageView iv_star;

	public SearchListAdapter(List<SellerListBean> sellerList, Context mContext) {
		this.sellerList = sellerList;
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return sellerList.size();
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
	public View getView(int position, View contentView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.item_home_, null);
		iv_foodlist = (ImageView) view.findViewById(R.id.iv_foodlist);
		tv_foodName = (TextView) view.findViewById(R.id.tv_foodName);
		tv_foodAddress = (TextView) view.findViewById(R.id.tv_foodAddress);
		tv_foodDistance = (TextView) view.findViewById(R.id.tv_foodDistance);
		iv_star = (ImageView) view.findViewById(R.id.iv_star);
		shop_single_price = (TextView) view.findViewById(R.id.shop_single_price);
		// The logo path is relative and is joined to the server prefix.
		ImageLoader.getInstance().displayImage(URLS.IMG_URL + sellerList.get(position).getSeller_logo(), iv_foodlist);
		tv_foodName.setText(sellerList.get(position).getSeller_title());
		tv_foodAddress.setText(sellerList.get(position).getSeller_abstract());
		tv_foodDistance.setText(sellerList.get(position).getDistance());
		// The price gets a yen prefix, so a capita value of 80 shows as ￥80.
		shop_single_price.setText("￥"+sellerList.get(position).getSeller_capita());
		// The star text must parse as a whole number, or Integer.valueOf throws
		// NumberFormatException.
		int star_num = Integer.valueOf(sellerList.get(position).getSeller_star());
		// Values 0 to 5 each map to one drawable, so "5" picks five_star. Any other number leaves
		// the star image as the freshly inflated layout defines it, because the row is never
		// recycled.
		if (star_num == 0) {
			iv_star.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.no_star));
		} else if (star_num == 1) {
			iv_star.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.one_star));
		} else if (star_num == 2) {
			iv_star.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.two_star));
		} else if (star_num == 3) {
			iv_star.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.three_star));
		} else if (star_num == 4) {
			iv_star.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.four_star));
		} else if (star_num == 5) {
			iv_star.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.five_star));
		}
		return view;
	}

}
