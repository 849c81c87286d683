/*
 * Auto-advances a banner pager and keeps its row of dots in step. The constructor installs the
 * page listener and starts a background thread that sleeps, then posts nextPage to the pager, so
 * paging always happens on the UI thread. isStop, read by both threads, ends the loop; a stopped
 * control cannot be restarted, so a new one is made instead.
 */
package com.beltebex.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.beltebex.view.ChildViewPager;
import com.lorriro.R;

/**
 * 首页广告轮播: a thread moves the banner to the next page every few seconds (on the UI thread),
 * and the dot of the shown page gets the selected background.
 */
public class PosterControl {
	/**
	 * Milliseconds between automatic page turns.
	 */
	private static final long INTERVAL = 4000;

	private ChildViewPager mViewPager;
	private ImageView[] mDots;
	/**
	 * Volatile so the sleeping thread sees a stop set from the UI thread.
	 */
	private volatile boolean isStop = false;

	public PosterControl(Context context, ChildViewPager viewPager, ImageView[] dots) {
		mViewPager = viewPager;
		mDots = dots;
		mViewPager.setOnPageChangeListener(pageChangeListener);
		new PosterThread().start();
	}

	/** Stops the thread; called before this control is replaced. */
	public void setThreadStop() {
		isStop = true;
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Dots are matched to pages by index, so the array order must follow the page order.
			for (int i = 0; i < mDots.length; i++) {
				if (i == position) {
					mDots[i].setBackgroundResource(R.drawable.shape_poster_pointer_selected);
				} else {
					mDots[i].setBackgroundResource(R.drawable.shape_poster_pointer_unselect);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	private Runnable nextPage = new Runnable() {
		public void run() {
			PagerAdapter adapter = mViewPager.getAdapter();
			// Checked again here because a stop may come after the post but before this runs; with
			// one page or none there is nothing to rotate.
			if (!isStop && adapter != null && adapter.getCount() > 1) {
				// Wraps to the first page: with 3 pages, current 2 gives (2 + 1) % 3 = 0.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % adapter.getCount());
			}
		}
	};

	private class PosterThread extends Thread {
		public void run() {
			while (!isStop) {
				try {
					Thread.sleep(INTERVAL);
				} catch (InterruptedException e) {
					return;
				}
				if (!isStop) {
					mViewPager.post(nextPage);
				}
			}
		}
	}

}
