/*
 * Binds a list of SellerListBean records to shop rows showing the name, the per-person price with
 * "元" appended, the address, a logo and a star image. getView reuses recycled row views: a Holder
 * is stored as the row's tag, so findViewById runs only when a row is first inflated. The list is
 * kept by reference as passed in, and every bind reads the current entry at the given position.
 */
package com.beltebex.Adapter;

import android.content.Context;
import android.util.Log;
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

/**
 * 
  * @Description: 店列表适配器
 */
public class ShopStorAdapter extends BaseAdapter{
	Context context;
	List<SellerListBean> sellerList;
	private LayoutInflater mInflater;
	
	/**
	 * The context is kept because getView needs it to resolve the star drawables from resources.
	 */
	public ShopStorAdapter(Context context,List<SellerListBean> sellerList){
		this.context=context;
		this.sellerList=sellerList;
		mInflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return sellerList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return sellerList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The id is just the position, so ids follow list order and change if entries are inserted
		// or removed.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Holder holder;
		// A null convertView means there is no recycled row, so one is inflated and its child
		// views are cached in a new Holder; otherwise the tag holds the Holder attached when that
		// row was built.
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.itme_storeupsohops, null);
			holder.tv_foodName = (TextView) convertView.findViewById(R.id.tv_foodName);
			holder.tv_foodAddress = (TextView) convertView.findViewById(R.id.tv_foodAddress);
			holder.iv_foodlist = (ImageView) convertView.findViewById(R.id.iv_foodlist);
			holder.shop_single_price= (TextView) convertView.findViewById(R.id.shop_single_price);
			holder.iv_star=(ImageView) convertView.findViewById(R.id.iv_star);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_foodName.setText(sellerList.get(position).getSeller_title());//店名	
		holder.shop_single_price.setText(sellerList.get(position).getSeller_capita()+"元");//人均价
		holder.tv_foodAddress.setText(sellerList.get(position).getSeller_address());//店地址	
		// The logo field is a relative path appended to the server prefix; ImageLoader fills
		// the image view asynchronously.
		ImageLoader.getInstance().displayImage(URLS.IMG_URL+sellerList.get(position).getSeller_logo(), holder.iv_foodlist);//店图片
		// The star field is a string parsed with Integer.valueOf, so it must hold a decimal
		// integer or a NumberFormatException is thrown while binding.
		int star_num=Integer.valueOf(sellerList.get(position).getSeller_star());
		Log.e("star_num----------->", "star_num----------->:"+star_num);
		// Values 0 to 5 each select the matching drawable, e.g. 3 selects three_star; any other
		// value sets nothing, and the image keeps its current background.
		if (star_num==0) {
			holder.iv_star.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.no_star));
		}else if (star_num==1) {
			holder.iv_star.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.one_star));
		}else if (star_num==2) {
			holder.iv_star.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.two_star));
		}else if (star_num==3) {
			holder.iv_star.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.three_star));
		}else if (star_num==4) {
			holder.iv_star.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.four_star));
		}else if (star_num==5) {
			holder.iv_star.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.five_star));
		}
		return convertView;
	}
	/**
	 * Caches a row's child views so a recycled row can be rebound without looking them up again.
	 */
	static class Holder {
		/**店名*/
		public TextView tv_foodName;
		/**人均花费*/
		public TextView shop_single_price;
		/**地址*/
		public TextView tv_foodAddress;
		/**图片*/
		public ImageView iv_foodlist;
		/**
		 * Receives the star rating drawable as its background rather than as its image.
		 */
		public ImageView iv_star;
	}
	
	
	
}
