/*
 * Opens the detail of the tapped post with request code 61441. CommentClickListener reuses it with
 * toComment set.
 */
package com.galmeto.meshow.dynamic;

import android.content.Intent;
import android.view.View;

/**
 * A post of the list: opens its detail (request 61441, which reports back deletes and new counts).
 */
class ItemClickListener implements View.OnClickListener {
	private UserDynamicList activity;
	private boolean toComment;

	ItemClickListener(UserDynamicList activity) {
		this(activity, false);
	}

	ItemClickListener(UserDynamicList activity, boolean toComment) {
		this.activity = activity;
		this.toComment = toComment;
	}

	public final void onClick(View v) {
		// The row position that DynamicListAdapter stored as the view's tag.
		int position = (Integer) v.getTag();
		Intent intent = new Intent(activity, MessageDetailedImage.class);
		intent.putExtra("userDynamic", (java.io.Serializable) activity.adapter.getItem(position));
		intent.putExtra("positionDetailed", position);
		// Tells the detail to open ready for a comment.
		intent.putExtra("comment", toComment);
		activity.startActivityForResult(intent, 61441);
	}
}
