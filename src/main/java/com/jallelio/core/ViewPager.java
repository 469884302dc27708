package com.jallelio.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager that supports scheduling a page change during a layout pass
 */
@SuppressWarnings("NullableProblems")
public class ViewPager extends android.support.v4.view.ViewPager {

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Set current item
	 * <p>
	 * Current item is only set if different from existing value
	 * 
	 * @param item
	 * @return true if set and false if not
	 */
	public boolean setItem(int item) {
		// Does nothing when the pager is already on item. The page change is not animated.
		final boolean hasChanged = item != getCurrentItem();
		if (hasChanged)
			setCurrentItem(item, false);
		return hasChanged;
	}

	/**
	 * Set current item on view pager and dispatch listener if current item has
	 * changed
	 * 
	 * @param item
	 * @param onPageChangeListener
	 *            on page listener to trigger when value changes
	 * @return true if value was set and false otherwise
	 */
	public boolean setItem(int item,
			OnPageChangeListener onPageChangeListener) {
		final boolean hasChanged = setItem(item);
		// The listener is called only on an actual change, directly after the item is set.
		if (hasChanged && onPageChangeListener != null)
			onPageChangeListener.onPageSelected(item);
		return hasChanged;
	}

	/**
	 * Schedule current item to be set on a layout pass of the view pager
	 * 
	 * @param item
	 * @param onPageChangeListener
	 */
	public void scheduleSetItem(final int item,
			final OnPageChangeListener onPageChangeListener) {
		// Posting to the view's queue defers the change until after the current pass, such as a
		// layout, completes.
		post(new Runnable() {

			public void run() {
				setItem(item, onPageChangeListener);
			}
		});
	}
	
	/**
	 * Schedule current item to be set on a layout pass of the view pager
	 * 
	 * @param item
	 */
	public void scheduleSetItem(final int item) {
		post(new Runnable() {

			public void run() {
				setItem(item);
			}
		});
	}

	@Override
	@TargetApi(14)
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// Below API 14, this package's WebView is asked directly. The direction is -dx because a
		// positive drag reveals content to the left. Only this package's WebView matches, not
		// android.webkit.WebView.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (v instanceof WebView) {
		        return ((WebView) v).canScrollHorizontally(-dx);
		    }
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
}
