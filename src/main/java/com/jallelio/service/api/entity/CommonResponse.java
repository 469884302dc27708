/*
 * Maps the status fields carried by a <result> response; subclasses such as UserInfo add their own
 * elements on top. strict=false lets unknown elements pass, and each required=false field stays
 * null when its element is absent.
 */
package com.jallelio.service.api.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result",strict = false)
public class CommonResponse {
	
	/**
	 * Read as a Long, so the element text must be a number; the other fields are kept as raw
	 * strings.
	 */
	@Element(required = false)
	private Long code;
	@Element(required = false)
	private String about;
	@Element(required = false)
	private String error_text;
	@Element(required = false)
	private String cache_warning;
	@Element(required = false)
	private String pageload;

	
	public Long getCode() {
		return code;
	}
	public void setCode(Long code) {
		this.code = code;
	}
	public String getAbout() {
		return about;
	}
	public void setAbout(String about) {
		this.about = about;
	}
	public String getError_text() {
		return error_text;
	}
	public void setError_text(String error_text) {
		this.error_text = error_text;
	}
	public String getCache_warning() {
		return cache_warning;
	}
	public void setCache_warning(String cache_warning) {
		this.cache_warning = cache_warning;
	}
	public String getPageload() {
		return pageload;
	}
	public void setPageload(String pageload) {
		this.pageload = pageload;
	}

}
