/*
 * Builds a MyQuestBean with its list of QuestItemBean from a SAX parse of a quest list. The bean
 * is created when result opens, the item list when questitems opens and a new item at each row.
 * characters collects text, and endElement takes a snapshot of it, clears the buffer, then routes
 * the snapshot to the bean or the current item by tag name. The about tag appears at both levels
 * and is resolved by whether an item has been started yet. The finished bean is published in a
 * static field for the caller to read after parsing.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.MyQuestBean;
import com.jallelio.entity.QuestItemBean;
import com.jallelio.util.LogUtlis;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MyQuestHandler extends DefaultHandler {

	/**
	 * Static, and replaced at each result start tag, so result must open before any bean field
	 * closes.
	 */
	public static MyQuestBean myQuestBean;
	private StringBuffer sbuffer_me=new StringBuffer();
	/**
	 * Set at each row start and never reset to null, so after the first row it keeps pointing at
	 * the last item started.
	 */
	private QuestItemBean itemBean;
	private ArrayList<QuestItemBean> questitems;
	/**
	 * Snapshot of the element's text, taken at each closing tag before the buffer is cleared.
	 */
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
		// Starting each element with an empty buffer keeps text that came before it out of its
		// value.
		sbuffer_me.delete(0, sbuffer_me.length());
		if (localName!=null&&localName.equals("result")) {	
			myQuestBean=new MyQuestBean();
		}
		if (localName!=null&&localName.equals("questitems")) {
			questitems=new ArrayList<QuestItemBean>();
		}
		if (localName!=null&&localName.equals("row")) {
			itemBean=new QuestItemBean();
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		info=sbuffer_me.toString();
		// info holds the full buffer, so deleting info.length() characters empties it while the
		// setters below still read the snapshot.
		sbuffer_me.delete(0, info.length());
		if (localName!=null&&localName.equals("code")) {
			myQuestBean.setCode(info);
		}
		// itemBean is null only until the first row opens, so an about closed before any row goes
		// to the result bean and one closed after that goes to the item.
		if (itemBean==null&&localName!=null&&localName.equals("about")) {
			myQuestBean.setAbout(info);
		}
		if (localName!=null&&localName.equals("error_text")) {
			myQuestBean.setError_text(info);
		}
		if (localName!=null&&localName.equals("cache_warning")) {
			myQuestBean.setCache_warning(info);
		}
		if (localName!=null&&localName.equals("num_results")) {
			myQuestBean.setNum_results(info);
		}
		if (localName!=null&&localName.equals("thisPageNum")) {
			myQuestBean.setThisPageNum(info);
		}
		if (localName!=null&&localName.equals("num_pages")) {
			myQuestBean.setNum_pages(info);
		}
		if (localName!=null&&localName.equals("myquest_id")) {
			itemBean.setMyquest_id(info);
		}
		if (localName!=null&&localName.equals("step_now")) {
			itemBean.setStep_now(info);
		}
		if (localName!=null&&localName.equals("quest_id")) {
			itemBean.setQuest_id(info);
		}
		if (localName!=null&&localName.equals("quest_type")) {
			itemBean.setQuest_type(info);
		}
		if (localName!=null&&localName.equals("is_once")) {
			itemBean.setIs_once(info);
		}
		if (localName!=null&&localName.equals("starttime_str")) {
			itemBean.setStarttime_str(info);
		}
		if (localName!=null&&localName.equals("endtime_str")) {
			itemBean.setEndtime_str(info);
		}
		if (localName!=null&&localName.equals("step_need")) {
			itemBean.setStep_need(info);
		}
		if (localName!=null&&localName.equals("title")) {
			itemBean.setTitle(info);
		}
		// This condition is the exact opposite of the about check above, so each about tag fills
		// exactly one bean.
		if (itemBean!=null&&localName!=null&&localName.equals("about")) {
			itemBean.setAbout(info);
		}
		if (localName!=null&&localName.equals("avatar")) {
			itemBean.setAvatar(info);
		}
		if (localName!=null&&localName.equals("score")) {
			itemBean.setScore(info);
		}
		if (localName!=null&&localName.equals("groupname")) {
			itemBean.setGroupname(info);
		}
		if (localName!=null&&localName.equals("channelname")) {
			itemBean.setChannelname(info);
		}
		if (localName!=null&&localName.equals("num_people")) {
			itemBean.setNum_people(info);
		}
		if (localName!=null&&localName.equals("num_finished")) {
			itemBean.setNum_finished(info);
		}
		if (localName!=null&&localName.equals("vote_id")) {
			// Logs each vote id as it is read, under the tag info.
			LogUtlis.i("info", "vote_id===================>"+info);
			itemBean.setVote_id(info);
		}
		if (localName!=null&&localName.equals("row")) {
			// The item is added but stays in itemBean until the next row start replaces it.
			questitems.add(itemBean);
		}
		if (localName!=null&&localName.equals("questitems")) {
			// The list is attached only when questitems closes; rows added before that are in it
			// because the same list object is stored.
			myQuestBean.setQuestitems(questitems);
		}
		info="";
	}
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String data=new String(ch, start, length);
		sbuffer_me.append(data);
	}
}
