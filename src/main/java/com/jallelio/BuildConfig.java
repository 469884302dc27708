package com.jallelio;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
	public final static boolean DEBUG = Boolean.parseBoolean(null);
	public final static String APPLICATION_ID = "com.jallelio";
	public final static String BUILD_TYPE = "release";
	public final static String FLAVOR = "02";
	public final static int VERSION_CODE = 308;
	public final static String VERSION_NAME = "3.0.8";
}
