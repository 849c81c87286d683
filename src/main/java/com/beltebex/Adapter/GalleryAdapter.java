/*
 * Fills a grid with server images, each cell an ImageView sized from the screen width when it is
 * first inflated.
 */
package com.beltebex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltebex.ForUntil.SysUtil;
import com.beltebex.ForUntil.URLS;
import com.lorriro.R;

/**
 * Grid of server images whose paths are appended to the server prefix. A null array gives zero items.
 */
public class GalleryAdapter extends BaseAdapter {

	private ImageLoader imageLoad = null;
	private Context context;
	private String[] img;

	public GalleryAdapter(Context context, String[] img) {
		this.context = context;
		if (img != null) {
			// A null array leaves the field null, which getCount and getView both check.
			this.img = img;
		}
		imageLoad = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return img != null ? img.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the image path.
		return position;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gallery, null);
			holder.iv_gallery = (ImageView) convertView.findViewById(R.id.iv_gallery);

			// 设置图片显示属性
			holder.iv_gallery.setPadding(10, 10, 10, 10);
			holder.iv_gallery.setScaleType(ImageView.ScaleType.FIT_XY);
			// Cell width is a third of the screen and height is 80 px less: a 1080 px screen gives
			// 360 by 280.
			int width = SysUtil.getScreenWidth(context) / 3;
			// Sizing runs only when a cell is inflated; recycled cells keep these dimensions.
			holder.iv_gallery.getLayoutParams().width = width;
			holder.iv_gallery.getLayoutParams().height = width-80;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (img != null) {
			imageLoad.displayImage(URLS.IMG_URL+img[position], holder.iv_gallery);
		}

		return convertView;
	}

	static class ViewHolder {
		public ImageView iv_gallery;
	}
}
