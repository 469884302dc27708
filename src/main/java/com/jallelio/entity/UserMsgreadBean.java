/*
 * Pairs one user's profile strings with a list of MsgBean messages and a result count, all with
 * plain accessors and no logic.
 */
package com.jallelio.entity;

import java.util.ArrayList;

public class UserMsgreadBean extends BaseBean {
	/**
	 * The user fields are text and null until set, including user_id, which is a String here but
	 * an int in UserInfoSelfBean.
	 */
	private String user_id;
	private String user_urlname;
	private String user_fullname;
	private String user_about_me;
	private String user_avatar;
	private String user_gender;
	private String user_location;
	
	/**
	 * The count is kept as text and is not tied to msgs, so it may differ from msgs.size(); for
	 * example, "30" can sit beside a list of 10.
	 */
	private String num_results;
	
	/**
	 * Null until setMsgs runs. The getter returns this same list, so edits made through it change
	 * the bean.
	 */
	private ArrayList<MsgBean> msgs;

	public String getNum_results() {
		return num_results;
	}

	public void setNum_results(String num_results) {
		this.num_results = num_results;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_urlname() {
		return user_urlname;
	}

	public void setUser_urlname(String user_urlname) {
		this.user_urlname = user_urlname;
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

	public ArrayList<MsgBean> getMsgs() {
		return msgs;
	}

	public void setMsgs(ArrayList<MsgBean> msgs) {
		this.msgs = msgs;
	}
	
	
}
