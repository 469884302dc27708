package com.galmeto.meshow.room.mode;

import android.view.View;

import com.galmeto.meshow.SettingManager;

/**
 * Calls showRewards when the setting is on, else opens the detail with comments.
 */
final class ToggleClickListener implements View.OnClickListener {
    private DynamicCommentView owner;

    ToggleClickListener(DynamicCommentView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The global setting decides the action. With it off, the detail screen opens with
        // comments requested.
        if (SettingManager.getInstance().isSettingEnabled()) {
            owner.showRewards();
        } else {
            owner.openDetail(true);
        }
    }
}
