package com.galmeto.upload;

import com.loopj.android.http.AsyncHttpClient;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * api 统一管理类
 */
public final class ApiClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * loopj 1.4.4 reaches a response handler only through a weak reference while its answer waits
	 * for the main thread, so a garbage collection in between drops the answer. Each handler stays
	 * here from its request until it handles its finish message (onFinish removes it).
	 */
	static final Set<Object> running = Collections.synchronizedSet(new HashSet<Object>());

	public static void post(String url, com.loopj.android.http.RequestParams params,
			com.loopj.android.http.AsyncHttpResponseHandler resInterFace) {
		running.add(resInterFace);
		client.post(url, params, resInterFace);
	}

}
