/*
 * Lets a footer tap redraw the list, so that in the failed state FansAdapter.getView retries the
 * page.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {
	LoadMoreClickListener(FansAdapter fansAdapter) {
		adapter = fansAdapter;
	}

	public final void onClick(View v) {
		if (!adapter.loading) {
			adapter.loading = true;
			adapter.notifyDataSetChanged();
		}
	}

	private FansAdapter adapter;
}
