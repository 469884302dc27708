/*
 * Join reply extending ResultData; ParseXml can fill its four public String fields from leaf tags
 * named exactly like them.
 */
package com.jallelio.task;

public class JoinMdData extends ResultData {
	public String is_ok;// 0为参与 1为没参与
	public String msg;
	/**
	 * The s3_ pair is kept as received strings; nothing here checks or builds them.
	 */
	public String s3_sharestr;
	public String s3_img_url;

	public String getIs_ok() {
		return is_ok;
	}

	public void setIs_ok(String is_ok) {
		this.is_ok = is_ok;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getS3_sharestr() {
		return s3_sharestr;
	}

	public void setS3_sharestr(String s3_sharestr) {
		this.s3_sharestr = s3_sharestr;
	}

	public String getS3_img_url() {
		return s3_img_url;
	}

	public void setS3_img_url(String s3_img_url) {
		this.s3_img_url = s3_img_url;
	}
}
