package com.jallelio.task;

/**
 * Reply of requests 115 (seed, msg) and 116 (msg, img_url). Field names are the response tags.
 */
public class GetSeedData extends ResultData {
	private String seed;
	private String msg;
	private String img_url;

	public String getSeed() {
		return seed;
	}

	public String getMsg() {
		return msg;
	}

	public String getImg_url() {
		return img_url;
	}
}
