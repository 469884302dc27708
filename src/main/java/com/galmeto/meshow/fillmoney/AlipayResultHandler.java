/*
 * Handles payment-result messages on the Looper of the thread that created it, and only what == 1
 * is acted on. That case closes the progress dialog and pulls the status out of the result string.
 * Status "9000" shows a waiting dialog and refreshes the money balance; any other status leads to
 * a toast or to nothing. An outer catch keeps any exception from escaping, and super.handleMessage
 * still runs for every message.
 */
package com.galmeto.meshow.fillmoney;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.R;
import com.galmeto.meshow.net.HttpTaskManager;
import com.galmeto.meshow.util.AppUtils;

final class AlipayResultHandler extends Handler {
	private AlipayActivity activity;

	AlipayResultHandler(AlipayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
		String strRet = (String) msg.obj;
		switch (msg.what) {
		case 1: {
			activity.dismissProgress();
			// 获取结果参数
			try {	
				String globalKey = "resultStatus={";
				// Example: "resultStatus={9000};..." gives startPos 14 and endPos 18, so the
				// status is "9000". Without a closing "};" the status stays the key text, fails
				// parsing and ends up as 6002.
				int startPos = strRet.indexOf("resultStatus=") + globalKey.length();
				int endPos = strRet.indexOf("};", startPos);
				String resultStatus = globalKey;
				if (endPos > startPos) {
					resultStatus = strRet.substring(startPos, endPos); 
				}
				
				if (resultStatus.equals("9000")) {
					// 支付成功
					if (!activity.isFinishing()) {
						activity.resultDialog = AppUtils.showProgressDialog(activity, null, activity.getString(R.string.alipay_is_success_get_meshow_money), false, true);
						activity.resultDialog.setCanceledOnTouchOutside(false);
					}
					HttpTaskManager
							.getInstance()
							.createRefreshMoneyTask(activity.roomId);
				} else {
					// 根据状态码，判断失败原因
					int statusCode;
					try {
						statusCode = Integer.valueOf(resultStatus);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						// An unparseable status becomes 6002, which falls through to the
						// unknown-error toast.
						statusCode = 6002;
					}
					
					// 6000 toasts the remote-failure text, 6001 shows nothing, and every other
					// code toasts the unknown error.
					if (statusCode == 6000) {
						AppUtils.showToastResId(activity, R.string.alipay_remote_server_failed);
					} else  if (statusCode == 6001) {

					} else {
						AppUtils.showToastResId(activity, R.string.payment_unknown_error);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while parsing or showing the dialogs shows the raw result string
				// instead.
				AppUtils.showToast(activity, strRet);
			}
			break;
		}
		default:
			break;
		}
		
		super.handleMessage(msg);
		} catch (Exception e) { e.printStackTrace();}
	}
}
