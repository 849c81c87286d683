/*
 * Binds a list of AcessBean reviews to list rows, each showing a masked user id, the time, the
 * text and a star image. getView reuses rows through a Holder stored as the row's tag, so the
 * lookups by id run only when a row is first inflated.
 */
package com.beltebex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltebex.bean.AcessBean;
import com.lorriro.R;

import java.util.List;

public class AcessAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Holds the bean of the row most recently bound by getView; every call overwrites it.
	 */
	private AcessBean acessBean;
	
	private List<AcessBean> list;
	
	private LayoutInflater mInflater;
	
	public AcessAdapter(Context context, List<AcessBean> list) {
		super();
		this.context = context;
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
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			// Inflated without a parent; the list view attaches the returned row itself.
			convertView = mInflater.inflate(R.layout.acess_home, null);
			
			holder.tv_userid = (TextView) convertView.findViewById(R.id.tv_userid);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.iv_star1 = (ImageView) convertView.findViewById(R.id.iv_star1);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder)convertView.getTag();
		}
		acessBean = list.get(position);
		// Keeps characters 0 to 2 and 7 to 10 of the user id with four asterisks between, so
		// "abcdefghijk" shows as "abc****hijk"; an id shorter than 11 characters throws.
		holder.tv_userid.setText(acessBean.getUser_id().subSequence(0,3)+"****"+acessBean.getUser_id().subSequence(7, 11));
		holder.tv_time.setText(acessBean.getComment_addtime());
		holder.tv_comment.setText(acessBean.getComment_content());
		
		// The star count arrives as a string; a non-numeric value makes Integer.valueOf throw.
		int star_num = Integer.valueOf(acessBean.getComment_star());
		
		// Only 0 to 5 pick a drawable; any other count leaves the background as it was, which on a
		// recycled row is the previous row's stars.
		if (star_num == 0) {
			holder.iv_star1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.no_star));  
		} else if (star_num == 1) {
			holder.iv_star1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.one_star));  
		} else if (star_num == 2) {
			holder.iv_star1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.two_star));  
		} else if (star_num == 3) {
			holder.iv_star1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.three_star));  
		} else if (star_num == 4) {
			holder.iv_star1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.four_star));  
		} else if (star_num == 5) {
			holder.iv_star1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.five_star));  
		}
		 
		return convertView;
	}
	
	static class Holder {
		TextView tv_userid;
		TextView tv_time;
		TextView tv_comment;
		ImageView iv_star1;
	}
	

}
