/*
 * Holds a vote as a list of AnswerBean plus five text fields beyond BaseBean's; each has a get/set
 * pair, and values are kept exactly as given.
 */
package com.jallelio.entity;

import java.util.ArrayList;

public class VoteCheckoneBean extends BaseBean {
	private ArrayList<AnswerBean> answers;
	/**
	 * is_vote is text, not a boolean; the answers list is returned as the same object the setter
	 * stored, so edits to it reach this bean.
	 */
	private String is_vote;
	private String avatar;
	private String avatar_cover;
	private String title;
	private String vote_id;

	public ArrayList<AnswerBean> getAnswers() {
		return answers;
	}

	public void setAnswers(ArrayList<AnswerBean> answers) {
		this.answers = answers;
	}

	public String getIs_vote() {
		return is_vote;
	}

	public void setIs_vote(String is_vote) {
		this.is_vote = is_vote;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar_cover() {
		return avatar_cover;
	}

	public void setAvatar_cover(String avatar_cover) {
		this.avatar_cover = avatar_cover;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVote_id() {
		return vote_id;
	}

	public void setVote_id(String vote_id) {
		this.vote_id = vote_id;
	}
}
