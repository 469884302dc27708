/*
 * Reads the version check reply into a static VersionBean. The same bean also receives the common
 * fields, because setBase takes any BaseBean.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.VersionBean;

import org.xml.sax.SAXException;

/**
 * Reads the version_check reply: the common fields and version_a, updateurl_a, update_text_a.
 */
public class VersionHandler extends ParseBaseHandler {
	public static VersionBean versionBean;

	@Override
	public void startDocument() throws SAXException {
		versionBean = new VersionBean();
	}

	@Override
	protected void setValue(String tag, String text) {
		// Common tags are handled first. The three version tags are then matched on their own, and
		// a tag matching neither leaves the bean unchanged.
		setBase(versionBean, tag, text);
		if ("version_a".equals(tag)) {
			versionBean.setVersion_a(text);
		} else if ("updateurl_a".equals(tag)) {
			versionBean.setUpdateurl_a(text);
		} else if ("update_text_a".equals(tag)) {
			versionBean.setUpdate_text_a(text);
		}
	}
}
