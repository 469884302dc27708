/*
 * Reads a balance response: TagCode 0 fills showMoney from "showmoney", while any other code fills
 * maxAmount from "maxamount". The method returns the TagCode, or -1 when TagCode is absent.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

/**
 * 返回获取用户余额结果的解析器
 */
public final class ShowMoneyParser extends BaseParser {
	/** 最大金额数 */
	public int maxAmount;
	
	/** 秀币数 */
	public long showMoney;

	@Override
	public final int parse(String jsonStr) {
		int resultCode = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String strTag = json.getString("TagCode");
				if (strTag != null) {
					resultCode = Integer.parseInt(strTag);
				}

				switch (resultCode) {
				case 0:
					// 用户余额
					showMoney = getLong("showmoney");
					break;
				default:
					// resultCode is already set, so a failed maxamount read still returns the
					// non-zero code.
					maxAmount = getInt("maxamount");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultCode;
	}

	public final void reset() {
		json = null;	
	}
}
