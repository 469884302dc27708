/*
 * Holds one user as ten text fields behind plain accessors; user_jingdu and user_weidu have only
 * setters, the others have get/set pairs, and every value is kept as the exact string given, null
 * until set.
 */
package com.jallelio.entity;

public class UserBean {
	private String user_location;
	/**
	 * distance is text, not a number, so sorting users by it needs parsing first; compared as
	 * strings, "10" sorts before "9".
	 */
	private String distance;
	/**
	 * This field can be set but has no getter, as with user_weidu below.
	 */
	private String user_jingdu;
	private String user_weidu;
	private String user_fullname;
	/**
	 * A flag kept as text, so a check must compare the string rather than test a boolean.
	 */
	private String user_i_follow_him;
	private String user_about_me;
	private String user_avatar;
	private String user_gender;
	private String user_id;

	public String getUser_location() {
		return user_location;
	}

	public void setUser_location(String user_location) {
		this.user_location = user_location;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setUser_jingdu(String user_jingdu) {
		this.user_jingdu = user_jingdu;
	}

	public void setUser_weidu(String user_weidu) {
		this.user_weidu = user_weidu;
	}

	public String getUser_fullname() {
		return user_fullname;
	}

	public void setUser_fullname(String user_fullname) {
		this.user_fullname = user_fullname;
	}

	public String getUser_i_follow_him() {
		return user_i_follow_him;
	}

	public void setUser_i_follow_him(String user_i_follow_him) {
		this.user_i_follow_him = user_i_follow_him;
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

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
