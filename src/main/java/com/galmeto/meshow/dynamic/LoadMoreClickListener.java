/*
 * Footer tap handler. When no page request is out it sets isLoading and redraws the list; getView
 * then decides from noMoreData and the network state whether to load again.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {

	private DynamicCommentAdapter adapter;

	LoadMoreClickListener(DynamicCommentAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View v) {
		int j = DynamicCommentAdapter.TAG == null ? 0 : 1;
		if (this.adapter.isLoading) {
			j = DynamicCommentAdapter.TAG == null ? 0 : 1;
		} else {
			this.adapter.isLoading = true;
			this.adapter.notifyDataSetChanged();
		}
	}
}
