/*
 * Maps a user profile response. It uses the same <result> root as CommonResponse and inherits its
 * status fields, so one parse fills the status, the profile, the paging counts and a nested Post
 * with the user's posts. Every field is optional and held as text, except posts.
 */
package com.jallelio.service.api.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class UserInfo extends CommonResponse {

	@Element(required = false)
	private String user_id;
	@Element(required = false)
	private String user_fullname;
	@Element(required = false)
	private String user_about_me;
	@Element(required = false)
	private String user_avatar;
	@Element(required = false)
	private String user_gender;
	@Element(required = false)
	private String user_location;
	/**
	 * num_friends, num_fans and user_score are counts kept as strings; callers parse them before
	 * comparing or adding.
	 */
	@Element(required = false)
	private String num_friends;
	@Element(required = false)
	private String num_fans;
	@Element(required = false)
	private String user_score;
	/**
	 * A flag held as raw text, not a boolean.
	 */
	@Element(required = false)
	private String i_follow_him;
	@Element(required = false)
	private String num_results;
	/**
	 * The element must be spelled thisPagenum exactly, with a lower-case n; Simple matches names
	 * by exact case, so <thisPageNum> would not fill it.
	 */
	@Element(required = false)
	private String thisPagenum;
	@Element(required = false)
	private String num_pages;
	/**
	 * Nested Post element; it is null when the response carries no <posts> block.
	 */
	@Element(required = false)
	private Post posts;
	
	
	
	
	public String getNum_results() {
		return num_results;
	}
	public void setNum_results(String num_results) {
		this.num_results = num_results;
	}
	public String getThisPagenum() {
		return thisPagenum;
	}
	public void setThisPagenum(String thisPagenum) {
		this.thisPagenum = thisPagenum;
	}
	public String getNum_pages() {
		return num_pages;
	}
	public void setNum_pages(String num_pages) {
		this.num_pages = num_pages;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_fullname() {
		return user_fullname;
	}
	public void setUser_fullname(String user_fullname) {
		this.user_fullname = user_fullname;
	}
	public String getUser_about_me() {
		return user_about_me;
	}
	public void setUser_about_me(String user_about_me) {
		this.user_about_me = user_about_me;
	}
	public String getUser_avatar() {
		return user_avatar;
	}
	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}
	public String getUser_gender() {
		return user_gender;
	}
	public void setUser_gender(String user_gender) {
		this.user_gender = user_gender;
	}
	public String getUser_location() {
		return user_location;
	}
	public void setUser_location(String user_location) {
		this.user_location = user_location;
	}
	public String getNum_friends() {
		return num_friends;
	}
	public void setNum_friends(String num_friends) {
		this.num_friends = num_friends;
	}
	public String getNum_fans() {
		return num_fans;
	}
	public void setNum_fans(String num_fans) {
		this.num_fans = num_fans;
	}
	public String getUser_score() {
		return user_score;
	}
	public void setUser_score(String user_score) {
		this.user_score = user_score;
	}
	public String getI_follow_him() {
		return i_follow_him;
	}
	public void setI_follow_him(String i_follow_him) {
		this.i_follow_him = i_follow_him;
	}
	public Post getPosts() {
		return posts;
	}
	public void setPosts(Post posts) {
		this.posts = posts;
	}
	
	
	
}
