/*
 * Maps a cell element that holds a type text and one typed child. Simple picks the Java class for
 * value from the child's element name, so callers read type or test value's class and then cast.
 */
package com.jallelio.service.api.entity;

import com.jallelio.service.api.entity.advisor.Advisor;
import com.jallelio.service.api.entity.news.News;
import com.jallelio.service.api.entity.video.Video;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Cell {
	@Element(required = false)
	private String type;
	/**
	 * A <news> child becomes a News object and a <pic> child a Pic; with none of the four present,
	 * value stays null.
	 */
	@ElementUnion({
            @Element(name = "advisor", type = Advisor.class, required = false),
            @Element(name = "news", type = News.class, required = false),
            @Element(name = "video", type = Video.class, required = false),
            @Element(name = "pic", type = Pic.class, required = false)
	                       }
	              )
	private Object value;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Object getValue() {
		return value;
	}
	public void setValue(Object value) {
		this.value = value;
	}

	
	
}
