package com.jallelio.service.api.entity.home;

import com.jallelio.service.api.entity.CommonResponse;
import com.jallelio.service.api.entity.Row;
import java.util.ArrayList;
import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * ldol_home: the idol camp's trends, one inline <row> of cells each (TrendsActivity).
 */
@Root(name = "result", strict = false)
public class IdolHomeList extends CommonResponse {
	@ElementList(inline = true, required = false)
	private List<Row> rows = new ArrayList<Row>();

	public List<Row> getRows() {
		return rows;
	}
}
