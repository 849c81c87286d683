/*
 * Feeds a grid of area names from a fixed array, one cell per element, each cell showing that
 * element's city name.
 */
package com.beltebex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltebex.bean.AreaBean;
import com.lorriro.R;

//附近分类页的地区Adapter
public class AreaAdapter extends BaseAdapter {
	/**
	 * Held by reference; getCount reads its length, so the array must not be null, and changes to
	 * its elements show on the next redraw.
	 */
	private AreaBean[] AreaDatas;
	private LayoutInflater mInflater;

	public AreaAdapter(Context mContext, AreaBean[] AreaDatas) {
		this.AreaDatas = AreaDatas;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return AreaDatas.length;
	}

	@Override
	public Object getItem(int position) {
		return AreaDatas[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// A recycled cell is reused as it is; only its text is reset below.
		if (contentView == null) {
			contentView = mInflater.inflate(R.layout.quyu_gridview_item, null);
		}
		TextView name = (TextView) contentView.findViewById(R.id.quyu_grid_content);
		name.setText(AreaDatas[position].getCityName());
		return contentView;
	}

}
