/*
 * Holds a list of YuyueBean with paging text (num_pages, num_results, thisPageNum) and a user's
 * name and id, on top of BaseBean's fields; each field has a get/set pair.
 */
package com.jallelio.entity;

import java.util.ArrayList;

public class YuyueListBean extends BaseBean {
	private ArrayList<YuyueBean> yuyues;
	/**
	 * The page figures are strings, so comparing thisPageNum with num_pages needs parsing first;
	 * compared as text, "10" sorts before "9".
	 */
	private String num_pages;
	private String num_results;
	private String thisPageNum;
	private String user_fullname;
	private String user_id;

	public ArrayList<YuyueBean> getYuyues() {
		return yuyues;
	}

	public void setYuyues(ArrayList<YuyueBean> yuyues) {
		this.yuyues = yuyues;
	}

	public String getNum_pages() {
		return num_pages;
	}

	public void setNum_pages(String num_pages) {
		this.num_pages = num_pages;
	}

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

	public String getUser_fullname() {
		return user_fullname;
	}

	public void setUser_fullname(String user_fullname) {
		this.user_fullname = user_fullname;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
