/*
 * Reads a group's avatar, its play time label and a nested mores element, read through GroupMores.
 * These sit beside CommonResponse's fields.
 */
package com.jallelio.service.api.entity.group;

import com.jallelio.service.api.entity.CommonResponse;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class GroupInfoResponse extends CommonResponse {
	@Element(required = false)
	private String avatar;
	@Element(required = false)
	private String playtime_label;
	/**
	 * Null when the reply has no mores element. It has no setter, so only the parser fills it.
	 */
	@Element(required = false)
	private GroupMores mores;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getPlaytime_label() {
		return playtime_label;
	}

	public void setPlaytime_label(String playtime_label) {
		this.playtime_label = playtime_label;
	}

	public GroupMores getMores() {
		return mores;
	}
}
