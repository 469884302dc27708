package com.galmeto.meshow.dynamic;

/**
 * A post's comment button: opens its detail ready to comment.
 */
final class CommentClickListener extends ItemClickListener {
	CommentClickListener(UserDynamicList activity) {
		super(activity, true);
	}
}
