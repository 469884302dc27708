/*
 * Plays a video URL onto a SurfaceView through a PlayerEngine, moving mState among READY, PLAY,
 * STOP and VIDEO_DISABLE. Surface callbacks and the lifecycle calls (startPlayIfStoped,
 * disableVideo, stop, onDestroy) drive those states. setVideoSource lazily creates the engine and
 * its ClassMgr handle, then connectVideo either creates and starts playback (READY) or re-attaches
 * the display (VIDEO_DISABLE). When AppUtils.isArtRuntime() is true the work runs inline under
 * mLock; otherwise it is queued on mTaskThread as SetVideoSourceTask or DestroyTask, which repeat
 * the same steps. wait_init polls the initState that connectVideo sets.
 */
package com.galmeto.meshow.room.videoplayer;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galmeto.meshow.room.PlaySurface;
import com.galmeto.meshow.util.AppUtils;
import com.galmeto.meshow.util.BackgroundTask;
import com.galmeto.meshow.util.TaskThread;

public class VideoPlayer {
	private final String TAG = "VideoPlayer";
	PlayerEngine engine;
	/**
	 * Handle passed to every engine call; stays 0 when ClassMgr.ObjectCreate returns 0.
	 */
	int engineHandle = 0;
	/**
	 * connectVideo sets initState to INITED or INIT_FAILED; wait_init polls it.
	 */
	private int initState = UNINITED;
	private static int UNINITED = -1;
	private static int INIT_FAILED = 1;
	private static int INITED = 0;
	/**
	 * Created together with engine in setVideoSource, used by stop to destroy the handle, and set
	 * to null by every stop call.
	 */
	ClassMgr classMgr; 

	private final int STATE_READY = 1;
	private final int STATE_PLAY = 3;
	private final int STATE_STOP = 4;
	private final int STATE_VIDEO_DISABLE = 5;
	/**
	 * mState only takes 1, 3, 4 or 5.
	 */
	int mState = STATE_READY;

	/**
	 * Guards engine creation and the state changes in disableVideo, stop, setVideoSource and
	 * SetVideoSourceTask; startPlayIfStoped and the surface callback change mState without taking
	 * it.
	 */
	Object mLock = new Object();

	String mVideoUrl;
	SurfaceHolder mSurfaceHolder;
	SurfaceView mSurfaceView;
	/**
	 * Set true in surfaceChanged and false in surfaceDestroyed; setVideoSource does nothing but
	 * record the URL while it is false.
	 */
	boolean surfaceReady;
	/**
	 * Cleared when the surface is destroyed, so playback only resumes after startPlayIfStoped sets
	 * it again and a later surfaceChanged arrives.
	 */
	boolean activityReady;
	
	SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
		
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			mSurfaceHolder = null;
			activityReady = false;
			surfaceReady = false;
		}
		
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
		}
		
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			
			String strLog = "";
			
			strLog += "surfaceChanged->";
			strLog += width + "," + height;
			strLog += " mState=" + mState;
			strLog += " isWeiBoWillCallback=" + isWeiBoWillCallback;
			if(null == strLog){}
			
			// A pending flag swallows exactly one surfaceChanged: the flag is reset and the
			// surface is not marked ready; the next change proceeds normally.
			if (isWeiBoWillCallback) {
				isWeiBoWillCallback = false;
			} else {
				
				surfaceReady = true;
				mSurfaceHolder = holder;
				mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
				
				if (activityReady) { 
					// STOP goes back to READY so connectVideo creates a fresh engine;
					// VIDEO_DISABLE is kept so connectVideo only resets the display.
					if (mState == STATE_STOP) {
						mState = STATE_READY;
					}
					setVideoSource(mVideoUrl);
				} else {
					strLog = "surfaceChanged activityReady = " + activityReady;
					if(null == strLog){}
				}
			}
		}

	};
	
	boolean isWeiBoWillCallback = false;
	public void setWillWeiboCallback(boolean isWeiBo){
		String strLog = "";
		
		strLog += "setWillWeiboCallback:" + isWeiBo;
		if(null == strLog){}
		
		isWeiBoWillCallback = isWeiBo;
	}

	public boolean isWeiBoWillCallback() {
		return isWeiBoWillCallback;
	}

	private TaskThread mTaskThread;

	public VideoPlayer(SurfaceView surfaceView) {
		mSurfaceView = surfaceView;
		mSurfaceView.getHolder().addCallback(callback);
		// The view must be a PlaySurface or this cast throws; reading its readiness here covers a
		// surface created before the callback was added.
		surfaceReady = ((PlaySurface) surfaceView).isSurfaceReady();
		mState = STATE_READY;
		activityReady = true;
		mTaskThread = new TaskThread(10);
	}

	public void disableVideo() {
		
		synchronized (mLock) {
			// Only a playing engine is disabled; the engine stays alive so a later connectVideo
			// can ResetDisplay instead of Create. Other states are left unchanged.
			if (mState == STATE_PLAY && engine != null) {
				engine.VideoDisable(engineHandle, true);
				mState = STATE_VIDEO_DISABLE;
			} else {
				String strLog = "";
				strLog += "disableVideo but mState=" + mState;
				if(null == strLog){}
				
				strLog = "";
				strLog += "disableVideo but vce=" + engine;
				if(null == strLog){}
			}
		}
	}

	public void startPlayIfStoped() {
		activityReady = true;
		
		String strLog = "";
		strLog += "startPlayIfStoped,mState = " + mState;
		strLog += " surfaceReady = " + surfaceReady;
		if(null == strLog){}
		
		// Without a ready surface only activityReady is set, and surfaceChanged resumes later.
		if ((mState == STATE_STOP || mState == STATE_VIDEO_DISABLE )
				&& surfaceReady) {

			if (mState == STATE_STOP) {
				mState = STATE_READY;
			}

			// With no URL ever set, a STOP player becomes READY here but nothing plays.
			if (mVideoUrl != null) {
				setVideoSource(mVideoUrl);
			}
		}
	}

	public boolean isVideoPaused() {
		return mState == STATE_STOP || mState == STATE_VIDEO_DISABLE;
	}

	public void onDestroy(boolean isFinish) {
		if (AppUtils.isArtRuntime()) {
			stop();
				// Detaching the callback and dropping the view makes any later connectVideo return
				// at its first check.
				if (isFinish) {
					if(mSurfaceView != null)
					mSurfaceView.getHolder().removeCallback(callback);
					else if(mSurfaceHolder != null)
						mSurfaceHolder.removeCallback(callback);
					callback = null;
					
					mSurfaceView = null;
					mSurfaceHolder = null;
				}
		} else {
			// Off ART the same steps run on the task thread through DestroyTask.
			mTaskThread.addTask(new DestroyTask(this, isFinish));
		}
	}

	public void stop() {
		
		synchronized (mLock) {
			// The engine is stopped, closed and released only from PLAY or VIDEO_DISABLE; in every
			// case the state ends as STOP and classMgr is cleared.
			if (engine != null && (mState == STATE_PLAY || mState == STATE_VIDEO_DISABLE)) {
				if(engine != null)
				{
					engine.Stop(engineHandle);
					engine.Close(engineHandle);
				}
				if(classMgr != null)
					classMgr.Objectdestroy(ClassMgr.VIDEOCHATENGINE, engineHandle); 
				engine = null;
			}
			mState = STATE_STOP;
			classMgr = null;
		}
	}

	/**
	 * Locks both this object and mLock. The URL is saved before any check, so surfaceChanged and
	 * startPlayIfStoped can replay it; a STOP state saves the URL and does nothing else.
	 */
	public synchronized void setVideoSource(String url) {
		if (AppUtils.isArtRuntime()) {
		
			synchronized (mLock) {
				
				String strLog = "";
				strLog += "==test setVideoSource->" + url;
				strLog += ",vce=" + engine;
				strLog += " surfaceReady = " + surfaceReady;
				if(null == strLog){}
				
				mVideoUrl = url;
				if (surfaceReady) {
					if (mState == STATE_READY || mState == STATE_VIDEO_DISABLE || mState == STATE_PLAY) {
						// The engine is created once and reused until stop sets it to null.
						if (engine == null) {
							engine = new PlayerEngine();
							classMgr = new ClassMgr();
							int[] outHandle = new int[1];
							int res = classMgr.ObjectCreate(ClassMgr.VIDEOCHATENGINE , outHandle);
							strLog = "";
							strLog += "ObjectCreate,res=" + res;
							if(null == strLog){}
							
							// Any nonzero result takes the handle from outHandle: res 1 with
							// outHandle[0] 42 gives engineHandle 42, while res 0 leaves 0.
							if(res == 0)
							{
								engineHandle = 0;
							}
							else
								engineHandle = outHandle[0];
						
						}
						connectVideo();
					}else {
						strLog = "";
						strLog += "setVideoSource but mState = " + mState;
						if(null == strLog){}
					}
				}
			}
		} else {
				mTaskThread.addTask(new SetVideoSourceTask(this, url));
		}
	}

	/**
	 * Needs a view, a URL and an engine; it falls back to the view's own holder when the callback
	 * has not supplied one yet.
	 */
	final void connectVideo() {
		
		if (mSurfaceView == null) {
			return;
		}
		
		if (mSurfaceHolder == null) {
			mSurfaceHolder = mSurfaceView.getHolder();
		}
		
		if (mSurfaceHolder != null && mVideoUrl != null && engine != null) {

			int res = -1;
			int nLeft = mSurfaceView.getLeft();
			int nTop = mSurfaceView.getTop();
			int nRight = mSurfaceView.getRight();
			int nBottom = mSurfaceView.getBottom();
			VCEParameters param = new VCEParameters();
			param.ClientRect = new MRECT();
			// The view bounds in parent coordinates become the client rectangle, e.g. left 0, top
			// 100, right 720, bottom 505.
			param.ClientRect.setRect(nLeft,nTop,nRight,nBottom);
			String strlog = ">>>>>>>>>>>>>>left=" + nLeft + ",top="
					+ nTop + ",right=" + nRight + ",bottom=" + nBottom;
			if(null == strlog){}
			
			param.Url = mVideoUrl;
			// READY creates on the current surface: a nonzero result sets INIT_FAILED and leaves
			// READY, zero starts playback and sets INITED. In PLAY neither branch runs, so a new
			// URL is not passed to the running engine.
			if (mState == STATE_READY) {
				
				param.hDevice = mSurfaceHolder.getSurface();
				res = engine.Create(engineHandle, param);
				
				if (res != 0) {
					strlog = "222222222222222222222222 vce.Create(hdlVCE, param)=" + res;
					if(null == strlog){}

					initState = INIT_FAILED;
				} else {
					engine.Start(engineHandle);
					mState = STATE_PLAY;
					initState = INITED;
				}
			} else if(mState == STATE_VIDEO_DISABLE) {
				
				param.hDevice = mSurfaceHolder.getSurface();
				engine.ResetDisplay(engineHandle, param);
				mState = STATE_PLAY;
			}
		} else {
			String strLog = "connectVideo but mSurfaceHolder = "
					+ mSurfaceHolder;
			if(null == strLog){}

			strLog = "connectVideo but mVideoUrl = " + mVideoUrl;
			if(null == strLog){}

			strLog = "connectVideo but vce = " + engine;
			if(null == strLog){}

		}
	}

	void CommandNotify(int dwType) {
		switch (dwType) {
		default:
			break;

		}
	}

	/**
	 * Polls every 50 ms while initState is UNINITED. Returns false at once if initState is INIT_FAILED or
	 * the thread is interrupted.
	 */
	boolean wait_init() {
		// Only connectVideo writes initState, and nothing shown resets it to UNINITED, so once set
		// the result is fixed; a change to INIT_FAILED during polling still ends the loop and
		// returns true.
		boolean isSuccess = false;
		
		if(initState != INIT_FAILED ) {
			while(initState == UNINITED) {
				
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return isSuccess;
				}
			}
			isSuccess = true;
			return isSuccess;
		} else {
			return isSuccess;
		}
	}

	/**
	 * Runs the same stop-and-detach steps as onDestroy's inline path, on the task thread.
	 */
	static class DestroyTask extends BackgroundTask {
		final VideoPlayer player;
		private boolean mbIsFinish = false;

		public DestroyTask(VideoPlayer player, boolean bIsFinish) {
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

	/**
	 * Repeats setVideoSource's inline body, but holds only player.mLock, not the player's own
	 * monitor.
	 */
	static class SetVideoSourceTask extends BackgroundTask {
		final VideoPlayer player;
		private String url;

		public SetVideoSourceTask(VideoPlayer player, String url) {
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
				if (player.surfaceReady)
					if (player.mState == player.STATE_READY || player.mState == player.STATE_VIDEO_DISABLE
							|| player.mState == player.STATE_PLAY) {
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
}
