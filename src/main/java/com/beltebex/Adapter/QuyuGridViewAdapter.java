/*
 * Fills a grid of area cells from a list of AreaBean, each cell showing the area's city name.
 * Cells are reused through a FindView holder kept as the view's tag. Tapping a cell packs that
 * area's id and name into a Bundle under "areaId" and "area_name" and opens NearBySortActivity
 * through ActivityUtil.jump.
 */
package com.beltebex.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltebex.ForUntil.ActivityUtil;
import com.beltebex.NearBySortActivity;
import com.beltebex.bean.AreaBean;
import com.lorriro.R;

import java.util.List;

public class QuyuGridViewAdapter extends BaseAdapter {
	private List<AreaBean> areaBean;
	private LayoutInflater inflater;
	private Context mContext;
	private int resource;
	private int selectItem = -1;

	/**
	 * Only the list constructor below assigns areaBean. getCount, getItem and getView all read
	 * that list.
	 */
	public QuyuGridViewAdapter(Context context, String[] names, int resource) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
	}

	public QuyuGridViewAdapter(Context context, List<AreaBean> areaBean) {
		this.areaBean = areaBean;
		this.mContext = context;
		// This gets the same LayoutInflater that LayoutInflater.from returns, by asking the system
		// service directly.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return areaBean.size();
	}

	public Object getItem(int position) {
		return areaBean.get(position);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		FindView findView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.quyu_item, null);
			findView = new FindView();
			findView.button = (TextView) convertView.findViewById(R.id.city_quyu_content);
			convertView.setTag(findView);
		} else {
			findView = (FindView) convertView.getTag();
		}
		findView.button.setText(areaBean.get(position).getCityName());
		// A new listener is set on every bind. It replaces the one from the cell's previous
		// position, so a recycled cell opens the area it now shows. position is final so that the
		// anonymous class can capture it.
		findView.button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putString("areaId", areaBean.get(position).getCityID());
				bundle.putString("area_name", areaBean.get(position).getCityName());
				ActivityUtil.jump(mContext, NearBySortActivity.class, 0, bundle);
			}
		});

		return convertView;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	/**
	 * Caches the one TextView of a cell, which acts as the tappable button.
	 */
	private final class FindView {
		TextView button;
	}
}
