/*
 * SAX handler that copies leaf element text into fields of a target object. During parsing, each
 * element's text is stored by tag name, and later tags overwrite earlier ones. At document end,
 * reflection sets code and error_text on the direct superclass, then each declared field whose
 * name is a map key.
 */
package com.jallelio.task;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParseXml extends DefaultHandler{
	
	private Object currentObj;
	private Field[] fds;
	private Field codeField;
	private Field errorTextField;
	private Class cLdClass;
	private Map<String, String> mMap;
	
	public StringBuffer sBuffer;
	
	public ParseXml(Object target){
		currentObj=target;
		cLdClass=currentObj.getClass();
		fds=cLdClass.getDeclaredFields();
		
		Class theSuperclass=cLdClass.getSuperclass();
		try {
			codeField=theSuperclass.getDeclaredField("code");
			errorTextField=theSuperclass.getDeclaredField("error_text");
		} catch (Exception e) {

		}
		mMap=new HashMap<String, String>();
	}
	
	@Override
	public void startDocument() throws SAXException {
	}

	private String tagName=null;
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text counts only while an element is open; tagName is null after any end tag, so text
		// following a closed child is ignored.
		if(tagName!=null)
		{
			String data=new String(ch, start, length);
			if(sBuffer!=null){
				sBuffer.append(data);
			}else
				sBuffer=new StringBuffer(data);				
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		tagName=localName;
		this.sBuffer=null;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// Because tagName is nulled at each end, a parent closing after its children records
		// nothing; e.g. <a><b>1</b></a> stores only b=1.
		if(tagName!=null)
		{			
			if(sBuffer!=null)
			{
				mMap.put(tagName, sBuffer.toString());
			}
			this.sBuffer=null;
		}
		tagName=null;
	}

	public void endDocument() throws SAXException {
		super.endDocument();
		try {
			if(codeField!=null)
			{
				// 这里设置，Java RTTI机制
				codeField.setAccessible(true);
				// Set even when the map lacks the key, so a reply without a code tag writes null.
				codeField.set(currentObj, mMap.get(codeField.getName()));
			}
			if(errorTextField!=null)
			{
				errorTextField.setAccessible(true);
				errorTextField.set(currentObj, mMap.get(errorTextField.getName()));
			}
			
				for(int i=0;i<fds.length;i++)
			{
				String skey=fds[i].getName();
			// 这里设置，Java RTTI机制，获取MAP中KEY对应的VALUE然后通过反射机制设置到对象里面
				String sValue=mMap.get(skey);
				// Matching fields must be String-typed: Field.set rejects a String for other types
				// with IllegalArgumentException, which is printed below and ends the remaining
				// assignments.
				if(sValue!=null)
				{
				// 这里设置，Java RTTI机制
					fds[i].setAccessible(true);
					fds[i].set(currentObj, sValue);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}finally{
			mMap.clear();
		}
	}
	
	
}
