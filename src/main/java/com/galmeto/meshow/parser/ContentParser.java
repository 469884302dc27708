/*
 * Reads a "content" string and an optional integer "ratio", returning 0 only when content is
 * non-empty and -1 otherwise; ratio keeps 1 when the key is absent.
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 返回内容和比例的解析器
 */
public final class ContentParser extends BaseParser {

	public String content;
	
	public int ratio = 1;

	@Override
	public final int parse(String jsonStr) {
		int resultCode = -1;
		try {
			json = new JSONObject(jsonStr);
			content = getString("content");
			if (!TextUtils.isEmpty(content)){
				if (json.has("ratio")){
					ratio = getInt("ratio");
				}
				resultCode = 0;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultCode;
	}

	/**
	 * Only the parsed JSON is dropped here; content and ratio keep the values from the last parse.
	 */
	public final void reset() {
		json = null;
	}
}
