/*
 * Collects the ActivityItem rows sitting directly inside <questitems>; inline=true means no
 * wrapper element, and with no rows the list stays null, not empty.
 */
package com.jallelio.service.api.entity.activity;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="questitems")
public class ActivityItemList{
	@ElementList(inline=true,required=false)
	private List<ActivityItem> questitems;

	public List<ActivityItem> getQuestitems() {
		return questitems;
	}
	public void setQuestitems(List<ActivityItem> questitems) {
		this.questitems = questitems;
	}
	
}
