/*
 * On a long press of a row whose tag holds a ChatMessage, opens the adapter's message menu. For a
 * NewsMessage whose priority is not 3, it also cancels audio auto-play, stops the player and calls
 * onPlay on the player's callback.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

final class DynamicItemLongClickListener implements View.OnLongClickListener {

	private DynamicListAdapter owner;
	
	DynamicItemLongClickListener(DynamicListAdapter adapter) {
		owner = adapter;
	}
	
	@Override
    public final boolean onLongClick(View v) {
        if (null != v.getTag()) {
            final ChatMessage message = (ChatMessage) v.getTag();
            owner.showMessageMenu(message);
            if (message instanceof NewsMessage && ((NewsMessage) message).getPriority() != 3) {
                owner.playerHelper.cancelAutoPlay();
                owner.playerHelper.stop();
                owner.playerHelper.getCallback().onPlay();
            }
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
