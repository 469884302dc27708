package com.jallelio.task;

/**
 * Reply of request 111: the length of the fruit round in seconds, as the tag second.
 */
public class GetFruitTimeData extends ResultData {
	private String second;

	public String getSecond() {
		return second;
	}
}
