/*
 * Maps a group timeline page from a <result> reply: paging counters, the group's profile and share
 * texts, and a nested <posts> element read as GroupPostList, alongside whatever CommonResponse
 * maps. strict=false skips unknown elements, and every element is optional. The field types
 * differ, so absent values show up differently: Integer fields become null, the primitive
 * last_post_id becomes 0, and the String counters stay null.
 */
package com.jallelio.service.api.entity.group;

import com.jallelio.service.api.entity.CommonResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="result",strict=false)
public class GroupTimeline extends CommonResponse{

	/**
	 * num_results, thisPageNum and num_pages are Integer, so element text that is not a whole
	 * number makes the whole read fail, not just this field.
	 */
	@Element(required=false)
	private Integer num_results;
	
	@Element(required=false)
	private String title;

	@Element(required=false)
	private Integer thisPageNum;
	
	@Element(required=false)
	private Integer num_pages;
	
	@Element(required=false)
	private String type;
	
	@Element(required=false)
	private String about_me;

	@Element(required=false)
	private String avatar;
	
	@Element(required=false)
	private String sgIds;
	
	/**
	 * Unlike the paging fields, num_checkin, num_posts and num_quests are kept as text, e.g. "15"
	 * stays the String "15", so callers must parse them and handle null.
	 */
	@Element(required=false)
	private String num_checkin;
	
	@Element(required=false)
	private String num_posts;
	
	@Element(required=false)
	private String num_quests;

	@Element(required=false)
	private String lastcheckindate;
	
	/**
	 * wbmsg1 to wbmsg3 and wbsharebg are stored as sent, with no formatting or checks applied.
	 */
	@Element(required=false)
	private String wbmsg1;

	@Element(required=false)
	private String wbmsg2;
	
	@Element(required=false)
	private String wbmsg3;
	
	@Element(required=false)
	private String wbsharebg;
	
	@Element(required=false)
	private String playtime_label;

	/**
	 * playtime_unix is text stored beside playtime_label, and neither is converted into a time
	 * value here.
	 */
	@Element(required=false)
	private String playtime_unix;
	
	@Element(required=false)
	private String channelname;
	
	/**
	 * posts holds the nested <posts> element and is null when the page carries none, so callers
	 * must check it before reading entries.
	 */
	@Element(required=false)
	private GroupPostList posts;
	
	/**
	 * As a primitive long, last_post_id reads as 0 when the element is missing, so a sent 0 cannot
	 * be told apart from an absent value.
	 */
	@Element(required=false)
	private long last_post_id;
	
	public Integer getNum_results() {
		return num_results;
	}

	public void setNum_results(Integer num_results) {
		this.num_results = num_results;
	}

	public Integer getThisPageNum() {
		return thisPageNum;
	}

	public void setThisPageNum(Integer thisPageNum) {
		this.thisPageNum = thisPageNum;
	}

	public Integer getNum_pages() {
		return num_pages;
	}

	public void setNum_pages(Integer num_pages) {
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

	public String getWbmsg1() {
		return wbmsg1;
	}

	public void setWbmsg1(String wbmsg1) {
		this.wbmsg1 = wbmsg1;
	}

	public String getWbmsg2() {
		return wbmsg2;
	}

	public void setWbmsg2(String wbmsg2) {
		this.wbmsg2 = wbmsg2;
	}

	public String getWbmsg3() {
		return wbmsg3;
	}

	public void setWbmsg3(String wbmsg3) {
		this.wbmsg3 = wbmsg3;
	}

	public String getWbsharebg() {
		return wbsharebg;
	}

	public void setWbsharebg(String wbsharebg) {
		this.wbsharebg = wbsharebg;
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

	public String getChannelname() {
		return channelname;
	}

	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}

	public GroupPostList getPosts() {
		return posts;
	}

	public void setPosts(GroupPostList posts) {
		this.posts = posts;
	}

	public long getLast_post_id() {
		return last_post_id;
	}

	public void setLast_post_id(long last_post_id) {
		this.last_post_id = last_post_id;
	}
}
