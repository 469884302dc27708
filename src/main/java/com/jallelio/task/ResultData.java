/*
 * Shared reply base; ParseXml and MdBackParseXml find code and error_text by these exact field
 * names through reflection.
 */
package com.jallelio.task;

public class ResultData {
	public String code;
	private String error_text;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getError_text() {
		return error_text;
	}
	public void setError_text(String error_text) {
		this.error_text = error_text;
	}
}
