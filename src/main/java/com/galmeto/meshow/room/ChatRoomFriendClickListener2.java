/*
 * Handles a tap on a user name in chat text the same way as ChatRoomFriendClickListener. Visitors
 * get the member panel, and other users get a UserPopup tied to the menu panel in the room's pop
 * layer.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.room.chat.OnSpanClickListener;
import com.galmeto.meshow.room.poplayout.ChatMenuPanel;
import com.galmeto.meshow.room.poplayout.UserPopup;

final class ChatRoomFriendClickListener2
  implements OnSpanClickListener
{
  private ChatMenuPanel container;
  private ChatRoom room;

  ChatRoomFriendClickListener2(ChatRoom room, ChatMenuPanel menuPanel)
  {
    this.room = room;
    this.container = menuPanel;
  }

  @Override
  public final void onSpanClick(String userName, int userId)
  {
    ChatRoom.getTag(this.room);
    if ("friend clicked->" + userId + "," + userName == null);
    if (this.room.isVisitor)
    {
      this.room.showMemberPanel();
      return;
    }
    // Taps on the user's own name or a negative id such as -1 do nothing.
    if ((SettingManager.getInstance().getUserId() != userId) && (userId >= 0))
    {
      UserPopup popup = new UserPopup(this.room, userName, userId);
      popup.setMenuPanel(this.container);
      ChatRoom.getPopLayer(this.room).setContent(popup);
      // The pop layer's callback is cleared so this popup is shown with none attached.
      ChatRoom.getPopLayer(this.room).callback = null;
      ChatRoom.getPopLayer(this.room).show();
    }
  }
}
