/*
 * Carries one group's profile fields together with paging data for a result set, all as text with
 * a plain getter and setter each. No field is derived from another: num_pages is not computed from
 * num_results, and thisPageNum is not checked against num_pages, so callers must parse and compare
 * these themselves.
 */
package com.jallelio.entity;

public class ProgramGroupBean extends BaseBean
{
	/**
	 * Parse this before use; null here means the value was never set, not zero.
	 */
	private String num_results;
	
	private String thisPageNum;
	private String num_pages;
	
	private String sgIds;
	private String  avatar;
	private String title;
	private String type;
	private String about_me;
	
	/**
	 * Same name and type as the field in PostBean, but the two beans hold separate values and
	 * nothing here keeps them equal.
	 */
	private String lastcheckindate;
	
	private String playtime_label;
	private String playtime_unix;
	
	/**
	 * These counts are text, while UserInfoSelfBean holds num_checkin and num_posts as int, so
	 * values moved between the two need converting.
	 */
	private String num_checkin;
	private String num_posts;
	private String num_quests;
	
	public String getNum_results() {
		return num_results;
	}

	public void setNum_results(String num_results) {
		this.num_results = num_results;
	}

	public String getThisPageNum() {
		return thisPageNum;
	}

	public void setThisPageNum(String thisPageNum) {
		this.thisPageNum = thisPageNum;
	}

	public String getNum_pages() {
		return num_pages;
	}

	public void setNum_pages(String num_pages) {
		this.num_pages = num_pages;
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

	public String getSgIds() {
		return sgIds;
	}

	public void setSgIds(String sgIds) {
		this.sgIds = sgIds;
	}

	public String getNum_checkin() {
		return num_checkin;
	}

	public void setNum_checkin(String num_checkin) {
		this.num_checkin = num_checkin;
	}

	public String getNum_posts() {
		return num_posts;
	}

	public void setNum_posts(String num_posts) {
		this.num_posts = num_posts;
	}

	public String getNum_quests() {
		return num_quests;
	}

	public void setNum_quests(String num_quests) {
		this.num_quests = num_quests;
	}

	public String getLastcheckindate() {
		return lastcheckindate;
	}

	public void setLastcheckindate(String lastcheckindate) {
		this.lastcheckindate = lastcheckindate;
	}

	public String getPlaytime_label() {
		return playtime_label;
	}

	public void setPlaytime_label(String playtime_label) {
		this.playtime_label = playtime_label;
	}

	public String getPlaytime_unix() {
		return playtime_unix;
	}

	public void setPlaytime_unix(String playtime_unix) {
		this.playtime_unix = playtime_unix;
	}
	
	
}
