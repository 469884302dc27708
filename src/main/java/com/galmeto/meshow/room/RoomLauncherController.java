package com.galmeto.meshow.room;

/**
 * Opens a room for RoomLauncher, and lets go of it when the launcher goes.
 */
public interface RoomLauncherController {
	void start();

	void release();
}
