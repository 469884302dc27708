/*
 * Forwards any click to the owning DynamicCommentView's openDetail with false; the clicked view
 * itself is not used.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

/**
 * Opens the detail view without comments.
 */
final class CollapseClickListener implements View.OnClickListener {
    private DynamicCommentView owner;

    CollapseClickListener(DynamicCommentView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.openDetail(false);
    }
}
