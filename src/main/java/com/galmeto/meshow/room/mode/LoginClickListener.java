/*
 * Handles the login entry of the holder's options popup: it opens the user login screen, then
 * dismisses the popup.
 */
package com.galmeto.meshow.room.mode;

import android.content.Intent;
import android.view.View;

final class LoginClickListener implements View.OnClickListener {

    private ChatMessageViewHolder holder;

    LoginClickListener(ChatMessageViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v)
    {
        try
        {
            // The activity class is looked up by name; if it is missing, only a stack trace is
            // printed and the popup is still dismissed.
            Intent intent = new Intent(holder.context, Class.forName("com.galmeto.meshow.account.UserLogin"));
            holder.context.startActivity(intent);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        if (holder.popupHelper != null)
            holder.popupHelper.dismiss();
    }
}
