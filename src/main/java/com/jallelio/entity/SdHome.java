/*
 * Groups a user's login and binding state with three lists of RowBean rows and one GroupsBean,
 * with plain accessors and no logic.
 */
package com.jallelio.entity;

import java.util.ArrayList;

public class SdHome extends BaseBean
{
	private String user_id;
	/**
	 * The login and bind states are text flags, and the bean gives no meaning to their values.
	 */
	private String is_login;
	private String is_bind;
	
	/**
	 * Each list is null until it is set, and its getter returns the same object, so changes made
	 * through the result alter this bean.
	 */
	private ArrayList<RowBean> pwList;
	private ArrayList<RowBean> bxsList;
	private ArrayList<RowBean> rxsList;
	private GroupsBean groups;
	
	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getIs_login() {
		return is_login;
	}

	public void setIs_login(String is_login) {
		this.is_login = is_login;
	}

	public String getIs_bind() {
		return is_bind;
	}

	public void setIs_bind(String is_bind) {
		this.is_bind = is_bind;
	}

	public ArrayList<RowBean> getPwList() {
		return pwList;
	}

	public void setPwList(ArrayList<RowBean> pwList) {
		this.pwList = pwList;
	}

	public ArrayList<RowBean> getBxsList() {
		return bxsList;
	}

	public void setBxsList(ArrayList<RowBean> bxsList) {
		this.bxsList = bxsList;
	}

	public ArrayList<RowBean> getRxsList() {
		return rxsList;
	}

	public void setRxsList(ArrayList<RowBean> rxsList) {
		this.rxsList = rxsList;
	}

	public GroupsBean getGroups() {
		return groups;
	}

	public void setGroups(GroupsBean groups) {
		this.groups = groups;
	}

}
