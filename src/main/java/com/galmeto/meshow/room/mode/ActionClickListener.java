/*
 * Handles the cancel entry of the popup that ChatMessageViewHolder.showOptions builds: it
 * dismisses the holder's popup layer when one is set.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

import com.galmeto.meshow.util.AppUtils;

final class ActionClickListener implements View.OnClickListener {

    private ChatMessageViewHolder holder;

    ActionClickListener(ChatMessageViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.doNothing();
        if (holder.popupHelper != null)
            holder.popupHelper.dismiss();
    }
}
