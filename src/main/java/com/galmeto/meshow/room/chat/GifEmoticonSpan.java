package com.galmeto.meshow.room.chat;

import android.content.Context;

/**
 * An emoticon span for the other emoticon folders: shows the first frame of the code's picture.
 */
public class GifEmoticonSpan extends StaticEmoticonSpan {
	public GifEmoticonSpan(Context context, String folder, String code) {
		super(context, folder, code);
	}
}
