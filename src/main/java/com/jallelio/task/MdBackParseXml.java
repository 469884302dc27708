/*
 * SAX handler that turns a reply into a target object. Leaf text inside each row element builds an
 * MdBackItem, and leaf text elsewhere goes into a name-to-text map. At document end, reflection
 * writes code and error_text on the target's direct superclass, then each declared field whose
 * name is a map key, and finally puts the collected row list into a field named mdhl.
 */
package com.jallelio.task;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MdBackParseXml extends DefaultHandler {
	private Object currentObj;

	private Field[] fds;

	private Field codeField;

	private Field errorTextField;

	private Class cLdClass;

	private Map<String, String> mMap;

	private List<MdBackItem> mMDdlist;

	public StringBuffer sBuffer;

	public MdBackItem mditem;

	public MdBackParseXml(Object target) {
		currentObj = target;
		cLdClass = currentObj.getClass();
		fds = cLdClass.getDeclaredFields();

		Class theSuperclass = cLdClass.getSuperclass();
		try {
			// Both are looked up on the direct superclass only; if code is missing, the exception
			// also skips error_text and both stay null.
			codeField = theSuperclass.getDeclaredField("code");
			errorTextField = theSuperclass.getDeclaredField("error_text");
		} catch (Exception e) {

		}
		mMap = new HashMap<String, String>();
		mMDdlist = new ArrayList<MdBackItem>();
	}

	@Override
	public void startDocument() throws SAXException {
	}

	private String tagName = null;
	private boolean bRow = false;

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tagName != null) {
			String data = new String(ch, start, length);
			if (sBuffer != null) {
				sBuffer.append(data);
			} else
				sBuffer = new StringBuffer(data);
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		tagName = localName;
		// Resets the buffer so whitespace gathered after a parent's opening tag is dropped once a
		// child opens.
		sBuffer = null;
		if (tagName.equals("row")) {
			mditem = new MdBackItem();
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (tagName != null) {
			if (sBuffer != null) {
				if (mditem != null) {
					// Inside a row only these four tags are kept (the tag degress feeds
					// setDegree); other tags in a row are discarded.
					if (tagName.equals("mdhl_id")) {
						mditem.setMdhl_id(sBuffer.toString());
					} else if (tagName.equals("img_url")) {
						mditem.setImg_url(sBuffer.toString());
					} else if (tagName.equals("degress")) {
						mditem.setDegree(sBuffer.toString());
					} else if (tagName.equals("title")) {
						mditem.setTitle(sBuffer.toString());
					}
				} else {
					mMap.put(tagName, sBuffer.toString());
				}
			}
			this.sBuffer = null;
		}

		// Checked on localName because tagName was already nulled when the last child closed; e.g.
		// <row><title>A</title></row> sets the title, then adds the item here.
		if (localName.equals("row")) {
			mMDdlist.add(mditem);
			mditem = null;
		}

		tagName = null;
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		try {
			if (codeField != null) {
				codeField.setAccessible(true);
				codeField.set(currentObj,
						mMap.get(codeField.getName()));
			}
			if (errorTextField != null) {
				errorTextField.setAccessible(true);
				errorTextField.set(currentObj,
						mMap.get(errorTextField.getName()));
			}
			for (int i = 0; i < fds.length; i++) {
				String skey = fds[i].getName();
				String sValue = mMap.get(skey);
				if (sValue != null) {
					fds[i].setAccessible(true);
					fds[i].set(currentObj, sValue);
				}
				// The list is assigned whether or not any row was seen, so a reply without rows
				// yields an empty list, not null.
				if (skey.equals("mdhl") && mMDdlist != null) {
					fds[i].setAccessible(true);
					fds[i].set(currentObj, mMDdlist);
				}

			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} finally {
			mMap.clear();
		}
	}
}
