/*
 * Holds one quest entry as eighteen text fields; most have a getter and a setter, while is_once,
 * num_finished, step_need and step_now have only setters. No method converts or checks a value, so
 * ids, counts, scores and times all stay as the strings given, null until set.
 */
package com.jallelio.entity;

public class QuestItemBean {
	/**
	 * A flag held as text rather than a boolean, so callers have to compare the string.
	 */
	private String isdoing;
	/**
	 * Kept apart from quest_id; the two are separate fields and neither is derived from the other
	 * here.
	 */
	private String myquest_id;
	private String quest_id;
	private String channelname;
	private String groupname;
	private String quest_type;
	private String vote_id;
	private String about;
	private String avatar;
	private String endtime_str;
	private String is_once;
	private String num_finished;
	private String num_people;
	/**
	 * Held as text, so a caller adding scores has to parse first, and Integer.parseInt throws on
	 * null or on text that is not a whole number.
	 */
	private String score;
	private String starttime_str;
	/**
	 * With no getters for step_need and step_now, a pair such as "2" and "5" can be stored here
	 * but neither can be read back through this class.
	 */
	private String step_need;
	private String step_now;
	private String title;

	public String getIsdoing() {
		return isdoing;
	}

	public void setIsdoing(String isdoing) {
		this.isdoing = isdoing;
	}

	public String getMyquest_id() {
		return myquest_id;
	}

	public void setMyquest_id(String myquest_id) {
		this.myquest_id = myquest_id;
	}

	public String getQuest_id() {
		return quest_id;
	}

	public void setQuest_id(String quest_id) {
		this.quest_id = quest_id;
	}

	public String getChannelname() {
		return channelname;
	}

	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getQuest_type() {
		return quest_type;
	}

	public void setQuest_type(String quest_type) {
		this.quest_type = quest_type;
	}

	public String getVote_id() {
		return vote_id;
	}

	public void setVote_id(String vote_id) {
		this.vote_id = vote_id;
	}

	public String getAbout() {
		return about;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getEndtime_str() {
		return endtime_str;
	}

	public void setEndtime_str(String endtime_str) {
		this.endtime_str = endtime_str;
	}

	public void setIs_once(String is_once) {
		this.is_once = is_once;
	}

	public void setNum_finished(String num_finished) {
		this.num_finished = num_finished;
	}

	public String getNum_people() {
		return num_people;
	}

	public void setNum_people(String num_people) {
		this.num_people = num_people;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getStarttime_str() {
		return starttime_str;
	}

	public void setStarttime_str(String starttime_str) {
		this.starttime_str = starttime_str;
	}

	public void setStep_need(String step_need) {
		this.step_need = step_need;
	}

	public void setStep_now(String step_now) {
		this.step_now = step_now;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
