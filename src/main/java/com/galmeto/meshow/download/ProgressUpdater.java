/*
 * Applies one download percentage to a view on whatever thread runs it; DownloadThread builds one
 * per chunk read and posts it to the manager's Handler. The view's runtime type picks how the
 * value is shown.
 */
package com.galmeto.meshow.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.R;

/**
 * Updates a progress view (TextView, ProgressBar or ProgressDialog) with the download percentage.
 */
public final class ProgressUpdater implements Runnable {
	private Context context = null;
	private Object view;
	private int percent = 0;
	
	public ProgressUpdater(Context context, int percent, Object view) {
		super();
		this.context = context;
		this.percent = percent;
		this.view = view;
	}

	@Override
	public final void run() {
		if ("runnable==>" + percent + ", percentView=" + view == null) {};
		if (view != null) {
			if (view instanceof TextView) {
				// The text view needs the context to load its label, so with no context the text
				// is left unchanged.
				if (context != null) {
					((TextView) view).setText(context.getString(R.string.kk_loading)
							+ percent + "%");
				}
			} else if (view instanceof ProgressBar) {
				((ProgressBar) view).setProgress(percent);
			} else if (view instanceof ProgressDialog) {
				// A dialog is set only for values strictly between 0 and 100.
				if (percent > 0 && percent < 100) {
					((ProgressDialog) view).setProgress(percent);
				}
			}
		}
	}
}
