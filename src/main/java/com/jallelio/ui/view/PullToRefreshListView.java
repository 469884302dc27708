/*
 * Wraps a ListView in the pull-to-refresh base. createRefreshableView supplies the list with the
 * platform list id, and isReadyForPull reports when it is scrolled to its very top. The scroll
 * listener set in the constructor turns scrolling into a single onLastItemVisible call each time
 * the last row arrives in view.
 */
package com.jallelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that refreshes when pulled down, and tells when its last item comes into view.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	private OnLastItemVisibleListener onLastItemVisibleListener;
	/**
	 * Holds the result of the previous scroll, so the listener fires again only after the last row
	 * has left the view and come back.
	 */
	private boolean lastItemVisible;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Ten rows with rows 6 to 9 shown gives 6 + 4 = 10 >= 10, which counts as visible;
				// an empty list never does.
				boolean visible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
				if (visible && !lastItemVisible && onLastItemVisibleListener != null) {
					onLastItemVisibleListener.onLastItemVisible();
				}
				lastItemVisible = visible;
			}
		});
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected boolean isReadyForPull() {
		// An empty list counts as ready; otherwise row 0 must be first and its top must not be
		// scrolled above the list.
		return refreshableView.getFirstVisiblePosition() == 0
				&& (refreshableView.getChildCount() == 0 || refreshableView.getChildAt(0).getTop() >= 0);
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		onLastItemVisibleListener = listener;
	}
}
