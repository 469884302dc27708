package com.galmeto.meshow.util.image;

/**
 * Settings of an image cache: its folder name under the app's cache folder and the sizes in
 * bytes of its memory part (cacheSize and memCacheSize name the same size).
 */
public class ImageCacheConfig {
	public final String name;
	public int cacheSize = 4 * 1024 * 1024;
	public int memCacheSize;

	public ImageCacheConfig(String name) {
		this.name = name;
	}
}
