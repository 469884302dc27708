/*
 * Builds a page of quests from SAX events. A result start tag makes the static MyQuestBean,
 * questitems starts a list and each row makes a QuestItemBean. endElement takes the buffered text,
 * empties the buffer, logs it under the tag name, and routes it by name to the result bean or to
 * the current item; rows join the list at their end tag and the list is attached to the result at
 * the questitems end tag.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.MyQuestBean;
import com.jallelio.entity.QuestItemBean;
import com.jallelio.util.LogUtlis;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GroupTasksHandler extends DefaultHandler {

	public static MyQuestBean myQuestBean =null;
	private ArrayList<QuestItemBean> questitems;
	/**
	 * Stays null until the first row start and is never reset to null, so it tells whether any row
	 * has begun; the two about checks rely on this.
	 */
	private QuestItemBean itemBean;
	private StringBuffer sbuffer_me = new StringBuffer();
	String info;
	
	public void startDocument() throws SAXException
	{
		super.startDocument();
	}
	

	public void endDocument() throws SAXException
	{
		super.endDocument();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Emptied at every start tag, so a value is just the text after the last start tag:
		// <code>0</code> gives "0", untrimmed.
		sbuffer_me.delete(0, sbuffer_me.length());
		
		if (localName != null && localName.equals("result")) {
			myQuestBean = new MyQuestBean();
		}
		
		if (localName != null && localName.equals("questitems")) {
			questitems = new ArrayList<QuestItemBean>();
		}
		
		if (localName != null && localName.equals("row")) {
			itemBean = new QuestItemBean();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		info = sbuffer_me.toString();
		// info was just copied from the buffer, so its length is the whole buffer and this empties
		// it.
		sbuffer_me.delete(0, info.length());
		LogUtlis.i(localName, "===================>"+info);
		
		if (localName != null && localName.equals("code")) {
			myQuestBean.setCode(info);
		}
		
		// An about before any row is the result's own text; after the first row has started every
		// about goes to the current item instead.
		if (itemBean ==null && localName != null && localName.equals("about")) {
			myQuestBean.setAbout(info);
		}
		
		if (localName != null && localName.equals("error_text")) {
			myQuestBean.setError_text(info);
		}
		
		if (localName != null && localName.equals("cache_warning")) {
			myQuestBean.setCache_warning(info);
		}
		
		if (localName != null && localName.equals("num_results")) {
			myQuestBean.setNum_results(info);
		}
		
		if (localName != null && localName.equals("thisPageNum")) {
			myQuestBean.setThisPageNum(info);
		}
		
		if (localName != null && localName.equals("num_pages")) {
			myQuestBean.setNum_pages(info);
		}
		
		if (localName != null && localName.equals("myquest_id")) {
			itemBean.setMyquest_id(info);
		}
		
		if (localName != null && localName.equals("step_now")) {
			itemBean.setStep_now(info);
		}
		
		if (localName != null && localName.equals("quest_id")) {
			itemBean.setQuest_id(info);
		}
		
		if (localName != null && localName.equals("quest_type")) {
			itemBean.setQuest_type(info);
		}
		
		if (localName != null && localName.equals("is_once")) {
			itemBean.setIs_once(info);
		}
		
		if (localName != null && localName.equals("starttime_str")) {
			itemBean.setStarttime_str(info);
		}
		
		if (localName != null && localName.equals("endtime_str")) {
			itemBean.setEndtime_str(info);
		}
	
		if (localName != null && localName.equals("step_need")) {
			itemBean.setStep_need(info);
		}
		
		if (localName != null && localName.equals("title")) {
			itemBean.setTitle(info);
		}
		
		if (itemBean != null && localName != null && localName.equals("about")) {
			itemBean.setAbout(info);
		}
		
		if (localName != null && localName.equals("avatar")) {
			itemBean.setAvatar(info);
		}
		
		if (localName != null && localName.equals("score")) {
			itemBean.setScore(info);
		}
		
		if (localName != null && localName.equals("groupname")) {
			itemBean.setGroupname(info);
		}
		
		if (localName != null && localName.equals("channelname")) {
			itemBean.setChannelname(info);
		}
		
		if (localName != null && localName.equals("num_people")) {
			itemBean.setNum_people(info);
		}
		
		if (localName != null && localName.equals("num_finished")) {
			itemBean.setNum_finished(info);
		}
		
		if (localName != null && localName.equals("vote_id")) {
			LogUtlis.i("info", "vote_id===================>"+info);
			itemBean.setVote_id(info);
		}
		
		if (localName != null && localName.equals("row")) {
			// Each row start makes a new item, so the list holds separate objects, one per row in
			// document order.
			questitems.add(itemBean);
		}
		
		if (localName != null && localName.equals("questitems")) {
			myQuestBean.setQuestitems(questitems);
		}
		
		info = "";
	
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		String data = new String(ch, start, length);
		sbuffer_me.append(data);
		
	}

}
