/*
 * Fills one flat UserInfoSelfBean from a profile response, with no lists or nesting. The result
 * start tag creates the bean, characters collects text, and each end tag stores that text in the
 * matching field. user_id and the counters from num_checkin to is_guest are converted with
 * Integer.parseInt; the other fields stay strings. The bean is static, so it holds the last
 * parse's result for all instances.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.UserInfoSelfBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UserInfoHandler extends DefaultHandler {


	String info;
	private StringBuffer sbuffer_me = new StringBuffer();
	/**
	 * Replaced at each result start tag; callers read the profile from here after parsing.
	 */
	public static UserInfoSelfBean userInfoSelfBean = null;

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
		// Clearing at every start tag means the end tag of a leaf element sees only that element's
		// text.
		sbuffer_me.delete(0, sbuffer_me.length());
		if (localName != null && localName.equals("result")) {
			userInfoSelfBean = new UserInfoSelfBean();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		info = sbuffer_me.toString();
		// 清空 因为这个变量 只要接收数据就会调用 characters（）函数，很多时候一个标签的内容不是一次性获取的
		sbuffer_me.delete(0, info.length());

		if (localName != null && localName.equals("code")) {
			userInfoSelfBean.setCode(info);
		}
		if (localName != null && localName.equals("about")) {
			userInfoSelfBean.setAbout(info);
		}
		if (localName != null && localName.equals("error_text")) {
			userInfoSelfBean.setError_text(info);
		}
		if (localName != null && localName.equals("cache_warning")) {
			userInfoSelfBean.setCache_warning(info);
		}
		if (localName != null && localName.equals("user_id")) {
			// Integer.parseInt throws NumberFormatException on empty or non-numeric text, for
			// example an empty user_id element. That exception leaves endElement and ends the
			// parse with the bean partly filled.
			userInfoSelfBean.setUser_id(Integer.parseInt(info));
		}
		if (localName != null && localName.equals("user_urlname")) {
			userInfoSelfBean.setUser_urlname(info);
		}
		if (localName != null && localName.equals("user_about_me")) {
			userInfoSelfBean.setUser_about_me(info);
		}
		if (localName != null && localName.equals("user_avatar")) {
			userInfoSelfBean.setUser_avatar(info);
		}
		if (localName != null && localName.equals("user_gender")) {
			userInfoSelfBean.setUser_gender(info);
		}
		if (localName != null && localName.equals("user_birthdate")) {
			userInfoSelfBean.setUser_birthdate(info);
		}
		if (localName != null && localName.equals("user_location")) {
			userInfoSelfBean.setUser_location(info);
		}
		if (localName != null && localName.equals("user_fullname")) {
			userInfoSelfBean.setUser_fullname(info);
		}
		if (localName != null && localName.equals("wb")) {
			userInfoSelfBean.setWb(info);
		}
		if (localName != null && localName.equals("qqwb")) {
			userInfoSelfBean.setQqwb(info);
		}
		// The counters and flags below are parsed the same way, so each must hold only digits with
		// an optional sign: "12" becomes 12, while " 12" with a leading space throws.
		if (localName != null && localName.equals("num_checkin")) {
			userInfoSelfBean.setNum_checkin(Integer.parseInt(info));
		}
		if (localName != null && localName.equals("num_posts")) {
			userInfoSelfBean.setNum_posts(Integer.parseInt(info));
		}
		if (localName != null && localName.equals("user_score")) {
			userInfoSelfBean.setUser_score(Integer.parseInt(info));
		}
		if (localName != null && localName.equals("num_friends")) {
			userInfoSelfBean.setNum_friends(Integer.parseInt(info));
		}
		if (localName != null && localName.equals("num_fans")) {
			userInfoSelfBean.setNum_fans(Integer.parseInt(info));
		}
		if (localName != null && localName.equals("i_follow_him")) {
			userInfoSelfBean.setI_follow_him(Integer.parseInt(info));
		}
		if (localName != null && localName.equals("is_guest")) {
			userInfoSelfBean.setIs_guest(Integer.parseInt(info));
		}

		// Reset after each end tag so info never carries stale text.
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
