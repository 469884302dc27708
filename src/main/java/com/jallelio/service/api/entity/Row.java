/*
 * Maps a row element to the cell elements directly inside it, in document order. The list starts
 * empty.
 */
package com.jallelio.service.api.entity;

import java.util.ArrayList;
import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "row", strict = false)
public class Row {
	@ElementList(inline = true, required = false)
	private List<Cell> cell = new ArrayList<Cell>();

	public List<Cell> getCell() {
		return cell;
	}
}
