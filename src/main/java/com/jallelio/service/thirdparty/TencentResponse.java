/*
 * Parses a post's JSON reply into its code and message.
 */
package com.jallelio.service.thirdparty;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of a Tencent Weibo post: errcode 0 is success.
 */
public class TencentResponse {
	private Long errcode;
	private String msg;

	public TencentResponse(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		// A missing errcode throws JSONException, while a missing msg becomes an empty string.
		errcode = object.getLong("errcode");
		msg = object.optString("msg");
	}

	public Long getErrcode() {
		return errcode;
	}

	public String getMsg() {
		return msg;
	}
}
