/*
 * Builds one SdHome from a SAX parse: top-level fields such as code and user_id, a groups block
 * kept as a GroupsBean, and three lists of RowBean read from the pingwei, vip1 and vip2 sections.
 * startElement opens containers and raises the flag for the active section, characters adds text
 * to a shared buffer, and endElement copies that text into whatever object the tag name and the
 * raised flag select. A finished row joins its section's list, and a finished list or group is
 * handed to sdInfo when its closing tag arrives. The result sits in the static sdInfo, which is
 * replaced at each startDocument.
 */
package com.jallelio.parse.handler;

import com.jallelio.entity.GroupsBean;
import com.jallelio.entity.RowBean;
import com.jallelio.entity.SdHome;
import com.jallelio.util.LogUtlis;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SdHomeHandler extends DefaultHandler {
	/**
	 * Section flags. Each is raised by its container's start tag and cleared by its end tag, and
	 * it decides which object a shared child tag such as name or avatar is written to.
	 */
	private boolean isPw = false;
	private boolean isXs = false;
	private boolean isRq = false;
	private boolean isGp = false;
	private ArrayList<RowBean> pwList;
	private ArrayList<RowBean> bxsList;
	private ArrayList<RowBean> rxsList;
	/**
	 * One RowBean field serves all three sections. It is created at a row start tag while a
	 * section flag is raised, and set to null once it has been added to its list.
	 */
	private RowBean rowInfo = null;
	/**
	 * Static, so a parse on any instance replaces the result that every other instance returns.
	 */
	public static SdHome sdInfo = null;
	private GroupsBean groups;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A fresh SdHome for each document keeps values from an earlier parse from carrying over.
		sdInfo = new SdHome();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	private String data;
	private StringBuffer sbuffer_me = new StringBuffer();
	private String tagName = null;

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		tagName = localName;
		// Emptying the buffer at each start tag stops a parent's leading text from being joined
		// onto its child's value.
		sbuffer_me.setLength(0);

		if (tagName.equals("groups")) {
			isGp = true;
			groups = new GroupsBean();
		}
		if (tagName.equals("pingwei")) {
			isPw = true;
			pwList = new ArrayList<RowBean>();
		}
		// A row start tag outside the three sections creates nothing.
		if (tagName.equals("row") && isPw) {
			rowInfo = new RowBean();
		}
		if (tagName.equals("vip1")) {
			isXs = true;
			bxsList = new ArrayList<RowBean>();
		}
		if (tagName.equals("row") && isXs) {
			rowInfo = new RowBean();
		}
		if (tagName.equals("vip2")) {
			isRq = true;
			rxsList = new ArrayList<RowBean>();
		}
		if (tagName.equals("row") && isRq) {
			rowInfo = new RowBean();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		tagName = localName;

		LogUtlis.i("locaNmae & qName--->", localName + "---" + qName);

		if (tagName.equals("code")) {
			sdInfo.setCode(sbuffer_me.toString());
		}
		if (tagName.equals("error_text")) {
			sdInfo.setError_text(sbuffer_me.toString());
		}
		if (tagName.equals("pageload")) {
			sdInfo.setPage_load(sbuffer_me.toString());
		}
		if (tagName.equals("user_id")) {
			sdInfo.setUser_id(sbuffer_me.toString());
		}
		if (tagName.equals("is_need_login")) {
			sdInfo.setIs_login(sbuffer_me.toString());
		}
		if (tagName.equals("is_need_bindwb")) {
			sdInfo.setIs_bind(sbuffer_me.toString());
		}
		/** 用户的团队数据成分 **/
		if (tagName.equals("groupname") && isGp) {
			groups.setGroup_name(sbuffer_me.toString());
		}
		if (tagName.equals("channelname") && isGp) {
			groups.setChannel_name(sbuffer_me.toString());
		}
		if (tagName.equals("title") && isGp) {
			groups.setTitle(sbuffer_me.toString());
		}
		if (tagName.equals("about_me") && isGp) {
			groups.setAbout_me(sbuffer_me.toString());
		}
		if (tagName.equals("home_avatar") && isGp) {
			groups.setHome_avatar(sbuffer_me.toString());
		}
		// home_avatar and avatar are also row fields. The isGp test sends them to the group while
		// the parser is inside groups.
		if (tagName.equals("avatar") && isGp) {
			groups.setAvatar(sbuffer_me.toString());
		}
		if (tagName.equals("is_have_quest") && isGp) {
			groups.setIs_have_quest(sbuffer_me.toString());
		}
		/** 结束gp标记 **/
		if (tagName.equals("groups")) {
			isGp = false;
			// The group is attached when it closes, then the field is cleared so the next groups
			// start tag builds a new one.
			sdInfo.setGroups(groups);
			groups = null;
		}
		if (tagName.equals("vip_id") && isPw) {
			rowInfo.setVip_id(sbuffer_me.toString());
		}
		if (tagName.equals("name") && isPw) {
			rowInfo.setName(sbuffer_me.toString());
		}
		if (tagName.equals("type") && isPw) {
			rowInfo.setType(sbuffer_me.toString());
		}
		if (tagName.equals("home_avatar") && isPw) {
			rowInfo.setH_avatar(sbuffer_me.toString());
		}
		if (tagName.equals("avatar") && isPw) {
			rowInfo.setAvatar(sbuffer_me.toString());
		}
		if (tagName.equals("num_oil") && isPw) {
			rowInfo.setOil(sbuffer_me.toString());
		}
		if (tagName.equals("num_point") && isPw) {
			rowInfo.setPoint(sbuffer_me.toString());
		}
		/** 结束rowinfo标记 **/
		if (tagName.equals("row") && isPw) {
			// The row is added only after its field setters above have run in earlier end-tag
			// calls; clearing rowInfo means the next row needs its own start tag.
			pwList.add(rowInfo);
			rowInfo = null;
		}
		if (tagName.equals("pingwei")) {
			isPw = false;
			// The list is attached only at the section's end tag, so if a section is absent,
			// sdInfo's list for it is never set.
			sdInfo.setPwList(pwList);
			pwList = null;

		}
		if (tagName.equals("vip_id") && isXs) {
			rowInfo.setVip_id(sbuffer_me.toString());
		}
		if (tagName.equals("name") && isXs) {
			rowInfo.setName(sbuffer_me.toString());
		}
		if (tagName.equals("type") && isXs) {
			rowInfo.setType(sbuffer_me.toString());
		}
		if (tagName.equals("home_avatar") && isXs) {
			rowInfo.setH_avatar(sbuffer_me.toString());
		}
		if (tagName.equals("avatar") && isXs) {
			rowInfo.setAvatar(sbuffer_me.toString());
		}
		if (tagName.equals("num_oil") && isXs) {
			rowInfo.setOil(sbuffer_me.toString());
		}
		if (tagName.equals("num_point") && isXs) {
			rowInfo.setPoint(sbuffer_me.toString());
		}
		/** 结束rowinfo标记，并加载到bxsList中 **/
		if (tagName.equals("row") && isXs) {
			bxsList.add(rowInfo);
			rowInfo = null;
		}
		if (tagName.equals("vip1")) {
			isXs = false;
			sdInfo.setBxsList(bxsList);
			bxsList = null;

		}

		if (tagName.equals("vip_id") && isRq) {
			rowInfo.setVip_id(sbuffer_me.toString());
		}
		if (tagName.equals("name") && isRq) {
			rowInfo.setName(sbuffer_me.toString());
		}
		if (tagName.equals("type") && isRq) {
			rowInfo.setType(sbuffer_me.toString());
		}
		if (tagName.equals("home_avatar") && isRq) {
			rowInfo.setH_avatar(sbuffer_me.toString());
		}
		if (tagName.equals("avatar") && isRq) {
			rowInfo.setAvatar(sbuffer_me.toString());
		}
		if (tagName.equals("num_oil") && isRq) {
			rowInfo.setOil(sbuffer_me.toString());
		}
		if (tagName.equals("num_point") && isRq) {
			rowInfo.setPoint(sbuffer_me.toString());
		}
		/** 如果结束row标记，则将rowInfo添加到rxsList中 **/
		if (tagName.equals("row") && isRq) {
			rxsList.add(rowInfo);
			rowInfo = null;
		}
		if (tagName.equals("vip2")) {
			isRq = false;
			sdInfo.setRxsList(rxsList);
			rxsList = null;

		}

		data = null;
		// Emptying after each end tag means a value holds only text read since the last tag. For
		// example, <code>0</code> leaves "0" in the buffer, setCode("0") runs, and the buffer is
		// cleared.
		sbuffer_me.delete(0, sbuffer_me.length());
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// A parser may split one text node over several calls; appending joins the pieces into one
		// value.
		data = new String(ch, start, length);
		sbuffer_me.append(data);

		LogUtlis.i(tagName, "------>" + sbuffer_me);

	}

	/**
	 * Returns the static result, which is null until a document has started.
	 */
	public SdHome getParsedData() {
		return sdInfo;
	}

}
