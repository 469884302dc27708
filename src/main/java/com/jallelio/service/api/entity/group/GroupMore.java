/*
 * Maps one row element to four text fields: title, title_str, number and url. Children not named
 * here are skipped, and missing ones stay null. Row and GroupMoresRowItemRow also read row
 * elements, so the declared type of the holding field picks the class.
 */
package com.jallelio.service.api.entity.group;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "row", strict = false)
public class GroupMore {
	@Element(required = false)
	private String title;
	@Element(required = false)
	private String title_str;
	@Element(required = false)
	private String number;
	@Element(required = false)
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle_str() {
		return title_str;
	}

	public void setTitle_str(String title_str) {
		this.title_str = title_str;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
