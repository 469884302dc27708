/*
 * Carries the relative url, thumbUrl and listener from EntranceCallback to UrlJsonHandler.
 */
package com.galmeto.upload;

public final class UrlHolder
{
	public String url = "";
	public String thumbUrl = "";
	public UploadListener listener;
}
