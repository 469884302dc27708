/*
 * Collects the entries under a posts element into TimelinePost objects, in document order.
 */
package com.jallelio.service.api.entity.group;

import com.jallelio.service.api.entity.post.TimelinePost;
import java.util.ArrayList;
import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The posts of a timeline, each a <row> element.
 */
@Root(name = "posts", strict = false)
public class GroupPostList {
	/**
	 * Inline, so entries sit directly under posts with no wrapping element. Other children are
	 * skipped, and with none the list stays empty.
	 */
	@ElementList(inline = true, required = false)
	private List<TimelinePost> posts = new ArrayList<TimelinePost>();

	public List<TimelinePost> getPosts() {
		return posts;
	}

	public void setPosts(List<TimelinePost> posts) {
		this.posts = posts;
	}
}
