/*
 * Turns a list result XML stream into a YuyueListBean through SAX callbacks. <result> creates the
 * list bean, <yuyue> a new entry list, and each <row> a new YuyueBean. End tags store the buffered
 * text through the setter for that element name. Paging and user fields land on the list bean and
 * row fields on the current YuyueBean; a closing </row> adds the bean to the list, and </yuyue>
 * attaches the list. The result is left in the static yuyueListBean field.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.YuyueBean;
import com.jallelio.entity.YuyueListBean;
import com.jallelio.util.LogUtlis;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class YuyueListHandler extends DefaultHandler {
	private StringBuffer sbuffer_me = new StringBuffer();
	String info;
	/**
	 * Static and shared across instances; each <result> start tag replaces it, and the list-level
	 * setters need that tag to have come first.
	 */
	public static YuyueListBean yuyueListBean;
	private YuyueBean yuyueBean;
	private ArrayList<YuyueBean> yuyues;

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
		// Clears text gathered before this start tag, such as whitespace between <result> and
		// <code>, so it does not prefix the child's value.
		sbuffer_me.delete(0, sbuffer_me.length());
		if (localName != null && localName.equals("result")) {
			yuyueListBean = new YuyueListBean();
		}
		if (localName != null && localName.equals("yuyue")) {
			yuyues = new ArrayList<YuyueBean>();
		}
		if (localName != null && localName.equals("row")) {
			yuyueBean = new YuyueBean();
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Text from split characters() calls builds up in the buffer and is cleared at every start
		// and end tag. Each tag sees only the text since the previous start or end tag.
		info = sbuffer_me.toString();
		sbuffer_me.delete(0, info.length());
		LogUtlis.i("info", localName+"=============>"+info);
		if (localName != null && localName.equals("code")) {
			yuyueListBean.setCode(info);
		}
		if (localName != null && localName.equals("about")) {
			yuyueListBean.setAbout(info);
		}
		if (localName != null && localName.equals("error_text")) {
			yuyueListBean.setError_text(info);
		}
		if (localName != null && localName.equals("cache_warning")) {
			yuyueListBean.setCache_warning(info);
		}
		if (localName != null && localName.equals("num_results")) {
			yuyueListBean.setNum_results(info);
		}
		if (localName != null && localName.equals("thisPageNum")) {
			yuyueListBean.setThisPageNum(info);
		}
		if (localName != null && localName.equals("num_pages")) {
			yuyueListBean.setNum_pages(info);
		}
		// user_id and user_fullname always go to the list bean, not to a row, whatever element
		// encloses them.
		if (localName != null && localName.equals("user_id")) {
			yuyueListBean.setUser_id(info);
		}
		if (localName != null && localName.equals("user_fullname")) {
			yuyueListBean.setUser_fullname(info);
		}
		if (localName != null && localName.equals("yuyue_id")) {
			yuyueBean.setYuyue_id(info);
		}
		if (localName != null && localName.equals("groupname")) {
			yuyueBean.setGroupname(info);
		}
		// Title is not gated on the list existing, so a title anywhere goes to the current row and
		// needs a <row> start before it.
		if (localName != null && localName.equals("title")) {
			yuyueBean.setTitle(info);
		}
		if (localName != null && localName.equals("starttime")) {
			yuyueBean.setStarttime(info);
		}

		if (localName != null && localName.equals("starttime_unix")) {
			yuyueBean.setStarttime_unix(info);
		}
		if (localName != null && localName.equals("channelname")) {
			yuyueBean.setChannelname(info);
		}
		if (localName != null && localName.equals("createdate")) {
			yuyueBean.setCreatedate(info);
		}
		if (localName != null && localName.equals("createdate_unix")) {
			yuyueBean.setCreatedate_unix(info);
		}
		if (localName != null && localName.equals("avatar")) {
			yuyueBean.setAvatar(info);
		}
		// Every <row> start made a new YuyueBean, so entries are separate objects; </yuyue> then
		// hands this same list to the bean.
		if (localName != null && localName.equals("row")) {
			yuyues.add(yuyueBean);
		}
		if (localName != null && localName.equals("yuyue")) {
			yuyueListBean.setYuyues(yuyues);
		}
		info = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String temp = new String(ch, start, length);
		sbuffer_me.append(temp);
	}

}
