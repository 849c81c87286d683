/*
 * Pages a ViewPager through a fixed list of prebuilt views, adding the view for a position when
 * the pager needs it and removing it when the page leaves.
 */
package com.beltebex.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页广告图 (and the two lists of 我的收藏): each page is the view at its position.
 */
public class PosterAdapter extends PagerAdapter {
	private List<? extends View> list;

	public PosterAdapter(Context context, List<? extends View> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * The view itself is the page key, which is why isViewFromObject compares by identity; a view
	 * that already has a parent cannot be added again.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = list.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
