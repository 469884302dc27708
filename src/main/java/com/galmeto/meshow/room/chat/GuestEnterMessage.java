/*
 * Chat line shown to guests: the localized guest message, all in GREEN_COLOR, with a register link
 * and a login link set over fixed character ranges. The ranges are chosen by whether the device
 * language is English. bindView only sets the text, and neither a timestamp nor highlighting is
 * kept.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.chat.txt2html.EmoticonSource;

public final class GuestEnterMessage implements ChatItem {
	private SpannableStringBuilder text = new SpannableStringBuilder();

	public GuestEnterMessage(final Context context, final EmoticonSource emoticonSource) {
		text.append(context.getString(R.string.kk_room_guest_in_msg));
		text.setSpan(new ForegroundColorSpan(PlainTextMessage.GREEN_COLOR),
				0, text.length(), 33);
		// fixed positions of the register and login links in the localized message
		if (context.getResources().getConfiguration().locale.getLanguage().equals("en"))
			text.setSpan(new EnRegisterLinkSpan(this, emoticonSource), 30, 38, 33);
		else
			text.setSpan(new ZhRegisterLinkSpan(this, emoticonSource), 13, 15, 33);
		// The ranges are hardcoded, end exclusive: English register 30..38 and login 42..48.
		// Editing a localized string means moving them, and setSpan throws when the text is
		// shorter than the range.
		if (context.getResources().getConfiguration().locale.getLanguage().equals("en"))
			text.setSpan(new EnLoginLinkSpan(this, emoticonSource), 42, 48, 33);
		else
			text.setSpan(new ZhLoginLinkSpan(this, emoticonSource), 18, 20, 33);
	}

	@Override
	public final void bindView(final View view) {
		// The view must be a TextView for this cast.
		if (view != null) {
			((TextView) view).setText(text);
		}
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
	public final void setHighlighted(final boolean highlighted) {

	}

	@Override
	public final boolean isHighlighted() {
		return false;
	}
}
