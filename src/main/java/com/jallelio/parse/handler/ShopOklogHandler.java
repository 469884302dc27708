/*
 * Fills the static ShopOklogBean from a result document. Scalar fields such as code and num_pages
 * go on the bean, and each row becomes a ShopItemBean that joins a list attached at the shopitems
 * end tag. startElement creates the bean, the list and the item at result, shopitems and row,
 * characters appends text to sbuffer_me, and endElement reads and empties that buffer, then
 * dispatches on the local name. Tags are matched by name alone, with no nesting tracked, so a
 * result start tag must come before the header fields and a row start tag before any shopitem_*
 * tag.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.ShopItemBean;
import com.jallelio.entity.ShopOklogBean;
import com.jallelio.util.LogUtlis;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ShopOklogHandler extends DefaultHandler {
	/**
	 * Static. A new bean is made at each result start tag, and it replaces the one every instance
	 * sees.
	 */
	public static ShopOklogBean shopOklogBean;
	private ArrayList<ShopItemBean> shopitems;
	private ShopItemBean shopItemBean;
	private StringBuffer sbuffer_me = new StringBuffer();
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
		// Clearing here keeps a parent's leading text out of the first child's value.
		sbuffer_me.setLength(0);
		LogUtlis.i("info", "localName===============" + localName);
		if (localName != null && localName.equals("result")) {
			shopOklogBean = new ShopOklogBean();
		}
		if (localName != null && localName.equals("shopitems")) {
			shopitems = new ArrayList<ShopItemBean>();
		}
		if (localName != null && localName.equals("row")) {
			shopItemBean = new ShopItemBean();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		super.endElement(uri, localName, qName);
		info = sbuffer_me.toString();
		// info is the whole buffer, so deleting info.length() characters empties it.
		sbuffer_me.delete(0, info.length());
		if (localName != null && localName.equals("code")) {
			shopOklogBean.setCode(info);
		}
		if (localName != null && localName.equals("about")) {
			shopOklogBean.setAbout(info);
		}
		if (localName != null && localName.equals("error_text")) {
			shopOklogBean.setError_text(info);
		}
		if (localName != null && localName.equals("cache_warning")) {
			shopOklogBean.setCache_warning(info);
		}
		if (localName != null && localName.equals("num_results")) {
			shopOklogBean.setNum_results(info);
		}
		if (localName != null && localName.equals("thisPageNum")) {
			shopOklogBean.setThisPageNum(info);
		}
		if (localName != null && localName.equals("num_pages")) {
			shopOklogBean.setNum_pages(info);
		}

		if (localName != null && localName.equals("shopitem_id")) {
			shopItemBean.setShopitem_id(info);
		}

		if (localName != null && localName.equals("shopitem_name")) {
			shopItemBean.setShopitem_name(info);
		}

		if (localName != null && localName.equals("shopitem_type")) {
			shopItemBean.setShopitem_type(info);
		}

		if (localName != null && localName.equals("shopitem_about")) {
			shopItemBean.setShopitem_about(info);
		}

		if (localName != null && localName.equals("shopitem_avatar")) {
			shopItemBean.setShopitem_avatar(info);
		}

		if (localName != null && localName.equals("shopitem_innerpic")) {
			shopItemBean.setShopitem_innerpic(info);
		}

		if (localName != null && localName.equals("shopitem_price")) {
			shopItemBean.setShopitem_price(info);
		}

		if (localName != null && localName.equals("shopitem_num_sold")) {
			shopItemBean.setShopitem_num_sold(info);
		}

		if (localName != null && localName.equals("shopitem_date")) {
			shopItemBean.setShopitem_date(info);
		}

		if (localName != null && localName.equals("shopitem_date_unix")) {
			shopItemBean.setShopitem_date_unix(info);
		}

		if (localName != null && localName.equals("row")) {
			// The item is added but not cleared; the next row start tag replaces it with a new
			// object, so list entries stay distinct.
			shopitems.add(shopItemBean);
		}

		if (localName != null && localName.equals("shopitems")) {
			// The list reaches the bean only when shopitems closes.
			shopOklogBean.setShopitems(shopitems);
		}

		// characters logs info, so after any end tag the log shows an empty string rather than the
		// text being read.
		info = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		String text = new String(ch, start, length);
		// Text may arrive in several chunks for one element; appending joins them.
		sbuffer_me.append(text);
		LogUtlis.i("info", "info===================>" + info);
	}
}
