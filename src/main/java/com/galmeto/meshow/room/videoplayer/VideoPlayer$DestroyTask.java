package com.galmeto.meshow.room.videoplayer;

import com.galmeto.meshow.util.BackgroundTask;

/**
 * Background form of VideoPlayer.onDestroy with the same steps: stop, then, when finishing, detach
 * the callback and drop view references.
 */
class VideoPlayer$DestroyTask extends BackgroundTask {
	final VideoPlayer player;
	private boolean mbIsFinish = false;

	public VideoPlayer$DestroyTask(VideoPlayer player, boolean bIsFinish) {
		super();
		this.player = player;
		mbIsFinish = bIsFinish;
	}

	@Override
	public void doInBackGround() {
		player.stop();
		if (mbIsFinish) {
			if (player.mSurfaceView != null)
				player.mSurfaceView.getHolder().removeCallback(player.callback);
			else if (player.mSurfaceHolder != null)
				player.mSurfaceHolder.removeCallback(player.callback);
			player.callback = null;
			player.mSurfaceView = null;
			player.mSurfaceHolder = null;
		}
	}
}
