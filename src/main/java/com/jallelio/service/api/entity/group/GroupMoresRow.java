/*
 * Maps one <row> under <mores>: four text values describing a category, and a nested <items>
 * element read as GroupMoresRowItem, so each row holds its own item list. strict=false skips
 * unknown elements.
 */
package com.jallelio.service.api.entity.group;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="row",strict=false)
public class GroupMoresRow {
	@Element(required=false)
	private String type_id;
	
	@Element(required=false)
	private String type;
	
	/**
	 * if_all is stored as raw text and is not interpreted here.
	 */
	@Element(required=false)
	private String if_all;
	
	@Element(required=false)
	private String typename;
	
	@Element(required=false)
	private GroupMoresRowItem items;

	public String getType_id() {
		return type_id;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getIf_all() {
		return if_all;
	}
	public void setIf_all(String if_all) {
		this.if_all = if_all;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public GroupMoresRowItem getItems() {
		return items;
	}
	public void setItems(GroupMoresRowItem items) {
		this.items = items;
	}
}
