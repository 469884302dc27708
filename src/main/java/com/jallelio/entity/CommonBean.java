/*
 * Reply bean that adds two quest-result strings, a done flag and a message, to the inherited
 * status fields.
 */
package com.jallelio.entity;

public class CommonBean extends BaseBean {
	private String is_quest_done;	//是否完成
	private String quest_msg;	//提示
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
}
