/*
 * Binds a VoiceMessage to a chat row: cover image, duration, counts, content and time, plus a play
 * control on the AudioPlayer handed in by setDynamicCallback, which may also serve other rows.
 * Sent messages (state 10) get their click handlers through onSendDone and restore the play
 * display from the message's priority; unsent ones show the sending icon, listen to the message's
 * uploads and show the local image. onSendFailed wires the retry handler, and openDetail stops
 * playback and opens MessageDetailedImage. The listener classes read voiceMessage, player and
 * playerCallback directly.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.model.UserDynamic;
import com.galmeto.meshow.dynamic.AudioPlayer;
import com.galmeto.meshow.dynamic.MessageDetailedImage;
import com.galmeto.meshow.dynamic.PlayerCallback;
import com.galmeto.meshow.room.EmoticonParser;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.image.CachedImageLoader;

/**
 * View holder for voice news messages.
 */
public class VoiceMessageView extends ChatMessageViewHolder {
    static final String TAG = VoiceMessageView.class.getSimpleName();

    /**
     * Compared by identity with the player's callback to tell whether the player currently belongs
     * to this row.
     */
    PlayerCallback playerCallback = new VoicePlaybackCallback(this);
    /**
     * Set by setDynamicCallback; while it is null, play clicks do nothing.
     */
    AudioPlayer player;
    VoiceMessage voiceMessage;
    AnimationDrawable voiceAnimation;

    public VoiceMessageView(Context context, Bitmap avatarPlaceHolder, EmoticonParser parser,
                            CachedImageLoader fileLoader) {
        super(context, avatarPlaceHolder, parser, fileLoader);
        // One animation instance per holder, used as the audio icon background and driven by
        // VoicePlaybackCallback.
        voiceAnimation = (AnimationDrawable) context.getResources()
                .getDrawable(R.anim.kk_room_chat_voice_animation_paly);
    }

    @Override
    public final void bindMessage(ChatMessage data) {
        super.bindMessage(data);
        // Data that is not a VoiceMessage goes only through the superclass binding.
        if (data instanceof VoiceMessage) {
            this.voiceMessage = (VoiceMessage) data;
            sendingIcon.clearAnimation();
            sendingIcon.setVisibility(View.INVISIBLE);
            msgLayout.setTag(voiceMessage);

            // Each branch calls the callback that writes back the same priority it was chosen by
            // (2, 1 or 3), so rebinding keeps the playback display; any other priority becomes 3.
            // Nothing happens here while player is null.
            if (voiceMessage.getState() == 10) {
                if (player != null) {
                    if (voiceMessage.getPriority() == 2) {
                        playerCallback.onResume();
                    } else if (voiceMessage.getPriority() == 1) {
                        playerCallback.onPrepare();
                    } else {
                        playerCallback.onPause();
                    }
                }
                if (TextUtils.isEmpty(voiceMessage.getTitle())) {
                    msgImage.setBackgroundResource(R.drawable.kk_dynamic_list_bg);
                } else {
                    fileLoader.loadImage(voiceMessage.getPathPrefix() + voiceMessage.getTitle(), msgImage);
                }
                onSendDone();
            } else {
                sendingIcon.setVisibility(View.VISIBLE);
                // Registers this holder for onShow and onStop from the message's uploads, then
                // posts what 1 with the result code as arg1 to the holder's handler.
                voiceMessage.addViewListener(this);
                int resultCode = voiceMessage.getResultCode();
                Message msg = handler.obtainMessage(1, resultCode, 0);
                handler.sendMessage(msg);
                // Before upload the cover is decoded from the file path returned by
                // getAttachmentText(0).
                msgImage.setImageDrawable(BitmapDrawable.createFromPath(voiceMessage.getAttachmentText(0)));
            }
            audioText.setText(AppUtils.formatDuration(voiceMessage.getMediaDur()));
            audioIcon.setBackgroundDrawable(voiceAnimation);
            loveText.setText(AppUtils.formatCount(voiceMessage.getRewardCount()));
            commentText.setText(String.valueOf(voiceMessage.getCommentCount()));
            // The first argument is 36 times AppPaths.density, for example 72 at density 2.
            contentText.setText(emoticonParser.buildEditText(
                    (int) (36 * AppPaths.density),
                    voiceMessage.getContent()));

            if (voiceMessage.isEnabled()) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(MessageTimeFormatter.formatMessageTime(context, voiceMessage.getPublishedTime()));
            } else {
                timeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called by bindMessage for sent messages; it wires every click target with new listener
     * objects on each call.
     */
    @Override
    public final void onSendDone() {
        msgImage.setOnClickListener(new VoiceImageClickListener(this));
        loveLayout.setOnClickListener(clickListener);
        commentLayout.setOnClickListener(new CommentClickListener(this));
        msgLayout.setOnClickListener(new DetailClickListener(this));
        msgLayout.setTag(voiceMessage);
        msgLayout.setOnLongClickListener(longClickListener);
        playLayout.setOnClickListener(new VoicePlayClickListener(this));
    }

    /**
     * Installs the long-click handler and the retry handler on the sending icon;
     * RetryClickListener clears both again once it fires.
     */
    @Override
    public final void onSendFailed() {
        msgLayout.setTag(voiceMessage);
        msgLayout.setOnLongClickListener(longClickListener);
        sendingIcon.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    public final int getSendType() {
        return voiceMessage.getNewsId();
    }

    /**
     * Stops playback first, then copies the message and its owner into a UserDynamic. The image
     * URL is the prefix plus subtitle, the large cover, and the media type is getViewType, which
     * is 2.
     */
    public final void openDetail(boolean showComment) {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        UserDynamic dynamic = new UserDynamic();
        dynamic.setUserId(voiceMessage.getOwner().getUserId());
        dynamic.setAvatarUrl(voiceMessage.getOwner().getPortraitUrl());
        dynamic.setNewsId(voiceMessage.getNewsId());
        dynamic.setContent(voiceMessage.getContent());
        dynamic.setPublishTime(voiceMessage.getPublishedTime());
        dynamic.setNickname(voiceMessage.getOwner().getNickname());
        dynamic.setCommentCount(voiceMessage.getCommentCount());
        dynamic.setRewardCount(voiceMessage.getRewardCount());
        dynamic.setGender(voiceMessage.getOwner().getGender());
        dynamic.setRichLevel(voiceMessage.getOwner().getRichLevel());
        dynamic.setImageUrl(voiceMessage.getPathPrefix() + voiceMessage.getSubtitle());
        dynamic.setType(0);
        dynamic.setMediaType(voiceMessage.getViewType());
        dynamic.setMediaDuration((int) voiceMessage.getMediaDur());
        // mediaUrl carries the full audio URL, built the same way as for playback.
        dynamic.setMediaUrl(voiceMessage.getMediaPathPrefix2() + voiceMessage.getMediaUrl());
        dynamic.setFamilyId(voiceMessage.getOwner().getFamilyId());

        Intent intent = new Intent(context, MessageDetailedImage.class);
        Bundle args = new Bundle();
        args.putSerializable("userDynamic", dynamic);
        // CommentClickListener passes true here and DetailClickListener passes false.
        intent.putExtra("comment", showComment);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    /**
     * Stored for the play click and openDetail, both of which check it for null.
     */
    @Override
    public final void setDynamicCallback(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public final void setLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }
}
