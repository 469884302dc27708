/*
 * Maps a sign-in reply read with Simple XML onto the User fields plus two optional elements;
 * strict = false lets elements without a matching field pass without failing the parse.
 */
package com.jallelio.service.api.entity.thirdparty;

import com.jallelio.service.api.entity.game.User;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SinaSigninResponse extends User {
	@Element(required = false)
	private Integer is_needinputemail;

	@Element(required = false)
	private String apidata_id;

	public Integer getIs_needinputemail() {
		return is_needinputemail;
	}

	public void setIs_needinputemail(Integer is_needinputemail) {
		this.is_needinputemail = is_needinputemail;
	}

	public String getApidata_id() {
		return apidata_id;
	}

	public void setApidata_id(String apidata_id) {
		this.apidata_id = apidata_id;
	}
}
