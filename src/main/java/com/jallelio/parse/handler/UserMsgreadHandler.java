/*
 * Builds a message-detail result from SAX callbacks. startElement creates the result when result
 * opens, a list when msgs opens and an entry when row opens. characters gathers text, and
 * endElement routes each leaf's text by element name. Sender fields (user_id, user_avatar,
 * user_fullname) go on the result itself, while post fields go on the current entry. The entry
 * joins the list when row closes, and the list is attached when msgs closes. The result is left in
 * a static field for callers to read after parsing, and each new result element replaces it.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.MsgBean;
import com.jallelio.entity.UserMsgreadBean;
import com.jallelio.util.LogUtlis;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 站内信详情
 */
public class UserMsgreadHandler extends DefaultHandler{

	/**
	 * Shared by all instances and null until a result element opens; a top-level field that closes
	 * before then has nothing to write to.
	 */
	public static UserMsgreadBean userMsgreadBean = null;
	 String info;
	 private StringBuffer sbuffer_me = new StringBuffer();
	 private ArrayList<MsgBean> msgs;
	 private MsgBean msgBean;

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
		// Clearing on each opening tag keeps whitespace before a child out of that child's text.
		sbuffer_me.delete(0, sbuffer_me.length());
		if (localName!= null && localName.equals("result")) {
			userMsgreadBean = new UserMsgreadBean();
		}
		if (localName!= null && localName.equals("msgs")) {
			msgs = new ArrayList<MsgBean>();
		}
		if (localName!= null && localName.equals("row")) {
			msgBean = new MsgBean();
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Only the element name is logged here; the text itself is logged only for user_avatar and
		// user_fullname below.
		LogUtlis.i("info", "localName====================================================="+localName);
		super.endElement(uri, localName, qName);
		 // The buffer holds all text since the last opening or closing tag. Taking it and clearing it
		 // here gives each closing element its own text.
		 info =sbuffer_me.toString();
		 // For <post_text>hi</post_text>, info is "hi". A container such as row sees only the
		 // whitespace after its last child, which no branch uses.
		 sbuffer_me.delete(0, info.length());
			if (localName!= null && localName.equals("code")) {
				userMsgreadBean.setCode(info);
			}
			if (localName!= null && localName.equals("about")) {
				userMsgreadBean.setAbout(info);
			}
			if (localName!= null && localName.equals("error_text")) {
				userMsgreadBean.setError_text(info);
			}
			if (localName!= null && localName.equals("cache_warning")) {
				userMsgreadBean.setCache_warning(info);
			}
			//user_id
			if (localName!= null && localName.equals("user_id")) {
				// Unlike the post fields, sender fields are written to the result wherever they
				// appear, so a later user_id overwrites an earlier one.
				userMsgreadBean.setUser_id(info);
			}
			//user_avatar
			if (localName!= null && localName.equals("user_avatar")) {
				userMsgreadBean.setUser_avatar(info);
				LogUtlis.i("info", "user_avatar====================================================="+info);
			}
			//user_fullname
			if (localName!= null && localName.equals("user_fullname")) {
				userMsgreadBean.setUser_fullname(info);
				LogUtlis.i("info", "user_fullname====================================================="+info);
			}
			//post_iSend
			if (localName!= null && localName.equals("post_iSend")) {
				// Post fields go to the entry that the latest row created; before the first row
				// opens, msgBean is still null.
				msgBean.setPost_iSend(info);
			}
			//post_text
			if (localName!= null && localName.equals("post_text")) {
				msgBean.setPost_text(info);
			}
			//post_date
			if (localName!= null && localName.equals("post_date")) {
				msgBean.setPost_date(info);
			}
			//post_date_s
			if (localName!= null && localName.equals("post_date_s")) {
				msgBean.setPost_date_s(info);
			}
			if (localName!= null && localName.equals("row")) {
				// msgs must have opened before the first row closes, since the list is only
				// created there.
				msgs.add(msgBean);
			}
			if (localName!= null && localName.equals("msgs")) {
				userMsgreadBean.setMsgs(msgs);
			}
			
			info ="";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		  String temp = new String(ch, start, length);
		  // Text may arrive in several chunks per node, so the chunks are appended and read
		  // together at the closing tag.
		  sbuffer_me.append(temp);
	}
}
