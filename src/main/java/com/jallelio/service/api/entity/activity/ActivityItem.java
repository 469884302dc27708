/*
 * Maps one <row> element of an activity list reply onto a plain object through Simple XML
 * annotations. strict=false lets the parser skip any child element that has no matching field, and
 * every field is optional, so a missing element leaves its field null. The parser fills the fields
 * directly, so the getters and setters serve only calling code. Instances are built as the inline
 * entries of ActivityItemList.
 */
package com.jallelio.service.api.entity.activity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="row",strict=false)
public class ActivityItem {
	/**
	 * quest_id, quest_type and s3_open_jp are Long, so element text that is not a whole number
	 * makes the whole read fail. The String fields take any text as sent.
	 */
	@Element(required=false)
	private Long quest_id;
	@Element(required=false)
	private Long quest_type;
	@Element(required=false)
	private String groupentra;
	@Element(required=false)
	private String jump_type;
	@Element(required=false)
	private String title;
	@Element(required=false)
	private String about;
	@Element(required=false)
	private String avatar;
	@Element(required=false)
	private String groupname;//活动所在标签名
	@Element(required=false)
	private String grouptitle;//活动所在标签标题
	@Element(required=false)
	private String channelname;//活动所在频道和栏目
	/**
	 * The value is kept as text even though it holds a count, e.g. "120" stays the String "120",
	 * so callers must parse it and handle null themselves.
	 */
	@Element(required=false)
	private String num_people;//参加人数
	@Element(required=false)
	private String s1_icon;
	@Element(required=false)
	private String s2_tag;
	@Element(required=false)
	private Long s3_open_jp;
	/**
	 * is_doing is stored as raw text with no check or conversion, so any comparison must match the
	 * exact string the server sends.
	 */
	@Element(required=false)
	private String is_doing;
	@Element(required=false)
	private String jump_url;
	@Element(required=false)
	private String jump_url_title;
	
	public Long getQuest_id() {
		return quest_id;
	}
	public void setQuest_id(Long quest_id) {
		this.quest_id = quest_id;
	}
	public Long getQuest_type() {
		return quest_type;
	}
	public void setQuest_type(Long quest_type) {
		this.quest_type = quest_type;
	}
	public String getJump_type() {
		return jump_type;
	}
	public void setJump_type(String jump_type) {
		this.jump_type = jump_type;
	}
	public String getGroupentra() {
		return groupentra;
	}
	public void setGroupentra(String groupentra) {
		this.groupentra = groupentra;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAbout() {
		return about;
	}
	public void setAbout(String about) {
		this.about = about;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	public String getGrouptitle() {
		return grouptitle;
	}
	public void setGrouptitle(String grouptitle) {
		this.grouptitle = grouptitle;
	}
	public String getChannelname() {
		return channelname;
	}
	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}
	public String getNum_people() {
		return num_people;
	}
	public void setNum_people(String num_people) {
		this.num_people = num_people;
	}
	public String getS1_icon() {
		return s1_icon;
	}
	public void setS1_icon(String s1_icon) {
		this.s1_icon = s1_icon;
	}
	public String getS2_tag() {
		return s2_tag;
	}
	public void setS2_tag(String s2_tag) {
		this.s2_tag = s2_tag;
	}
	public Long getS3_open_jp() {
		return s3_open_jp;
	}
	public void setS3_open_jp(Long s3_open_jp) {
		this.s3_open_jp = s3_open_jp;
	}
	public String getIs_doing() {
		return is_doing;
	}
	public void setIs_doing(String is_doing) {
		this.is_doing = is_doing;
	}
	public String getJump_url() {
		return jump_url;
	}
	public void setJump_url(String jump_url) {
		this.jump_url = jump_url;
	}
	public String getJump_url_title() {
		return jump_url_title;
	}
	public void setJump_url_title(String jump_url_title) {
		this.jump_url_title = jump_url_title;
	}
	
}
