/*
 * Click listener for the buy-VIP button of the dialog that ChatRoomHandler shows for message 9. It
 * offers ChatRoom.setVideoMode a ShopLaunchCallback. When that returns false, it dismisses the
 * dialog and opens Shop itself with the same extras; otherwise the callback does this later.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;

import com.galmeto.meshow.shop.Shop;

final class ShopLauncherListener
    implements android.content.DialogInterface.OnClickListener
{

    final ChatRoomHandler handler;

    final Message message;

	ShopLauncherListener(ChatRoomHandler handler, Message msg)
    {
        this.handler = handler;
        message = msg;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if(!handler.chatRoom.setVideoMode(new ShopLaunchCallback(this, dialog)))
        {
            dialog.dismiss();
            Intent intent = new Intent(handler.chatRoom, Shop.class);
            intent.putExtra("tabIdx", message.arg1);
            intent.putExtra("roomId", ChatRoom.getRoomId(handler.chatRoom));
            handler.chatRoom.startActivityForResult(intent, 2);
        }
    }
}
