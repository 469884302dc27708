/*
 * Acts only when the DynamicCommentView's current item has result code 2 (a failed send) and
 * AppUtils reports a network type other than 0. It marks the item for retry, refreshes the time
 * text, and clears the message long-click and sending-icon click listeners, so a second click on
 * the icon does nothing.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

import com.galmeto.meshow.util.AppUtils;

/**
 * Retries a failed send when a network is available.
 */
final class ReloadClickListener implements View.OnClickListener {
    private DynamicCommentView owner;

    ReloadClickListener(DynamicCommentView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.currentItem != null && owner.currentItem.getResultCode() == 2
                && AppUtils.getNetworkType(owner.context) != 0) {
            owner.currentItem.markRetry();
            owner.timeText.setText(MessageTimeFormatter.formatMessageTime(owner.context,
                    owner.currentItem.getPublishedTime()));
            owner.msgLayout.setOnLongClickListener(null);
            owner.sendingIcon.setOnClickListener(null);
        }
    }
}
