/*
 * Maps a camp element to its id and name text and to a picture nested as a pic element, read
 * through Pic. Children not named here are skipped, and missing ones stay null.
 */
package com.jallelio.service.api.entity.home;

import com.jallelio.service.api.entity.Pic;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "camp", strict = false)
public class Camp {
	@Element(required = false)
	private String id;
	@Element(required = false)
	private String name;
	@Element(required = false)
	private Pic pic;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Pic getPic() {
		return pic;
	}
}
