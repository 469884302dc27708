/*
 * Holds four unread counts by kind and a total, all as ints with plain accessors; each reads 0
 * until it is set.
 */
package com.jallelio.entity;

public class UserMsgCheckBean extends BaseBean {
	// {"num_newmsg":0,"num_newreply":0,"num_newtongzhi":0,"num_total":0}
	
	private int num_newmsg;// 私聊
	private int num_newreply;// 人家回复自己
	private int num_newreply2;// 人家引用 or @自己
	private int num_newtongzhi;// 系统自动回应信息
	/**
	 * Stored rather than computed, so it need not equal the sum of the other four; counts of 1, 2,
	 * 0 and 0 can sit beside a total of 0.
	 */
	private int num_total;
	
	public int getNum_newmsg() {
		return num_newmsg;
	}
	public void setNum_newmsg(int num_newmsg) {
		this.num_newmsg = num_newmsg;
	}
	public int getNum_newreply() {
		return num_newreply;
	}
	public void setNum_newreply(int num_newreply) {
		this.num_newreply = num_newreply;
	}
	public int getNum_newtongzhi() {
		return num_newtongzhi;
	}
	public void setNum_newtongzhi(int num_newtongzhi) {
		this.num_newtongzhi = num_newtongzhi;
	}
	public int getNum_total() {
		return num_total;
	}
	public void setNum_total(int num_total) {
		this.num_total = num_total;
	}
	public int getNum_newreply2() {
		return num_newreply2;
	}
	public void setNum_newreply2(int num_newreply2) {
		this.num_newreply2 = num_newreply2;
	}
	
	
}
