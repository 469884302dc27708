/*
 * Gathers the GroupMore entries placed directly inside a <mores> element; inline=true drops the
 * wrapper, and the list stays null when there are none.
 */
package com.jallelio.service.api.entity.group;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="mores")
public class GroupMoreList {
	@ElementList(inline=true,required=false)
	private List<GroupMore> mores;

	public List<GroupMore> getMores() {
		return mores;
	}

	public void setMores(List<GroupMore> mores) {
		this.mores = mores;
	}
}
