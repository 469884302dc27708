package com.galmeto.upload;

import com.loopj.android.http.AsyncHttpClient;

/**
 * api 统一管理类
 */
public final class ApiClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void post(String url, com.loopj.android.http.RequestParams params,
			com.loopj.android.http.AsyncHttpResponseHandler resInterFace) {
		client.post(url, params, resInterFace);
	}

}
