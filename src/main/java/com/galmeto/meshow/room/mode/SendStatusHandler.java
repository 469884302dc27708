/*
 * Runs status changes for a ChatMessageViewHolder's sending icon on the handler's looper. Messages
 * with what 1 carry a send status in arg1, as posted by the holder's PlayerStateListener methods:
 * 1 shows an animated sending icon, 10 hides it after onSendDone, and 2 shows the failed icon
 * after onSendFailed. Messages with what 2 show a spinning loading icon for arg1 11 and hide it
 * for 10; other arg1 values are ignored.
 */
package com.galmeto.meshow.room.mode;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.galmeto.meshow.R;

final class SendStatusHandler extends Handler
{
    private ChatMessageViewHolder holder;
    
    SendStatusHandler(ChatMessageViewHolder holder)
    {
        super();
        this.holder = holder;
    }
    @Override
    public final void handleMessage(Message msg)
    {
        if (msg.what == 1)
        {
            switch (msg.arg1)
            {
                case 1:
                    if (holder.sendingIcon != null)
                    {
                        // Clearing first drops any earlier animation before the sending animation
                        // is attached and started.
                        holder.sendingIcon.clearAnimation();
                        holder.sendingIcon.setVisibility(View.VISIBLE);
                        holder.sendingIcon
                                .setImageResource(R.drawable.kk_room_chat_sending_icon);
                        Animation loadAnim = AnimationUtils.loadAnimation(
                                holder.context, R.anim.kk_room_sending);
                        holder.sendingIcon.setAnimation(loadAnim);
                        loadAnim.start();
                    }
                    break;
                case 10:
                    // Cases 10 and 2 need sendingIcon to be non-null; only case 1 checks it.
                    holder.onSendDone();
                    holder.sendingIcon.clearAnimation();
                    holder.sendingIcon.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    holder.onSendFailed();
                    holder.sendingIcon.setVisibility(View.VISIBLE);
                    holder.sendingIcon.clearAnimation();
                    holder.sendingIcon
                            .setImageResource(R.drawable.kk_room_chat_upload_failed_btn);
                    break;
            }

        }
        else if (msg.what == 2)
        {
            RotateAnimation loadingAnim;
            switch (msg.arg1)
            {
                case 11:

                    holder.sendingIcon.setVisibility(View.VISIBLE);
                    holder.sendingIcon.setImageResource(R.drawable.kk_dynamic_media_room_loading);
                    // An icon that already has an animation keeps it and restarts it, so repeated
                    // loading messages do not stack new rotations.
                    if (holder.sendingIcon.getAnimation() == null)
                    {
                        // Animation.RESTART has the same value as RELATIVE_TO_SELF, so the 0.5f
                        // pivots turn the icon about its centre: one linear turn every 3000 ms,
                        // repeated indefinitely.
                        loadingAnim = new RotateAnimation(0, 360, Animation.RESTART,
                                0.5f, Animation.RESTART, 0.5f);
                        loadingAnim.setInterpolator(new LinearInterpolator());
                        loadingAnim.setDuration(3000);
                        holder.sendingIcon.startAnimation(loadingAnim);
                        loadingAnim
                                .setRepeatCount(Animation.INFINITE);

                    } else {
                        loadingAnim = (RotateAnimation) holder.sendingIcon.getAnimation();
                    }
                    loadingAnim.start();

                    break;
                case 10:
                    holder.sendingIcon.clearAnimation();
                    holder.sendingIcon.setVisibility(View.INVISIBLE);
                    break;
            }

        }
    }
    
}
