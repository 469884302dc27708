/*
 * Holds nine text fields beyond BaseBean's; filename, filesize, status and tempfile have only
 * setters, the rest have get/set pairs, and nothing is parsed or checked.
 */
package com.jallelio.entity;

public class UploadAvalarBean extends BaseBean {
	/**
	 * A flag held as text, so callers compare the string; quest_msg beside it is likewise returned
	 * exactly as stored.
	 */
	private String is_quest_done;
	private String quest_msg;
	private String filename;
	/**
	 * filesize stays a string here; no number is parsed from it.
	 */
	private String filesize;
	private String status;
	private String tempfile;
	private String user_avatar;
	private String user_fullname;
	private String user_id;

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

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTempfile(String tempfile) {
		this.tempfile = tempfile;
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

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
