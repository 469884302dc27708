/*
 * Finishes the shop launch that ShopLauncherListener hands to ChatRoom.setVideoMode. onResult
 * always dismisses the dialog, and only on true opens Shop for result with request code 2, passing
 * the message's arg1 as tabIdx and the room id.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.room.mode.ExitCallback;
import com.galmeto.meshow.shop.Shop;

final class ShopLaunchCallback implements ExitCallback {
    private DialogInterface dialog;
    private ShopLauncherListener listener;

    ShopLaunchCallback(ShopLauncherListener listener, DialogInterface dialog)
    {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(boolean result)
    {
        dialog.dismiss();
        if(result)
        {
            Intent intent = new Intent(listener.handler.chatRoom, Shop.class);
            intent.putExtra("tabIdx", listener.message.arg1);
            intent.putExtra("roomId", ChatRoom.getRoomId(listener.handler.chatRoom));
            listener.handler.chatRoom.startActivityForResult(intent, 2);
        }
    }
}
