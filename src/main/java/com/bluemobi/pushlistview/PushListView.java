/*
 * A pull-to-refresh list with a load-more footer. Finger movement at the top of the list stretches
 * the header's content view. Releasing it past its layout height starts a refresh and calls
 * onRefresh. Reaching the end of the list or tapping the footer calls onLoadMore. The resource-id
 * setters must all run before initWithContext. The caller then ends each phase with stopRefresh or
 * stopLoadMore, which clear the refreshing and loadingMore flags that keep the two from
 * overlapping.
 */
package com.bluemobi.pushlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that refreshes when its header is pulled down and loads more at its footer. The
 * screen names the header and footer layouts, their views and texts by resource id
 * (setHeader_..., setFooter_...) before initWithContext builds them.
 */
public class PushListView extends ListView implements AbsListView.OnScrollListener {
	public interface ListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger travel is divided by this before it is added to the header, so a 90px drag grows the
	 * header by 50px.
	 */
	private static final float FRICTION = 1.8f;

	private int header_layout, header_content, header_time, header_arrow, header_progressbar, header_textview;
	private int header_loading, header_normal, header_ready;
	private int footer_layout, footer_content, footer_progressbar, footer_textview, footer_normal, footer_ready;

	private View headerContent, headerArrow, headerProgressbar, footerView, footerProgressbar;
	private TextView headerHint, headerTime, footerHint;
	/**
	 * The content view's height from its layout; pulling past it is the threshold for a refresh,
	 * and a refresh holds the header at this height.
	 */
	private int headerHeight;
	private ListViewListener listener;
	/**
	 * While refreshing is set, dragging is ignored and no load-more starts; while loadingMore is
	 * set, startLoadMore does nothing.
	 */
	private boolean pullLoadEnable, refreshing, loadingMore;
	/**
	 * -1 means no known finger position; the gesture-ending branch resets it after every gesture.
	 */
	private float lastY = -1;

	public PushListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(header_layout, null);
		headerContent = header.findViewById(header_content);
		headerTime = (TextView) header.findViewById(header_time);
		headerArrow = header.findViewById(header_arrow);
		headerProgressbar = header.findViewById(header_progressbar);
		headerHint = (TextView) header.findViewById(header_textview);
		// Read before setHeaderHeight(0) overwrites the same layout param, which would otherwise
		// lose the threshold.
		headerHeight = headerContent.getLayoutParams().height;
		setHeaderHeight(0);
		addHeaderView(header);

		footerView = inflater.inflate(footer_layout, null);
		footerProgressbar = footerView.findViewById(footer_progressbar);
		footerHint = (TextView) footerView.findViewById(footer_textview);
		footerView.findViewById(footer_content).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footerView);
		// Applies a pullLoadEnable given before init; setPullLoadEnable covers changes after it.
		footerView.setVisibility(pullLoadEnable ? VISIBLE : GONE);
		setOnScrollListener(this);
	}

	public void setListViewListener(ListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Before initWithContext there is no footer, and only the flag is kept.
		if (footerView != null) {
			footerView.setVisibility(enable ? VISIBLE : GONE);
		}
	}

	public void stopRefresh() {
		refreshing = false;
		headerArrow.setVisibility(VISIBLE);
		headerProgressbar.setVisibility(INVISIBLE);
		headerHint.setText(header_normal);
		// Like stopLoadMore, this uses views built by initWithContext, so it must not be called
		// before it.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loadingMore = false;
		footerProgressbar.setVisibility(INVISIBLE);
		footerHint.setVisibility(VISIBLE);
		footerHint.setText(footer_normal);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move that arrives with no known position takes its own, so its dy is 0 instead of
			// a jump.
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int height = headerContent.getLayoutParams().height;
			// Drags only at the top of the list, and only when the header is already open or the
			// finger moves down. With the header at 0, a dy of -20 is left to the list.
			if (!refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
				// Starting from 40px, a dy of 36 gives 40 + 36/1.8 = 60px; an upward drag is
				// clamped at 0.
				setHeaderHeight(Math.max(0, (int) (height + dy / FRICTION)));
				headerHint.setText(headerContent.getLayoutParams().height > headerHeight ? header_ready : header_normal);
				// Keeps the list pinned at its first row, and returning true keeps ListView from
				// scrolling by the same movement.
				setSelection(0);
				return true;
			}
			break;
		// Covers up, cancel and any other action, each of which ends the gesture.
		default:
			lastY = -1;
			if (!refreshing && getFirstVisiblePosition() == 0) {
				// Past the threshold, the header snaps to its full height and the refresh starts;
				// otherwise it collapses.
				if (headerContent.getLayoutParams().height > headerHeight) {
					refreshing = true;
					setHeaderHeight(headerHeight);
					headerArrow.setVisibility(INVISIBLE);
					headerProgressbar.setVisibility(VISIBLE);
					headerHint.setText(header_loading);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Header and footer count too: more is loaded when the footer comes into view.
		if (totalItemCount > 2 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// onScroll keeps firing while the end is in view; the loadingMore check in
			// startLoadMore turns those calls into one request.
			startLoadMore();
		}
	}

	private void startLoadMore() {
		if (!pullLoadEnable || loadingMore || refreshing) {
			return;
		}
		loadingMore = true;
		footerProgressbar.setVisibility(VISIBLE);
		footerHint.setText(footer_ready);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	/**
	 * The height stored here is also the drag state that onTouchEvent reads back.
	 */
	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerContent.getLayoutParams();
		params.height = height;
		headerContent.setLayoutParams(params);
	}

	public void setHeader_layout(int id) {
		header_layout = id;
	}

	public void setHeader_content(int id) {
		header_content = id;
	}

	public void setHeader_time(int id) {
		header_time = id;
	}

	public void setHeader_arrow(int id) {
		header_arrow = id;
	}

	public void setHeader_progressbar(int id) {
		header_progressbar = id;
	}

	public void setHeader_textview(int id) {
		header_textview = id;
	}

	public void setHeader_loading(int id) {
		header_loading = id;
	}

	public void setHeader_normal(int id) {
		header_normal = id;
	}

	public void setHeader_ready(int id) {
		header_ready = id;
	}

	public void setFooter_layout(int id) {
		footer_layout = id;
	}

	public void setFooter_content(int id) {
		footer_content = id;
	}

	public void setFooter_progressbar(int id) {
		footer_progressbar = id;
	}

	public void setFooter_textview(int id) {
		footer_textview = id;
	}

	public void setFooter_normal(int id) {
		footer_normal = id;
	}

	public void setFooter_ready(int id) {
		footer_ready = id;
	}
}
