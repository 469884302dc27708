package com.galmeto.meshow.util;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

/**
 * A dialog in the given theme showing the given layout, sized in dp.
 */
public class ThemedDialog extends Dialog {
	public ThemedDialog(Context context, int widthDp, int heightDp, int layoutResId, int themeResId) {
		super(context, themeResId);
		setContentView(layoutResId);
		float density = context.getResources().getDisplayMetrics().density;
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = (int) (widthDp * density + 0.5f);
		params.height = (int) (heightDp * density + 0.5f);
		getWindow().setAttributes(params);
	}
}
