/*
 * Turns the "propList" array of a TagCode-0 response into PropItem objects, each carrying the
 * PropPrice options from its "propPriceList". parseProp handles one item and returns null for
 * items without a propId or price list, and parse skips those. parse returns 0 only when propList
 * was non-empty and fully processed. A non-zero TagCode is returned directly, while a missing
 * TagCode or a JSON failure gives -1.
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import com.galmeto.meshow.shop.PropItem;
import com.galmeto.meshow.shop.PropPrice;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 道具列表请求返回结果的解析器
 */
public final class PropListParser extends BaseParser {

	/** 座驾列表 */
	public ArrayList props = new ArrayList();

	@Override
	public final int parse(String jsonStr) {
		int resultCode = -1;
		String msg = "jsonStr->" + jsonStr;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String strTag = json.getString("TagCode");
				int tagCode = -1;
				if (strTag != null) {
					tagCode = Integer.parseInt(strTag);
				}
				switch (tagCode) {
				case 0: {
					// TagCode was already found above, so this block runs whenever the code is 0.
					if (json.has("TagCode")) {
						// 取出座驾列表节点
						String propList = json.getString("propList");
						// org.json's getString throws when propList is missing, which sends
						// control to the catch with the result still -1.
						if (!TextUtils.isEmpty(propList)) {
							// 取出座驾节点个数
							JSONArray propListArray = new JSONArray(propList);
							int size = propListArray.length();

							PropItem prop;
							for (int i = 0; i < size; ++i) {
								JSONObject propObject = (JSONObject) propListArray
										.get(i);

								prop = parseProp(propObject);
								// Items that parseProp rejected come back null and are not added.
								if (prop != null) {
									props.add(prop);
								}
							}
							// The result is set only after the whole array is processed, so a
							// failure partway returns -1 while the props parsed so far stay in the
							// list.
							resultCode = tagCode;
						}
					}
					break;
				}
				default:
					return tagCode;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultCode;
	}

	/**
	 * 解析vip信息
	 * 
	 * @param vipJson
	 *            vip的json对象
	 * @return vip对象
	 */
	private static PropItem parseProp(JSONObject vipJson) {
		// Returns null unless both propId and propPriceList exist. Because vip is created before
		// the price loop, a JSONException inside the loop returns the item with only some prices.
		// Other exceptions, such as a failed cast, propagate to parse's catch.
		PropItem vip = null;
		String s = "getVip->" + vipJson.toString();
		try {
			// 是否有vipId
			int vipId = -1;
			if (vipJson.has("propId")) {
				vipId = vipJson.getInt("propId");
			}

			// 是否有vip价格列表
			String priceListStr = null;
			if (vipJson.has("propPriceList")) {
				priceListStr = vipJson.getString("propPriceList");
			}
			if (vipId != -1 && priceListStr != null) {
				// VIP ID
				vip = new PropItem();
				vip.id = vipId;

				JSONArray priceListArray = new JSONArray(priceListStr);
				int size = priceListArray.length();
				int vipDuration;// 座驾购买时长
				int vipPrice;// 座驾购买价格
				int orgPrice; // 原始价格
				for (int i = 0; i < size; ++i) {
					JSONObject priceJson = (JSONObject) priceListArray.get(i);

					// Missing price fields default to 0; for example, {"propPrice":500} gives
					// period 0, originalPrice 0 and price 500.
					vipDuration = 0;
					if (priceJson.has("periodOfValidity")) {
						vipDuration = priceJson.getInt("periodOfValidity");
					}

					vipPrice = 0;
					if (priceJson.has("propPrice")) {
						vipPrice = priceJson.getInt("propPrice");
					}

					orgPrice = 0;
					if (priceJson.has("originalPrice")) {
						orgPrice = priceJson.getInt("originalPrice");
					}

					// 座驾购买时长、座驾购买价格
					PropPrice price = new PropPrice();
					price.period = vipDuration;
					price.originalPrice = orgPrice;
					price.price = vipPrice;
					vip.prices.add(price);
				}
			} else {
				String errStr = "vipId=" + vipId + ",priceListStr="
						+ priceListStr;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return vip;
	}
	
	public final void reset() {
		json = null;
		if (props != null){
			props.clear();
		}
		props = null;
	}
}
