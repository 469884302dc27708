/*
 * Handles the confirm button of the delete dialog. A message in state 10 is deleted through a
 * server request. Any other message is removed from the local list at once, with a success toast
 * and a redraw. In both cases the dialog closes, and if the room's adapter is then empty the list
 * is hidden and the empty-news layout is shown.
 */
package com.galmeto.meshow.room.mode;

import android.app.Dialog;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.util.AppUtils;

final class DeleteConfirmClickListener implements View.OnClickListener {

	private DynamicListAdapter owner;
	private ChatMessage item;
	private Dialog dialog;
	
	DeleteConfirmClickListener(DynamicListAdapter adapter, ChatMessage message, Dialog diag) {
		owner = adapter;
		item = message;
		dialog = diag;
	}

	@Override
    public final void onClick(View v) {
        if (item.getState() == 10) {
            HttpTaskManager.getInstance().createDeleteDynamicTask(item.getNewsId());
        } else {
            owner.messageList.removeMessage(item);
            AppUtils.showToastResId(owner.room.context, R.string.kk_news_delete_success);
            owner.notifyDataSetChanged();
        }
        dialog.dismiss();
        if (owner.room.adapter.getCount() <= 0) {
            owner.room.listView.setVisibility(View.GONE);
            owner.room.newsLayout.setVisibility(View.VISIBLE);
        }
    }
}
