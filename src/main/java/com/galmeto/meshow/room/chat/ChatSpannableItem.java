/*
 * Builds one chat line as styled text: a clickable sender name, a localized "send to" phrase, a
 * clickable receiver name, then the message and a trailing image placeholder. The constructor
 * starts an image load with itself as callback, and onSuccess then lays an image span over that
 * placeholder. If a view is bound through bindView, onSuccess also sets the text on that view
 * again.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;

public class ChatSpannableItem implements ImageLoadCallback, ChatItem {

	private static final String TAG = ChatSpannableItem.class.getSimpleName();

	private SpannableStringBuilder text = new SpannableStringBuilder();
	private boolean selected;
	private ChatItemView itemView;
	/**
	 * Read directly by the click spans; while null, a tap triggers only the span's own handling.
	 */
	OnSpanClickListener listener;
	
	/**
	 * final place holder used to replace with real image span when load image
	 * complete
	 */
	private String imageTag;

	public ChatSpannableItem(Context context, ChatTarget sender,
			ChatTarget receiver, int fromType, String content,
			String imageTag, String giftUrl) {

		this.imageTag = imageTag;
		String senderName = sender.nickname;
		int senderId = sender.userId;

		text.append(senderName);
		text.setSpan(new SenderClickSpan(this, senderName, senderId), 0,
				senderName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		text.append(context.getString(R.string.kk_send_to));

		String language = context.getResources().getConfiguration().locale
				.getLanguage();

		if (language.equals("en")) {
			String receiverName = receiver.nickname;
			int receiverId = receiver.userId;

			text.append(receiverName);
			// The span starts a fixed 9 characters past the sender name, so it covers the receiver
			// name only while the kk_send_to text is 9 characters long.
			text.setSpan(new ReceiverClickSpan(this, receiverName, receiverId),
					9 + senderName.length(), 9 + senderName.length()
							+ receiverName.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// The placeholder must come last, because onSuccess finds it by counting back
			// imageTag.length() characters from the end of the text.
			final String message = fromType + content + imageTag;
			text.append(message);
			ChatUtils.loadImage(giftUrl, this);
		} else {
			String receiverName = receiver.nickname;
			if (receiverName == null) {
				receiverName = String.valueOf(receiver.userId);
			}
			int receiverId = receiver.userId;

			text.append(receiverName);
			// Same offset rule as the other branch, with 2 characters for the send_to text.
			text.setSpan(new UrlClickSpan(this, receiverName, receiverId),
					2 + senderName.length(), 2 + senderName.length()
							+ receiverName.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			final String message = fromType + content + imageTag;
			text.append(message);
			ChatUtils.loadImage(giftUrl, this);
		}
	}

	public final void setListener(OnSpanClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void bindView(View view) {
		// Any other view, or null, unbinds, so a later image load stops updating the earlier view.
		if (view != null && view instanceof ChatItemView) {
			itemView = (ChatItemView) view;
			itemView.setText(text);
		} else {
			itemView = null;
		}
	}

	@Override
	public final void onSuccess(Bitmap bitmap) {
		final int textLength = text.length();
		if (bitmap == null || imageTag == null || textLength == 0)
			return;

		final BitmapDrawable bd = new BitmapDrawable(bitmap);
		// Scales the bitmap by density times 1.3 / 1.5; for example, a 60 px wide bitmap at
		// density 1.5 becomes 60 / 1.5 * 1.5 * 1.3 = 78 px.
		int bitmapWidth = (int) (((float) (bitmap.getWidth())) / 1.5f * AppPaths.density * 1.3f);
		int bitmapHeight = (int) (((float) (bitmap.getHeight())) / 1.5f * AppPaths.density * 1.3f);
		bd.setBounds(0, 0, bitmapWidth, bitmapHeight);
		text.setSpan(new ImageSpan(bd), textLength - imageTag.length(),
				textLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		if (itemView != null) {
			itemView.setText(text);
		}
	}

	@Override
	public final void onError(int errorCode) {
	}

	@Override
	public final void clear() {
		text.clear();
	}

	@Override
	public final long getTimestamp() {
		return 0L;
	}

	@Override
	public final void setHighlighted(boolean selected) {
		this.selected = selected;
	}

	@Override
	public final boolean isHighlighted() {
		return selected;
	}
	
}
