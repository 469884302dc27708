/*
 * Maps a pic element to its url text. Other children are skipped, and a missing url stays null.
 */
package com.jallelio.service.api.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "pic", strict = false)
public class Pic {
	@Element(required = false)
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
