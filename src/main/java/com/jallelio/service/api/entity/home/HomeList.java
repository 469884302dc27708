/*
 * Maps a home response rooted at a result element: a user id, two integer flags and a nested
 * tuijians block that WalaGroupList turns into WalaGroup rows. Every element is optional and
 * unknown elements are ignored, so a sparse reply still reads and leaves the missing values null.
 */
package com.jallelio.service.api.entity.home;

import com.jallelio.service.api.entity.CommonResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="result",strict=false)
public class HomeList extends CommonResponse {

	/**
	 * Boxed types let an absent element read as null, which stays distinct from zero.
	 */
	@Element(required=false)
	private Long user_id;

	@Element(required=false)
	private Integer is_need_login;

	@Element(required=false)
	private Integer is_need_bindwb;

	@Element(required=false)
    private WalaGroupList tuijians;

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

	public Integer getIs_need_login() {
		return is_need_login;
	}

	public void setIs_need_login(Integer is_need_login) {
		this.is_need_login = is_need_login;
	}

	public Integer getIs_need_bindwb() {
		return is_need_bindwb;
	}

	public void setIs_need_bindwb(Integer is_need_bindwb) {
		this.is_need_bindwb = is_need_bindwb;
	}

	public WalaGroupList getTuijians() {
		return tuijians;
	}

	public void setTuijians(WalaGroupList tuijians) {
		this.tuijians = tuijians;
	}

}
