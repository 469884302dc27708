/*
 * Sends a click on any view it is attached to on to the room's doActionShow.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class ChatRoomActionClickListener
  implements View.OnClickListener
{
  private ChatRoom room;

  ChatRoomActionClickListener(ChatRoom room)
  {
    this.room = room;
  }

  public final void onClick(View view)
  {
    this.room.doActionShow();
  }
}
