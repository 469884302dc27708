/*
 * Streams one audio URL through a MediaPlayer and reflects its state on optional views and a
 * PlayerCallback. Every start goes through playFrom, which resets the player, sets the source,
 * installs a PlaybackPreparedListener holding the start offset and prepares asynchronously. That
 * listener starts playback, and PlaybackCompletionListener resets the state at the end. A Timer
 * posts a message every 50 ms to ProgressHandler, which reads the position and updates the bar and
 * callback. The type field chooses restart-from-zero (1) or resume-from-saved-position (2), and
 * release must be called to end the timer thread.
 */
package com.galmeto.meshow.dynamic;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public final class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener {
	/**
	 * playFrom reads this again after each reset; it may be null until setDataSource supplies one.
	 */
	private String dataSource;
	// 引入定时器
	private Timer timer = new Timer();
	ProgressBar progressBar;
	// 声明mediaPlayer对象
	public MediaPlayer mediaPlayer;
	private boolean paused;
	/**
	 * Offset in milliseconds that resume passes to playFrom for type 2; stop records it and
	 * completion sets it back to 0.
	 */
	int savedPosition;
	RelativeLayout layout;

	PlayerCallback callback;
	int duration;
	/**
	 * True from playFrom's onPrepare call until the prepared listener fires; it is only set when a
	 * callback is present.
	 */
	boolean loading = false;
	/**
	 * cancelAutoPlay clears this so a pending prepare finishes without starting playback; each
	 * playFrom sets it back to true.
	 */
	boolean autoPlay = true;

	private TimerTask progressTask = new PlaybackProgressTask(this);
	Handler progressHandler = new ProgressHandler(this);
	int type;
	AnimationDrawable frameAnimation;
	private RotateAnimation rotateAnimation;
	ImageView imageView;

	public AudioPlayer(String url) {
		
		dataSource = url;
		// Errors while wiring the listeners are swallowed, so the timer is scheduled in every
		// case, with its first tick at once.
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));

		} catch (Exception e) {
		}

		// 每间隔50ms发送一个Handler消息
		timer.schedule(progressTask, 0, 50);
	}
	
	private AudioPlayer(String url, ProgressBar pb) {
		this(url);
		progressBar = pb;
	}

	public AudioPlayer(String url, ProgressBar pb, AnimationDrawable frameAnimation, ImageView iv,
			RelativeLayout layout, int type) {
		this(url, pb);
		this.frameAnimation = frameAnimation;
		imageView = iv;
		this.layout = layout;
		this.type = type;

		// Turns the image once around its centre every 500 ms, without end, as a loading indicator
		// until the prepared listener clears it.
		rotateAnimation = new RotateAnimation(
				0,
				360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(500);    //执行一种动画所需要的时间，以毫秒为单位
		rotateAnimation.setRepeatCount(Animation.INFINITE);//设置重复执行的次数 INFINITE表示无限次执行

		imageView.startAnimation(rotateAnimation);

		// savedPosition is still 0 here. playFrom later resets the player and installs its own
		// listener, so this call only leaves the player initialised.
		mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener(this, this.savedPosition));
		try {
			mediaPlayer.setDataSource(dataSource);
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

	public final void play() {
		this.playFrom(0);
	}

	public final void resume() {
		
		// Type 1 always restarts at the beginning. Other types continue from savedPosition, for
		// example at 42000 ms after a stop at that point.
		if(type == 1) {
			playFrom(0);
		} else {
			playFrom(savedPosition);
		}
		
		if(imageView != null) {
			layout.setVisibility(View.INVISIBLE);
			imageView.setVisibility(View.VISIBLE);
			imageView.startAnimation(rotateAnimation);
		}
		
	}

	/**
	 * Returns the paused flag after the toggle. When nothing is playing and paused is false, as
	 * after stop or during preparation, the player is left as it is, but onResume still fires.
	 */
	public final boolean togglePause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			paused = true;
			if (callback != null) {
				callback.onPause();
			}
		} else {
			if (paused) {
				mediaPlayer.start();
				paused = false;
			}
			if (callback != null) {
				callback.onResume();
			}
		}
		return paused;
	}

	public final void stop() {
		// This is read before the isPlaying check, so a paused type 2 player also keeps its
		// position.
		if(type == 2) {
			savedPosition = mediaPlayer.getCurrentPosition();
		}
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			if (callback != null) {
				callback.onStop();
			}
		}
	}

	public final boolean isPlaying() {
		return (mediaPlayer != null) ? mediaPlayer.isPlaying() : false;
	}

	/** 当MediaPlayer对象调用prepare()方法后会执行该函数 */
	@Override
	public final void onPrepared(MediaPlayer mp) {
		duration = mediaPlayer.getDuration();
		mp.start();
	}

	/** 更新缓冲进度 */
	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		if(this.progressBar != null) {
			this.progressBar.setSecondaryProgress(percent);
		}
	}

	private void playFrom(int pos) {
		try {
			autoPlay = true;
			// reset returns the player to the idle state, which is the only state where
			// setDataSource is accepted, whatever the player was doing before.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(dataSource);
			mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener(this, pos));
			mediaPlayer.prepareAsync();
			
			if (callback != null) {
				loading = true;
				callback.onPrepare();
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	public final PlayerCallback getCallback() {
		return callback;
	}

	public final void setCallback(PlayerCallback c) {
		callback = c;
	}

	public final void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public final boolean isLoading() {
		return loading;
	}

	public final boolean isPaused() {
		return paused;
	}

	public final void cancelAutoPlay() {
		autoPlay = false;
	}

	/**
	 * Ends the 50 ms progress timer, drops its pending updates and frees the media player, once
	 * its owner lets it go.
	 */
	public final void release() {
		timer.cancel();
		progressHandler.removeMessages(0);
		mediaPlayer.release();
	}
}
