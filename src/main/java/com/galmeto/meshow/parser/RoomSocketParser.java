/*
 * Reads room connection info, taking the result code from "ErrTag" rather than TagCode. A missing
 * ErrTag returns -1 at once. Only code 0 reads roomId, the "ws" address, and the optional permit
 * and redirect values, which the getters then expose.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

/**
 * 获取直播间信息请求返回结果的解析器
 *
 */
public class RoomSocketParser extends BaseParser {

	private static final String TAG = RoomSocketParser.class.getSimpleName();

	private int roomId;


    /** 直播间权限 */ 
    private int permit = 0;

	/** 重定向的房间号 */
    private int redirectId;


	/** 连接服务器的地址 */
	private String wsAddress;

	@Override
	public final int parse(String jsonStr) {
		int errCode = -1;
		try {
			json = new JSONObject(jsonStr);
			//错误信息
			if (json.has("ErrTag")) {
				errCode = getInt("ErrTag");
			} else {
				return errCode;
			}
			if ( errCode == 0){
				// 房间id
				roomId = getInt("roomId");
				wsAddress =  getString("ws");

                if (json.has("permit")) {
					permit = json.getInt("permit");
				}
                if (json.has("redirect")) {
                    redirectId = json.getInt("redirect");
					String msg = "redirectid==" + redirectId;
					if (msg == null) {
					}
                }
			} else {
				String msg = "get room soeket failed:" + errCode;
				if (msg == null) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure reports -1, even one after ErrTag 0 was read.
			errCode = -1;
		}

		return errCode;
	}


	public final String getWsAddress() {
		return wsAddress;
	}

    public final int getRoomId() {
		// A positive redirect wins: roomId 100 with redirect 200 gives 200, and with redirect 0
		// gives 100.
		return  redirectId > 0 ? redirectId : roomId;
	}

	public final int getPermit() {
		return permit;
	}

}
