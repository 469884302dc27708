package com.jallelio.newui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * The main frame's root: the left menu lies under the body (the last child), and
 * slideToRight() slides the body right to show the menu, or back again.
 */
public class ScrollerRelativeLayout extends RelativeLayout {

	private final Scroller scroller;
	private boolean opened;

	public ScrollerRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	public void slideToRight() {
		View body = getChildAt(getChildCount() - 1);
		int from = (int) body.getTranslationX();
		int to = opened ? 0 : getWidth() * 4 / 5;
		opened = !opened;
		scroller.startScroll(from, 0, to - from, 0, 300);
		body.setTranslationX(to);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			getChildAt(getChildCount() - 1).setTranslationX(scroller.getCurrX());
			postInvalidate();
		}
	}
}
