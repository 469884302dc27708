package com.galmeto.meshow.room;

import com.galmeto.meshow.SettingManager;
import com.galmeto.meshow.room.chat.OnSpanClickListener;
import com.galmeto.meshow.room.poplayout.ChatMenuPanel;
import com.galmeto.meshow.room.poplayout.UserPopup;

/**
 * Opens a user popup for a clicked name in chat; visitors get the member panel instead.
 */
final class ChatRoomFriendClickListener
  implements OnSpanClickListener
{
  private ChatMenuPanel container;
  private ChatRoom room;

  ChatRoomFriendClickListener(ChatRoom paramChatRoom, ChatMenuPanel paramChatMenuPanel)
  {
    this.room = paramChatRoom;
    this.container = paramChatMenuPanel;
  }

  @Override
  public final void onSpanClick(String paramString, int paramInt)
  {
    ChatRoom.getTag(this.room);
    if ("friend clicked->" + paramInt + "," + paramString == null);
    if (this.room.isVisitor)
    {
      this.room.showMemberPanel();
      return;
    }
    // No popup for the user's own id or for negative ids.
    if ((SettingManager.getInstance().getUserId() != paramInt) && (paramInt >= 0))
    {
      UserPopup localUserPopup = new UserPopup(this.room, paramString, paramInt);
      localUserPopup.setMenuPanel(this.container);
      ChatRoom.getPopLayer(this.room).setContent(localUserPopup);
      // The popup layer's callback is cleared before each show.
      ChatRoom.getPopLayer(this.room).callback = null;
      ChatRoom.getPopLayer(this.room).show();
    }
  }
}
