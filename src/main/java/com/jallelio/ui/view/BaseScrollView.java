/*
 * Wraps the content in a vertical LinearLayout whose first child is the loading header, hidden
 * until a pull. onTouchEvent tracks a downward drag made while scrolled to the top. It shows the
 * header and switches it between its reset and release states by comparing the halved drag with
 * the header's height. Releasing past that height marks the view refreshing and calls onRefresh.
 * While refreshing, touches go straight to normal scrolling until onRefreshComplete hides the
 * header.
 */
package com.jallelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jallelio.ui.view.internal.LoadingLayout;

/**
 * A ScrollView over one child (addChild) that refreshes when pulled down at its top: the header
 * shows while pulled, and released far enough, the OnRefreshListener is told until
 * onRefreshComplete. The OnScrollListener hears when the top (onTop) or the bottom (onScroll) is
 * reached.
 */
public class BaseScrollView extends ScrollView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnScrollListener {
		void onTop(BaseScrollView v);

		void onScroll(BaseScrollView v);
	}

	private static final float FRICTION = 2.0f;

	private final LinearLayout content;
	private final LoadingLayout header;
	private OnRefreshListener onRefreshListener;
	private OnScrollListener onScrollListener;
	private boolean refreshing;
	private boolean pulling;
	private float startY;
	private int pull;

	public BaseScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		header = new LoadingLayout(context);
		header.setVisibility(View.GONE);
		content.addView(header);
		// ScrollView takes one child, so later views go into content through addChild.
		addView(content);
	}

	public void addChild(View child) {
		content.addView(child);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		onScrollListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.reset();
		header.setVisibility(View.GONE);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener == null) {
			return;
		}
		// onTop fires only at exactly 0. onScroll fires once the visible bottom reaches the
		// content's bottom: scroll 600 plus height 400 reaches content 1000. Both fire again on
		// each scroll change made there.
		if (t == 0) {
			onScrollListener.onTop(this);
		} else if (t + getHeight() >= content.getHeight()) {
			onScrollListener.onScroll(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!refreshing) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = event.getY();
				pulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Only a downward move at scroll 0 counts as a pull. Returning true keeps the
				// ScrollView from also handling the move.
				if (getScrollY() == 0 && event.getY() > startY) {
					// Halved by FRICTION: a 120 px finger move gives a pull of 60.
					pull = Math.round((event.getY() - startY) / FRICTION);
					pulling = true;
					header.setVisibility(View.VISIBLE);
					if (pull > header.getHeight()) {
						header.releaseToRefresh();
					} else {
						header.reset();
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pulling) {
					pulling = false;
					// A release without a listener only hides the header, so no refreshing state
					// is entered.
					if (pull > header.getHeight() && onRefreshListener != null) {
						refreshing = true;
						header.refreshing();
						onRefreshListener.onRefresh();
					} else {
						header.setVisibility(View.GONE);
					}
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}
}
