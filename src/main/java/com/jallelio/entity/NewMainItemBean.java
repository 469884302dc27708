/*
 * Holds one list item as eleven text fields, each with a get/set pair; every value, flags and
 * counts included, is stored as the given string, never converted or checked, and stays null until
 * set.
 */
package com.jallelio.entity;

public class NewMainItemBean {
	private String channel_name;
	private String group_name;
	private String home_about;
	/**
	 * A count held as text; code that needs a number has to parse it, and Integer.parseInt throws
	 * on null or on text that is not a whole number.
	 */
	private String num_like;
	private String playtime_str;
	private String home_avater;
	/**
	 * is_game and is_playing are strings, not booleans, so a check must compare text rather than
	 * test truth.
	 */
	private String is_game;
	private String is_playing;
	private String jump_url;
	private String title;
	private String type;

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

	public String getHome_about() {
		return home_about;
	}

	public void setHome_about(String home_about) {
		this.home_about = home_about;
	}

	public String getNum_like() {
		return num_like;
	}

	public void setNum_like(String num_like) {
		this.num_like = num_like;
	}

	public String getPlaytime_str() {
		return playtime_str;
	}

	public void setPlaytime_str(String playtime_str) {
		this.playtime_str = playtime_str;
	}

	public String getHome_avater() {
		return home_avater;
	}

	public void setHome_avater(String home_avater) {
		this.home_avater = home_avater;
	}

	public String getIs_game() {
		return is_game;
	}

	public void setIs_game(String is_game) {
		this.is_game = is_game;
	}

	public String getIs_playing() {
		return is_playing;
	}

	public void setIs_playing(String is_playing) {
		this.is_playing = is_playing;
	}

	public String getJump_url() {
		return jump_url;
	}

	public void setJump_url(String jump_url) {
		this.jump_url = jump_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
