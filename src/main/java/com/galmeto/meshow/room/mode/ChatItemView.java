/*
 * Contract a chat row implements so callers can bind a message, get its root view, set its image
 * and attach listeners and an audio player.
 */
package com.galmeto.meshow.room.mode;

import android.graphics.Bitmap;
import android.view.View;

import com.galmeto.meshow.dynamic.AudioPlayer;

public interface ChatItemView
{
    void bindMessage(ChatMessage msg);
    
    View getView();

    void setImage(Bitmap bitmap);
    
    void setLongClickListener(View.OnLongClickListener listener);
    
    void setDynamicCallback(AudioPlayer player);
}
