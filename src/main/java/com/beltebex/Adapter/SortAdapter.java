/*
 * Shows the titles of a SortData array as single-text rows, one row per array element. Every
 * getView call inflates a new row and ignores the recycled view, so no row is reused.
 */
package com.beltebex.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltebex.bean.SortData;
import com.lorriro.R;

/**
 * @Description:附近适配器
 */
public class SortAdapter extends BaseAdapter {
	private SortData[] foodsDatas;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Holds the TextView of the most recently built row; each getView call overwrites it.
	 */
	private TextView name;

	public SortAdapter(SortData[] foodsDatas, Context mContext) {
		this.foodsDatas = foodsDatas;
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null or empty array reports zero rows, so getView is never asked for a position in
		// that case.
		if (foodsDatas !=null&&foodsDatas.length>0) {
			return foodsDatas.length;
		}else {
			return 0;
	  }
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
				// contentView is not reused; a fresh layout is inflated on each call.
				View view = mInflater.inflate(R.layout.item_listview_public,null);
				name =  (TextView) view.findViewById(R.id.tv_item_lvPublic);
				if (foodsDatas !=null&&foodsDatas.length>0) {
		 				name.setText(foodsDatas[position].getSort_title());
					Log.i("TEST", "-=-=--->"+foodsDatas[position].getSort_title());
				}
				return  view;
	}

}
