/*
 * VoiceMessageView.onSendFailed installs this on the sending icon. It acts only when the result
 * code is 2, which onSendResult sets on upload failure, and the network type is not 0; after
 * markRetry it clears both listeners, so one install fires once.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

import com.galmeto.meshow.util.AppUtils;

/**
 * Retry button click listener
 */
final class RetryClickListener implements View.OnClickListener {
    private VoiceMessageView owner;

    RetryClickListener(VoiceMessageView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.voiceMessage != null && owner.voiceMessage.getResultCode() == 2
                && AppUtils.getNetworkType(owner.context) != 0) {
            owner.voiceMessage.markRetry();
            owner.timeText.setText(MessageTimeFormatter.formatMessageTime(owner.context,
                    owner.voiceMessage.getPublishedTime()));
            owner.msgLayout.setOnLongClickListener(null);
            owner.sendingIcon.setOnClickListener(null);
        }
    }
}
