/*
 * Entry point of the stand-in servers (not the product's servers). start() brings up, in this
 * JVM, everything the program talks to, on the ports its code names; stop() ends them.
 * The JVM maps the code's host names to 127.0.0.1 with -Djdk.net.hosts.file=stubs/hosts and
 * trusts the HTTPS stand-in through -Djavax.net.ssl.trustStore (both set in the pom's
 * surefire argLine; the key pair and trust store are made by the build in target/stubs).
 *
 * - port 80: http://tv.appservice.example/ajax/... (the app's SAX API), its web pages and
 *   pictures; downloads.example the update package; any other host without a handler gets a
 *   plain page or a placeholder picture.
 * - port 443: https://tv.jallelio.example/ajax/... (the app's simple-xml API), same state.
 * - the live module's stand-ins (stub.meshow.MeshowServer): port 8080, its chat socket, and
 *   its port-80 hosts through route().
 * State is seeded from stubs/data/jallelio.txt (-Dstub.data=... for another file) at each start.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import stub.jallelio.AppServer;
import stub.meshow.MeshowServer;
import stub.jallelio.Store;

public final class StandIns {
	public static final String APP_HOST = "tv.appservice.example";
	public static final String APP_TLS_HOST = "tv.jallelio.example";
	public static final String IMAGE_BASE = "http://" + APP_HOST + "/img/";
	private static final char[] KEY_PASSWORD = "stubpass".toCharArray();

	/** Port-80 handlers by host name; another stand-in may add its hosts with route(). */
	private static final Map<String, HttpHandler> hosts = new ConcurrentHashMap<>();
	private static final Images images = new Images();
	private static HttpServer http;
	private static HttpsServer https;
	private static ExecutorService pool;
	private static AppServer app;

	private StandIns() {
	}

	public static synchronized void start() throws IOException {
		if (http != null) {
			return;
		}
		Images.clear();
		app = new AppServer(Store.load(Paths.get(System.getProperty("stub.data", Store.DEFAULT_FILE))), IMAGE_BASE);
		route(APP_HOST, ex -> {
			if (Images.isImage(ex.getRequestURI().getPath())) {
				images.handle(ex);
			} else {
				app.handle(ex);
			}
		});
		route("downloads.example", app::download);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in");
			t.setDaemon(true);
			return t;
		});
		InetAddress local = InetAddress.getByName("localhost");
		http = HttpServer.create(new InetSocketAddress(local, 80), 50);
		http.createContext("/", StandIns::byHost);
		http.setExecutor(pool);
		https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		https.createContext("/", app);
		https.setExecutor(pool);
		http.start();
		https.start();
		// The live module's stand-ins: ports 8080 and the chat socket, and its port-80 hosts.
		MeshowServer.start();
		for (String host : MeshowServer.WEB_HOSTS) {
			route(host, MeshowServer.web());
		}
	}

	public static synchronized void stop() {
		MeshowServer.stop();
		if (http != null) {
			http.stop(0);
			https.stop(0);
			pool.shutdownNow();
			http = null;
			https = null;
			app = null;
			hosts.clear();
		}
	}

	/** The app stand-in's state while it runs, for a test to read what the program sent. */
	public static Store store() {
		return app.store;
	}

	/** Serves a host name on port 80 (the app's host is routed by start()). */
	public static void route(String host, HttpHandler handler) {
		hosts.put(host, handler);
	}

	private static void byHost(HttpExchange ex) throws IOException {
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
		String path = ex.getRequestURI().getPath();
		HttpHandler handler = hosts.get(host);
		if (handler != null) {
			handler.handle(ex);
		} else if (Images.isImage(path)) {
			images.handle(ex);
		} else {
			byte[] page = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + host
					+ "</title></head><body><h1>" + host + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			ex.sendResponseHeaders(200, page.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(page);
			}
		}
	}

	/** TLS with the key pair the build made (-Dstub.keystore, a PKCS12 file). */
	private static SSLContext tls() throws IOException {
		Path file = Paths.get(System.getProperty("stub.keystore", "target/stubs/server.p12"));
		try (InputStream in = Files.newInputStream(file)) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, KEY_PASSWORD);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, KEY_PASSWORD);
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), null, null);
			return ctx;
		} catch (GeneralSecurityException e) {
			throw new IOException("stand-in TLS key pair in " + file + ": " + e, e);
		}
	}
}
