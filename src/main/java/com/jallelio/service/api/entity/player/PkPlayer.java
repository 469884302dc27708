/*
 * Maps an element to id and pk_img text. Children not named here are skipped, and missing ones
 * stay null.
 */
package com.jallelio.service.api.entity.player;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PkPlayer {
	@Element(required = false)
	private String id;
	@Element(required = false)
	private String pk_img;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPk_img() {
		return pk_img;
	}
}
