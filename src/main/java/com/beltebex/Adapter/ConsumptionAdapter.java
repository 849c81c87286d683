/*
 * Shows orders as rows with image, title, order count and one of two comment views, chosen by the
 * bean's is_comment flag. Each view opens a different activity: one receives only the order id,
 * the other the whole bean. Rows are inflated fresh on every call, and the shared view fields only
 * track the last row bound.
 */
package com.beltebex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltebex.ForUntil.URLS;
import com.beltebex.UserCenter.MyOrderAcessActivity;
import com.beltebex.UserCenter.MyOrderAcessHomeActivity;
import com.beltebex.bean.ServeBean;
import com.lorriro.R;

import java.io.Serializable;
import java.util.List;

public class ConsumptionAdapter extends BaseAdapter {
	
	private Context context;
	
	private TextView tv_goodsname, tv_goodprice;//商品名称、价格
	private TextView tv_comment,tv_comment1;//评论
	private ImageLoader imageLoad;
	private ImageView iv_icon;
	
	private Intent intent;
	
	private ServeBean serveBean;
	private List<ServeBean> list;

	public ConsumptionAdapter(Context context, List<ServeBean> list) {
		this.context = context;
		this.list = list;
		imageLoad = ImageLoader.getInstance();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		serveBean = list.get(position);
		// A new row is inflated on every call and convertView is ignored, so no holder is needed,
		// but each bind allocates a full row.
		View view = LayoutInflater.from(context).inflate(R.layout.activity_consum, null);

		iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		tv_goodsname = (TextView) view.findViewById(R.id.tv_goodsname);
		tv_goodprice = (TextView) view.findViewById(R.id.tv_goodprice);
		tv_comment = (TextView) view.findViewById(R.id.tv_comment);
		tv_comment1 = (TextView) view.findViewById(R.id.tv_comment1);
	
		// The image path from the bean is appended to the server prefix.
		imageLoad.displayImage(URLS.IMG_URL+serveBean.getServe_image(), iv_icon);
		tv_goodsname.setText(serveBean.getServe_title());
		tv_goodprice.setText("订单数："+serveBean.getOrders_num());
		tv_comment.setText(R.string.comment);
		tv_comment1.setText(R.string.comment1);
		
		// "1" shows the first comment view and hides the second; any other value does the reverse;
		// a null flag throws here.
		if (serveBean.getIs_comment().equals("1")) {
			tv_comment.setVisibility(View.VISIBLE);
			tv_comment1.setVisibility(View.GONE);
		} else {
			tv_comment.setVisibility(View.GONE);
			tv_comment1.setVisibility(View.VISIBLE);
		}
		
		tv_comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent = new Intent(context,MyOrderAcessActivity.class);
				// Reads list.get(position) at click time rather than serveBean, since that field
				// holds whichever row was bound last.
				intent.putExtra("order_id", list.get(position).getOrders_id());
				context.startActivity(intent);
			}
		});
		
		tv_comment1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent = new Intent(context,MyOrderAcessHomeActivity.class);
				// The cast needs ServeBean to be Serializable; otherwise the click throws
				// ClassCastException.
				intent.putExtra("sss", (Serializable) list.get(position));
				context.startActivity(intent);
			}
		});
		
		return view;
	}


	

}
