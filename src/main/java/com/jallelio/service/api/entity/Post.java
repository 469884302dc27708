package com.jallelio.service.api.entity;

import java.util.ArrayList;
import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The posts of a user's timeline, each a <row> element.
 */
@Root(name = "posts", strict = false)
public class Post {
	@ElementList(inline = true, required = false)
	private List<Rows> rows = new ArrayList<Rows>();

	public List<Rows> getRows() {
		return rows;
	}

	public void setRows(List<Rows> rows) {
		this.rows = rows;
	}
}
