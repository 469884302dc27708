/*
 * Holds one group entry as seven text fields behind plain accessors; nothing is validated or
 * converted, so each value stays null until set and comes back exactly as stored.
 */
package com.jallelio.entity;

public class GroupsBean {
	private String channel_name;
	private String group_name;
	private String home_avatar;
	private String title;
	private String about_me;
	private String avatar;
	/**
	 * Only a setter exists for this field, so it can be filled in but not read back through this
	 * class.
	 */
	private String is_have_quest;

	public String getChannel_name() {
		return channel_name;
	}

	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getHome_avatar() {
		return home_avatar;
	}

	public void setHome_avatar(String home_avatar) {
		this.home_avatar = home_avatar;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAbout_me() {
		return about_me;
	}

	public void setAbout_me(String about_me) {
		this.about_me = about_me;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setIs_have_quest(String is_have_quest) {
		this.is_have_quest = is_have_quest;
	}
}
