package com.jallelio.newui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The main frame over its side menu: the top child is the main page; slideToRight slides it four
 * fifths of the width to the right to uncover the menu below it, and back on the next call.
 */
public class ScrollerRelativeLayout extends RelativeLayout {
	private static final int DURATION = 300;
	private boolean slidOut;

	public ScrollerRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void slideToRight() {
		View main = getChildAt(getChildCount() - 1);
		slidOut = !slidOut;
		main.animate().translationX(slidOut ? getWidth() * 4 / 5 : 0).setDuration(DURATION);
	}
}
