/*
 * Maps a news element to title, img and url text, each null when absent. img has no setter, so
 * only the parser fills it. Unknown children are skipped.
 */
package com.jallelio.service.api.entity.news;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "news", strict = false)
public class News {
	@Element(required = false)
	private String title;
	@Element(required = false)
	private String img;
	@Element(required = false)
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
