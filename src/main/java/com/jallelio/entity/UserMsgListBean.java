/*
 * Wraps a list of MsgBean entries that is null until set; the getter returns that same list.
 */
package com.jallelio.entity;

import java.util.ArrayList;

public class UserMsgListBean extends BaseBean {
	
	private ArrayList<MsgBean> msgs;

	public ArrayList<MsgBean> getMsgs() {
		return msgs;
	}

	public void setMsgs(ArrayList<MsgBean> msgs) {
		this.msgs = msgs;
	}
	
	
}
