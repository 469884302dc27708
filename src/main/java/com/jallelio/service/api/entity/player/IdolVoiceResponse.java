package com.jallelio.service.api.entity.player;

import com.jallelio.service.api.entity.CommonResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;

/**
 * Reply to a heard voice signal: type "vote" carries a <vote> (PlayerVote), type "pk" a <pk>
 * (IdolPkPlayer); show "1" asks for the popup.
 */
@Root(name = "result", strict = false)
public class IdolVoiceResponse extends CommonResponse {
	@Element(required = false)
	private String type;
	@Element(required = false)
	private String show;
	@ElementUnion({
			@Element(name = "vote", type = PlayerVote.class, required = false),
			@Element(name = "pk", type = IdolPkPlayer.class, required = false)
	})
	private Object value;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getShow() {
		return show;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
