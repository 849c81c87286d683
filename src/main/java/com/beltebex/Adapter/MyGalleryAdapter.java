/*
 * Feeds a Gallery with MyImageView pages, one per image path, each loaded from the server prefix
 * plus the path. Views are built in code rather than inflated; they start with FIT_XY scaling and
 * switch to matrix scaling once their bitmap arrives.
 */
package com.beltebex.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.beltebex.ForUntil.URLS;
import com.beltebex.view.MyImageView;

public class MyGalleryAdapter extends BaseAdapter {
	Bitmap b;
	private Context context;
	private String[] mItems;

	/**
	 * With no data the array stays null, and getCount reports 0 items.
	 */
	public MyGalleryAdapter(Context context) {
		this.context = context;
	}

	public MyGalleryAdapter(Context context, String[] data) {
		this.context = context;
		this.mItems = data;
	}

	@Override
	public int getCount() {
		return mItems != null ? mItems.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// Indexes the array directly, so it throws if called while the array is null.
		return mItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyImageView view;
		if (convertView == null) {
			view = new MyImageView(context);
			// The page fills its parent in both directions.
			Gallery.LayoutParams lp = new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(lp);
			view.setScaleType(ImageView.ScaleType.FIT_XY);

		} else {
			// Only MyImageView instances are created here, so the cast holds for any view this
			// adapter returned earlier.
			view = (MyImageView) convertView;
		}

		// The array entry is appended to the server prefix.
		ImageLoader.getInstance().displayImage((URLS.IMG_URL+mItems[position]),
				view, new ImageLoadingListener() {
			
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						MyImageView view = (MyImageView) arg1;
					}
			
					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
					}
			
					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {
						MyImageView v = (MyImageView) arg1;
						// Switches to matrix scaling before setting the bitmap, so the bitmap is
						// drawn through the view's image matrix rather than stretched to the
						// bounds as with FIT_XY.
						v.setScaleType(ImageView.ScaleType.MATRIX);
						v.setImageBitmap(arg2);
						Log.i("URI", "arg0="+arg0);
					}
			
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						
					}
				});
		return view;
	}

}
