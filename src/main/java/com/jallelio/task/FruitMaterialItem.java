/*
 * Holds one bag cell for MaterialAdapter: an image resource id and a count string that it
 * displays, plus a material type the adapter does not read.
 */
package com.jallelio.task;

public class FruitMaterialItem {
	private int nResouceID;
	private int nMaterialType;
	private String sNum;//剩余数量
	
	public int getnResouceID() {
		return nResouceID;
	}
	public void setnResouceID(int nResouceID) {
		this.nResouceID = nResouceID;
	}
	public String getsNum() {
		return sNum;
	}
	public void setsNum(String sNum) {
		this.sNum = sNum;
	}
	public int getnMaterialType() {
		return nMaterialType;
	}
	public void setnMaterialType(int nMaterialType) {
		this.nMaterialType = nMaterialType;
	}
}
