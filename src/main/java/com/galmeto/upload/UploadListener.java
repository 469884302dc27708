package com.galmeto.upload;

import org.json.JSONObject;

/**
 * Hears how an upload goes: its progress, the server's reply on success, or the failure.
 */
public interface UploadListener {
	void onProgress(int uploaded, int total, JSONObject tag);

	void onSuccess(JSONObject result);

	void onFailure(Throwable error, JSONObject result);
}
