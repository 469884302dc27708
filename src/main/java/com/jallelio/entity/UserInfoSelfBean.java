/*
 * Holds a user's profile (identity, description, counters and contact fields), with a plain getter
 * and setter for each. Unlike most beans here, the id, the counters, the follow marker and the
 * guest marker are int. They therefore read 0 until set rather than null, so a real 0 cannot be
 * told apart from a missing value. The text fields stay null until they are set.
 */
package com.jallelio.entity;

public class UserInfoSelfBean extends BaseBean {
	/**
	 * An int id, so text such as "12" must be parsed into a number first, and the bean can only
	 * show an absent id as 0.
	 */
	private int    user_id;//":"65",
	private String user_urlname;
	private String user_fullname;
	
	
	private String user_about_me;//":"Background Info about yourself",
	private String user_avatar;//":"/usrfiles/avatars/def.png?ver=1",
	private String user_gender;//":"",
	private String user_birthdate;//":"",
	private String user_location;
	/**
	 * These counters are independent ints, not derived from any list, and int limits each one to
	 * 2147483647.
	 */
	private int    num_checkin;//":"10",
	private int    num_posts;//":"5",
	private int    user_score;//":"10",
	private int    num_friends;//":0,
	private int    num_fans;//":1,
	
	/**
	 * Stored as an int rather than a boolean, so callers test it as a number and not as true or
	 * false.
	 */
	private int    i_follow_him;//":false,
	private String    wb;//;出来的
	private String    qqwb
	;//qq出来的
	/**
	 * The guest state is an int like i_follow_him, and it also reads 0 before any setter runs.
	 */
	private int is_guest;
	/**
	 * Phone and email are separate fields, and setting one does not clear the other.
	 */
	private String user_phone_num;// 注册用户保存在这里;
	private String user_email;//注册用户保存在这里; 

	
	
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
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
	public String getUser_birthdate() {
		return user_birthdate;
	}
	public void setUser_birthdate(String user_birthdate) {
		this.user_birthdate = user_birthdate;
	}
	public String getUser_location() {
		return user_location;
	}
	public void setUser_location(String user_location) {
		this.user_location = user_location;
	}
	public int getNum_checkin() {
		return num_checkin;
	}
	public void setNum_checkin(int num_checkin) {
		this.num_checkin = num_checkin;
	}
	public int getNum_posts() {
		return num_posts;
	}
	public void setNum_posts(int num_posts) {
		this.num_posts = num_posts;
	}
	public int getUser_score() {
		return user_score;
	}
	public void setUser_score(int user_score) {
		this.user_score = user_score;
	}
	public int getNum_friends() {
		return num_friends;
	}
	public void setNum_friends(int num_friends) {
		this.num_friends = num_friends;
	}
	public int getNum_fans() {
		return num_fans;
	}
	public void setNum_fans(int num_fans) {
		this.num_fans = num_fans;
	}
	public int getI_follow_him() {
		return i_follow_him;
	}
	public void setI_follow_him(int i_follow_him) {
		this.i_follow_him = i_follow_him;
	}
	public String getWb() {
		return wb;
	}
	public void setWb(String wb) {
		this.wb = wb;
	}
	public String getQqwb() {
		return qqwb;
	}
	public void setQqwb(String qqwb) {
		this.qqwb = qqwb;
	}
	public int getIs_guest() {
		return is_guest;
	}
	public void setIs_guest(int is_guest) {
		this.is_guest = is_guest;
	}
	public String getUser_phone_num() {
		return user_phone_num;
	}
	public void setUser_phone_num(String user_phone_num) {
		this.user_phone_num = user_phone_num;
	}
	public String getUser_email() {
		return user_email;
	}
	public void setUser_email(String user_email) {
		this.user_email = user_email;
	}
	
	
	
	
	
	
}
