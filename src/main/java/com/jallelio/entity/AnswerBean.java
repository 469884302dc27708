/*
 * Holds one answer option of a quiz question, with its vote count and percentage, all kept as
 * text.
 */
package com.jallelio.entity;

public class AnswerBean {
	private String	answer_id;		//答案ID
	private String	title;			//选项标题
	/**
	 * The count and the percentage are Strings, so parse them first, for example
	 * Integer.parseInt("12"). A null or non-numeric value makes the parse throw.
	 */
	private String	num_choice;		//选择人数
	private String 	num_percent;	//百分比
	/**
	 * Test it with "1".equals(getIs_right()), which also copes with a field that was never set.
	 */
	private String	is_right;		//1为正确答案
	
	public String getAnswer_id() {
		return answer_id;
	}
	public void setAnswer_id(String answer_id) {
		this.answer_id = answer_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getNum_choice() {
		return num_choice;
	}
	public void setNum_choice(String num_choice) {
		this.num_choice = num_choice;
	}
	public String getNum_percent() {
		return num_percent;
	}
	public void setNum_percent(String num_percent) {
		this.num_percent = num_percent;
	}
	public String getIs_right() {
		return is_right;
	}
	public void setIs_right(String is_right) {
		this.is_right = is_right;
	}
}
