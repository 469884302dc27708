/*
 * Fills a MemberInfoBean and a list of PostBean from a SAX parse of a member profile. startElement
 * clears the text buffer and creates the profile bean when code opens, the post list when posts
 * opens and a new post at each row. characters appends text, and endElement copies the buffered
 * text into the profile or the current post according to the closing tag. Both results sit in
 * static fields that the caller reads after parsing. endElement never attaches the post list to
 * the profile bean, so posts are read from postList directly.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.MemberInfoBean;
import com.jallelio.entity.PostBean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MemberInfoHandler extends DefaultHandler {

	/**
	 * Created at the code start tag rather than at startDocument, so code must open before any
	 * other profile field closes; a second code element replaces the bean.
	 */
	public static MemberInfoBean memberInfo=null;
	/**
	 * Static like memberInfo, and replaced each time a posts element opens.
	 */
	public static ArrayList<PostBean> postList=null;
	private String tagName=null;
	/**
	 * Current post: it is set at each row start and cleared after the row is added, so post fields
	 * are expected only inside a row.
	 */
	private PostBean post;
	private String data;
	private StringBuffer sbuffer_me=new StringBuffer();
	
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	public void startDocument() throws SAXException {
		super.startDocument();
		
	}
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName=localName;
		// Discards any text seen before this tag, so the element's value starts empty.
		sbuffer_me.delete(0, sbuffer_me.length());
		if (tagName!=null&&tagName.equals("code")) {
			memberInfo=new MemberInfoBean();
		}
		if (tagName!=null&&tagName.equals("posts")) {
			postList=new ArrayList<PostBean>();
		}
		if (tagName!=null&&tagName.equals("row")) {
			post=new PostBean();
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		tagName=localName;
		if (tagName!=null&&tagName.equals("code")) {
			memberInfo.setCode(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("about_me")) {
			memberInfo.setAbout_me(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("avatar_cover")) {
			memberInfo.setAvatar_cover(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("avatar_large")) {
			memberInfo.setAvatar_large(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("num_oil")) {
			// num_oil and num_point fill setters with different names (setOil, setPoint); the tag
			// string alone decides the field.
			memberInfo.setOil(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("num_point")) {
			memberInfo.setPoint(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("num_posts")) {
			memberInfo.setNum_posts(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("post_id")) {
			post.setPost_id(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("post_wala_type")) {
			post.setPost_wala_type(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("post_text")) {
			post.setPost_text(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("post_date")) {
			post.setPost_date(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("post_video_cover")) {
			post.setPost_video_cover(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("post_attimg_url_large")) {
			post.setPost_attimg_url_large(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("user_id")) {
			post.setUser_id(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("user_avatar")) {
			post.setUser_avatar(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("user_fullname")) {
			post.setUser_fullname(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("row")) {
			// Posts are appended in document order; postList must exist from an enclosing posts
			// start tag.
			postList.add(post);
			post=null;
		}

		data=null;
		// The buffer is reset at every start and end tag, so leaf text holds only the text
		// inside its own element.
		sbuffer_me.delete(0, sbuffer_me.length());
	}
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		data=new String(ch, start, length);
		sbuffer_me.append(data);
	}

}
