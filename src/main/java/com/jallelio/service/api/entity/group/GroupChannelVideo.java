/*
 * Reads up to twelve video cover values from a <result> reply, one fixed field per element, named
 * video_cover1 through video_cover12, plus whatever CommonResponse maps. Each field is filled on
 * its own, so a reply may leave gaps, e.g. covers 1, 2 and 5 set and the rest null. Because
 * strict=false, an element such as video_cover13 is dropped without error rather than failing the
 * read.
 */
package com.jallelio.service.api.entity.group;

import com.jallelio.service.api.entity.CommonResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="result",strict=false)
public class GroupChannelVideo extends CommonResponse{

	/**
	 * Element names come from the field names, so renaming a field here changes which XML element
	 * it reads.
	 */
	@Element(required=false)
	private String video_cover1;

	@Element(required=false)
	private String video_cover2;

	@Element(required=false)
	private String video_cover3;

	@Element(required=false)
	private String video_cover4;

	@Element(required=false)
	private String video_cover5;

	@Element(required=false)
	private String video_cover6;

	@Element(required=false)
	private String video_cover7;

	@Element(required=false)
	private String video_cover8;

	@Element(required=false)
	private String video_cover9;

	@Element(required=false)
	private String video_cover10;

	@Element(required=false)
	private String video_cover11;

	/**
	 * Adding a thirteenth cover needs a new field with its own annotation and accessors, since
	 * there is no list to grow.
	 */
	@Element(required=false)
	private String video_cover12;
	/**
	 * Callers that want every cover must call each of the twelve getters and skip the nulls.
	 */
	public String getVideo_cover1() {
		return video_cover1;
	}
	public void setVideo_cover1(String video_cover1) {
		this.video_cover1 = video_cover1;
	}
	public String getVideo_cover2() {
		return video_cover2;
	}
	public void setVideo_cover2(String video_cover2) {
		this.video_cover2 = video_cover2;
	}
	public String getVideo_cover3() {
		return video_cover3;
	}
	public void setVideo_cover3(String video_cover3) {
		this.video_cover3 = video_cover3;
	}
	public String getVideo_cover4() {
		return video_cover4;
	}
	public void setVideo_cover4(String video_cover4) {
		this.video_cover4 = video_cover4;
	}
	public String getVideo_cover5() {
		return video_cover5;
	}
	public void setVideo_cover5(String video_cover5) {
		this.video_cover5 = video_cover5;
	}
	public String getVideo_cover6() {
		return video_cover6;
	}
	public void setVideo_cover6(String video_cover6) {
		this.video_cover6 = video_cover6;
	}
	public String getVideo_cover7() {
		return video_cover7;
	}
	public void setVideo_cover7(String video_cover7) {
		this.video_cover7 = video_cover7;
	}
	public String getVideo_cover8() {
		return video_cover8;
	}
	public void setVideo_cover8(String video_cover8) {
		this.video_cover8 = video_cover8;
	}
	public String getVideo_cover9() {
		return video_cover9;
	}
	public void setVideo_cover9(String video_cover9) {
		this.video_cover9 = video_cover9;
	}
	public String getVideo_cover10() {
		return video_cover10;
	}
	public void setVideo_cover10(String video_cover10) {
		this.video_cover10 = video_cover10;
	}
	public String getVideo_cover11() {
		return video_cover11;
	}
	public void setVideo_cover11(String video_cover11) {
		this.video_cover11 = video_cover11;
	}
	public String getVideo_cover12() {
		return video_cover12;
	}
	public void setVideo_cover12(String video_cover12) {
		this.video_cover12 = video_cover12;
	}

	
}
