/*
 * Extracts a signature string and a maximum amount. A non-empty "signData" forces the result to 0
 * whatever TagCode says; otherwise the parsed TagCode is returned, or -1 when it could not be
 * parsed.
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 返回签名的解析器
 */
public final class SignDataParser extends BaseParser {
	/** 最大金额数 */
	public int maxAmount;
	
	/** 签名内容 */
	public String signData;
	
	@Override
	public final int parse(String jsonStr) {
		int code = -1;
		try {
			json = new JSONObject(jsonStr);
			
			try {
				// Guarded separately so that a missing or non-numeric TagCode does not stop
				// signData from being read.
				code = Integer.parseInt(getString("TagCode"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 签名内容
			signData = getString("signData");
			if  (!TextUtils.isEmpty(signData)){
				code = 0;
			}
			 
			maxAmount = getInt("maxamount");
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return code;
	}

	public final void reset() {
		json = null;
	}
}
