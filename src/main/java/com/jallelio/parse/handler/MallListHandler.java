/*
 * Builds a MallBean from a SAX parse of a mall listing. startDocument creates the bean, and
 * startElement clears the text buffer and opens a new list or item. characters accumulates text,
 * and endElement copies that text into the bean or the current item according to the closing tag.
 * Items are collected between row tags into commodityList, which is attached to the bean when
 * shopitems closes. Results are published through static fields, so each parse replaces what the
 * previous one left, and callers read mBean after the parse returns.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.MallBean;
import com.jallelio.entity.ShopItemBean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MallListHandler extends DefaultHandler {

	/**
	 * Static, so every instance shares it and the caller can read it once parsing ends;
	 * startDocument replaces it at each parse.
	 */
	public static MallBean mBean=null;
	/**
	 * Created fresh at each shopitems start tag; if the document has no shopitems element it keeps
	 * whatever value it had before.
	 */
	public static ArrayList<ShopItemBean> commodityList=null;
	/**
	 * Item being filled: it is set at a row start tag and reset to null after the row is added, so
	 * item fields are expected only inside a row.
	 */
	private ShopItemBean sItemBean;
	private String tagName=null;
	private String data;
	/**
	 * Holds the text since the last start or end tag, because SAX may deliver one text node in
	 * several characters() calls.
	 */
	private StringBuffer sbuffer_me=new StringBuffer();
	
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean=new MallBean();
	
	}


	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		tagName=localName;
		// Clearing here means text before this element, such as whitespace ahead of a child tag,
		// never reaches the element's value.
		sbuffer_me.delete(0, sbuffer_me.length());
		if (tagName!=null&&tagName.equals("shopitems")) {
			commodityList=new ArrayList<ShopItemBean>();
		}
		if (tagName!=null&&tagName.equals("row")) {
			sItemBean=new ShopItemBean();
		}
		
	}
	
	
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		tagName=localName;
		if (tagName!=null&&tagName.equals("code")) {
			mBean.setCode(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("error_text")) {
			mBean.setError_text(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("thisPageNum")) {
			mBean.setThisPageNum(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("shopitem_id")) {
			sItemBean.setShopitem_id(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("shopitem_name")) {
			// The buffer is cleared at this start tag, and only the name is trimmed.
			sItemBean.setShopitem_name(sbuffer_me.toString().trim());
		}
		if (tagName!=null&&tagName.equals("shopitem_type")) {
			sItemBean.setShopitem_type(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("shopitem_tag")) {
			sItemBean.setShopitem_tag(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("shopitem_about")) {
			sItemBean.setShopitem_about(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("shopitem_about_more")) {
			sItemBean.setShopitem_about_more(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("shopitem_avatar")) {
			sItemBean.setShopitem_avatar(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("shopitem_innerpic")) {
			sItemBean.setShopitem_innerpic(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("shopitem_price")) {
			sItemBean.setShopitem_price(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("shopitem_num_sold")) {
			sItemBean.setShopitem_num_sold(sbuffer_me.toString());
		}
		if (tagName!=null&&tagName.equals("row")) {
			// Each closed row appends its item in document order; the list must already exist from
			// an enclosing shopitems start tag.
			commodityList.add(sItemBean);
			sItemBean=null;
		}
		if (tagName!=null&&tagName.equals("shopitems")) {
			// The bean gets the list only when shopitems closes, so until then commodityList holds
			// rows the bean does not yet reference.
			mBean.setCommodityList(commodityList);
		}
		data=null;
		// Reset so text after this closing tag is not counted in the enclosing element's value
		// when that element closes.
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
