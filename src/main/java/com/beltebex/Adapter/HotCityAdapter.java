/*
 * Feeds a list of hot cities, one row per list element showing its city name; the list is read
 * live, so callers that change it must notify the adapter.
 */
package com.beltebex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltebex.bean.HotCityBean;
import com.lorriro.R;

import java.util.List;

//热门城市的Adapter
public class HotCityAdapter extends BaseAdapter {
	private List<HotCityBean> list;
	private LayoutInflater mInflater;

	public HotCityAdapter(Context mContext, List<HotCityBean> list) {
		this.list = list;
		mInflater = LayoutInflater.from(mContext);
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
	public View getView(int position, View contentView, ViewGroup parent) {
		// Inflated without a parent, so the row layout's own layout params are not applied;
		// recycled rows only get their text replaced.
		if (contentView == null) {
			contentView = mInflater.inflate(R.layout.hotcity, null);
		}
		TextView name = (TextView) contentView.findViewById(R.id.tv_city);
		name.setText(list.get(position).getCityName());
		return contentView;
	}

}
