package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Display;
import android.widget.VideoView;

/**
 * The video of a dynamic (media type 3), played in place in the detail's header.
 */
public class VideoPlayView extends VideoView {
	public VideoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The video keeps its own aspect inside the view, whatever the display. */
	public void setDisplay(Display display) {
	}

	public void setDataSource(String url) {
		setVideoURI(Uri.parse(url));
		start();
	}

	public void release() {
		stopPlayback();
	}
}
