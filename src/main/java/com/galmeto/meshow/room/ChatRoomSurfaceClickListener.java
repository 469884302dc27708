/*
 * Sends a click on its view on to the room's onSurfaceClick, passing null rather than the clicked
 * view.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class ChatRoomSurfaceClickListener
  implements View.OnClickListener
{
  private ChatRoom room;

  ChatRoomSurfaceClickListener(ChatRoom room)
  {
    this.room = room;
  }

  public final void onClick(View view)
  {
    this.room.onSurfaceClick(null);
  }
}
