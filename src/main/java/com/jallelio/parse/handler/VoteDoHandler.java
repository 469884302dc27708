/*
 * Builds a VoteDoBean from a vote result XML stream fed through SAX. Start tags create objects:
 * <result> makes a new bean, <answers> a new list and <row> a new AnswerBean. End tags copy the
 * buffered text into the setter for that element name, add each finished row to the list, and
 * attach the list to the bean when </answers> closes. Some element names can hold either
 * vote-level or answer-level data, and whether the answers list exists yet decides which bean gets
 * them. The finished bean is left in the static voteDoBean field.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.AnswerBean;
import com.jallelio.entity.VoteDoBean;
import com.jallelio.util.LogUtlis;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VoteDoHandler extends DefaultHandler {
	private StringBuffer sbuffer_me=new  StringBuffer();
	String info;
	/**
	 * Static, so it is shared by every instance, and each <result> start tag replaces it; a
	 * <result> start must come before any vote-level field, since the setters below write into
	 * this bean.
	 */
	public static VoteDoBean voteDoBean;
	private AnswerBean answerBean;
	/**
	 * Null until <answers> starts and never reset afterwards, so from then on every title goes to
	 * the current answer and user_scoreadd is no longer stored.
	 */
	private ArrayList<AnswerBean> answers;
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
		// Drops text gathered since the last tag, such as the line break and indent between
		// <result> and <code>, so it never reaches the next end tag.
		sbuffer_me.delete(0, sbuffer_me.length());
		if(localName!=null&&localName.equals("result")){
			voteDoBean=new VoteDoBean();
		}
		if(localName!=null&&localName.equals("answers")){
			answers=new ArrayList<AnswerBean>();
		}
		if(localName!=null&&localName.equals("row")){
			answerBean=new AnswerBean();
		}
	
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// SAX may split one text node over several characters() calls, so text builds up in the
		// buffer. It is cleared at every start tag, and read here and then fully cleared at every
		// end tag, so each element sees only the text since the previous start or end tag.
		info = sbuffer_me.toString();
		LogUtlis.i(localName, "---------------"+info);
		sbuffer_me.delete(0, info.length());
		if(localName!=null&&localName.equals("code")){
			voteDoBean.setCode(info);
		}
		if(localName!=null&&localName.equals("about")){
			voteDoBean.setAbout(info);
		}
		if(localName!=null&&localName.equals("error_text")){
			voteDoBean.setError_text(info);
		}
		if(localName!=null&&localName.equals("cache_warning")){
			voteDoBean.setCache_warning(info);
		}
		if(localName!=null&&localName.equals("vote_id")){
			voteDoBean.setVote_id(info);
		}
		if(localName!=null&&localName.equals("is_vote")){
			voteDoBean.setIs_vote(info);
		}
		// until <answers> has started, "title" belongs to the vote itself
		if(answers==null&&localName!=null&&localName.equals("title")){
			voteDoBean.setTitle(info);
		}
		if(localName!=null&&localName.equals("is_guess_right")){
			voteDoBean.setIs_guess_right(info);
		}
		if(localName!=null&&localName.equals("is_quest_done")){
			voteDoBean.setIs_quest_done(info);
		}
		if(localName!=null&&localName.equals("quest_msg")){
			voteDoBean.setQuest_msg(info);
		}
		if(localName!=null&&localName.equals("user_id")){
			voteDoBean.setUser_id(info);
		}
		// Like title, this field is read only before <answers> starts; after that it matches no
		// branch and its text is dropped.
		if(answers==null&&localName!=null&&localName.equals("user_scoreadd")){
			voteDoBean.setUser_scoreadd(info);
		}
		if(localName!=null&&localName.equals("user_score")){
			voteDoBean.setUser_score(info);
		}
		if(localName!=null&&localName.equals("answer_id")){
			// Answer fields write into the AnswerBean created by the latest <row> start tag, so
			// each must sit inside a row.
			answerBean.setAnswer_id(info);
		}
		if(answers!=null&&localName!=null&&localName.equals("title")){
			answerBean.setTitle(info);
		}
		if(localName!=null&&localName.equals("num_choice")){
			answerBean.setNum_choice(info);
		}
		if(answers!=null&&localName!=null&&localName.equals("num_percent")){
			answerBean.setNum_percent(info);
		}
		
		if(localName!=null&&localName.equals("is_right")){
			answerBean.setIs_right(info);
		}
		if(localName!=null&&localName.equals("row")){
			// Each <row> start made a fresh AnswerBean, so every list entry is a separate object.
			answers.add(answerBean);
		}
		if(localName!=null&&localName.equals("answers")){
			voteDoBean.setAnswers(answers);
		}
		info = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String temp=new  String(ch,start,length);
		sbuffer_me.append(temp);

	}

}
