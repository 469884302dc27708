/*
 * Holds the reply fields that every bean extending it inherits: a status code, error text, cache
 * and load hints, and points gained. All values are Strings, and most are public fields that also
 * have getters and setters, so callers can read them either way.
 */
package com.jallelio.entity;

public class BaseBean {
	
	/**
	 * code and error_text use the same text as Constant.MD_RESULT_DATA_ATTB and
	 * MD_RESULT_ERROR_ATTB, and code can be checked with Constant.MD_RESULT_OK.equals(code).
	 */
	public String code; // 错误代码
	public String about; // 版本说明
	public String error_text;  //错误文本
	public String cache_warning; // 是否缓存
	public String page_load; // 读取次数
	private String userId; // 用户Id
	private String is_need_login; // 是否需要登录
	private String is_need_bindwb; // 是否需要绑定微博
	public String user_score_get; // 获取的积分数量
	
	public String getUser_score_get() {
		return user_score_get;
	}

	public void setUser_score_get(String user_score_get) {
		this.user_score_get = user_score_get;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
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

	public String getPage_load() {
		return page_load;
	}

	public void setPage_load(String page_load) {
		this.page_load = page_load;
	}
}
