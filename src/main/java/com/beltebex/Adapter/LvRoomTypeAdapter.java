/*
 * Lists room types with a picture, type and price, showing all rows or exactly three depending on
 * the constructor flag. Every row receives the same fixed type and price texts rather than data
 * from the list.
 */
package com.beltebex.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltebex.bean.RoomTypeObj;
import com.lorriro.R;

import java.util.List;

public class LvRoomTypeAdapter extends BaseAdapter {

	Context context;
	List<RoomTypeObj> list;
	// 是否显示全部
	boolean flag = true;

	// imageLoader图片加载
	ImageLoader picLoader;

	public LvRoomTypeAdapter(Context con, List<RoomTypeObj> roomTypeList, boolean flag) {
		this.context = con;
		this.list = roomTypeList;
		this.flag = flag;
		// Keeps the ImageLoader singleton; the room picture view is looked up below, but no image
		// is loaded into it here.
		picLoader = ImageLoader.getInstance();
		Log.i("log", "--LvRoomTypeAdapter--flag------" + flag);
	}

	@Override
	public int getCount() {
		// False gives exactly three rows even if the list is shorter; getItem then throws for
		// positions beyond it.
		return flag == true ? list.size() : 3;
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_service_content, null);
			
			holder.iv_roomPic = (ImageView) convertView.findViewById(R.id.iv_roomPic);
			holder.tv_roomType = (TextView) convertView.findViewById(R.id.tv_roomType);
			holder.tv_roomPrice = (TextView) convertView.findViewById(R.id.tv_roomPrice);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_roomType.setText("单床房");
		holder.tv_roomPrice.setText("229");

		return convertView;
	}

	 /**
	  * Holds a row's three child views as the tag of its root view.
	  */
	 static class ViewHolder {
	 public ImageView iv_roomPic;
	 public TextView tv_roomType;
	 public TextView tv_roomPrice;
	 }
}
