/*
 * Maps an advisor element to its id text and to an avatar nested as a pic element, read through
 * Pic. Unknown children are skipped, and absent ones stay null.
 */
package com.jallelio.service.api.entity.advisor;

import com.jallelio.service.api.entity.Pic;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "advisor", strict = false)
public class Advisor {
	@Element(required = false)
	private String id;
	@Element(required = false)
	private Pic avatar;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Pic getAvatar() {
		return avatar;
	}

	public void setAvatar(Pic avatar) {
		this.avatar = avatar;
	}
}
