/*
 * Builds a vote result with its answers from SAX callbacks. startElement creates the result on
 * result, an answer list on answers and an answer on row. characters gathers text, and endElement
 * routes each leaf's text by element name. It adds the answer when row closes and attaches the
 * list when answers closes. The title element is shared: it goes to the vote until an answers
 * element has opened, and to the current answer after that. The result is kept in a static field
 * for callers.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.AnswerBean;
import com.jallelio.entity.VoteCheckoneBean;
import com.jallelio.util.LogUtlis;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VoteCheckoneHandler extends DefaultHandler{

	 /**
	  * Null until result opens; shared by all instances and replaced by each new result.
	  */
	 public static VoteCheckoneBean voteCheckoneBean = null;
	 String info;
	 private StringBuffer sbuffer_me = new StringBuffer();
	 /**
	  * Never reset to null, so it marks that an answers element has opened and decides where title
	  * goes.
	  */
	 private ArrayList<AnswerBean> answers;
	 private AnswerBean answerBean;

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
		// Emptying the buffer here keeps text before a child out of that child's text.
		sbuffer_me.delete(0, sbuffer_me.length());
		if (localName!= null && localName.equals("result")) {
			voteCheckoneBean = new VoteCheckoneBean();
		}
		if (localName!= null && localName.equals("answers")) {
			answers = new ArrayList<AnswerBean>();
		}
		if (localName!= null && localName.equals("row")) {
			answerBean = new AnswerBean();
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// The buffer holds all text since the last opening or closing tag. Taking it and clearing it
		// here gives each closing element its own text.
		info =sbuffer_me.toString();
		// Logged with the element name as the tag, before the buffer is cleared.
		LogUtlis.i(localName, info);
		sbuffer_me.delete(0, info.length());
	    if (localName!= null && localName.equals("code")) {
			voteCheckoneBean.setCode(info);
		}
		if (localName!= null && localName.equals("about")) {
			voteCheckoneBean.setAbout(info);
		}
		if (localName!= null && localName.equals("error_text")) {
			voteCheckoneBean.setError_text(info);
		}
		if (localName!= null && localName.equals("cache_warning")) {
			voteCheckoneBean.setCache_warning(info);
		}
		//vote_id
		if (localName!= null && localName.equals("vote_id")) {
			voteCheckoneBean.setVote_id(info);
		}
		//is_vote
		if (localName!= null && localName.equals("is_vote")) {
			voteCheckoneBean.setIs_vote(info);
		}
		// Trace for <title>Q</title><answers><row><title>A</title></row></answers>: Q becomes the
		// vote title and A the answer title. A title after the answers block still goes to the
		// last answer.
		if (answers == null) {
			//title
			if (localName!= null && localName.equals("title")) {
				voteCheckoneBean.setTitle(info);
			}
		}
		//avatar
		if (localName!= null && localName.equals("avatar")) {
			voteCheckoneBean.setAvatar(info);
		}
		//avatar_cover
		if (localName!= null && localName.equals("avatar_cover")) {
			voteCheckoneBean.setAvatar_cover(info);
		}
		//row
		//answer_id
		if (localName!= null && localName.equals("answer_id")) {
			// answer_id and num_choice need a row to have opened, because answerBean is null until
			// then.
			answerBean.setAnswer_id(info);
		}
		if (answers != null) {
			//title
			if (localName!= null && localName.equals("title")) {
				answerBean.setTitle(info);
			}
		}
		//num_choice
		if (localName!= null && localName.equals("num_choice")) {
			answerBean.setNum_choice(info);
		}
		if (localName!= null && localName.equals("row")) {
			// answers must have opened before a row closes, as only answers creates the list.
			answers.add(answerBean);
		}
		if (localName!= null && localName.equals("answers")) {
			voteCheckoneBean.setAnswers(answers);
		}
		info = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		  String temp = new String(ch, start, length);
		  // SAX may split a text node over several calls, so the chunks are appended and read
		  // together at the closing tag.
		  sbuffer_me.append(temp);
	}
}
