package com.galmeto.meshow.room.chat.txt2html;

/**
 * What a chat line's links and emoticons are handed to; the links call openUrl.
 */
public interface EmoticonSource {
	void openUrl(String url);
}
