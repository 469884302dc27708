/*
 * Parses a fan list response into a UserFansListBean. The result tag creates the bean, users
 * creates the list, and each row creates a UserBean that is appended when row closes. Whether the
 * users list exists yet decides where user_id and user_fullname go: before users opens they
 * describe the list owner, and after it they fill the current row. Text is gathered in sbuffer_me,
 * cleared at each start tag and read at each end tag. The bean sits in a static field, so it holds
 * the last parse's result for all instances.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.UserBean;
import com.jallelio.entity.UserFansListBean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UserFanListHandler extends DefaultHandler {


	String info;
	private StringBuffer sbuffer_me = new StringBuffer();
	/**
	 * A new bean is created at each result start tag; callers read it here after parsing.
	 */
	public static UserFansListBean userFansListBean = null;
	private ArrayList<UserBean> users;
	private UserBean userBean;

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
			userFansListBean = new UserFansListBean();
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
		// users stays null until the users start tag, so code, about, error_text, cache_warning,
		// user_id and user_fullname reach the list bean only when they come before users opens; a
		// code tag after that point is not stored.
		if (users == null) {
			if (localName != null && localName.equals("code")) {
				userFansListBean.setCode(info);
			}
			if (localName != null && localName.equals("about")) {
				userFansListBean.setAbout(info);
			}
			if (localName != null && localName.equals("error_text")) {
				userFansListBean.setError_text(info);
			}
			if (localName != null && localName.equals("cache_warning")) {
				userFansListBean.setCache_warning(info);
			}
			if (localName != null && localName.equals("user_id")) {
				userFansListBean.setUser_id(info);
			}
			if (localName != null && localName.equals("user_fullname")) {
				userFansListBean.setUser_fullname(info);
			}
		}
		
		// From the users start tag on, the shared tag names user_id and user_fullname belong to
		// the current row rather than the header.
		if (users != null) {
			if (localName != null && localName.equals("user_id")) {
				userBean.setUser_id(info);
			}
			if (localName != null && localName.equals("user_fullname")) {
				userBean.setUser_fullname(info);
			}
			if (localName != null && localName.equals("user_about_me")) {
				userBean.setUser_about_me(info);
			}
			if (localName != null && localName.equals("user_avatar")) {
				userBean.setUser_avatar(info);
			}
			if (localName != null && localName.equals("user_gender")) {
				userBean.setUser_gender(info);
			}
			if (localName != null && localName.equals("user_location")) {
				userBean.setUser_location(info);
			}
			if (localName != null && localName.equals("user_i_follow_him")) {
				userBean.setUser_i_follow_him(info);
			}
		}
		// userBean is cleared after it is appended, so a finished row is never written to again;
		// the next row's fields need a new row start tag.
		if (localName != null && localName.equals("row")) {
			users.add(userBean);
			userBean = null;
		}
		if (localName != null && localName.equals("users")) {
			userFansListBean.setUsers(users);
		}

		// Cleared after every end tag so info never carries one element's text into the next.
		info = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String data = new String(ch, start, length);
		// 将每次读取的内容追加到sbuffer_me中，之前的内容就不会丢失
		sbuffer_me.append(data);

	}
}
