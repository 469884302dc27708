/*
 * Maps a video element to a cover image and a url, both as text. The cover has no setter, and
 * missing children stay null.
 */
package com.jallelio.service.api.entity.video;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "video", strict = false)
public class Video {
	@Element(required = false)
	private String cover_img;
	@Element(required = false)
	private String url;

	public String getCover_img() {
		return cover_img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
