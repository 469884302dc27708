package com.galmeto.meshow.room;

/**
 * The room the socket entered: its id, name and the anchor's user id and actor level.
 */
final class RoomInfo {
	int roomId;
	String roomName;
	int roomUserId;
	int roomUserLevel;

	int getRoomUserId() {
		return roomUserId;
	}
}
