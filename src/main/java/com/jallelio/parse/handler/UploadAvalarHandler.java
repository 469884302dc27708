/*
 * Fills the static UploadAvalarBean from a result document with no lists: thirteen tag names, from
 * code to quest_msg, each map to one setter. startElement empties sbuffer_me and makes the bean at
 * the result tag, characters appends text, and endElement takes the buffer as info, empties it and
 * calls the setter that matches the local name. A result start tag must open before any of these
 * tags close, since the bean exists only from that point.
 */
package com.jallelio.parse.handler;

import android.util.Log;

import com.jallelio.entity.UploadAvalarBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UploadAvalarHandler extends DefaultHandler {
	/**
	 * Null until a result start tag is seen, and replaced at each one, for every instance.
	 */
	public static UploadAvalarBean uploadAvalarBean = null;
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
			uploadAvalarBean = new UploadAvalarBean();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		super.endElement(uri, localName, qName);
		info = sbuffer_me.toString();
		// info is the entire buffer, so this deletion leaves it empty for the next element.
		sbuffer_me.delete(0, info.length());
		if (localName != null && localName.equals("code")) {
			uploadAvalarBean.setCode(info);
		}
		if (localName != null && localName.equals("about")) {
			uploadAvalarBean.setAbout(info);
		}
		if (localName != null && localName.equals("error_text")) {
			uploadAvalarBean.setError_text(info);
		}
		if (localName != null && localName.equals("cache_warning")) {
			uploadAvalarBean.setCache_warning(info);
		}
		if (localName != null && localName.equals("status")) {
			uploadAvalarBean.setStatus(info);
		}
		if (localName != null && localName.equals("tempfile")) {
			uploadAvalarBean.setTempfile(info);
		}
		if (localName != null && localName.equals("filename")) {
			uploadAvalarBean.setFilename(info);
		}
		if (localName != null && localName.equals("filesize")) {
			uploadAvalarBean.setFilesize(info);
		}
		if (localName != null && localName.equals("user_id")) {
			uploadAvalarBean.setUser_id(info);
		}
		if (localName != null && localName.equals("user_fullname")) {
			uploadAvalarBean.setUser_fullname(info);
		}
		if (localName != null && localName.equals("user_avatar")) {
			uploadAvalarBean.setUser_avatar(info);
		}
		if (localName != null && localName.equals("is_quest_done")) {
			uploadAvalarBean.setIs_quest_done(info);
		}
		if (localName != null && localName.equals("quest_msg")) {
			uploadAvalarBean.setQuest_msg(info);
		}
		// Cleared so that the log in characters shows an empty string, not the previous value.
		info = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		String text = new String(ch, start, length);
		sbuffer_me.append(text);
		// Logs info, which is null before the first end tag and empty afterwards, not the text
		// being appended.
		Log.i("info", "info===================>" + info);
	}
	
	
}
