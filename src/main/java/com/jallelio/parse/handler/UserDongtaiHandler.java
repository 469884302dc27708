/*
 * Builds one UserDongtaiBean from SAX events. The result element starts a new bean, posts opens a
 * post list, each row opens a PostBean, comments opens a comment list for the current post, and
 * each c opens a CommentBean. characters gathers raw text into sbuffer_me, startElement clears it,
 * and endElement stores it on whichever object owns the closing tag. Closing c, row, comments and
 * posts then attach each finished child to its parent. The bean and the row filter flag are
 * static, so every instance shares them and they keep the last parse's values.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.CommentBean;
import com.jallelio.entity.PostBean;
import com.jallelio.entity.UserDongtaiBean;
import com.jallelio.util.LogUtlis;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UserDongtaiHandler extends DefaultHandler {

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	String info;
	private StringBuffer sbuffer_me = new StringBuffer();
	/**
	 * Row filter shared by the whole parse. A post_wala_type of "3" sets it false so the enclosing
	 * row is dropped, and every row end tag sets it back to true.
	 */
	public static boolean isAdd = true;
	/**
	 * Replaced by a new bean at each result start tag; callers read the parsed data from here once
	 * parsing ends.
	 */
	public static UserDongtaiBean userDongtaiBean = null;
	private ArrayList<PostBean> posts;
	private PostBean postBean;
	private ArrayList<CommentBean> comments;
	private CommentBean commentBean;

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Clearing at every start tag drops any text between a parent's start tag and its first
		// child, such as whitespace inside row, so a leaf element's buffer holds only its own
		// text.
		sbuffer_me.delete(0, sbuffer_me.length());
		if (localName != null && localName.equals("result")) {
			userDongtaiBean = new UserDongtaiBean();
		}
		if (localName != null && localName.equals("posts")) {
			posts = new ArrayList<PostBean>();
		}
		if (localName != null && localName.equals("row")) {
			postBean = new PostBean();
		}
		if (localName != null && localName.equals("comments")) {
			comments = new ArrayList<CommentBean>();
		}
		if (localName != null && localName.equals("c")) {
			commentBean = new CommentBean();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		LogUtlis.i("info", "localName===================>" + localName);

		// The buffer holds all text seen since the previous start or end tag. It is taken here and
		// emptied so the next element starts from nothing.
		info = sbuffer_me.toString();

		sbuffer_me.delete(0, info.length());

		if (localName != null && localName.equals("code")) {
			userDongtaiBean.setCode(info);
		}
		if (localName != null && localName.equals("about")) {
			userDongtaiBean.setAbout(info);
		}
		if (localName != null && localName.equals("error_text")) {
			userDongtaiBean.setError_text(info);
		}
		if (localName != null && localName.equals("cache_warning")) {
			userDongtaiBean.setCache_warning(info);
		}
		if (localName != null && localName.equals("num_results")) {
			userDongtaiBean.setNum_results(info);
		}
		if (localName != null && localName.equals("num_pages")) {
			userDongtaiBean.setNum_pages(info);
		}
		// Before the first row starts, postBean is still null, so user_id and user_fullname go to
		// the profile header. postBean is never set back to null, so once any row has begun, these
		// tags go to the latest post instead.
		if (postBean == null) {
			if (localName != null && localName.equals("user_id")) {
				userDongtaiBean.setUser_id(info);
			}
			if (localName != null && localName.equals("user_fullname")) {
				userDongtaiBean.setUser_fullname(info);
			}
		}
		if (localName != null && localName.equals("post_id")) {
			postBean.setPost_id(info);
		}
		if (localName != null && localName.equals("lastcheckindate")) {
			postBean.setLastcheckindate(info);
		}
		if (localName != null && localName.equals("playtime_label")) {
			postBean.setPlaytime_label(info);
		}
		if (localName != null && localName.equals("playtime_unix")) {
			postBean.setPlaytime_unix(info);
		}
		if (localName != null && localName.equals("post_wala_type")) {
			postBean.setPost_wala_type(info);
			// Example: a row whose post_wala_type text is "3" sets isAdd to false, and when that
			// row's end tag arrives the post is not added to posts.
			if (info.equals("3")) {
				LogUtlis.e("post_wala_type-----", info);
				isAdd = false;
			}
		}
		if (localName != null && localName.equals("post_text")) {
			postBean.setPost_text(info);
		}
		if (localName != null && localName.equals("post_date")) {
			postBean.setPost_date(info);
		}
		if (localName != null && localName.equals("post_date_c")) {
			postBean.setPost_date_c(info);
		}
		if (localName != null && localName.equals("post_commentsnum")) {
			postBean.setPost_commentsnum(info);
		}
		if (localName != null && localName.equals("post_is_attimg")) {
			postBean.setPost_is_attimg(info);
		}
		if (localName != null && localName.equals("post_attimg_url_large")) {
			postBean.setPost_attimg_url_large(info);
		}
		if (localName != null && localName.equals("post_is_video")) {
			postBean.setPost_is_video(info);
		}
		if (localName != null && localName.equals("post_group_title")) {
			postBean.setPost_group_title(info);
		}
		if (localName != null && localName.equals("post_video_cover")) {
			postBean.setPost_video_cover(info);
		}
		if (localName != null && localName.equals("post_video_url")) {
			postBean.setPost_video_url(info);
		}
		if (postBean != null) {
			if (localName != null && localName.equals("user_id")) {
				postBean.setUser_id(info);
			}
			if (localName != null && localName.equals("user_avatar")) {
				postBean.setUser_avatar(info);
			}
			if (localName != null && localName.equals("user_fullname")) {
				postBean.setUser_fullname(info);
			}
		}
		// Comment fields use their own tag names (comment_user_id and so on), so they never
		// overwrite the post's user_id or user_fullname.
		if (localName != null && localName.equals("comment_id")) {
			commentBean.setComment_id(info);
		}
		if (localName != null && localName.equals("comment_text")) {
			commentBean.setComment_text(info);
		}
		if (localName != null && localName.equals("comment_date")) {
			commentBean.setComment_date(info);
		}
		if (localName != null && localName.equals("comment_date_c")) {
			commentBean.setComment_date_c(info);
		}
		if (localName != null && localName.equals("comment_user_id")) {
			commentBean.setComment_user_id(info);
		}
		if (localName != null && localName.equals("comment_user_avatar")) {
			commentBean.setComment_user_avatar(info);
		}
		if (localName != null && localName.equals("comment_user_fullname")) {
			commentBean.setComment_user_fullname(info);
		}

		// A post's comments list is attached when comments closes, which comes before the
		// enclosing row closes, so the post is complete by the time it is added here.
		if (localName != null && localName.equals("row")) {
			if(isAdd){
				posts.add(postBean);
				LogUtlis.e("add------", "add----"+posts.size());
			}
			// The flag resets whether or not the row was kept, so a skipped row never affects the
			// next one.
			isAdd =true;

		}
		if (localName != null && localName.equals("c")) {
			// Appended to the list opened by the nearest comments start tag; a c outside comments
			// has no list to join.
			comments.add(commentBean);
		}
		if (localName != null && localName.equals("posts")) {
			userDongtaiBean.setPosts(posts);
		}
		if (localName != null && localName.equals("comments")) {
			postBean.setComments(comments);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String data = new String(ch, start, length);
		// 将每次读取的内容追加到sbuffer_me中，之前的内容就不会丢失
		sbuffer_me.append(data);
		// info still holds the text of the last closed element, not the chunk just appended.
		LogUtlis.i("info", "info================>" + info);
	}
}
