/*
 * Keeps its RowBean list in a static field, so a single list is shared by every instance across
 * the whole process.
 */
package com.jallelio.entity;

import java.util.List;

public class GroupMoreInfoBean extends BaseBean {
	private static List<RowBean>	gMoreInfo;

	public static List<RowBean> getgMoreInfo() {
		return gMoreInfo;
	}

	public static void setgMoreInfo(List<RowBean> gMoreInfo) {
		GroupMoreInfoBean.gMoreInfo = gMoreInfo;
	}
}
