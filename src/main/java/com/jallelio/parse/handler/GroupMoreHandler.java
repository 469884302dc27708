/*
 * Parses a list of extra rows. startDocument makes a fresh static GroupMoreInfoBean for code and
 * error text; a mores start tag begins a list, each row start makes a RowBean that the row fields
 * fill, and the row end appends it. At the mores end tag the list is passed to the static
 * GroupMoreInfoBean.setgMoreInfo. The text buffer is emptied at every start and end tag, so each
 * value is the untrimmed text directly before its end tag.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.GroupMoreInfoBean;
import com.jallelio.entity.RowBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GroupMoreHandler extends DefaultHandler {
	
	public static GroupMoreInfoBean gMoreInfo = null;
	/**
	 * Made only at a mores start tag, so row elements must sit inside mores for the append at row
	 * end to have a list.
	 */
	private List<RowBean> gMoreList ;
	private RowBean rowBean = null;
	private StringBuffer sbuffer_me = new StringBuffer();
	private String data;
	private String tagName = null;
	
	 
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		gMoreInfo = new GroupMoreInfoBean();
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
		tagName = localName;
		if (tagName != null && tagName.equals("mores")) {
			gMoreList = new ArrayList<RowBean>();
			
		}

		if (tagName != null && tagName.equals("row")) {
			rowBean = new RowBean();
		}
			
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		tagName = localName;
		// Text is stored untrimmed and includes every chunk since the previous start or end tag.
		if (tagName != null && tagName.equals("code")) {
			gMoreInfo.setCode(sbuffer_me.toString());
		}
		if (tagName != null && tagName.equals("error_text")) {
			gMoreInfo.setError_text(sbuffer_me.toString());
		}
		if (tagName != null && tagName.equals("title")) {
			rowBean.setTitle(sbuffer_me.toString());
		}
		if (tagName != null && tagName.equals("title_str")) {
			rowBean.setTitle_str(sbuffer_me.toString());
		}
		if (tagName != null && tagName.equals("number")) {
			rowBean.setNumber(sbuffer_me.toString());
		}
		if (tagName != null && tagName.equals("url")) {
			rowBean.setUrl(sbuffer_me.toString());
		}
		if (tagName != null && tagName.equals("row")) {
			gMoreList.add(rowBean);
			// Cleared after the append, so title, title_str, number and url are only valid inside
			// a row, after its start tag has made a new bean.
			rowBean = null;
		}
		
		if (tagName != null && tagName.equals("mores")) {
			GroupMoreInfoBean.setgMoreInfo(gMoreList);
		}
		
		data = null;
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
