/*
 * Drives a VideoPlayer on the layout's surface view through the chat panel callbacks and keeps a
 * paused flag. startVideo records the URL and plays it only while not paused. onHide clears paused
 * and either replays that URL or restarts a stopped player. onSetVisible sets paused and disables
 * or destroys video, and onClear destroys the player and hides the surface.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.ChatPanelCallback;
import com.galmeto.meshow.room.videoplayer.VideoPlayer;

import org.json.JSONObject;

public class VideoChatPlayer implements ChatPanelCallback {

	private static final String TAG = VideoChatPlayer.class.getSimpleName();

    protected Context context;

    private VideoPlayer videoPlayer;

    protected SurfaceView surfaceView;

    /**
     * Set by onSetVisible and cleared by onHide. While it is set, startVideo only records the URL.
     */
    private boolean paused;

    /**
     * When true, onSetVisible only disables video and never destroys the player.
     */
    private boolean videoDisableWhenPaused;

    /**
     * The latest URL from startVideo. It is kept after use, so every onHide sets it again unless
     * the player reports its video as paused.
     */
    private String pendingVideoSource;
    
    public void setVideoDisableWhenPaused(boolean videoDisableWhenPaused) {
        this.videoDisableWhenPaused = videoDisableWhenPaused;
    }

    VideoChatPlayer(RoomVideoChatLayout layout, boolean paused, Context con) {
        new VideoVisibilityHandler(this);
        context = con;
        this.paused = paused;

        surfaceView = (SurfaceView) layout.findViewById(R.id.surfaceview);
        surfaceView.setVisibility(View.VISIBLE);
        surfaceView.getHolder().setKeepScreenOn(true);
        videoPlayer = new VideoPlayer(surfaceView);

    }

    @Override
    public void onHide() {
        paused = false;
        if (videoPlayer != null) {
            // A player whose video is paused is restarted through startPlayIfStoped instead of
            // getting the source again.
            if (pendingVideoSource != null && !videoPlayer.isVideoPaused()) {
                videoPlayer.setVideoSource(pendingVideoSource);
            } else {
                videoPlayer.startPlayIfStoped();
            }
        }
    }

    @Override
    public void onSetVisible(boolean isActivityChanged) {
        paused = true;
        if (videoPlayer != null) {
            if (videoDisableWhenPaused) {
                videoPlayer.disableVideo();
            } else if (!isActivityChanged) {
                videoPlayer.onDestroy(isActivityChanged);
            }
        }
    }

    @Override
    public void onClear() {
        if (videoPlayer != null) {
            videoPlayer.onDestroy(true);
        }
        if (surfaceView != null) {
            surfaceView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onCommand(int command, JSONObject object) {
        // No command is handled; each returns false.
        switch (command) {

        default:
            return false;
        }
    }

    public final void startVideo(String url) {
        if (videoPlayer != null) {
            // Recorded even while paused so onHide can start it later.
            pendingVideoSource = url;
            if (!paused) {
                videoPlayer.setVideoSource(url);
            }
        }
    }
       
}
