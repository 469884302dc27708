/*
 * Runs server results for the detail screen on the handler's thread, choosing the work by
 * msg.what. Message 2 requests the first 20 comments and flags a publish refresh. Message 3
 * delivers a comment page with the total in arg1, and arg2 equal to 0 clears the list first.
 * Message 4 shows the reward list and passes it to the adapter as highlights. Message 5 stores the
 * reward total from arg1 and the comment total from arg2, then reloads comments.
 */
package com.galmeto.meshow.dynamic;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.model.ApiRequest;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.util.AppUtils;

import java.util.List;

final class MessageHandler extends Handler {
	private MessageDetailedImage activity;

	MessageHandler(MessageDetailedImage activity) {
		this.activity = activity;
	}

	/**
	 * Overriding dispatchMessage instead of handleMessage means a Runnable posted to this handler
	 * is not run.
	 */
	public final void dispatchMessage(Message msg) {
		int rewardsTotal;
		switch (msg.what) {
		case 2:
			ApiRequest giftTask = HttpTaskManager.getInstance().createDynamicCommentListTask(this.activity.userDynamic.getDynamicId(), 0, 20);

			if (null != giftTask) {
				this.activity.commentStore.addTask(giftTask);
			}
			SettingManager.getInstance().markPublishRefresh(true);
			break;
		case 3:

			// An arg2 of 0 marks a fresh first page, so earlier comments are dropped instead of
			// being appended to.
			if (msg.arg2 == 0) {
				this.activity.commentAdapter.clear();
			}

			List comments = (List) msg.obj;
			if (null != this.activity.commentAdapter) {
				this.activity.commentsTotal = msg.arg1;
				this.activity.commentAdapter.setTotalCount(msg.arg1);
				this.activity.commentAdapter.appendComments(comments);
			}
			break;
		case 4:
			List list = this.activity.rewardList;

			this.activity.showRewards();
			this.activity.commentAdapter.setHighlights(this.activity.rewardList);
			break;
		case 5:
			rewardsTotal = (Integer) msg.arg1;
			this.activity.rewardsTotal = rewardsTotal;
			this.activity.commentsTotal = msg.arg2;

			// The reward count in the header is formatted with thousands separators.
			this.activity.headerHolder.rewardsNum.setText(AppUtils.formatThousands((long) rewardsTotal));

			if (null != this.activity.commentAdapter) {
				this.activity.commentAdapter.setTotalCount(msg.arg2);
				this.activity.commentAdapter.refresh();
			}
			this.activity.loadComments();
			SettingManager.getInstance().markPublishRefresh(true);

			break;
		}
	}
}
