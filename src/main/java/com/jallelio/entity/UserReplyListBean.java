/*
 * Holds a list of PostBean with a user's name and id, beyond BaseBean's fields; getPosts returns
 * the stored list itself, so changes to it show in the bean, and it is null before setPosts runs.
 */
package com.jallelio.entity;

import java.util.ArrayList;

public class UserReplyListBean extends BaseBean {
	private ArrayList<PostBean> posts;
	private String user_fullname;
	private String user_id;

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
