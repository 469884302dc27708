package com.galmeto.meshow.room.chat.txt2html;

/**
 * Opens the links of the room's chat lines and notices (login, register, payment pages).
 */
public interface EmoticonSource {
	void openUrl(String url);
}
