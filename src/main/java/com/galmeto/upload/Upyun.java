package com.galmeto.upload;

import com.galmeto.common.text.a;
import com.galmeto.common.text.m;
import com.galmeto.upyun.UpYunException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class  Upyun {
	private static a client = new a();


	private static String buildUrl(String bucket) {
		return "http://v0.api.upyun.com/" + bucket;
	}

	public static void upload(String policy, String signature, String bucket,
			String localPath, long fileDate, com.a.a.a.g resInterFace) throws UpYunException {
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
		m rParams= new m(resInterFace);
		try {
			FileInputStream infile= new FileInputStream(new File(localPath));
			rParams.a("policy", policy);
			rParams.a("signature", signature);
			rParams.a("file", localPath, infile);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		client.a(null, buildUrl(bucket + "/"), rParams, null,resInterFace,fileDate);
	}
	
	public static void upload(String policy, String signature, String bucket,
			String localPath, com.a.a.a.g resInterFace) throws UpYunException {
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
		m rParams= new m(resInterFace);
		try {
			FileInputStream infile= new FileInputStream(new File(localPath));
			rParams.a("policy", policy);
			rParams.a("signature", signature);
			rParams.a("file", localPath, infile);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		client.a(null, buildUrl(bucket + "/"), rParams, null,resInterFace);
	}

}
