/*
 * Shows long toasts through Toaster from a string, a string resource, or an exception's message;
 * the resource overloads skip a null activity.
 */
package com.jallelio.core;

import android.app.Activity;
import android.text.TextUtils;

import com.github.kevinsawicki.wishlist.Toaster;

public class ToastUtils {
	
	public static void show(final Activity activity, final String message) {
		Toaster.showLong(activity, message);
	}
	
	public static void show(final Activity activity, final int messageId) {
		if (activity != null)
			show(activity, activity.getString(messageId));
	}
	
	public static void show(final Activity activity, final Exception e,
			final int messageId) {
		if (activity != null) {
			String message = e.getMessage();
			// An empty or null exception message falls back to the resource string.
			if (TextUtils.isEmpty(message))
				message = activity.getString(messageId);
			
			show(activity, message);
		}
	}

}
