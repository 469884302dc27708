package com.jallelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * The frame's sliding side menu: a row of views (a transparent spacer, the main view, a spacer)
 * laid over the menu. It shows the main view; clickLeftButton slides it aside to uncover the left
 * menu (status 1) and back (status 0). The user can't drag it.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
	public interface SizeCallback {
		void onGlobalLayout();

		/** Puts the width and height of the child idx into dims, for a scroll view of w by h. */
		void getViewSize(int idx, int w, int h, int[] dims);
	}

	public interface onChangeStatusListener {
		void changeListener(int currentStatus);
	}

	private View leftMenu;
	private int mainScrollX;
	private boolean menuOut;
	private onChangeStatusListener listener;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	public void initViews(final View[] children, final SizeCallback sizeCallback, View leftMenu, View rightMenu) {
		this.leftMenu = leftMenu;
		removeAllViews();
		final LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row);
		for (View child : children) {
			if (child.getParent() != null) {
				((ViewGroup) child.getParent()).removeView(child);
			}
			row.addView(child);
		}
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				sizeCallback.onGlobalLayout();
				int[] dims = new int[2];
				for (int i = 0; i < children.length; i++) {
					sizeCallback.getViewSize(i, getMeasuredWidth(), getMeasuredHeight(), dims);
					children[i].setLayoutParams(new LinearLayout.LayoutParams(dims[0], dims[1]));
					if (i == 0) {
						mainScrollX = dims[0];
					}
				}
				post(new Runnable() {
					@Override
					public void run() {
						scrollTo(menuOut ? 0 : mainScrollX, 0);
					}
				});
			}
		});
	}

	public void setOnChangeStatusListener(onChangeStatusListener listener) {
		this.listener = listener;
	}

	public void clickLeftButton() {
		menuOut = !menuOut;
		if (leftMenu != null) {
			leftMenu.setVisibility(View.VISIBLE);
		}
		smoothScrollTo(menuOut ? 0 : mainScrollX, 0);
		if (listener != null) {
			listener.changeListener(menuOut ? 1 : 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
