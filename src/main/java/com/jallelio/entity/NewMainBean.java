/*
 * Holds its NewMainItemBean list in a public static field that all instances share.
 */
package com.jallelio.entity;

import java.util.List;

public class NewMainBean extends BaseBean {
	public static List<NewMainItemBean> newMain_info;
	public static List<NewMainItemBean> getNewMain_info() {
		return newMain_info;
	}

	/**
	 * The setter is an instance method but writes the static field, so calling it on any one bean
	 * replaces the list that every other bean and getNewMain_info see.
	 */
	public void setNewMain_info(List<NewMainItemBean> newMain_info) {
		NewMainBean.newMain_info = newMain_info;
	}
}
