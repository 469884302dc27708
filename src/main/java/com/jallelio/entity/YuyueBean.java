/*
 * Plain holder for one listing entry: an avatar, an id, group and channel names, a title, and
 * start and creation times. Each time comes as two String fields, a display form and a _unix form,
 * that are set independently; nothing here keeps each pair in step or converts between them.
 */
package com.jallelio.entity;

/**
 * Unlike VoteDoBean it does not extend BaseBean and has only the default no-argument constructor,
 * so every field is null until its setter runs.
 */
public class YuyueBean {
	private String avatar;
	private String yuyue_id;
	private String groupname ;
	private String title ;
	private String starttime;
	private String starttime_unix;
	private String channelname;
	private String createdate;
	private String createdate_unix;
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getYuyue_id() {
		return yuyue_id;
	}
	public void setYuyue_id(String yuyue_id) {
		this.yuyue_id = yuyue_id;
	}
	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getStarttime_unix() {
		return starttime_unix;
	}
	public void setStarttime_unix(String starttime_unix) {
		this.starttime_unix = starttime_unix;
	}
	public String getChannelname() {
		return channelname;
	}
	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public String getCreatedate_unix() {
		return createdate_unix;
	}
	public void setCreatedate_unix(String createdate_unix) {
		this.createdate_unix = createdate_unix;
	}
	
}
