/*
 * Stacks a header above a refreshable view made by the subclass. A negative top padding equal to
 * the header's measured height hides it, and scrolling this layout to negative y reveals it.
 * onInterceptTouchEvent takes the gesture once the child is at its top and the finger has moved
 * down past the touch slop. onTouchEvent then moves the layout by the halved drag and steps state
 * between pull, release and refreshing. While refreshing, every touch passes through until
 * onRefreshComplete resets the header and the scroll.
 */
package com.jallelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.jallelio.ui.view.internal.LoadingLayout;

/**
 * A view that refreshes when pulled down from its top: the header shows above the refreshable
 * view while it is pulled; released past the header's height, it stays shown and the
 * OnRefreshListener is told, until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private static final float FRICTION = 2.0f;
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;

	protected final T refreshableView;
	private final LoadingLayout headerLayout;
	private final int headerHeight;
	private final int touchSlop;
	private int state = PULL_TO_REFRESH;
	private float initialMotionY;
	private float lastMotionY;
	private boolean isBeingDragged;
	private OnRefreshListener onRefreshListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerLayout = new LoadingLayout(context);
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Called from this constructor before any subclass field initialisers run, so the subclass
		// method must not rely on them.
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		// Measured unbounded because nothing is laid out yet. headerHeight stays fixed for the
		// life of the view.
		headerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerLayout.getMeasuredHeight();
		// The negative padding puts the header just above the visible area. scrollTo(0,
		// -headerHeight) brings it fully into view.
		setPadding(0, -headerHeight, 0, 0);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its very top, so that a pull may start. */
	protected abstract boolean isReadyForPull();

	public T getRefreshableView() {
		return refreshableView;
	}

	public LoadingLayout getHeaderLayout() {
		return headerLayout;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void onRefreshComplete() {
		state = PULL_TO_REFRESH;
		headerLayout.reset();
		scrollTo(0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (state == REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isBeingDragged = false;
			initialMotionY = lastMotionY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// lastMotionY changes only on down and when a drag starts, so this is the total move
			// since the touch began. The slop leaves small moves and taps to the child.
			if (isReadyForPull() && event.getY() - lastMotionY > touchSlop) {
				isBeingDragged = true;
				// Resets the origin so the pull distance starts at zero once dragging begins and
				// leaves out the slop.
				initialMotionY = lastMotionY = event.getY();
			}
			break;
		}
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (state == REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialMotionY = lastMotionY = event.getY();
			// Claims the stream at the top, so later moves arrive here even when no child took the
			// down.
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			if (!isBeingDragged) {
				return false;
			}
			lastMotionY = event.getY();
			// Clamped at 0, so moving above the start cannot scroll the other way. A 200 px drag
			// gives 100, which with a 60 px header means release-to-refresh.
			int distance = Math.max(0, Math.round((lastMotionY - initialMotionY) / FRICTION));
			scrollTo(0, -distance);
			int newState = distance > headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
			// The header changes only when the state flips, not on every move.
			if (newState != state) {
				state = newState;
				if (state == RELEASE_TO_REFRESH) {
					headerLayout.releaseToRefresh();
				} else {
					headerLayout.reset();
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!isBeingDragged) {
				return false;
			}
			isBeingDragged = false;
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				headerLayout.refreshing();
				// Keeps the header fully shown while the listener works, until onRefreshComplete.
				scrollTo(0, -headerHeight);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else {
				// Released short of the threshold, so the header is hidden again with no refresh.
				scrollTo(0, 0);
			}
			return true;
		}
		return false;
	}
}
