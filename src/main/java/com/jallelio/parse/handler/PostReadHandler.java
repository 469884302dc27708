/*
 * Builds a PostBean and its comment list from a SAX parse of a single post. The bean is created
 * when result opens, the comment list when comments opens and a new CommentBean at each c element.
 * characters collects text, and endElement snapshots it, clears the buffer, logs the tag with its
 * text, then routes the text to the post or the current comment by tag name. Post fields and
 * comment fields use distinct tag names, so no position tracking is needed to tell them apart. The
 * post is published in a static field for the caller to read after parsing.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.CommentBean;
import com.jallelio.entity.PostBean;
import com.jallelio.util.LogUtlis;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PostReadHandler extends DefaultHandler {

	/**
	 * Static, and replaced at each result start tag, so result must open before any post field
	 * closes.
	 */
	public static PostBean postBean;
	private StringBuffer sbuffer_me=new StringBuffer();
	/**
	 * Created at the comments start tag; each closed c element appends to it.
	 */
	private ArrayList<CommentBean> comments;
	/**
	 * Set at each c start and not cleared afterwards, so comment fields are expected only inside a
	 * c element.
	 */
	private CommentBean commentBean;
	String info;
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// setLength(0) empties the buffer just as the full-length delete does in endElement.
		sbuffer_me.setLength(0);
		if (localName!=null&&localName.equals("result")) {	
			postBean=new PostBean();
		}
		if (localName!=null&&localName.equals("comments")) {
			comments=new ArrayList<CommentBean>();
		}
		if (localName!=null&&localName.equals("c")) {
			commentBean=new CommentBean();
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		info=sbuffer_me.toString();
		// info is the whole buffer, so deleting info.length() characters empties it; the setters
		// below read the snapshot.
		sbuffer_me.delete(0, info.length());
		// Logs every closing tag with the text gathered since the last tag; for container tags
		// that is only the text after their last child.
		LogUtlis.i("info", localName+"==============="+info);
		if (localName!=null&&localName.equals("code")) {
			postBean.setCode(info);
		}
		// about always fills the post here, because no about tag is routed to a comment.
		if (localName!=null&&localName.equals("about")) {
			postBean.setAbout(info);
		}
		if (localName!=null&&localName.equals("error_text")) {
			postBean.setError_text(info);
		}
		if (localName!=null&&localName.equals("cache_warning")) {
			postBean.setCache_warning(info);
		}
		if (localName!=null&&localName.equals("post_id")) {
			postBean.setPost_id(info);
		}
		if (localName!=null&&localName.equals("playtime_unix")) {
			postBean.setPlaytime_unix(info);
		}
		if (localName!=null&&localName.equals("post_wala_type")) {
			postBean.setPost_wala_type(info);
		}
		if (localName!=null&&localName.equals("post_text")) {
			postBean.setPost_text(info);
		}
		if (localName!=null&&localName.equals("post_date")) {
			postBean.setPost_date(info);
		}
		if (localName!=null&&localName.equals("post_commentsnum")) {
			postBean.setPost_commentsnum(info);
		}
		if (localName!=null&&localName.equals("post_attimg_url_large")) {
			postBean.setPost_attimg_url_large(info);
		}
		if (localName!=null&&localName.equals("user_id")) {
			postBean.setUser_id(info);
		}
		if (localName!=null&&localName.equals("user_avatar")) {
			postBean.setUser_avatar(info);
		}
		if (localName!=null&&localName.equals("user_fullname")) {
			postBean.setUser_fullname(info);
		}
		if (localName!=null&&localName.equals("comment_id")) {
			commentBean.setComment_id(info);
		}
		if (localName!=null&&localName.equals("comment_text")) {
			commentBean.setComment_text(info);
		}
		if (localName!=null&&localName.equals("comment_date")) {
			commentBean.setComment_date(info);
		}
		if (localName!=null&&localName.equals("comment_user_id")) {
			commentBean.setComment_user_id(info);
		}
		if (localName!=null&&localName.equals("comment_user_avatar")) {
			commentBean.setComment_user_avatar(info);
		}
		if (localName!=null&&localName.equals("comment_user_fullname")) {
			commentBean.setComment_user_fullname(info);
		}
		if (localName!=null&&localName.equals("c")) {
			// Comments are appended in document order; the same list is attached to the post when
			// comments closes.
			comments.add(commentBean);
		}
		if (localName!=null&&localName.equals("comments")) {
			postBean.setComments(comments);
		}
		info="";
	}
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String data=new String(ch, start, length);
		sbuffer_me.append(data);
	}
}
