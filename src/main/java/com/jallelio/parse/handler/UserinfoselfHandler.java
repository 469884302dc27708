/*
 * Builds a single flat user-profile result from SAX callbacks. startElement empties the text
 * buffer and creates the result when result opens. characters gathers text, and endElement copies
 * each leaf's text into the result by element name. There are no lists or nested entries, so every
 * known tag writes straight to the one object. Counters and flags are converted to int with
 * Integer.parseInt, while the other fields stay strings. The result lives in a static field that
 * callers read after parsing, and each new result element replaces it.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.UserInfoSelfBean;
import com.jallelio.util.LogUtlis;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UserinfoselfHandler extends DefaultHandler{

	 /**
	  * Null until result opens; a known tag that closes before then has no object to write to.
	  */
	 public static UserInfoSelfBean userInfoSelfBean = null;
	 String info;
	 private StringBuffer sbuffer_me = new StringBuffer();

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
		// Clearing here keeps whitespace before a child out of that child's text.
		sbuffer_me.setLength(0);
		if (localName!= null && localName.equals("result")) {
			userInfoSelfBean = new UserInfoSelfBean();
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		 // The buffer holds all text since the last opening or closing tag. Taking it and clearing it
		 // here gives each closing element its own text.
		 info =sbuffer_me.toString();
		 // For <num_fans>12</num_fans>, info is "12" and setNum_fans gets 12.
		 sbuffer_me.delete(0, info.length());

		 LogUtlis.i("info", localName + "===============>"+info);
		 if (localName!= null && localName.equals("code")) {
				userInfoSelfBean.setCode(info);
			}
			if (localName!= null && localName.equals("about")) {
				userInfoSelfBean.setAbout(info);
			}
			if (localName!= null && localName.equals("error_text")) {
				userInfoSelfBean.setError_text(info);
			}
			if (localName!= null && localName.equals("cache_warning")) {
				userInfoSelfBean.setCache_warning(info);
			}
			if (localName!= null && localName.equals("user_id")) {
				// Integer.parseInt needs bare digits with an optional sign. An empty element, or
				// text with surrounding whitespace such as " 12", throws NumberFormatException,
				// which is unchecked and passes out of this callback.
				userInfoSelfBean.setUser_id(Integer.parseInt(info));
			}
			if (localName!= null && localName.equals("user_urlname")) {
				userInfoSelfBean.setUser_urlname(info);
			}
			if (localName!= null && localName.equals("user_about_me")) {
				userInfoSelfBean.setUser_about_me(info);
			}
			if (localName!= null && localName.equals("user_email_str")) {
				// The tag names end in _str but fill the email and phone fields.
				userInfoSelfBean.setUser_email(info);
			}
			if (localName!= null && localName.equals("user_phone_str")) {
				userInfoSelfBean.setUser_phone_num(info);
			}
			
			if (localName!= null && localName.equals("user_avatar")) {
				userInfoSelfBean.setUser_avatar(info);
			}
			if (localName!= null && localName.equals("user_gender")) {
				userInfoSelfBean.setUser_gender(info);
			}
			if (localName!= null && localName.equals("user_birthdate")) {
				userInfoSelfBean.setUser_birthdate(info);
			}
			if (localName!= null && localName.equals("user_location")) {
				userInfoSelfBean.setUser_location(info);
			}
			if (localName!= null && localName.equals("user_fullname")) {
				userInfoSelfBean.setUser_fullname(info);
			}
			if (localName!= null && localName.equals("wb")) {
				userInfoSelfBean.setWb(info);
			}
			if (localName!= null && localName.equals("qqwb")) {
				userInfoSelfBean.setQqwb(info);
			}
			if (localName!= null && localName.equals("num_checkin")) {
				// Same parsing rule as user_id: the element must hold a plain integer.
				userInfoSelfBean.setNum_checkin(Integer.parseInt(info));
			}
			if (localName!= null && localName.equals("num_posts")) {
				userInfoSelfBean.setNum_posts(Integer.parseInt(info));
			}
			if (localName!= null && localName.equals("user_score")) {
				userInfoSelfBean.setUser_score(Integer.parseInt(info));
			}
			if (localName!= null && localName.equals("num_friends")) {
				userInfoSelfBean.setNum_friends(Integer.parseInt(info));
			}
			if (localName!= null && localName.equals("num_fans")) {
				userInfoSelfBean.setNum_fans(Integer.parseInt(info));
			}
			if (localName!= null && localName.equals("i_follow_him")) {
				userInfoSelfBean.setI_follow_him(Integer.parseInt(info));
			}
			if (localName!= null && localName.equals("is_guest")) {
				userInfoSelfBean.setIs_guest(Integer.parseInt(info));
			}
			
			info ="";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		  String temp = new String(ch, start, length);
		  sbuffer_me.append(temp);
		  // This logs the info field, not the text just appended. info is null before the first
		  // closing tag, and endElement always leaves it as the empty string.
		  LogUtlis.i("info", "info===============>" +info);
	}
}
