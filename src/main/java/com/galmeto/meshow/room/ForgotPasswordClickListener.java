/*
 * Click listener that opens the password-retrieval activity, looked up by class name at run time.
 * It passes the room id and a fixed phoneSmsType, then dismisses the dialog.
 */
package com.galmeto.meshow.room;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class ForgotPasswordClickListener implements View.OnClickListener {
    private ChatRoom activity;

    private Dialog dialog;

    ForgotPasswordClickListener(ChatRoom activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        try {
            // If the class cannot be loaded or the start fails, the exception is printed and the
            // dialog stays open, because dismiss runs only after startActivity succeeds.
            final Class<?> activityClass = Class.forName("com.galmeto.meshow.retrievepw.ForgotPassWordActivity");
            final Intent intent = new Intent(this.activity, activityClass);
            intent.putExtra("roomid", ChatRoom.getRoomId(this.activity));
            intent.putExtra("phoneSmsType", 10001018);
            this.activity.startActivity(intent);
            this.dialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
