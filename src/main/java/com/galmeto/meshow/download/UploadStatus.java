package com.galmeto.meshow.download;

/**
 * Where an upload task stands: waiting in the queue, asking the server for its upload url, or
 * cancelled by the user.
 */
public enum UploadStatus {
	STAND_BY, GETTING_URL, CANCELED
}
