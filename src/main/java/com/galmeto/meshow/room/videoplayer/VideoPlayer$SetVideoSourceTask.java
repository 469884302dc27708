package com.galmeto.meshow.room.videoplayer;

import com.galmeto.meshow.util.BackgroundTask;

/**
 * Background form of setVideoSource, run on the player's TaskThread. It holds mLock so it can't
 * interleave with stop or disableVideo.
 */
class VideoPlayer$SetVideoSourceTask extends BackgroundTask {
	final VideoPlayer player;
	private String url;

	public VideoPlayer$SetVideoSourceTask(VideoPlayer player, String url) {
		super();
		this.player = player;
		this.url = url;
	}

	@Override
	public void doInBackGround() {
		synchronized (player.mLock) {
			String strLog = "";
			strLog += "==test setVideoSource->" + url;
			strLog += ",vce=" + String.valueOf(player.engine);
			strLog += " surfaceReady = " + player.surfaceReady;
			if (strLog == null) {
			}
			player.mVideoUrl = url;
			// 1, 5 and 3 are STATE_READY, STATE_VIDEO_DISABLE and STATE_PLAY in VideoPlayer.
			if (player.surfaceReady)
				if (player.mState == 1 || player.mState == 5
						|| player.mState == 3) {
					if (player.engine == null) {
						player.engine = new PlayerEngine();
						player.classMgr = new ClassMgr();
						int[] outHandle = new int[1];
						int res = player.classMgr.ObjectCreate(
								ClassMgr.VIDEOCHATENGINE,
								outHandle);
						strLog = (new StringBuilder())
								.append("ObjectCreate,res=").append(res)
								.toString();
						if (strLog == null) {
						}
						if (res == 0)
							player.engineHandle = 0;
						else
							player.engineHandle = outHandle[0];
					}
					player.connectVideo();
				} else {
					strLog = (new StringBuilder())
							.append("setVideoSource but mState = ").append(
									player.mState).toString();
					if (strLog == null) {
					}
				}
		}
	}
}
