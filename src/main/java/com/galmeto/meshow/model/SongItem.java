package com.galmeto.meshow.model;

/**
 * A song the room's anchor can be asked for, or an adventure to start.
 */
public class SongItem {
	public String id;
	public String name;
}
