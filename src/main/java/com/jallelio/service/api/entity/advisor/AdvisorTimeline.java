/*
 * Reads a result reply into an avatar, support and oppose values as text, and the post elements
 * directly under the result. These sit beside CommonResponse's fields.
 */
package com.jallelio.service.api.entity.advisor;

import com.jallelio.service.api.entity.CommonResponse;
import com.jallelio.service.api.entity.post.Post;
import java.util.ArrayList;
import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class AdvisorTimeline extends CommonResponse {
	@Element(required = false)
	private String avatar;
	@Element(required = false)
	private String support;
	@Element(required = false)
	private String oppose;
	/**
	 * Inline, so each post element directly under result becomes one entry, with no wrapping list
	 * element. With none, the list stays empty.
	 */
	@ElementList(inline = true, required = false)
	private List<Post> post = new ArrayList<Post>();

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSupport() {
		return support;
	}

	public String getOppose() {
		return oppose;
	}

	public List<Post> getPost() {
		return post;
	}
}
