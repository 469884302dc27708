/*
 * Maps a <result> reply whose nested <mores> element is read as a GroupMoreList; the field name
 * mores must match that element name, and the field is null when the element is absent.
 */
package com.jallelio.service.api.entity.group;

import com.jallelio.service.api.entity.CommonResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="result",strict=false)
public class GroupMoreResponse extends CommonResponse{
	@Element(required=false)
	private GroupMoreList mores;

	public GroupMoreList getMores() {
		return mores;
	}

	public void setMores(GroupMoreList mores) {
		this.mores = mores;
	}
}
