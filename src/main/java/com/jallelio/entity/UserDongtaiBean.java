/*
 * Holds a list of PostBean together with num_pages, num_results and a user's name and id, on top
 * of BaseBean's fields; every value is stored and returned as given.
 */
package com.jallelio.entity;

import java.util.ArrayList;

public class UserDongtaiBean extends BaseBean {
	private String num_pages;
	private String num_results;
	/**
	 * The getter hands back this same list object, so changes made through it show in the bean; it
	 * is null until setPosts runs.
	 */
	private ArrayList<PostBean> posts;
	private String user_fullname;
	private String user_id;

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

	public ArrayList<PostBean> getPosts() {
		return posts;
	}

	public void setPosts(ArrayList<PostBean> posts) {
		this.posts = posts;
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
