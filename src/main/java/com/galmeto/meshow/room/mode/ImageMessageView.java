/*
 * Binds a video news message into a chat row. The cover, the length, the counts, the text and the
 * time are shown, and a message in state 10 gets its listeners at once. A message in any other
 * state shows a placeholder and the sending icon, registers the row, and sends its result code to
 * the handler. The row is its own click listener: a tap on the image, play area, comment button or
 * whole row builds a UserDynamic and opens the detail screen. Only a tap on the comment button
 * asks that screen for comments.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.MessageDetailedImage;
import com.galmeto.meshow.model.UserDynamic;
import com.galmeto.meshow.room.EmoticonParser;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.image.CachedImageLoader;

/**
 * Chat row for a video news message (VideoMessage): its cover picture and length; a tap opens the
 * detail screen, which plays it.
 */
public class ImageMessageView extends ChatMessageViewHolder implements View.OnClickListener {
    VideoMessage video;

    public ImageMessageView(Context context, Bitmap avatar, EmoticonParser parser, CachedImageLoader fileLoader) {
        super(context, avatar, parser, fileLoader);
    }

    @Override
    public final void bindMessage(ChatMessage data) {
        super.bindMessage(data);
        // Another message type keeps what the superclass bound, and video still holds the previous
        // message.
        if (!(data instanceof VideoMessage)) {
            return;
        }
        video = (VideoMessage) data;
        sendingIcon.clearAnimation();
        // The icon is reset because a reused row may carry the last message's sending state.
        sendingIcon.setVisibility(View.INVISIBLE);
        msgLayout.setTag(video);
        if (video.getState() == 10) {
            onSendDone();
        } else {
            // no cover until the upload is done; onSendDone loads it then
            msgImage.setImageResource(R.drawable.kk_dynamic_list_bg);
            sendingIcon.setVisibility(View.VISIBLE);
            video.addViewListener(this);
            // what 1 carries the video's result code in arg1 to the holder's handler.
            Message msg = handler.obtainMessage(1, video.getResultCode(), 0);
            handler.sendMessage(msg);
        }
        // getMediaDur is formatted as is here; onClick narrows it to int for UserDynamic.
        audioText.setText(AppUtils.formatDuration(video.getMediaDur()));
        loveText.setText(AppUtils.formatCount(video.getRewardCount()));
        commentText.setText(String.valueOf(video.getCommentCount()));
        // The first argument is 36dp in pixels, which is 72 at density 2.
        contentText.setText(emoticonParser.buildEditText((int) (36 * AppPaths.density), video.getContent()));
        // The time shows only while the video reports itself enabled.
        if (video.isEnabled()) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(MessageTimeFormatter.formatMessageTime(context, video.getPublishedTime()));
        } else {
            timeText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onSendDone() {
        // An empty title keeps the placeholder; otherwise the cover loads from pathPrefix plus
        // title.
        if (TextUtils.isEmpty(video.getTitle())) {
            msgImage.setImageResource(R.drawable.kk_dynamic_list_bg);
        } else {
            fileLoader.loadImage(video.getPathPrefix() + video.getTitle(), msgImage);
        }
        // The love button goes to the shared clickListener, not to this row's onClick.
        loveLayout.setOnClickListener(clickListener);
        // Four views share this listener, and onClick tells them apart only by comparing against
        // commentLayout.
        msgImage.setOnClickListener(this);
        playLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
        msgLayout.setTag(video);
        // This is the listener last passed to setLongClickListener; one set later reaches the row
        // at the next onSendDone or onSendFailed.
        msgLayout.setOnLongClickListener(longClickListener);
    }

    @Override
    public final void onSendFailed() {
        // A failed video gets only its tag and long click here; no tap listener is set.
        msgLayout.setTag(video);
        msgLayout.setOnLongClickListener(longClickListener);
    }

    @Override
    public final int getSendType() {
        return video.getNewsId();
    }

    /** The detail screen, with its comments when the comment button was tapped. */
    @Override
    public void onClick(View v) {
        UserDynamic dynamic = new UserDynamic();
        dynamic.setUserId(video.getOwner().getUserId());
        dynamic.setNickname(video.getOwner().getNickname());
        dynamic.setAvatarUrl(video.getOwner().getPortraitUrl());
        dynamic.setNewsId(video.getNewsId());
        dynamic.setContent(video.getContent());
        dynamic.setPublishTime(video.getPublishedTime());
        dynamic.setCommentCount(video.getCommentCount());
        dynamic.setRewardCount(video.getRewardCount());
        // The media type is taken from the video's view type rather than fixed.
        dynamic.setMediaType(video.getViewType());
        dynamic.setMediaDuration((int) video.getMediaDur());
        // The detail screen gets the full picture from subtitle under pathPrefix, and the video
        // under the second media prefix.
        dynamic.setImageUrl(video.getPathPrefix() + video.getSubtitle());
        dynamic.setMediaUrl(video.getMediaPathPrefix2() + video.getMediaUrl());
        Intent intent = new Intent(context, MessageDetailedImage.class);
        Bundle args = new Bundle();
        args.putSerializable("userDynamic", dynamic);
        // The comment flag is true only when the comment button was the view tapped.
        intent.putExtra("comment", v == commentLayout);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    @Override
    public final void setLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }
}
