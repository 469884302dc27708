/*
 * Binds a text or picture news message into a chat row whose views and listeners come from
 * ChatMessageViewHolder. A message in state 10 gets its click listeners at once through
 * onSendDone. A message in any other state shows the sending icon, registers this row as its view
 * listener, and sends its result code to the holder's handler. Tap targets work through listener
 * objects built around this row. showRewards and openDetail act on the current item.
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
import com.galmeto.meshow.dynamic.MessageDetailedImage;
import com.galmeto.meshow.model.UserDynamic;
import com.galmeto.meshow.room.EmoticonParser;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.image.CachedImageLoader;

/**
 * Chat row for a text or picture news message (DynamicPost): no player, the picture if any.
 */
public class DynamicCommentView extends ChatMessageViewHolder {
    NewsMessage currentItem;

    public DynamicCommentView(Context context, Bitmap avatar, EmoticonParser parser, CachedImageLoader fileLoader) {
        super(context, avatar, parser, fileLoader);
    }

    @Override
    public final void bindMessage(ChatMessage data) {
        super.bindMessage(data);
        // A message of another type keeps only what the superclass bound, and currentItem still
        // holds the previous message.
        if (!(data instanceof NewsMessage)) {
            return;
        }
        currentItem = (NewsMessage) data;
        // The icon is reset first because a reused row may still show the last message's sending
        // animation.
        sendingIcon.clearAnimation();
        sendingIcon.setVisibility(View.INVISIBLE);
        msgLayout.setTag(currentItem);
        playLayout.setVisibility(View.GONE);
        // A message still sending listens for upload events, as the other rows do.
        if (currentItem.getState() == 10) {
            // State 10 wires the listeners now; other states get them only when onSendDone or
            // onSendFailed is called later.
            onSendDone();
        } else {
            sendingIcon.setVisibility(View.VISIBLE);
            currentItem.addViewListener(this);
            // what 1 carries the message's result code in arg1.
            Message msg = handler.obtainMessage(1, currentItem.getResultCode(), 0);
            handler.sendMessage(msg);
        }
        // title holds the thumbnail path and is empty for a text-only message. With prefix p/ and
        // title t.jpg, the row loads p/t.jpg.
        if (TextUtils.isEmpty(currentItem.getTitle())) {
            msgImage.setVisibility(View.GONE);
        } else {
            msgImage.setVisibility(View.VISIBLE);
            fileLoader.loadImage(currentItem.getPathPrefix() + currentItem.getTitle(), msgImage);
        }
        loveText.setText(AppUtils.formatCount(currentItem.getRewardCount()));
        commentText.setText(String.valueOf(currentItem.getCommentCount()));
        // The first argument is 36dp in pixels, which is 72 at density 2.
        contentText.setText(emoticonParser.buildEditText((int) (36 * AppPaths.density), currentItem.getContent()));
        // The published time shows only while the message reports itself enabled.
        if (currentItem.isEnabled()) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(MessageTimeFormatter.formatMessageTime(context, currentItem.getPublishedTime()));
        } else {
            timeText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onSendDone() {
        // Each call builds fresh listener objects around this row, so a rebind replaces the
        // earlier ones.
        msgImage.setOnClickListener(new ImageClickListener(this));
        loveLayout.setOnClickListener(clickListener);
        commentLayout.setOnClickListener(new ToggleClickListener(this));
        msgLayout.setOnClickListener(new CollapseClickListener(this));
        msgLayout.setTag(currentItem);
        // This is the listener last passed to setLongClickListener; one set after binding reaches
        // the row only at the next onSendDone or onSendFailed.
        msgLayout.setOnLongClickListener(longClickListener);
    }

    @Override
    public final void onSendFailed() {
        msgLayout.setTag(currentItem);
        msgLayout.setOnLongClickListener(longClickListener);
        // A failed send gets a reload action on the sending icon and a long click; no other tap
        // listener is added here.
        sendingIcon.setOnClickListener(new ReloadClickListener(this));
    }

    @Override
    public final int getSendType() {
        return currentItem.getNewsId();
    }

    /** The reward picker, as the love button opens it. */
    final void showRewards() {
        // Passing loveLayout as the clicked view makes this act exactly like a tap on the love
        // button.
        clickListener.onClick(loveLayout);
    }

    /** The message's detail screen; showComment asks it to open the comments. */
    final void openDetail(boolean showComment) {
        // The owner's details and the counts are copied into a UserDynamic, which travels as a
        // serializable extra.
        UserDynamic dynamic = new UserDynamic();
        dynamic.setUserId(currentItem.getOwner().getUserId());
        dynamic.setNickname(currentItem.getOwner().getNickname());
        dynamic.setGender(currentItem.getOwner().getGender());
        dynamic.setAvatarUrl(currentItem.getOwner().getPortraitUrl());
        dynamic.setActorLevel(currentItem.getOwner().getActorLevel());
        dynamic.setRichLevel(currentItem.getOwner().getRichLevel());
        dynamic.setNewsId(currentItem.getNewsId());
        dynamic.setContent(currentItem.getContent());
        dynamic.setPublishTime(currentItem.getPublishedTime());
        dynamic.setCommentCount(currentItem.getCommentCount());
        dynamic.setRewardCount(currentItem.getRewardCount());
        // Media type 1 marks a picture. The full picture comes from subtitle and the thumbnail
        // from title, both under pathPrefix.
        dynamic.setMediaType(TextUtils.isEmpty(currentItem.getTitle()) ? 0 : 1);
        if (!TextUtils.isEmpty(currentItem.getTitle())) {
            dynamic.setImageUrl(currentItem.getPathPrefix() + currentItem.getSubtitle());
            dynamic.setThumbnailUrl(currentItem.getPathPrefix() + currentItem.getTitle());
        }
        Intent intent = new Intent(context, MessageDetailedImage.class);
        Bundle args = new Bundle();
        args.putSerializable("userDynamic", dynamic);
        // putExtras merges the bundle into the intent, so the comment flag and userDynamic both
        // arrive.
        intent.putExtra("comment", showComment);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    @Override
    public final void setLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }
}
