/*
 * Parses the user's luck-id data. On TagCode 0 it reads the current "validId" object, then turns
 * each "idList" element into a LuckId added to the list that getLuckIds returns. Each entry's
 * currentFlag is 1 when its id matches the current validId and 2 otherwise, and type-2 entries get
 * leftTime -1 instead of a read value. The list is created once in the constructor and emptied
 * only by clear, so repeated parse calls append to it.
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import com.galmeto.meshow.model.LuckId;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LuckIdParser extends BaseParser {
	private final String TAG = LuckIdParser.class.getSimpleName();
	
	private ArrayList luckIds;
	
	public LuckIdParser(){
		luckIds = new ArrayList();
	}

	public final ArrayList getLuckIds() {
		return luckIds;
	}
	
	@Override
	public final int parse(String jsonStr) {
		int errCode = -1;
		 
		try {
			json = new JSONObject(jsonStr);
			// 取解析json数据的状态码
			if (json.has("TagCode")) {
				String strTag = json.getString("TagCode");
				if (strTag != null) {
					errCode = Integer.parseInt(strTag);
				}
				switch (errCode) {
				case 0:
					//获取当前靓号
					LuckId m_LightId = null;
					// When validId is empty, m_LightId stays null, so every listed id gets
					// currentFlag 2.
					String validIdJsonStr = getString("validId");
					if (!TextUtils.isEmpty(validIdJsonStr)) {
							JSONObject validIdJson = new JSONObject(validIdJsonStr);
							m_LightId = new LuckId();
							m_LightId.id =  getInt(validIdJson, "id");
							m_LightId.idType =  getInt(validIdJson, "idType");
							getInt(validIdJson, "isLight");
								
					}
					
					//靓号列表数据
					String luckIdsJsonStr = getString("idList");
					if (!TextUtils.isEmpty(luckIdsJsonStr)){
						JSONArray luckIdJsonArr = new JSONArray(luckIdsJsonStr);
						int size = luckIdJsonArr.length();
						for (int i = 0; i < size; ++i) {
							LuckId luckId = new LuckId();
							// The cast assumes every element is an object. A failure here or in a
							// later read goes to the outer catch, which returns -1 while keeping
							// the entries already added.
							JSONObject idJson = (JSONObject) luckIdJsonArr.get(i);
							
							//靓号Id
							luckId.id =  getInt(idJson, "id");
							
							//靓号类型
							luckId.idType =  getInt(idJson, "idType");
							// Type 2 entries never read leftTime and store -1.
							if (luckId.idType == 2){
								luckId.leftTime = -1;
							} else {
								
								//剩余时间
								luckId.leftTime =  getLong(idJson, "leftTime");
							}
							//是否点亮
							getInt(idJson, "isLight");
							
							//是否是当前Id, 1-是， 2-否
							if (m_LightId == null || m_LightId.id != luckId.id){
								// Example: a current validId of 888 and a list holding 888 and 999
								// give flags 1 and 2.
								luckId.currentFlag = 2;
							} else {
								luckId.currentFlag = 1;
							}
							
							luckIds.add(luckId);
						}
					}
				
						if (luckIds != null) {
							String msg = "get luckid size=>" + luckIds.size();
							if (msg == null) {
							}
						}
					
					break;
				default:

					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			errCode = -1;
		}

		return errCode;
	}
	
	/**
	 * Empties the list in place, so a reference obtained earlier from getLuckIds also sees it
	 * empty.
	 */
	public final void clear() {
		luckIds.clear();
		json = null;
	}
}
