/*
 * Follows each touch gesture from its down point. On down it stops the parent from intercepting.
 * On a mostly vertical move past the touch slop it lets the parent intercept again. On up it
 * reports a tap if the finger never left the slop. Every event still goes through
 * super.dispatchTouchEvent, so paging works as in any ViewPager.
 */
package com.beltebex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ViewPager that sits inside a ScrollView. It keeps horizontal swipes from the ScrollView,
 * hands vertical drags back to it, and reports a tap to its OnSingleTouchListener.
 */
public class ChildViewPager extends ViewPager {

	public interface OnSingleTouchListener {
		void onSingleTouch(ViewPager pager);
	}

	private OnSingleTouchListener onSingleTouchListener;
	/**
	 * Scaled to the screen density by ViewConfiguration; movement shorter than this still counts
	 * as a tap.
	 */
	private final int touchSlop;
	private float downX;
	private float downY;
	/** Set once the finger has moved beyond the touch slop; such a gesture is no tap. */
	private boolean moved;

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	/**
	 * Watches every event, including those a page consumes, so a tap is seen wherever it lands.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Taken before the switch, so on ACTION_DOWN these compare against the previous gesture's
		// start point; they are only used for MOVE and UP.
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			moved = false;
			// Without this the ScrollView would claim the gesture at the first movement, and a
			// horizontal swipe would never page.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (dx >= touchSlop || dy >= touchSlop) {
				moved = true;
			}
			// A mostly vertical drag belongs to the enclosing ScrollView.
			if (dy > touchSlop && dy > dx) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		}
		// The pager handles the up event before the tap is reported to the listener.
		boolean handled = super.dispatchTouchEvent(ev);
		// Both the flag and the final distance are checked, because a finger that strayed past the
		// slop and came back still has moved set. Example with a slop of 16: an up event at dx 5,
		// dy 3 with moved still false reports a tap.
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP
				&& !moved && dx < touchSlop && dy < touchSlop
				&& onSingleTouchListener != null) {
			onSingleTouchListener.onSingleTouch(this);
		}
		return handled;
	}
}
