package com.galmeto.meshow.net;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Keeps a response stream together with the connection it came from.
 */
final class ResponseHolder {

	HttpURLConnection connection;

    InputStream stream;
    
	public ResponseHolder(HttpTaskManager context, InputStream stream, HttpURLConnection connection) {
        this.stream = stream;
        this.connection = connection;
    }
}
