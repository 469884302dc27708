/*
 * Carries one vote or quiz item together with the current user's state for it: whether they voted,
 * whether a guess was right, a quest status and message, and score figures, plus the list of
 * answer choices. Every scalar value is held as a String, so flags and scores are never parsed or
 * checked here and callers convert them. It extends BaseBean and adds only fields with plain
 * getters and setters.
 */
package com.jallelio.entity;

import java.util.ArrayList;

public class VoteDoBean extends BaseBean{
	private String vote_id;
	private String is_vote;
	private String is_guess_right;
	private String title;
	private String is_quest_done;
	private String quest_msg;
	private String user_id;
	private String user_score;	
	private String user_scoreadd;
	/**
	 * The setter stores the list reference it is given and the getter hands that same reference
	 * back, so edits made through either side change one shared list.
	 */
	private ArrayList<AnswerBean> answers;
	
	public String getVote_id() {
		return vote_id;
	}
	public void setVote_id(String vote_id) {
		this.vote_id = vote_id;
	}
	public String getIs_vote() {
		return is_vote;
	}
	public void setIs_vote(String is_vote) {
		this.is_vote = is_vote;
	}
	public String getIs_guess_right() {
		return is_guess_right;
	}
	public void setIs_guess_right(String is_guess_right) {
		this.is_guess_right = is_guess_right;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public ArrayList<AnswerBean> getAnswers() {
		return answers;
	}
	public void setAnswers(ArrayList<AnswerBean> answers) {
		this.answers = answers;
	}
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

}
