/*
 * Collects a video query reply from SAX events into a static bean plus a static list of cover
 * values, which callers read from the class after parsing. startElement empties the text buffer
 * and, on a result tag, makes a fresh bean and list; characters appends each text chunk;
 * endElement copies the buffered text into the setter matching the tag name, then empties the
 * buffer. Because both fields are static, every instance shares them and each new result element
 * replaces what the previous parse left.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.ChannelGetvideoBean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ChannelGetvideoHandler extends DefaultHandler {
	
	/**
	 * Created only when a result start tag is seen, so every code, about, error_text,
	 * cache_warning or cover element must come after that tag for its setter to have a bean.
	 */
	public static ChannelGetvideoBean channelGetvideoBean = null;
	/**
	 * Covers are appended in document order, so an index follows position in the XML, not the
	 * digit in the tag name: with only video_cover2 and video_cover5 present they land at index 0
	 * and 1.
	 */
	public static ArrayList<String> video_covers;
	private String info;
	private StringBuffer sbuffer_me = new StringBuffer();
	
	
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
		// Emptying here and again after each end tag means a value is only the text seen since the
		// last tag of either kind, kept untrimmed: <code> 0 </code> stores " 0 ".
		sbuffer_me.delete(0, sbuffer_me.length());
		
		if (localName != null && localName.equals("result")) {
			channelGetvideoBean = new ChannelGetvideoBean();
			video_covers = new ArrayList<String>();
		}
		
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		// The buffer holds every text chunk since the last start tag, so a value split across
		// several characters calls stays whole.
		if (localName != null && localName.equals("code")) {
			channelGetvideoBean.setCode(sbuffer_me.toString());
		}
		
		if (localName != null && localName.equals("about")) {
			channelGetvideoBean.setAbout(sbuffer_me.toString());
		}
		
		if (localName != null && localName.equals("error_text")) {
			channelGetvideoBean.setError_text(sbuffer_me.toString());
		}
		
		if (localName != null && localName.equals("cache_warning")) {
			channelGetvideoBean.setCache_warning(sbuffer_me.toString());
		}
		
		if (localName != null && localName.equals("video_cover1")) {
			channelGetvideoBean.setVideo_cover1(sbuffer_me.toString());
			video_covers.add(sbuffer_me.toString());
			
		}
		
		if (localName != null && localName.equals("video_cover2")) {
			channelGetvideoBean.setVideo_cover2(sbuffer_me.toString());
			video_covers.add(sbuffer_me.toString());
		}
		
		if (localName != null && localName.equals("video_cover3")) {
			channelGetvideoBean.setVideo_cover3(sbuffer_me.toString());
			video_covers.add(sbuffer_me.toString());
		}
		
		if (localName != null && localName.equals("video_cover4")) {
			channelGetvideoBean.setVideo_cover4(sbuffer_me.toString());
			video_covers.add(sbuffer_me.toString());
		}
		
		if (localName != null && localName.equals("video_cover5")) {
			channelGetvideoBean.setVideo_cover5(sbuffer_me.toString());
			video_covers.add(sbuffer_me.toString());
		}
		
		if (localName != null && localName.equals("video_cover6")) {
			channelGetvideoBean.setVideo_cover6(sbuffer_me.toString());
			video_covers.add(sbuffer_me.toString());
		}
		
		if (localName != null && localName.equals("video_cover7")) {
			channelGetvideoBean.setVideo_cover7(sbuffer_me.toString());
			video_covers.add(sbuffer_me.toString());
		}
		
		if (localName != null && localName.equals("video_cover8")) {
			channelGetvideoBean.setVideo_cover8(sbuffer_me.toString());
			video_covers.add(sbuffer_me.toString());
		}
		
		if (localName != null && localName.equals("video_cover9")) {
			channelGetvideoBean.setVideo_cover9(sbuffer_me.toString());
			video_covers.add(sbuffer_me.toString());
		}
		
		if (localName != null && localName.equals("video_cover10")) {
			channelGetvideoBean.setVideo_cover10(sbuffer_me.toString());
			video_covers.add(sbuffer_me.toString());
		}
		
		if (localName != null && localName.equals("video_cover11")) {
			channelGetvideoBean.setVideo_cover11(sbuffer_me.toString());
			video_covers.add(sbuffer_me.toString());
		}
		
		if (localName != null && localName.equals("video_cover12")) {
			channelGetvideoBean.setVideo_cover12(sbuffer_me.toString());
			video_covers.add(sbuffer_me.toString());
		}
		
		
		
		// info holds only the latest chunk, while the buffer holds the whole value.
		info = "";
		
		sbuffer_me.delete(0, sbuffer_me.length());
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// A long value may come in several calls, so the chunk is appended rather than assigned.
		info = new String(ch, start, length);
		sbuffer_me.append(info);
	}

}
