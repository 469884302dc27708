/*
 * Factories for alert dialogs and builders that use the holo light theme on Ice Cream Sandwich and
 * later and the default theme on older platforms. Both constructors are private, so instances come
 * only from the two create methods.
 */
package com.jallelio.core;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

@SuppressWarnings({"deprecation", "NullableProblems"})
public class LightAlertDialog extends AlertDialog {

	public static AlertDialog create(Context context) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				? new LightAlertDialog(context, THEME_HOLO_LIGHT)
				: new LightAlertDialog(context);
	}

	private LightAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	private LightAlertDialog(Context context) {
		super(context);
	}

	public static class Builder extends AlertDialog.Builder {

		public static Builder create(Context context) {
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
					? new Builder(context, THEME_HOLO_LIGHT)
					: new Builder(context);
		}

		private Builder(Context context) {
			super(context);
		}

		/**
		 * The theme constructor of AlertDialog.Builder exists from API 11, hence the annotation;
		 * create only calls it at API 14 or above.
		 */
		@TargetApi(11)
		private Builder(Context context, int theme) {
			super(context, theme);
		}

	}


}
