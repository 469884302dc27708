/*
 * Holds a start time in milliseconds as a long and an info string, and can be serialized.
 */
package com.jallelio.entity;

import java.io.Serializable;

public class Program implements Serializable {
	private long startMilis;
	private String info;
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public long getStartMilis() {
		return startMilis;
	}
	public void setStartMilis(long startMilis) {
		this.startMilis = startMilis;
	}
	
	
}
