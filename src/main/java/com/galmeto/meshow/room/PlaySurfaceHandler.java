/*
 * On message code 1 it makes the PlaySurface visible if it is not already and draws one frame; all
 * other codes are ignored.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PlaySurfaceHandler extends Handler {
	private PlaySurface surface;

	PlaySurfaceHandler(PlaySurface surface) {
		this.surface = surface;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (surface.getVisibility() != View.VISIBLE) {
				surface.setVisibility(View.VISIBLE);
			}
			surface.drawFrame();
		}
	}

}
