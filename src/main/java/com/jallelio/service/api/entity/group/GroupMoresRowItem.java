/*
 * Holds the GroupMoresRowItemRow entries found directly inside a row's <items> element; the list
 * is null when the row has none.
 */
package com.jallelio.service.api.entity.group;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="items")
public class GroupMoresRowItem {
	@ElementList(inline=true,required=false)
	private List<GroupMoresRowItemRow> items;

	public List<GroupMoresRowItemRow> getItems() {
		return items;
	}

	public void setItems(List<GroupMoresRowItemRow> items) {
		this.items = items;
	}
}
