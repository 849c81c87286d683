/*
 * Shows an array of AreaBean as simple text cells holding each area's city name. A recycled cell
 * is reused, but its TextView is looked up again on every call because no holder is kept.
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

//搜索地区的Adapter
public class SearchAreaAdapter extends BaseAdapter {
	private AreaBean[] AreaDatas;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * This field is reassigned on each getView call and only points at the cell most recently
	 * bound.
	 */
	private TextView name;
	
	public SearchAreaAdapter(AreaBean[] AreaDatas,Context mContext){
		this.AreaDatas=AreaDatas;
		this.mContext=mContext;
		mInflater=LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return AreaDatas.length;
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
		if (contentView==null) {
			contentView=mInflater.inflate(R.layout.quyu_gridview_item, null);
		}
		// The lookup runs on every bind, whether or not the view was recycled, because nothing
		// cached it.
		name=(TextView) contentView.findViewById(R.id.quyu_grid_content);
		name.setText(AreaDatas[position].getCityName());
			
		return contentView;
	}

}
