/*
 * Carries one post as plain string fields plus its list of comments, with a getter and setter for
 * each field and no logic of its own. Counts, flags and timestamps are all held as text, so
 * callers must parse numbers themselves, and null means the value was never set. No field is kept
 * in step with another: changing post_date, post_date_c or post_date_unix, or an attachment or
 * video flag, leaves the related fields as they were.
 */
package com.jallelio.entity;

import java.util.ArrayList;

public class PostBean extends BaseBean{
	/**
	 * Kept as text, so ids compare by equals and not numerically; "10" and "010" are different
	 * ids.
	 */
	private String post_id;
	private String post_group_title;
	private String post_text;
	private String post_date;
	private String post_date_c;
	private String post_date_unix;
	/**
	 * The comment count is its own String and is not tied to the comments list, so it need not
	 * equal comments.size().
	 */
	private String post_commentsnum;

	/**
	 * A text flag that the bean gives no meaning to; changing it does not clear
	 * post_attimg_url_large.
	 */
	private String post_is_attimg;
	private String post_attimg_url_large;

	/**
	 * Like the image flag, this is text for callers to read; the video cover and URL are stored
	 * whether or not it is set.
	 */
	private String post_is_video;
	private String post_video_cover;
	private String post_video_url;

	private String user_id;
	private String user_avatar;
	private String user_fullname;
	private String post_wala_type;
	
	/**
	 * Null until setComments runs. getComments returns this same list, so adding to the result
	 * changes the bean, and setComments keeps the caller's list rather than a copy.
	 */
	private ArrayList<CommentBean> comments;
	private String lastcheckindate;
	private String playtime_label;
	/**
	 * Text rather than a long, so any arithmetic needs a parse that handles null or non-numeric
	 * input.
	 */
	private String playtime_unix;
	private String post_source;//posts: from iphon ,or from android
	
	private String post_cmt;
	
	
	public String getPost_id() {
		return post_id;
	}
	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}
 
	
	public String getLastcheckindate() {
		return lastcheckindate;
	}
	public void setLastcheckindate(String lastcheckindate) {
		this.lastcheckindate = lastcheckindate;
	}
	public String getPlaytime_label() {
		return playtime_label;
	}
	public void setPlaytime_label(String playtime_label) {
		this.playtime_label = playtime_label;
	}
	public String getPlaytime_unix() {
		return playtime_unix;
	}
	public void setPlaytime_unix(String playtime_unix) {
		this.playtime_unix = playtime_unix;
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
	public String getPost_date() {
		return post_date;
	}
	public void setPost_date(String post_date) {
		this.post_date = post_date;
	}
	public String getPost_date_c() {
		return post_date_c;
	}
	public void setPost_date_c(String post_date_c) {
		this.post_date_c = post_date_c;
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
	public String getPost_attimg_url_large() {
		return post_attimg_url_large;
	}
	public void setPost_attimg_url_large(String post_attimg_url_large) {
		this.post_attimg_url_large = post_attimg_url_large;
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
	public String getPost_group_title() {
		return post_group_title;
	}
	public void setPost_group_title(String post_group_title) {
		this.post_group_title = post_group_title;
	}
	public String getPost_date_unix() {
		return post_date_unix;
	}
	public void setPost_date_unix(String post_date_unix) {
		this.post_date_unix = post_date_unix;
	}
	public ArrayList<CommentBean> getComments() {
		return comments;
	}
	public void setComments(ArrayList<CommentBean> comments) {
		this.comments = comments;
	}
	public String getPost_source() {
		return post_source;
	}
	public void setPost_source(String post_source) {
		this.post_source = post_source;
	}
	public String getPost_cmt() {
		return post_cmt;
	}
	public void setPost_cmt(String post_cmt) {
		this.post_cmt = post_cmt;
	}
	
	
	
}
