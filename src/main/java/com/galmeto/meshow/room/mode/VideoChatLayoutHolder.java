/*
 * Lets LiveVideoController close the room layout's live dialog. dismissDialog acts only while the
 * dialog is showing, then drops the layout's reference.
 */
package com.galmeto.meshow.room.mode;

public class VideoChatLayoutHolder
{
  final RoomVideoChatLayout layout;

  VideoChatLayoutHolder(RoomVideoChatLayout layout)
  {
    this.layout = layout;
  }

  public void dismissDialog()
  {
    if ((this.layout.liveDialog != null) && (this.layout.liveDialog.isShowing()))
    {
      this.layout.liveDialog.dismiss();
      this.layout.liveDialog = null;
    }
  }
}
