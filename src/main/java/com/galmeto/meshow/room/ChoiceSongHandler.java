/*
 * Message handler for a ChoiceSong activity. Message 1 triggers loadSongList. Message 2 hides the
 * content and loading views and shows a tip whose text resource id arrives in arg1.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;

final class ChoiceSongHandler extends Handler {
    private ChoiceSong activity;

    ChoiceSongHandler(final ChoiceSong activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatchMessage(final Message message) {
        // Codes other than 1 and 2 only read the tag and change nothing.
        switch (message.what) {
            default: {
                String tag = ChoiceSong.TAG;
                break;
            }
            case 1: {
                String tag = ChoiceSong.TAG;
                this.activity.loadSongList();
                break;
            }
            case 2: {
                // The step is skipped while contentView is null. Here 8 is View.GONE and 0 is
                // View.VISIBLE.
                if (this.activity.contentView != null) {
                    this.activity.contentView.setVisibility(8);
                    this.activity.loadingView.setVisibility(8);
                    this.activity.tipView.setVisibility(0);
                    this.activity.tipView.setText(message.arg1);
                    break;
                }
                break;
            }
        }
    }
}
