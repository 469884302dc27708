package com.jallelio.parse.handler;

import com.jallelio.entity.CommonBean;

import org.xml.sax.SAXException;

/**
 * Reads a reply that may finish a quest: the common fields and is_quest_done, quest_msg, into
 * this handler's own baseBean.
 */
public class CommonHandler extends ParseBaseHandler {
	public CommonBean baseBean;

	@Override
	public void startDocument() throws SAXException {
		baseBean = new CommonBean();
	}

	@Override
	protected void setValue(String tag, String text) {
		setBase(baseBean, tag, text);
		if ("is_quest_done".equals(tag)) {
			baseBean.setIs_quest_done(text);
		} else if ("quest_msg".equals(tag)) {
			baseBean.setQuest_msg(text);
		}
	}
}
