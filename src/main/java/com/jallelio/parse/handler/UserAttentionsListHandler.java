/*
 * Builds a UserFansListBean from a SAX parse: header fields such as code and user_fullname, plus a
 * users list with one UserBean per row. startElement creates the bean, the list and the row object
 * at result, users and row, characters appends text, and endElement empties the buffer into info,
 * then routes it. user_id and user_fullname appear both in the header and in each row, so the
 * users field, null until users opens, decides where they go.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.UserBean;
import com.jallelio.entity.UserFansListBean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UserAttentionsListHandler extends DefaultHandler {
	public static UserFansListBean userAttentionsListBean = null;
	/**
	 * Besides holding the rows, this field marks whether a users start tag has been seen; it stays
	 * non-null from then on.
	 */
	private ArrayList<UserBean> users;
	private UserBean userBean;
	private StringBuffer sbuffer_me = new StringBuffer();
	String info;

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
		sbuffer_me.delete(0, sbuffer_me.length());
		if (localName != null && localName.equals("result")) {
			userAttentionsListBean = new UserFansListBean();
		}
		if (localName != null && localName.equals("users")) {
			users = new ArrayList<UserBean>();
		}
		if (localName != null && localName.equals("row")) {
			userBean = new UserBean();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		super.endElement(uri, localName, qName);
		info = sbuffer_me.toString();
		sbuffer_me.delete(0, info.length());
		// Before users opens, header tags set the list bean. For example, <user_id>7</user_id> at
		// that point sets the list bean's user_id to "7", while the same tag inside a row sets
		// that row's user_id.
		if (users == null && localName != null && localName.equals("code")) {
			userAttentionsListBean.setCode(info);
		}
		if (users == null && localName != null && localName.equals("about")) {
			userAttentionsListBean.setAbout(info);
		}
		if (users == null && localName != null
				&& localName.equals("error_text")) {
			userAttentionsListBean.setError_text(info);
		}
		if (users == null && localName != null
				&& localName.equals("cache_warning")) {
			userAttentionsListBean.setCache_warning(info);
		}
		if (users == null && localName != null && localName.equals("user_id")) {
			userAttentionsListBean.setUser_id(info);
		}
		if (users == null && localName != null
				&& localName.equals("user_fullname")) {
			userAttentionsListBean.setUser_fullname(info);
		}
		// Once users has opened, shared names go to the row created at the most recent row start
		// tag.
		if(users != null && localName != null && localName.equals("user_id")){
			userBean.setUser_id(info);
		}
		if(users != null && localName != null && localName.equals("user_fullname")){
			userBean.setUser_fullname(info);
		}
		if(users != null && localName != null && localName.equals("user_about_me")){
			userBean.setUser_about_me(info);
		}
		if(users != null && localName != null && localName.equals("user_avatar")){
			userBean.setUser_avatar(info);
		}
		if(users != null && localName != null && localName.equals("user_gender")){
			userBean.setUser_gender(info);
		}
		if(users != null && localName != null && localName.equals("user_location")){
			userBean.setUser_location(info);
		}
		if(users != null && localName != null && localName.equals("user_i_follow_him")){
			userBean.setUser_i_follow_him(info);
		}
		if(localName != null && localName.equals("row")){
			users.add(userBean);
			// Set to null after adding so that the next row's fields go to a new UserBean made at
			// its start tag.
			userBean = null;
		}
		if(localName != null && localName.equals("users")){
			// The list reaches the bean only at the users end tag.
			userAttentionsListBean.setUsers(users);
		}
		info = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		String text = new String(ch, start, length);
		// Chunks of one text node are joined here before endElement reads them.
		sbuffer_me.append(text);
	}
}
