/*
 * Runs a four-state header machine (DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING) from
 * onTouchEvent. changeHeaderViewByState turns each state into the header's arrow, spinner, text
 * and top padding. The footer has its own isLoading flag, which startLoadMore sets and
 * onLoadMoreComplete clears. A load is refused while the header refreshes, but a refresh does not
 * check for a running load. Every touch event still reaches ListView afterwards, so normal
 * scrolling goes on.
 */
package com.beltebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorriro.R;

/**
 * A ListView with a pull-to-refresh header and a load-more footer. It adds exactly one header
 * view, so row positions given to listeners are data indexes plus one.
 *
 * Pulling down while the list is at its top reveals the header; releasing after pulling past
 * the header's height calls OnRefreshListener.onRefresh, and onRefreshComplete hides the header
 * again. Tapping the footer's text calls OnLoadMoreListener.onLoadMore once; the next load
 * waits for onLoadMoreComplete.
 */
public class CustomListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** The header follows the finger at a third of its distance. */
	private static final int RATIO = 3;

	private View headView;
	private ImageView arrowImageView;
	private ProgressBar headProgressBar;
	private TextView tipsTextView;
	/**
	 * Measured once in init; the header is hidden by giving it a top padding of minus this height.
	 */
	private int headContentHeight;

	private View footView;
	private ProgressBar footProgressBar;
	private TextView loadMoreView;

	private int state = DONE;
	/** True while a touch that started at the top of the list is being followed. */
	private boolean recording;
	private int startY;
	/**
	 * Stops a second onLoadMore from firing before onLoadMoreComplete is called.
	 */
	private boolean isLoading;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		headView = inflater.inflate(R.layout.head, this, false);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		headProgressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		// The header is not laid out yet, so it is measured by hand; UNSPECIFIED lets it report
		// its natural height.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		// Not selectable, so a tap on it never reaches the item click listener.
		addHeaderView(headView, null, false);

		footView = inflater.inflate(R.layout.listfooter_more, this, false);
		footProgressBar = (ProgressBar) footView.findViewById(R.id.pull_to_refresh_progress);
		loadMoreView = (TextView) footView.findViewById(R.id.load_more);
		loadMoreView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footView, null, false);

		// Starting in DONE applies the negative padding, so the header begins out of sight.
		state = DONE;
		changeHeaderViewByState();
		showLoadMoreIdle();
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	/**
	 * Hides the header.
	 */
	public void onRefreshComplete() {
		state = DONE;
		changeHeaderViewByState();
	}

	/**
	 * Ends the running load, so the footer can ask for the next page.
	 */
	public void onLoadMoreComplete() {
		isLoading = false;
		showLoadMoreIdle();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A pull can only begin when the first row, which is the header, is visible.
			if (getFirstVisiblePosition() == 0) {
				recording = true;
				startY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();
			// A drag that started lower down begins recording once the list reaches its top,
			// measuring from where the finger is at that moment.
			if (!recording && getFirstVisiblePosition() == 0) {
				recording = true;
				startY = tempY;
			}
			if (recording && state != REFRESHING) {
				// Example with a 60 px header: a 300 px pull gives offset 100, which is past 60,
				// so the state is RELEASE_TO_REFRESH and the padding is 40. A 90 px pull gives
				// offset 30, PULL_TO_REFRESH and padding -30, so half the header shows.
				int offset = (tempY - startY) / RATIO;
				if (offset > 0) {
					state = offset >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
					changeHeaderViewByState();
					headView.setPadding(0, offset - headContentHeight, 0, 0);
					// Holds the list at its top while the header grows, so the pull moves the
					// header rather than scrolling the rows.
					setSelection(0);
				} else if (state != DONE) {
					state = DONE;
					changeHeaderViewByState();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// ACTION_CANCEL is treated like a release, so a cancelled gesture that went past the
			// threshold still refreshes.
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				changeHeaderViewByState();
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL_TO_REFRESH) {
				state = DONE;
				changeHeaderViewByState();
			}
			// Cleared so that each gesture has to start recording again.
			recording = false;
			break;
		}
		// The event is always passed on, so the ListView still scrolls and handles clicks.
		return super.onTouchEvent(event);
	}

	private void changeHeaderViewByState() {
		switch (state) {
		case PULL_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(0);
			headProgressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.p2refresh_pull_to_refresh);
			break;
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(180);
			headProgressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.p2refresh_release_refresh);
			break;
		case REFRESHING:
			arrowImageView.setVisibility(View.GONE);
			headProgressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText(R.string.p2refresh_doing_head_refresh);
			// Zero padding shows the whole header while refreshing; it stays shown until
			// onRefreshComplete.
			headView.setPadding(0, 0, 0, 0);
			break;
		default:
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(0);
			headProgressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.p2refresh_pull_to_refresh);
			// Covers DONE and any other state: a negative padding equal to the header's height
			// slides it fully out of view.
			headView.setPadding(0, -headContentHeight, 0, 0);
			break;
		}
	}

	private void startLoadMore() {
		// Refused while a load runs, while the header is refreshing, or when no listener is set;
		// in each case the footer keeps its current text.
		if (isLoading || state == REFRESHING || loadMoreListener == null) {
			return;
		}
		// Set before the listener is called, so a listener that calls onLoadMoreComplete at once
		// leaves the footer idle again.
		isLoading = true;
		footProgressBar.setVisibility(View.VISIBLE);
		loadMoreView.setText(R.string.p2refresh_doing_end_refresh);
		loadMoreListener.onLoadMore();
	}

	private void showLoadMoreIdle() {
		footProgressBar.setVisibility(View.GONE);
		loadMoreView.setText(R.string.p2refresh_end_click_load_more);
	}
}
