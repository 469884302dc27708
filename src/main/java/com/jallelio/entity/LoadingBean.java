/*
 * Carries three text values (code, picurl, errorText), each returned exactly as its setter stored
 * it and null until then.
 */
package com.jallelio.entity;

public class LoadingBean {
	private String code;
	private String picurl;
	private String errorText;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getErrorText() {
		return errorText;
	}

	public void setErrorText(String errorText) {
		this.errorText = errorText;
	}
}
