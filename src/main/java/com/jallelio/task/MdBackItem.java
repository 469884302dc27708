package com.jallelio.task;

/**
 * One row of request 117, filled by MdBackParseXml; degree comes from the tag degress.
 */
public class MdBackItem {
	public String mdhl_id;
	private String img_url;
	private String degree;
	private String title;

	public void setMdhl_id(String mdhl_id) {
		this.mdhl_id = mdhl_id;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
