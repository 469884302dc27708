/*
 * Reply whose mdhl field receives the full row list that MdBackParseXml collects.
 */
package com.jallelio.task;

import java.util.List;

public class GetMdBackData extends ResultData {
	public List<MdBackItem> mdhl;

	public List<MdBackItem> getMdhl() {
		return mdhl;
	}

	public void setMdhl(List<MdBackItem> mdhl) {
		this.mdhl = mdhl;
	}
}
