/*
 * Builds a UserCheckinListBean from a SAX parse: header fields such as code, num_results and
 * num_pages, plus a checkins list of CheckinBean, one per row. startElement creates the bean, the
 * list and the row object at result, checkins and row, characters appends text to sbuffer_me, and
 * endElement takes the buffer as info, empties it and dispatches on the local name alone. Row
 * fields carry a g_ prefix that the header fields lack, so name matching sends each value to the
 * right object without nesting flags. The bean and the current row are static fields, shared by
 * all instances.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.CheckinBean;
import com.jallelio.entity.UserCheckinListBean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UserCheckinListHandler extends DefaultHandler {
	public static UserCheckinListBean userCheckinListBean = null;
	/**
	 * The row currently being filled. It is static, so a parse on another instance replaces it.
	 */
	public static CheckinBean checkinBean = null;
	/**
	 * Null until checkins opens, so row tags must come inside that section.
	 */
	private ArrayList<CheckinBean> list = null;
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
			userCheckinListBean = new UserCheckinListBean();
		}
		if(localName != null && localName.equals("checkins")){
			list = new ArrayList<CheckinBean>();
		}
		if(localName != null && localName.equals("row")){
			checkinBean = new CheckinBean();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		super.endElement(uri, localName, qName);
		info = sbuffer_me.toString();
		// info is the whole buffer, so deleting its length empties it for the next element.
		sbuffer_me.delete(0, info.length());
		if (localName != null && localName.equals("code")) {
			userCheckinListBean.setCode(info);
		}
		if (localName != null && localName.equals("about")) {
			userCheckinListBean.setAbout(info);
		}
		if (localName != null && localName.equals("error_text")) {
			userCheckinListBean.setError_text(info);
		}
		if (localName != null && localName.equals("cache_warning")) {
			userCheckinListBean.setCache_warning(info);
		}
		if (localName != null && localName.equals("user_id")) {
			userCheckinListBean.setUser_id(info);
		}
		if (localName != null && localName.equals("user_urlname")) {
			userCheckinListBean.setUser_urlname(info);
		}
		if (localName != null && localName.equals("num_results")) {
			userCheckinListBean.setNum_results(info);
		}
		if (localName != null && localName.equals("user_id")) {
			userCheckinListBean.setUser_id(info);
		}
		if (localName != null && localName.equals("thisPageNum")) {
			userCheckinListBean.setThisPageNum(info);
		}
		if (localName != null && localName.equals("num_pages")) {
			userCheckinListBean.setNum_pages(info);
		}
		// g_ fields go to the CheckinBean made at the most recent row start tag.
		if (localName != null && localName.equals("g_id")) {
			checkinBean.setG_id(info);
		}
		if (localName != null && localName.equals("g_title")) {
			checkinBean.setG_title(info);
		}
		if (localName != null && localName.equals("g_groupname")) {
			checkinBean.setG_groupname(info);
		}
		if (localName != null && localName.equals("g_about_me")) {
			checkinBean.setG_about_me(info);
		}
		if (localName != null && localName.equals("g_type")) {
			checkinBean.setG_type(info);
		}
		if (localName != null && localName.equals("g_avatar")) {
			checkinBean.setG_avatar(info);
		}
		if (localName != null && localName.equals("g_checkindate")) {
			checkinBean.setG_checkindate(info);
		}
		if (localName != null && localName.equals("g_checkindate_unix")) {
			checkinBean.setG_checkindate_unix(info);
		}
		if(localName != null && localName.equals("row")){
			// The bean is not cleared after it is added, but each row start tag makes a new one,
			// so list entries are separate objects.
			list.add(checkinBean);
		}
		if(localName != null && localName.equals("checkins")){
			// The list is attached only when checkins closes, so the bean has no checkins until
			// then.
			userCheckinListBean.setCheckins(list);
		}
		info = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String text = new String(ch, start, length);
		// One element's text may come in several calls; appending joins them.
		sbuffer_me.append(text);
	}
}
