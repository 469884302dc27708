/*
 * Maps a row element to title, detail and url text, each null when absent. Other classes also read
 * row elements, and the type of the field holding it picks this one.
 */
package com.jallelio.service.api.entity.group;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "row", strict = false)
public class GroupMoresRowItemRow {
	@Element(required = false)
	private String title;
	@Element(required = false)
	private String detail;
	@Element(required = false)
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail() {
		return detail;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
