/*
 * Pairs an HttpURLConnection with an InputStream so that both can be passed around as one value.
 */
package com.galmeto.meshow.net;

import java.io.InputStream;
import java.net.HttpURLConnection;

final class HttpResponse2 {

	HttpURLConnection connection;

    InputStream inputStream;
    
	public HttpResponse2(HttpTaskManager context, InputStream stream, HttpURLConnection connection) {
        this.inputStream = stream;
        this.connection = connection;
    }
}
