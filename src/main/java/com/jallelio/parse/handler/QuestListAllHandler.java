/*
 * Builds a MyQuestBean with its list of QuestItemBean from a SAX parse of a full quest list,
 * logging each closing tag and every text chunk. The bean is created at result, the list at
 * questitems and each item at row, where the isabout flag is also raised. characters accumulates
 * text, and endElement copies the buffered text into the bean or the current item by tag name,
 * with about routed by the flag. endElement then clears the buffer. The result is published in a
 * static field that the next result element replaces.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.MyQuestBean;
import com.jallelio.entity.QuestItemBean;
import com.jallelio.util.LogUtlis;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class QuestListAllHandler extends DefaultHandler {

	/**
	 * Static; the caller reads it after parsing, and each result start tag replaces it.
	 */
	public static MyQuestBean myQuestBean;
	private StringBuffer sbuffer_me=new StringBuffer();
	/**
	 * Current item: it is set at each row start and never set back to null.
	 */
	private QuestItemBean itemBean;
	private ArrayList<QuestItemBean> questitems;
	private String tagName=null;
	/**
	 * Becomes true at the first row start and no method here sets it false again, so an about
	 * closed before any row goes to the bean and every later about goes to the current item.
	 */
	private Boolean isabout=false;
	private String data;
	String info;
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		tagName=localName;
		// Starting each element with an empty buffer keeps earlier text out of its value.
		sbuffer_me.delete(0, sbuffer_me.length());
		if (tagName!=null&&tagName.equals("result")) {	
			myQuestBean=new MyQuestBean();
		}
		if (tagName!=null&&tagName.equals("questitems")) {
			questitems=new ArrayList<QuestItemBean>();
		}
		if (tagName!=null&&tagName.equals("row")) {
			itemBean=new QuestItemBean();
			isabout=true;
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		tagName=localName;
		// Logs both names of every closing tag; all matching here uses localName, which SAX leaves
		// empty when the parser is not namespace-aware.
		LogUtlis.i("locaNmae & qName--->", localName+"---"+qName);
		if (tagName!=null&&tagName.equals("code")) {
			myQuestBean.setCode(sbuffer_me.toString());
		}
		// This check and the later one read isabout with opposite values, so exactly one of them
		// fires for each about tag.
		if (!isabout&&localName!=null&&localName.equals("about")) {
			myQuestBean.setAbout(sbuffer_me.toString());
		}
		if (localName!=null&&localName.equals("error_text")) {
			myQuestBean.setError_text(sbuffer_me.toString());
		}
		if (localName!=null&&localName.equals("cache_warning")) {
			myQuestBean.setCache_warning(sbuffer_me.toString());
		}
		if (localName!=null&&localName.equals("num_results")) {
			myQuestBean.setNum_results(sbuffer_me.toString());
		}
		if (localName!=null&&localName.equals("thisPageNum")) {
			myQuestBean.setThisPageNum(sbuffer_me.toString());
		}
		if (localName!=null&&localName.equals("num_pages")) {
			myQuestBean.setNum_pages(sbuffer_me.toString());
		}
		if (localName!=null&&localName.equals("myquest_id")) {
			itemBean.setMyquest_id(sbuffer_me.toString());
		}
		if (localName!=null&&localName.equals("step_now")) {
			itemBean.setStep_now(sbuffer_me.toString());
		}
		if (localName!=null&&localName.equals("quest_id")) {
			itemBean.setQuest_id(sbuffer_me.toString());
		}
		if (localName!=null&&localName.equals("quest_type")) {
			itemBean.setQuest_type(sbuffer_me.toString());
		}
		if (localName!=null&&localName.equals("is_once")) {
			itemBean.setIs_once(sbuffer_me.toString());
		}
		if (localName!=null&&localName.equals("starttime_str")) {
			itemBean.setStarttime_str(sbuffer_me.toString());
		}
		if (localName!=null&&localName.equals("endtime_str")) {
			itemBean.setEndtime_str(sbuffer_me.toString());
		}
		if (localName!=null&&localName.equals("step_need")) {
			itemBean.setStep_need(sbuffer_me.toString());
		}
		if (localName!=null&&localName.equals("title")) {
			itemBean.setTitle(sbuffer_me.toString());
		}
		if (isabout&&localName!=null&&localName.equals("about")) {
			itemBean.setAbout(sbuffer_me.toString());
		}
		if (localName!=null&&localName.equals("avatar")) {
			itemBean.setAvatar(sbuffer_me.toString());
		}
		if (localName!=null&&localName.equals("score")) {
			itemBean.setScore(sbuffer_me.toString());
		}
		if (localName!=null&&localName.equals("groupname")) {
			itemBean.setGroupname(sbuffer_me.toString());
		}
		if (localName!=null&&localName.equals("channelname")) {
			itemBean.setChannelname(sbuffer_me.toString());
		}
		if (localName!=null&&localName.equals("num_people")) {
			itemBean.setNum_people(sbuffer_me.toString());
		}
		if (localName!=null&&localName.equals("num_finished")) {
			itemBean.setNum_finished(sbuffer_me.toString());
		}
		if (localName!=null&&localName.equals("is_doing")) {
			// The is_doing tag fills setIsdoing; only the tag string decides the field.
			itemBean.setIsdoing(sbuffer_me.toString());
		}
		if (localName!=null&&localName.equals("vote_id")) {
			itemBean.setVote_id(sbuffer_me.toString());
		}
		if (localName!=null&&localName.equals("row")) {
			// The item is added but stays in itemBean until the next row start replaces it.
			questitems.add(itemBean);
		}
		if (localName!=null&&localName.equals("questitems")) {
			// The list is attached only when questitems closes, and it already holds every row
			// closed inside it.
			myQuestBean.setQuestitems(questitems);
		}
		// The buffer is cleared at start and end tags, so a value holds only the text inside its
		// own element.
		sbuffer_me.delete(0, sbuffer_me.length());
		data="";
	}
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		data=new String(ch, start, length);
		sbuffer_me.append(data);
		// Logs the whole accumulated buffer after every chunk, so a value split across chunks is
		// logged once per chunk, growing each time.
		LogUtlis.i("task all sbuffer_me", "===================>"+sbuffer_me);
	}
}
