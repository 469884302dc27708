/*
 * Adds two fields to BaseBean's common reply fields: a result count kept as text and a list of
 * users. Both stay null until set.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.BaseBean;
import com.jallelio.entity.UserBean;
import java.util.ArrayList;

public class UserGpsupdateBean extends BaseBean {
	private String num_results;
	private ArrayList<UserBean> users;

	public String getNum_results() {
		return num_results;
	}

	public void setNum_results(String num_results) {
		this.num_results = num_results;
	}

	public ArrayList<UserBean> getUsers() {
		return users;
	}

	public void setUsers(ArrayList<UserBean> users) {
		this.users = users;
	}
}
