/*
 * Fills a static LoadingBean from the tag and text calls that ParseBaseHandler makes at each end
 * tag. Only three tags are read, and setBase is not called, so the other common fields stay unset.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.LoadingBean;

import org.xml.sax.SAXException;

/**
 * Reads the loadingpic reply: code, picurl and error_text.
 */
public class PageLoadingHandler extends ParseBaseHandler {
	/**
	 * Replaced at each document start, so readers see the bean of the latest parse.
	 */
	public static LoadingBean loadingBean;

	@Override
	public void startDocument() throws SAXException {
		loadingBean = new LoadingBean();
	}

	@Override
	protected void setValue(String tag, String text) {
		if ("code".equals(tag)) {
			loadingBean.setCode(text);
		} else if ("picurl".equals(tag)) {
			loadingBean.setPicurl(text);
		} else if ("error_text".equals(tag)) {
			loadingBean.setErrorText(text);
		}
	}
}
