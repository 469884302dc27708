/*
 * Copies the text of a fixed set of tags (code, error_text, quest, score, mobile and others) into
 * the static ToYuyueBean, which is created fresh at each startDocument. characters appends text to
 * sbuffer_me, each start tag empties it, and endElement passes its contents to the setter that
 * matches the local name. No nesting is tracked, so a tag found at any depth sets the same field,
 * and the last occurrence wins.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.ToYuyueBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ToYuyueHandler extends DefaultHandler {
	/**
	 * Static, so every instance returns the bean from the most recent parse.
	 */
	public static ToYuyueBean yyBean;
	private StringBuffer sbuffer_me = new StringBuffer();
	private String data;
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// The bean exists from the document start rather than from a result tag, so every setter
		// below already has a target when the first element closes.
		yyBean = new ToYuyueBean();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	private String tagName = null;
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		tagName = localName;
		sbuffer_me.delete(0, sbuffer_me.length());
		
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		tagName = localName;
		if(localName != null && localName.equals("code")){
			yyBean.setCode(sbuffer_me.toString());
		}
		if(localName != null && localName.equals("error_text")){
			yyBean.setError_text(sbuffer_me.toString());
		}
		if(localName != null && localName.equals("is_quest_done")){
			yyBean.setIs_quest_done(sbuffer_me.toString());
		}
		if(localName != null && localName.equals("quest_msg")){
			yyBean.setQuest_msg(sbuffer_me.toString());
		}
		if(localName != null && localName.equals("shop_msg")){
			yyBean.setShop_msg(sbuffer_me.toString());
		}
		if(localName != null && localName.equals("user_id")){
			yyBean.setUser_id(sbuffer_me.toString());
		}
		if(localName != null && localName.equals("user_scoreadd")){
			yyBean.setUser_scoreadd(sbuffer_me.toString());
		}
		
		if(localName != null && localName.equals("user_score")){
			yyBean.setUser_score(sbuffer_me.toString());
		}
		if(localName != null && localName.equals("is_bind_mobile")){
			yyBean.setIs_bind_mobile(sbuffer_me.toString());
		}
		if(localName != null && localName.equals("about")){
			// about text is stored through setAboutStr.
			yyBean.setAboutStr(sbuffer_me.toString());
		}
		if(localName != null && localName.equals("mobile_now")){
			// mobile_now text is stored through setMobile_num.
			yyBean.setMobile_num(sbuffer_me.toString());
		}
		// The buffer is emptied at every start tag and after every end tag, so each element's value
		// holds only text read since the most recent of these.
		data = null;
		sbuffer_me.delete(0, sbuffer_me.length());
		
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		data = new String(ch, start, length);
		// One element's text may come in several chunks; appending joins them before endElement
		// reads the buffer.
		sbuffer_me.append(data);
	}
	
	
	
}
