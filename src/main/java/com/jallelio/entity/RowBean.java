/*
 * Holds one row as eleven text fields on top of what it inherits from BaseBean; each has a get/set
 * pair except number, which has only a setter, and no value is checked or converted.
 */
package com.jallelio.entity;

public class RowBean extends BaseBean {
	private String title;
	/**
	 * A separate field from title; neither is computed from the other, so each must be set on its
	 * own.
	 */
	private String title_str;
	private String url;
	private String number;
	private String avatar;
	/**
	 * Held as text; any arithmetic on it needs parsing first, and parsing null throws.
	 */
	private String point;
	private String h_avatar;
	private String name;
	private String oil;
	private String type;
	private String vip_id;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle_str() {
		return title_str;
	}

	public void setTitle_str(String title_str) {
		this.title_str = title_str;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getH_avatar() {
		return h_avatar;
	}

	public void setH_avatar(String h_avatar) {
		this.h_avatar = h_avatar;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOil() {
		return oil;
	}

	public void setOil(String oil) {
		this.oil = oil;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVip_id() {
		return vip_id;
	}

	public void setVip_id(String vip_id) {
		this.vip_id = vip_id;
	}
}
