/*
 * Reads a paged activity reply: the <result> root carries num_pages and thisPageNum beside a
 * nested <questitems> element, whose rows become ActivityItem objects through ActivityItemList.
 * Extending CommonResponse adds whatever that class maps to the same root, and every field here is
 * null when its element is absent.
 */
package com.jallelio.service.api.entity.activity;

import com.jallelio.service.api.entity.CommonResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="result",strict=false)
public class ActivityList extends CommonResponse{
	@Element(required=false)
	private Long num_pages;
	@Element(required=false)
	private Long thisPageNum;
	@Element(required=false)
	private ActivityItemList questitems;
	public Long getNum_pages() {
		return num_pages;
	}
	public void setNum_pages(Long num_pages) {
		this.num_pages = num_pages;
	}
	public Long getThisPageNum() {
		return thisPageNum;
	}
	public void setThisPageNum(Long thisPageNum) {
		this.thisPageNum = thisPageNum;
	}
	public ActivityItemList getQuestitems() {
		return questitems;
	}
	public void setQuestitems(ActivityItemList questitems) {
		this.questitems = questitems;
	}
	
}
