/*
 * Maps a <result> reply carrying game settings, alongside whatever CommonResponse maps;
 * strict=false skips unknown elements.
 */
package com.jallelio.service.api.entity.game;

import com.jallelio.service.api.entity.CommonResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="result",strict=false)
public class GamePreferenceResponce extends CommonResponse {
	/**
	 * The four numeric fields are primitive int, so an absent element leaves them at 0 rather than
	 * null, and callers cannot tell a missing value from a sent 0. Text that is not a whole number
	 * fails the read.
	 */
	@Element(required=false)
	private int mode;
	@Element(required=false)
	private int bitNumOfcontentID;
	@Element(required=false)
	private int bitNumOfTimestamp;
	@Element(required=false)
	private int loopOfTimestamp;
	@Element(required=false)
	private String license;
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public int getBitNumOfcontentID() {
		return bitNumOfcontentID;
	}
	public void setBitNumOfcontentID(int bitNumOfcontentID) {
		this.bitNumOfcontentID = bitNumOfcontentID;
	}
	public int getBitNumOfTimestamp() {
		return bitNumOfTimestamp;
	}
	public void setBitNumOfTimestamp(int bitNumOfTimestamp) {
		this.bitNumOfTimestamp = bitNumOfTimestamp;
	}
	public int getLoopOfTimestamp() {
		return loopOfTimestamp;
	}
	public void setLoopOfTimestamp(int loopOfTimestamp) {
		this.loopOfTimestamp = loopOfTimestamp;
	}
	public String getLicense() {
		return license;
	}
	public void setLicense(String license) {
		this.license = license;
	}
}
