/*
 * Builds one page of a program group from SAX events. Group-level fields go into a static
 * ProgramGroupBean, each row becomes a PostBean in a static list, and each c element becomes a
 * CommentBean gathered under its post. characters only buffers text; endElement trims the buffer,
 * empties it, and routes the value by tag name, appending a row at its end tag unless its
 * post_wala_type was 3. All results live in static fields, so callers read them from the class
 * after parsing and the next document replaces them.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.CommentBean;
import com.jallelio.entity.PostBean;
import com.jallelio.entity.ProgramGroupBean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GroupInfoHandler extends DefaultHandler {

	public static ArrayList<PostBean> pBeanList = null;
	public static ArrayList<CommentBean> cBeanList =null;
	public static ProgramGroupBean pgBean = null;
	/**
	 * Set false by a post_wala_type of 3 and set back to true at every row end, so it drops just
	 * that one row from the list.
	 */
	public static boolean isAdd =true;
	
	private String info;
	/**
	 * The post being filled; a new one is made at each row start tag, so post fields must sit
	 * inside a row.
	 */
	private PostBean pBean = null;
	private CommentBean cBean = null;
	private StringBuffer sbuffer_me = new StringBuffer();
	private String tagName = null;
	
	 
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A new group bean is made for each document. The lists are cleared here and created only
		// when their own start tags appear.
		pgBean = new ProgramGroupBean();
		pBeanList = null;
		cBeanList = null;
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Unlike the other handlers, the buffer is not emptied here; text since the previous end
		// tag stays and is later removed by trimming.
		tagName = localName;
		if (tagName != null && tagName.equals("posts")) {
			pBeanList = new ArrayList<PostBean>();
		}

		if (tagName != null && tagName.equals("row")) {
			pBean = new PostBean();
		}

		// Each comments element gets a new list, so every post keeps its own comments rather than
		// sharing one list.
		if (tagName != null && tagName.equals("comments")) {
			cBeanList = new ArrayList<CommentBean>();
		}

		if (tagName != null && tagName.equals("c")) {
			cBean = new CommentBean();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Trimming strips whitespace left between tags: a buffer of a newline, spaces and then
		// "hi" gives "hi". Reading and emptying before matching means each end tag sees only text
		// since the previous end tag.
		info = sbuffer_me.toString().trim();
		sbuffer_me.delete(0, sbuffer_me.length());
		tagName = localName;
		if (tagName != null) {
			if (tagName.equals("code")) {
				pgBean.setCode(info);
			}
			if (tagName.equals("thisPageNum")) {
				pgBean.setThisPageNum(info);
			}
			
			if (tagName.equals("num_pages")) {
				pgBean.setNum_pages(info);
			}
			// title is matched wherever it appears, so it always sets the group title, even inside
			// a row.
			if (tagName.equals("title")) {
				pgBean.setTitle(info);
			}
			if (tagName.equals("about_me")) {
				pgBean.setAbout_me(info);
			}
			if (tagName.equals("avatar")) {
				pgBean.setAvatar(info);
			}
			if (tagName.equals("num_checkin")) {
				pgBean.setNum_checkin(info);
			}

			if (tagName.equals("num_posts")) {
				pgBean.setNum_posts(info);
			}
			if (tagName.equals("num_quests")) {
				pgBean.setNum_quests(info);
			}
			if (tagName.equals("lastcheckindate")) {
				pgBean.setLastcheckindate(info);
			}

			if (tagName.equals("playtime_label")) {
				pgBean.setPlaytime_label(info);
			}
			if (tagName.equals("playtime_unix")) {
				pgBean.setPlaytime_unix(info);
			}
			
			if (tagName.equals("post_id")) {
				pBean.setPost_id(info);
			}
			if (tagName.equals("post_wala_type")) {
				pBean.setPost_wala_type(info);
				// The comparison runs on the trimmed value, so padding around 3 in the XML still
				// matches.
				if (info.equals("3")) {
					isAdd = false;
				}
			}
			if (tagName.equals("post_text")) {
				pBean.setPost_text(info);
			}
			if (tagName.equals("post_date_unix")) {
				pBean.setPost_date_unix(info);
			}
			
			if (tagName.equals("post_commentsnum")) {
				pBean.setPost_commentsnum(info);
			}
			if (tagName.equals("post_date")) {
				pBean.setPost_date(info);
			}
			if (tagName.equals("post_video_cover")) {
				pBean.setPost_video_cover(info);
			}
			if (tagName.equals("post_attimg_url_large")) {
				pBean.setPost_attimg_url_large(info);
			}
			if (tagName.equals("user_id")) {
				pBean.setUser_id(info);
			}
			if (tagName.equals("user_avatar")) {
				pBean.setUser_avatar(info);
			}
			if (tagName.equals("user_fullname")) {
				pBean.setUser_fullname(info);
			}

			if (tagName.equals("comment_id")) {
				cBean.setComment_id(info);
			}
			if (tagName.equals("comment_text")) {
				cBean.setComment_text(info);
			}
			if (tagName.equals("comment_date")) {
				cBean.setComment_date(info);
			}
			if (tagName.equals("comment_user_id")) {
				cBean.setComment_user_id(info);
			}

			if (tagName.equals("comment_user_avatar")) {
				cBean.setComment_user_avatar(info);
			}
			if (tagName.equals("comment_user_fullname")) {
				cBean.setComment_user_fullname(info);
			}
			
			if (tagName.equals("c")) {
				cBeanList.add(cBean);
				cBean = null;
			}
			// Gives the current list to the current post, so a comments element must lie inside a
			// row.
			if (tagName.equals("comments")) {
				pBean.setComments(cBeanList);
			}
			if (tagName.equals("row")) {
				if(isAdd)
				{
			    pBeanList.add(pBean);
				}
				isAdd= true;
			}
		}
		
		info = null;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String data = new String(ch, start, length);
		sbuffer_me.append(data);
	}

}
