package com.jallelio.service.http;

import android.content.Context;

import com.jallelio.constant.Constant;
import com.jallelio.service.api.WalaAPI;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.CookieStore;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.HttpInetSocketAddress;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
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
 * cookies. The app's two hosts (Constant's and WalaAPI's) share one session: their cookies are
 * kept once, under WalaAPI's DOMAIN, and sent to both.
 */
public class RestHttpClient {
	private static final int TIMEOUT = 20000;
	private static final int MAX_CONNECTIONS = 20;
	/** The host of the SAX screens and the sign-in (Constant). */
	private static final String APP_HOST = URI.create(Constant.lOGIN_URLString).getHost();

	private final DefaultHttpClient httpClient;
	private final RestTemplate restTemplate;

	private RestHttpClient() {
		SchemeRegistry schemes = new SchemeRegistry();
		schemes.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
		schemes.register(new Scheme("https", 443, new TlsSocketFactory()));
		PoolingClientConnectionManager manager = new PoolingClientConnectionManager(schemes);
		manager.setMaxTotal(MAX_CONNECTIONS);
		manager.setDefaultMaxPerRoute(MAX_CONNECTIONS);
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		// A caller that leaves a reply unread keeps its connection; waiting for one then fails in time.
		params.setLongParameter(ClientPNames.CONN_MANAGER_TIMEOUT, TIMEOUT);
		httpClient = new DefaultHttpClient(manager, params);
		httpClient.setCookieStore(new SessionCookieStore());
		httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
			@Override
			public void process(HttpRequest request, HttpContext context) {
				HttpHost target = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
				if (!APP_HOST.equals(target.getHostName())) {
					return; // WalaAPI's host gets the cookies of its own domain
				}
				String cookies = "";
				Date now = new Date();
				for (Cookie cookie : httpClient.getCookieStore().getCookies()) {
					if (WalaAPI.DOMAIN.equals(cookie.getDomain()) && !cookie.isExpired(now)) {
						cookies += (cookies.isEmpty() ? "" : "; ") + cookie.getName() + "=" + cookie.getValue();
					}
				}
				if (!cookies.isEmpty()) {
					request.addHeader("Cookie", cookies);
				}
			}
		});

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

	/** Removes the cookie of this name kept for this domain (a leading dot aside). */
	public void clearCookie(String domain, String name) {
		CookieStore store = httpClient.getCookieStore();
		synchronized (store) {
			List<Cookie> kept = new ArrayList<Cookie>();
			for (Cookie cookie : store.getCookies()) {
				if (!(name.equals(cookie.getName()) && domain.replaceFirst("^\\.", "").equals(cookie.getDomain()))) {
					kept.add(cookie);
				}
			}
			store.clear();
			for (Cookie cookie : kept) {
				store.addCookie(cookie);
			}
		}
	}

	/**
	 * Keeps a cookie of either app host, or one with no domain yet (kept in the preferences), once,
	 * under WalaAPI's DOMAIN (a name read from a WebView's "a=1; b=2" is trimmed).
	 */
	private static class SessionCookieStore extends BasicCookieStore {
		@Override
		public synchronized void addCookie(Cookie cookie) {
			String host = cookie.getDomain() == null ? WalaAPI.DOMAIN : cookie.getDomain().replaceFirst("^\\.", "");
			if (host.equals(WalaAPI.DOMAIN) || host.equals(APP_HOST)) {
				BasicClientCookie kept = new BasicClientCookie(cookie.getName().trim(), cookie.getValue());
				kept.setDomain(WalaAPI.DOMAIN);
				kept.setPath("/");
				kept.setExpiryDate(cookie.getExpiryDate());
				cookie = kept;
			}
			super.addCookie(cookie);
		}
	}

	/**
	 * TLS over the platform's SSL sockets and trust store, checking the server's host name. (The
	 * platform's org.apache.http.conn.ssl.SSLSocketFactory is the old API this HttpClient can't
	 * use.)
	 */
	private static class TlsSocketFactory implements SchemeLayeredSocketFactory {
		private final javax.net.ssl.SSLSocketFactory factory = (javax.net.ssl.SSLSocketFactory) javax.net.ssl.SSLSocketFactory.getDefault();

		@Override
		public Socket createSocket(HttpParams params) {
			return new Socket();
		}

		@Override
		public Socket connectSocket(Socket socket, InetSocketAddress remote, InetSocketAddress local, HttpParams params)
				throws IOException {
			Socket plain = socket != null ? socket : new Socket();
			if (local != null) {
				plain.bind(local);
			}
			plain.connect(remote, HttpConnectionParams.getConnectionTimeout(params));
			plain.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
			String host = remote instanceof HttpInetSocketAddress
					? ((HttpInetSocketAddress) remote).getHttpHost().getHostName() : remote.getHostName();
			return createLayeredSocket(plain, host, remote.getPort(), params);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpParams params) throws IOException {
			SSLSocket ssl = (SSLSocket) factory.createSocket(socket, target, port, true);
			SSLParameters parameters = ssl.getSSLParameters();
			parameters.setEndpointIdentificationAlgorithm("HTTPS");
			ssl.setSSLParameters(parameters);
			ssl.startHandshake();
			return ssl;
		}

		@Override
		public boolean isSecure(Socket socket) {
			return true;
		}
	}
}
