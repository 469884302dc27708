/*
 * Extends RowBean with a member's signature text, two avatar values and a post count.
 */
package com.jallelio.entity;

public class MemberInfoBean extends RowBean {
	private String	about_me;	//签名
	private String	avatar_cover;	//头像
	/**
	 * avatar_cover and avatar_large are separate fields with no link between them, so setting one
	 * leaves the other unchanged. num_posts is text and must be parsed before it is used as a
	 * number.
	 */
	private String	avatar_large;
	private String	num_posts;	//油条数
	public String getAbout_me() {
		return about_me;
	}
	public void setAbout_me(String about_me) {
		this.about_me = about_me;
	}
	public String getAvatar_cover() {
		return avatar_cover;
	}
	public void setAvatar_cover(String avatar_cover) {
		this.avatar_cover = avatar_cover;
	}
	public String getAvatar_large() {
		return avatar_large;
	}
	public void setAvatar_large(String avatar_large) {
		this.avatar_large = avatar_large;
	}
	public String getNum_posts() {
		return num_posts;
	}
	public void setNum_posts(String num_posts) {
		this.num_posts = num_posts;
	}

}
