/*
 * Reads a result reply into support and oppose values as text, beside CommonResponse's fields.
 * They have no setters, so only the parser fills them.
 */
package com.jallelio.service.api.entity.advisor;

import com.jallelio.service.api.entity.CommonResponse;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class AdvisorVoteResponse extends CommonResponse {
	@Element(required = false)
	private String support;
	@Element(required = false)
	private String oppose;

	public String getSupport() {
		return support;
	}

	public String getOppose() {
		return oppose;
	}
}
