/*
 * Click listener that closes the held ChoiceSong activity by calling finish, whichever view was
 * clicked.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class ChoiceSongCloseListener implements View.OnClickListener {
    private ChoiceSong activity;

    ChoiceSongCloseListener(final ChoiceSong activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.finish();
    }
}
