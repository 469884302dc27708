/*
 * Stand-in server pages (not the product's server): the web pages the app opens in WebViews
 * on its own host, as plain pages. The weibo/QQ "connect" pages bind the signed-in user's
 * account to that service (a sign-in service: no outside call) and say so.
 */
package stub.jallelio;

import java.util.Map;

final class Pages {
	private Pages() {
	}

	static String page(AppServer app, Req r) {
		String path = r.path;
		boolean qq = path.startsWith("/qq-connect"), sina = path.startsWith("/weibo-connect");
		if (qq || sina) {
			if (r.uid == null) {
				return html("绑定", "<!--登录前-->请先登录<!--/登录前-->");
			}
			Map<String, String> u = app.user(r.uid);
			u.put(qq ? "qqwb" : "wb", "1");
			return html("绑定", (qq ? "QQ微博" : "新浪微博") + "登录成功，已绑定 " + u.get("user_fullname"));
		}
		return html(path, "<h1>" + r.host + path + "</h1><p>这是站内页面的替身。</p><a href=\"http://127.0.0.1/home\">返回</a>");
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
				+ body + "</body></html>";
	}
}
