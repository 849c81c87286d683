/*
 * Binds a list of review beans to rows, caching each row's two text views in a Holder stored as
 * the view tag so recycled rows skip the lookups.
 */
package com.beltebex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltebex.bean.PinglunBean;
import com.lorriro.R;

import java.util.List;

/**
 * 我的评价: each row shows the masked user id and the review text.
 */
public class PinglunAdapter extends BaseAdapter {
	private List<PinglunBean> list;
	private LayoutInflater mInflater;

	public PinglunAdapter(List<PinglunBean> list, Context context) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.pinlu_layout, null);
			holder.user_id = (TextView) convertView.findViewById(R.id.user_id);
			holder.pinl_content = (TextView) convertView.findViewById(R.id.pinl_content);
			// The else branch reads this tag back, so every row inflated here must carry a Holder.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Example: id "13812345678" gives "138" + "****" + "5678"; characters 3 to 6 are replaced
		// by four stars and anything past index 10 is dropped.
		PinglunBean pinglunBean = list.get(position);
		// Masked as in AcessAdapter: "abc****hijk"; the id has at least 11 chars.
		holder.user_id.setText(pinglunBean.getUser_id().subSequence(0, 3) + "****"
				+ pinglunBean.getUser_id().subSequence(7, 11));
		holder.pinl_content.setText(pinglunBean.getComment_content());
		return convertView;
	}

	/**
	 * Static so holders keep no reference to the adapter.
	 */
	static class Holder {
		TextView user_id;
		TextView pinl_content;
	}

}
