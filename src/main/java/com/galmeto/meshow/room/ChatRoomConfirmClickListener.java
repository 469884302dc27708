package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class ChatRoomConfirmClickListener
  implements DialogInterface.OnClickListener
{
  private ChatRoom room;
  private String text;

  ChatRoomConfirmClickListener(ChatRoom paramChatRoom, String paramString)
  {
    this.room = paramChatRoom;
    this.text = paramString;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The dialog is dismissed first, then the stored text goes through the room's message manager.
    paramDialogInterface.dismiss();
    ChatRoom.getMessageManager(this.room).send(this.text);
  }
}
