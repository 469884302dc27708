/*
 * Reads a message check response into one UserMsgCheckBean. The result start tag creates the bean,
 * characters gathers text, and each end tag stores it by tag name. The string fields are copied as
 * they are, and the five num_ counts are converted with Integer.parseInt. The bean is static, so
 * all instances share it and it holds the last parse's result.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.UserMsgCheckBean;
import com.jallelio.util.LogUtlis;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UserMsgCheckHandler extends DefaultHandler {


	String info;
	private StringBuffer sbuffer_me = new StringBuffer();
	/**
	 * Replaced at each result start tag and read by callers after parsing.
	 */
	public static UserMsgCheckBean userMsgCheckBean = null;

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
			userMsgCheckBean = new UserMsgCheckBean();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		info = sbuffer_me.toString();

		sbuffer_me.delete(0, info.length());

		// Logs the name of every closing tag.
		LogUtlis.i("localName--->", localName);
		if (localName != null && localName.equals("code")) {
			userMsgCheckBean.setCode(info);
		}
		if (localName != null && localName.equals("about")) {
			userMsgCheckBean.setAbout(info);
		}
		if (localName != null && localName.equals("error_text")) {
			userMsgCheckBean.setError_text(info);
		}
		if (localName != null && localName.equals("cache_warning")) {
			userMsgCheckBean.setCache_warning(info);
		}
		if (localName != null && localName.equals("num_newmsg")) {
			// num_newmsg, num_newreply, num_newtongzhi and num_total are parsed without a check,
			// so empty or non-numeric text throws NumberFormatException out of endElement.
			userMsgCheckBean.setNum_newmsg(Integer.parseInt(info));
		}
		if (localName != null && localName.equals("num_newreply")) {
			userMsgCheckBean.setNum_newreply(Integer.parseInt(info));
		}

		// Only num_newreply2 is checked for empty text. An empty num_newreply2 element skips the
		// setter instead of throwing, so that field keeps whatever the new bean started with.
		if (localName != null && localName.equals("num_newreply2") && !info.equals("")) {
			userMsgCheckBean.setNum_newreply2(Integer.parseInt(info));
		}
		if (localName != null && localName.equals("num_newtongzhi")) {
			userMsgCheckBean.setNum_newtongzhi(Integer.parseInt(info));
		}
		if (localName != null && localName.equals("num_total")) {
			userMsgCheckBean.setNum_total(Integer.parseInt(info));
		}
		// Reset so info holds an empty string between end tags.
		info = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String data = new String(ch, start, length);
		// 将每次读取的内容追加到sbuffer_me中，之前的内容就不会丢失
		sbuffer_me.append(data);
		// Logs info rather than the new chunk. Once any end tag has run, info is the empty string
		// set there.
		LogUtlis.i("data--->", info);

	}
}
