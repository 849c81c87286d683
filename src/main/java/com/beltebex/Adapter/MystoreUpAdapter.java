/*
 * Backs a list of saved stores with one StoreAllBean per row, using the holder pattern. The first
 * time a row is needed its layout is inflated, its widgets are looked up once and cached in a
 * Holder, and that Holder is set as the view's tag. Later calls that get a recycled view read the
 * Holder back instead of searching the layout again. getItem returns the list entry and getItemId
 * returns the position.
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
import com.beltebex.bean.StoreAllBean;
import com.lorriro.R;

import java.util.List;

public class MystoreUpAdapter extends BaseAdapter {

	private List<StoreAllBean> storeList;
	private LayoutInflater mInflater;
	private Context mContext;
	private ImageLoader imageLoad;
	/**
	 * A shared field that getView sets to the bean of the row it is binding, so it holds only the
	 * last row bound.
	 */
	StoreAllBean storeAllBean;
	static class Holder{
		private ImageView iv_foodlist;
		private TextView  tv_foodName,tv_foodAddress,tv_foodDistance;
	}
	
	public MystoreUpAdapter(List<StoreAllBean> storeList,Context mContext){
		this.storeList=storeList;
		this.mContext=mContext;
		mInflater=LayoutInflater.from(mContext);
		imageLoad=ImageLoader.getInstance();
	}
	
	@Override
	public int getCount() {
		return storeList.size();
	}

	@Override
	public Object getItem(int position) {
		return storeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		Holder holder ;
		if (contentView==null) {
			holder=new Holder();
			contentView=mInflater.inflate(R.layout.itme_storeupsohops, null);
			holder. iv_foodlist=(ImageView) contentView.findViewById(R.id.iv_foodlist);
			holder. tv_foodName=(TextView) contentView.findViewById(R.id.tv_foodName);
			holder. tv_foodAddress=(TextView) contentView.findViewById(R.id.tv_foodAddress);
			// The tag is what the else branch reads back when the list hands this view in again
			// for another position.
			contentView.setTag(holder);
		}
		else {
			holder=(Holder) contentView.getTag();
		}
		storeAllBean=storeList.get(position);
		// For row n, the title, address and image come from entry n of this bean's own serve and
		// seller lists. Each of those inner lists therefore needs more than n entries, or get
		// throws IndexOutOfBoundsException.
		holder.tv_foodName.setText(storeAllBean.getServeBeanrBeans().get(position).getServe_title());
		holder.tv_foodAddress.setText(storeAllBean.getSellerStoreBeans().get(position).getSeller_address());
		// The serve image path is relative and is joined to the server prefix.
		imageLoad.displayImage(URLS.IMG_URL+ storeAllBean.getServeBeanrBeans().get(position).getServe_image(), holder.iv_foodlist);
		return contentView;
	}

}
