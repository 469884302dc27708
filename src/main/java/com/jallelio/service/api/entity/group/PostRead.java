/*
 * Maps a single post reply under a <result> root: the post's text, dates, author details,
 * attachment and video fields, and a nested <comments> element read as CommentList from the post
 * package, alongside whatever CommonResponse maps. Each element is optional, and strict=false
 * skips unknown ones. Apart from post_id, every scalar is kept as raw text, so callers parse
 * counts, timestamps and flags themselves.
 */
package com.jallelio.service.api.entity.group;

import com.jallelio.service.api.entity.CommonResponse;
import com.jallelio.service.api.entity.post.CommentList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="result",strict=false)
public class PostRead extends CommonResponse{

	/**
	 * post_id is an Integer, so it is null when absent, and non-numeric text fails the read.
	 */
	@Element(required=false)
	private Integer post_id;

	@Element(required=false)
	private String post_wala_type;

	@Element(required=false)
	private String post_text;

	/**
	 * post_date_unix and post_date are separate elements, both stored as sent; nothing here
	 * derives one from the other.
	 */
	@Element(required=false)
	private String post_date_unix;

	@Element(required=false)
	private String post_date;

	@Element(required=false)
	private String user_id;

	@Element(required=false)
	private String user_avatar;

	@Element(required=false)
	private String user_fullname;
	
	@Element(required=false)
	private String user_badge;
	
	/**
	 * post_commentsnum is a text count, e.g. "3". It is read separately from the comments element,
	 * so nothing here makes the two agree.
	 */
	@Element(required=false)
	private String post_commentsnum;
	
	/**
	 * post_is_attimg and post_is_video are text flags with no conversion, so a caller comparing
	 * them must match the server's exact strings.
	 */
	@Element(required=false)
	private String post_is_attimg;

	@Element(required=false)
	private String post_is_video;

	@Element(required=false)
	private String post_video_cover;

	@Element(required=false)
	private String post_video_url;
	
	/**
	 * Images come in separate small and large elements plus post_attimg_url_large. Each field is
	 * filled only from its own element, so any one may be null while the others are set.
	 */
	@Element(required=false)
	private String imgurl_small;

	@Element(required=false)
	private String imgurl_large;

	@Element(required=false)
	private String post_attimg_url_large;
	
	@Element(required=false)
	private String user_badge_is_show;
	
	/**
	 * comments is null when the reply has no <comments> element, rather than an empty CommentList.
	 */
	@Element(required=false)
	private CommentList comments;

	public Integer getPost_id() {
		return post_id;
	}

	public void setPost_id(Integer post_id) {
		this.post_id = post_id;
	}

	public String getPost_wala_type() {
		return post_wala_type;
	}

	public void setPost_wala_type(String post_wala_type) {
		this.post_wala_type = post_wala_type;
	}

	public String getPost_text() {
		return post_text;
	}

	public void setPost_text(String post_text) {
		this.post_text = post_text;
	}

	public String getPost_date_unix() {
		return post_date_unix;
	}

	public void setPost_date_unix(String post_date_unix) {
		this.post_date_unix = post_date_unix;
	}

	public String getPost_date() {
		return post_date;
	}

	public void setPost_date(String post_date) {
		this.post_date = post_date;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public String getUser_fullname() {
		return user_fullname;
	}

	public void setUser_fullname(String user_fullname) {
		this.user_fullname = user_fullname;
	}

	public String getPost_commentsnum() {
		return post_commentsnum;
	}

	public void setPost_commentsnum(String post_commentsnum) {
		this.post_commentsnum = post_commentsnum;
	}

	public String getPost_is_attimg() {
		return post_is_attimg;
	}

	public void setPost_is_attimg(String post_is_attimg) {
		this.post_is_attimg = post_is_attimg;
	}

	public String getPost_is_video() {
		return post_is_video;
	}

	public void setPost_is_video(String post_is_video) {
		this.post_is_video = post_is_video;
	}

	public String getPost_video_cover() {
		return post_video_cover;
	}

	public void setPost_video_cover(String post_video_cover) {
		this.post_video_cover = post_video_cover;
	}

	public String getPost_video_url() {
		return post_video_url;
	}

	public void setPost_video_url(String post_video_url) {
		this.post_video_url = post_video_url;
	}

	public String getImgurl_small() {
		return imgurl_small;
	}

	public void setImgurl_small(String imgurl_small) {
		this.imgurl_small = imgurl_small;
	}

	public String getImgurl_large() {
		return imgurl_large;
	}

	public void setImgurl_large(String imgurl_large) {
		this.imgurl_large = imgurl_large;
	}

	public String getPost_attimg_url_large() {
		return post_attimg_url_large;
	}

	public void setPost_attimg_url_large(String post_attimg_url_large) {
		this.post_attimg_url_large = post_attimg_url_large;
	}

	public String getUser_badge() {
		return user_badge;
	}

	public void setUser_badge(String user_badge) {
		this.user_badge = user_badge;
	}

	public String getUser_badge_is_show() {
		return user_badge_is_show;
	}

	public void setUser_badge_is_show(String user_badge_is_show) {
		this.user_badge_is_show = user_badge_is_show;
	}

	public CommentList getComments() {
		return comments;
	}

	public void setComments(CommentList comments) {
		this.comments = comments;
	}
	
}
