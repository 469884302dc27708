/*
 * Builds a NewMainBean holding a list of NewMainItemBean from a SAX parse of a home page feed.
 * startDocument creates the bean, and startElement clears the text buffer and opens the list at
 * tuijians or a new item at row. characters appends text, and endElement copies the buffered text
 * into the bean for code and error_text, or into the current item for the other known tags. The
 * list reaches the bean only when tuijians closes. The bean is published in a static field that
 * the next parse replaces.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.NewMainBean;
import com.jallelio.entity.NewMainItemBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NewHomeHandler extends DefaultHandler {

	/**
	 * Static, so every instance shares it; the caller reads it after parsing.
	 */
	public static NewMainBean nmainBean = null;
	/**
	 * Set at each row start and not cleared after the row is added, so item tags are expected only
	 * inside a row.
	 */
	private NewMainItemBean itemBean;
	/**
	 * Created at the tuijians start tag; rows append to it in document order.
	 */
	private List<NewMainItemBean> listINfo;
	private String tagName = null;
	private StringBuffer sbuffer_me = new StringBuffer();
	private String data;

	public void startDocument() throws SAXException {
		super.startDocument();
		nmainBean = new NewMainBean();
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		tagName = localName;
		// Clearing at the start tag drops any text that came before the element.
		sbuffer_me.delete(0, sbuffer_me.length());
		if (tagName != null && tagName.equals("tuijians")) {
			listINfo = new ArrayList<NewMainItemBean>();
		}
		if (tagName != null && tagName.equals("row")) {
			itemBean = new NewMainItemBean();
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		tagName = localName;
		if (tagName != null && tagName.equals("code")) {
			nmainBean.setCode(sbuffer_me.toString());
		}
		if (tagName != null && tagName.equals("error_text")) {
			nmainBean.setError_text(sbuffer_me.toString());
		}
		if (tagName != null && tagName.equals("type")) {
			itemBean.setType(sbuffer_me.toString());
		}
		if (tagName != null && tagName.equals("jump_url")) {
			itemBean.setJump_url(sbuffer_me.toString());
		}
		if (tagName != null && tagName.equals("is_game")) {
			itemBean.setIs_game(sbuffer_me.toString());
		}
		if (tagName != null && tagName.equals("groupname")) {
			// Tag and setter names differ for groupname (setGroup_name), channelname
			// (setChannel_name) and home_avatar (setHome_avater); the tag string alone decides the
			// match.
			itemBean.setGroup_name(sbuffer_me.toString());
		}
		if (tagName != null && tagName.equals("title")) {
			itemBean.setTitle(sbuffer_me.toString());
		}
		if (tagName != null && tagName.equals("home_avatar")) {
			itemBean.setHome_avater(sbuffer_me.toString());
		}
		if (tagName != null && tagName.equals("num_like")) {
			itemBean.setNum_like(sbuffer_me.toString());
		}
		if (tagName != null && tagName.equals("channelname")) {
			itemBean.setChannel_name(sbuffer_me.toString());
		}
		if (tagName != null && tagName.equals("is_playing")) {
			itemBean.setIs_playing(sbuffer_me.toString());
		}
		if (tagName != null && tagName.equals("playtime_str")) {
			itemBean.setPlaytime_str(sbuffer_me.toString());
		}
		if (tagName != null && tagName.equals("home_about")) {
			itemBean.setHome_about(sbuffer_me.toString());
		}
		if (tagName != null && tagName.equals("row")) {
			// Needs the list opened by an enclosing tuijians start tag; the item stays in itemBean
			// until the next row replaces it.
			listINfo.add(itemBean);
		}

		if (tagName != null && tagName.equals("tuijians")) {
			nmainBean.setNewMain_info(listINfo);
		}
		data = "";
		// Text is cleared at every start and end tag, so a value holds only its own text.
		sbuffer_me.delete(0, sbuffer_me.length());
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		data = new String(ch, start, length);
		sbuffer_me.append(data);

	}

}
