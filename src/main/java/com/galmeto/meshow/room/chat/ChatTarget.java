package com.galmeto.meshow.room.chat;

import java.io.Serializable;

/**
 * A member of the room as the member list, the chat lines and the private chat name it: the id
 * and nickname, with the pretty id, levels and badges that the member rows show. Two targets are
 * the same member when their ids are equal.
 */
public class ChatTarget implements Serializable {
	private static final long serialVersionUID = 1L;

	public int userId;
	public String nickname;
	public int prettyId;
	public int prettyType;
	public int prettyValid;
	public int actorLevel;
	public int richLevel;
	public int vipType;
	public int platform;
	public int walaLevel;
	public int identity;
	public int gender;
	public String avatarUrl;

	public ChatTarget(int userId, String nickname) {
		this.userId = userId;
		this.nickname = nickname;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ChatTarget && ((ChatTarget) o).userId == userId;
	}

	@Override
	public int hashCode() {
		return userId;
	}

	@Override
	public String toString() {
		return nickname + "(" + userId + ")";
	}
}
