/*
 * Sends a local file to the UpYun form API as a multipart POST with policy, signature and file
 * fields, using its own AsyncHttpClient. Both upload overloads check their inputs in the same
 * order and build the same request; the first also takes a fileDate. Each adds its response
 * handler to ApiClient.running before posting, so the handler stays reachable until its onFinish
 * removes it.
 */
package com.galmeto.upload;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.galmeto.upyun.UpYunException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class  Upyun {
	private static AsyncHttpClient client = new AsyncHttpClient();


	private static String buildUrl(String bucket) {
		return "http://v0.api.upyun.com/" + bucket;
	}

	public static void upload(String policy, String signature, String bucket,
			String localPath, long fileDate, com.loopj.android.http.AsyncHttpResponseHandler resInterFace) throws UpYunException {
		// The checks run bucket, path, policy, signature, so when several are empty the code is
		// that of the first: 10, 11, 12 or 13.
		if (bucket == null||bucket.equals("")) {
			throw new UpYunException(10, "");
		}
		if (localPath == null||localPath.equals("")) {
			throw new UpYunException(11, "");
		}
		if (policy == null||policy.equals("")) {
			throw new UpYunException(12, "");
		}
		if (signature == null||signature.equals("")) {
			throw new UpYunException(13, "");
		}
		RequestParams rParams= new RequestParams();
		try {
			FileInputStream infile= new FileInputStream(new File(localPath));
			rParams.put("policy", policy);
			rParams.put("signature", signature);
			// The file part is named by its full local path.
			rParams.put("file", infile, localPath);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		ApiClient.running.add(resInterFace);
		client.post(null, buildUrl(bucket + "/"), rParams, resInterFace);
	}
	
	public static void upload(String policy, String signature, String bucket,
			String localPath, com.loopj.android.http.AsyncHttpResponseHandler resInterFace) throws UpYunException {
		if (bucket == null||bucket.equals("")) {
			throw new UpYunException(10, "");
		}
		if (localPath == null||localPath.equals("")) {
			throw new UpYunException(11, "");
		}
		if (policy == null||policy.equals("")) {
			throw new UpYunException(12, "");
		}
		if (signature == null||signature.equals("")) {
			throw new UpYunException(13, "");
		}
		RequestParams rParams= new RequestParams();
		try {
			FileInputStream infile= new FileInputStream(new File(localPath));
			rParams.put("policy", policy);
			rParams.put("signature", signature);
			rParams.put("file", infile, localPath);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		ApiClient.running.add(resInterFace);
		client.post(null, buildUrl(bucket + "/"), rParams, resInterFace);
	}

}
