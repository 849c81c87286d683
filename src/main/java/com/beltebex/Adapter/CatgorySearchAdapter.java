/*
 * Shows the category title of each FoodBean in an array as one text row, reusing rows the list
 * view hands back.
 */
package com.beltebex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltebex.bean.FoodBean;
import com.lorriro.R;

public class CatgorySearchAdapter extends BaseAdapter {
	/**
	 * Shared across calls, so it only ever points at the text view of the last row bound.
	 */
	private TextView name;
	private FoodBean[] foodsDatas;
	private LayoutInflater mInflater;
	private Context mContext;

	public CatgorySearchAdapter(FoodBean[] foodsDatas, Context context) {
		this.foodsDatas = foodsDatas;
		mContext = context;

		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return foodsDatas.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns null, and getItemId returns 0, so callers must read the array by position
		// themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		
			if (contentView == null) {
				contentView = mInflater.inflate(R.layout.item_listview_public, null);
			}
			name = (TextView) contentView.findViewById(R.id.tv_item_lvPublic);
            
            name.setText(foodsDatas[position].getCategory_title());

			return contentView;
		}

}
