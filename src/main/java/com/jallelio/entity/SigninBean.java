/*
 * Holds user details as ten text fields on top of BaseBean's; all but user_birthdate and
 * user_urlname have get/set pairs, while those two have only setters. Values are stored exactly as
 * given and stay null until set.
 */
package com.jallelio.entity;

public class SigninBean extends BaseBean {
	/**
	 * qqwb and wb are separate fields with their own accessors, so setting one leaves the other
	 * untouched.
	 */
	private String qqwb;
	private String user_about_me;
	private String user_avatar;
	private String user_birthdate;
	private String user_fullname;
	/**
	 * user_gender is a string, not an enum, so any value given is kept and a reader must match the
	 * text.
	 */
	private String user_gender;
	private String user_id;
	private String user_location;
	private String user_urlname;
	private String wb;

	public String getQqwb() {
		return qqwb;
	}

	public void setQqwb(String qqwb) {
		this.qqwb = qqwb;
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

	public void setUser_birthdate(String user_birthdate) {
		this.user_birthdate = user_birthdate;
	}

	public String getUser_fullname() {
		return user_fullname;
	}

	public void setUser_fullname(String user_fullname) {
		this.user_fullname = user_fullname;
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

	public String getUser_location() {
		return user_location;
	}

	public void setUser_location(String user_location) {
		this.user_location = user_location;
	}

	public void setUser_urlname(String user_urlname) {
		this.user_urlname = user_urlname;
	}

	public String getWb() {
		return wb;
	}

	public void setWb(String wb) {
		this.wb = wb;
	}
}
