/*
 * Builds a reply-notice result, whose posts each carry comments, from SAX callbacks. startElement
 * creates the result on result, a post list on posts, a post on row, a comment list on comments
 * and a comment on c. characters gathers text, and endElement routes each leaf's text by element
 * name. A comment joins the comment list when c closes, and the comment list is attached to the
 * current post when comments closes. A post joins the post list when row closes, and the post list
 * is attached to the result when posts closes. Where user_id and user_fullname go depends on which
 * fields are still null, not on nesting depth.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.CommentBean;
import com.jallelio.entity.PostBean;
import com.jallelio.entity.UserReplyListBean;
import com.jallelio.util.LogUtlis;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 我回复的通知列表
 */
public class UserReplyListHandler  extends DefaultHandler{
	
	/**
	 * Null until result opens. It is replaced by each new result and shared by every instance.
	 */
	public static UserReplyListBean userReplyListBean = null;
	 String info;
	 private StringBuffer sbuffer_me = new StringBuffer();
	 private ArrayList<PostBean> posts;
	 private PostBean postBean;
	 /**
	  * Starts null and is never set back to null, so it also works as a flag that some comments
	  * element has opened in this handler.
	  */
	 private ArrayList<CommentBean> comments;
	 private CommentBean commentBean;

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
		// setLength(0) empties the buffer so that text before a child is not counted as that
		// child's text.
		sbuffer_me.setLength(0);
		if (localName!= null && localName.equals("result")) {
			userReplyListBean = new UserReplyListBean();
		}
		if (localName!= null && localName.equals("posts")) {
			posts = new ArrayList<PostBean>();
		}
		if (localName!= null && localName.equals("row")) {
			postBean = new PostBean();
		}
		if (localName!= null && localName.equals("comments")) {
			comments = new ArrayList<CommentBean>();
		}
		if (localName!= null && localName.equals("c")) {
			commentBean = new CommentBean();
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// The log reads the buffer before it is cleared, so it shows the same text that info gets.
		LogUtlis.i("info", localName+"localName===================>"+sbuffer_me.toString());
		 // The buffer holds all text since the last opening or closing tag. Taking it and clearing it
		 // here gives each closing element its own text.
		 info =sbuffer_me.toString();
		 // For <post_id>12</post_id>, info is "12". Container tags such as row see only trailing
		 // whitespace, which no branch uses.
		 sbuffer_me.delete(0, info.length());
		 
		 if (localName!= null && localName.equals("code")) {
				userReplyListBean.setCode(info);
			}
			if (localName!= null && localName.equals("about")) {
				userReplyListBean.setAbout(info);
			}
			if (localName!= null && localName.equals("error_text")) {
				userReplyListBean.setError_text(info);
			}
			if (localName!= null && localName.equals("cache_warning")) {
				userReplyListBean.setCache_warning(info);
			}
			//user_id
			if (comments == null) {
				if (localName!= null && localName.equals("user_id")) {
					userReplyListBean.setUser_id(info);
				}
				//user_fullname
				if (localName!= null && localName.equals("user_fullname")) {
					userReplyListBean.setUser_fullname(info);
				}
			}
			//post_id
			if (localName!= null && localName.equals("post_id")) {
				// Post fields go to the post that the latest row created, and postBean stays null
				// until the first row opens.
				postBean.setPost_id(info);
			}
			//lastcheckindate
			if (localName!= null && localName.equals("lastcheckindate")) {
				postBean.setLastcheckindate(info);
			}
			//playtime_label
			if (localName!= null && localName.equals("playtime_label")) {
				postBean.setPlaytime_label(info);
			}
			//playtime_unix
			if (localName!= null && localName.equals("playtime_unix")) {
				postBean.setPlaytime_unix(info);
			}
			//post_wala_type
			if (localName!= null && localName.equals("post_wala_type")) {
				postBean.setPost_wala_type(info);
			}
			//post_text
			if (localName!= null && localName.equals("post_text")) {
				postBean.setPost_text(info);
			}
			//post_cmt
			if (localName!= null && localName.equals("post_cmt")) {
				postBean.setPost_cmt(info);
			}
			//post_source
			if (localName!= null && localName.equals("post_source")) {
				postBean.setPost_source(info);
			}
			//post_date
			if (localName!= null && localName.equals("post_date")) {
				postBean.setPost_date(info);
			}
			//post_date_c
			if (localName!= null && localName.equals("post_date_c")) {
				postBean.setPost_date_c(info);
			}
			//post_commentsnum
			if (localName!= null && localName.equals("post_commentsnum")) {
				postBean.setPost_commentsnum(info);
			}
			//post_is_attimg
			if (localName!= null && localName.equals("post_is_attimg")) {
				postBean.setPost_is_attimg(info);
			}
			//post_attimg_url_large
			if (localName!= null && localName.equals("post_attimg_url_large")) {
				postBean.setPost_attimg_url_large(info);
			}
			//post_is_video
			if (localName!= null && localName.equals("post_is_video")) {
				postBean.setPost_is_video(info);
			}
			//post_video_cover
			if (localName!= null && localName.equals("post_video_cover")) {
				postBean.setPost_video_cover(info);
			}
			//post_video_url
			if (localName!= null && localName.equals("post_video_url")) {
				postBean.setPost_video_url(info);
			}
			// Once any row has opened, this stays true even after that row closes, so later user
			// fields go to the last post.
			if (postBean != null) {
				//user_id
				if (localName!= null && localName.equals("user_id")) {
					postBean.setUser_id(info);
				}
				//user_avatar
				if (localName!= null && localName.equals("user_avatar")) {
					postBean.setUser_avatar(info);
				}
				//user_fullname
				if (localName!= null && localName.equals("user_fullname")) {
					postBean.setUser_fullname(info);
				}
			}
			//comment
			//comment_id
			if (localName!= null && localName.equals("comment_id")) {
				// Comment fields go to the comment that the latest c created, and need one to have
				// opened.
				commentBean.setComment_id(info);
			}
			//comment_text
			if (localName!= null && localName.equals("comment_text")) {
				commentBean.setComment_text(info);
			}
			//comment_date
			if (localName!= null && localName.equals("comment_date")) {
				commentBean.setComment_date(info);
			}
			//comment_date_c
			if (localName!= null && localName.equals("comment_date_c")) {
				commentBean.setComment_date_c(info);
			}
			//comment_user_id
			if (localName!= null && localName.equals("comment_user_id")) {
				commentBean.setComment_user_id(info);
			}
			//comment_user_avatar
			if (localName!= null && localName.equals("comment_user_avatar")) {
				commentBean.setComment_user_avatar(info);
			}
			//comment_user_fullname
			if (localName!= null && localName.equals("comment_user_fullname")) {
				commentBean.setComment_user_fullname(info);
			}
			if (localName!= null && localName.equals("row")) {
				// A row is added when it closes, after its comments list has been attached; posts
				// must have opened first.
				posts.add(postBean);
			}
			if (localName!= null && localName.equals("c")) {
				// comments must have opened before a c closes, since the list is only made there.
				comments.add(commentBean);
			}
			if (localName!= null && localName.equals("posts")) {
				userReplyListBean.setPosts(posts);
			}
			if (localName!= null && localName.equals("comments")) {
				// Attaches the list to the post created most recently; a comments element outside
				// a row attaches to the last post.
				postBean.setComments(comments);
			}
			info = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		  String temp = new String(ch, start, length);
		  // A text node may arrive in several chunks, so the chunks are appended and read together
		  // at the closing tag.
		  sbuffer_me.append(temp);
	}
	
}
