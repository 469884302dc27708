/*
 * Handles the reply to the picture registration sent by EntranceCallback, which gives the listener
 * the final result of an upload.
 */
package com.galmeto.upload;

import org.json.JSONException;
import org.json.JSONObject;

final class UrlJsonHandler extends com.loopj.android.http.JsonHttpResponseHandler{
	private UrlHolder holder;
	private String baseUrl;
	UrlJsonHandler(UrlHolder holder, String baseUrl) {
		this.holder=holder;
		this.baseUrl=baseUrl;
	}

	@Override
	public final void onSuccess(JSONObject response) {
		try {
			// Overwrites any url and thumbUrl in the reply with full addresses, baseUrl plus the
			// relative paths, before the listener sees it.
			response.put("url", baseUrl + holder.url);
			response.put("thumbUrl", baseUrl + holder.thumbUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		holder.listener.onSuccess(response);
	}

	@Override
	public final void onFailure(Throwable e, JSONObject response) {
		holder.listener.onFailure(e, response);
	}

	@Override
	public final void onFinish() {
		ApiClient.running.remove(this);
	}
}
