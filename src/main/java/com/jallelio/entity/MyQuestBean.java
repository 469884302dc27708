/*
 * Reply bean for a paged list of QuestItemBean entries, shaped like MallBean with the same three
 * counter strings plus the list.
 */
package com.jallelio.entity;

import java.util.ArrayList;

public class MyQuestBean extends BaseBean {
	
	private String num_results;		//任务次数
	private String thisPageNum;		//当前是第几页
	private String num_pages;		//总页数（暂时没用）

	public String getNum_results() {
		return num_results;
	}
	public void setNum_results(String num_results) {
		this.num_results = num_results;
	}
	public String getThisPageNum() {
		return thisPageNum;
	}
	public void setThisPageNum(String thisPageNum) {
		this.thisPageNum = thisPageNum;
	}
	public String getNum_pages() {
		return num_pages;
	}
	public void setNum_pages(String num_pages) {
		this.num_pages = num_pages;
	}
	
	/**
	 * This stays null until setQuestitems runs. The setter stores the reference it is given, so
	 * later changes a caller makes to that list show through getQuestitems.
	 */
	private ArrayList<QuestItemBean> questitems;	//任务列表

	public ArrayList<QuestItemBean> getQuestitems() {
		return questitems;
	}
	public void setQuestitems(ArrayList<QuestItemBean> questitems) {
		this.questitems = questitems;
	}
	
}
