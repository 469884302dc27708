package com.jallelio.thread;

import android.os.Message;

import com.jallelio.constant.Constant;
import com.jallelio.entity.SdHome;
import com.jallelio.parse.MyParse;
import com.jallelio.parse.handler.SdHomeHandler;
import com.jallelio.ui.activity.MainActivity;
import com.jallelio.util.LogUtlis;

/**
 * 获取SD首页数据并通知主界面的线程
 * 
 */
public class SdThread extends Thread {
	private MyParse mParse;
	private MainActivity.MainHandler myHandler;
	private SdHomeHandler sdHandler;
	private SdHome sdInfo;

	public SdThread() {
		super();
	}

	public SdThread(MainActivity.MainHandler myHandler, SdHomeHandler sdHandler,
			MyParse mParse) {
		super();
		this.myHandler = myHandler;
		this.sdHandler = sdHandler;
		this.mParse = mParse;
	}

	/**
	 * Fetches the SD home data and reports to the main handler: 21 when parsing yields nothing or
	 * the load fails, 17 with the SdHome in obj when the code is 2000, and 18 for any other code.
	 */
	@Override
	public void run() {
		super.run();
		Message msg = myHandler.obtainMessage();
		try {
			sdInfo = mParse.process(Constant.SD_HOME_URL, sdHandler);
			if (sdInfo == null) {
				msg.what = 21;
				myHandler.sendMessage(msg);
			} else {
				if (Integer.parseInt(sdInfo.getCode()) == 2000) {
					msg.what = 17;
					msg.obj = sdInfo;
					myHandler.sendMessage(msg);
				} else {
					msg.what = 18;
					myHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			// A non-numeric code or any other exception ends up here and is reported as 21.
			e.printStackTrace();
			LogUtlis.e("===sd thread error===", e.getMessage());
			myHandler.sendEmptyMessage(21);
		}

	}

}
