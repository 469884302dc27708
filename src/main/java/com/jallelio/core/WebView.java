/*
 * WebView subclass that answers canScrollHorizontally itself below Ice Cream Sandwich, from scroll
 * offset and range, and defers to the platform from that level up.
 */
package com.jallelio.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

@SuppressWarnings("NullableProblems")
public class WebView extends android.webkit.WebView {

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 * @param privateBrowsing
	 */
	@TargetApi(11)
	public WebView(Context context, AttributeSet attrs, int defStyle,
			boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
	}

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param context
	 */
	public WebView(Context context) {
		super(context);
	}

	private boolean canScrollCodeHorizontally(int direction) {
		final int offset = computeHorizontalScrollOffset();
		// Range is the scrollable distance, content width minus visible width; zero means the
		// content fits and no direction can scroll.
		final int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
		if (range == 0) return false;
		if (direction < 0) {
			return offset > 0;
		} else {
			// The last offset that still allows scrolling right is range minus two: with range
			// 300, offset 298 gives true and 299 gives false.
			return offset < range - 1;
		}
	}
	
	@TargetApi(14)
	@Override
	public boolean canScrollHorizontally(int direction) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return super.canScrollHorizontally(direction);
		}else{
			return canScrollCodeHorizontally(direction);
		}
	}

}
