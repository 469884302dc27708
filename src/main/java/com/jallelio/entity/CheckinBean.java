/*
 * Holds one check-in entry for a program: ids, title, type, avatar, the check-in time in two
 * forms, and a note. It does not extend BaseBean, so it has no code or error_text of its own.
 */
package com.jallelio.entity;

public class CheckinBean {
	private String	g_id;
	private String	g_groupname;
	private String	g_title;	//节目名称
	private String	g_type;		//节目类型
	private String	g_avatar;	//头像
	/**
	 * The time comes both as display text and as a Unix timestamp string. Sort or do arithmetic on
	 * the _unix one only after Long.parseLong, because comparing the strings compares text, so
	 * "999" sorts after "1000".
	 */
	private String	g_checkindate;	//时间
	private String	g_checkindate_unix;	//时间戳
	private String	g_about_me;	//签到信息
	public String getG_id() {
		return g_id;
	}
	public void setG_id(String g_id) {
		this.g_id = g_id;
	}
	public String getG_groupname() {
		return g_groupname;
	}
	public void setG_groupname(String g_groupname) {
		this.g_groupname = g_groupname;
	}
	public String getG_title() {
		return g_title;
	}
	public void setG_title(String g_title) {
		this.g_title = g_title;
	}
	public String getG_type() {
		return g_type;
	}
	public void setG_type(String g_type) {
		this.g_type = g_type;
	}
	public String getG_avatar() {
		return g_avatar;
	}
	public void setG_avatar(String g_avatar) {
		this.g_avatar = g_avatar;
	}
	public String getG_checkindate() {
		return g_checkindate;
	}
	public void setG_checkindate(String g_checkindate) {
		this.g_checkindate = g_checkindate;
	}
	public String getG_checkindate_unix() {
		return g_checkindate_unix;
	}
	public void setG_checkindate_unix(String g_checkindate_unix) {
		this.g_checkindate_unix = g_checkindate_unix;
	}
	public String getG_about_me() {
		return g_about_me;
	}
	public void setG_about_me(String g_about_me) {
		this.g_about_me = g_about_me;
	}

}
