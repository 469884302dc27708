/*
 * Holds a user id, a score increase and a current score, mobile binding state and number, shop and
 * quest messages, and one extra text, all as Strings with plain getters and setters and no logic.
 */
package com.jallelio.entity;

public class ToYuyueBean extends BaseBean{
	private String user_id;
	/**
	 * The two scores are independent text values; the bean never adds user_scoreadd into
	 * user_score, so "5" and "20" stay exactly as set.
	 */
	private String user_scoreadd;// 增加了的积分数量 0
	
	private String is_bind_mobile;
	private String mobile_num;
	private String user_score;//用户 当前的积分
	
	private String shop_msg;// shopitem的介绍
	/**
	 * Quest completion is a text flag, and callers decide which values mean done.
	 */
	private String is_quest_done;
	private String quest_msg;// 这个是quest的名称或介绍
	
	/**
	 * Held as a single String; any splitting into parts is left to the caller.
	 */
	private String aboutStr; //注册的 username password
	
	public String getIs_quest_done() {
		return is_quest_done;
	}
	public void setIs_quest_done(String is_quest_done) {
		this.is_quest_done = is_quest_done;
	}
	public String getQuest_msg() {
		return quest_msg;
	}
	public void setQuest_msg(String quest_msg) {
		this.quest_msg = quest_msg;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	public String getUser_scoreadd() {
		return user_scoreadd;
	}
	public void setUser_scoreadd(String user_scoreadd) {
		this.user_scoreadd = user_scoreadd;
	}
	public String getUser_score() {
		return user_score;
	}
	public void setUser_score(String user_score) {
		this.user_score = user_score;
	}
	public String getShop_msg() {
		return shop_msg;
	}
	public void setShop_msg(String shop_msg) {
		this.shop_msg = shop_msg;
	}
	public String getIs_bind_mobile() {
		return is_bind_mobile;
	}
	public void setIs_bind_mobile(String is_bind_mobile) {
		this.is_bind_mobile = is_bind_mobile;
	}
	public String getMobile_num() {
		return mobile_num;
	}
	public void setMobile_num(String mobile_num) {
		this.mobile_num = mobile_num;
	}
	public String getAboutStr() {
		return aboutStr;
	}
	public void setAboutStr(String aboutStr) {
		this.aboutStr = aboutStr;
	}
	
}
