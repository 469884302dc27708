/*
 * Receives GifDecoder's outcome: an error status code, or the decoded frames.
 */
package com.galmeto.meshow.room.chat.gif;

import java.util.List;

public interface GifDecodeListener {

	public abstract void onDecodeError(int code);
	
	public abstract void onDecodeFinished(List frames);
	
}
