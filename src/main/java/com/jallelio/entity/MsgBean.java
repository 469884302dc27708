/*
 * Holds one message row as nine text fields behind plain accessors; counts and dates stay as
 * strings, so nothing is parsed or checked here and each field is null until set.
 */
package com.jallelio.entity;

public class MsgBean {
	/**
	 * The value is kept as the given text, not as a boolean, so any test of it has to compare the
	 * string.
	 */
	private String post_iSend;
	private String user_fullname;
	private String user_totalmsg_nums;
	private String user_avatar;
	private String user_id;
	/**
	 * This field can be set but has no getter, so it is stored but not read back through this
	 * class; the same holds for post_date_s.
	 */
	private String user_unread_nums;
	private String post_text;
	private String post_date;
	private String post_date_s;

	public String getPost_iSend() {
		return post_iSend;
	}

	public void setPost_iSend(String post_iSend) {
		this.post_iSend = post_iSend;
	}

	public String getUser_fullname() {
		return user_fullname;
	}

	public void setUser_fullname(String user_fullname) {
		this.user_fullname = user_fullname;
	}

	public String getUser_totalmsg_nums() {
		return user_totalmsg_nums;
	}

	public void setUser_totalmsg_nums(String user_totalmsg_nums) {
		this.user_totalmsg_nums = user_totalmsg_nums;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_unread_nums(String user_unread_nums) {
		this.user_unread_nums = user_unread_nums;
	}

	public String getPost_text() {
		return post_text;
	}

	public void setPost_text(String post_text) {
		this.post_text = post_text;
	}

	public String getPost_date() {
		return post_date;
	}

	public void setPost_date(String post_date) {
		this.post_date = post_date;
	}

	public void setPost_date_s(String post_date_s) {
		this.post_date_s = post_date_s;
	}
}
