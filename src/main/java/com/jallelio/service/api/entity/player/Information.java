/*
 * Maps an information element to the cell elements directly inside it, in document order. With
 * none, the list stays empty.
 */
package com.jallelio.service.api.entity.player;

import com.jallelio.service.api.entity.Cell;
import java.util.ArrayList;
import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "information", strict = false)
public class Information {
	@ElementList(inline = true, required = false)
	private List<Cell> cell = new ArrayList<Cell>();

	public List<Cell> getCell() {
		return cell;
	}
}
