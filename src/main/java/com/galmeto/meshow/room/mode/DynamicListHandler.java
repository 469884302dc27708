/*
 * Applies list results to the room on the looper thread it was created on. In obj, what 21 carries
 * one new message, which is marked with state 2 and appended. What 22 loads an empty list and then
 * runs the what 24 path. What 24 handles a load with nothing to add. What 23 carries an ArrayList
 * of messages in obj and a page total in arg2. When the adapter is empty, the user's own page
 * shows the empty-news layout, and another user's page cross-fades the root background to a
 * no-video image.
 */
package com.galmeto.meshow.room.mode;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.AppUtils;

import java.util.ArrayList;

final class DynamicListHandler extends Handler {

	private MultiChatLayout owner;
	
	DynamicListHandler(MultiChatLayout multi) {
		owner = multi;
	}
	
	public final void handleMessage(Message msg) {
		switch (msg.what) {
        case 21:
        	owner.listView.setVisibility(View.VISIBLE);
            owner.newsLayout.setVisibility(View.GONE);
            ChatMessage message = (ChatMessage) msg.obj;
            message.setState(2);
            owner.adapter.addMessage(message);
            owner.adapter.refresh();
            break;
        case 22:
			owner.listView.setVisibility(View.VISIBLE);
            owner.newsLayout.setVisibility(View.GONE);
            // With headCount 0 this clears stored messages. On the user's own page it then adds
            // MessageManager's messages, so the list may not end up empty.
            owner.adapter.updateList(new ArrayList<ChatMessage>());
            // falls through to the empty-list handling
        case 24:
            owner.progressBar.setVisibility(View.GONE);
            if (owner.adapter.isOwnPage && owner.adapter.getCount() <= 0) {
                owner.listView.setVisibility(View.GONE);
                owner.newsLayout.setVisibility(View.VISIBLE);
            } else if (!owner.adapter.isOwnPage && owner.adapter.getCount() <= 0) {
                Resources res = owner.context.getResources();
                int duration = 600; // in ms
                // A 600 ms cross-fade from the room background to the no-video image, run only
                // when another user's page has no messages.
                TransitionDrawable crossFader = new TransitionDrawable(new Drawable[] { res.getDrawable(R.drawable.kk_room_mulchat_bg),
                        res.getDrawable(R.drawable.kk_no_video_thumb) });

                owner.rootView.setBackgroundDrawable(crossFader);
                crossFader.startTransition(duration);
            }
            // The failure toast shows whenever canLoadNextPage is false, on both the 22 and 24
            // paths.
            if (!owner.canLoadNextPage) {
                AppUtils.showToastResId(owner.context, R.string.kk_dynamic_getlist_filed);
            } 
            break;
        case 23:
            ArrayList<ChatMessage> messageList = (ArrayList<ChatMessage>) msg.obj;
            int size = messageList.size();
            if (size > 0) {
                owner.newsLayout.setVisibility(View.GONE);
                owner.progressBar.setVisibility(View.GONE);
                owner.listView.setVisibility(View.VISIBLE);
                // Runs before updateList, so when arg2 is positive on the first non-empty page,
                // updateList already sees a positive headCount.
                owner.adapter.setHeadCount(msg.arg2);
                owner.adapter.updateList(messageList);
            } else {
                // An empty page keeps the stored messages and only updates the empty-state views.
                owner.progressBar.setVisibility(View.GONE);
                if (owner.adapter.isOwnPage && owner.adapter.getCount() <= 0) {
                    owner.listView.setVisibility(View.GONE);
                    owner.newsLayout.setVisibility(View.VISIBLE);
                } else if (!owner.adapter.isOwnPage && owner.adapter.getCount() <= 0) {
                    Resources res = owner.context.getResources();
                    int duration = 600; // in ms
                    TransitionDrawable crossFader = new TransitionDrawable(
                            new Drawable[] { res.getDrawable(R.drawable.kk_room_mulchat_bg),
                                    res.getDrawable(R.drawable.kk_no_video_thumb) });

                    owner.rootView.setBackgroundDrawable(crossFader);
                    crossFader.startTransition(duration);
                }
            }
            break;
        default:
          break;
		}
	}
}
