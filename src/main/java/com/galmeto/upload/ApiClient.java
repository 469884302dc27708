package com.galmeto.upload;

import com.galmeto.common.text.a;

/**
 * api 统一管理类
 */
public final class ApiClient {

	private static a client = new a();

	public static void post(String url, com.a.a.a.k params,
			com.a.a.a.g resInterFace) {
		client.a(url, params, resInterFace);
	}

}
