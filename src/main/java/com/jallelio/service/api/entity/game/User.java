/*
 * Reads four user fields beside CommonResponse's. The id and score are parsed as numbers, so text
 * there that is not a number fails the parse. Absent elements are left null.
 */
package com.jallelio.service.api.entity.game;

import com.jallelio.service.api.entity.CommonResponse;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A signed-in user, as the sign-in and user_info_self replies give it.
 */
@Root(name = "result", strict = false)
public class User extends CommonResponse {
	@Element(required = false)
	private Long user_id;
	@Element(required = false)
	private String user_fullname;
	@Element(required = false)
	private String user_avatar;
	@Element(required = false)
	private Long user_score;

	public Long getUser_id() {
		return user_id;
	}

	public void setUser_id(Long user_id) {
		this.user_id = user_id;
	}

	public String getUser_fullname() {
		return user_fullname;
	}

	public void setUser_fullname(String user_fullname) {
		this.user_fullname = user_fullname;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public Long getUser_score() {
		return user_score;
	}

	public void setUser_score(Long user_score) {
		this.user_score = user_score;
	}
}
