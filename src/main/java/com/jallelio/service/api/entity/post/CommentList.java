/*
 * Collects the entries directly under a comments element into Comment objects, in document order.
 * Strict false skips anything else.
 */
package com.jallelio.service.api.entity.post;

import java.util.ArrayList;
import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The comments of a post, each a <c> element.
 */
@Root(name = "comments", strict = false)
public class CommentList {
	/**
	 * Starts empty, so a comments element with no entries gives an empty list.
	 */
	@ElementList(inline = true, required = false)
	private List<Comment> comments = new ArrayList<Comment>();

	public List<Comment> getComments() {
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}
}
