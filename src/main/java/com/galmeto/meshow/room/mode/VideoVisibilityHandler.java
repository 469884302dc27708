/*
 * Shows or hides the player's surface view on the looper thread it was created on. A null surface
 * is skipped and unknown values are ignored.
 */
package com.galmeto.meshow.room.mode;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class VideoVisibilityHandler extends Handler {

	private VideoChatPlayer owner;
	
	VideoVisibilityHandler(VideoChatPlayer player) {
		owner = player;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // hide the surface view
			if (null != owner.surfaceView) {
                owner.surfaceView.setVisibility(View.INVISIBLE);
            }
            break;
        case 2: // show the surface view
            if (null != owner.surfaceView) {
                owner.surfaceView.setVisibility(View.VISIBLE);
            }
            break;
        default:
        	break;
		}
	}
	
}
