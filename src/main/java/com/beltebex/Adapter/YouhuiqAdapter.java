/*
 * Binds YouHuiBean coupon records to rows showing the expiry time, title, subtitle and seller
 * name, all read from the nested object returned by getYouHuiBean2(), plus a status label from the
 * outer bean's coupon_type. getView reuses recycled rows through a Holder stored as the view tag,
 * so child views are looked up only when a row is first inflated. The list is kept by reference as
 * passed in.
 */
package com.beltebex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltebex.ForUntil.StringUtils;
import com.beltebex.bean.YouHuiBean;
import com.lorriro.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

/**
  * @Description: 优惠券适配器
 */
public class YouhuiqAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<YouHuiBean> youHuiBeanList;
	private SimpleDateFormat sf = null;
	private Date date;
	
	public YouhuiqAdapter(List<YouHuiBean> youHuiBeanList,Context ct) {
		super();
		this.mContext = ct;
		this.mInflater = LayoutInflater.from(mContext);
		this.youHuiBeanList = youHuiBeanList;
		this.mInflater=LayoutInflater.from(mContext);
	} 

	@Override
	public int getCount() {
		return youHuiBeanList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return youHuiBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it shifts whenever the list order changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// No recycled row exists, so one is inflated and its child views are cached in a new
		// Holder attached as the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.youhui_list_item, null);
			holder.youhui_head_img = (ImageView) convertView.findViewById(R.id.youhui_head_img);
			holder.coupon_endtime1 = (TextView) convertView.findViewById(R.id.coupon_endtime1);
			holder.coupon_title = (TextView) convertView.findViewById(R.id.coupon_title);
			holder.coupon_title_fu = (TextView) convertView.findViewById(R.id.coupon_title_fu);
			holder.seller_title = (TextView) convertView.findViewById(R.id.seller_title);
			holder.coupon_type=(TextView) convertView.findViewById(R.id.coupon_type);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}

		String times = youHuiBeanList.get(position).getYouHuiBean2().getCoupon_endtime();
		// The end time arrives as a string and must parse as a long, otherwise Long.parseLong
		// throws; the number is then formatted by StringUtils.getTime and wrapped as "有效期至： … 前".
		long time = Long.parseLong(times);
		holder.coupon_endtime1.setText("有效期至： "
			+ StringUtils.getTime(time)
			+ "前");
	
		holder.coupon_title.setText(youHuiBeanList.get(position).getYouHuiBean2().getCoupon_title());
		holder.coupon_title_fu.setText(youHuiBeanList.get(position).getYouHuiBean2().getCoupon_title_fu());
		holder.seller_title.setText(youHuiBeanList.get(position)
						.getYouHuiBean2().getSeller_title());

				// "0" shows unused, "1" used and "2" expired; any other value sets no text, so a
				// reused row keeps the status it last showed.
				if (youHuiBeanList.get(position).getCoupon_type().equals("0")) {
					holder.coupon_type.setText("未使用");
				} else if (youHuiBeanList.get(position).getCoupon_type()
						.equals("1")) {
					holder.coupon_type.setText("已使用");
				} else if (youHuiBeanList.get(position).getCoupon_type()
						.equals("2")) {
					holder.coupon_type.setText("已过期");
				}

		return convertView;
	}
	
	
	/**
	 * Caches a coupon row's child views between bindings; only the TextViews are written in
	 * getView.
	 */
	static class Holder {
		private LayoutInflater mInflater;
		private ImageView youhui_head_img;
		/** 商家名称 */
		private TextView seller_title;
		/** 优惠券内容 */
		private TextView coupon_title;
		private TextView coupon_title_fu;
		/** 优惠券到期时间 */
		private TextView coupon_endtime1;
		/** 优惠券状态 */
		private TextView coupon_type;
	}

}
