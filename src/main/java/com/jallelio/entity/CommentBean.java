/*
 * Holds one comment as eight text fields, each set and read through its own accessor; no method
 * checks or converts a value, so every field is null until its setter runs and then keeps exactly
 * the string it was given.
 */
package com.jallelio.entity;

public class CommentBean {
	private String url;
	/**
	 * This field has a setter but no getter, so the value can be stored on the bean but not read
	 * back through this class.
	 */
	private String comment_date_c;
	private String comment_id;
	private String comment_user_id;
	/**
	 * Kept as text with no date parsing, so any formatting or ordering by this value is left to
	 * whoever reads it.
	 */
	private String comment_date;
	private String comment_text;
	private String comment_user_avatar;
	private String comment_user_fullname;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment_date_c(String comment_date_c) {
		this.comment_date_c = comment_date_c;
	}

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getComment_user_id() {
		return comment_user_id;
	}

	public void setComment_user_id(String comment_user_id) {
		this.comment_user_id = comment_user_id;
	}

	public String getComment_date() {
		return comment_date;
	}

	public void setComment_date(String comment_date) {
		this.comment_date = comment_date;
	}

	public String getComment_text() {
		return comment_text;
	}

	public void setComment_text(String comment_text) {
		this.comment_text = comment_text;
	}

	public String getComment_user_avatar() {
		return comment_user_avatar;
	}

	public void setComment_user_avatar(String comment_user_avatar) {
		this.comment_user_avatar = comment_user_avatar;
	}

	public String getComment_user_fullname() {
		return comment_user_fullname;
	}

	public void setComment_user_fullname(String comment_user_fullname) {
		this.comment_user_fullname = comment_user_fullname;
	}
}
