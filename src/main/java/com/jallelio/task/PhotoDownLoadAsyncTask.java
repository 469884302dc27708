/*
 * Downloads a file on a background thread through HttpUtil and reports the outcome to an ICallBack
 * on the UI thread. The report is a map with errno, type, keyid and filename, plus data on
 * failure.
 */
package com.jallelio.task;

import android.util.Log;

import com.jallelio.app.JalleLioApplication;
import com.jallelio.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class PhotoDownLoadAsyncTask extends HttpAsyncTask {
	private Object callBack = null;
	private int nType;
	private String shttpUrl = null;
	String[] sContent = null;
	/**
	 * Built per task instance, and an AsyncTask executes once, so the callback receives only this
	 * run's keys.
	 */
	Map<String, Object> mapData = new HashMap<String, Object>();
			
	public PhotoDownLoadAsyncTask(JalleLioApplication app) {
		super(app);
	}

	@Override
	protected Map<String, Object> doInBackground(Object... params) {
		Map<String, Object> result = null;
		this.callBack = params[0];
		HttpUtil httpRequest = new HttpUtil();
		this.nType = (Integer)params[1];
		sContent = new String[params.length - 2];
		for(int i = 2; i < params.length; i ++) {			
			sContent[i - 2] = (String)params[i];
		}
		this.shttpUrl = sContent[0];
		Log.i("PhotoDownLoadAsyncTask","PhotoAsyncTask DoinBack Url ： " + this.shttpUrl);
		result = (Map<String, Object>)httpRequest.doFileDownloadRequest(this.shttpUrl, sContent[1] , sContent[2]);
		return result;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (callBack == null) {
			Log.e("PhotoDownLoadAsyncTask onPost： ", " Obj is Null");
			return;
		}
		Map<String, Object> map = (Map<String, Object>)result;
		String strErrno = (String)map.get("errno");
		// errno "2000" (HttpUtil's success) reaches the callback as "2000". Anything else,
		// including a missing errno, becomes "-1" together with the content.
		if (strErrno != null && strErrno.equals("2000")) {
			mapData.put("errno", "2000");
		}
		else {
			mapData.put("errno", "-1");
			mapData.put("data", map.get("content"));
			Log.w("PhotoDownLoadTask", "PhotoDownLoadAsyncTask onPostExecute  Error： " + (String)map.get("content"));
		}
		// type comes from params[1]; keyid and filename are copied unchanged from HttpUtil's map,
		// and are null if absent.
		mapData.put("type", nType);
		mapData.put("keyid", (String)map.get("keyid"));
		mapData.put("filename", (String)map.get("filename"));
		((ICallBack)callBack).doCallBack(mapData);
	}
}
