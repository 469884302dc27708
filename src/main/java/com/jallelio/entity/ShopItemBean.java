/*
 * Describes one shop item with text fields for its name, pictures, price, sales count, tags and
 * dates, each with a plain getter and setter. Unlike the other beans here, it does not extend
 * BaseBean. Price and sales count are Strings, so totals or comparisons need parsing first;
 * compared as text, "9" sorts after "10".
 */
package com.jallelio.entity;

public class ShopItemBean {
	
	private String shopitem_id;
	private String shopitem_name;
	/**
	 * Type codes are kept as text, so a check must compare against "1" and not the number 1.
	 */
	private String shopitem_type;// '兑换券类型 1优惠券2平安保3话费券4..',
	private String shopitem_about;
	private String shopitem_avatar;
	private String shopitem_innerpic;
	private String shopitem_price;
	private String shopitem_num_sold;
	
	/**
	 * shopitme_tag and shopitem_tag are two separate fields, each with its own accessors, so
	 * setting one leaves the other unchanged.
	 */
	private String shopitme_tag;
	private String shopitem_about_more;
	private String shopitem_innerpic2;
	private String shopitem_tag;
	
	

	public String getShopitem_tag() {
		return shopitem_tag;
	}

	public void setShopitem_tag(String shopitem_tag) {
		this.shopitem_tag = shopitem_tag;
	}

	/**
	 * These fields are declared after the tag accessors, which has no effect on behaviour. The
	 * readable date and the unix value are stored independently and are never reconciled.
	 */
	private String shopitem_date;
	private String shopitem_date_unix;

	public String getShopitem_date() {
		return shopitem_date;
	}

	public void setShopitem_date(String shopitem_date) {
		this.shopitem_date = shopitem_date;
	}

	public String getShopitem_date_unix() {
		return shopitem_date_unix;
	}

	public void setShopitem_date_unix(String shopitem_date_unix) {
		this.shopitem_date_unix = shopitem_date_unix;
	}

	public String getShopitem_id() {
		return shopitem_id;
	}

	public void setShopitem_id(String shopitem_id) {
		this.shopitem_id = shopitem_id;
	}

	public String getShopitem_name() {
		return shopitem_name;
	}

	public void setShopitem_name(String shopitem_name) {
		this.shopitem_name = shopitem_name;
	}

	public String getShopitem_type() {
		return shopitem_type;
	}

	public void setShopitem_type(String shopitem_type) {
		this.shopitem_type = shopitem_type;
	}

	public String getShopitem_about() {
		return shopitem_about;
	}

	public void setShopitem_about(String shopitem_about) {
		this.shopitem_about = shopitem_about;
	}

	public String getShopitem_avatar() {
		return shopitem_avatar;
	}

	public void setShopitem_avatar(String shopitem_avatar) {
		this.shopitem_avatar = shopitem_avatar;
	}

	public String getShopitem_innerpic() {
		return shopitem_innerpic;
	}

	public void setShopitem_innerpic(String shopitem_innerpic) {
		this.shopitem_innerpic = shopitem_innerpic;
	}

	public String getShopitem_price() {
		return shopitem_price;
	}

	public void setShopitem_price(String shopitem_price) {
		this.shopitem_price = shopitem_price;
	}

	public String getShopitem_num_sold() {
		return shopitem_num_sold;
	}

	public void setShopitem_num_sold(String shopitem_num_sold) {
		this.shopitem_num_sold = shopitem_num_sold;
	}

	public String getShopitme_tag() {
		return shopitme_tag;
	}

	public void setShopitme_tag(String shopitme_tag) {
		this.shopitme_tag = shopitme_tag;
	}

	public String getShopitem_about_more() {
		return shopitem_about_more;
	}

	public void setShopitem_about_more(String shopitem_about_more) {
		this.shopitem_about_more = shopitem_about_more;
	}

	public String getShopitem_innerpic2() {
		return shopitem_innerpic2;
	}

	public void setShopitem_innerpic2(String shopitem_innerpic2) {
		this.shopitem_innerpic2 = shopitem_innerpic2;
	}
	
	
}
