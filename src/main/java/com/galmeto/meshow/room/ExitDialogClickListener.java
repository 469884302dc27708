/*
 * Click listener that dismisses the held dialog and then finishes the ChatRoom, in that order,
 * whichever view was clicked.
 */
package com.galmeto.meshow.room;

import android.app.Dialog;
import android.view.View;

final class ExitDialogClickListener implements View.OnClickListener {
    private ChatRoom activity;

    private Dialog dialog;

    ExitDialogClickListener(ChatRoom activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
        this.activity.finish();
    }
}
