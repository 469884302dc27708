package com.galmeto.meshow.room.chat.gif;

import android.graphics.Bitmap;

/**
 * One decoded frame of a GIF and how long it shows, in ms.
 */
public class GifFrame {
	public Bitmap image;
	public int delay;

	public GifFrame(Bitmap image, int delay) {
		this.image = image;
		this.delay = delay;
	}
}
