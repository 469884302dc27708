/*
 * Builds the chat line for a user entering the room. It holds the payment message in green with a
 * payment link over characters 9..11, end exclusive, then the user-in message, also in green.
 * bindView only sets the text on a TextView, and neither a timestamp nor highlighting is kept.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.chat.txt2html.EmoticonSource;

public final class PaymentEnterMessage implements ChatItem {
	private SpannableStringBuilder text = new SpannableStringBuilder();

	public PaymentEnterMessage(final Context context, final EmoticonSource emoticonSource) {
		text.append(context.getString(R.string.kk_room_user_in_msg_payment));
		text.setSpan(new ForegroundColorSpan(PlainTextMessage.GREEN_COLOR),
				0, text.length(), 33);
		// The range is fixed, so the localized string must keep the link there, and setSpan throws
		// if the string is shorter than 11 characters.
		text.setSpan(new PaymentLinkSpan(this, emoticonSource), 9, 11, 33);

		// Built on its own so its green span starts at its own 0 and is carried over when
		// appended.
		SpannableStringBuilder userInText = new SpannableStringBuilder();
		if (context.getResources().getConfiguration().locale.getLanguage().equals("en")) {
			userInText.append(context.getString(R.string.kk_room_user_in_msg));
			userInText.setSpan(new ForegroundColorSpan(PlainTextMessage.GREEN_COLOR),
					0, userInText.length(), 33);
		} else {
			userInText.append(context.getString(R.string.kk_room_user_in_msg));
			userInText.setSpan(new ForegroundColorSpan(PlainTextMessage.GREEN_COLOR),
					0, userInText.length(), 33);
		}
		text.append(userInText);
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
