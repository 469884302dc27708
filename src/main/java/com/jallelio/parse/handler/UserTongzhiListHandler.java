/*
 * Builds a system-notice result from SAX callbacks. startElement creates the result on result, a
 * post list on posts and a post on row. characters gathers text, and endElement routes each leaf's
 * text by element name. It adds the post to the list when row closes and attaches the list when
 * posts closes. user_id and user_fullname always go to the result, while post_text, post_date,
 * user_avatar and post_date_unix go to the current post. The result stays in a static field for
 * callers to read after parsing.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.PostBean;
import com.jallelio.entity.UserTongzhiListBean;
import com.jallelio.util.LogUtlis;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 系统通知列表
 */
public class UserTongzhiListHandler  extends DefaultHandler{

	/**
	 * Null until result opens; shared by all instances and replaced by each new result.
	 */
	public static UserTongzhiListBean userTongzhiListBean = null;
	 String info;
	 private StringBuffer sbuffer_me = new StringBuffer();
	 private ArrayList<PostBean> posts;
	 private PostBean postBean;

	 @Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Emptying the buffer at each opening tag keeps whitespace before a child out of that
		// child's text.
		sbuffer_me.setLength(0);
		if (localName!= null && localName.equals("result")) {
			userTongzhiListBean = new UserTongzhiListBean();
		}
		if (localName!= null && localName.equals("posts")) {
			posts = new ArrayList<PostBean>();
		}
		if (localName!= null && localName.equals("row")) {
			postBean = new PostBean();
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		 // The buffer holds all text since the last opening or closing tag. Taking it and clearing it
		 // here gives each closing element its own text.
		 info =sbuffer_me.toString();
		 // For <post_text>hi</post_text>, info is "hi". Container tags see only trailing
		 // whitespace, which no branch uses.
		 sbuffer_me.delete(0, info.length());
		 LogUtlis.i("info", localName+ "=============>"+info);
		 if (localName!= null && localName.equals("code")) {
				userTongzhiListBean.setCode(info);
			}
			if (localName!= null && localName.equals("about")) {
				userTongzhiListBean.setAbout(info);
			}
			if (localName!= null && localName.equals("error_text")) {
				userTongzhiListBean.setError_text(info);
			}
			if (localName!= null && localName.equals("cache_warning")) {
				userTongzhiListBean.setCache_warning(info);
			}
			//user_id
			if (localName!= null && localName.equals("user_id")) {
				// These are written to the result wherever they appear, so one inside a row
				// overwrites the earlier value.
				userTongzhiListBean.setUser_id(info);
			}
			//user_fullname
			if (localName!= null && localName.equals("user_fullname")) {
				userTongzhiListBean.setUser_fullname(info);
			}
			//post_text
			if (localName!= null && localName.equals("post_text")) {
				postBean.setPost_text(info);
			}
			//post_date
			if (localName!= null && localName.equals("post_date")) {
				postBean.setPost_date(info);
			}
			//user_avatar
			if (localName!= null && localName.equals("user_avatar")) {
				// user_avatar goes only to the post, so a row must have opened; before that,
				// postBean is null.
				postBean.setUser_avatar(info);
			}
			//post_date_unix
			if (localName!= null && localName.equals("post_date_unix")) {
				postBean.setPost_date_unix(info);
			}
			if (localName!= null && localName.equals("row")) {
				// posts must have opened before the first row closes, as only posts creates the
				// list.
				posts.add(postBean);
			}
			if (localName!= null && localName.equals("posts")) {
				userTongzhiListBean.setPosts(posts);
			}
			
			info ="";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		  String temp = new String(ch, start, length);
		  // SAX may deliver one text node in several calls, so the chunks are appended and read
		  // together at the closing tag.
		  sbuffer_me.append(temp);
	}
	
}
