/*
 * Shows a DynamicNewsItem as a chat row with an image, audio duration, reward and comment counts,
 * and wires the row's click targets. bindMessage stores the item and then takes one of two paths.
 * In one, it restores the player UI through playerCallback and installs the listeners via
 * onSendDone. In the other, it shows the sending icon, registers this holder on the item and posts
 * the item's result code to handler. The listener classes in this package share this holder's
 * player, playerCallback and dynamic fields, and playback controls do nothing until
 * setDynamicCallback supplies a player. openDetailed copies the item into a UserDynamic and starts
 * the detail activity.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.AudioPlayer;
import com.galmeto.meshow.dynamic.MessageDetailedImage;
import com.galmeto.meshow.dynamic.PlayerCallback;
import com.galmeto.meshow.model.UserDynamic;
import com.galmeto.meshow.room.EmoticonParser;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.image.CachedImageLoader;

public class DynamicMessageItem extends ChatMessageViewHolder {
    static final String TAG = DynamicMessageItem.class.getSimpleName();

    /**
     * Endless spin about the view's own centre (pivot 0.5, 0.5) at a linear rate of one full turn
     * per 5000 ms.
     */
    RotateAnimation spinAnimation;

    /**
     * Identity token for the shared player: the click listeners compare player.getCallback() with
     * this exact instance to tell whether the player currently belongs to this row.
     */
    PlayerCallback playerCallback = new VideoPlaybackListener(this);
    /**
     * Item from the last bindMessage call; it stays null until a DynamicNewsItem is bound, and
     * binding any other message type leaves it unchanged.
     */
    DynamicNewsItem dynamic;
    /**
     * Shared player from setDynamicCallback; it may be null, and every use below checks for that.
     */
    AudioPlayer player;

    public DynamicMessageItem(Context ctx, Bitmap avatar, EmoticonParser parser,
                              CachedImageLoader fileLoader) {
        super(ctx, avatar, parser, fileLoader);
        spinAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setInterpolator(new LinearInterpolator());
        spinAnimation.setDuration(5000);
        spinAnimation.setRepeatCount(RotateAnimation.INFINITE);
    }

    @Override
    public final void bindMessage(ChatMessage item) {
        super.bindMessage(item);
        if (item instanceof DynamicNewsItem) {
            dynamic = (DynamicNewsItem) item;
            sendingIcon.clearAnimation();
            sendingIcon.setVisibility(View.INVISIBLE);
            msgLayout.setTag(dynamic);
            // State 10 takes the onSendDone path. First, if a player is attached, the item's
            // priority picks the UI state: 2 resumes, 1 prepares and anything else pauses. Any
            // other state shows the sending icon instead.
            if (dynamic.getState() == 10) {
                if (player != null) {
                    if (dynamic.getPriority() == 2) {
                        playerCallback.onResume();
                    } else if (dynamic.getPriority() == 1) {
                        playerCallback.onPrepare();
                    } else {
                        playerCallback.onPause();
                    }
                }
                onSendDone();
            } else {
                sendingIcon.setVisibility(View.VISIBLE);
                // Registering lets the item call this holder's onShow and onStop while its
                // attachments upload.
                dynamic.addViewListener(this);
                int resultCode = dynamic.getResultCode();
                // The item's resultCode is posted as arg1 of a what=1 message for handler to act
                // on. isSendable sets it to 1, and a failed upload round sets it to 2.
                Message msg = handler.obtainMessage(1, resultCode, 0);
                handler.sendMessage(msg);
            }
            // The image slot always gets the default placeholder here; no thumbnail is loaded in
            // this method.
            msgImage.setImageResource(R.drawable.kk_room_chat_say_defulat_pic);
            audioText.setText(AppUtils.formatDuration(dynamic.getMediaDuration()));
            loveText.setText(AppUtils.formatCount(dynamic.getRewardCount()));
            commentText.setText(String.valueOf(dynamic.getCommentCount()));
            // The emoticon size is 36 scaled by AppPaths.density and truncated to int; for
            // example, density 1.5 gives 54.
            contentText.setText(emoticonParser.buildEditText((int) (36 * AppPaths.density), dynamic.getContent()));
            if (dynamic.isEnabled()) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(MessageTimeFormatter.formatMessageTime(context, dynamic.getPublishedTime()));
            } else {
                timeText.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public final void onSendDone() {
        msgImage.setOnClickListener(new PlayClickListener2(this));
        loveLayout.setOnClickListener(clickListener);
        commentLayout.setOnClickListener(new DetailClickListener2(this));
        msgLayout.setOnClickListener(new CommentClickListener2(this));
        msgLayout.setTag(dynamic);
        msgLayout.setOnLongClickListener(longClickListener);
        playLayout.setOnClickListener(new PlayToggleListener(this));
    }

    @Override
    public final void onSendFailed() {
        msgLayout.setTag(dynamic);
        msgLayout.setOnLongClickListener(longClickListener);
        this.sendingIcon.setOnClickListener(new PlayClickListener(this));
    }

    @Override
    public final int getSendType() {
        return this.dynamic.getNewsId();
    }

    /**
     * Stops playback before leaving, then passes a UserDynamic snapshot with prefix+path urls.
     * showComment becomes the "comment" extra.
     */
    public final void openDetailed(boolean showComment) {
        // Playback is stopped before the new activity starts, so the audio does not continue
        // behind the detail screen.
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        final Intent intent = new Intent(context, MessageDetailedImage.class);

        UserDynamic userDynamic = new UserDynamic();
        userDynamic.setUserId(dynamic.getOwner().getUserId());
        userDynamic.setGender(dynamic.getOwner().getGender());
        userDynamic.setNewsId(dynamic.getNewsId());
        userDynamic.setContent(dynamic.getContent());
        userDynamic.setPublishTime(dynamic.getPublishedTime());
        userDynamic.setAvatarUrl(dynamic.getOwner().getPortraitUrl());
        userDynamic.setCommentCount(this.dynamic.getCommentCount());
        userDynamic.setRewardCount(this.dynamic.getRewardCount());
        userDynamic.setActorLevel(this.dynamic.getOwner()
                .getActorLevel());
        userDynamic.setRichLevel(this.dynamic.getOwner()
                .getRichLevel());
        // The image url joins pathPrefix with subtitle (the large image), and the media url joins
        // mediaPathPrefix2 with mediaUrl. These are the same pairs PlayToggleListener uses for
        // playback.
        userDynamic.setImageUrl(this.dynamic.getPathPrefix()
                + this.dynamic.getSubtitle());
        userDynamic.setMediaType(this.dynamic.getViewType());
        // The long duration is narrowed to int for UserDynamic.
        userDynamic.setMediaDuration((int) this.dynamic.getMediaDuration());
        userDynamic.setMediaUrl(this.dynamic.getMediaPathPrefix2()
                + this.dynamic.getMediaUrl());
        userDynamic.setNickname(dynamic.getOwner().getNickname());

        Bundle bundle = new Bundle();
        // The snapshot travels as a Serializable under the "userDynamic" key.
        bundle.putSerializable("userDynamic", userDynamic);
        intent.putExtra("comment", showComment);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public final void setDynamicCallback(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public final void setLongClickListener(View.OnLongClickListener clickListener) {
        this.longClickListener = clickListener;
    }
}
