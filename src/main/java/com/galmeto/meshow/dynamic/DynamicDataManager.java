package com.galmeto.meshow.dynamic;

import android.content.Context;

import com.galmeto.meshow.room.EmoticonParser;

/**
 * Turns a dynamic's text into what a TextView shows: the emoticon codes ("[x_name]") become the
 * pictures of assets kktv/emo_static, as in the room's chat.
 */
public final class DynamicDataManager {
	private EmoticonParser emoticons;

	public DynamicDataManager(Context context) {
		emoticons = new EmoticonParser(context, "kktv/emo_static");
	}

	public final CharSequence parseText(int textSize, String text) {
		return emoticons.buildEditText(textSize, text);
	}

	public final void release() {
		emoticons.release();
	}
}
