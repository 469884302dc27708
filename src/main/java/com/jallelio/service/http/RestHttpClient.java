package com.jallelio.service.http;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.xml.SimpleXmlHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * REST client of the app's XML API: a RestTemplate that reads replies with simple-xml and sends
 * forms url-encoded (all values strings) or multipart, over one HttpClient. The client has a
 * pooled, thread-safe connection manager, so HttpUtil's calls on other threads share it and its
 * cookies.
 */
public class RestHttpClient {
	private static final int TIMEOUT = 20000;
	private static final int MAX_CONNECTIONS = 20;

	private final DefaultHttpClient httpClient;
	private final RestTemplate restTemplate;

	private RestHttpClient() {
		PoolingClientConnectionManager manager = new PoolingClientConnectionManager();
		manager.setMaxTotal(MAX_CONNECTIONS);
		manager.setDefaultMaxPerRoute(MAX_CONNECTIONS);
		// https through the platform's SSLSocketFactory (an old-style LayeredSocketFactory, adapted).
		manager.getSchemeRegistry().register(new Scheme("https", (LayeredSocketFactory) SSLSocketFactory.getSocketFactory(), 443));
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		httpClient = new DefaultHttpClient(manager, params);

		restTemplate = new RestTemplate(new HttpComponentsClientHttpRequestFactory(httpClient));
		List<HttpMessageConverter<?>> converters = new ArrayList<HttpMessageConverter<?>>();
		converters.add(new SimpleXmlHttpMessageConverter());
		converters.add(new FormHttpMessageConverter());
		restTemplate.setMessageConverters(converters);
	}

	public static RestHttpClient newRestHttpClient(Context context) {
		return new RestHttpClient();
	}

	public DefaultHttpClient getHttpClient() {
		return httpClient;
	}

	public <T> T getForObject(String url, Class<T> responseType) {
		return restTemplate.getForObject(url, responseType);
	}

	public <T> T postForObject(String url, MultiValueMap<String, ?> request, Class<T> responseType) {
		return restTemplate.postForObject(url, request, responseType);
	}

	/** Forgets the session: all cookies. */
	public void clear() {
		httpClient.getCookieStore().clear();
	}

	public void shutdown() {
		httpClient.getConnectionManager().shutdown();
	}

	/** Removes the cookie of this name set for exactly this domain. */
	public void clearCookie(String domain, String name) {
		CookieStore store = httpClient.getCookieStore();
		synchronized (store) {
			List<Cookie> kept = new ArrayList<Cookie>();
			for (Cookie cookie : store.getCookies()) {
				if (!(name.equals(cookie.getName()) && domain.equals(cookie.getDomain()))) {
					kept.add(cookie);
				}
			}
			store.clear();
			for (Cookie cookie : kept) {
				store.addCookie(cookie);
			}
		}
	}
}
