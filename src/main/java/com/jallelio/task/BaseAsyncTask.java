/*
 * Runs one HTTP request in the background and hands a parsed result to a callback. doInBackground
 * takes the callback, an int request type, then string arguments into sContent, and picks a
 * builder that sets shttpUrl and maybe paramsMap. HttpUtil.DoPostRequest posts these and returns a
 * map. onPostExecute checks its "errno", decodes "content" into a ResultData subclass chosen by
 * the same type, and passes a map with "type", "errno" and "data" to the ICallBack.
 */
package com.jallelio.task;

import android.content.Context;
import android.util.Log;

import com.jallelio.app.JalleLioApplication;
import com.jallelio.constant.Constant;
import com.jallelio.util.AnalyUtil;
import com.jallelio.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class BaseAsyncTask extends HttpAsyncTask {

	/**
	 * Must implement ICallBack, because onPostExecute casts it to that type.
	 */
	private Object callBack = null;
	private int nType;
	private String shttpUrl = null;
	/**
	 * Only MdUpLoadScoreParam fills this map; the other builders put their arguments in the URL
	 * query.
	 */
	private HashMap<String, String> paramsMap = null;
	private boolean bSaveXml = false;
	private String[] sContent;
	private static final Object String = null;
	private String mUserID;
	private Context context;

	public BaseAsyncTask(JalleLioApplication app) {
		super(app);
		context = app.getApplicationContext();
		if (paramsMap == null) {
			paramsMap = new HashMap<String, String>();
		}
	}

	private void MdGetFruitTimeParam(){
		shttpUrl = Constant.MD_GET_CONTROL_FRUIT_TIME;
	}
	private void MdUpLoadScoreParam() {

		shttpUrl = Constant.MD_UP_LOADSCORE;
		if (sContent[0] != null && !sContent[0].equals("")) {
			// For example, "a=1&b=2" adds a→1 and b→2; anything after a second "=" in a pair is
			// ignored.
			String[] sAllData = sContent[0].split("&");
			for (int i = 0; i < sAllData.length; i++) {
				String[] sNameNum = sAllData[i].split("=");
				addParams(sNameNum[0], sNameNum[1]);
			}

		} else {
			Log.e("Params Error","Error");
		}

	}

	private void ProduceMdMaterialsParam() {
		
		shttpUrl = Constant.MD_PRODUCE_MATERIALS;
		if (sContent[0] != null && !sContent[0].equals("")) {
			// The argument is appended as given, without URL encoding.
			shttpUrl += "?name=" + sContent[0];
		}else {
			Log.e("MdCollMaterials Param", "name  is  NULL");
		}
		
	}
	
	
		
	private void MdGetMaterialsParam() {
		
		shttpUrl = Constant.MD_GET_MATERIALS;
	}
	
	private void MdGetSeedNumParam() {
		
		shttpUrl = Constant.MD_GET_SEED_NUM;
	}
	
	private void MdUpSeedRewardParam() {
		
		shttpUrl = Constant.MD_UP_SPACE_SEED_REWARD;
		if (sContent[0] != null && !sContent[0].equals("")) {
			shttpUrl += "?s=" + sContent[0];
		}else {
			Log.e("UpLoad Params Error", "SeedType  is  NULL");
		}
		
		// Needs at least two string arguments, since sContent[1] is read.
		if (sContent[1] != null && !sContent[1].equals("")) 
		{
			shttpUrl += "&mizone=" + sContent[1];
		}
		else 
		{
			Log.i("mizone", "MdType is  NULL");
		}
	}
	
	private void ReadMdBackListParam() {
		
		shttpUrl = Constant.MD_BACK_DATA_LIST;
	}
	
	private void JoinMdBackParam() {
		
		shttpUrl = Constant.MD_BACK_JOIN_DATA;
		if (sContent[0] != null && !sContent[0].equals("")) {
			shttpUrl += "?mdhl_id=" + sContent[0];
		}else {
			Log.e("JoinMdBackParam Params Error", "SeedType  is  NULL");
		}
	}

	public void addParams(String strParamName, String strParamValue) {
		paramsMap.put(strParamName, strParamValue);
	}

	@Override
	protected Map<String, Object> doInBackground(Object... params) {

		callBack = params[0];
		nType = (Integer) params[1];

		// For example, execute(cb, type, "x") gives sContent = {"x"}; the builders that read
		// sContent[0] need at least one string argument.
		sContent = new String[params.length - 2];
		for (int i = 2; i < params.length; i++) {
			sContent[i - 2] = (String) params[i];
		}
		switch (nType) {
		case Constant.MD_GET_CONTROL_FRUIT_TIME_TYPE:
			MdGetFruitTimeParam();
			break;
		case Constant.MD_UP_LOADSCORE_TYPE:
			MdUpLoadScoreParam();
			break;
		case Constant.MD_PRODUCE_MATERIALS_TYPE:
			ProduceMdMaterialsParam();
			break;
		case Constant.MD_GET_MATERIALS_TYPE:
			MdGetMaterialsParam();
			break;
		case Constant.MD_GET_SEED_NUM_TYPE:
			MdGetSeedNumParam();
			break;
		case Constant.MD_UP_SPACE_SEED_REWARD_TYPE:
			MdUpSeedRewardParam();
			break;
		case Constant.MD_BACK_DATA_LIST_TYPE:
			ReadMdBackListParam();
			break;
		case Constant.MD_BACK_JOIN_DATA_TYPE:
			JoinMdBackParam();
			break;	
		// An unknown type leaves shttpUrl null, and the request is still posted.
		default:
			break;
		}
		Log.d("Request Url=  ", shttpUrl);
		return HttpUtil.DoPostRequest(shttpUrl, paramsMap);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (callBack == null) {
			Log.e("OnPostExecute", "BaseAsyncTask OnPost Obj is Null");
			return;
		}
		Map<String, Object> mapData = new HashMap<String, Object>();

		Map<String, Object> map = (Map<String, Object>) result;
		String strErrno = (String) map.get("errno");
		Object strResponse = map.get("content");
		mapData.put("type", nType);

		// Response err
		if (!strErrno.equals("2000")) {
			mapData.put("errno", Constant.MD_RESULT_ERR);
			mapData.put("data", strResponse);
			Log.w("doInBackground Request Type= ",
					Integer.toString(nType));
			((ICallBack) callBack).doCallBack(mapData);
			return;

		}
		// Response ok
		ResultData cResData = null;
		switch (nType) {
		case Constant.MD_GET_CONTROL_FRUIT_TIME_TYPE:
			cResData = new GetFruitTimeData();
			break;
		case Constant.MD_UP_LOADSCORE_TYPE:
			cResData = new ResultData();
			break;
		case Constant.MD_PRODUCE_MATERIALS_TYPE:
			cResData = new GetBagData();
			break;
		case Constant.MD_GET_MATERIALS_TYPE:
			cResData = new GetBagData();
			break;
		case Constant.MD_GET_SEED_NUM_TYPE:
			cResData = new GetSeedData();
			break;
		case Constant.MD_UP_SPACE_SEED_REWARD_TYPE:
			cResData = new GetSeedData();
			break;
		case Constant.MD_BACK_DATA_LIST_TYPE:
			cResData = new GetMdBackData();
			break;
		case Constant.MD_BACK_JOIN_DATA_TYPE:
			cResData = new JoinMdData();
			break;
		default:
			break;
		}

		// For a type outside the switch, cResData is still null here.
		AnalyUtil.decode(cResData, strResponse, nType);

		// Success needs a non-null code equal to MD_RESULT_OK. Otherwise the data is error_text
		// when both code and error_text are set, and the raw response text when they are not.
		if (cResData.getCode()!=null&&cResData.getCode().equals(Constant.MD_RESULT_OK)) {
			mapData.put("errno", Constant.MD_RESULT_OK);
			mapData.put("data", cResData);
		} else {
			mapData.put("errno", Constant.MD_RESULT_ERR);
			String sErrorMessage;
			if (cResData.getCode()!=null&&cResData.getError_text()!= null) {
				sErrorMessage = cResData.getError_text();
				mapData.put("data", sErrorMessage);
				Log.w("Base Async Task",
						"getResult.MX_RESULT_ERR = ERR: " + sErrorMessage);
			} else {
				// Responses longer than 10000 characters are cut to their first 9999; for example,
				// 12000 characters become 9999. The content must be a String here.
				sErrorMessage = "strResponse : "+(((String) strResponse).length()>10000?((String) strResponse).substring(0,9999):(String) strResponse);
				mapData.put("data", sErrorMessage);
				Log.w("Base Async Task", "nType = "+Integer.toString(nType));
				Log.w("Base Async Task", "getResult = null : " + sErrorMessage);
			}
		}
		((ICallBack) callBack).doCallBack(mapData);

	}	
	
}
