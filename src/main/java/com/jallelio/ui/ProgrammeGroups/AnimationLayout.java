package com.jallelio.ui.ProgrammeGroups;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Side-bar frame of the group home: its first child is the side list, its second the content.
 * Opening slides the content right by the side list's width and shows the list under it;
 * touching the content while open asks the listener whether to take the touch.
 */
public class AnimationLayout extends ViewGroup {

	public interface Listener {
		void onSidebarOpened();

		void onSidebarClosed();

		boolean onContentTouchedWhenOpening();
	}

	private static final int DURATION = 250;

	private Listener mListener;

	private boolean mOpened = false;

	public AnimationLayout(Context context) {
		super(context);
	}

	public AnimationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	public void toggleSidebar() {
		if (mOpened) {
			closeSidebar();
		} else {
			openSidebar();
		}
	}

	private void openSidebar() {
		if (mOpened) {
			return;
		}
		mOpened = true;
		getChildAt(0).setVisibility(View.VISIBLE);
		getChildAt(1).animate().translationX(getChildAt(0).getWidth()).setDuration(DURATION)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						if (mListener != null) {
							mListener.onSidebarOpened();
						}
					}
				});
	}

	public void closeSidebar() {
		if (!mOpened) {
			return;
		}
		mOpened = false;
		getChildAt(1).animate().translationX(0).setDuration(DURATION).withEndAction(new Runnable() {
			@Override
			public void run() {
				getChildAt(0).setVisibility(View.INVISIBLE);
				if (mListener != null) {
					mListener.onSidebarClosed();
				}
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getChildAt(0).setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
		getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View sidebar = getChildAt(0);
		sidebar.layout(0, 0, sidebar.getMeasuredWidth(), b - t);
		getChildAt(1).layout(0, 0, r - l, b - t);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While open, a touch on the content (right of the side list) goes to the listener.
		if (mOpened && ev.getAction() == MotionEvent.ACTION_DOWN
				&& ev.getX() >= getChildAt(0).getWidth() && mListener != null) {
			return mListener.onContentTouchedWhenOpening();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mOpened || super.onTouchEvent(ev);
	}
}
