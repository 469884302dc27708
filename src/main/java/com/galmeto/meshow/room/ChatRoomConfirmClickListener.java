/*
 * When the dialog button is pressed, sends the text captured at construction through the room's
 * message manager.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class ChatRoomConfirmClickListener
  implements DialogInterface.OnClickListener
{
  private ChatRoom room;
  private String text;

  ChatRoomConfirmClickListener(ChatRoom room, String text)
  {
    this.room = room;
    this.text = text;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    // The dialog is dismissed first, so it is already closed even if the send throws.
    dialog.dismiss();
    ChatRoom.getMessageManager(this.room).send(this.text);
  }
}
