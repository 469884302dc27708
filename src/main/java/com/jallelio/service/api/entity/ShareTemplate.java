/*
 * Holds share message templates for text-only, image-only and combined content, plus a background
 * image, each read from an optional child element. The fields are package-private, so code in the
 * same package can read them without the getters.
 */
package com.jallelio.service.api.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ShareTemplate {

	@Element(required = false)
	String forOnlyText;
	@Element(required = false)
	String forOnlyImg;
	@Element(required = false)
	String forBoth;
	@Element(required = false)
	String bgImg;
	public String getForOnlyText() {
		return forOnlyText;
	}
	public void setForOnlyText(String forOnlyText) {
		this.forOnlyText = forOnlyText;
	}
	public String getForOnlyImg() {
		return forOnlyImg;
	}
	public void setForOnlyImg(String forOnlyImg) {
		this.forOnlyImg = forOnlyImg;
	}
	public String getForBoth() {
		return forBoth;
	}
	public void setForBoth(String forBoth) {
		this.forBoth = forBoth;
	}
	public String getBgImg() {
		return bgImg;
	}
	public void setBgImg(String bgImg) {
		this.bgImg = bgImg;
	}
	
	
	
}
