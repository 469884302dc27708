/*
 * Parses a response listing users with location fields into a UserGpsupdateBean. code, about,
 * error_text, cache_warning and num_results are stored only before the users element opens. The
 * user profile tags go to the current userBean wherever they appear, while user_jingdu, user_weidu
 * and distance are taken only inside users. Each row creates a UserBean and appends it when it
 * closes, and the list is attached when users closes. The bean sits in a static field shared by
 * all instances.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.UserBean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UserGpsupdateHandler extends DefaultHandler {

	String info;
	private StringBuffer sbuffer_me = new StringBuffer();
	/**
	 * Set at each result start tag and read by callers after parsing.
	 */
	public static UserGpsupdateBean userGpsupdateBean = null;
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
		// Clearing here means only text after the latest start tag is kept, so each leaf element
		// sees just its own text.
		sbuffer_me.delete(0, sbuffer_me.length());
		if (localName != null && localName.equals("result")) {
			userGpsupdateBean = new UserGpsupdateBean();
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
		// The header block includes num_results but, unlike the list handlers, has no user_id or
		// user_fullname.
		if (users == null) {
			if (localName != null && localName.equals("code")) {
				userGpsupdateBean.setCode(info);
			}
			if (localName != null && localName.equals("about")) {
				userGpsupdateBean.setAbout(info);
			}
			if (localName != null && localName.equals("error_text")) {
				userGpsupdateBean.setError_text(info);
			}
			if (localName != null && localName.equals("cache_warning")) {
				userGpsupdateBean.setCache_warning(info);
			}
			if (localName != null && localName.equals("num_results")) {
				userGpsupdateBean.setNum_results(info);
			}
		}
		// These profile tags are not checked against users, so they always target the current
		// userBean, which exists from a row start tag until that row's end tag.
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
		// The three location fields need users to exist; outside the users element they are
		// dropped.
		if (users != null) {
			if (localName != null && localName.equals("user_jingdu")) {
				userBean.setUser_jingdu(info);
			}
			if (localName != null && localName.equals("user_weidu")) {
				userBean.setUser_weidu(info);
			}
			if (localName != null && localName.equals("distance")) {
				userBean.setDistance(info);
			}

		}
		// Appends the finished user, then clears userBean so the next row starts from a new
		// object.
		if (localName != null && localName.equals("row")) {
			users.add(userBean);
			userBean = null;
		}
		if (localName != null && localName.equals("users")) {
			userGpsupdateBean.setUsers(users);
		}

		// Clears info so no element's text leaks into the next end tag.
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
