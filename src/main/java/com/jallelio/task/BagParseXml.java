/*
 * SAX handler that copies element text into a target object by reflection. Text of each element
 * goes into mMap under its local name, except that text from a "text" element seen after a "row"
 * start tag goes into rowlist. endDocument then writes the map values into the superclass's "code"
 * and "error_text" fields and into any same-named declared field of the target, and puts rowlist
 * into a field named "jiangli". Nothing reaches the target until the parse reaches endDocument.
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

// 将xml中的标签值通过反射写入目标对象的同名字段
public class BagParseXml extends DefaultHandler {
	/**
	 * Set on each start tag and cleared on each end tag, so a parent's text that follows a closed
	 * child is never captured.
	 */
	private String tagName = null;
	private boolean bRow = false;
	public StringBuffer sBuffer;
	private Object currentObj;
	private Class cLdClass;
	/**
	 * Only the target class's own fields; inherited ones are reached solely through codeField and
	 * errorTextField.
	 */
	private Field[] fds;
	private Field codeField;
	private Field errorTextField;
	private Map<String, String> mMap;
	private List<String> rowlist;

	public BagParseXml(Object target) {
		currentObj = target;
		cLdClass = currentObj.getClass();
		fds = cLdClass.getDeclaredFields();

		Class theSuperclass = cLdClass.getSuperclass();
		// If "code" is missing, the lookup of "error_text" is skipped as well, and both fields
		// stay null.
		try {
			codeField = theSuperclass.getDeclaredField("code");
			errorTextField = theSuperclass.getDeclaredField("error_text");
		} catch (Exception e) {
		}

		mMap = new HashMap<String, String>();
		rowlist = new ArrayList();
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The parser may deliver one element's text in several chunks, so chunks are appended.
		if (tagName != null) {
			String data = new String(ch, start, length);
			if (sBuffer != null) {
				sBuffer.append(data);
			} else {
				sBuffer = new StringBuffer(data);
			}
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		tagName = localName;
		sBuffer = null;
		if (tagName.equals("row")) {
			bRow = true;
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {

		if (tagName != null) {
			if (sBuffer != null) {
				// Inside a row, text is kept only for "text" elements; other children are dropped.
				if (bRow) {
					if (tagName.equals("text")) {
						rowlist.add(sBuffer.toString());
					}
				} else {
					// A later element with the same name overwrites the earlier value.
					mMap.put(tagName, sBuffer.toString());
				}
			}
			sBuffer = null;
		}
		if (localName.equals("text")) {
			bRow = false;
		}
		tagName = null;
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();

		try {

			// 设置父类
			if (codeField != null) {
				codeField.setAccessible(true);
				codeField.set(currentObj, mMap.get(codeField.getName()));
			}
			if (errorTextField != null) {
				errorTextField.setAccessible(true);
				errorTextField.set(currentObj,
						mMap.get(errorTextField.getName()));
			}
			// A matching field must accept a String, or the IllegalArgumentException ends the loop
			// early.
			for (int i = 0; i < fds.length; i++) {
				String skey = fds[i].getName();
				String sValue = mMap.get(skey);
				if (sValue!=null) {
					fds[i].setAccessible(true);
					fds[i].set(currentObj, sValue);
				}

				if (skey.equals("jiangli")) {
					if (rowlist != null) {
						fds[i].setAccessible(true);
						fds[i].set(currentObj, rowlist);
					}
				}

			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} finally {
			// Only the map is cleared; rowlist keeps its entries if the handler is reused.
			mMap.clear();
		}
	}
}
