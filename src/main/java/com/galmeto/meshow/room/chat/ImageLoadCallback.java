/*
 * Reports an image load as a bitmap or an error code; the callers here pass -1.
 */
package com.galmeto.meshow.room.chat;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
	void onSuccess(Bitmap bitmap);

	void onError(int errorCode);
}
