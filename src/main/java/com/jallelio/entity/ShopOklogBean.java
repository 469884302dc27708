/*
 * Wraps one page of a shop log listing: paging counts as text plus a list of ShopItemBean entries,
 * with plain accessors.
 */
package com.jallelio.entity;

import java.util.ArrayList;

public class ShopOklogBean extends BaseBean {
	// {"num_results":"1","thisPageNum":"1","num_pages":1,"shopitems":[{"oklog_id":"50","oklog_type":"1","oklog_date":"2017-06-15","oklog_date_unix":"1497509410","oklog_text":"yadayada","oklog_price":"50","shopitem_id":"5","shopitem_name":"福利劵如意劵50元.","shopitem_avatar":"\/usrfiles\/shopimgs\/2.jpg","shopitem_num_sold":"54"}]}

	private String num_results;

	/**
	 * The page number and page count are Strings and are not checked against each other.
	 */
	private String thisPageNum;
	private String num_pages;
	/**
	 * Null until set, and the getter returns this list itself, so callers can assume neither a
	 * non-null list nor an independent copy.
	 */
	private ArrayList<ShopItemBean> shopitems;
	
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
	public ArrayList<ShopItemBean> getShopitems() {
		return shopitems;
	}
	public void setShopitems(ArrayList<ShopItemBean> shopitems) {
		this.shopitems = shopitems;
	}
	
	
	
	
}
