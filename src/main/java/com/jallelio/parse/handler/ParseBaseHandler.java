package com.jallelio.parse.handler;

import com.jallelio.entity.BaseBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the common reply fields (code, about, error_text, cache_warning, user_score_get) into the
 * static baseBean, made anew at each document start. Subclasses read more fields in setValue.
 */
public class ParseBaseHandler extends DefaultHandler {
	public static BaseBean baseBean;
	private StringBuffer sbuffer_me = new StringBuffer();

	@Override
	public void startDocument() throws SAXException {
		baseBean = new BaseBean();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		sbuffer_me.setLength(0);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		setValue(localName, sbuffer_me.toString());
		sbuffer_me.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		sbuffer_me.append(ch, start, length);
	}

	/** Called at each end tag with the element's text. */
	protected void setValue(String tag, String text) {
		setBase(baseBean, tag, text);
	}

	protected static void setBase(BaseBean bean, String tag, String text) {
		if ("code".equals(tag)) {
			bean.setCode(text);
		} else if ("about".equals(tag)) {
			bean.setAbout(text);
		} else if ("error_text".equals(tag)) {
			bean.setError_text(text);
		} else if ("cache_warning".equals(tag)) {
			bean.setCache_warning(text);
		} else if ("user_score_get".equals(tag)) {
			bean.setUser_score_get(text);
		}
	}
}
