/*
 * Fills a static SigninBean from a sign-in reply. A result start tag makes a new bean, characters
 * concatenates text into info, and each end tag whose name matches a field copies info into that
 * field before info is cleared. Callers read LoginHandler.signinBean after parsing; each result
 * element replaces it.
 */
package com.jallelio.parse.handler;

import android.util.Log;

import com.jallelio.entity.SigninBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LoginHandler extends DefaultHandler {

	
	/**
	 * Null until a result start tag, so every field element must come after that tag.
	 */
	public static SigninBean signinBean=null;
	String info;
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
		// Clearing here keeps text that came before a child out of its value: for <result> then a
		// newline then <code>0</code>, info is reset at the code tag and ends as "0".
		info = "";
		
		if(localName != null && localName.equals("result")){
			
			signinBean = new SigninBean(); 
			
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
			// Values come from info, which holds the text collected since the most recent start
			// tag.
			if(localName != null && localName.equals("code")){
				
				 signinBean.setCode(info); 
				
			}
		
			if(localName != null && localName.equals("about")){
					
					signinBean.setAbout(info);
					
				}
			
			if(localName != null && localName.equals("error_text")){
					
					 signinBean.setError_text(info); 
					
				}
			
			if(localName != null && localName.equals("cache_warning")){
					
					 signinBean.setCache_warning(info); 
					
				}
			
			if(localName != null && localName.equals("user_id")){
					
					signinBean.setUser_id(info); 
					
				}
			
			if(localName != null && localName.equals("user_urlname")){
					
				   signinBean.setUser_urlname(info); 
					
				}
			
			if(localName != null && localName.equals("user_about_me")){
					
					 signinBean.setUser_about_me(info); 
					
				}
			
			if(localName != null && localName.equals("user_avatar")){
				
				signinBean.setUser_avatar(info); 
				
				}
			
			if(localName != null && localName.equals("user_gender")){
				
				 signinBean.setUser_gender(info); 
				
				}
			
			if(localName != null && localName.equals("user_birthdate")){
				
				  
				signinBean.setUser_birthdate(info);
				
				}
			
			if(localName != null && localName.equals("user_location")){
				
				signinBean.setUser_location(info); 
				
				}
			
			if(localName != null && localName.equals("user_fullname")){
				
				signinBean.setUser_fullname(info); 
				
				}
			
			if(localName != null && localName.equals("wb")){
				
				 signinBean.setWb(info); 
				
				}
			
			if(localName != null && localName.equals("qqwb")){
				
				signinBean.setQqwb(info); 
				
				}
			
			// Cleared after every end tag, whether or not the tag matched a field.
			info = "";
		
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		
		// Each call appends to info, since text may arrive in several chunks.
		info += new String(ch, start, length);
		// Logs the value built so far after each chunk, so one element may log several times.
		Log.i("info", "info===================>"+info);
		
	}

}
