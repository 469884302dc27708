/*
 * Reads a <mores> element as an inline list of GroupMoresRow entries, under the same root name
 * GroupMoreList uses but with a different entry type.
 */
package com.jallelio.service.api.entity.group;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="mores")
public class GroupMores {
	@ElementList(inline=true,required=false)
	List<GroupMoresRow> mores;

	public List<GroupMoresRow> getMores() {
		return mores;
	}

	public void setMores(List<GroupMoresRow> mores) {
		this.mores = mores;
	}
}
