package com.jallelio.entity;

import java.util.ArrayList;

/**
 * Holds a page of check-ins for one user. The paging counts are Strings that need parsing.
 */
public class UserCheckinListBean  extends BaseBean
{
	private String user_id;
	private String user_urlname;
	private String user_fullname;
	private String num_results;
	private String thisPageNum;
	private String num_pages;
	/**
	 * Unlike the other fields, this one is package-private. Classes in com.jallelio.entity can
	 * read or replace it without the accessors. It is null until set, not an empty list.
	 */
	ArrayList<CheckinBean> checkins;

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

	public ArrayList<CheckinBean> getCheckins() {
		return checkins;
	}

	public void setCheckins(ArrayList<CheckinBean> checkins) {
		this.checkins = checkins;
	}
	
	
}
