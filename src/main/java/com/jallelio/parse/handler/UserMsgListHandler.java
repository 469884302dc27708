/*
 * Builds a message-list result from SAX callbacks. startElement creates a new result object when
 * result opens, a fresh list when msgs opens and a new message entry when row opens. characters
 * gathers text, and endElement copies each leaf's text into the result or the current entry by
 * element name. The entry is added to the list when row closes, and the list is attached to the
 * result when msgs closes. The finished result sits in a static field that callers read after
 * parsing, so each parse replaces it. Element names come from localName, which SAX fills only when
 * the parser is namespace-aware.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.MsgBean;
import com.jallelio.entity.UserMsgListBean;
import com.jallelio.util.LogUtlis;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UserMsgListHandler extends DefaultHandler{
	
	/**
	 * Null until the first result element opens; a code, about, error_text or cache_warning that
	 * closes before then has no object to write to.
	 */
	public static UserMsgListBean userMsgListBean = null;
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
		// Emptying here drops text between tags, such as indentation before a child, so a leaf's
		// text starts at its own opening tag.
		sbuffer_me.delete(0, sbuffer_me.length());
		if (localName!= null && localName.equals("result")) {
			userMsgListBean = new UserMsgListBean();
		}
		if (localName!= null && localName.equals("msgs")) {
			msgs = new ArrayList<MsgBean>();
		}
		// Fields such as user_id are written to whichever entry the most recent row created, so
		// they must sit inside a row.
		if (localName!= null && localName.equals("row")) {
			msgBean = new MsgBean();
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		 // The buffer holds all text since the last opening or closing tag. Taking it and clearing it
		 // here gives each closing element its own text.
		 info =sbuffer_me.toString();
		 // For <user_id>7</user_id>, info is "7". A closing row or msgs sees only the whitespace
		 // after its last child, which none of the branches below use.
		 sbuffer_me.delete(0, info.length());
		 LogUtlis.i("info", localName+"------localName====================>"+info);
		 
		 if (localName!= null && localName.equals("code")) {
			userMsgListBean.setCode(info);
			}
			if (localName!= null && localName.equals("about")) {
				userMsgListBean.setAbout(info);
			}
			if (localName!= null && localName.equals("error_text")) {
				userMsgListBean.setError_text(info);
			}
			if (localName!= null && localName.equals("cache_warning")) {
				userMsgListBean.setCache_warning(info);
			}
		//消息列表信息
		if (localName!= null && localName.equals("user_id")) {
			msgBean.setUser_id(info);
		}
		if (localName!= null && localName.equals("user_avatar")) {
			msgBean.setUser_avatar(info);
		}
		if (localName!= null && localName.equals("user_fullname")) {
			msgBean.setUser_fullname(info);
		}
		if (localName!= null && localName.equals("user_totalmsg_nums")) {
			msgBean.setUser_totalmsg_nums(info);
		}
		if (localName!= null && localName.equals("user_unread_nums")) {
			msgBean.setUser_unread_nums(info);
		}
		if (localName!= null && localName.equals("post_iSend")) {
			msgBean.setPost_iSend(info);
		}
		if (localName!= null && localName.equals("post_text")) {
			msgBean.setPost_text(info);
		}
		if (localName!= null && localName.equals("post_date")) {
			msgBean.setPost_date(info);
		}
		if (localName!= null && localName.equals("post_date_s")) {
			msgBean.setPost_date_s(info);
		}
		if (localName!= null && localName.equals("row")) {
			// The entry is added only when row closes, after all its fields are set; msgs must
			// have opened first, or the list is null.
			msgs.add(msgBean);
		}
		if (localName!= null && localName.equals("msgs")) {
			// The list object stays in the field, so a row closing after msgs still lands in the
			// attached list until a new msgs replaces it.
			userMsgListBean.setMsgs(msgs);
		}
		info ="";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		  // SAX may split one text node over several calls, so the chunks are appended and read
		  // together at the closing tag.
		  String temp = new String(ch, start, length);
		  sbuffer_me.append(temp);
	}
	
}
