/*
 * A click handler that works directly on its DynamicMessageItem's fields: the dynamic, the
 * context, the time text and two of the row's views.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

import com.galmeto.meshow.util.AppUtils;

/**
 * Retries a failed send of the row's item when a network is available.
 */
final class PlayClickListener implements View.OnClickListener {
    private DynamicMessageItem owner;

    PlayClickListener(DynamicMessageItem owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // getNetworkType returns 0 without a network, so a click does nothing unless the item has
        // result code 2 and a connection is up.
        if (owner.dynamic != null && owner.dynamic.getResultCode() == 2
                && AppUtils.getNetworkType(owner.context) != 0) {
            owner.dynamic.markRetry();
            owner.timeText.setText(MessageTimeFormatter.formatMessageTime(owner.context,
                    owner.dynamic.getPublishedTime()));
            // Clearing both handlers leaves the row with no long-click action and the icon with no
            // click action once the retry is marked.
            owner.msgLayout.setOnLongClickListener(null);
            owner.sendingIcon.setOnClickListener(null);
        }
    }
}
